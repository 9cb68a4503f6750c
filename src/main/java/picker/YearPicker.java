/*
 * Contract for a year selector bounded by a start and an end year, which can be set separately or
 * together through setYearFrame.
 */
package picker;

public interface YearPicker {

    int getCurrentYear();

    int getYearStart();

    int getYearEnd();

    int getSelectedYear();

    void setSelectedYear(int selectedYear);

    void setYearStart(int yearStart);

    void setYearEnd(int yearEnd);

    void setYearFrame(int yearStart, int yearEnd);

}
