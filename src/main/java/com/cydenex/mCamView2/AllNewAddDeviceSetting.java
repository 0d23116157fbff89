package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 0 asks about the camera, page 1 shows the brand's setup steps and page 2 is the failure
 * page; those indices come from the order of viewList. Swiping is turned off, so every page change
 * is made by code through setCurrentItem. As the page listener, the activity updates the step
 * label and the cancel button in onPageSelected.
 */
public class AllNewAddDeviceSetting extends Activity implements ViewPager.OnPageChangeListener {
    final static String _TAG = "AddDeviceCustom";

    ViewPagerListen mViewPager;
    /**
     * Built and shown by the device "yes" button. It is dismissed by the 75-second timer, by the
     * onPostExecute of any finished task, or by its own cancel button; the button is its only way
     * out for the user, because the dialog is not cancelable.
     */
    public AlertDialog alertDialogWaiting;

    /**
     * After onCreate, view1, view2 and view3 refer to the same three inflated pages as v1, v2 and
     * v3.
     */
    View v1,v2,v3;
    View view1,view2,view3;
    List<View> viewList;

    /**
     * Set to true by the exit paths before they close the socket, so the null reply of the
     * interrupted task shows no failure dialog. Only the retry button on the failure page sets it
     * back to false.
     */
    private boolean isCancel;
    /**
     * Holds the 75-second time-out post and the 500 ms rename post. The field is replaced by new
     * instances, and removeCallbacksAndMessages(null) only clears posts made on the instance the
     * field holds at that moment.
     */
    Handler handler;

    CameraData cd;
    TextView deviceStep;
    TextView edit;
    Button cancel;
    /**
     * The command most recently passed to send_zwave_cmd. Each task copies it when constructed, so
     * a later command cannot change what an earlier task reports.
     */
    int send_zwave_type;
    /**
     * Becomes true at the start of a task's background work, and no shown code sets it back. Once
     * any task has started, the 75-second timer therefore acts when it fires.
     */
    boolean is_setting=false;
    /**
     * Payload sent under tag 0xf9. It points either at one of the constant arrays below or at the
     * buffer the naming dialog builds for command 2.
     */
    int[] send_cmd_data;
    /**
     * Device-class flags filled by parseGenericType: -1 means not matched and 1 means matched. All
     * of them are reset to -1 at the start of each call, so they only describe the last parsed
     * type-211 record.
     */
    int support_satellite_receiver=-1,support_door_bell=-1,support_display_device=-1,support_door_lock=-1,
            support_remote_control=-1,support_meter=-1,support_power_meter=-1,support_meter_pulse=-1,
            support_non_interoperable=-1,support_repeater_slave=-1,support_security_panel=-1,
            support_energy_production=-1,support_sensor=-1,support_smoke_sensor=-1,
            sensor_binary=-1,routing_sensor_binary=-1,
            support_central_controller=-1,support_scene_controller=-1,support_installer_tool=-1,support_set_top_box=-1,
            support_sub_system_controller=-1,support_tv_device=-1,support_gateway_device=-1,
            support_power_switch_on_off=-1,support_binary_scene_switch=-1,support_power_strip_device=-1,
            support_siren_device=-1,support_open_close=-1,support_color_tunable_binary=-1,
            support_motor_control=-1,support_light_dimmer=-1,support_multilevel_scene_switch=-1,support_fan_switch=-1,
            support_color_tunable_multilevel=-1,support_remote_switch=-1,support_toggle_switch=-1,support_thermostat=-1,
            support_residential_HRV=-1,support_window_covering=-1,support_zip=-1,support_wall_controller=-1,
            support_secure_extender=-1,support_general_appliance=-1,support_kitchen_applance=-1,support_laundry_applance=-1;
    /**
     * Group flags set alongside the specific flags. They are copied onto each ZwaveAllInfoData
     * record built from a type-211 block.
     */
    int support_notification_type=-1,support_switch_type=-1,support_sensor_type=-1;
    /**
     * Display name set by parseSingleGenericType and shown in the naming dialog. When a device
     * class has no matching case, it keeps the name from the previous node.
     */
    String single_support_device_name;
    /**
     * Filled once per command entry while a type-211 block is parsed, so after parsing they hold
     * only the last entry's values.
     */
    public int single_cmdLen,single_cmd_class,single_cmd,single_Parameters_single;
    public byte[] single_Parameters;
    /**
     * Starts as the shared node list and is used for the duplicate-name check. The reply to
     * command 5 replaces it, and the reply to 51 is appended to it before it is published back to
     * shareData.
     */
    public ZwaveParseData zData_get;
    /**
     * Node fields from the most recent type-200 or type-211 block. single_data_node_id goes into
     * the rename payload, and single_data_node_name_have_data decides whether the naming dialog
     * opens.
     */
    int single_data_node_index,single_data_capability,single_data_security,single_data_reserved,single_data_basic
            ,single_data_generic,single_data_specific,single_data_node_id,single_data_node_name_have_data,
            single_data_num_cmds;
    String single_data_node_name;
    /**
     * Both are assigned each time the naming dialog is built. They stay null until then, which is
     * why the parser checks device_type_name before updating the label.
     */
    EditText node_name = null;
    TextView device_type_name = null;
    /**
     * The typed name with a NUL appended. The length counts its UTF-8 bytes including that
     * terminator, so "Door" gives 5.
     */
    String get_node_name;
    int get_node_name_len;
    /**
     * Record built from the last type-211 block, carrying the class flags and one command-status
     * object per command entry.
     */
    ZwaveAllInfoData zd;
    /**
     * Progress dialog created once in onCreate. It is shown when a rename is submitted and
     * dismissed 100 ms after the command-51 reply, just before the activity finishes.
     */
    CustomProgressDialog custom_dialog;
    /**
     * Sent as tag 1 in every request packet.
     */
    int[] channel_number = {0,0};
    /**
     * Constant payloads for commands 0, 88, 5 and 51. GET_ALL_NODES_INFO_DATA_new is two
     * eight-entry blocks back to back. The rename payload built in onCreateDialog has the same
     * eight-entry head, with index 3 set to the name length plus 4 and index 7 set to the node id.
     */
    int[] ADD_NODE_DATA = { 0, 200, 0x00,0x04,0,0,0, 1 };
    /**
     * send_zwave_cmd points req_type at req_set_type or req_get_type itself rather than at a copy,
     * and the array is sent under tag 0xf8. The two arrays differ only in their first entry.
     */
    int[] req_set_type = { 1,  0, 0, 0, 0 };
    int[] req_get_type = { 0,  0, 0, 0, 0 };
    int[] req_type = { 0, 0, 0, 0, 0 };
    /**
     * Identical to ADD_NODE_DATA except for its last entry, which is 0 here and 1 there.
     */
    int[] STOP_ADD_NODE_DATA=  { 0, 200, 0x00, 0x04, 0, 0, 0, 0 };
    int[] GET_ALL_NODES_INFO_DATA_new=
            { 0, 207, 0, 4, 0, 0, 0, 0, 0, 205, 0, 4, 0, 0, 0, 0 };
    int[] GET_SECOND_NODE_ALL_INFO={ 0,240,0,4,0,0,0,0 };
    /**
     * These ids are passed straight to onCreateDialog rather than to showDialog. The activity
     * therefore caches nothing, and every call builds a new dialog.
     */
    private static final int Authentication_dialog = 4;
    private static final int Time_Out = 1;
    /**
     * Process-wide holder. Its deviceData is read in onCreate and replaced after the command-51
     * reply.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Account and password copied from cd in onCreate. send_zwave_cmd writes them back into cd
     * before each request, and the packet carries them under tags 14 and 15.
     */
    String[] Admin_data = new String[2];
    private static final int Change_NODE_NAME = 0,SET_PUSH_NODE_DIALOG = 2,SETTING_FAILED_DIALOG = 3,
            MODIFY_NODE_NAME_DIALOG = 5,ADD_FAILED_DIALOG = 6,REMOVE_FAILED_DIALOG = 7,GETTING_FAILED_DIALOG = 8,
            FORCE_TO_REMOVE_DEVICE_DIALOG = 9,ADD_NODE_MAX_ERROR = 10,NODE_NOT_EXIST_ERROR = 11,
            CONFILICTED_PROCESSING = 12,OPERATION_FAILED = 13;
    /**
     * Last failure code passed to selete_show_dialog_type. The failure dialogs read it when they
     * are built, and a value of 5 switches their title to the busy or conflict text.
     */
    int fail_number=0;
    /**
     * Socket of the task currently waiting for a reply. It is written on the background thread and
     * closed from the UI thread through closeSock, which makes a blocked receive fail at once
     * instead of waiting out the 74-second time-out.
     */
    private DatagramSocket sock = null;

