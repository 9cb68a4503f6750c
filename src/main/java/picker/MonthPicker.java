/*
 * Contract for a month selector exposing the current month and a settable selected month.
 */
package picker;

public interface MonthPicker {

    int getCurrentMonth();

    int getSelectedMonth();

    void setSelectedMonth(int selectedMonth);

}
