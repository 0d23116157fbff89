package com.syrerix;

/**
 * Told by MFCalendarView when a day is tapped ("yyyy-MM-dd") and when another month is shown
 * (month 0-based).
 */
public interface onMFCalendarViewListener {
    void onDateChanged(String date);

    void onDisplayedMonthChanged(int month, int year, String monthStr);
}
