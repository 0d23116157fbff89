/*
 * Builds the day cells of the shown month into the static dayString and groups the static
 * playbackDataArray by date into monthData and dbStringList. getView then paints each cell: yellow
 * for days with recordings or listed in items, white for other days of the month, gray for the
 * days outside it, and a blue background for selectedDate. The constructor runs in a fixed order:
 * it clears the recordings, loads local ones when in local mode, groups them, then lays out the
 * days. Because both lists are static, every adapter shares them and a new adapter wipes what the
 * last one held.
 */
package com.syrerix;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydenex.mCamView2.NewCameraMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.PlaybackListHandler;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * Day cells of MFCalendarView, from the Sunday before the 1st to the Saturday after the month's
 * end. Days that hold recordings (playbackDataArray) are marked. The remote calendars (SD card,
 * NAS, time lapse, Dropbox) fill playbackDataArray themselves and call updatePlaybackFile; for
 * local playback the adapter reads the recordings of Recording_all_info.db when it is made.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Static, so it is cleared by each new adapter, and the remote calendars must fill it after
     * construction and then call updatePlaybackFile.
     */
    public static ArrayList<playbackData> playbackDataArray = new ArrayList<playbackData>();
    /**
     * "yyyy-MM-dd" of each cell.
     */
    public static List<String> dayString = new ArrayList<String>();

    /**
     * Days with recordings, each with its recordings.
     */
    public HashMap<String, ArrayList<playbackData>> monthData = new HashMap<String, ArrayList<playbackData>>();
    /**
     * Each date appears once, in order of first appearance, matching the keys of monthData.
     */
    public ArrayList<String> dbStringList = new ArrayList<String>();
    /**
     * Months with recordings, oldest first: year[i] and months[i] (1-based) go together.
     */
    public int[] year;
    /**
     * Both arrays stay null until handleCalendarDateData runs.
     */
    public int[] months;
    /**
     * The cell last tapped; null until a day is tapped.
     */
    public View previousView;

    public static class AsaHolder {
        public TextView dayView;
        public String dateString;
    }

    private Context mContext;
    private GregorianCalendar month;
    private String selectedDate;
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * Gives the "yyyy-MM-dd" keys shared by dayString, monthData, dbStringList and selectedDate,
     * so these only match each other while all use this format.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Util.getLocale());

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar, MFCalendarView calendarView) {
        mContext = c;
        month = monthCalendar;
        playbackDataArray.clear();
        // The mode flag comes from NewCameraMainPage when the adapter lives in that activity, else
        // from ZwaveShareData.
        if (c instanceof NewCameraMainPage ? NewCameraMainPage.isLocalPlayMode : ZwaveShareData.isLocalPlayMode) {
            loadLocalRecordings();
        }
        updatePlaybackFile();
        refreshDays();
    }

    private void loadLocalRecordings() {
        PlaybackListHandler handler = new PlaybackListHandler(mContext);
        // Reads every row of the first playback table, taking columns by index 1 to 6.
        Cursor c = handler.PdbHelper.select(PlaybackListHandler.Ptables[0], new String[] { "*" }, null, null, null, null, null);
        // Five fields before the time, so that the file lists find hour, minute and second at 4 to 6.
        SimpleDateFormat startPattern = new SimpleDateFormat("yyyy/MM/dd/E/HH/mm/ss");
        while (c.moveToNext()) {
            playbackData pd = new playbackData();
            pd.camId = c.getString(1);
            // Ids stored without their leading zeros get them back.
            while (pd.camId.length() < 9)
                pd.camId = "0" + pd.camId;
            // Start and end are seconds since the epoch.
            pd.startTime = c.getInt(2);
            pd.endTime = c.getInt(3);
            pd.file_len = c.getInt(4);
            pd.camName = c.getString(5) != null ? c.getString(5) : pd.camId;
            pd.isH264 = c.getInt(6);
            pd.total_time_len = pd.endTime - pd.startTime;
            // The long cast matters: a time of 1,700,000,000 seconds times 1000 overflows an int.
            Date start = new Date((long) pd.startTime * 1000);
            pd.file_date_time = pd.startTime;
            pd.p_start = startPattern.format(start);
            pd.p_end = startPattern.format(new Date((long) pd.endTime * 1000));
            pd.date = df.format(start);
            // Splitting the formatted date gives year, a 1-based month and day, so "…-04-09"
            // yields month 4 and day 9.
            String[] ymd = pd.date.split("-");
            pd.year = Integer.parseInt(ymd[0]);
            pd.month = Integer.parseInt(ymd[1]);
            pd.day = Integer.parseInt(ymd[2]);
            playbackDataArray.add(pd);
        }
        c.close();
        handler.PdbHelper.close();
    }

    /**
     * Regroups playbackDataArray by day.
     */
    public void updatePlaybackFile() {
        monthData.clear();
        dbStringList.clear();
        for (playbackData pd : playbackDataArray) {
            // An entry without a date is skipped, so it never marks a day.
            if (pd.date == null)
                continue;
            ArrayList<playbackData> day = monthData.get(pd.date);
            if (day == null) {
                day = new ArrayList<playbackData>();
                monthData.put(pd.date, day);
                dbStringList.add(pd.date);
            }
            day.add(pd);
        }
    }

    /**
     * Lists the months that hold recordings into year and months.
     */
    public void handleCalendarDateData() {
        TreeSet<String> yearMonths = new TreeSet<String>();
        // The first seven characters are "yyyy-MM". Because they are zero-padded, the TreeSet's
        // text order is time order, and several days of one month collapse into one entry.
        for (String date : dbStringList)
            yearMonths.add(date.substring(0, 7));
        year = new int[yearMonths.size()];
        months = new int[yearMonths.size()];
        int i = 0;
        for (String ym : yearMonths) {
            year[i] = Integer.parseInt(ym.substring(0, 4));
            months[i] = Integer.parseInt(ym.substring(5, 7));
            i++;
        }
    }

    public void refreshDays() {
        dayString.clear();
        // Works on a clone so the adapter's month calendar is not moved.
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(GregorianCalendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so leading is the number of days shown
        // before the 1st, from 0 to 6.
        int leading = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        // Rounds up to whole weeks. A 31-day month starting on a Wednesday gives leading 3 and (3
        // + 31 + 6) / 7 * 7 = 35 cells.
        int cells = (leading + day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(GregorianCalendar.DATE, -leading);
        for (int n = 0; n < cells; n++) {
            dayString.add(df.format(day.getTime()));
            day.add(GregorianCalendar.DATE, 1);
        }
    }

    public void refreshCalendar() {
        refreshDays();
        notifyDataSetChanged();
    }

    /**
     * Shows the month of monthCalendar with its day selected.
     */
    public void initCalendarAdapter(GregorianCalendar monthCalendar, onMFCalendarViewListener listener) {
        month = monthCalendar;
        // The selected day is taken from the calendar passed in, not reset to the 1st.
        selectedDate = df.format(monthCalendar.getTime());
        refreshCalendar();
        if (listener != null) {
            // The listener gets the 0-based Calendar.MONTH, the year, and the full month name.
            listener.onDisplayedMonthChanged(month.get(GregorianCalendar.MONTH), month.get(GregorianCalendar.YEAR),
                    android.text.format.DateFormat.format("MMMM", month).toString());
        }
    }

    /**
     * Further days to mark, as "yyyy-MM-dd".
     */
    public void setItems(ArrayList<String> items) {
        // Keeps the caller's list itself, so later changes to it show on the next redraw. It must
        // not be null, since getView calls contains on it.
        this.items = items;
    }

    public void setSelected(View view) {
        // Only a different earlier cell gets its normal background back; tapping the same cell
        // twice leaves it blue.
        if (previousView != null && previousView != view) {
            previousView.setBackgroundResource(R.drawable.calendar_cell);
        }
        previousView = view;
        // The view must carry an AsaHolder tag, which only views from getView have.
        selectedDate = ((AsaHolder) view.getTag()).dateString;
        view.setBackgroundColor(mContext.getResources().getColor(R.color.mcamview_blue));
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        AsaHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
            holder = new AsaHolder();
            holder.dayView = (TextView) v.findViewById(R.id.date);
            v.setTag(holder);
        } else {
            holder = (AsaHolder) v.getTag();
        }
        String date = dayString.get(position);
        holder.dateString = date;
        // Shows the day without its leading zero, so "07" becomes "7".
        holder.dayView.setText(date.substring(8).replaceFirst("^0", ""));

        // MONTH is 0-based while the text month is 1-based, hence the + 1.
        boolean inMonth = Integer.parseInt(date.substring(5, 7)) == month.get(GregorianCalendar.MONTH) + 1;
        if (dbStringList.contains(date) || items.contains(date)) {
            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else if (inMonth) {
            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.dayView.setTextColor(Color.GRAY);
        }

        if (date.equals(selectedDate)) {
            // Views are recycled, so previousView follows whichever view now shows the selected
            // date.
            previousView = v;
            v.setBackgroundColor(mContext.getResources().getColor(R.color.mcamview_blue));
        } else {
            // A recycled view that used to be the selected cell is dropped from previousView, so
            // setSelected does not repaint a cell that now shows another date.
            if (v == previousView)
                previousView = null;
            v.setBackgroundResource(R.drawable.calendar_cell);
        }
        return v;
    }
}
