/*
 * Contract for a day-of-month selector that tracks its year and month and reports both its
 * selected and current day.
 */
package picker;

public interface DayPicker {

    int getMonth();

    int getYear();

    int getSelectedDay();

    int getCurrentDay();

    void setYearAndMonth(int year, int month);

    void setSelectedDay(int selectedDay);

    void setMonth(int month);

    void setYear(int year);
}
