/*
 * Shows one node's channels in a dialog and turns the user's edits into Messages for a
 * caller-supplied Handler. There are three modes: rename rows with text fields, level rows with
 * seek bars, and on/off rows with toggles plus optional selection checkboxes for scenes. One of
 * the chained setters fills the mode fields and calls setLayout. setLayout copies the caller's
 * arrays into tracking lists and attaches the matching adapter, and the row listeners write edits
 * back into those lists. On apply, onClick sends either the changes against the originals or the
 * checked channels, and setHandler must already have run because every send path posts to
 * mHandler.
 */
package com.cydenex.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for the apply and close buttons. Use it by constructing it,
 * calling setHandler, then calling exactly one of the configuring setters, which also builds the
 * list.
 */
public class MultiChannelPanel extends Dialog implements View.OnClickListener{

	ListView multiList;
	Button applyBtn;
	ImageView dismissBtn;

	/**
	 * Caller's arrays, held by reference. setLayout and the seek bar adapter rewrite a level of 99
	 * to 100 directly in setSwitchLevel, so the caller sees that change.
	 */
	private String[] switchName;
	private boolean[] setSwitchStatus;
	private int[] setSwitchLevel;
	private boolean[] setCheckStatus;
	
	/**
	 * When true, apply takes one of the scene paths, which send the checked channels rather than
	 * the changed ones, and toggle rows show their checkbox.
	 */
	private boolean showCheckBox;	
	private int nodeId = 0;
	
	/**
	 * Bounds every per-channel loop. When it is 0 the list is empty and the apply button is
	 * relabelled synchronize.
	 */
	private int numSwitch = 0;
	/**
	 * setLayout and onClick test renameMulti before isLevel, so rename mode wins if both are set.
	 * sendLevel only picks between the two scene senders.
	 */
	private boolean isLevel = false;
	private boolean sendLevel = false;
	private boolean renameMulti = false;
	private boolean isScene = false;
	/**
	 * Encoded duration from the caller, decoded in setLayout. selectTime is the unit index: 0
	 * seconds, 1 minutes, 2 hours.
	 */
	private int durationTime = 0;
	private int selectTime = 0;
	
	/**
	 * Receives every outcome of the panel as a Message whose what code and args depend on the
	 * mode. It stays null until setHandler runs.
	 */
	private Handler mHandler;
	
	/**
	 * Always this instance. The click handlers dismiss through it.
	 */
	public MultiChannelPanel MultiChannelPanelDialog = null;
	
	//Track status variable
	ArrayList<Boolean> switchStatus = new ArrayList<Boolean>();
	ArrayList<Integer> switchLevel = new ArrayList<Integer>();
	ArrayList<Boolean> checkBoxStatus = new ArrayList<Boolean>();
	ArrayList<String> renameString = new ArrayList<String>();
	ArrayList<String> renameOldString = new ArrayList<String>();	

	Context mContext;
	
	/**
	 * onClick keeps the panel open while any of these is showing, so the user can correct the
	 * input after the message.
	 */
	AlertDialog alert, namealert,secAlert,minhrAlert,hrAlert,durationAlert;
	
	EditText trigger_duration_edit_text;	
	TextView duration_select_time;
	
	CheckBox check_duration;
	
	/**
	 * The content view is set here, before setLayout runs any findViewById. Each alert is built
	 * once and reused on every apply.
	 */
	public MultiChannelPanel(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.multi_channel_layout);
		mContext = context;
		MultiChannelPanelDialog = this;
		
		//Alert Setting
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Please choose an option.")
				.setCancelable(false)		
				.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		alert = builder.create();
		
		//Alert Setting
		AlertDialog.Builder builder11 = new AlertDialog.Builder(mContext);
		builder11.setMessage("Channel name exceeds max length.")
				.setCancelable(false)		
				.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		
		namealert = builder11.create();
		
		secAlert = new AlertDialog.Builder(mContext)		
		.setMessage(R.string.duration_sec_set_range)		
		.setCancelable(false)		
		.setNegativeButton("OK",new DialogInterface.OnClickListener() {			
		public void onClick(DialogInterface dialog, int id) {				
		dialog.cancel();			
		}		}).create();
		