    /**
     * Reads the shared socket once, so a concurrent clear cannot leave a null between check and
     * close.
     */
    private void closeSock() {
        DatagramSocket s = sock;
        if (s != null) {
            s.close();
        }
    }
    private static final String UTF8 = "UTF-8";
    /**
     * Taken from the launching intent's extras. They choose the page-1 layout, form the resource
     * names of the step image and text, and are passed on to the remove-device screen.
     */
    private String selectBrand;
    private String drawableName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_add_device);
        ControlProcess.getInstance().addActivity(AllNewAddDeviceSetting.this);
        custom_dialog = CustomProgressDialog.createDialog(this,"");

        final Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            selectBrand = bundle.getString("selectBrand");
            drawableName=bundle.getString("drawableName");
            Log.e("PageTrace","selectBrand = "+selectBrand+"  drawableName = "+drawableName);
        }
        zData_get = shareData.deviceData;
        // The camera data comes from a static field of another activity, so that field has to be
        // set before this activity starts; its account and password are read on the next line.
        cd = NewHomeMainPage.cd;
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        deviceStep=(TextView)findViewById(R.id.add_device_step);
        getLayoutInflater();
        LayoutInflater mInflater = LayoutInflater.from(this);
        v1=mInflater.inflate(R.layout.new_add_device_camera,null);
        // An empty brand or drawable name selects the generic instruction layout; otherwise the
        // brand layout is used, and its image and text are looked up further down.
        if (selectBrand.equals("")||drawableName.equals(""))
            v2=mInflater.inflate(R.layout.new_add_device_model_other,null);
        else
            v2=mInflater.inflate(R.layout.new_add_device_model,null);
        v3=mInflater.inflate(R.layout.new_add_device_fail,null);
        // The add order fixes the page indices used everywhere else: 0 camera, 1 device steps, 2
        // failure.
        viewList = new ArrayList<View>();
        viewList.add(v1);
        viewList.add(v2);
        viewList.add(v3);
        view1=viewList.get(0);
        view2=viewList.get(1);
        view3=viewList.get(2);
        mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
        mViewPager.setCurrentItem(0);
        mViewPager.setScrollble(false);
        // Command 0 is sent and the 75-second timer starts as soon as the activity is created,
        // before the user answers page 0.
        startAddDevice();
        cancel=(Button)findViewById(R.id.cancel);
        // Behaviour depends on the page. On page 0 or 2 the button stops and finishes; on page 1
        // nothing happens, and the button is hidden there anyway. onBackPressed routes the Back
        // key through this same listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mViewPager.getCurrentItem() != 0){
                    if(mViewPager.getCurrentItem() == 2){
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        // Set before the stop command is sent. The interrupted task's
                        // onPostExecute then gets a null reply, and this flag keeps it from
                        // showing a failure dialog.
                        isCancel=true;
                        closeSock();
                        // Closing the socket first matters because AsyncTask.execute runs tasks
                        // one after another by default. Without it, the stop task would queue
                        // behind a receive that could block for up to 74 seconds.
                        send_zwave_cmd(88);	//back, send stop command
                        // The stop task keeps running after finish; its onPostExecute only logs
                        // for command 88.
                        finish();
                    }else if(mViewPager.getCurrentItem() != 1){
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
                    }
                }else{
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    isCancel=true;
                    closeSock();
                    send_zwave_cmd(88);	//back, send stop command
                    finish();
                }
            }
        });
        Button CameraNo = (Button) view1.findViewById(R.id.add_camera_no);
        Button CameraYes = (Button) view1.findViewById(R.id.add_camera_yes);
        // The page-0 "no" answer sets isCancel and then calls noSoundFinish, which on page 0
        // closes the socket, sends the stop command and finishes.
        CameraNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                isCancel=true;
                noSoundFinish();
            }
        });

        // Only moves to the instruction page. The add request from onCreate is already waiting for
        // its reply.
        CameraYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        Button deviceNo = (Button) view2.findViewById(R.id.add_device_no);
        Button deviceYes = (Button) view2.findViewById(R.id.add_device_yes);
        // Shows the failure page and stops the pending add. isCancel stays true until the retry
        // button resets it, so the interrupted task's null reply shows no dialog.
        deviceNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                isCancel=true;
                mViewPager.setCurrentItem(2);
                closeSock();
                send_zwave_cmd(88);	//send stop command
            }
        });

        // Shows a waiting dialog with an animated image while the add request from onCreate is
        // still pending. The next onPostExecute, the 75-second timer or the dialog's cancel button
        // closes it.
        deviceYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View textEntryView = LayoutInflater.from(AllNewAddDeviceSetting.this).inflate(
                        R.layout.zwave_add_loading, null);
                ImageView node_img = (ImageView)textEntryView.findViewById(R.id.node_img);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AllNewAddDeviceSetting.this);
                node_img.setImageResource(R.anim.anim_adddevice_waiting);
                // Assumes the animation resource set just above yields an AnimationDrawable, since
                // the cast would fail otherwise.
                AnimationDrawable Animation = (AnimationDrawable) node_img.getDrawable();
                if (!Animation.isRunning())
                    Animation.start();

                TextView customTitleView = new TextView(AllNewAddDeviceSetting.this);
                customTitleView.setText(getResources().getString(R.string.new_add_wifi_connecting_title));
                customTitleView.setPadding(10, 10, 10, 10);
                customTitleView.setGravity(Gravity.CENTER);
                customTitleView.setTextSize(26);
                customTitleView.setTextColor(Color.WHITE);
                dialogBuilder.setCustomTitle(customTitleView)
                        .setMessage(getResources().getString(R.string.add_device_connecting_msg1))
                        .setView(textEntryView)
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (handler != null)
                                    handler.removeCallbacksAndMessages(null);
                                isCancel=true;
                                closeSock();
                                send_zwave_cmd(88);	//cancel, send stop command
                                // R.id.back is used as the result code so that the caller can tell
                                // this exit apart from RESULT_OK.
                                setResult(R.id.back);
                                finish();
                            }
                        });
                alertDialogWaiting = dialogBuilder.create();
                alertDialogWaiting.setCancelable(false);
                alertDialogWaiting.show();
            }
        });

        TextView deviceStepStr = (TextView) view2.findViewById(R.id.device_step_str);
        ImageView deviceStepImg = (ImageView) view2.findViewById(R.id.device_step_img);
        // Both lookups build names such as brand "abc" with drawable "x1" giving abc_x1_stepimg
        // and abc_x1_seq. A missing string makes setText look up id 0, which throws
        // Resources.NotFoundException; the catch logs it, and the page keeps its layout content.
        try{
            int imgId = getResources().getIdentifier(selectBrand+"_"+drawableName+"_stepimg", "drawable",getPackageName());
            deviceStepImg.setImageResource(imgId);
        }catch (Resources.NotFoundException e){
            Log.e("AddDeviceCustom", "您沒有這個array,快點補>.<");
            e.printStackTrace();
        }
        try {
            int imgId = getResources().getIdentifier(selectBrand+"_"+drawableName+"_seq", "string",getPackageName());
            deviceStepStr.setText(imgId);
        } catch (Resources.NotFoundException e) {
            Log.e("AddDeviceCustom", "您沒有這個array,快點補!!QQ");
            e.printStackTrace();
        }

        Button add_fail_try = (Button)view3.findViewById(R.id.add_fail_try);
        Button add_fail_cancel = (Button)view3.findViewById(R.id.add_fail_cancel);
        // Starts over from page 0: it clears isCancel, so failures are reported again, and
        // startAddDevice sends command 0 and restarts the timer.
        add_fail_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
                isCancel=false;
                startAddDevice();
            }
        });

        // Returns R.id.back to the caller, clears the timer, queues the stop command and finishes.
        add_fail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(R.id.back);
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                send_zwave_cmd(88);	//send stop command
                finish();
            }
        });


        // Appends the failure page's link text, made clickable over its full length. Clicking it
        // opens the remove-device screen, and onActivityResult handles what that screen returns.
        TextView tv_removeDevice=(TextView)view3.findViewById(R.id.tv_removeDevice);
        String str=getResources().getString(R.string.add_device_failed_msg4);
        SpannableString spStr = new SpannableString(str);
        ClickableSpan clickSpan = new CustomizedClickableSpan(str);
        spStr.setSpan(clickSpan, 0, str.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_removeDevice.append(spStr);
        tv_removeDevice.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Clears any earlier timer so that only one is pending, then sends command 0 and posts a new
     * 75-second check. The socket time-out is 74 seconds, so a silent service normally produces a
     * null reply first. That reply's onPostExecute clears this post, shows the time-out dialog
     * through code 3 and sends the stop command, which leaves the timer as a fallback.
     */
    private void startAddDevice(){
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        send_zwave_cmd(0);
        handler = new Handler();
        // The Handler is created on the UI thread, so the delayed check runs there and may show
        // dialogs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(is_setting){
                    onCreateDialog(Time_Out).show();
                    if(alertDialogWaiting != null && alertDialogWaiting.isShowing()){
                        alertDialogWaiting.dismiss();
                    }
                    send_zwave_cmd(88);	//time out, send stop command
                }
            }
        }, 75*1000);
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("PageTrace","onPageSelected = "+position);
        switch (position) {
            case 0:
                cancel.setVisibility(View.VISIBLE);
                deviceStep.setVisibility(View.VISIBLE);
                deviceStep.setText(getResources().getString(R.string.Step_1_2));
                break;
            case 1:
                cancel.setVisibility(View.INVISIBLE);
                deviceStep.setVisibility(View.VISIBLE);
                deviceStep.setText(getResources().getString(R.string.Step_2_2));
                break;
            case 2:
                cancel.setVisibility(View.INVISIBLE);
                deviceStep.setVisibility(View.INVISIBLE);
                deviceStep.setText(getResources().getString(R.string.Step_1_2));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i(_TAG, "onPageScrollStateChanged");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Log.i(_TAG, "onPageScrollStateChanged");
    }

    @Override
    public void onBackPressed() {
        cancel.performClick();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case Change_NODE_NAME:
                // Rebinding node_name and device_type_name here lets a later parse of node data
                // update the dialog currently on screen.
                View textEntryView = LayoutInflater.from(this).inflate(R.layout.zwave_change_node_name,null);
                node_name = (EditText) textEntryView.findViewById(R.id.node_name);
                node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView)textEntryView.findViewById(R.id.support_type_name_txt);
                device_type_name.setText(getResources().getString(R.string.zwave_device_type)+" "+single_support_device_name);
                dialog = new AlertDialogiOSLike(this)
                        .setTitle(
                                getResources().getString(
                                        R.string.the_device_is_included_please_name_the_device))
                        .setView(textEntryView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The NUL goes into both the byte count and the sent
                                        // bytes. For example, "門" becomes three UTF-8 bytes plus
                                        // one, which gives a length of 4.
                                        get_node_name = node_name.getText().toString();
                                        boolean isResetName = false;
                                        get_node_name = get_node_name + "\0";
                                        try {
                                            get_node_name_len = get_node_name.getBytes(UTF8).length;
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        // Case-insensitive comparison against every node in
                                        // zData_get, with the same NUL appended to the stored
                                        // name. A match shows an alert whose OK reopens this
                                        // dialog.
                                        for(int xx=0;xx<zData_get.ZwaveAllInfoDataArray.size();xx++){
                                            if(get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(xx).node_name+"\0")){
                                                isResetName = true;
                                                break;
                                            }
                                        }
                                        if(isResetName){
                                            new AlertDialogiOSLike(AllNewAddDeviceSetting.this)
                                                    .setCancelable(false)
                                                    .setTitle(R.string.device_name_can_not_be_the_same).setPositiveButton( R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int whichButton) {
                                                            onCreateDialog(Change_NODE_NAME).show();
                                                        }
                                                    }).show();
                                        }else if ((1 == get_node_name_len) || get_node_name.equalsIgnoreCase("")
                                                || get_node_name.trim().equalsIgnoreCase("")){
                                            new AlertDialogiOSLike(AllNewAddDeviceSetting.this)
                                                    .setCancelable(false)
                                                    .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name).setPositiveButton( R.string.ok,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog, int whichButton) {
                                                                    onCreateDialog(Change_NODE_NAME).show();
                                                                }
                                                            }).show();
                                        }else if (22 < get_node_name_len) {
                                            onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                        }else{
                                            // The payload is eight head entries followed by the
                                            // name bytes. For "Door" the length is 5 and the array
                                            // has 13 entries: index 3 is 9, index 7 is the node
                                            // id, and indices 8 to 12 hold 'D','o','o','r',0.
                                            int node_name_totoal_len = 8 + get_node_name_len;
                                            send_cmd_data = new int[node_name_totoal_len];
                                            send_cmd_data[0] = 0;
                                            send_cmd_data[1] = 209;
                                            send_cmd_data[2] = 0;
                                            send_cmd_data[3] = get_node_name_len + 4;
                                            send_cmd_data[4] = 0;
                                            send_cmd_data[5] = 0;
                                            send_cmd_data[6] = 0;
                                            send_cmd_data[7] = single_data_node_id;
                                            byte[] string_temp = null;
                                            try {
                                                string_temp = get_node_name.getBytes("UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            int string_temp_value = 0;
                                            for (int i = 8; i < node_name_totoal_len; i++) {
                                                // The bytes are copied as signed Java bytes, so a
                                                // UTF-8 byte above 0x7F is stored as a negative int.
                                                send_cmd_data[i] = string_temp[string_temp_value];
                                                string_temp_value +=1;
                                            }
                                            try{
                                                // Nothing is sent while the progress dialog is
                                                // already showing, so a rename is only sent from the
                                                // dialog's first OK. The 500 ms post then sends
                                                // command 2 with the payload built above.
                                                if(custom_dialog!= null && !custom_dialog.isShowing()){
                                                    custom_dialog.show();
                                                    handler = new Handler();
                                                    handler.postDelayed(new Runnable(){
                                                        @Override
                                                        public void run() {
                                                            send_zwave_cmd(2);	//set single node name
                                                        }
                                                    },500);
                                                }
                                            }catch(NullPointerException e){
                                                Log.i(_TAG,e.toString());
                                            }catch(IllegalArgumentException e){
                                                Log.i(_TAG,e.toString());
                                            }catch(WindowManager.BadTokenException e){
                                                Log.i(_TAG,e.toString());
                                            }
                                        }

                                    }
                                }).create();
                break;
            case Time_Out:
                dialog = new AlertDialogiOSLike(this) .setCancelable(false)
                        .setTitle(R.string.zwave_time_out)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // A time-out always lands on the failure page, from which
                                        // the user can retry or leave.
                                        mViewPager.setCurrentItem(2);
                                    }
                                }).create();

                break;
            case SETTING_FAILED_DIALOG:
                String set_error_string = getResources().getString(
                        R.string.set_zwave_failed);
                // A failure code of 5 adds the conflict text to the setting-failed title.
                if(5 == fail_number ){
                    set_error_string = getResources().getString(R.string.set_zwave_failed)
                            +" ( "+getResources().getString(R.string.zwave_comfilicted_processing) +" ) ";
                }
                dialog = new AlertDialogiOSLike(this)
                        .setTitle(set_error_string).setPositiveButton(
                                R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                        setResult(R.id.back);
                                        finish();
                                    }
                                }).create();
                break;
            case MODIFY_NODE_NAME_DIALOG:
                dialog = new AlertDialogiOSLike(this)
                        .setTitle(R.string.nodeNameExceedsMaxLength)
                        .setCancelable(false).setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        onCreateDialog(Change_NODE_NAME).show();
                                    }
                                }).create();
                break;
            case ADD_FAILED_DIALOG:
                String add_error_string = getResources().getString(
                        R.string.zwave_add_failed);
                // For code 5 the add failure shows the controller-busy text instead of the generic
                // one.
                if(5 == fail_number){
                    add_error_string = getResources().getString(
                            R.string.zwave_controller_busy);
                }
                dialog = new AlertDialogiOSLike(this).setCancelable(false)
                        .setTitle(add_error_string)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                        setResult(R.id.back);
                                        finish();
                                    }
                                }).create();
                break;

            // Unlike the other failure dialogs, this one only clears the timer and leaves the
            // activity open.
            case REMOVE_FAILED_DIALOG:
                String remove_error_string = getResources().getString(
                        R.string.zwave_remove_failed);
                if(5 == fail_number){
                    remove_error_string = getResources().getString(
                            R.string.zwave_controller_busy);
                }
                dialog = new AlertDialogiOSLike(this)
                        .setTitle(remove_error_string).setPositiveButton(
                                R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                    }
                                }).create();
                break;

            case GETTING_FAILED_DIALOG:
                String get_error_string = getResources().getString(
                        R.string.get_zwave_info_failed);
                if(5 == fail_number){
                    get_error_string = getResources().getString(R.string.get_zwave_info_failed)
                            + " ( "+getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
                }
                dialog = new AlertDialogiOSLike(this)
                        .setTitle(get_error_string).setPositiveButton(
                                R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                        setResult(R.id.back);
                                        finish();
                                    }
                                }).create();
                break;
            case ADD_NODE_MAX_ERROR:
                dialog = new AlertDialogiOSLike(this).setTitle(
                        R.string.zwave_exceeded_the_maximum_number_of_node)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                        setResult(R.id.back);
                                        finish();
                                    }
                                }).create();
                break;
            // Ends the activity with RESULT_OK rather than R.id.back.
            case NODE_NOT_EXIST_ERROR:
                dialog = new AlertDialogiOSLike(this).setTitle(R.string.zwave_not_exist)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }).create();
                break;
            case OPERATION_FAILED:
                dialog = new AlertDialogiOSLike(this).setTitle(R.string.zwave_operation_failed)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (handler != null)
                                            handler.removeCallbacksAndMessages(null);
                                        setResult(R.id.back);
                                        finish();
                                    }
                                }).create();
                break;
        }
        return dialog;
    }

    /**
     * Sends one request packet for the command captured at construction and returns the 1 MiB
     * receive buffer, or null if the socket cannot be opened or the send or receive fails,
     * including when it times out or closeSock closes it.
     */
    public class zwave_binery_on_off extends
            AsyncTask<String, Void, byte[]> {
        // The command this task carries, taken from send_zwave_type when the task is created.
        private final int task_type = send_zwave_type;
        protected byte[] doInBackground(String... args) {
            String camid = args[0];
            byte[] buffer;
            try {
                // Marks that a request is under way, which arms the 75-second check in
                // startAddDevice.
                is_setting=true;
                InetAddress local;
                // The socket is kept in the shared field so that the UI thread can close it to
                // abort a pending receive.
                sock = new DatagramSocket();
                // The 74-second time-out is one second shorter than the 75-second UI timer, so
                // this task's null result normally arrives first.
                sock.setSoTimeout(74 * 1000);
                // ByteArrayList keeps its list in a static field that each task replaces. Under
                // AsyncTask's default serial execution only one task builds a packet at a time.
                ByteArrayList.list = new ArrayList<Byte>();
                // Bytes 0 and 1 hold the magic value that both parsers check in replies, bytes 2
                // and 3 reserve room for the length and byte 4 is fixed; the tagged fields follow.
                ByteArrayList.list.add((byte) 0xab);
                ByteArrayList.list.add((byte) 0xcd); // magic ID
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x00); // len
                ByteArrayList.list.add((byte) 0x02);
                ByteArrayList.add2(0xFD); // index
                ByteArrayList.add2(1, channel_number, 1);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]); // Username, Password
                ByteArrayList.add2(0xf8, req_type, req_type.length); // index
                ByteArrayList.add2(0xf9, send_cmd_data, send_cmd_data.length); // index
                ByteArrayList.add2(0x103, true);// index
                ByteArrayList.list.add((byte)0xfe);
                // The length written into bytes 2 and 3 is the packet size minus 4, big-endian. A
                // 300-byte packet stores 296, which is high byte 0x01 and low byte 0x28.
                int pkt_len = ByteArrayList.list.size();
                int k = pkt_len - 4;
                byte high = (byte) (k >> 8);
                byte low = (byte) (k & 0x00ff);
                ByteArrayList.list.set(2, high);
                ByteArrayList.list.set(3, low);
                byte[] msg = ByteArrayList.getByteArray();
                try {
                    // The request goes to a service on the same device over loopback, port 6037.
                    local = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    DatagramPacket p = new DatagramPacket(msg,
                            pkt_len, local, serverPort);
                    try {
                        sock.send(p);
                        // The buffer is returned whole. The parsers take the real length from its
                        // header rather than from the received datagram size.
                        buffer = new byte[1048576];
                        DatagramPacket r = new DatagramPacket(buffer,
                                buffer.length);
                        sock.setReceiveBufferSize(1048576);
                        sock.receive(r);
                        // Nulling the field after a successful receive makes the finally block
                        // skip a second close; on every other path the finally block closes it.
                        sock.close();
                        sock = null;
                        return (buffer);
                    } catch (InterruptedIOException iioe) {
                        Log.e(_TAG, "b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = "
                            + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                Log.e("SockTrace", "Add device sock 6037 close");
                // DatagramSocket.close does nothing on a socket that is already closed, so this is
                // harmless when closeSock got there first.
                if(sock!=null){
                    sock.close();
                }
            }
            // Every failure path ends here, and onPostExecute treats null as a missing reply.
            return null;
        }

        /**
         * A finished task, other than a stop, ends the 75-second timer; any finished task closes
         * the waiting dialog before its result is handled.
         */
        protected void onPostExecute(byte[] rxMsg) {
            final int send_zwave_type = task_type;
            Log.i("CmdDebug", "onPostExecute: ");
            if (handler != null && send_zwave_type != 88)
                handler.removeCallbacksAndMessages(null);
            if(alertDialogWaiting != null && alertDialogWaiting.isShowing()){
                alertDialogWaiting.dismiss();
            }
            if (rxMsg == null) {
                Log.i("CmdDebug", "onPostExecute: rxMsg = null");
                try{
                    // send_zwave_type here is the command this task sent, even when a later
                    // send_zwave_cmd has run. Unless the user has cancelled, types 0 and 1 report
                    // a null reply as code 3, which shows the time-out dialog and sends a stop
                    // command, and other types show the getting-failed dialog.
                    if(send_zwave_type!=0 && send_zwave_type!=1){
                        if(!isCancel)
                            selete_show_dialog_type(send_zwave_type,0);
                    }else if(!isCancel){
                        selete_show_dialog_type(send_zwave_type,3);
                    }
                }catch(WindowManager.BadTokenException e){

                }
            } else {
                // Any nonzero value is an error code for selete_show_dialog_type, including the
                // header errors -1, -2 and -3 and codes from the reply itself.
                int failedReason = parseReply(rxMsg);
                Log.e(_TAG, "failedReason = " + failedReason + ", send_zwave_type = " + send_zwave_type
                );
                if (failedReason == 0) {
                    // After a successful rename the chain runs 2, then 5, then 51, and then
                    // finishes. Command types without a case here, such as 1 or 19, do nothing on
                    // success.
                    switch (send_zwave_type) {
                        case 5:
                            // The first part of the node list replaces the earlier list rather
                            // than being merged into it, and command 51 then asks for the second
                            // part.
                            zData_get = new ZwaveParseData();
                            zData_get.Parse(rxMsg);
                            send_zwave_cmd(51);
                            break;
                        case 51:
                            ZwaveParseData zDataSecond = new ZwaveParseData();
                            zDataSecond.Parse(rxMsg);
                            if(zDataSecond.ZwaveAllInfoDataArray.size()>0){
                                zData_get.ZwaveAllInfoDataArray.addAll(zDataSecond.ZwaveAllInfoDataArray);
                            }
                            // node_count is the size of the merged list. For example, 3 nodes from
                            // the first part and 2 from the second give 5.
                            zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
                            shareData.deviceData = zData_get;
                            // Dismissing the progress dialog and finishing wait 100 ms after the
                            // list is published.
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    try{
                                        if(custom_dialog!= null && custom_dialog.isShowing()){
                                            custom_dialog.dismiss();
                                        }
                                    }catch(NullPointerException e){
                                        Log.i(_TAG,e.toString());
                                    }catch(IllegalArgumentException e){
                                        Log.i(_TAG,e.toString());
                                    }catch(WindowManager.BadTokenException e){
                                        Log.i(_TAG,e.toString());
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, 100);
                            break;
                        case 0:
                            if (handler != null)
                                handler.removeCallbacksAndMessages(null);
                            boolean isAdd = true;
                            // Fills the single_data fields from the reply. Because the "has name"
                            // byte is the first byte of the 20-byte name field, a nonzero value
                            // means the service already reports a name for this node.
                            Parse_zwave_single_data(rxMsg);
                            if(single_data_node_name_have_data != 0){
                                isAdd=false;
                                String title = getResources().getString(R.string.setting_node_name_alarm)+" "+single_data_node_name;
                                new AlertDialogiOSLike(AllNewAddDeviceSetting.this)
                                        .setTitle(title).setCancelable(false)
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        // When the node already has a name, OK goes to the
                                                        // failure page instead of opening the naming dialog.
                                                        mViewPager.setCurrentItem(2);
                                                    }
                                                }).show();
                            }
                            // The naming dialog is not opened when the activity is already
                            // finishing, which avoids showing a window for a dead activity.
                            if(!isFinishing() && isAdd){
                                onCreateDialog(Change_NODE_NAME).show();
                            }
                            break;
                        case 2:
                            if (handler != null)
                                handler.removeCallbacksAndMessages(null);
                            send_zwave_cmd(5);	//get all node info
                            break;
                        case 88:
                            Log.i("CmdDebug", "onPostExecute: 88 back");
                            break;
                    }
                } else if (failedReason != 0) {
                    Log.i("CmdDebug", "onPostExecute: failreason != 0");
                    try{
                        // A reply that arrives after destruction is dropped rather than shown.
                        if(!isDestroyed()){
                            selete_show_dialog_type(send_zwave_type, failedReason);
                        }
                    }catch(IllegalStateException se) {

                    }
                }
            }
        }

        /**
         * Returns -1, -2 or -3 for the same header checks as parseReply and 0 otherwise; its
         * result is not read at the call site. It walks blocks laid out as tag, length and value
         * from index 6, and reads node fields from blocks tagged 0xF9.
         */
        int Parse_zwave_single_data(byte[] pkt) {
            // verify magic ID
            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            // version check
            if (1 != pkt[6]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
                return -2;
            }

            // type check
            int rep_op = Utility.toUnsigned(pkt[5]);
            if (254 != rep_op) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
                return -3;
            }

            // dataLen is the header's count of bytes after the first four, but the loop compares
            // it with absolute indices.
            int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

            int check_index_status = 6 ;
            int check_index = 6 ;
            int zwave_type=0;
            int next_value_len = 0;
            // Each pass handles the block starting at check_index_status, and the step at the
            // bottom moves both indices to the next block. The walk ends once the next start
            // reaches dataLen.
            while(check_index < dataLen )
            {
                // Resets to the block start because the 0xF9 branch moves check_index while it
                // reads.
                check_index = check_index_status;
                // pkt holds signed bytes, so the 0xF9 label is cast to byte to match; the value
                // 102 fits without a cast.
                switch(pkt[check_index])
                {
                    case 102:
                        // A tag-102 block stores a big-endian length in its first two value bytes,
                        // and that length sets how many bytes the debug dump prints.
                        next_value_len = (Utility.toUnsigned(pkt[check_index+2])<<8) + Utility.toUnsigned(pkt[check_index+3]);
                        break;
                    case (byte) 0xF9:
                        check_index = check_index + 2;
                        // The block type is a big-endian number in the two value bytes. For a
                        // block starting at 6, the type is read from indices 8 and 9.
                        zwave_type = (Utility.toUnsigned(pkt[check_index])<<8) + Utility.toUnsigned(pkt[check_index+1]);
                        switch (zwave_type){
                            case 200:
                                if(NewHomeListPage.Debug_only){
                                    for(int ii=0;ii<next_value_len;ii++){
                                        Log.i("ByteDump",String.format("ii[%d] = 0x%x", ii, pkt[ii]));
                                    }
                                }
                                // For a type-200 block starting at 6, check_index becomes 9. The
                                // node index is then pkt[23], the node id pkt[30], the has-name
                                // flag pkt[31], the name pkt[31..50] and the command count
                                // pkt[51].
                                check_index = check_index + 1;
                                single_data_node_index = Utility.toUnsigned(pkt[check_index+14]);
                                single_data_capability =Utility.toUnsigned(pkt[check_index+15]);
                                single_data_security = Utility.toUnsigned(pkt[check_index+16]);
                                single_data_reserved = Utility.toUnsigned(pkt[check_index+17]);
                                single_data_basic = Utility.toUnsigned(pkt[check_index+18]);
                                single_data_generic = Utility.toUnsigned(pkt[check_index+19]);
                                single_data_specific = Utility.toUnsigned(pkt[check_index+20]);
                                single_data_node_id = Utility.toUnsigned(pkt[check_index+21]);
                                single_data_node_name_have_data = Utility.toUnsigned(pkt[check_index+22]);
                                // The name is decoded from 20 bytes with the platform's default
                                // charset, and any NUL padding remains in the string.
                                single_data_node_name = new String(Arrays.copyOfRange(pkt, check_index+22, check_index+42));
                                single_data_num_cmds = Utility.toUnsigned(pkt[check_index+42]);
                                parseSingleGenericType(single_data_generic,single_data_specific);
                                // Updates the label of an already built naming dialog and clears
                                // its text. On the first add the dialog does not exist yet and
                                // picks up single_support_device_name when it is built.
                                if(device_type_name != null){
                                    device_type_name.setText(getResources().getString(R.string.zwave_device_type)+" "+single_support_device_name);
                                    node_name.setText("");
                                }
                                break;
                            case 211:
                                // Type 211 uses smaller offsets from the same base, start + 3:
                                // fields at +6 to +13, the name at +14 to +33 and the command
                                // count at +34.
                                check_index = check_index + 1;
                                zd = new ZwaveAllInfoData();
                                single_data_node_index = Utility.toUnsigned(pkt[check_index+6]);
                                zd.capability = single_data_capability = Utility.toUnsigned(pkt[check_index+7]);
                                zd.security = single_data_security = Utility.toUnsigned(pkt[check_index+8]);
                                zd.reserved = single_data_reserved = Utility.toUnsigned(pkt[check_index+9]);
                                zd.basic = single_data_basic = Utility.toUnsigned(pkt[check_index+10]);
                                zd.generic = single_data_generic = Utility.toUnsigned(pkt[check_index+11]);
                                zd.specific = single_data_specific = Utility.toUnsigned(pkt[check_index+12]);
                                zd.node_id = single_data_node_id = Utility.toUnsigned(pkt[check_index+13]);
                                single_data_node_name_have_data = Utility.toUnsigned(pkt[check_index+14]);
                                zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(pkt, check_index+14, check_index+34));
                                zd.num_cmds = single_data_num_cmds = Utility.toUnsigned(pkt[check_index+34]);
                                parseGenericType(single_data_generic,single_data_specific);
                                zd.support_notification_type = support_notification_type;
                                zd.support_switch_type = support_switch_type;
                                zd.support_sensor_type = support_sensor_type;
                                // Entry m is read from +35 + 28m onward. Its parameter copy spans
                                // 25 bytes from +38, which includes the byte also stored as
                                // single_Parameters_single.
                                if(single_data_num_cmds > 0){
                                    // each command entry is 28 bytes long
                                    for(int m=0;m<single_data_num_cmds;m++){
                                        single_cmdLen = Utility.toUnsigned(pkt[check_index+35]);
                                        single_cmd_class = Utility.toUnsigned(pkt[check_index+36]);
                                        single_cmd = Utility.toUnsigned(pkt[check_index+37]);
                                        single_Parameters_single = Utility.toUnsigned(pkt[check_index+38]);
                                        single_Parameters = Arrays.copyOfRange(pkt, check_index+38, check_index+63);
                                        zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd,
                                                single_Parameters, zd.generic, zd.specific,
                                                zd.support_notification_type, routing_sensor_binary);
                                        check_index = check_index + 28;
                                    }
                                }
                                break;
                        }
                        break;
                }
                // Next block start is the current start plus the length byte plus 2. A block at 6
                // with length 0x10 moves the walk to 24.
                check_index = check_index_status + Utility.toUnsigned(pkt[check_index_status+1]) + 2;
                check_index_status = check_index;
            }
            Log.i(_TAG, "Parse zwave single data done!");
            return 0;
        }

        // maps the Z-Wave generic/specific device class to a display name
        void parseSingleGenericType(int generic,int specific){
            switch (generic) {
                case 1:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
                            break;
                     }
                     break;
                case 2:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
                            break;
                        case 2:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
                            break;
                        case 3:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
                            break;
                        case 4:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
                            break;
                        case 5:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
                            break;
                        case 6:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
                            break;
                        case 7:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
                            break;
                        default:
                           single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
                           break;
                    }
                    break;
                case 3:
                    switch (specific){
                        case 4:
                        case 17:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
                            break;
                        case 18:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
                            break;
                    }
                    break;
                case 4:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
                            break;
                    }
                    break;
                case 5:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
                    break;
                case 6:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
                            break;
                        case 2:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
                            break;
                        case 3:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
                            break;
                    }
                    break;
                case 7:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
                    break;
                case 8:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
                            break;
                    }
                    break;
                case 9:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
                    break;
                case 15:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
                            break;
                    }
                    break;
                case 16:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
                            break;
                        case 2:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
                            break;
                        case 3:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
                            break;
                        case 4:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
                            break;
                        case 5:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
                            break;
                        case 6:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
                            break;
                    }
                    break;
                case 17:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
                            break;
                        case 2:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
                            break;
                        case 4:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
                            break;
                        case 8:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
                            break;
                    }
                    break;
                case 18:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                    }
                    break;
                case 19:
                    switch (specific){
                        case 1:
                        case 2:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
                            break;
                    }
                    break;
                case 21:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
                    break;
                case 22:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
                    break;
                case 23:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
                    break;
                case 24:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
                    break;
                case 32:
                    switch (specific){
                        case 1:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
                            break;
                        case 32:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
                            break;
                    }
                    break;
                case 33:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_multilevel);
                    break;
                case 48:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
                    break;
                case 49:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
                            break;
                    }
                    break;
                case 64:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
                            break;

                    }
                    break;
                case 80:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
                    break;

                case 255:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
                    break;

                case 161:
                    switch (specific){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 11:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
                            break;
                    }
                    break;
            }
        }

        /**
         * Returns 0 for success, -1, -2 or -3 for header errors, or the failure byte the reply
         * carries. It walks tag, length and value blocks from index 6, stepping by the length byte
         * plus 2, so a tag at 6 with length 1 moves to 9.
         */
        int parseReply(byte[] pkt) {
            // verify magic ID
            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            // version check
            if (1 != pkt[6]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
                return -2;
            }

            // type check
            int rep_op = Utility.toUnsigned(pkt[5]);
            if (254 != rep_op) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
                return -3;
            }


            // Both start at 1, so a reply with none of the tags returns 1, and
            // selete_show_dialog_type shows the max-node error for it.
            byte responseCode = 1;
            byte failedReason = 1;
            byte modelID = 0;
            int next_value_len = 0;
            int dataLen = (Utility.toUnsigned( pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
            if (NewHomeListPage.Debug_only) {
                for (int i = 0; i < dataLen; i++) {
                    Log.i(_TAG, String.format("data [%d] = 0x%x", i , pkt[i]));
                }
            }
            // Tag 0x0A carries the failure reason and tag 0x09 the response code, each read from
            // the first value byte. A later block with the same tag overwrites the earlier value.
            for (int i = 6; i < dataLen; i += 2 + Utility.toUnsigned(pkt[i+1])) {
                switch (pkt[i]) {
                    case 0x0A: // Failed Reason
                        failedReason = pkt[ i + 2];
                        break;
                    case 0x09: // responseCode
                        responseCode = pkt[i + 2];
                        break;
                    case 102:
                        next_value_len = (Utility.toUnsigned(pkt[i+2])<<8) + Utility.toUnsigned(pkt[i+3]);
                        break;
                }
            }

            // A nonzero length in a tag-102 block counts as success regardless of the code and
            // reason tags.
            if(next_value_len != 0){//pass
                failedReason = 0;
                responseCode = 0;
            }

            Log.d(_TAG, "Parse done!");
            // A response code of 0 overrides any reason, so 0x09=0 with 0x0A=5 still returns 0,
            // while 0x09=1 with 0x0A=5 returns 5. The byte is signed, so a reason above 127 comes
            // back negative and reaches the default case of the dialog switch.
            if (responseCode == 0) {
                Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                failedReason = 0;
            } else {
                Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            }
            return failedReason;
        }
    }
    /**
     * Stores fail_code in fail_number before building any dialog, because several dialog titles
     * read it. Codes 0, 23 and unlisted codes show getting-failed, 1 max nodes, 2 operation failed
     * and 4 node missing. Codes 3 and 29 send the stop command and show the time-out dialog. Code
     * 5 chooses by command, and shows nothing for commands such as 51 or 88.
     */
    public void selete_show_dialog_type(int selete_cmd,int fail_code) {
        Log.i(_TAG, String.format("show error msg -> cmd = %d, fail code = %d", selete_cmd, fail_code));
        fail_number=fail_code;
        switch (fail_code) {
            case 0:
            case 23:
                onCreateDialog(GETTING_FAILED_DIALOG).show();
                break;
            case 1:
                onCreateDialog(ADD_NODE_MAX_ERROR).show();
                break;
            case 4:
                onCreateDialog(NODE_NOT_EXIST_ERROR).show();
                break;
            case 29:
            case 3:
                send_zwave_cmd(88);	//time out, send stop command
                onCreateDialog(Time_Out).show();
                break;
            case 2:
                onCreateDialog(OPERATION_FAILED).show();
                break;
            case 5:
                switch (selete_cmd) {
                    case 0:
                        onCreateDialog(ADD_FAILED_DIALOG).show();
                        break;
                    case 1:
                        onCreateDialog(REMOVE_FAILED_DIALOG).show();
                        break;
                    case 2:
                        onCreateDialog(SETTING_FAILED_DIALOG).show();
                        break;
                    case 5:
                    case 19:
                        onCreateDialog(GETTING_FAILED_DIALOG).show();
                        break;
                }
                break;
            default:
                onCreateDialog(GETTING_FAILED_DIALOG).show();
                break;
        }
    }

    /**
     * Steps back one page unless it is on page 0, where it closes the socket, sends the stop
     * command and finishes. Its only caller in this activity is the page-0 "no" button, so it
     * always takes the finishing branch there.
     */
    public void noSoundFinish(){
        if(mViewPager.getCurrentItem() != 0){
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
        }else{
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            closeSock();
            send_zwave_cmd(88);	//back, send stop command
            finish();
        }
    }
    /**
     * Writes the saved account and password back into cd, then picks the payload and request type.
     * Command 2 keeps send_cmd_data as the naming dialog built it, so that buffer has to exist
     * first. Commands without a case keep the previous payload and request type.
     */
    public void send_zwave_cmd(int cmd) {
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        Log.i("CmdDebug", "send_zwave_cmd: no = " + cmd);
        switch (cmd) {
            case 0://ADD_NODE
                send_cmd_data = ADD_NODE_DATA;
                req_type = req_set_type;
                break;
            case 2://single_set_name
                req_type = req_set_type;
                break;
            case 5://all_get_name
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                break;
            case 51:
                send_cmd_data = GET_SECOND_NODE_ALL_INFO;
                req_type = req_get_type;
                break;
            case 88:
                send_cmd_data = STOP_ADD_NODE_DATA;
                req_type = req_set_type;
                break;
        }
        // Recorded before the task is created; each task keeps its own copy for onPostExecute.
        send_zwave_type = cmd;
        // The camera id is the task's only argument and goes into the packet under tag 2.
        new zwave_binery_on_off().execute(cd.camId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case R.string.remove_device_tilte: {
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                if (resultCode == R.id.back) {
                    setResult(resultCode);
                    finish();
                }
            }
            break;
        }
    }

    // flags the Z-Wave generic/specific device class of a node
    void parseGenericType(int generic,int specific){
        support_satellite_receiver=-1;
        support_door_bell=-1;
        support_display_device=-1;
        support_door_lock=-1;
        support_remote_control=-1;
        support_meter=-1;
        support_power_meter=-1;
        support_meter_pulse=-1;
        support_non_interoperable=-1;
        support_repeater_slave=-1;
        support_security_panel=-1;
        support_energy_production=-1;
        support_sensor=-1;
        support_smoke_sensor=-1;
        sensor_binary=-1;
        routing_sensor_binary=-1;
        support_central_controller=-1;
        support_scene_controller=-1;
        support_installer_tool=-1;
        support_set_top_box=-1;
        support_sub_system_controller=-1;
        support_tv_device=-1;
        support_gateway_device=-1;
        support_power_switch_on_off=-1;
        support_binary_scene_switch=-1;
        support_power_strip_device=-1;
        support_siren_device=-1;
        support_open_close=-1;
        support_color_tunable_binary=-1;
        support_motor_control=-1;
        support_light_dimmer=-1;
        support_multilevel_scene_switch=-1;
        support_fan_switch=-1;
        support_color_tunable_multilevel=-1;
        support_remote_switch=-1;
        support_toggle_switch=-1;
        support_thermostat=-1;
        support_residential_HRV=-1;
        support_window_covering=-1;
        support_zip=-1;
        support_wall_controller=-1;
        support_secure_extender=-1;
        support_general_appliance=-1;
        support_kitchen_applance=-1;
        support_laundry_applance=-1;
        support_notification_type=-1;
        support_switch_type=-1;
        support_sensor_type=-1;
        switch (generic){
            case 1:
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    default:
                        support_remote_control=1;
                        break;
                }
                break;
            case 2:
                switch (specific){
                    case 1:
                        support_central_controller=1;
                        break;
                    case 2:
                        support_scene_controller=1;
                        break;
                    case 3:
                        support_installer_tool=1;
                        break;
                    case 4:
                        support_set_top_box=1;
                        break;
                    case 5:
                        support_sub_system_controller=1;
                        break;
                    case 6:
                        support_tv_device=1;
                        break;
                    case 7:
                        support_gateway_device=1;
                        break;
                    default:
                        support_central_controller=1;
                        break;
                }
                break;
            case 3:
                switch (specific){
                    case 4:
                    case 17:
                        support_satellite_receiver=1;
                        break;
                    case 18:
                        support_door_bell=1;
                        break;
                    default:
                        support_satellite_receiver=1;
                        break;
                }
                break;
            case 4:
                switch (specific){
                    case 1:
                        support_display_device = 1;
                        break;
                    default:
                        support_display_device=1;
                        break;
                }
                break;
            case 5:
                support_secure_extender=1;
                break;
            case 6:
                switch (specific){
                    case 1:
                        support_general_appliance=1;
                        break;
                    case 2:
                        support_kitchen_applance=1;
                        break;
                    case 3:
                        support_laundry_applance=1;
                        break;
                }
                break;
            case 7:
                support_sensor_type=1;
                support_notification_type=1;
                break;
            case 8:
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        support_thermostat=1;
                        break;
                    default:
                        support_thermostat=1;
                        break;
                }
                break;
            case 9:
                support_window_covering=1;
                break;
            case 15:
                switch (specific){
                    case 1:
                        support_repeater_slave=1;
                        break;
                    default:
                        support_repeater_slave=1;
                        break;
                }
                break;
            case 16:
                support_switch_type=1;
                switch (specific){
                    case 1:
                        support_power_switch_on_off=1;
                        break;
                    case 2:
                        support_color_tunable_binary=1;
                        break;
                    case 3:
                        support_binary_scene_switch=1;
                        break;
                    case 4:
                        support_power_strip_device=1;
                        break;
                    case 5:
                        support_siren_device=1;
                        break;
                    case 6:
                        support_open_close=1;
                        break;
                    default:
                        support_power_switch_on_off=1;
                        break;
                }
                break;
            case 17:
                support_switch_type=1;
                switch (specific){
                    case 1:
                        support_light_dimmer=1;
                        break;
                    case 2:
                        support_color_tunable_multilevel=1;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        support_motor_control=1;
                        break;
                    case 4:
                        support_multilevel_scene_switch=1;
                        break;
                    case 8:
                        support_fan_switch=1;
                        break;
                    default:
                        support_motor_control=1;
                        break;
                }
                break;
            case 18:
                support_switch_type=1;
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        support_remote_switch=1;
                        break;
                    default:
                        support_remote_switch=1;
                        break;
                }
                break;
            case 19:
                support_switch_type=1;
                switch (specific){
                    case 1:
                    case 2:
                        support_toggle_switch=1;
                        break;
                    default:
                        support_toggle_switch=1;
                        break;
                }
                break;
            case 21:
                support_zip=1;
                break;
            case 22:
                support_residential_HRV=1;
                break;
            case 23:
                support_security_panel=1;
                break;
            case 24:
                support_wall_controller=1;
                break;
            case 32:
                support_sensor_type=1;
                switch (specific){
                    case 1:
                        // routing_sensor_binary is passed into every command-status object created
                        // for a type-211 record.
                        routing_sensor_binary=1;
                        break;
                    case 32:
                        sensor_binary = 1;
                        break;
                    default:
                        sensor_binary=1;
                        break;
                }
                break;
            case 33:
                support_sensor_type=1;
                support_sensor=1;
                break;
            case 48:
                support_meter_pulse=1;
                break;
            case 49:
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                        support_meter=1;
                        break;
                    default:
                        support_meter = 1;
                        break;
                }
                break;
            case 64:
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    default:
                        support_door_lock=1;
                        break;
                }
                break;
            case 80:
                support_energy_production=1;
                break;
            case 255:
                support_non_interoperable=1;
                break;
            case 161:
                support_sensor_type=1;
                switch (specific){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 11:
                        support_sensor=1;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        support_smoke_sensor=1;
                        break;
                    default:
                        support_sensor=1;
                        break;
                }
                break;
        }
    }

    /**
     * Draws the link blue and underlined. A click opens the remove-device screen with the same
     * brand and drawable names, using a string resource id as the request code that
     * onActivityResult matches.
     */
    class CustomizedClickableSpan extends ClickableSpan {
        public CustomizedClickableSpan(String text) {
            super();
            this.text =text;
        }

        String text;

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("selectBrand",selectBrand);
            bundle.putString("drawableName", drawableName);
            intent.putExtras(bundle);
            intent.setClass(AllNewAddDeviceSetting.this, AllNewRemoveDeviceSetting.class);
            startActivityForResult(intent, R.string.remove_device_tilte);
        }
    }
}
