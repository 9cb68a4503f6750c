package package2;

public interface MonthPicker {

    int getCurrentMonth();

    int getSelectedMonth();

    void setSelectedMonth(int selectedMonth);

}