		minhrAlert = new AlertDialog.Builder(mContext)		
				.setMessage(R.string.duration_min_set_range)		
				.setCancelable(false)		
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int id) {				
				dialog.cancel();			
				}		}).create();
		
		hrAlert = new AlertDialog.Builder(mContext)		
				.setMessage(R.string.duration_hour_set_range)		
				.setCancelable(false)		
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int id) {				
				dialog.cancel();			
				}		}).create();
		
		durationAlert = new AlertDialog.Builder(mContext)		
				.setMessage(R.string.duration_cannot_be_empty)		
				.setCancelable(false)		
				.setNegativeButton("OK",new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int id) {				
				dialog.cancel();			
				}		}).create();
	}

	/**
	 * Runs at the end of every configuring setter. It wires the duration controls and buttons,
	 * refills the tracking lists from the caller's arrays, and attaches one of three adapters.
	 */
	private void setLayout()
	{
		// The duration controls are looked up only in this branch. setSceneSwitch and
		// setSceneLevelSwitch send a duration of 0 when this branch has not run.
		if(isScene && Utility.byteToBit(NewHomeMainPage.cd.function_bits[3]).get(0))
		{
			findViewById(R.id.duration_layout).setVisibility(View.VISIBLE);
			check_duration = (CheckBox) findViewById(R.id.duration_checkbox);
			trigger_duration_edit_text = (EditText) findViewById(R.id.trigger_duration_edit_text);			
			duration_select_time = (TextView) findViewById(R.id.duration_textview_time);
			
			// encoded duration: below 128 seconds, 128+ minutes, 192+ hours
			if(durationTime > 0)
			{
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);
				// Example: 130 >> 7 is 1 and 130 >> 6 is 2, so 130 is read as minutes and shows 2.
				// 200 >> 6 is 3, so it is read as hours and shows 8. Values of 256 or more match
				// no branch, leaving the unit and text as they were.
				if(durationTime >> 7 == 0)
				{
					selectTime = 0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(""+durationTime);
				}
				else if(durationTime >> 6 == 2)
				{
					selectTime = 1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text.setText(""+(durationTime-128));
				}
				else if(durationTime >> 6 == 3)
				{
					selectTime = 2;
					duration_select_time.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text.setText(""+(durationTime-192));
				}
			}
				
			// Each tap while the checkbox is checked moves the unit seconds, minutes, hours, then
			// back to seconds. The text is cleared so an old number is never read under the new
			// unit.
			duration_select_time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(check_duration.isChecked())
					{
						switch (selectTime)
						{
						case 0:
							selectTime = 1;
							duration_select_time.setText(R.string.admin_date_umins);
							break;
						case 1 :
							selectTime = 2;
							duration_select_time.setText(R.string.admin_date_uhours);
							break;
						case 2 :
							selectTime = 0 ;
							duration_select_time.setText(R.string.admin_date_usecs);
							break;
						}
						trigger_duration_edit_text.setText("");
					}
					
				}
				
			});			
			// Unchecking disables the number field, and the scene senders then send remainSec as
			// 0.
			check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked)
						trigger_duration_edit_text.setEnabled(true);
					else
						trigger_duration_edit_text.setEnabled(false);
				}
				
			});
		}
		else
		{
			findViewById(R.id.duration_layout).setVisibility(View.GONE);
		}
		
		applyBtn = (Button)findViewById(R.id.multi_swapply);
		applyBtn.setOnClickListener(this);
		
		dismissBtn = (ImageView)findViewById(R.id.multi_del_btn);
		dismissBtn.setOnClickListener(this);
		
		multiList = (ListView)findViewById(R.id.multisw_list);
		
		// The lists are cleared first, so a second setter call replaces the entries instead of
		// appending behind stale ones.
		switchStatus.clear();
		switchLevel.clear();
		checkBoxStatus.clear();
		for(int i=0; i<numSwitch; i++)
		{
			// Rename mode fills none of these lists. Its rows read and write renameString instead.
			if(renameMulti)
				continue;
			if(isLevel)
			{
				// 99 becomes 100 both in the caller's array and in the list, so the row shows 100%
				// with progress 10. sendLevelCmd turns 100 back into 99.
				if(setSwitchLevel[i] == 99)
					setSwitchLevel[i] = 100;
				switchLevel.add(setSwitchLevel[i]);
			}
			else
			{
				switchStatus.add(setSwitchStatus[i]);
				// checkBoxStatus is filled only when checkboxes are shown. The scene senders and
				// checkbox rows read it by position.
				if(showCheckBox)
					checkBoxStatus.add(setCheckStatus[i]);
			}
		}
		
		// All three adapters are built over the same labels, but only the one for the current mode
		// is attached.
		RenameListAdapter renameAdapter = new RenameListAdapter(mContext, switchName);
		SeekbarListAdapter seekbarListAdapter = new SeekbarListAdapter(mContext, switchName, showCheckBox);
		ToggleButtonListAdapter toggleAdapter = new ToggleButtonListAdapter(mContext, switchName, showCheckBox);
		

		if(renameMulti)
		{
			((Button)findViewById(R.id.multi_swapply)).setText(R.string.update);
			multiList.setAdapter(renameAdapter);
		}
		else if(isLevel)
			multiList.setAdapter(seekbarListAdapter);
		else
			multiList.setAdapter(toggleAdapter);
		
		if(numSwitch == 0)
			applyBtn.setText(R.string.synchronize);
	}
	
	@Override
	public void onClick(View v) {
		
		// The close button reports what 5 before dismissing. The caller is told of a close the
		// same way sendRenameCmd reports that nothing needed renaming.
		switch (v.getId()) {
		case R.id.multi_del_btn :
			
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
			
			MultiChannelPanelDialog.dismiss();
			
			break;

		case R.id.multi_swapply:
			// The rename path dismisses even if namealert was just shown for an over-long name.
			// Channels with valid names are still sent.
			if(renameMulti)
			{
				sendRenameCmd();
				MultiChannelPanelDialog.dismiss();
			}
			else
			{
				if(showCheckBox)
				{
					if(sendLevel)
					{
						setSceneLevelSwitch();
					}
					else
						setSceneSwitch();
				}
					
				else if(isLevel)
					sendLevelCmd();
				else
					sendSwitchCmd();	
				
				// The scene senders show an alert and return without posting when the input is
				// invalid. This check then keeps the panel open.
				if(!alert.isShowing() && !namealert.isShowing()
						&& !secAlert.isShowing() 
						&& !minhrAlert.isShowing()
						&& !durationAlert.isShowing()
						&& !hrAlert.isShowing())
					MultiChannelPanelDialog.dismiss();
			}
			break;
			
			default:
				break;
		}
	}
	
	/**
	 * Builds one 36-int record per edited, non-empty name and concatenates them. It posts what 7
	 * with the records under renameMultiName, or what 5 when there are none.
	 */
	private void sendRenameCmd()
	{
		int[] SEND_DATA;
		int[] SEND_MULTI_LEVEL_DATA = new int[0];

		// Record layout: the node id at index 7, the 1-based channel at 11, and up to 24 UTF-8
		// bytes from index 12 to 35, with the remaining positions left 0.
		int[] BASIC_SET_MULTI_RENAME_DATA = {0,242,0,32,0,0,0,1,0,0,0,2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		for(int k=0; k< numSwitch;k++)
		{
			try{
				if(renameString.get(k) != null && !renameString.get(k).equals(""))
				{
					// This compares references. afterTextChanged stores a fresh String on every
					// edit, so any row the user typed in counts as changed, even if the text ends
					// up the same.
					if(renameOldString.get(k) != renameString.get(k))
					{
						byte[] string_temp;
						string_temp = renameString.get(k).getBytes("UTF-8");

						// The limit counts UTF-8 bytes, not characters, so a name with multibyte
						// characters can fail with fewer than 24 characters. Only that channel is
						// skipped.
						if(string_temp.length <= 24)
						{
							// Cloning gives each record a zeroed name area, so a shorter name
							// never keeps trailing bytes from an earlier channel.
							SEND_DATA = BASIC_SET_MULTI_RENAME_DATA.clone();
							SEND_DATA[7] = nodeId;
							SEND_DATA[11] = k+1;
							
							// Java bytes are signed, so UTF-8 bytes above 0x7F are stored as
							// negative ints. Example: channel 2 named "Lamp" on node 5 gives
							// [7]=5, [11]=2, and [12..15]=76,97,109,112.
							for(int m=0;m < string_temp.length ;m++)
								SEND_DATA[m+12] = string_temp[m];

							SEND_MULTI_LEVEL_DATA = addArray(SEND_DATA, SEND_MULTI_LEVEL_DATA);

							Log.e("Alex", "string lenght = "+string_temp.length);
							Log.e("Alex", "set channel:"+(k+1)+" Name:"+renameString.get(k));
						}
						else 
						{
							Log.e("Alex", "out of range lenght = "+string_temp.length);
							namealert.show();
						}

					}
				}
			}
			catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
		
		Log.e("Alex", "Send Cmd Lenght = "+SEND_MULTI_LEVEL_DATA.length);
		
		if(SEND_MULTI_LEVEL_DATA.length > 0)
		{
			Bundle RenameData = new Bundle();
			Message msg = new Message();
			
			RenameData.putIntArray("renameMultiName", SEND_MULTI_LEVEL_DATA);

			msg.what = 7;				
			msg.setData(RenameData);
			mHandler.sendMessage(msg);
		}
		else
		{
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Compares the toggled states with the caller's originals and encodes the changes. Bit a of
	 * setState_A marks channel a+1 switched on and bit a of setState_B marks it switched off, each
	 * on top of a base of 0x80.
	 */
	private void sendSwitchCmd()
	{
		int origin_status_diff = 0;
		int setState_A = 0x80, setState_B = 0x80;
		// allPowerON and allPowerOFF start at -1, so a value of 0 or more means at least one
		// channel went that way.
		int setID = -1, setState = -1, allPowerON = -1, allPowerOFF = -1;
		
		for(int a=0; a<numSwitch; a++)
		{
			if(switchStatus.get(a) != setSwitchStatus[a])
			{
				origin_status_diff++;
				setID = a+1;
				if(switchStatus.get(a))
				{
					setState_A = setState_A | (switchStatus.get(a)?1:0)<<a;
					setState = 1;
					allPowerON++;
				}
				else
				{
					setState_B = setState_B | (switchStatus.get(a)?0:1)<<a;
					setState = 0;
					allPowerOFF++;
				}
			}
		}
		
		Message msg = new Message();
		// With no changes both masks stay 0x80 and what becomes 0. With exactly one change, what 2
		// carries the 1-based channel and its new state (1 on, 0 off).
		if(origin_status_diff < 2)
		{
			msg.what = 2;
			msg.arg1 = setID;
			msg.arg2 = setState;
			
			if(setState_A == 0x80 && setState_B == 0x80)
			{
				msg.what = 0;
			}
			if(setState_A == -1 && setState_B == -1)
			{
				msg.what = 0;
			}
		}
		else
		{
			// With two or more changes: both directions give what 1 with both masks, only on gives
			// what 3, and only off gives what 4. Example: channels 1 and 3 switched on give
			// setState_A 0x80|1|4 = 0x85 and what 3.
			if(allPowerON >= 0 && allPowerOFF >= 0)
			{
				msg.what = 1;
				msg.arg1 = setState_A;
				msg.arg2 = setState_B;
			}
			
			if(allPowerON >= 0 && allPowerOFF < 0)
			{
				msg.what = 3;
				msg.arg1 = setState_A;
			}
			else if(allPowerON < 0 && allPowerOFF >= 0)
			{
				msg.what = 4;
				msg.arg1 = setState_B;
			}
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds a 13-int record for each channel whose slider moved: the channel at index 9 and the
	 * level at index 12. It always posts what 6 with the count in arg1 and the records under
	 * multiLevel, even when the count is 0 and the array is empty.
	 */
	private void sendLevelCmd()
	{
		int origin_status_diff = 0;
		int[] SEND_DATA;
		int[] SEND_MULTI_LEVEL_DATA = new int[0];
		
		int[] BASIC_SET_MULTI_LEVEL_DATA = {0, 0xca, 0, 0x09, 0x17, 0x07, 0x60, 0x0d, 0, 1, 0x26,1,0};
			
		for(int a=0; a<numSwitch; a++)
		{
			if(switchLevel.get(a)!= setSwitchLevel[a])
			{
				// The template is written in place rather than cloned. addArray copies its current
				// values, so records already appended keep their own channel and level.
				SEND_DATA = BASIC_SET_MULTI_LEVEL_DATA;
				SEND_DATA[9] = a+1;
				SEND_DATA[12] = switchLevel.get(a);
					
				if(switchLevel.get(a) == 100)
					SEND_DATA[12] = 99; // max level value is 99
				
				SEND_MULTI_LEVEL_DATA = addArray(SEND_DATA, SEND_MULTI_LEVEL_DATA);
					origin_status_diff++;
					
			}
		}

		Bundle levelData = new Bundle();
		levelData.putIntArray("multiLevel", SEND_MULTI_LEVEL_DATA);

		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = origin_status_diff;
		msg.setData(levelData);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sends the checked channels with their toggle states, using the same masks and codes as
	 * sendSwitchCmd. When nothing is checked it only shows alert and posts nothing.
	 */
	private void setSceneSwitch()
	{
		int origin_status_diff = 0;
		int setState_A = 0x80, setState_B = 0x80;
		int not_choice = 0;
		int setID = -1, setState = -1, allPowerON = -1, allPowerOFF = -1;
		
		for(int a=0; a<numSwitch; a++)
		{
			if(checkBoxStatus.get(a) )
			{
				origin_status_diff++;
				setID = a+1;
				if(switchStatus.get(a))
				{
					setState_A = setState_A | (switchStatus.get(a)?1:0)<<a;
					setState = 1;
					allPowerON++;
				}
				else
				{
					setState_B = setState_B | (switchStatus.get(a)?0:1)<<a;
					setState = 0;
					allPowerOFF++;
				}
			}
			else
				not_choice++;
		}
		if(not_choice == numSwitch)
			alert.show();
		else	
		{
			Message msg = new Message();
			// One checked channel gives what 2 with its 1-based number and state. Two or more give
			// what 1, 3 or 4 as in sendSwitchCmd.
			if(origin_status_diff < 2)
			{
				msg.what = 2;
				msg.arg1 = setID;
				msg.arg2 = setState;
			}
			else
			{
				if(allPowerON >= 0 && allPowerOFF >= 0)
				{
					msg.what = 1;
					msg.arg1 = setState_A;
					msg.arg2 = setState_B;
				}
				
				if(allPowerON >= 0 && allPowerOFF < 0)
				{
					msg.what = 3;
					msg.arg1 = setState_A;
				}
				else if(allPowerON < 0 && allPowerOFF >= 0)
				{
					msg.what = 4;
					msg.arg1 = setState_B;
				}
			}
			
			//add set duration parameter
			Bundle bundle = new Bundle();
			// The duration views stay null unless setLayout took the duration branch. In that case
			// the unchecked path sends remainSec 0.
			String duration_time = trigger_duration_edit_text == null ? "" : trigger_duration_edit_text.getText().toString();
			if(check_duration != null && check_duration.isChecked())
			{
				if(duration_time != null && !duration_time.equals(""))
				{
					int temp_duration_time = Integer.valueOf(duration_time);
					if(temp_duration_time!= 0 && temp_duration_time > 0)
					{
						// Limits are 120 seconds, 60 minutes and 60 hours. A value over its limit
						// shows an alert and returns without posting, which keeps the panel open.
						switch(selectTime)
						{
						case 0:
							if(temp_duration_time > 120)
							{
								secAlert.show();
								return;
							}
							bundle.putInt("remainSec", temp_duration_time);
							break;
						case 1:
							if(temp_duration_time > 60)
							{
								minhrAlert.show();
								return;
							}
							// Minutes are sent as value+128 and hours as value+192, matching the
							// decoding in setLayout. Example: 5 minutes gives 133 and 2 hours
							// gives 194.
							bundle.putInt("remainSec", temp_duration_time+(1<<7));
							break;
						case 2:
							if(temp_duration_time > 60)
							{
								hrAlert.show();
								return;
							}
							bundle.putInt("remainSec", temp_duration_time+(3<<6));
							break;
						}
					}
				}
				else
				{
					durationAlert.show();
					return;
				}
			}
			else
				bundle.putInt("remainSec", 0);
			
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}	
	}
	
	/**
	 * Same channel selection and duration handling as setSceneSwitch, chosen when sendLevel is
	 * true. It sends codes 7, 6, 8 and 9 where setSceneSwitch sends 2, 1, 3 and 4.
	 */
	private void setSceneLevelSwitch()
	{
		int origin_status_diff = 0;
		int setState_A = 0x80, setState_B = 0x80;		
		int not_choice = 0;
		int setID = -1, setState = -1, allPowerON = -1, allPowerOFF = -1;
		
		for(int a=0; a<numSwitch; a++)
		{
			if(checkBoxStatus.get(a) )
			{
				origin_status_diff++;
				setID = a+1;
				if(switchStatus.get(a))
				{
					setState_A = setState_A | (switchStatus.get(a)?1:0)<<a;
					setState = 1;
					allPowerON++;
				}
				else
				{
					setState_B = setState_B | (switchStatus.get(a)?0:1)<<a;
					setState = 0;
					allPowerOFF++;
				}
			}
			else
				not_choice++;
		}
		
		if(not_choice == numSwitch)
			alert.show();
		else	
		{
			Message msg = new Message();
			if(origin_status_diff < 2)
			{
				msg.what = 7;
				msg.arg1 = setID;
				msg.arg2 = setState;
			}
			else
			{
				if(allPowerON >= 0 && allPowerOFF >= 0)
				{
					msg.what = 6;
					msg.arg1 = setState_A;
					msg.arg2 = setState_B;
				}
				
				if(allPowerON >= 0 && allPowerOFF < 0)
				{
					msg.what = 8;
					msg.arg1 = setState_A;
				}
				else if(allPowerON < 0 && allPowerOFF >= 0)
				{
					msg.what = 9;
					msg.arg1 = setState_B;
				}
			}
			
			//add set duration parameter
			Bundle bundle = new Bundle();
			String duration_time = trigger_duration_edit_text == null ? "" : trigger_duration_edit_text.getText().toString();
			if(check_duration != null && check_duration.isChecked())
			{
				if(duration_time != null && !duration_time.equals(""))
				{
					int temp_duration_time = Integer.valueOf(duration_time);
					if(temp_duration_time!= 0 && temp_duration_time > 0)
					{
						switch(selectTime)
						{
						case 0:
							if(temp_duration_time > 120)
							{
								secAlert.show();
								return;
							}
							bundle.putInt("remainSec", temp_duration_time);
							break;
						case 1:
							if(temp_duration_time > 60)
							{
								minhrAlert.show();
								return;
							}
							bundle.putInt("remainSec", temp_duration_time+(1<<7));
							break;
						case 2:
							if(temp_duration_time > 60)
							{
								hrAlert.show();
								return;
							}
							bundle.putInt("remainSec", temp_duration_time+(3<<6));
							break;
						}
					}
				}
				else
				{
					durationAlert.show();
					return;
				}
			}
			else
				bundle.putInt("remainSec", 0);
			
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * Must run before the user can click, because every click and send path posts to mHandler.
	 */
	public MultiChannelPanel setHandler(Handler handler)
	{
		mHandler = handler;		
		return this;
	}

	/**
	 * Enters rename mode. Name is keyed by 1-based channel number, and each label is the bare
	 * number.
	 */
	public MultiChannelPanel setChannelName(int numberSwitch, int node_id, HashMap<Integer, String> Name)
	{
		numSwitch = numberSwitch;
		switchName = new String[numberSwitch];
		nodeId = node_id;
		
		renameMulti = true;
		
		for(int i=0; i<numberSwitch;i++)
		{
			switchName[i] = String.valueOf(i+1);
			
			if(Name.get(i+1)!= null && !Name.get(i+1).equals(""))
			{
				// renameString and renameOldString start with the same String objects, so unedited
				// rows fail the reference comparison in sendRenameCmd and are skipped.
				renameString.add(i, Name.get(i+1));
				renameOldString.add(i, Name.get(i+1));
			}
			else
			{
				// keep list positions aligned with channel numbers
				renameString.add(i, "");
				renameOldString.add(i, "");
			}
		}
		
		setLayout();
		return this;
	}
	
	/**
	 * Plain on/off mode with named labels. Example: channel 2 named "Fan" is labelled "2.Fan",
	 * while a name of "2" or an empty name leaves just "2".
	 */
	public MultiChannelPanel setonoff(boolean[] status, int numberSwitch, boolean showCheckBox, HashMap<Integer, String> Name)
	{
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		isLevel = false;
		
		for(int i=0; i<numberSwitch;i++)
		{
			switchName[i] = String.valueOf(i+1);
			
			if(Name.get(i+1)!= null && !Name.get(i+1).equals("") && !Name.get(i+1).equals(String.valueOf(i+1)))
				switchName[i] = String.valueOf(i+1)+"."+Name.get(i+1);
		}
		
		setLayout();
		return this;	
	}

	/**
	 * Level mode with the same labelling rules. It uses the setLevel arrays and seek bar rows.
	 */
	public MultiChannelPanel setLevel(int[] status, int numberSwitch, boolean showCheckBox, HashMap<Integer, String> Name)
	{
		setSwitchLevel = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		isLevel = true;
		
		for(int i=0; i<numberSwitch;i++)
		{
			switchName[i] = String.valueOf(i+1);
			
			if(Name.get(i+1)!= null && !Name.get(i+1).equals("") && !Name.get(i+1).equals(String.valueOf(i+1)))
				switchName[i] = String.valueOf(i+1)+"."+Name.get(i+1);
		}
		
		setLayout();
		return this;
	}
	
	/**
	 * Scene on/off mode with a duration. remainSec uses the encoding decoded in setLayout, and
	 * setting isScene lets the duration row appear.
	 */
	public MultiChannelPanel setonoff(boolean[] status, int numberSwitch, boolean showCheckBox,  boolean[] checkStatus,HashMap<Integer, String> Name,int remainSec)
	{
		
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		setCheckStatus = checkStatus;
		durationTime = remainSec;
		isLevel = false;
		isScene = true;
		
		for(int i=0; i<numberSwitch;i++)
		{
			switchName[i] = String.valueOf(i+1);
			
			if(Name.get(i+1)!= null && !Name.get(i+1).equals("") && !Name.get(i+1).equals(String.valueOf(i+1)))
				switchName[i] = String.valueOf(i+1)+"."+Name.get(i+1);
		}
		
		setLayout();
		return this;	
	}
	
	/**
	 * Scene mode where level chooses setSceneLevelSwitch over setSceneSwitch on apply. isLevel
	 * stays false, so the rows are still toggles.
	 */
	public MultiChannelPanel setSceneOnOff(boolean[] status, int numberSwitch, boolean showCheckBox, boolean level, boolean[] checkStatus,HashMap<Integer, String> Name,int remainSec)
	{
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		sendLevel = level;
		setCheckStatus = checkStatus;
		durationTime = remainSec;
		isLevel = false;
		isScene = true;
		
		for(int i=0; i<numberSwitch;i++)
		{
			switchName[i] = String.valueOf(i+1);
			
			if(Name.get(i+1)!= null && !Name.get(i+1).equals("") && !Name.get(i+1).equals(String.valueOf(i+1)))
				switchName[i] = String.valueOf(i+1)+"."+Name.get(i+1);
		}
		
		setLayout();
		return this;	
	}
	
	/**
	 * Variants without a name map label every row with its bare number.
	 */
	public MultiChannelPanel setonoff(boolean[] status, int numberSwitch, boolean showCheckBox)
	{
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		isLevel = false;
		
		for(int i=0; i<numberSwitch;i++)
			switchName[i] = String.valueOf(i+1);
		
		setLayout();
		return this;	
	}

	public MultiChannelPanel setLevel(int[] status, int numberSwitch, boolean showCheckBox)
	{
		setSwitchLevel = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		isLevel = true;
		
		for(int i=0; i<numberSwitch;i++)
			switchName[i] = String.valueOf(i+1);
		
		setLayout();
		return this;
	}
	
	public MultiChannelPanel setonoff(boolean[] status, int numberSwitch, boolean showCheckBox,  boolean[] checkStatus)
	{
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		setCheckStatus = checkStatus;
		isLevel = false;
		
		for(int i=0; i<numberSwitch;i++)
			switchName[i] = String.valueOf(i+1);
		
		setLayout();
		return this;	
	}
	
	/**
	 * Unlike the named scene setter, this one leaves isScene and durationTime at their current
	 * values.
	 */
	public MultiChannelPanel setSceneOnOff(boolean[] status, int numberSwitch, boolean showCheckBox, boolean level, boolean[] checkStatus)
	{
		setSwitchStatus = status;
		numSwitch = numberSwitch;
		this.showCheckBox = showCheckBox;
		switchName = new String[numberSwitch];
		sendLevel = level;
		setCheckStatus = checkStatus;
		isLevel = false;
		
		for(int i=0; i<numberSwitch;i++)
			switchName[i] = String.valueOf(i+1);
		
		setLayout();
		return this;	
	}
	
	/**
	 * Returns a new array holding origin_array followed by add_array. Example: lengths 13 and 26
	 * give 39, with the new record at positions 26 to 38.
	 */
	int[] addArray(int[] add_array, int[] origin_array)
	{
		int array_pos = 0;
		int[] array1 = new int[add_array.length+origin_array.length];
		
		for(array_pos=0; array_pos < origin_array.length ;array_pos++)
			array1[array_pos] = origin_array[array_pos];

		for(array_pos=0; array_pos < add_array.length ;array_pos++)
			array1[array_pos+origin_array.length] = add_array[array_pos];
		
		return array1;
	}
	
	/**
	 * One row per channel, showing the level as a percentage and a progress value in steps of 10.
	 */
	public class SeekbarListAdapter extends ArrayAdapter<String>{
		 private final Context context;	
		 private final String[] switchNumber;
		 private final boolean show;
		 public SeekbarListAdapter(Context context, String[] Number,boolean show)
		 {
		     super(context, R.layout.multi_channel_layout, Number);
		     this.context = context;
		     switchNumber = Number;
		     this.show = show;
		 }
		 @Override
		 public View getView(final int position, View convertView, ViewGroup parent)
		 {
			 // convertView is ignored, so every call inflates a new row and attaches fresh
			 // listeners.
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     final View rowView = inflater.inflate(R.layout.multi_seekbar, parent, false);
	 
		     TextView textView = (TextView)rowView.findViewById(R.id.textView1);
		     final TextView textView12 = (TextView)rowView.findViewById(R.id.textView12);
		     SeekBar seekbar =  (SeekBar)rowView.findViewById(R.id.seekBar);
		    
		    if(setSwitchLevel[position] == 99)
			     setSwitchLevel[position] = 100;
		     
		    textView12.setText(String.valueOf(switchLevel.get(position))+"%");
		    // Integer division: a level of 55 shows 55% and progress 5. Once the slider is moved,
		    // the stored level becomes progress*10, such as 50.
		    seekbar.setProgress(switchLevel.get(position)/10);
	    	// Entries are filled per channel in setLayout, so set(position) below and get(a) in
	    	// sendLevelCmd use the channel position.
		    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					textView12.setText(String.valueOf(progress*10)+"%");
					switchLevel.set(position, progress*10);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				
				}
		    	
		    });
		    
		    textView.setText(switchNumber[position]);
		    
		    return rowView;
		 }
	}
	
	/**
	 * One toggle row per channel. In checkbox mode the label gets a fixed 600px width and a 100px
	 * left margin to make room for the checkbox.
	 */
	public class ToggleButtonListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] switchNumber;
		private final boolean show;

		public ToggleButtonListAdapter(Context context, String[] values,boolean show) {
			super(context, R.layout.multi_channel_layout, values);
			this.context = context;
			this.switchNumber = values;
			this.show = show;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.multi_swbtn, parent, false);

			TextView textView = (TextView) rowView.findViewById(R.id.textView1);
			ToggleButton toggleButton = (ToggleButton) rowView.findViewById(R.id.enable_toggleButton);
			CheckBox selectSW = (CheckBox) rowView.findViewById(R.id.checkBox1);
			

			// checkBoxStatus and switchStatus are filled per channel in setLayout. Rows read them
			// and later code indexes them by position and by channel.
			if(show)
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(600,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(100, 0, 0, 0);
				textView.setLayoutParams(params);
				selectSW.setVisibility(View.VISIBLE);
				if(checkBoxStatus.get(position))
				{
					selectSW.setChecked(true);
				}
				else
					selectSW.setChecked(false);
				
				if(switchStatus.get(position))
				{
					toggleButton.setChecked(true);
				}
				else
				{
					toggleButton.setChecked(false);
				}
			}
			else{
				selectSW.setVisibility(View.GONE);
				if(switchStatus.get(position))
				{
					toggleButton.setChecked(true);
				}
				else
				{
					toggleButton.setChecked(false);
				}
			}
			
			// Writes the selection by position. The scene senders read it by channel index, and
			// the two are the same for these rows.
			selectSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked)
						checkBoxStatus.set(position, true);
					else
						checkBoxStatus.set(position, false);
					
				}
				
			});
			
			// An onClick listener is used rather than a checked-change listener, so the setChecked
			// calls made while binding the row do not write back into switchStatus.
			toggleButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(switchStatus.get(position))
						switchStatus.set(position, false);
					else
						switchStatus.set(position, true);
				}
	        });
			
			textView.setText(switchNumber[position]);
			

			return rowView;
		}
	}
	
	/**
	 * One editable name field per channel. Every edit goes into renameString, which sendRenameCmd
	 * encodes.
	 */
	public class RenameListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] switchNumber;

		public RenameListAdapter(Context context, String[] values) {
			super(context, R.layout.multi_channel_layout, values);
			this.context = context;
			this.switchNumber = values;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.rename_multi, parent, false);

			TextView textView = (TextView) rowView.findViewById(R.id.textView1);
			ClearableEditText editTextView = (ClearableEditText) rowView.findViewById(R.id.editText1);
			
			// 24 is the same number as the UTF-8 byte limit that sendRenameCmd enforces.
			editTextView.setFilters(24);
			editTextView.setTextColorBlack();
			
			// A stored name equal to the channel number is treated like no name, leaving the field
			// empty.
			if(renameString.get(position) != null && !renameString.get(position).equals("") && !renameString.get(position).equals(String.valueOf(position+1)))
				editTextView.setText(renameString.get(position));
			
			textView.setText(switchNumber[position]);
			
			editTextView.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				@Override  
				  public void onTextChanged(CharSequence s, int start, int before,  
				      int count) { 
				  }  
				 
				  @Override  
				  public void beforeTextChanged(CharSequence s, int start, int count,  
				      int after) {  
				      
				  }  
				 
				  @Override  
				  public void afterTextChanged(Editable s) {
					  	  
					  // Each change replaces the entry with a new String, which sendRenameCmd then
					  // treats as changed.
					  renameString.set(position, s.toString());
					  Log.e("Alex","pos = "+position+",String = "+s);
				  }  
			});
			
			return rowView;
		}
	}
}
