/*
 * A LinearLayout that wraps an inflated calendar layout and pages only through months for which
 * CalendarAdapter reports data, using the adapter's parallel year and months arrays and the cursor
 * indexOfAdapter. Navigation comes from the previous and next arrows, from horizontal swipes on
 * the grid, and from checkIndex(-1) at start-up and after updatePlaybackFile. checkIndex moves the
 * cursor and hides arrows at either end; setPreviousMonth or setNextMonth then copies the indexed
 * year and month into the shared month calendar, posts calendarUpdater and notifies the listener.
 * Tapping a day updates currentSelectedDate and month and reports the date. Every constructor runs
 * init, which creates the views, adapter and handler that the other methods use.
 */
package com.syrerix;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.mCamView2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MFCalendarView extends LinearLayout {

    /* data holding item */
    private GregorianCalendar month;
    private Locale locale;

    public CalendarAdapter calendaradapter;

    /**
     * Sentinel accepted by setDate in place of a real date string.
     */
    private static final String TODAY = "today";

    private View view;
    private ExpandableHeightGridView gridview;
    private Handler handler;
    private String initialDate;

    /**
     * May be null; every call site here checks it before use.
     */
    onMFCalendarViewListener calendarListener;
    public ImageView previous, next;
    private String[] head = {"Sun", "Mon", "tue", "Wed",

            "Thu", "Fri", "Sat"};
    public Button backBtn;
    /**
     * Cursor into calendaradapter.year and months; it stays -1 until checkIndex(-1) runs.
     */
    private int indexOfAdapter = -1;


    public MFCalendarView(Context context) {
        super(context);
        init(context);
    }

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public MFCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    // touch positions for switching months by swipe
    float down_e1_x = 0;
    /**
     * Written by the grid's touch listener and compared on release to detect a swipe.
     */
    float down_e1_y = 0;
    float up_e1_x = 0;
    float up_e1_y = 0;

    /**
     * -1 shows the latest month with data, 0 steps back, 1 steps forward.
     */
    public void checkIndex(int index) {
        // Resets to the newest month. For example, with three months of data the cursor becomes 2,
        // previous is shown and next stays hidden. With no data the cursor is set to 0 and the
        // method returns without touching month.
        if (-1 == index) {
            next.setVisibility(View.GONE);
            previous.setVisibility(View.GONE);
            if (0 == calendaradapter.year.length) {
                indexOfAdapter = 0;
                return;
            } else if (1 < calendaradapter.year.length) {
                previous.setVisibility(View.VISIBLE);
            }

            indexOfAdapter = calendaradapter.year.length - 1;
            setPreviousMonth(index);
        } else if (0 == index) {
            // A hidden previous arrow marks the first month, so the cursor cannot go below 0.
            if (View.GONE == previous.getVisibility()) {
                return;
            }
            indexOfAdapter--;
            // For example, stepping from cursor 1 to 0 hides previous, because no earlier month
            // exists.
            if (0 == indexOfAdapter) {
                previous.setVisibility(View.GONE);
            }

            setPreviousMonth(index);
            next.setVisibility(View.VISIBLE);
        } else if (1 == index) {
            // A hidden next arrow marks the last month, so the cursor cannot pass the end of the
            // arrays.
            if (View.GONE == next.getVisibility()) {
                return;
            }
            indexOfAdapter++;
            // For example, with three months, stepping from 1 to 2 reaches the last index and
            // hides next.
            if (calendaradapter.year.length - 1 == indexOfAdapter) {
                next.setVisibility(View.GONE);
            }
            setNextMonth(index);
            previous.setVisibility(View.VISIBLE);
        }
    }

    void init(Context ctx){
        view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mf_calendarview,null,false);

        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // initialDate is still null while the constructor runs, so month starts from
        // Util.getCurrentDate().
        month.setTimeInMillis(Util.dateToLong(getInitialDate()));
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Util.getLocale());

        currentSelectedDate = sdf.format(month.getTime());
        // The formatted yyyy-MM-dd string splits on '-' into year, month and day, so a month part
        // such as "07" parses to 7, which is one-based.
        String[] time = currentSelectedDate
                .split("-");
        current_year = Integer.parseInt(time[0]);
        current_month = Integer.parseInt(time[1]);
        calendaradapter = new CalendarAdapter(ctx, month,this);

        this.setVerticalScrollBarEnabled(false);

        backBtn = (Button)view.findViewById(R.id.back);
        gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
        gridview.setAdapter(calendaradapter);
        gridview.setOnTouchListener(new OnTouchListener() {
            float x = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        down_e1_x = x;
                        down_e1_y = event.getY();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        up_e1_x = event.getX();
                        up_e1_y = event.getY();

                        // This counts as a swipe only if the horizontal travel exceeds 30 px and
                        // the vertical travel exceeds 1 px. For example, a press at x=100 and a
                        // release at x=160 gives 60, and x minus 160 is negative, so it is a
                        // rightward swipe to the previous month. A cancelled gesture is treated
                        // the same as a release.
                        if (30 < Math.abs(down_e1_x - up_e1_x) && 1 < Math.abs(down_e1_y - up_e1_y)) {
                            // Left to Right swip action
                            if (x - event.getX() < 0 && previous.isEnabled()) {
                                checkIndex(0);

                            }
                            // Right to left swip action
                            else if (x - event.getX() > 0 && next.isEnabled()) {
                                checkIndex(1);

                            }

                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the grid still receives the taps
                // that drive item clicks.
                return false;
            }
        });

        handler = new Handler();
        // calendarUpdater is already assigned here, because field initializers run before the
        // constructor body calls init.
        handler.post(calendarUpdater);



        TextView title = (TextView) view.findViewById(mbanje.kurt.fabbutton.R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        previous = (ImageView) view.findViewById(R.id.previous);

        previous.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkIndex(0);
            }
        });

        next = (ImageView) view.findViewById(R.id.next);

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkIndex(1);
            }
        });

        calendaradapter.handleCalendarDateData();
        // With at most one month of data there is nowhere to page to, so both arrows are hidden.
        if (1 >= calendaradapter.monthData.size()) {
            next.setVisibility(View.GONE);
            previous.setVisibility(View.GONE);
        }

        if (null != calendaradapter.year) {
            // Runs checkIndex(-1) 100 ms later instead of at once; this is skipped when the
            // adapter has no year array.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIndex(-1);
                }
            }, 100);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // dayString is indexed by grid position and holds yyyy-MM-dd strings.
                currentSelectedDate = CalendarAdapter.dayString.get(position);
                // The third field is the day; leading zeros are stripped before parsing, so "02"
                // becomes "2".
                String[] separatedTime = currentSelectedDate.split("-");
                // taking last part of date, ie; 2 from 2012-12-02.
                String gridvalueString = separatedTime[2].replaceFirst("^0*", "");

                Integer.parseInt(gridvalueString);
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);

                // month follows the tapped date, so getSelectedMonth and getSelectedYear report it
                // afterwards.
                month.setTimeInMillis(Util.dateToLong(currentSelectedDate));

                if (calendarListener != null) {
                    calendarListener.onDateChanged(currentSelectedDate);
                }
            }
        });

        addView(view);

    }

    /**
     * The updater is posted before month is changed, but it runs later on the looper and so sees
     * the new values. Calendar months are zero-based, so an adapter value of 3 becomes MONTH 2,
     * and the day is reset to 1. The listener receives that zero-based month, and the title and
     * days are refreshed only when a listener is registered.
     */
    protected void setNextMonth(int index) {

        handler.post(calendarUpdater);
        month.set(GregorianCalendar.YEAR, calendaradapter.year[indexOfAdapter]);
        month.set(GregorianCalendar.MONTH, calendaradapter.months[indexOfAdapter] - 1);
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        System.out.println("Next year = " + month.get(GregorianCalendar.YEAR) + ", month = " + month.get(GregorianCalendar.MONTH));
        if (calendarListener != null) {

            calendarListener.onDisplayedMonthChanged(
                    month.get(GregorianCalendar.MONTH),
                    month.get(GregorianCalendar.YEAR),
                    (String) android.text.format.DateFormat.format("MMMM",
                            month));
            refreshCalendar();
        }
    }

    /**
     * Same steps as setNextMonth, using the cursor after checkIndex has moved it back or reset it.
     */
    protected void setPreviousMonth(int index) {
        handler.post(calendarUpdater);
        month.set(GregorianCalendar.YEAR, calendaradapter.year[indexOfAdapter]);
        month.set(GregorianCalendar.MONTH, calendaradapter.months[indexOfAdapter] - 1);
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        System.out.println("Previous year = " + month.get(GregorianCalendar.YEAR) + ", month = " + month.get(GregorianCalendar.MONTH));
        if (calendarListener != null) {
            calendarListener.onDisplayedMonthChanged(
                    month.get(GregorianCalendar.MONTH),
                    month.get(GregorianCalendar.YEAR),
                    (String) android.text.format.DateFormat.format("MMMM",
                            month));
            refreshCalendar();
        }

    }

    protected void showToast(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    public void setBackvisibility(Boolean status) {
        // A null Boolean throws here when it is auto-unboxed.
        if (status) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }

    }

    public int getSelectedMonth() {
        // Adds 1 to turn Calendar's zero-based month into 1 to 12.
        return month.get(GregorianCalendar.MONTH) + 1;
    }

    public int getSelectedYear() {
        return month.get(GregorianCalendar.YEAR);
    }

    public void refreshCalendar() {
        TextView title = (TextView) view.findViewById(mbanje.kurt.fabbutton.R.id.title);

        calendaradapter.refreshDays();
        // Uses "yyyy MMMM", whereas init sets the title as "MMMM yyyy".
        title.setText(android.text.format.DateFormat.format("yyyy MMMM", month));

    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.calendarListener = listener;

    }


    public String getInitialDate() {
        if (initialDate == null) {
            return Util.getCurrentDate();
        }
        return initialDate;
    }

    /**
     * date must be non-null, since equals is called on it. The adapter is reinitialised from the
     * updated month together with the current listener.
     */
    public void setDate(String date) {
        if (date.equals(TODAY)) {
            initialDate = Util.getCurrentDate();
        } else
            initialDate = date;
        date = initialDate;

        currentSelectedDate = date;
        month.setTimeInMillis(Util.dateToLong(date));

        // jump to selected day
        calendaradapter.initCalendarAdapter(month,calendarListener);
    }

    public void setNextEnable(boolean status) {
        // Only the swipe handler checks this flag; arrow clicks call checkIndex whatever its
        // value.
        next.setEnabled(status);
    }

    public void setPreviousEnable(boolean status) {
        previous.setEnabled(status);
    }


    /**
     * Both are one-based values parsed once in init and are not updated as the user pages.
     */
    int current_month ;
    int current_year ;
    public  String currentSelectedDate;

    public String getSelectedDate() {
        return currentSelectedDate;
    }

    public void setEvents(ArrayList<String> events) {
        calendaradapter.setItems(events);
        // Posting the updater makes the grid redraw after the adapter receives the new items.
        handler.post(calendarUpdater);
    }

    public void refreshUI(){
        this.calendaradapter.refreshCalendar();
    }

    public void updatePlaybackFile(){
        // Reloads the adapter's data and, if months exist, jumps back to the newest one through
        // checkIndex(-1).
        calendaradapter.updatePlaybackFile();
        calendaradapter.handleCalendarDateData();
        if (null != calendaradapter.year) {

            checkIndex(-1);
        }

    }

    /**
     * Runs on the looper of the thread that created handler in init; it expands the grid to its
     * full height and tells the adapter to rebind.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            gridview.setExpanded(true);
            Log.d("", "month:" + month.get(GregorianCalendar.MONTH) + " year:"
                    + month.get(GregorianCalendar.YEAR));
            calendaradapter.notifyDataSetChanged();
        }
    };
}
