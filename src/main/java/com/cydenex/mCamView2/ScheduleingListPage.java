package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleingListPage extends ListFragment implements AbsListView.OnScrollListener{     
	private static final String UTF8 = "UTF-8";
	boolean schedule_debug = true;
	private static final String _TAG="ScheduleingList";
	/**
	 * Timer that onDestroy cancels along with the rest of the page's cleanup.
	 */
	Timer UI_T = new Timer();
	/**
	 * Schedule list last read from the camera. It is static, so it outlives this fragment
	 * instance. OtherSettingsscheduleScheduleinfoTask replaces it wholesale, while delete, toggle
	 * and add change it in place. The position handed to ScheduleingEventSelete is an index into
	 * its schedule_list.
	 */
	public static OtherSettingsscheduleingData ossd = null;
	/**
	 * Feature support parsed from the type-88 reply. show_action_number_info reads its support_SD
	 * and support_DO flags, so it must be set before any row is drawn; the task chain guarantees
	 * that order.
	 */
	public static SupportModelData smd=null;
	/**
	 * Ids accepted by onCreateDialog; each id selects one case there, and unknown ids produce a
	 * null dialog.
	 */
	private static final int Time_Out=1;
	private static final int SETTING_FAILED_DIALOG = 2;
	private static final int Authentication_dialog = 3;
	private static final int MODIFY_NODE_NAME_DIALOG = 4;
	private static final int ADD_FAILED_DIALOG = 5; 	
	private static final int REMOVE_FAILED_DIALOG = 6; 
	private static final int GETTING_FAILED_DIALOG = 7;
	private static final int NAME_SCHEDULE = 9;
	private static final int ADD_SCHEDULE_MAX_ERROR = 10;
	View main_view;
	CameraData cd;
	LinearLayout footerProgressBarLayout;
	TextView footerButton,add_info_txt;
	boolean resetText;
	ListView list;  
	Bundle bundle;
	Handler handler;
	MsgDialog md;
	String end_epoch_string,start_epoch_string,tmp_str;
	int start_time_epoch,end_time_epoch,visibleItemCount, get_schedule_name_len;
	long start_epoch,end_epoch;
	/**
	 * lastItem is the index of the last visible row, kept by onScroll. total_count is the adapter
	 * count at or above which onScroll removes the footer.
	 */
	int count_list,  lastItem,scrollState, total_count=3, g_count=0, c_count=0, selete_position=-1, now_position=0;
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * Account at index 0 and password at index 1. They are seeded from the saved camera data,
	 * overwritten by the authentication dialog, and sent as TLV tags 14 and 15 in every request.
	 */
	String []Admin_data = new String [2];
	/**
	 * Channel values sent under tag 1 in version-2 set requests.
	 */
	int[] channel_number = new int[] {0,0};	
	boolean use_new_ui = false;
	/**
	 * Lets onCreateView query the camera even when save_admin is 0. It is reset to false after
	 * each use, so it applies to a single creation only.
	 */
	public static boolean is_do_not_inpust_admin= false;
	static CustomProgressDialog progressBar1;
	Button big_add_bt;
	/**
	 * True while a new schedule is being created. Edit, delete and every returning activity result
	 * clear it.
	 */
	public static boolean isAddSchedule = false;
	RelativeLayout title_layout;
	String every_week_time_return,every_day_time_return,fixed_time_return;
	int schedule_method_value=0,every_week_flag_return=0;
	Bitmap bitmap;
	char num_event=0;	
	CustomProgressDialog get_info_dialog;
	boolean change_name = false;
	/**
	 * Pattern that text inserted two or more characters at a time into the schedule name field
	 * must match; the TextWatcher in the NAME_SCHEDULE dialog applies it.
	 */
	String reg= "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$"; //regex
	Pattern pattern_for_nodeName  = Pattern.compile(reg);	
	/**
	 * Selection end captured in beforeTextChanged. The pattern check starts at this index.
	 */
	int cursorPos = 0;
	Typeface font;
	String get_node_name;
	boolean isPeriodUpdate = false; 
	int s1_flag,s1_method,s1_start_time,s1_end_time,s1_action;
	int s2_flag,s2_method,s2_start_time,s2_end_time,s2_action;
	int s3_flag,s3_method,s3_start_time,s3_end_time,s3_action;
	int s4_flag,s4_method,s4_start_time, s4_end_time,s4_action;
	int s5_flag,s5_method,s5_start_time,s5_end_time,s5_action;
	int s6_flag,s6_method,s6_start_time,s6_end_time,s6_action;
	int s7_flag,s7_method,s7_start_time,s7_end_time,s7_action;	
	int s8_flag,s8_method,s8_start_time,s8_end_time,s8_action;
	int s9_flag,s9_method,s9_start_time,s9_end_time,s9_action;
	int s10_flag,s10_method,s10_start_time,s10_end_time,s10_action;
	int s11_flag,s11_method,s11_start_time,s11_end_time,s11_action;
	int s12_flag,s12_method,s12_start_time,s12_end_time,s12_action;		
	String schedule_name_string;
	EditText schedule_name_edit;
	ZwaveShareData shareData = ZwaveShareData.instance();
	AnimationDrawable load_AnimationDrawable = null;
	boolean is_wait_progress_btn = false;
	/**
	 * Static flag that onCreateView resets to false on every creation.
	 */
	static boolean is_change_settings = false;
	/**
	 * network_connection holds the last value from native_get_network_connection, where 0 means
	 * not yet connected; the polling threads share it and the authentication dialog reads it.
	 * resend_count starts at 1, which allows one automatic retry of the support query.
	 */
	int network_connection = 0,resend_count = 1;
	/**
	 * Volatile because background polling threads read it and must see onDestroy's write, so they
	 * stop looping once the page is gone.
	 */
	volatile boolean is_destroyed = false;
	void showToast(CharSequence msg) {
		Toast.makeText(main_view.getContext(), msg, Toast.LENGTH_SHORT).show();
		
     }	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle svaeInstanceState) {
		ControlProcess.getInstance().addActivity(getActivity());
		main_view = inflater.inflate(R.layout.schedule_list_page,container,false);	
		Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)main_view.findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		// When the main page hides the schedule title, the title bar is removed and the fragment
		// background is used instead.
		if(NewCameraMainPage.show_schedule_title == false)
		{
			RelativeLayout relativeLayoutTitle=(RelativeLayout)main_view.findViewById(R.id.relativeLayout2);
			RelativeLayout title_layout = (RelativeLayout) main_view.findViewById(R.id.schedule_title_layout);
			relativeLayoutTitle.setBackground(getResources().getDrawable(R.drawable.bg_fragment));
			title_layout.setVisibility(View.GONE);
		}	
		// Camera chosen in the camera list. Its stored account and password seed Admin_data, and
		// it is returned as the result when the page closes.
		cd = shareData.cd_for_camList_item;
		Log.i(_TAG,"cd.support_schedule_v2 = "+cd.support_schedule_v2);
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;	
		CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
		get_info_dialog = CustomProgressDialog.createDialog(main_view.getContext());	
		isAddSchedule = false;
		// only query the camera once admin credentials are known
		if((Admin_data[0]!= null && !Admin_data[0].equals("")) && (cd.save_admin != 0||is_do_not_inpust_admin))
		{		
			get_info_dialog.setCanceledOnTouchOutside(false);
			try {
				// isAdded avoids showing the dialog once the fragment is detached. The caught
				// exceptions cover a window or token that is no longer valid at that moment.
				if(get_info_dialog != null && (isAdded()) && !get_info_dialog.isShowing())
				{
					get_info_dialog.show();
				}
			} catch (NullPointerException e1) {
				Log.i(_TAG, ""+e1.toString());
			}catch(IllegalArgumentException e1) {
				Log.i(_TAG, ""+e1.toString());
			}catch(WindowManager.BadTokenException e1) {
				Log.i(_TAG, ""+e1.toString());
			}
			// Runs off the UI thread because it sleeps between checks. It only posts message 2, so
			// the task itself is always started from the handler on the UI thread.
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Polls every 120 ms until native_get_network_connection reports non-zero or
					// the fragment is destroyed. Any non-zero value ends the loop, but only 1 posts
					// message 2 to start the query.
					while(0 == network_connection && !is_destroyed){
						try { 										
							Thread.sleep(120);
							network_connection = NativeGSSc.native_get_network_connection();
							Log.i(_TAG,"network_connecntion = "+network_connection);
							if(1 == network_connection && !is_destroyed)
							{
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.sendToTarget();						
							}
						} catch (InterruptedException e) {
								e.printStackTrace();
						}
					}
				}
			}).start();
		}
		else
		{
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			// With no usable credentials, the keyboard is forced open and the user is asked for
			// them. That dialog's OK button starts the same polling and query path.
			onCreateDialog(Authentication_dialog).show();
		}			
		// Cleared after the branch above so the credential bypass affects this one creation only.
		is_do_not_inpust_admin = false;
		is_change_settings  = false;
		title_layout = (RelativeLayout) main_view.findViewById(R.id.schedule_title_layout);	
		TextView schedule_title_text_view=(TextView)main_view.findViewById(R.id.schedule_title_text);
		schedule_title_text_view.setTypeface(font);
		View playback_view=LayoutInflater.from(main_view.getContext()).inflate(R.layout.local_playback_more,null);																										
		Button cancel_btn = (Button)main_view.findViewById(R.id.schedule_back_button);
		cancel_btn.setSelected(true);
		// Returns the camera data as the activity result before leaving. Credentials stay in cd
		// only when save_admin is 1; otherwise they are blanked, so the returned data holds no
		// account or password.
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				if(Admin_data[0] != null)
				{
					if(1 == cd.save_admin)
					{
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}
					else
					{
						cd.save_account = "";
						cd.save_password = "";
					}
				}	    		
				bundle.putSerializable("CameraData", cd);							
				Intent zw_intent = new Intent();
				zw_intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK,zw_intent);
				getActivity().onBackPressed();
			}
		});	
		Button add_btn = (Button)main_view.findViewById(R.id.add_schedule_btn);
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The set request always describes 12 schedule slots, padding unused ones with
				// zeros, so adding stops once 12 entries exist.
				int schedule_size =ossd.schedule_list.size();
				if(12 <= schedule_size)
				{
					onCreateDialog(ADD_SCHEDULE_MAX_ERROR).show();
				}
				else
				{
					isAddSchedule = true;
					// Version-2 cameras keep a name for each schedule, so the user names it first.
					// Other cameras get an entry with an empty name and go straight to the editor.
					if(1 == cd.support_schedule_v2)
					{
						onCreateDialog(NAME_SCHEDULE).show();
					}
					else
					{
						// add_schedule appends, so the new entry sits at the last index, and that
						// is the position the editor receives.
						ossd.add_schedule(cd.support_schedule_v2, "");
						int position = ossd.schedule_list.size()-1;
						Intent add_schedule_intent = new Intent();
						Bundle add_schedule_bundle = new Bundle(); 
						add_schedule_bundle.putInt("position",position);
						add_schedule_bundle.putSerializable("CameraData", cd);
						add_schedule_intent.putExtras(add_schedule_bundle); 
						add_schedule_intent.setClass(getActivity(), ScheduleingEventSelete.class);
						// The R.string id doubles as the request code and is matched again in
						// onActivityResult.
						startActivityForResult(add_schedule_intent,R.string.schedule_schedule_add_schedule);
					}
				}
			}
		});
		// Message 2 is the only case handled. It waits 200 ms, then starts the support query from
		// the UI thread; both the polling threads and the retry paths use this route.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what){		
				case 2:
					new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                        	new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                        }
                    }, 200);	
					break;
				}
				super.handleMessage(msg);
			}
		};																
		isPeriodUpdate = false;
		// The footer layout belongs to a separately inflated layout. Several dialogs hide it when
		// they are dismissed.
		footerProgressBarLayout = (LinearLayout)playback_view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);
		list = (ListView) main_view.findViewById(android.R.id.list);
		list.setAdapter(listAdapter); 		
		list.setOnScrollListener(this);
		list.setRecyclerListener(new AbsListView.RecyclerListener(){
			@Override
			public void onMovedToScrapHeap(View view) {
			}
		});
		big_add_bt = (Button)main_view.findViewById(R.id.big_add_bt);
		add_info_txt = (TextView)main_view.findViewById(R.id.add_info_txt);
		
		
		big_add_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Forwards the click to the main page's add button, so the empty-list button and
				// the main page share one click path.
				NewCameraMainPage.add_schedule_button.performClick();
			}
		});																					
		return main_view;
	}
	/**
	 * Only makes the button unclickable and returns it; the event argument is not read.
	 */
	public Button schedule_icon_select(final ZwaveSceneAllInfoData.CmdStatus first_event,final Button button) {
			button.setClickable(false);
		return button;
	}
	/**
	 * Offers the rename item (id 16) and the delete item (id 17). onContextItemSelected passes
	 * every choice on to the superclass.
	 */
	@Override		
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {		
			menu.clear();
			menu.setHeaderTitle(getResources().getString(R.string.schedule_sd_card_edit));
			menu.add(0, 16, 0, R.string.schedule_name);
			menu.add(0, 17, 0, R.string.conmenu_delete);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();
		return super.onContextItemSelected(item);
	}
	/**
	 * Big-endian split of an int: the highest byte goes into index 0. Example: 258 gives {0, 0, 1,
	 * 2}.
	 */
	public byte[] toByteArray(int number)
	{
		int temp = number;
		byte[] ba = new byte[4];
		for (int i = 3; i > -1; i--)
		{
			ba[i] = new Integer(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return ba;
	}
	/**
	 * Sends the full local schedule list to the camera and then refreshes the list. It is started
	 * after a delete or an enable toggle. Pressing back dismisses its progress dialog but leaves
	 * the request running.
	 */
	private class SetOtherSettingsScheduleSchedulingTask extends
	AsyncTask<String, Void, byte[]> { 
		private final CustomProgressDialog dialog  = CustomProgressDialog.createDialog(getActivity());
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);			
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				public boolean onKey(DialogInterface dialog,  int keyCode, KeyEvent event) {
					boolean rc = false;
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						dialog.dismiss();
						rc = true;
					}
					return rc;
				}
			});  
			if(!dialog.isShowing()) {
				dialog.show(); 
			} 
			
		}

		@Override
		protected byte[] doInBackground(String... args) {
			// A reply must arrive within 20 s; otherwise receive times out and the task returns
			// null.
			int serverPort = 6037;
			String serverName = "127.0.0.1";
			DatagramSocket socket = null;				
			String camid = args[0];
			try {
				socket = new DatagramSocket();		
				socket.setSoTimeout(20000);		
				byte[] readBuffer = null;			
				// Starts a fresh static buffer, which drops the bytes of any earlier request, so
				// only one request may be built at a time.
				ByteArrayList.list = new ArrayList<Byte>();			
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				// Placeholder length bytes, filled in once the packet is complete.
				ByteArrayList.list.add((byte)0x0);	
				ByteArrayList.list.add((byte)0x0);
				// Version-2 cameras get header version byte 2 and the add2 encoders. Other cameras
				// get version 1, message type 122 and the add encoders.
				if(1 == cd.support_schedule_v2)
				{	
					ByteArrayList.list.add((byte)2);
					ByteArrayList.add2(253);
					ByteArrayList.add2(1,channel_number, 1);				
					ByteArrayList.add2(2, camid);						
					ByteArrayList.add2(14, Admin_data[0]);
					ByteArrayList.add2(15, Admin_data[1]);					
				}
				else
				{
					ByteArrayList.list.add((byte)1);
		
					ByteArrayList.list.add((byte)122);
					ByteArrayList.list.add((byte)0x01);
					ByteArrayList.list.add((byte)0x01);
					ByteArrayList.list.add((byte)0x01);
					ByteArrayList.add(2, camid);										
					ByteArrayList.add(14, Admin_data[0]);
					ByteArrayList.add(15, Admin_data[1]);					
				}	
				if(1 == cd.support_schedule_v2)
				{	
					// Version-2 body: a command-list tag, two fixed four-value entries, the
					// schedule count, then one record per schedule.
					int []cmd_list_logic={1,0,0,0,0};
					ByteArrayList.add2(256,cmd_list_logic,cmd_list_logic.length);
					
					int [] time = {0,249,1,136};
					ByteArrayList.add2(time);
					int [] time1 = {0,104,1,132};
					ByteArrayList.add2(time1);
					
					// Each record holds the action, a status byte, a zero byte, the method, the
					// weekday mask, start and end seconds, and the name in 16 bytes.
					int schedule_num = ossd.schedule_list.size();
					ByteArrayList.add2_int(schedule_num,0);
					for (int send_p = 0; send_p < schedule_num; send_p ++) {
						ByteArrayList.add2_int(ossd.schedule_list.get(send_p).action,1);
						ByteArrayList.list.add((byte)ossd.schedule_list.get(send_p).schedule_status);
						ByteArrayList.list.add((byte)0);
						ByteArrayList.list.add((byte)ossd.schedule_list.get(send_p).method);
						ByteArrayList.list.add((byte)ossd.schedule_list.get(send_p).weekday_flag);
						// startTime and endTime are longs. safeLongToInt throws if either one does
						// not fit in an int.
						int start_time_value = safeLongToInt(ossd.schedule_list.get(send_p).startTime);
						int end_time_value = safeLongToInt(ossd.schedule_list.get(send_p).endTime);								
						ByteArrayList.add2_int(start_time_value,0);
						ByteArrayList.add2_int(end_time_value,0);
						ByteArrayList.add2_string(ossd.schedule_list.get(send_p).schedule_name,16);
					}
					// pad the unused slots up to 12 schedules
					for (int send_p = 0; send_p < 12 - schedule_num; send_p ++) {
						ByteArrayList.add2(new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0});
					}				
				}
				else
				{
					// Older format: a fixed two-byte marker, the count, then the same record
					// without status or name, padded with one 16-value zero entry per unused slot
					// up to 12.
					int schedule_num = ossd.schedule_list.size();
					ByteArrayList.list.add((byte) 0x9A);
					ByteArrayList.list.add((byte) 0xC4);
					ByteArrayList.add2_int(schedule_num,1);
					for (int send_p = 0; send_p < schedule_num; send_p ++) {		
						ByteArrayList.add2_int(ossd.schedule_list.get(send_p).action,1);
						ByteArrayList.list.add((byte)0);
						ByteArrayList.list.add((byte)0);
						ByteArrayList.list.add((byte)ossd.schedule_list.get(send_p).method);
						ByteArrayList.list.add((byte)ossd.schedule_list.get(send_p).weekday_flag);
						int start_time_value = safeLongToInt(ossd.schedule_list.get(send_p).startTime);
						int end_time_value = safeLongToInt(ossd.schedule_list.get(send_p).endTime);	
						ByteArrayList.add2_int(start_time_value,0);
						ByteArrayList.add2_int(end_time_value,0);																		
					}
					for (int send_p = 0; send_p < 12 - schedule_num; send_p ++) {						
						ByteArrayList.add2(new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0});
					}	
				}			
				// 0xFE closes the TLV list. It must be in place before the size is measured,
				// because the length counts it.
				ByteArrayList.list.add((byte)0xFE);				
				int pkt_len = ByteArrayList.list.size();				
				// payload length (without the 4-byte header) goes into bytes 2 and 3
				byte dh_tmp = (byte)((pkt_len-4) >> 0x08);
				// Example: a 300-byte packet carries a 296-byte payload, which is 0x0128, so byte
				// 2 becomes 0x01 and byte 3 becomes 0x28.
				byte dl_tmp = (byte)((pkt_len-4) & 0xff);				
				ByteArrayList.list.set(2, dh_tmp);
				ByteArrayList.list.set(3, dl_tmp);
				byte[] msg = ByteArrayList.getByteArray();				
				InetAddress local = InetAddress.getByName(serverName);
				// Only the first pkt_len bytes of msg are sent.
				DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
				try {
					socket.send(p);
					// The reply is read into a 1514-byte buffer; a longer datagram is cut to that
					// size by receive.
					readBuffer = new byte[1514];
					DatagramPacket rxPkt = new DatagramPacket(readBuffer,1514);
					socket.receive(rxPkt);
					socket.close();
					socket = null;
					// The whole buffer is returned; parseReply takes the real length from bytes 2
					// and 3.
					return readBuffer;
				} catch(InterruptedIOException e){
					Log.i(_TAG, "sock.receive timeout!!!");
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = "+ie.toString());
				}								
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = "+e.toString());
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
			}  finally {
				if (socket != null) {
					socket.close();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			show_schedule_info();
			// A missing reply means a timeout or a socket error; the user gets the generic
			// update-failed message.
			if (null == rxMsg) {
				MsgDialog md = new MsgDialog(getActivity(), R.string.error,
				R.string.settings_updated_failed,  false, R.string.ok,
				new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){}});
				try {
					md.Show();        			
				  } catch(NullPointerException e) {
					  Log.i(_TAG, ""+e.toString());
				  }catch(WindowManager.BadTokenException e) {
					  Log.i(_TAG, ""+e.toString());
				  }
				  catch(IllegalArgumentException e) {
					  Log.i(_TAG, ""+e.toString());
				  }
			} else {									
				final int failedReason = parseReply(rxMsg);		
				if (failedReason == 0) {						
					show_schedule_info();
				} else {
					// Failure codes taken from tag 10 are mapped to messages. Unlisted codes,
					// including the -1 to -3 header errors, fall to the default message.
					int errId;
					switch (failedReason) {
						case 1:
							errId = R.string.lvideo_password_error;
							break;
						case 2:
							errId = R.string.lvideo_user_full;
							break;
						case 3:
							errId = R.string.lvideo_camera_offline;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 7:
							errId = R.string.lvideo_reject;
							break;
						case 8:
							errId = R.string.error;
							break;
						case 15:
							errId = R.string.lvideo_access_denied;
							break;
						default:
							errId = R.string.settings_updated_failed;
					}
					Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
					MsgDialog md = new MsgDialog(getActivity(), R.string.error,
						errId, false, R.string.ok,
						new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){}});
					try {
						md.Show();        			
		        	  } catch(NullPointerException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }catch(WindowManager.BadTokenException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }
		        	  catch(IllegalArgumentException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }
				}
				
				}			
		}
		
		/**
		 * Returns -1 for a bad magic number and -2 for a version other than 1. It returns -3 for
		 * the wrong reply type, which is 254 for version-2 cameras and 123 otherwise. It returns 0
		 * when tag 9 holds 0, and otherwise the tag-10 value, which stays 1 if that tag is absent.
		 */
		int parseReply(byte[] pkt) {
			if (!(pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}		
			int format_version = pkt[4];		
			if (format_version != 0x01) {
				Log.e(_TAG, String.format("message format version %d incorrect", format_version));
				return -2;
			}		
			// toUnsigned is needed here because 254 would read as a negative signed byte.
			int msg_type = Utility.toUnsigned(pkt[5]);
			if ((1 == cd.support_schedule_v2)&&(msg_type != 254))
			{	
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",msg_type, 254));
				return -3;
			}
			else if ((1 != cd.support_schedule_v2)&&(msg_type != 123))
			{	
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SCHEDULE_EVENTS_INFO_REP(%d)",msg_type, 123));
				return -3;
			}
			
			// Payload length from the header. The walk below stops when the index reaches this
			// value.
			int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);		
			int responseCode = 1;
			int failedReason = 1;
			int i = 6;

			// Each entry is type, length, then value, and only the first value byte is read.
			// Example: bytes 9, 1, 0 at index 6 set responseCode to 0 and move i to 9.
			while (i < len) {
				switch (pkt[i]) {
				case 1:
					break;
				case 9:	
					responseCode = pkt[i+2];
					break;
				case 10:
					failedReason = pkt[i+2];
					break;							
				default:	
					Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				}			
				i += (Utility.toUnsigned(pkt[i+1])+2);
			}		
			Log.d(_TAG, "Parse done!");		
			if (responseCode == 0) {			
				Log.i(_TAG, String.format("Play success! "+format_version));
				return 0;
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}
		
}
	/**
	 * Reads the camera's current schedules with message type 120. On success it replaces ossd and
	 * refreshes the list. It runs only after the support query succeeds, and it closes the shared
	 * progress dialog that query opened.
	 */
	private class OtherSettingsscheduleScheduleinfoTask extends
		AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			// Back while waiting dismisses the shared dialog and leaves the page.
			get_info_dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean rc = false;
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						OtherSettingsscheduleScheduleinfoTask.this.cancelled = true;
						dialog.dismiss();
						getActivity().onBackPressed();
						rc = true;
					}
					return rc;
				}
			});
		}
		@Override
		protected byte[] doInBackground(String... args) {
			int serverPort = 6037;
			String serverName="127.0.0.1";
			DatagramSocket socket = null;
			String camid = args[0];
			try {
				socket = new DatagramSocket();		
				// Replies must arrive within 10 s.
				socket.setSoTimeout(10000);				
				ByteArrayList.list = new ArrayList<Byte>();			
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x0);				
				ByteArrayList.list.add((byte) 0x0);		
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.list.add((byte) 120);	
				ByteArrayList.list.add((byte) 1);				
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.add(2, camid);										
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);	
				// Tags requested with zero values. The set depends on support_schedule_v2: tags
				// 256 and 245 for version-2 cameras, 154 otherwise.
				ByteArrayList.add(108,0);
				ByteArrayList.add(147,0);
				ByteArrayList.add(149,0);
				ByteArrayList.add(136,0);
				ByteArrayList.add(137,0);
				ByteArrayList.add(138,0);
				if(1 == cd.support_schedule_v2)
				{
					int []cmd_list_logic={0,0,0,0,0};
					ByteArrayList.add2(256,cmd_list_logic,cmd_list_logic.length);
					ByteArrayList.add(245, 0);	
					
				}
				else
				{
					ByteArrayList.add(154,0);
					
				}
				ByteArrayList.add(181,0);
				ByteArrayList.add(230,0);
				ByteArrayList.add(174,0);
				
				ByteArrayList.list.add((byte)0xFE);				
				int pkt_len = ByteArrayList.list.size();				
				// payload length (without the 4-byte header) goes into bytes 2 and 3
				byte dh_tmp = (byte)((pkt_len-4) >> 0x08);
				byte dl_tmp = (byte)((pkt_len-4) & 0xff);				
				ByteArrayList.list.set(2, dh_tmp);
				ByteArrayList.list.set(3, dl_tmp);
				byte[] msg = ByteArrayList.getByteArray();				
				InetAddress local = InetAddress.getByName(serverName);
				DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
				try {
					byte[] readBuffer = new byte[1514];	
					DatagramPacket rxPkt = new DatagramPacket(readBuffer, readBuffer.length);
					socket.send(p);
					socket.receive(rxPkt);
					socket.close();
					socket = null;
					return readBuffer;
				} catch(Exception exp) {
					exp.printStackTrace();
				}								
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = "+e.toString());
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
			}  finally {
				if (socket != null) {
					socket.close();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// This task ends the loading chain, so it hides the dialog opened for the support
			// query.
			if (get_info_dialog.isShowing()) {
				get_info_dialog.dismiss();
			}
			if (null == rxMsg) {
				MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error,
				R.string.get_settings_failed, false, R.string.ok,
				new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){
					getActivity().onBackPressed();					
				}});
				try {
					md.Show();        			
				  } catch(NullPointerException e) {
					  Log.i(_TAG, ""+e.toString());
				  }catch(WindowManager.BadTokenException e) {
					  Log.i(_TAG, ""+e.toString());
				  }
				  catch(IllegalArgumentException e) {
					  Log.i(_TAG, ""+e.toString());
				  }						
			} else {									
				final int failedReason = parseReply(rxMsg);		
				if (failedReason == 0) {						
					// A new object replaces the static list, so entries from an earlier read do
					// not survive a reload.
					ossd = new OtherSettingsscheduleingData();
					ossd.Parse(rxMsg);					
					show_schedule_info();					
				} else {
					int errId;
					switch (failedReason) {
						case 1:
							errId = R.string.lvideo_password_error;
							break;
						case 2:
							errId = R.string.lvideo_user_full;
							break;
						case 3:
							errId = R.string.lvideo_camera_offline;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 7:
							errId = R.string.lvideo_reject;
							break;
						case 8:
							errId = R.string.error;
							break;
						case 15:
							errId = R.string.lvideo_access_denied;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
					}
					Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
					MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error,
						errId, false, R.string.ok,
						new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int id){
						
						getActivity().onBackPressed();	
						}});
					try {
						md.Show();        			
		        	  } catch(NullPointerException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }catch(WindowManager.BadTokenException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }
		        	  catch(IllegalArgumentException e) {
		        		  Log.i(_TAG, ""+e.toString());
		        	  }
				}
				
				}
			
		}
	
		/**
		 * Same checks as the set reply, but the expected type is 121. Tag 40, a model id, is only
		 * logged.
		 */
		int parseReply(byte[] pkt) {
			if (!(pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}		
			int format_version = pkt[4];		
			if (format_version != 0x01) {
				Log.e(_TAG, String.format("message format version %d incorrect", format_version));
				return -2;
			}		
			// Read as a signed byte; that is enough because 121 is below 128.
			int msg_type = (int)pkt[5];
			if (msg_type != 121) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SCHEDULE_EVENTS_INFO_REP(%d)",
				msg_type, 121));
				return -3;
			}
			
			int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);	
			int modelID=0;
			int responseCode = 1;
			int failedReason = 1;
			int i = 6;
			while (i < len) {
				switch (pkt[i]) {
				case 40:
					 modelID=  pkt[i+2];
					break;
				case 9:	
					responseCode = pkt[i+2];
					break;
				case 10:
					failedReason = pkt[i+2];
					break;
				default:
					break;
				}			
				i += (Utility.toUnsigned(pkt[i+1])+2);
			}		
			Log.d(_TAG, "Parse done!");
						
			if (responseCode == 0) {			
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				
				return 0;
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}
	}
	/**
	 * Asks the camera for its supported features with message type 88, using the current
	 * credentials. Success stores the credentials, parses smd and chains the schedule read. A
	 * missing reply, or a failure other than 26, is retried once through handler message 2 while
	 * resend_count is positive. Failure 26 reopens the authentication dialog.
	 */
	private class GetOtherSettingsSupportinfoTask extends
	AsyncTask<String, Void, byte[]> {
	boolean cancelled = false;
	@Override
	protected void onPreExecute() {
		get_info_dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean rc = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// The flag makes onPostExecute ignore a reply that arrives after the user has
					// left.
					cancelled = true;
					dialog.dismiss();
					getActivity().onBackPressed();
					rc = true;
				}
				return rc;
			}
		});
		try {
			// The dialog is shown here as well because this task also runs after the
			// authentication dialog and on retries.
			if(get_info_dialog != null && !get_info_dialog.isShowing())
			{
				get_info_dialog.show();
			}
		} catch (NullPointerException e1) {
			Log.i(_TAG, ""+e1.toString());
		}catch(IllegalArgumentException e1) {
			Log.i(_TAG, ""+e1.toString());
		}catch(WindowManager.BadTokenException e1) {
			Log.i(_TAG, ""+e1.toString());
		}
	}
	@Override
	protected byte[] doInBackground(String... args) {
		int serverPort = 6037;
		String serverName="127.0.0.1";
		DatagramSocket socket = null;
		String camid = args[0];
		try {
			socket = new DatagramSocket();		
			// Replies must arrive within 15 s.
			socket.setSoTimeout(15000);				
			ByteArrayList.list = new ArrayList<Byte>();			
			ByteArrayList.list.add((byte) 0xAB);
			ByteArrayList.list.add((byte) 0xCD);
			ByteArrayList.list.add((byte) 0);				
			ByteArrayList.list.add((byte) 0);					
			ByteArrayList.list.add((byte) 1);
			ByteArrayList.list.add((byte) 88);
			ByteArrayList.list.add((byte) 1);				
			ByteArrayList.list.add((byte) 1);
			ByteArrayList.list.add((byte) 1);
			ByteArrayList.add(2, camid);										
		    ByteArrayList.add(14,Admin_data[0]);
			ByteArrayList.add(15, Admin_data[1]);
						    
			ByteArrayList.add(163, 0);
			ByteArrayList.add(164, 0);
			ByteArrayList.add(200, 0);
			ByteArrayList.add(225, 0);

			
			// the end of TLV
			ByteArrayList.list.add((byte) 0xFE);
			
			int pkt_len = ByteArrayList.list.size();	
			// Only byte 3 receives the payload length (packet size minus the 4-byte header); byte
			// 2 keeps the 0 added above.
			ByteArrayList.list.set(3, (byte)(pkt_len-4));
			byte[] msg = ByteArrayList.getByteArray();				
			InetAddress local = InetAddress.getByName(serverName);
			DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
			try {
				socket.send(p);
				byte[] readBuffer = new byte[1514];	
				DatagramPacket rxPkt = new DatagramPacket(readBuffer, readBuffer.length);
				socket.receive(rxPkt);
				socket.close();
				socket = null;
				return readBuffer;
			}catch(InterruptedIOException e){
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = "+ie.toString());
			}								
		} catch (SocketException e) {
			Log.e(_TAG, "SocketException = "+e.toString());
		} catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
		}  finally {
			if (socket != null) {
				socket.close();
			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(byte[] rxMsg) {
		if(!cancelled)
		{
			if (null == rxMsg) {
				// Example: resend_count starts at 1, so the first null reply triggers a retry and
				// the second shows the error.
				if(resend_count > 0)
				{
					resend_count--;
					Message msg = handler.obtainMessage();
        			  msg.what = 2;
        			  msg.sendToTarget();
				}				
				else
				{
					if (get_info_dialog.isShowing()) {
						get_info_dialog.dismiss();
					}
					MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error,
					R.string.get_settings_failed, false, R.string.ok,
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Leaves the page only while NewCameraMainPage.schedule_fr is null.
							if(NewCameraMainPage.schedule_fr == null)
							{
								getActivity().onBackPressed();
							}
						}
					});
					try {
						md.Show();        			
					} catch(NullPointerException e) {
					    Log.i(_TAG, ""+e.toString());
					}catch(WindowManager.BadTokenException e) {
						Log.i(_TAG, ""+e.toString());
					}catch(IllegalArgumentException e) {
						Log.i(_TAG, ""+e.toString());
					}
				}
						
			} else {								
				final int failedReason = parseReply(rxMsg);		
				if (failedReason == 0) {
					// Success stops further retries. The credentials are copied into cd and
					// written to the database only when save_admin is 1.
					resend_count = 0;
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					if(1 == cd.save_admin)
					{
						shareData.updateCamera2DB(cd.camId, cd);
					}
					smd = new SupportModelData();
					smd.Parse(rxMsg);
					// Chained here so the schedule read, and the rows it triggers, always find smd
					// already set.
					new OtherSettingsscheduleScheduleinfoTask().execute(cd.camId);
				} else {

					// The dialog is hidden before any error message or retry is shown.
					if (get_info_dialog.isShowing()) {
						get_info_dialog.dismiss();
					}
					int errId;
					switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
					}
					Log.e(_TAG, "Faield reason = "+failedReason+". errId = "+errId);
					// login failure: ask for the credentials again
					if(failedReason == 26)
					{
						MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error,
								errId,false, R.string.ok,
								new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int id) {
								onCreateDialog(Authentication_dialog).show();
							}
						});
						try {
							md.Show();        			
						} catch(NullPointerException e) {
							Log.i(_TAG, ""+e.toString());
						}catch(WindowManager.BadTokenException e) {
							Log.i(_TAG, ""+e.toString());
						}catch(IllegalArgumentException e) {
							Log.i(_TAG, ""+e.toString());
						}
					}
					else
					{
						// Other failures get the same single retry as a missing reply.
						if(resend_count > 0)
						{
							resend_count--;
							Message msg = handler.obtainMessage();
							msg.what = 2;
		        			msg.sendToTarget();
						}
						else
						{	
							
							MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error,
									errId,false, R.string.ok,
									new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int id) {
									if(NewCameraMainPage.schedule_fr == null)
									{
										getActivity().onBackPressed();
									}
								}
							});
							try {
								md.Show();        			
							} catch(NullPointerException e) {
								Log.i(_TAG, ""+e.toString());
							}catch(WindowManager.BadTokenException e) {
								Log.i(_TAG, ""+e.toString());
							}catch(IllegalArgumentException e) {
								Log.i(_TAG, ""+e.toString());
							}
					    }
					}
				}
				
				}
			
		}
	}
	/**
	 * Same header checks as the other parsers. The type byte is masked to 0–255 and must equal 89.
	 */
	int parseReply(byte[] pkt) {
		if (!(pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD)) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}		
		int format_version = pkt[4];		
		if (format_version != 0x01) {
			Log.e(_TAG, String.format("message format version %d incorrect", format_version));
			return -2;
		}		
		int msg_type = (int)pkt[5]&0xff;
		if (msg_type != 89) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
			pkt[5], 89));
			return -3;
		}
		
		int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);	
		int modelID = 0;
		int responseCode = 1;
		int failedReason = 1;
		int i = 6;
		while (i < len) {
			switch (pkt[i]) {
			case 40:
				modelID = pkt[i+2];
				break;	
			case 9:	
			    responseCode  =  pkt[i+2];
				break;
			case 10:
				failedReason = pkt[i+2];
				break;
			default:
				break;
			}			
			i += (Utility.toUnsigned(pkt[i+1])+2);
		}		
		Log.d(_TAG, "Parse done!");
					
		if (responseCode == 0) {			
			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
			
			return 0;
		} else {
			Log.e(_TAG, String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
			return failedReason;
		}
	}
}

	/**
	 * Adapter whose count is set by show_schedule_info. Items are positions into
	 * ossd.schedule_list, and each row's listeners act on that position.
	 */
	class ListAdapter extends BaseAdapter {
		int count = 0;

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			View currentFocus = getActivity().getCurrentFocus();
			if(currentFocus != null) {
				currentFocus.clearFocus();
			}			
			View new_view;
			// A new row is inflated on every call, so convertView is never reused.
			new_view = LayoutInflater.from(main_view.getContext()).inflate(R.layout.schedule_list_item_ui,null);
			Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup)new_view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
     		
			TextView schedule_name=(TextView)new_view.findViewById(R.id.schedule_name_txt);
			Button edit_btn=(Button)new_view.findViewById(R.id.schedule_edit_button);
            Button  delete_btn=(Button)new_view.findViewById(R.id.schedule_remove_button);
            
            schedule_name.setTypeface(font);
            
    		ToggleButton schedule_disable=(ToggleButton)new_view.findViewById(R.id.schedule_enable_disable_tb);
			
            // Older-format cameras (negative support_schedule_v2) get no enable toggle, and
            // infolist_list_name shows them a summary line instead of a name.
            if(cd.support_schedule_v2 < 0)
            {
            	schedule_disable.setVisibility(View.GONE);
            }
            
        	infolist_list_name(position, schedule_name);	
            status_toggle_select(position, schedule_disable);
			// Both the edit button and a tap on the row open the editor for this position with
			// isAddSchedule false.
			edit_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isAddSchedule = false;
					Intent add_schedule_intent = new Intent();
					Bundle add_schedule_bundle = new Bundle(); 
					add_schedule_bundle.putInt("position",position);
					add_schedule_bundle.putSerializable("CameraData", cd);
					add_schedule_intent.putExtras(add_schedule_bundle); 
					add_schedule_intent.setClass(getActivity(), ScheduleingEventSelete.class);
					startActivityForResult(add_schedule_intent,R.string.schedule_schedule_add_schedule);
				}
			});
			new_view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isAddSchedule = false;
					Intent add_schedule_intent = new Intent();
					Bundle add_schedule_bundle = new Bundle(); 
					add_schedule_bundle.putInt("position",position);
					add_schedule_bundle.putSerializable("CameraData", cd);
					add_schedule_intent.putExtras(add_schedule_bundle); 
					add_schedule_intent.setClass(getActivity(), ScheduleingEventSelete.class);
					startActivityForResult(add_schedule_intent,R.string.schedule_schedule_add_schedule);
				}
			});
			delete_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isAddSchedule = false;
					AlertDialogiOSLike ab = new AlertDialogiOSLike(getActivity());
					ab.setMessage(R.string.are_you_sure_to_remove_this_schedule);
					ab.setCancelable(false);
					ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The entry is removed locally first, then the shortened list is sent
							// as a whole.
							ossd.schedule_list.remove(position);		
							new SetOtherSettingsScheduleSchedulingTask().execute(cd.camId);
						}
					});
					ab.setNegativeButton(R.string.cancel,  null);		
					AlertDialog alert = ab.create();	
					// The title is built before OK is pressed, so it can still read the name of
					// the entry being removed.
					alert.setTitle("\"" + ossd.schedule_list.get(position).schedule_name + "\"" + getResources().getString(R.string.remove_this_schedule));
					alert.show();
				}
			});
			return new_view;
		}
	}
	/**
	 * Maps a command code to a failure dialog. 5, 19 and 24–26 are read failures, 20 is an add
	 * failure, 21 a remove failure, 22–23 setting failures; other codes show nothing.
	 */
	public void selete_show_dialog_type(int selete_cmd)
   		{
			switch(selete_cmd)
			{
   				case 5:
   				case 19:
   				case 24:
   				case 25:
   				case 26:
					onCreateDialog(GETTING_FAILED_DIALOG).show();
   					break;
   				case 20:
					onCreateDialog(ADD_FAILED_DIALOG).show();
   					break;
   				case 21:
					onCreateDialog(REMOVE_FAILED_DIALOG).show();
   					break;
				case 22:
				case 23:
					onCreateDialog(SETTING_FAILED_DIALOG).show();
   					break;
   				default:
   					break;
   		}
	}  
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {		
		// Example: with the first visible row at 3 and 5 rows visible, lastItem becomes 7.
		this.visibleItemCount=visibleItemCount;
		lastItem=firstVisibleItem + visibleItemCount -1;
		if(listAdapter.count>=total_count)
		{				
			list.removeFooterView(view);
		}		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;	
	}	 
	@Override
	public void onResume() {
		super.onResume();
		Log.d(_TAG,"onResume");        
	}
	@Override
	public void onDestroy() {   
		// Pending messages on handler are removed. is_destroyed then ends the polling loops at
		// their next check.
		if (handler != null) {
  			handler.removeCallbacksAndMessages(null);
  		}

		if (get_info_dialog.isShowing()) {
			get_info_dialog.dismiss();
		}
		is_destroyed = true;
		UI_T.cancel();
        big_add_bt.setVisibility(View.INVISIBLE);
		// Hides the main page buttons that isFristSchedule may have shown.
		NewCameraMainPage.tip_button.setVisibility(View.GONE);
		NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);		
		super.onDestroy();
		Log.d(_TAG,"onDestroy");
	}
	/**
	 * Same result handling as the title back button: credentials stay in cd only when save_admin
	 * is 1.
	 */
	public void onBackPressed () {
		bundle = new Bundle();
		if(Admin_data[0] != null)
		{
			if(1 == cd.save_admin)
			{
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
			}
			else
			{
				cd.save_account = "";
				cd.save_password = "";
			}
		}	    		
		bundle.putSerializable("CameraData", cd);							
		Intent zw_intent = new Intent();
		zw_intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK,zw_intent);
		getActivity().onBackPressed();
		Log.i(_TAG,"onBackPressed");
	}

	/**
	 * Builds a new dialog on every call and returns null for an unknown id, so callers that call
	 * show() on the result must pass an id handled here.
	 */
	protected Dialog onCreateDialog(int id) {     							
		Dialog dialog = null;
		switch (id) {	
		case Time_Out:
			AlertDialogiOSLike builder = new AlertDialogiOSLike(main_view.getContext());
			builder.setTitle(R.string.sd_wait_timeout);

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					if (handler != null) {
			  			handler.removeCallbacksAndMessages(null);
			  		}

					footerProgressBarLayout.setVisibility(View.GONE);
				}	
				});
			dialog = builder.create();
			break;
		case SETTING_FAILED_DIALOG:
			AlertDialogiOSLike builder1 = new AlertDialogiOSLike(main_view.getContext());
			builder1.setTitle(R.string.set_zwave_failed);

			builder1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (handler != null) {
			  			handler.removeCallbacksAndMessages(null);
			  		}
					footerProgressBarLayout.setVisibility(View.GONE);						
				}	
				});
			dialog = builder1.create();
			break;
		case Authentication_dialog:
			final View auth_EntryView = LayoutInflater.from(main_view.getContext()).inflate(R.layout.authentication_dialog,null);
			final EditText admin_account = (EditText) auth_EntryView.findViewById(R.id.username_edit);
			final EditText admin_pw =(EditText) auth_EntryView.findViewById(R.id.password_edit);
			AlertDialogiOSLike auth = new AlertDialogiOSLike(main_view.getContext());
			auth.setTitle(R.string.authentication);
			auth.setView(auth_EntryView);			
			auth.setCancelable(false);
			auth.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					// Fields are read even when empty; the empty-account check below decides
					// whether to query or ask again.
					Admin_data[0]=admin_account.getText().toString();
					Admin_data[1]=admin_pw.getText().toString();
					if(cd != null)
					{
						if((Admin_data[0]!= null && !Admin_data[0].equals("")) )
						{							
							get_info_dialog.setCanceledOnTouchOutside(false);
							try {
								if(get_info_dialog != null  && !get_info_dialog.isShowing())
								{
									get_info_dialog.show();
								}
							} catch (NullPointerException e1) {
								Log.i(_TAG, ""+e1.toString());
							}catch(IllegalArgumentException e1) {
								Log.i(_TAG, ""+e1.toString());
							}catch(WindowManager.BadTokenException e1) {
								Log.i(_TAG, ""+e1.toString());
							}
							new Thread(new Runnable(){
								@Override
								public void run() {						
									// If the connection was already reported, the query starts at
									// once. Otherwise the same 120 ms polling as in onCreateView
									// runs until it is.
									if(1 == network_connection)
									{
										Message msg = handler.obtainMessage();
					        			msg.what = 2;
					        			msg.sendToTarget();
									}
									else
									{
										while(0 == network_connection && !is_destroyed){
											try { 										
												Thread.sleep(120);
												network_connection = NativeGSSc.native_get_network_connection();
												Log.i(_TAG,"network_connecntion = "+network_connection);
												if(1 == network_connection && !is_destroyed)
												{
													Message msg = handler.obtainMessage();
								        			msg.what = 2;
								        			msg.sendToTarget();
												}
											} catch (InterruptedException e) {
													e.printStackTrace();
											}
										}
									}
								}
							}).start();							
						}
						else
						{
							// An empty account shows an error, then reopens this dialog.
							MsgDialog md = new  MsgDialog(main_view.getContext(), R.string.error,
									R.string.authnotnull, false, R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											onCreateDialog(Authentication_dialog).show();
										}
									});
							try {
								md.Show();
							} catch(NullPointerException e) {
								Log.i(_TAG, ""+e.toString());
							}catch(WindowManager.BadTokenException e) {
								Log.i(_TAG, ""+e.toString());
							}				    
							catch(IllegalArgumentException e) {
								Log.i(_TAG, ""+e.toString());
							}
						}
					}
					else
					{
						Log.e(_TAG, "Error - CameraData is NULL");
					}
					// isAdded guards getActivity, which is null once the fragment is detached.
					if(isAdded())
					{
						InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			            mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
					}					
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {
					if(isAdded())
					{
						InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			            mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
					
						// Cancelling the credentials leaves the page, because nothing can be
						// loaded without them.
						getActivity().onBackPressed();
					}
				}
			});	
			dialog = auth.create();
			break;
				
		case GETTING_FAILED_DIALOG:
			AlertDialogiOSLike builder5 = new AlertDialogiOSLike(main_view.getContext());
			builder5.setTitle(R.string.get_zwave_info_failed);

			builder5.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (handler != null) {
			  			handler.removeCallbacksAndMessages(null);
			  		}

					footerProgressBarLayout.setVisibility(View.GONE);
					if(getActivity() != null)
					{
						getActivity().onBackPressed();
					}
				}
				});
			dialog = builder5.create();
			break;
		case MODIFY_NODE_NAME_DIALOG:			
			AlertDialogiOSLike builder6 = new AlertDialogiOSLike(getActivity());
			builder6.setTitle(R.string.schedule_name_exceeds_max_length);
			builder6.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {	
				}
				});	
			dialog = builder6.create(); 			
			break;
		case NAME_SCHEDULE:	
			View textEntryView = LayoutInflater.from(getActivity()).inflate( R.layout.zwave_change_node_name, null);
			schedule_name_edit = (EditText) textEntryView.findViewById(R.id.node_name);
			schedule_name_edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			TextView support_type_name_txt = (TextView)  textEntryView.findViewById(R.id.support_type_name_txt);
			support_type_name_txt .setVisibility(View.GONE);
			// pasted text (two or more new characters) is rejected unless it matches the pattern
			TextWatcher watcher = new TextWatcher()
	        {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count)
	            {
	                if (!resetText)
	                {
	                	int str_len = s.toString().length();
	    				// Only growth of two or more characters at once, such as a paste, is
	    				// checked; typing one character at a time is never filtered.
	    				if((str_len - tmp_str.length()) >= 2)
	    				{
	    					// Checks the text from the cursor position recorded before the change
	    					// through to the end.
	    					String input = s.toString().substring(cursorPos, str_len);
	    					
	    					Matcher matcher = pattern_for_nodeName .matcher(input);					 
    	    				if (!matcher.matches())
    	    				{
    	    					// resetText makes the callback caused by this setText skip the
    	    					// check once and leaves tmp_str unchanged in beforeTextChanged.
    	    					resetText = true;
    	    					schedule_name_edit .setText(tmp_str);
    	    					schedule_name_edit .invalidate();	    					
    	    				}	    					
	    				}	
	                }
	                else
	                {
	                	resetText = false;
	                }
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after)
	            {
	                if (!resetText)
	                {
	                	// The cursor and text from before the change are kept for the check in
	                	// onTextChanged.
	                	cursorPos = schedule_name_edit .getSelectionEnd();    					
						tmp_str = s.toString();
	                }
	            }	            
	            @Override
	            public void afterTextChanged(Editable s)
	            {

	            }
	        };			
			schedule_name_edit.addTextChangedListener(watcher);			
			AlertDialogiOSLike nodeNameDialog = new AlertDialogiOSLike(getActivity());
			nodeNameDialog.setTitle(getResources().getString(R.string.please_name_this_schedule));
			nodeNameDialog .setView(textEntryView);
			nodeNameDialog .setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {									
							int schedule_name_totoal_len=0;
							byte[] tmp_name=null;
							schedule_name_string = ((schedule_name_edit .getText()
								.toString()).trim());					
							boolean name_same = false;
							// Duplicates are found case-insensitively after trimming both names,
							// so "Night" and " night" clash.
							for(int i=0;i<ossd.schedule_list.size();i++){
								String compare_name = (ossd.schedule_list.get(i).schedule_name).trim();
								if(compare_name.equalsIgnoreCase(schedule_name_string))
								{
									name_same = true;										
								}
							}						
							// The terminator counts toward the byte length. "Night" becomes 6
							// bytes, and an empty name becomes 1 byte. The 16-byte limit therefore
							// allows 15 ASCII characters, or fewer multi-byte ones.
							schedule_name_string=(schedule_name_string +'\0');	
							try {
								tmp_name=schedule_name_string.getBytes(UTF8);
								schedule_name_totoal_len = tmp_name.length;
							} catch (UnsupportedEncodingException e1) {
							    e1.printStackTrace();
							}						
							Log.i(_TAG,"schedule_name = "+schedule_name_string+" len = "+schedule_name_totoal_len);
							
								if(name_same)
								{
									AlertDialogiOSLike alertDialog = new AlertDialogiOSLike(getActivity());					
									alertDialog.setTitle(R.string.schedule_name_cannot_be_the_same);
									alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												onCreateDialog(NAME_SCHEDULE).show();
											}
									});
									alertDialog.show();	
								}
								
								else if((1 == schedule_name_totoal_len)||(schedule_name_string.equalsIgnoreCase(""))||(schedule_name_string == null)||(0 == schedule_name_string.trim().length()))
								{		
									// Reached when the byte length is 1, meaning only the
									// terminator is left after trimming.
									AlertDialogiOSLike alertDialog = new AlertDialogiOSLike(getActivity());					
									alertDialog.setTitle(R.string.schedule_cannot_be_empty);
									alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												onCreateDialog(NAME_SCHEDULE).show();
											}
									});
									alertDialog.show();								
								}
								else
								{
									// More than 16 bytes, terminator included, would not fit the
									// 16-byte name field of the set request.
									if(16 < schedule_name_totoal_len)
									{											
										onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();									
									}
									else
									{
										// The name is stored with its terminator. isFrist is set
										// only on this path.
										ossd.add_schedule(cd.support_schedule_v2, schedule_name_string);
										int position = ossd.schedule_list.size()-1;
										Intent add_schedule_intent = new Intent();
										Bundle add_schedule_bundle = new Bundle(); 
										add_schedule_bundle.putInt("position",position);
										add_schedule_bundle.putSerializable("CameraData", cd);
										add_schedule_bundle.putBoolean("isFrist", true);
										add_schedule_intent.putExtras(add_schedule_bundle); 
										add_schedule_intent.setClass(getActivity(), ScheduleingEventSelete.class);
										startActivityForResult(add_schedule_intent,R.string.schedule_schedule_add_schedule);
									}										
								}	
							}										
					});
			        nodeNameDialog .setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
			        	}
			        });
			 dialog =   nodeNameDialog.create();
				break;				
		case ADD_SCHEDULE_MAX_ERROR:
			AlertDialogiOSLike builderM = new AlertDialogiOSLike(getActivity());			
			builderM.setTitle(R.string.schedule_exceeded_the_maximum_number_of_list);
			builderM.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {	
				}					
			});
			dialog = builderM.create();
		break;
		default:
			break;
		}
		return dialog;
	}
	
	
	/**
	 * Largest power of two that keeps both halved sides above the request. Example: a 2000x1000
	 * image with a 200x200 request gives halves 1000 and 500. Size 2 passes (500, 250), size 4
	 * fails (250, 125), so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始影像寬高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {
			// 將影像長寬各取一半
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			
			// 計算最大的inSampleSize值
			// 且為2的指數
			while ((halfHeight / inSampleSize) > reqHeight
			       && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		
		return inSampleSize;
	}
	public static Bitmap decodeSampledBitmapFromResource(String strPath, int reqWidth, int reqHeight) {
		// first pass only reads the image bounds
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels. The
		// second decode uses the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strPath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(strPath, options);
	}
	
	public void show_schedule_info()
	{
		// Syncs the adapter count with the static list, then toggles between the empty-state
		// button and the list.
		count_list = ossd.schedule_list.size();
		listAdapter.count = count_list;
		listAdapter.notifyDataSetChanged();	
		isFristSchedule(count_list);
	}
	public void isFristSchedule(int count)
	{
		// With no schedules, the big add button replaces the list and the main page's tip and add
		// buttons are hidden. Otherwise those three are shown.
		if(count == 0)
		{
		    big_add_bt.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);	
			NewCameraMainPage.tip_button.setVisibility(View.GONE);
			NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
			
		}
		else
		{
			big_add_bt.setVisibility(View.INVISIBLE);
			list.setVisibility(View.VISIBLE);
			NewCameraMainPage.tip_button.setVisibility(View.VISIBLE);
			NewCameraMainPage.add_schedule_button.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Little-endian split: index 0 holds the lowest 8 bits. Example: 0x01020304 gives {0x04, 0x03,
	 * 0x02, 0x01}.
	 */
	public byte [] htonl(long s_start_time)
	{
		byte[] res = new byte[4];
		 
		for (int i=0; i<4; ++i)
		{
			res[i]=new Long((s_start_time >> (8*i)) & 0x00000000000000FF).byteValue();
		}
		Log.i(_TAG, String.format("res 0x%x-0x%x-0x%x-0x%x", res[0],res[1],res[2],res[3]));
		
		return res;
	}
	/**
	 * Same byte order as the long version. Example: 258 gives {2, 1, 0, 0}.
	 */
	public byte [] htonl(int value)
	{
		byte[] res = new byte[4];
		 
		for (int i=0; i<4; ++i)
		{
			res[i]=new Integer((value >> (8*i)) & 0x00000000000000FF).byteValue();
		}
		Log.i(_TAG, String.format("res 0x%x-0x%x-0x%x-0x%x", res[0],res[1],res[2],res[3]));
		
		return res;
	}
	/**
	 * Turns a "start-end" string for the current method into UTC epoch seconds. Methods 1 and 2
	 * pin the times to 2008/02/01, so only the time of day matters; method 4 parses full dates.
	 * Example: "08:00-09:30" under method 1 gives start 1201852800 and end 1201858200.
	 */
	public void date_convert_epoch_time()
	{
		String start_time_epoch_string = null;
		String end_time_epoch_string = null;
		Date starat_date = null;
		Date end_date = null;
		switch(schedule_method_value){
			case 1:
				String[] array = every_day_time_return.split("-"); 
			    for (int i = 0; i < array.length; i++)
			    {
			    	start_time_epoch_string = "2008/02/01 "+array[0];
		        	end_time_epoch_string = "2008/02/01 "+array[1];
		        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd kk:mm");//24小時
		        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		        try {starat_date = sdf.parse(start_time_epoch_string);
		        end_date = sdf.parse(end_time_epoch_string);
		        } catch (ParseException e) { e.printStackTrace(); }		    
			    }	
				break;
			case 2:
				String[] every_week_time = every_week_time_return.split("-"); 
			    for (int i = 0; i < every_week_time.length; i++)
			    {
			    	start_time_epoch_string = "2008/02/01 "+every_week_time[0];
		        	end_time_epoch_string = "2008/02/01 "+every_week_time[1];
		        SimpleDateFormat s_week = new SimpleDateFormat ("yyyy/MM/dd kk:mm");
		        s_week.setTimeZone(TimeZone.getTimeZone("UTC"));
		        try {
		        	starat_date = s_week.parse(start_time_epoch_string);
		        	end_date = s_week.parse(end_time_epoch_string);
		        } catch (ParseException e) {e.printStackTrace();}		   
			    }
				break;
			case 4:
				String[] array_fixed = fixed_time_return.split("-"); 
			    for (int i = 0; i < array_fixed.length; i++)
			    {	            	
	            	start_time_epoch_string = array_fixed[0];
	            	end_time_epoch_string = array_fixed[1];
	            SimpleDateFormat sdf_fixed = new SimpleDateFormat ("yyyy/MM/dd kk:mm");
	            sdf_fixed.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
	            	starat_date = sdf_fixed.parse(start_time_epoch_string);
	            	end_date  = sdf_fixed.parse(end_time_epoch_string);          	
	           } catch (ParseException e) { e.printStackTrace(); }	            	          
			    }			
				break;
		}
            // Converts milliseconds to seconds.
            start_epoch = starat_date.getTime()/1000;
            end_epoch = end_date.getTime()/1000;
            TimeUnit.MILLISECONDS.toMicros(start_epoch);
            TimeUnit.MILLISECONDS.toMicros(end_epoch); 
            start_epoch_string = String.valueOf(start_epoch); 
            end_epoch_string = String.valueOf(end_epoch);    
		    start_time_epoch = Integer.valueOf(start_epoch_string);
            end_time_epoch = Integer.valueOf(end_epoch_string); 
            Log.i(_TAG, "ss time == "+start_epoch_string);
            Log.i(_TAG, "ee time == "+end_epoch_string);
	}	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(_TAG,"onActivityResult");		
		isAddSchedule = false;
		
		switch(requestCode){
			case R.string.schedule_schedule_add_schedule:
				// Only an OK result refreshes the list; a cancelled editor leaves it as it was.
				if(getActivity().RESULT_OK == resultCode)
				{	
					show_schedule_info();
				}
				break;			
		}
	}   
	/**
	 * For older-format cameras the row shows a summary of actions, repeat rule and times. Example:
	 * method 1, action 1, start 3600 and end 7200 give "N Every day  01:00 ~ 02:00". Other cameras
	 * show the stored name.
	 */
	public TextView infolist_list_name(final int j,TextView schedule_name)
	{
		String after_split_schedule="";
		int schedule_method_value = ossd.schedule_list.get(j).method;
		if(cd.support_schedule_v2 < 0)
		{
			String action_string = show_action_number_info(j);
			String week_string = show_weekday_flag_info(j);
			String time_string = show_schedule_fixed_info(j);
			
			switch(schedule_method_value){
				case 1:
		   		   after_split_schedule =after_split_schedule + action_string + " Every day " + " " + time_string;   
					break;
				case 2:
					after_split_schedule = after_split_schedule + action_string + " Every week " + " " + week_string + time_string;
			    	break;
				case 4:
					after_split_schedule = after_split_schedule + action_string + " " + time_string;
					break;
			}
			schedule_name.setTextSize(12); 
			schedule_name.setText(after_split_schedule);
		}
		else
		{
			String infolist_schedule_name = ossd.schedule_list.get(j).schedule_name;
			schedule_name.setText(infolist_schedule_name);	
		}		
		return schedule_name;
	}	
	public ToggleButton status_toggle_select(final int j,final ToggleButton xfButton)
	{
		int status = ossd.schedule_list.get(j).schedule_status;
		// Status 0 means enabled. The check state is set before the listener is attached, so
		// drawing a row sends no request.
		if(status == 0)
		{
			xfButton.setChecked(true);
		}
		else
		{
			xfButton.setChecked(false);
		}
		xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// block repeated toggling for a second
						xfButton.setClickable(false);
						new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	xfButton.setClickable(true);
				            }
				        },1000);
						if (isChecked) {		
							ossd.schedule_list.get(j).schedule_status = 0;
							Log.i(_TAG,"schedule 1 button click!");	
							Toast.makeText(getActivity(), R.string.schedule_enabled, Toast.LENGTH_SHORT).show();							
						} else {
							// 153 is the status value written for a disabled schedule.
							ossd.schedule_list.get(j).schedule_status = 153;
							Log.i(_TAG,"schedule 2 button click!");
							Toast.makeText(getActivity(), R.string.schedule_disabled, Toast.LENGTH_SHORT).show();							
						}						
						// Each toggle sends the whole list, not just this entry.
						new SetOtherSettingsScheduleSchedulingTask().execute(cd.camId);						
					} 
			});
		return xfButton;
	}
	/**
	 * Builds letters from action bit groups in the order E, N, S, D, P. S and D appear only when
	 * smd reports SD or DO support. Example: 0x8041 matches 0x80c0 and 0x1807, giving "EN".
	 */
	public String show_action_number_info(int j)
	{
		String snapshot = "";
		String sdcard = "";
		String e_mail = "";
		String push = "";
		String io_device = "";
		
		int action_number = ossd.schedule_list.get(j).action;
		if((action_number&0x1807) > 0)
		{
			snapshot = "N";
		}
		if(smd.support_SD == 1)
		{
			if((action_number&0x6038) > 0)
			{
				sdcard = "S";			
			}
		}
		if((action_number&0x80c0) > 0)
		{
			e_mail = "E";			
		}
		if((action_number&0xf00000) > 0)
		{
			push = "P";						
		}
		if(smd.support_DO == 1)
		{
			if((action_number&0x0700) > 0)
			{
				io_device = "D";			
			}
		}

		return e_mail+snapshot+sdcard+io_device+push;
	}
	/**
	 * Bit 0 is Sunday through bit 6 for Saturday, each shown as "o" when set and "x" when clear.
	 * Example: 0x41 gives "oxxxxxo ".
	 */
	public String show_weekday_flag_info(int j)
	{
		String sunday,monday,tuesday,wednesday,thursday,friday,saturday;
		int weekday_flag = ossd.schedule_list.get(j).weekday_flag;
		if((weekday_flag&0x01) > 0)
		{
			sunday = "o";			
		}
		else
		{
			sunday = "x";
		}
		if((weekday_flag&0x02) > 0)
		{
			monday = "o";			
		}
		else
		{
			monday = "x";
		}
		if((weekday_flag&0x04) > 0)
		{
			tuesday = "o";			
		}
		else
		{
			tuesday = "x";
		}
		if((weekday_flag&0x08) > 0)
		{
			wednesday = "o";			
		}
		else
		{
			wednesday = "x";
		}
		if((weekday_flag&0x10) > 0)
		{
			thursday = "o";			
		}
		else
		{
			thursday = "x";
		}
		if((weekday_flag&0x20) > 0)
		{
			friday = "o";			
		}
		else
		{
			friday = "x";
		}
		if((weekday_flag&0x40) > 0)
		{
			saturday = "o";			
		}
		else
		{
			saturday = "x";
		}
		return sunday+monday+tuesday+wednesday+thursday+friday+saturday+" ";
	}
	public String show_schedule_fixed_info(int j)
	{
		SimpleDateFormat format = null;
		// Stored times are in seconds and are scaled to milliseconds for Date, then formatted in
		// GMT so they match the UTC values written by date_convert_epoch_time.
		long time1 = ossd.schedule_list.get(j).startTime*1000L;
		long time = ossd.schedule_list.get(j).endTime*1000L;
		int schedule_method_value = ossd.schedule_list.get(j).method;
		String date = null;
		String time_start = null;

		// Methods 1 and 2 show only hours and minutes. Method 4 adds the date. Example: start 3600
		// and end 7200 under method 1 give "01:00 ~ 02:00".
		switch(schedule_method_value){
			case 1:
				format = new SimpleDateFormat("HH:mm");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				date = format.format(new Date(time));
	        	time_start = format.format(new Date(time1));
				break;
			case 2:
				format = new SimpleDateFormat("HH:mm");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				date = format.format(new Date(time));
	        	time_start = format.format(new Date(time1));
		    	break;
			case 4:
				format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				date = format.format(new Date(time));
	        	time_start = format.format(new Date(time1));
				break;
			
		
			}
		return time_start+" ~ "+date;
	}
	/**
	 * Reads a byte as 0–255. Example: (byte) 0xF0 gives 240.
	 */
	public static int unsignedToBytes(byte b) {
		return b & 0xFF;
	}
	/**
	 * Throws IllegalArgumentException instead of silently wrapping a value outside the int range.
	 */
	public int safeLongToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}	
}
