/*
 * Shows a calendar of the days that have recorded folders for one camera, and opens the file list
 * of the day the user taps. onCreate reads a camera ID and a position index from the launching
 * intent. It turns each folder name stored at that index in DropBoxFolderList into a playbackData
 * entry in the static CalendarAdapter.playbackDataArray, then hands that list to the calendar
 * view. A tap on a marked date goes through goPlaybackList, which finds the entry's index and
 * starts DropBoxFileList with the folder path. networkAvailable and networkUnavailable drive one
 * shared progress dialog through a few boolean flags and countdown timers that close it after a
 * fixed delay.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.util.Calendar;

public class CalendarDropBoxPlayback extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener{
    
    Bundle bundle;
    String camID;
    /**
     * Index of this camera's entry in the G_text, date_count and drop_box_file_data arrays of
     * DropBoxFolderList, read from the launch intent's "position" extra.
     */
    int position;
    Intent intent;
	Calendar day;
	MFCalendarView cv;
	ImageView ivForward,ivBackward;
	RelativeLayout faceLayout;
 	GestureDetector mGestureDetector;
	int minSwipeDistance=10;
    ZwaveShareData shareData = ZwaveShareData.instance();
    private NetworkStateReceiver networkStateReceiver;
    /**
     * change_network_show_disconnect goes true when networkAvailable opens the dialog in its
     * second branch, and back to false at the start of each networkAvailable call and when the
     * networkUnavailable timer ends; network_is_connected records which callback ran last and is
     * read when that timer ends.
     */
    boolean change_network_show_disconnect=false, network_is_connected=false;
    String _TAG="CalendarDropBoxPlayback";
    int failedReason=0;
    boolean isBackPressForException=false;
    /**
     * Gates the first branch of networkAvailable and the timer branch of networkUnavailable; each
     * timer that closes the dialog sets it back to true.
     */
    boolean show_check_network_dialog=true;
    /**
     * Length of the countdown in networkAvailable's second branch: 12000 ms when the receiver's
     * connection name is "internet" in any letter case, 8000 ms otherwise.
     */
    long change_network_delay_time=8000;
    /**
     * One progress dialog shared by onCreate's delayed close and both network callbacks; every
     * show and dismiss in this class goes through this instance.
     */
    CustomProgressDialog custom_dialog;
    Handler dismissDialogHandler;
    
    // Opens the file list of the recording folder that matches the clicked date
    public void goPlaybackList(String date) 
    {
		// Stays 0 when no entry matches, so an unmatched date opens the first folder at this
		// position.
		int click_index=0;
		
		for(int i=0;i<CalendarAdapter.playbackDataArray.size();i++)
		{
			// onCreate stores dates in yyyy-MM-dd form, so date must use that form to match; index
			// i here lines up with drop_box_file_data[position][i] because onCreate fills the list
			// in that same order after clearing it.
			if(CalendarAdapter.playbackDataArray.get(i).date.equals(date))
			{
				click_index=i;
				break;
			}
		}
		// The path is the group name from G_text, a slash, then the raw folder name, e.g. group G
		// and folder YYYYMMDD give G/YYYYMMDD; it is passed under the key get_file_list_play.
		String click_value = DropBoxFolderList.G_text[position]+"/"+DropBoxFolderList.drop_box_file_data[position][click_index].toString();
		String file_path=click_value;						
		Intent _intent = new Intent();
		Bundle _bundle = new Bundle();
		_bundle.putString("get_file_list_play", file_path);
		_intent.putExtras(_bundle);	
		_intent.setClass(CalendarDropBoxPlayback.this,DropBoxFileList.class);
		
		CalendarDropBoxPlayback.this.startActivity(_intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
    	Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
    	ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);   
        ControlProcess.getInstance().addActivity(this);

        if(!SplashScreen.disable_chash_handle)
		{
			// Replaces the process-wide default handler for uncaught exceptions, so it covers
			// every thread, not just this screen.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// Created early because the delayed close below and both network callbacks call isShowing
		// on it.
		custom_dialog=CustomProgressDialog.customProgressDialog.createDialog(this);
		
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw; the launcher must supply CameraID and position.
        bundle = this.getIntent().getExtras();
    	camID = bundle.getString("CameraID");
    	position = bundle.getInt("position");
    	
		TextView title= (TextView)findViewById(R.id.title_txt);
		title.setText(camID);
		Button back_bt= (Button)findViewById(R.id.back);
		back_bt.setOnClickListener(new Button.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		    	if(networkStateReceiver!=null)
				{
					unregisterReceiver(networkStateReceiver);
				}
		    	// Routes through onBackPressed so the on-screen button and system back leave the
		    	// same way.
		    	onBackPressed();
		    }
		});
		
    	// The list is static and shared, so it is emptied before this screen refills it; leftover
    	// entries would shift its indexes away from drop_box_file_data[position].
    	CalendarAdapter.playbackDataArray.clear();
        day=Calendar.getInstance();
        cv = (MFCalendarView)findViewById(R.id.calenderview);
        cv.setOnCalendarViewListener(new onMFCalendarViewListener()
        {			
			@Override
			public void onDisplayedMonthChanged(int month, int year, String monthName) 
			{
				
			}
			
			@Override
			public void onDateChanged(String date) {				
				// Taps on dates the adapter does not list are ignored; only listed date strings
				// lead to goPlaybackList.
				if (cv.calendaradapter.dbStringList.contains(date))
				{
					goPlaybackList(date);
				}
			}
		});
    	
		// Folder names are dates in yyyyMMdd form
		int slot_length = DropBoxFolderList.date_count[position];			
		// date_count[position] sets how many folders are read, and it must not exceed the length of
		// drop_box_file_data[position].
		for(int i=0;i<slot_length;i++)
		{
			playbackData pb_data = new playbackData(); 
			String date=DropBoxFolderList.drop_box_file_data[position][i];
			
			// Characters 0-3, 4-5 and 6-7 become year, month and day joined by hyphens, so
			// YYYYMMDD turns into YYYY-MM-DD; a name shorter than eight characters makes substring
			// throw, and that exception is not caught here.
			pb_data.date=date.substring(0, 4) + "-" + date.substring(4, 6)+ "-"+date.substring(6,8);
			try
			{
				pb_data.year=Integer.parseInt(date.substring(0, 4));
				pb_data.month=Integer.parseInt(date.substring(4, 6));
				pb_data.day=Integer.parseInt(date.substring(6, 8));	
			}
			catch(NumberFormatException e)
			{
				// On a non-numeric part the entry is still added with its text date; the numeric
				// fields from the failing one onward keep whatever values a new playbackData
				// holds.
				Log.i(_TAG,e.toString());
			}
			CalendarAdapter.playbackDataArray.add(pb_data);
		}
		// Called once, after every entry is in the list, so the view receives the full set.
		cv.updatePlaybackFile();		
        // Created on the main thread inside onCreate, so the runnable also runs on that thread
        // about 600 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() 
        {	
			@Override
			public void run() 
			{ 
				cv.refreshUI();
				try
				{
					// IllegalArgumentException, NullPointerException and BadTokenException from
					// the dialog are logged and swallowed so a closed window does not crash this
					// callback.
					if(custom_dialog.isShowing())
					{
						custom_dialog.dismiss();
					}
				}
				catch(IllegalArgumentException e)
				{
					Log.i(_TAG,e.toString());
				}
				catch(NullPointerException e)
				{
					Log.i(_TAG,e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i(_TAG,e.toString());
				}
				
				if(dismissDialogHandler!=null)
				{
					// Drops any callbacks and messages still queued on that handler when one is
					// set.
					dismissDialogHandler.removeCallbacksAndMessages(null);
				}
			}
		},600);
	} 
	
	@Override
	public void networkAvailable()
	{
		// Because the flag is cleared on entry, the second branch's check of it below always
		// passes within this method; its true value is read only by networkUnavailable.
		change_network_show_disconnect=false;
		network_is_connected=true;
		
		// First branch: the dialog is up and checking is allowed, so it is closed, reopened and
		// given a fresh 5 s lifetime.
		if(custom_dialog!=null&&custom_dialog.isShowing()&&show_check_network_dialog)
        {
            try
            {
                
                if(custom_dialog.isShowing())
                {
                    custom_dialog.dismiss();
                }
            }
            catch(IllegalArgumentException e)
            {
                Log.i(_TAG,e.toString());
            }
            catch(NullPointerException e)
            {
                Log.i(_TAG,e.toString());
            }
            catch(WindowManager.BadTokenException e)
            {
                Log.i(_TAG,e.toString());
            }
            

			if(dismissDialogHandler!=null)
			{
				dismissDialogHandler.removeCallbacksAndMessages(null);
			}
            
            try
            {
                custom_dialog.show();
            }
            catch(IllegalArgumentException e)
            {
                Log.i(_TAG,e.toString());
            }
            catch(NullPointerException e)
            {
                Log.i(_TAG,e.toString());
            }
            catch(WindowManager.BadTokenException e)
            {
                Log.i(_TAG,e.toString());
            }
            
            // Only onFinish does work, closing the dialog after 5000 ms and setting the check
            // flag; the 1000 ms ticks are empty.
            new CountDownTimer(5000,1000)
            {
                
                public void onTick(long millisUntilFinished)                 
                {                	
                	
                }
                
                public void onFinish()
                {
                    try
                    {
                        if(custom_dialog.isShowing())
                        {                                   
                            custom_dialog.dismiss();
                            show_check_network_dialog=true;
                        }                               
                    }
                    catch(IllegalArgumentException e)
                    {
                        Log.i(_TAG,e.toString());
                    }
                    catch(NullPointerException e)
                    {
                        Log.i(_TAG,e.toString());
                    }
                    catch(WindowManager.BadTokenException e)
                    {
                        Log.i(_TAG,e.toString());
                    }   
                }
            }.start();
            
            // Asks the runtime to run pending finalizers and collect garbage; the runtime may
            // ignore these requests.
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            
            Log.d(_TAG,"Check network again!!  "+NetworkStateReceiver.connetced_name);
        }
        else
        {
        	// Second branch: runs only while the dialog is hidden, so back-to-back calls while it
        	// is up start no further timers.
        	if(!change_network_show_disconnect&&custom_dialog!=null&&!custom_dialog.isShowing())
            {
                try
                {
                    // isFinishing keeps the dialog from being shown over an activity that is
                    // closing, which would throw BadTokenException.
                    if(!isFinishing()&&!custom_dialog.isShowing())
                    {
                    	
                        custom_dialog.show();
                    }
                    
                }
                catch(IllegalArgumentException e)
                {
                    Log.i(_TAG,e.toString());
                }
                catch(NullPointerException e)
                {
                    Log.i(_TAG,e.toString());
                }
                catch(WindowManager.BadTokenException e)
                {
                    Log.i(_TAG,e.toString());
                }
                
				if(dismissDialogHandler!=null)
				{
					dismissDialogHandler.removeCallbacksAndMessages(null);
				}
            	// Marks that this path opened the dialog; networkUnavailable's else branch reads
            	// it.
            	change_network_show_disconnect=true;
            	
            	// connetced_name must be non-null here. The delay is chosen again on every call.
            	if(NetworkStateReceiver.connetced_name.equalsIgnoreCase("internet"))
                {
            		change_network_delay_time=12000;
                }
            	else
            	{
            		change_network_delay_time=8000;
            	}
            	
            	// Example: a connection name of "Internet" picks 12000 ms, so the dialog closes
            	// about 12 s later unless something else has already closed it.
            	new CountDownTimer(change_network_delay_time,1000)
                {
                    
                    public void onTick(long millisUntilFinished)                 
                    {
                    	
                    }
                    
                    public void onFinish()
                    {
                        try
                        {
                            if(custom_dialog.isShowing())
                            {                                   
                                custom_dialog.dismiss();
                                show_check_network_dialog=true;
                            }                               
                        }
                        catch(IllegalArgumentException e)
                        {
                            Log.i(_TAG,e.toString());
                        }
                        catch(NullPointerException e)
                        {
                            Log.i(_TAG,e.toString());
                        }
                        catch(WindowManager.BadTokenException e)
                        {
                            Log.i(_TAG,e.toString());
                        }   
                    }
                }.start();
            	
            	System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
            	
            	Log.d(_TAG,"Check network 2again!!  "+NetworkStateReceiver.connetced_name);
            }
        }
		
	}

	@Override
	public void networkUnavailable()
	{
		// Set now and read again when the 10 s timer ends, so a reconnect in between stops that
		// timer from closing the dialog.
		network_is_connected=false;
		
		if(show_check_network_dialog)
		{
		
			if(dismissDialogHandler!=null)
			{
				dismissDialogHandler.removeCallbacksAndMessages(null);
			}
			// Example: the network drops, networkAvailable fires 4 s later and sets
			// network_is_connected; at 10 s onFinish sees true and leaves the dialog alone, but
			// still resets both flags.
			new CountDownTimer(10000,1000)
	        {
	            public void onTick(long millisUntilFinished)                 
	            {                	
	            }                 
	            public void onFinish()
	            {
	            	change_network_show_disconnect=false;
	            	show_check_network_dialog=true;
	            	try
	                {
	            		if(!network_is_connected)
	            		{
	            			if(custom_dialog.isShowing())
	            			{
	            				custom_dialog.dismiss();                                			
	            			}
	            		}
	                }                               
	                catch(IllegalArgumentException e)
	                {
	                    Log.i(_TAG,e.toString());
	                }
	                catch(NullPointerException e)
	                {
	                    Log.i(_TAG,e.toString());
	                }
	                catch(WindowManager.BadTokenException e)
	                {
	                    Log.i(_TAG,e.toString());
	                }	             	            	
	            }
	        }.start();
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
		}
		else
		{
			// With checking off, only a collection request is made, and only when the dialog is
			// hidden and the flag networkAvailable sets in its second branch is false.
			if(!change_network_show_disconnect&&!custom_dialog.isShowing())
	    	{			
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc(); 
	    	}
		}
		Log.d(_TAG,"network is disconnected");
	}
	
	@Override
	public void onBackPressed()
	{
		if(networkStateReceiver!=null)
		{
			// unregisterReceiver throws IllegalArgumentException unless the receiver is registered
			// with this context, so the field must hold such a receiver whenever it is non-null.
			unregisterReceiver(networkStateReceiver);
		}
		super.onBackPressed();
	}
}
