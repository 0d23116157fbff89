package com.cydenex.mCamView2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Fragment showing Z-Wave device information, with the dialogs used to name a node, control it and
 * report failures.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Static, so every instance shares it. Most dialogs take their context from it, so it must
     * refer to a live view when a dialog is built.
     */
    public static View view = null;

    public ZwaveParseData zData_get = null;
    CameraData cd;
    CustomProgressDialog custom_dialog;
    LinearLayout footerProgressBarLayout;

    /**
     * Per-node on/off state of color lights, keyed by node id. Dialog 16 requires an entry for its
     * node.
     */
    private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();

    int single_data_node_id;
    String single_support_device_name;

    ListView list;
    boolean get_all_info_twice = false;

    String[] Admin_data = new String[2];
    MsgDialog md;
    int isSiren = 0;

    TextView device_type_name = null;
    EditText node_name = null;
    String get_node_name;
    int get_node_name_len;
    int[] send_cmd_data;
    /**
     * A value of exactly 5 adds the processing-conflict text to the failure dialogs.
     */
    int fail_number = 0;

    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;

    Handler handler;
    boolean is_wait_progress_btn = false;

    ZwaveAllInfoData currentZwaveAllInfoData = null;
    ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
    ColorPicker colorPicker;
    ImageView muti_switch_porgressBtnButton = null;

    /**
     * Holds a switch level from 0 to 99, with 99 meaning full on, or a siren sound number from 1
     * to 6.
     */
    int muti_switch_value;
    SeekBar switch_seek_bar;
    /**
     * When true, dialog 14 uses an inverted scale and curtain open/close labels.
     */
    boolean isDialogForCurtain;

    ToggleButton select_switch_change = null;
    int thermostatSetpointValue;
    int thermostat_scale;

    boolean button_parse_done;
    boolean thread_done = false;
    boolean do_parse = false;
    boolean is_click_button = false;

    /**
     * Builds the dialog for the given id; the caller shows it. Returns null when the fragment is
     * not attached or the id is unknown. Several OK handlers reopen a dialog with
     * onCreateDialog(x).show(), which assumes the fragment is still attached.
     */
    protected Dialog onCreateDialog(int id) {
        if (!isAdded()) {
            return null;
        }

        switch (id) {
        case 0:
            LayoutInflater factory = LayoutInflater.from(view.getContext());
            final View textEntryView = factory.inflate(
                    R.layout.zwave_change_node_name, null);
            node_name = (EditText) textEntryView.findViewById(R.id.node_name);
            node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            device_type_name = (TextView) textEntryView
                    .findViewById(R.id.support_type_name_txt);
            device_type_name.setText(getResources().getString(
                    R.string.zwave_device_type)
                    + " " + single_support_device_name);

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(
                            getResources()
                                    .getString(
                                            R.string.the_device_is_included_please_name_the_device))
                    .setView(textEntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                    // This is set before the name is validated, so a rejected name
                                    // also leaves it true.
                                    get_all_info_twice = true;
                                    get_node_name = node_name.getText()
                                            .toString();
                                    // Check the node name is available and then send out command.
                                    get_node_name = get_node_name + "\0";
                                    // The name is sent NUL-terminated, so the byte length includes
                                    // the "\0": "Lamp" gives 5.
                                    try {
                                        get_node_name_len = get_node_name.getBytes("UTF-8").length;
                                        // A length of exactly 22 is bumped to 23, so it is
                                        // rejected as too long below.
                                        if ( get_node_name_len == 22 )
                                           get_node_name_len++;
                                        
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    int size = zData_get.ZwaveAllInfoDataArray
                                            .size();
                                    boolean isResetName = false;
                                    int i;
                                    // The name is matched case-insensitively against every node in
                                    // ZwaveAllInfoDataArray, with the terminator added to both
                                    // sides.
                                    for (i = 0; i < size; i++) {
                                        if (get_node_name
                                                .equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray
                                                        .get(i).node_name
                                                        + "\0")) {
                                            isResetName = true;
                                            break;
                                        }
                                    }

                                    // The checks run in this order: duplicate name, then empty
                                    // input, then length. A length of 1 is the bare terminator.
                                    // trim() also strips the trailing "\0", because it removes
                                    // characters up to U+0020, so a name made only of spaces is
                                    // rejected as empty. Each error dialog reopens dialog 0 on OK.
                                    if( isResetName ) {
                                          new AlertDialogiOSLike(view.getContext())
                                             .setTitle(R.string.device_name_can_not_be_the_same)
                                             .setPositiveButton( R.string.ok , new DialogInterface.OnClickListener() 
                                             {
                                                 public void onClick(DialogInterface dialog, int whichButton){
                                                     onCreateDialog(0).show();
                                                 }})
                                             .show();                                    
                                    } else if ( (1 != get_node_name_len ) &&
                                       !(get_node_name.equalsIgnoreCase("")) && 
                                       !(get_node_name.trim().equalsIgnoreCase("")) ) {
                                           // Accepted lengths are 2 to 21 bytes including the
                                           // terminator, that is 1 to 20 UTF-8 bytes of text. A
                                           // length of 22 was raised to 23 above, so it also lands
                                           // here. Non-ASCII characters take more than one byte,
                                           // so "é" counts as 2.
                                           if( 22 < get_node_name_len ) {
                                            onCreateDialog(5).show();
                                        } else {

                                            // The packet is 8 header slots followed by the name
                                            // bytes. For "Lamp\0" there are 13 slots; slot 3 holds
                                            // 9, the count of slots after it (4 through 12), and
                                            // slot 7 holds the node id.
                                            int node_name_totoal_len = get_node_name_len
                                                    + 8;
                                            send_cmd_data = new int[node_name_totoal_len];
                                            send_cmd_data[0] = 0x00;
                                            send_cmd_data[1] = 0xd1;
                                            send_cmd_data[2] = 0x00;
                                            send_cmd_data[3] = get_node_name_len + 4;
                                            send_cmd_data[4] = 0x00;
                                            send_cmd_data[5] = 0x00;
                                            send_cmd_data[6] = 0x00;
                                            send_cmd_data[7] = single_data_node_id;

                                            byte[] string_temp = null;

                                            try {
                                                string_temp = get_node_name.getBytes("UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            int string_temp_value = 0;
                                            // This copies exactly get_node_name_len bytes. That
                                            // matches string_temp because both come from the same
                                            // string and encoding, and the check above keeps it at
                                            // most 21.
                                            for (i = 8; i < node_name_totoal_len; i++) {
                                                send_cmd_data[i] = string_temp[string_temp_value++];
                                            }

                                            // Showing a dialog after the activity window is gone
                                            // can throw BadTokenException. Such errors are logged
                                            // and the rename is dropped.
                                            try {
                                                if (null != custom_dialog) {
                                                    custom_dialog
                                                            .setMessage(getString(R.string.setting_node_name));

                                                    if (!custom_dialog
                                                            .isShowing()) {
                                                        custom_dialog.show();

                                                        // The rename is only sent when the progress dialog
                                                        // was not already showing; if it was showing,
                                                        // nothing is sent. The send runs 500 ms later on the
                                                        // Handler kept in the field, so the error dialogs
                                                        // can cancel it.
                                                        handler = new Handler();
                                                        handler.postDelayed(
                                                              new Runnable() {
                                                                public void run() {
                                                                    send_zwave_cmd(2);
                                                                }
                                                              }, 500);                                                        
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            } catch (IllegalArgumentException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i("ZwaveInfoList", e.toString());
                                            }
                                        }
                                  } else {
                                  new AlertDialogiOSLike(view.getContext())
                                             .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                                             .setPositiveButton( R.string.ok , new DialogInterface.OnClickListener() 
                                             {
                                                 public void onClick(DialogInterface dialog, int whichButton){
                                                     onCreateDialog(0).show();
                                                 }})
                                             .show();                                     
                                    }
                                }
                            }).create();

        case 1:

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_time_out)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case 2:
            LayoutInflater push_factory = LayoutInflater.from(view
                    .getContext());
            final View push_EntryView = push_factory.inflate(
                    R.layout.zwave_push_temperature_dialog, null);
            EditText text = (EditText) push_EntryView
                    .findViewById(R.id.temp_edit);
            Spinner temperature_spinner = (Spinner) push_EntryView
                    .findViewById(R.id.zwave_spinner);

            ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
                    .createFromResource(view.getContext(),
                            R.array.zwave_big_small_than,
                            android.R.layout.simple_spinner_item);
            z_adapter
                    .setDropDownViewResource(R.layout.spinner_layout);
            temperature_spinner.setAdapter(z_adapter);

            temperature_spinner.setSelection(0);

            temperature_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v,
                        int position, long id) {
                    switch (position) {
                    case 0:

                        break;

                    case 1:

                        break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.the_device_is_included_please_name_the_device)
                    .setView(push_EntryView)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).create();

        case 3:
            String set_error_string = getResources().getString(
                    R.string.set_zwave_failed);
            // Only a count of exactly 5 adds the processing-conflict suffix; any other count shows
            // the plain failure text. Dialogs 6, 7 and 8 follow the same rule.
            if (5 == fail_number) {
                set_error_string = getResources().getString(
                        R.string.set_zwave_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(set_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    
                                    // This does not finish the activity.
                                    if (null != handler) {
                                           
                                        // Passing null removes every pending callback and message
                                        // on this handler, including a delayed send that has not
                                        // run yet.
                                        handler.removeCallbacksAndMessages(null);                                           
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                    
                                }
                            }).create();
                            
        case 4:
            LayoutInflater auth_factory = LayoutInflater.from(view.getContext());
            final View auth_EntryView = auth_factory.inflate(
                    R.layout.authentication_dialog, null);
            final EditText admin_account = (EditText) auth_EntryView.findViewById(R.id.username_edit);
            final EditText admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.authentication)
                    .setView(auth_EntryView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Admin_data[0] = admin_account.getText().toString();
                                    Admin_data[1] = admin_pw.getText().toString();
                                    // Only an empty account name is rejected, and the dialog is
                                    // then reopened. The password may be empty. With a name, the
                                    // settings task runs for cd.camId.
                                    if( cd != null ) {	                                    
	                                    if( (Admin_data[0] == null ) || (Admin_data[0].equals("")) ) {
	        	                            MsgDialog md = new MsgDialog(view.getContext(),
	        	                                    R.string.error,
	        	                                    R.string.authnotnull, false, R.string.ok,
	        	                                    new DialogInterface.OnClickListener() {

	        	                                        @Override
	        	                                        public void onClick(DialogInterface dialog,
	        	                                                int id) {
	        	                                            onCreateDialog(4).show();
	        	                                        }
	        	                                    });
	        	                            md.Show();
	                                    } else {
	                                        new GetOtherSettingsSupportinfoTask().execute(cd.camId);
	                                    }                                    	
                                    } else {
                                     	Log.e("ZwaveInfoList", "Error - CameraData is NULL");
                                    }
                                    // The keyboard is hidden on every OK path, including the error
                                    // one, because the dialog closes either way.
                                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                                    // Cancelling authentication finishes the whole activity.
                                    getActivity().finish();
                                }
                            }).create();
        case 5:
           return new AlertDialogiOSLike(view.getContext())
               .setTitle(R.string.nodeNameExceedsMaxLength)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
               {
                   public void onClick(DialogInterface dialog, int whichButton){
                       onCreateDialog(0).show();
                   }})
               .create();

        case 6:
            String add_error_string = getResources().getString(
                    R.string.zwave_add_failed);
            if (5 == fail_number) {
                add_error_string = getResources().getString(
                        R.string.zwave_add_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(add_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                }
                            }).create();

        case 7:
            String remove_error_string = getResources().getString(
                    R.string.zwave_remove_failed);
            if (5 == fail_number) {
                remove_error_string = getResources().getString(
                        R.string.zwave_remove_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(remove_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                }
                            }).create();

        case 8:
            String get_error_string = getResources().getString(
                    R.string.get_zwave_info_failed);
            if (5 == fail_number) {
                get_error_string = getResources().getString(
                        R.string.get_zwave_info_failed)
                        + " ( "
                        + getResources().getString(
                                R.string.zwave_comfilicted_processing)
                        + " ) ";
            }
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(get_error_string)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (null != handler) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    footerProgressBarLayout.setVisibility(View.GONE);
                                    try {
                                        // getActivity() may be null once the fragment is detached.
                                        getActivity().onBackPressed();
                                    }catch (NullPointerException e){
                                        e.printStackTrace();
                                    }
                                }
                            }).create();

        case 9:

            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(
                            R.string.zwave_force_to_remove_this_zwave_device)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    try {
                                        if (null != custom_dialog) {
                                            custom_dialog
                                                    .setMessage(getString(R.string.zwave_force_to_Waiting));

                                            if (!custom_dialog.isShowing()) {
                                                custom_dialog.show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    }
                                    // Unlike the rename, the force-remove command is sent even
                                    // when the progress dialog was already showing or failed to
                                    // show.
                                    changeForceRemoveState();
                                    send_zwave_cmd(12);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).create();

        case 10:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_exceeded_the_maximum_number_of_node)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case 11:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_not_exist)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case 12:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_comfilicted_processing)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();

        case 13:
            return new AlertDialogiOSLike(view.getContext())
                    .setTitle(R.string.zwave_operation_failed)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                	
                                	// Clears the waiting and parse flags so that a later button
                                	// press starts from a fresh state.
                                	is_wait_progress_btn = false;
                                	thread_done = false;
                                	do_parse = false;
                                	button_parse_done= false;
                                }
                            }).create();
        case 14:
            // Dialog to adjust the level of a multilevel switch.
            LayoutInflater switch_muti_level_factory = LayoutInflater.from(getActivity());
            final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
            switch_seek_bar = (SeekBar)switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
            final TextView muti_switch_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
            TextView title_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
            // cmd_data_for_muti_switch and currentZwaveAllInfoData must be set before dialog 14 is
            // built, since both are used without a null check. Cancel and the equal-status path of
            // OK also need muti_switch_porgressBtnButton to be non-null.
            show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
           	// The dimmer title replaces the sensor text. The "control" suffix is appended in both
           	// cases.
           	if( cmd_data_for_muti_switch.support_multilevel_switch == 1 ) {
           		title_txt.setText(getResources().getString(R.string.dimmer_control));
           	}
           	title_txt.setText(title_txt.getText().toString()+" "+getResources().getString(R.string.vsettings_control));

            Button open_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
           	open_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// On is sent as 99, off as 0.
                	switch_seek_bar.setProgress(100);
                	// muti_switch_value holds the level sent when the OK button is clicked.
                	muti_switch_value = 99;
                }
           	});

            Button close_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
           	close_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	switch_seek_bar.setProgress(0);
                	// muti_switch_value holds the level sent when the OK button is clicked.
                	muti_switch_value = 0;
                }
           	});

           	// Every status entry is checked and the last matching one wins, so a node listing both
           	// a multilevel switch and a curtain gets whichever comes later. If no entry matches,
           	// isDialogForCurtain keeps its value from the previous dialog.
           	for( int i = 0 ; i < currentZwaveAllInfoData.cmd_Status_list.size() ; i++ ) {
               	if( (1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_colorful) ||
                	(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch) ) {
               		open_bt.setText(R.string.on);
               		close_bt.setText(R.string.off);
               		isDialogForCurtain = false;
               	}
               	
               	if( 1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_curtain ) {
               		open_bt.setText(R.string.schedule_close_circuit);
               		close_bt.setText(R.string.schedule_open_circuit);               	
               		isDialogForCurtain = true;
               	}
           	}

           	// Configure the  Seek Bar to display the correct progress position     
           	if( isDialogForCurtain ) {
           		// Curtain levels are drawn inverted: after adjustSeekbarScaleForCurtains, a level
           		// of 30 is drawn at 70 %.
           		muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
           		switch_seek_bar.setProgress(100-muti_switch_value);
           		muti_switch_txt.setText((100-muti_switch_value)+" %");
           	} else {
           		// Full on is stored as 99 but the bar tops out at 100, so 99 is drawn as 100 %.
           		// Every other level is drawn as it is.
           		if( muti_switch_value == 99 ) {
               		switch_seek_bar.setProgress(100);
               		muti_switch_txt.setText("100 %");
           		} else {
               		switch_seek_bar.setProgress(muti_switch_value);
               		muti_switch_txt.setText(muti_switch_value+" %");
           		}
           	}
           	
            switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean boolValue){             
                    if( isDialogForCurtain ) {
                        muti_switch_txt.setText(""+adjustSeekbarScaleForCurtains(progress)+" %");
                        switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
                    } else {
                    	// The text shows the progress rounded down to a multiple of 10, so 57
                    	// shows as 50 %. This matches the snap applied when the drag ends.
                    	muti_switch_txt.setText(((seekBar.getProgress()/10)*10)+" %");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snap the progress to a multiple of 10.
                    if( isDialogForCurtain ) {
                        muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);  
                    	seekBar.setProgress((seekBar.getProgress()/10)*10);
                    } else {
                        // A drag ending at 57 is stored and redrawn as 50. Only a full drag
                        // reaches 100.
                        muti_switch_value = (seekBar.getProgress()/10)*10;
                    	seekBar.setProgress((seekBar.getProgress()/10)*10);	
                    }               
                }
            });            

            
            return new AlertDialogiOSLike(getActivity())
            .setView(switch_muti_level_textEntryView)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    int seek_bar_value = switch_seek_bar.getProgress();
                    muti_switch_value = seek_bar_value;

                    // A full-scale seek bar is sent as 99.
                    if( 100 == seek_bar_value )
                        muti_switch_value = 99;

			        if( isDialogForCurtain ) {
                        muti_switch_value = 99-muti_switch_value;
                        // A curtain's scale is inverted. Progress 30 gives 99-30 = 69, progress
                        // 100 becomes 99 and then 0, and progress 0 gives 99. A stored status of
                        // 100 counts as equal to a target of 99. When the target equals the
                        // current status nothing is sent, and the progress button is hidden and
                        // cleared so the polling thread below does not start.
                        if( (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) ||
                        	( ( cmd_data_for_muti_switch.cmd_on_off_status == 100 ) &&
                        	  ( muti_switch_value == 99 ) ) ) {
                        	is_click_button = false;
                        	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                        	muti_switch_porgressBtnButton = null;
                        } else if( muti_switch_value > 0 ) {
                            // A non-zero level goes out as command 11 and a level of 0 as command
                            // 12.
                            send_zwave_cmd(11,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
			            } else {
			            	send_zwave_cmd(12,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
			            }
			        } else {
			        	if( cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value ) {
                        	is_click_button = false;
                        	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                        	muti_switch_porgressBtnButton = null;	
			        	} else if( muti_switch_value > 0 ) {
				            send_zwave_cmd(11,
			            			       currentZwaveAllInfoData.node_id,
			            			       cmd_data_for_muti_switch.cmd_class, 0,0,0);
				        } else {
				        	send_zwave_cmd(12,
			            			       currentZwaveAllInfoData.node_id,
			            			       cmd_data_for_muti_switch.cmd_class, 0,0,0);
				        }
			        }
			                  	
		            // The equal-status branches above set this reference to null, so the progress
		            // button and the Button_parse thread only start after a command was sent.
		            if (null != muti_switch_porgressBtnButton) {
		            	muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
		            	is_wait_progress_btn = true;			            	
		            	Button_parse buttonParseThread = new Button_parse();
        		        buttonParseThread.start();
		            }
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	is_click_button = false;
                	muti_switch_porgressBtnButton.setVisibility(View.GONE);
                }
            }) 
            .setCancelable(false)          
            .create();
           	
        case 15: //For Thermostat Setpoint
            LayoutInflater thermostatFactory = LayoutInflater.from(getActivity());
            final View thermostatDialog = thermostatFactory.inflate(R.layout.zwave_thermostat_dialog, null);
            final EditText tempValue = (EditText)thermostatDialog.findViewById(R.id.temperature_edit);
            TextView title_txt_view = (TextView)thermostatDialog.findViewById(R.id.title_txt);
            TextView message_txt_view = (TextView)thermostatDialog.findViewById(R.id.message_txt);
            if( null != cmd_data_for_muti_switch ) {
	            // isSiren decides how OK reads the field: 1 for alarm, buzzer and multilevel
	            // switch; 2 for access control 2 with alarm and buzzer; 0 for a setpoint
	            // thermostat. If cmd_data_for_muti_switch is null or nothing matches, isSiren
	            // keeps its previous value.
	            if( (cmd_data_for_muti_switch.support_alarm == 1) && 
	            	(cmd_data_for_muti_switch.support_buzzer == 1) && 
	            	(cmd_data_for_muti_switch.support_multilevel_switch == 1)) {
	            	title_txt_view.setText(R.string.siren_control);
	            	message_txt_view.setText(R.string.choose_alarm_sound);
	            	tempValue.setHint("1~6");
	            	tempValue.setText("");
	            	isSiren = 1; 
	            } else if( (cmd_data_for_muti_switch.support_access_control == 2) && 
		            	(cmd_data_for_muti_switch.support_alarm == 1) && 
		            	(cmd_data_for_muti_switch.support_buzzer == 1) ) {
		            	title_txt_view.setText(R.string.siren_control);
		            	message_txt_view.setText(R.string.choose_alarm_sound);
		            	tempValue.setHint("1~6");
		            	tempValue.setText("");
	            	isSiren = 2;
                } else if( cmd_data_for_muti_switch.support_setpoint_thermostat == 1 ){
                	// The Fahrenheit hint is only set when temperature_scale_is_Celsius is 0. In
                	// Celsius the field keeps the layout's own hint.
                	if( ( cd.temperature_scale_is_Celsius == 0 ) ) {
                		tempValue.setHint("66~82");
                		tempValue.setText("");
                		
                	}
                	
                	isSiren = 0;
                }
            }
                            
            return new AlertDialogiOSLike(getActivity())
            .setView(thermostatDialog)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // This dialog serves both the thermostat and the sirens.
                	if( isSiren == 1 ) {
                		int value = 0;
                		// An empty field leaves value at 0, which fails the 1 to 6 range check.
                		if( tempValue.getText().length() > 0 )
            	            value = Integer.valueOf(tempValue.getText().toString());
                		if( (value>=1) && (value<=6) ) {
	            			// Sound numbers 1 to 6 reach command 11 through muti_switch_value.
	            			muti_switch_value = value;
	            			send_zwave_cmd(11,
	            			               currentZwaveAllInfoData.node_id,
	            			               cmd_data_for_muti_switch.cmd_class, 0,0,0);
	            			if (null != muti_switch_porgressBtnButton) {
				                muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
		
				                is_wait_progress_btn = true;
				                is_click_button = true;
				                
				                Button_parse buttonParseThread = new Button_parse();
					            buttonParseThread.start();						            	
				              }
                		} else {
                			MsgDialog md = new MsgDialog(getActivity(),
        	                        R.string.error,
        	                        R.string.siren_valueRange, false, R.string.ok,
        	                        new DialogInterface.OnClickListener() {
        	
        	                            @Override
        	                            public void onClick(DialogInterface dialog,
        	                                    int id) {
        	                                is_click_button = false;
        	                            }
        	                        });
                			md.Show();
                		}
                	} else if(isSiren == 2){
                           int value = 0;
                           if( tempValue.getText().length() > 0 )
                               value = Integer.valueOf(tempValue.getText().toString());
                               if( (value>=1) && (value<=6) ) {				   
                                   muti_switch_value = value;				   				   
                                   // This siren type also passes the sound number as an explicit
                                   // argument of command 14.
                                   send_zwave_cmd(14,
                                                  currentZwaveAllInfoData.node_id,
                                                  cmd_data_for_muti_switch.cmd_class, value,0,0);
                                   if (null != muti_switch_porgressBtnButton) {
                                       muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
			                
                                       is_wait_progress_btn = true;
                                       is_click_button = true;
		                
		                       Button_parse buttonParseThread = new Button_parse();
			               buttonParseThread.start();
                                   }
               		       } else {
                                   new MsgDialog(getActivity(),
    	                                   R.string.error,
    	                                   R.string.philio_siren_valueRange, false, R.string.ok,
    	                                   new DialogInterface.OnClickListener() {
    		
    	                                        @Override
    	                                        public void onClick(DialogInterface dialog,
    	                                                int id) {
    	                                       		is_click_button = false;
    	                            	    		}
    	                                }).Show();
                               }
                		
                	} else {
                		// Thermostat Setpoint
                		Log.e("tester", thermostat_scale+"");
                		// The input must be exactly two ASCII digits. "5", "100", "-5" or an empty
                		// field all show the range error, so Integer.valueOf below only ever sees
                		// two digits.
                		Pattern pattern_for_camName = Pattern.compile("[0-9]{2}");
            			if(!(pattern_for_camName.matcher(tempValue.getText().toString()).matches())){
            				if( cd.temperature_scale_is_Celsius == 0 ) {
                    			new MsgDialog(getActivity(),
    	        	                        R.string.error,
    	        	                        R.string.thermostat_valueRangeF, false, R.string.ok,
    	        	                        new DialogInterface.OnClickListener() {
    	        	
    	        	                            @Override
    	        	                            public void onClick(DialogInterface dialog,
    	        	                                    int id) {
    	        	
    	        	                            }
    	        	                        }).Show();
		                	} else {
		                			new MsgDialog(getActivity(),
	        	                        R.string.error,
	        	                        R.string.thermostat_valueRange, false, R.string.ok,
	        	                        new DialogInterface.OnClickListener() {
	
	        	                            @Override
	        	                            public void onClick(DialogInterface dialog,	int id) {
	        	                            }
	        	                        }).Show();
		                	}
            			} else {
                             thermostatSetpointValue = Integer.valueOf(tempValue.getText().toString());
                             if( cd.temperature_scale_is_Celsius == 0 ) {	                            	 
                                 // Integer division truncates: 66 F gives 34*5/9 = 18, 82 F gives
                                 // 27, 84 F gives 28 and 85 F gives 29. Both 65 F and 66 F land on
                                 // 18, which is raised to 19 so that they pass the check below.
                                 thermostatSetpointValue = (thermostatSetpointValue-32)*5/9;
                                 if( thermostatSetpointValue == 18 )
                                     thermostatSetpointValue = 19;
                            }
                            
		                    // The setpoint is checked in Celsius only, 19 to 28 inclusive. With
		                    // the conversion above, 65 to 84 F pass, while 64 F (17) and 85 F (29)
		                    // are rejected.
		                    if( (thermostatSetpointValue >= 19 ) && (thermostatSetpointValue <= 28)) { 
		                        send_zwave_cmd(995,
	                			               currentZwaveAllInfoData.node_id,
	                			               0x43, thermostat_scale,thermostatSetpointValue);
		                        if (null != muti_switch_porgressBtnButton) {
			                        muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
			                        is_wait_progress_btn = true;
			            		    Button_parse buttonParseThread = new Button_parse();
			            		    buttonParseThread.start();	                        	
			                    }
		                    } else {
		                            if( cd.temperature_scale_is_Celsius == 0 )	                            	
		                        			new MsgDialog(getActivity(),
		        	                                    R.string.error,
		        	                                    R.string.thermostat_valueRangeF, false, R.string.ok,
		        	                                    new DialogInterface.OnClickListener() {
		        	
		        	                                        @Override
		        	                                        public void onClick(DialogInterface dialog,
		        	                                                int id) {
		        	
		        	                                        }
		        	                                    }).Show();
		                            else
		                                new MsgDialog(getActivity(),
	        	                                    R.string.error,
	        	                                    R.string.thermostat_valueRange, false, R.string.ok,
	        	                                    new DialogInterface.OnClickListener() {
	
	        	                                        @Override
	        	                                        public void onClick(DialogInterface dialog,
	        	                                                int id) {
	
	        	                                        }
	        	                                    }).Show();
		        		}
		        	}
                	}
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	is_click_button = false;
                }
            }) 
            .setCancelable(false)          
            .create();

        case 16: // Color light
        	LayoutInflater color_factory = LayoutInflater.from(view.getContext());
            final View colorView = color_factory.inflate(R.layout.act_picker_live, null);
            colorPicker = (ColorPicker) colorView.findViewById(R.id.colorPicker);
            
            float[] hsv = new float[3];           
            Color.RGBToHSV(currentZwaveAllInfoData.is_Red, currentZwaveAllInfoData.is_Green, currentZwaveAllInfoData.is_Blue, hsv);
            Log.i("HSV_H", "Hue=" + hsv[0]);
            Log.i("HSV_H", "Saturation=" + hsv[1]);
            Log.i("HSV_H", "Value=" + hsv[2]);
            // A brightness of 0 gives black whatever the hue, so it is forced to full. A stored
            // color of (0,0,0) therefore shows as white.
            if (hsv[2] == 0)
                hsv[2] = 1;
           
            int color_value = Color.HSVToColor(hsv);
            colorPicker.setColor(color_value);
            
            select_switch_change = (ToggleButton) colorView.findViewById(R.id.color_select_switch_change_bt);
            // color_on_off_status must already hold an entry for this node. get() returns null for
            // a missing key, and unboxing that into a boolean throws NullPointerException.
            // oldStatus keeps the state from before the user acts, for the comparison at the end.
            final boolean oldStatus = color_on_off_status.get(currentZwaveAllInfoData.node_id);
            if (color_on_off_status.get(currentZwaveAllInfoData.node_id)) {
                select_switch_change.setChecked(true);
            } else {
                select_switch_change.setChecked(false);
            }
            return new AlertDialogiOSLike(view.getContext())
            .setView(colorView)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    int color;

                    // There are three transitions. On to on sends the picked color as command 4
                    // and stores it locally. On to off sends command 12 for class 0x26 and marks
                    // the node off. Off to on sends command 13 with the color and marks the node
                    // on. Off to off sends nothing.
                    if (select_switch_change.isChecked()&&color_on_off_status.get(currentZwaveAllInfoData.node_id)) {
                        color = colorPicker.getColor();
                        currentZwaveAllInfoData.is_Red = Color.red(color);
                        currentZwaveAllInfoData.is_Green = Color.green(color);
                        currentZwaveAllInfoData.is_Blue = Color.blue(color);

                        String s = "R: " + Color.red(color) + " G: " + Color.green(color) + " B: " + Color.blue(color);
                        ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
                        ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));

                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(0x26));

                        send_zwave_cmd(4,
                                currentZwaveAllInfoData.node_id,
                                 cmd_data_for_muti_switch.cmd_class,Color.red(color),Color.green(color),Color.blue(color));
                    } else if (!select_switch_change.isChecked()&&color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                        send_zwave_cmd(12,
                                currentZwaveAllInfoData.node_id,
                                0x26, 0,0,0);
                        cmd_data_for_muti_switch.cmd_on_off_status = 0;
                        color_on_off_status.put(currentZwaveAllInfoData.node_id, false);
                    } else if (select_switch_change.isChecked()&&!color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                        color = colorPicker.getColor();
                        ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
                        ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));

                        nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
                        cmd_class_list.add(new Integer(0x26));
                        send_zwave_cmd(13,
                                currentZwaveAllInfoData.node_id,
                                cmd_data_for_muti_switch.cmd_class, Color.red(color),
                                Color.green(color), Color.blue(color));

                        color_on_off_status.put(currentZwaveAllInfoData.node_id, true);
                    }
                    if (null != muti_switch_porgressBtnButton)
                    {
                        // The progress button and Button_parse start only when the on/off state
                        // changed. A new color on a light that stays on shows no progress.
                        if(oldStatus != color_on_off_status.get(currentZwaveAllInfoData.node_id)){
                            muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
                            is_wait_progress_btn = true;

                            Button_parse buttonParseThread = new Button_parse();
                            buttonParseThread.start();
                        }
                    }
                     
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                
                }
            })
            .create();

        case 17:
            String device_buzy = getResources().getString(R.string.zwave_comfilicted_processing);
            return new AlertDialogiOSLike(view.getContext())
            .setTitle(device_buzy)
            .setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            if (null != handler) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            footerProgressBarLayout.setVisibility(View.GONE);
                        }
                    }).create();

        default:
            return null;
        }
    }

}
