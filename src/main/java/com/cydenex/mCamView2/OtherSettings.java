package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsAdminLogData;
import com.cydenex.utility.OtherSettingsData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Besides the list callbacks inherited from ExpandableListActivity, it takes clicks on the
 * camera-info header and is registered as a listener of NetworkStateReceiver, through which
 * connectivity changes reset the LAN decision.
 */
public class OtherSettings extends ExpandableListActivity implements
		View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

	private static final String _TAG = "mCamView-OtherSettings";

	/**
	 * Holds the launching intent's extras in onCreate and is later replaced by the result bundle
	 * built when the screen closes.
	 */
	Bundle bundle;
	Bundle bundle_return;

	/**
	 * Refers to the same object as shareData.cd_for_camList_item, so credential and password
	 * changes written here are also visible through that shared field.
	 */
	CameraData cd;
	/**
	 * Null until a supported-types reply parses successfully; showSupportType, the subnet check
	 * and several sub-pages read it, so none of them may run before that reply.
	 */
	SupportModelData smd;
	Context mContext;

	WifiManager wifiManager;
	WifiInfo wifiInfo;
	DhcpInfo dhcp;
	Typeface mFont;

	/**
	 * Set only from the admin page's result; when non-null it is copied into cd.password on the
	 * way out so the caller sees the new camera password.
	 */
	String ipcam_pw;
	String admin_account;
	String admin_pw;

	/**
	 * Each is 0 or 1 and starts at 0; showSupportType only ever raises them from smd, and
	 * onChildClick plus the schedule and NAS sub-pages read them.
	 */
	int support_wifi, support_3G, support_speaker, support_dido,
			support_sd, support_pir, support_temp,
			support_timelapse;

	OtherSettingsAdminLogData osald;

	/**
	 * Group positions, in the order showSupportType adds the four group titles.
	 */
	private final int INFORMATION_ITEM = 0;
	private final int NETWORK_ITEM = 1;
	private final int SCHEDULE_ITEM = 2;
	private final int ADMIN_ITEM = 3;
	/**
	 * Nominal child positions in the network group; which page sits at 1 and 2 depends on Wi-Fi
	 * and 3G support, and onChildClick sorts that out with fall-through.
	 */
	private final int WIRED_NETWORK = 0;
	private final int WIFI_NETWORK = 1;
	private final int ADVANCED_NETWORK = 2;
	/**
	 * Child positions in the admin group, matching the order list3 is filled in showSupportType.
	 */
	private final int LOGIN_ITEM = 0;
	private final int LED_ITEM = 1;
	private final int DATE_ITEM = 2;
	private final int UPGRADE_ITEM = 3;
	private final int REBOOT_ITEM = 4;
	/**
	 * Dialog id shared by showDialog and onCreateDialog for the credential prompt.
	 */
	private static final int Authentication_dialog = 0;
	private List<String> groups = null;
	private List<List<String>> children = null;
	ExpandableListAdapter mAdapter;
	private NetworkStateReceiver networkStateReceiver;
	/**
	 * Index 0 is the admin account and index 1 its password; both are sent in every request packet
	 * and passed to most sub-pages.
	 */
	String[] Admin_data = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Replaced by each successful camera-info reply; its currentIpAddr is what the subnet
	 * comparison checks against the phone's Wi-Fi address.
	 */
	OtherSettingsData osd_get = new OtherSettingsData();
	/**
	 * Holds the camera's LAN address once a subnet check has matched; until then the login page
	 * receives the placeholder "0".
	 */
	String camera_ip_addr="0";
	/**
	 * Allows one silent retry of the camera-info query after a failed or missing reply; it is
	 * cleared by that retry and set again after an admin change or a network change.
	 */
	boolean check_camera_info_again = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listtest);
		ControlProcess.getInstance().addActivity(this);

		if(!SplashScreen.disable_chash_handle){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		// This activity is added as the receiver's listener; the receiver is unregistered again in
		// onDestroy.
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);
		this.registerReceiver(networkStateReceiver, new IntentFilter(
				android.net.ConnectivityManager.CONNECTIVITY_ACTION));

		mFont = Typeface.createFromAsset(getAssets(),
		    "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		ControlProcess.getInstance().addActivity(this);
		NewHomeListPage.skip_check_network = true;
		bundle = this.getIntent().getExtras();
		WifiManager wifiManager = (WifiManager) getApplicationContext()
		    .getSystemService(Context.WIFI_SERVICE);
		// Snapshots of the Wi-Fi connection and DHCP lease; GetCamerainfoTask fetches fresh ones
		// before it compares subnets.
		wifiInfo = wifiManager.getConnectionInfo();
		dhcp = wifiManager.getDhcpInfo();
		// The camera chosen on the previous screen, taken from the shared data holder rather than
		// from the intent extras.
		cd = shareData.cd_for_camList_item;
		support_timelapse = isSupportTimeLapse();
		cd.support_DropBox = 0;
		support_timelapse = 0;
		RelativeLayout camera_info = (RelativeLayout) findViewById(R.id.camera_info_relativelayout);
		camera_info.setOnClickListener(this);
		ImageView info_btn = (ImageView) findViewById(R.id.info_btn);
		info_btn.setOnClickListener(this);
		// Saved credentials are reused only when an account exists and save_admin is non-zero;
		// otherwise the prompt collects them, and its OK button starts the same supported-types
		// query.
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		Log.i(_TAG, "Admin_data[0] : " + Admin_data[0]);
		if (Admin_data[0] == null || Admin_data[0].equals("")
		    || cd.save_admin == 0) {
			// The keyboard state is toggled just before the credential prompt opens.
			InputMethodManager mgr = (InputMethodManager) this
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
			    InputMethodManager.HIDE_IMPLICIT_ONLY);
			showDialog(Authentication_dialog);
		} else {
			// With saved credentials the query runs at once; the menu only appears after its reply
			// parses, so until then the list is empty.
			new GetOtherSettingsSupportinfoTask().execute(cd.camId);
			Log.i(_TAG, "Admin_data[0] not null ");
		}

		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		// The on-screen back button returns cd to the caller, with the newest camera password from
		// the admin page when one came back.
		back_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				// While no account is known (none saved and nothing entered yet) this button does
				// nothing and the screen stays open.
				if (Admin_data[0] != null) {

					if (ipcam_pw != null)
						cd.password = ipcam_pw;

					bundle.putSerializable("CameraData", cd);
					Intent OS_intent = new Intent();
					OS_intent.putExtras(bundle);
					setResult(RESULT_OK, OS_intent);
					finish();
				}
			}
		});
		// The information group does not expand; tapping it opens the information page directly
		// with cd, the credentials and smd.
		getExpandableListView().setOnGroupClickListener(
		    new ExpandableListView.OnGroupClickListener() {

			    @Override
			    public boolean onGroupClick(ExpandableListView parent, View v,
			        int groupPosition, long id) {
				    if (groupPosition == INFORMATION_ITEM) {
					    Intent info_intent = new Intent();
					    info_intent.setClass(OtherSettings.this,
					        OtherSettingsinformation.class);
					    Bundle info_bundle = new Bundle();
					    info_bundle.putSerializable("CameraData",
					        cd);
					    info_bundle.putSerializable("admin_account",
					        Admin_data[0]);
					    info_bundle.putSerializable("admin_pw", Admin_data[1]);
					    info_bundle.putSerializable(
					        "modleData", smd);

					    info_intent.putExtras(info_bundle);
					    startActivity(info_intent);
					    overridePendingTransition(R.anim.push_left_in,
					        R.anim.push_left_out);

					    getExpandableListView().collapseGroup(NETWORK_ITEM);
					    getExpandableListView().collapseGroup(SCHEDULE_ITEM);
					    getExpandableListView().collapseGroup(ADMIN_ITEM);

					    // Returning true consumes the click, so the information group's empty
					    // child list is never shown.
					    return true;
				    }
				    return false;
			    }
		    });
		// Keeps at most one of the network, schedule and admin groups open: expanding one
		// collapses the other two.
		getExpandableListView().setOnGroupExpandListener(
		    new ExpandableListView.OnGroupExpandListener() {

			    @Override
			    public void onGroupExpand(int groupPosition) {
				    if (groupPosition == NETWORK_ITEM) {

					    getExpandableListView().collapseGroup(SCHEDULE_ITEM);
					    getExpandableListView().collapseGroup(ADMIN_ITEM);

				    } else if (groupPosition == SCHEDULE_ITEM) {

					    getExpandableListView().collapseGroup(NETWORK_ITEM);
					    getExpandableListView().collapseGroup(ADMIN_ITEM);
				    } else if (groupPosition == ADMIN_ITEM) {

					    getExpandableListView().collapseGroup(NETWORK_ITEM);
					    getExpandableListView().collapseGroup(SCHEDULE_ITEM);
				    }
			    }
		    });

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent intent) {

		// Both the admin-login page and the schedule list are started with R.string.other_admin as
		// request code, so a RESULT_OK from either lands in the same branch.
		switch (requestCode) {
		case R.string.other_admin:
			// A changed admin clears the LAN flag, so the next login re-runs the check with one
			// retry.
			if (RESULT_OK == resultCode) {
				if (null != smd) {
					smd.camera_on_lan = false;
					check_camera_info_again = true;
				}

				if (null != cd) {
					// Only a result carrying admin_user replaces the stored credentials; the
					// password and camera password are then taken as they come, and both are
					// written into cd's saved fields.
					String user = intent.getStringExtra("admin_user");
					String pw = intent.getStringExtra("admin_pw");
					String ipcam_pw_value = intent.getStringExtra("ipcam_pw");
					if (null != user) {
						Admin_data[0] = user;
						Admin_data[1] = pw;
						ipcam_pw = ipcam_pw_value;
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					}

					if (NewHomeListPage.Debug_only) {
						Log.i(_TAG, "new admin ===" + Admin_data[0]);
					}

				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Serves rows straight from the groups and children lists built in showSupportType; the
	 * constructor stores the given context in the activity's mContext field, which the view
	 * methods use for inflating.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		public MyExpandableListAdapter(Context CONTEXT) {
			mContext = CONTEXT;
		}

		public LinearLayout getGenericView(String string) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			LinearLayout ll = new LinearLayout(mContext);
			ImageView icon = new ImageView(mContext);
			icon.setImageResource(R.drawable.ic_forward_arrow);
			ll.addView(icon);
			TextView textView = new TextView(mContext);
			ll.setLayoutParams(lp);
			ll.addView(textView);
			textView.setText(string);

			return ll;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// groupPosition 0 maps to list0, which is always empty.
			return children.get(groupPosition).get(childPosition);
		}

		/**
		 * Child ids are plain positions; onChildClick relies on this when it indexes list2 with
		 * the id it receives.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

			TextView textView = new TextView(OtherSettings.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(85, 0, 0, 0);
			textView.setTextSize(24);

			return textView;
		}

		/**
		 * Inflates a fresh row from listtestchild on every call, sets the asset font, the child
		 * text with 200 left padding and a forward arrow icon.
		 */
		public View getChildView(int groupPosition, int childPosition,
		    boolean isLastChild, View convertView, ViewGroup parent) {

			View v = ((LayoutInflater) mContext
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			    R.layout.listtestchild, null);
			Typeface mFont = Typeface.createFromAsset(getAssets(),
			    "fonts/HELVETICANEUELTPRO-TH.ttf");
			TextView tt = (TextView) v.findViewById(R.id.listtx);
			tt.setTypeface(mFont);
			tt.setText(children.get(groupPosition).get(childPosition));
			tt.setPadding(200, 0, 0, 0);
			ImageView im = (ImageView) v.findViewById(R.id.listim);
			im.setImageResource(R.drawable.ic_forward_arrow);

			return v;
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Group rows use the same row layout as children, with text size 24 and no extra padding.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
		    View convertView, ViewGroup parent) {

			View v = ((LayoutInflater) mContext
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			    R.layout.listtestchild, null);
			Typeface mFont = Typeface.createFromAsset(getAssets(),
			    "fonts/HELVETICANEUELTPRO-TH.ttf");
			TextView tt = (TextView) v.findViewById(R.id.listtx);
			tt.setTypeface(mFont);
			tt.setText(getGroup(groupPosition).toString());
			tt.setTextSize(24);
			ImageView im = (ImageView) v.findViewById(R.id.listim);
			im.setImageResource(R.drawable.ic_forward_arrow);

			return v;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

	}

	public static class GroupHolder {
		TextView title;
	}

	public void onGroupExpand(int groupPosition) {
	}

	public void onGroupCollapse(int groupPosition) {
	}

	/**
	 * Called by ExpandableListActivity for child taps; dispatches by group, then by child
	 * position, except in the schedule group where the tapped entry's text decides. It always
	 * returns true, marking the tap handled.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
	    int groupPosition, int childPosition, long id) {

		int gpos = groupPosition;
		int cpos = childPosition;
		Log.e(_TAG, "gpos = " + gpos + ", cpos = " + cpos);
		switch (gpos) {
		case NETWORK_ITEM:
			switch (cpos) {
			// Child 0 of the network group is always the wired entry, since showSupportType adds
			// it first.
			case WIRED_NETWORK:
				Intent wird_intent = new Intent();
				wird_intent.setClass(OtherSettings.this,
				    OtherSettingsnetworkWired.class);
				Bundle wird_bundle = new Bundle();
				wird_bundle.putSerializable("CameraData", cd);
				wird_bundle.putSerializable("admin_account", Admin_data[0]);
				wird_bundle.putSerializable("admin_pw", Admin_data[1]);
				wird_intent.putExtras(wird_bundle);
				startActivity(wird_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			// Child 1 is whatever showSupportType added second to list1: Wi-Fi if supported, else
			// 3G, else Advanced. Without Wi-Fi it falls through to the 3G and Advanced cases.
			case WIFI_NETWORK:
				if (0 != support_wifi) {
					Intent wifi_intent = new Intent();
					wifi_intent.setClass(OtherSettings.this,
					    OtherSettingsnetwork.class);
					Bundle wifi_bundle = new Bundle();
					wifi_bundle.putSerializable("CameraData", cd);
					wifi_bundle.putSerializable("admin_account", Admin_data[0]);
					wifi_bundle.putSerializable("admin_pw", Admin_data[1]);
					wifi_intent.putExtras(wifi_bundle);
					startActivity(wifi_intent);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
					break;
				}
			// Child 1 without Wi-Fi, or child 2 with both Wi-Fi and 3G, is the 3G entry; Advanced
			// comes after them.
			case ADVANCED_NETWORK:
				if (0 != support_3G && (WIFI_NETWORK == cpos || 0 != support_wifi)) {
					Intent O3G_intent = new Intent();
					O3G_intent.setClass(OtherSettings.this,
					    OtherSettingsnetwork3G.class);
					Bundle O3G_bundle = new Bundle();
					O3G_bundle.putSerializable("CameraData", cd);
					O3G_bundle.putSerializable("admin_account", Admin_data[0]);
					O3G_bundle.putSerializable("admin_pw", Admin_data[1]);
					O3G_intent.putExtras(O3G_bundle);
					startActivity(O3G_intent);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
					break;
				}
			// Reached directly at position 3, which exists only when both Wi-Fi and 3G are listed,
			// or by falling through; e.g. with neither supported list1 is [wired, advanced] and
			// position 1 falls through both guards to here.
			case ADVANCED_NETWORK + 1:
				Intent advan_intent = new Intent();
				advan_intent.setClass(OtherSettings.this,
				    OtherSettingsnetworkAdv.class);
				Bundle advan_bundle = new Bundle();
				advan_bundle.putSerializable("CameraData", cd);
				advan_bundle.putSerializable("admin_account", Admin_data[0]);
				advan_bundle.putSerializable("admin_pw", Admin_data[1]);
				advan_intent.putExtras(advan_bundle);
				startActivity(advan_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			}
			break;
		// Entries are matched by text because list2 varies with speaker, DI, SD, time-lapse and
		// Z-Wave support; e.g. with speaker and SD only and no Z-Wave, list2 is [email, speaker,
		// SD, schedule, NAS] and id 2 opens the SD page.
		case SCHEDULE_ITEM:

			if (list2.get((int) id).equals(
			    getString(R.string.schedule_Emailftp_alarm))) {
				Log.e("ED167", list2.get((int) id));
				Intent email_intent = new Intent();
				Bundle email_bundle = new Bundle();
				email_bundle.putSerializable("CameraData", cd);
				email_bundle.putSerializable(
				    "SupportModelData", smd);
				email_bundle.putString("admin_account", Admin_data[0]);
				email_bundle.putString("admin_pw", Admin_data[1]);
				email_intent.putExtras(email_bundle);
				email_intent.setClass(OtherSettings.this,
				    OtherSettingsscheduleEmailAlarm.class);
				startActivity(email_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			} else if (list2.get((int) id).equals(
			    getString(R.string.schedule_schedule_speaker_alarm))) {
				Log.e("ED167", list2.get((int) id));
				// The speaker page opens only when the speaker flag is set; otherwise the tap does
				// nothing.
				if (0 != support_speaker) {
					Intent speaker_intent = new Intent();
					speaker_intent.setClass(OtherSettings.this,
					    OtherSettingsscheduleSpeakerAlarm.class);
					Bundle speaker_bundle = new Bundle();
					speaker_bundle.putSerializable("CameraData",
					    cd);
					speaker_bundle.putSerializable("admin_account",
					    Admin_data[0]);
					speaker_bundle.putSerializable(
					    "SupportModelData", smd);
					speaker_bundle.putSerializable("admin_pw", Admin_data[1]);
					speaker_intent.putExtras(speaker_bundle);
					startActivity(speaker_intent);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
				}
				break;
			} else if (list2.get((int) id).equals(
			    getString(R.string.schedule_dido_settings))) {
				Intent dd_intent = new Intent();
				dd_intent.setClass(OtherSettings.this,
				    OtherSettingsscheduleDIDO.class);
				Bundle dd_bundle = new Bundle();
				dd_bundle.putSerializable("CameraData", cd);
				dd_bundle.putSerializable("admin_account", Admin_data[0]);
				dd_bundle.putSerializable("admin_pw", Admin_data[1]);
				dd_intent.putExtras(dd_bundle);
				startActivity(dd_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			} else if (list2.get((int) id).equals(
			    getString(R.string.nas))

			    || list2.get((int) id).equals(
			        getString(R.string.schedule_nas_cloud))) {

				// Both the NAS and NAS-cloud titles open the same page, which also gets the SD, DI
				// and PIR support flags.
				Intent ezsn_intent = new Intent();
				ezsn_intent.setClass(OtherSettings.this,
				    OtherSettingsscheduleNasCloud.class);
				Bundle ezsn_bundle = new Bundle();
				ezsn_bundle.putSerializable("CameraData", cd);
				ezsn_bundle.putSerializable("admin_account", Admin_data[0]);
				ezsn_bundle.putSerializable("admin_pw", Admin_data[1]);
				ezsn_bundle.putSerializable(
				    "SupportModelData", smd);
				ezsn_bundle.putSerializable("support_sd", support_sd);
				ezsn_bundle.putSerializable("support_dido", support_dido);
				ezsn_bundle.putSerializable("support_pir", support_pir);
				ezsn_intent.putExtras(ezsn_bundle);
				startActivity(ezsn_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;

			} else if (list2.get((int) id).equals(
			    getString(R.string.schedule_schedule_sdcard_record))) {
				Log.e("ED167", list2.get((int) id));
				Intent d_intent = new Intent();
				d_intent.setClass(OtherSettings.this,
				    OtherSettingsscheduleSD.class);
				Bundle d_bundle = new Bundle();
				d_bundle.putSerializable("CameraData", cd);
				d_bundle.putSerializable("admin_account", Admin_data[0]);
				d_bundle.putSerializable("admin_pw", Admin_data[1]);
				d_intent.putExtras(d_bundle);
				startActivity(d_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			} else if (list2.get((int) id).equals(
			    getString(R.string.time_lapse_title))) {
				Log.e("ED167", list2.get((int) id));
				Intent timeLapseIntent = new Intent();
				Bundle timeLapseBundle = new Bundle();
				timeLapseBundle.putSerializable("CameraData", cd);
				timeLapseIntent.putExtras(timeLapseBundle);
				timeLapseIntent.setClass(OtherSettings.this,
				    OtherSettingsTimeLapse.class);
				startActivity(timeLapseIntent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			} else if (list2.get((int) id).equals(
			    getString(R.string.sensor))

			    || list2.get((int) id).equals(
			        getString(R.string.schedule_schedule))) {
				Log.e("ED167", list2.get((int) id));
				// The sensor and schedule titles share this branch: Z-Wave cameras get the sensor
				// page with only cd, others get the schedule list with credentials, support flags
				// and smd.
				if (1 == cd.support_zwave) {
					Intent z_intent = new Intent();
					z_intent.setClass(OtherSettings.this,
					    NewHomeSensor.class);
					Bundle z_bundle = new Bundle();
					z_bundle.putSerializable("CameraData", cd);
					z_intent.putExtras(z_bundle);
					startActivity(z_intent);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
					break;
				} else {
					Intent sc_intent = new Intent();
					sc_intent.setClass(OtherSettings.this,
					    ScheduleingListPageZ.class);
					Bundle sc_bundle = new Bundle();
					sc_bundle.putSerializable("CameraData", cd);
					sc_bundle.putSerializable("admin_account", Admin_data[0]);
					sc_bundle.putSerializable("admin_pw", Admin_data[1]);
					sc_bundle.putSerializable("support_sd", support_sd);
					sc_bundle.putSerializable("support_dido", support_dido);
					sc_bundle.putSerializable("support_pir", support_pir);
					sc_bundle.putSerializable("support_temp", support_temp);
					sc_bundle.putSerializable(
					    "SupportModelData", smd);
					sc_intent.putExtras(sc_bundle);
					// Started for a result under the admin request code, so its RESULT_OK goes
					// through the same handling as the admin-login page in onActivityResult.
					startActivityForResult(sc_intent, R.string.other_admin);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
					break;
				}
			}
			break;
		case ADMIN_ITEM:
			switch (cpos) {
			case LOGIN_ITEM:

				// When the camera is not yet known to be on the LAN and super_open is off, a
				// camera-info query decides; otherwise the login page opens directly with
				// camera_ip_addr.
				if (!smd.camera_on_lan && !NewHomeListPage.super_open) {

					if (NewHomeListPage.super_open == true) {

						Intent log_intent = new Intent();
						log_intent.setClass(OtherSettings.this,
						    OtherSettingsAdminLogin.class);
						Bundle log_bundle = new Bundle();
						log_bundle.putSerializable("CameraData",
						    cd);
						log_bundle.putSerializable("admin_account",
						    Admin_data[0]);
						log_bundle.putSerializable("admin_pw", Admin_data[1]);
						log_intent.putExtras(log_bundle);
						startActivityForResult(log_intent, R.string.other_admin);
						overridePendingTransition(R.anim.push_left_in,
						    R.anim.push_left_out);
						break;
					} else {
						Log.i(_TAG, " in wan");
						// The query's reply either opens the login page with the camera's address
						// or shows the same-network alert.
						new GetCamerainfoTask().execute(cd.camId);
					}
				} else {

					Intent log_intent = new Intent();
					log_intent.setClass(OtherSettings.this,
					    OtherSettingsAdminLogin.class);
					Bundle log_bundle = new Bundle();
					log_bundle.putSerializable("CameraData",
					    cd);
					log_bundle.putSerializable("admin_account",
					    Admin_data[0]);
					log_bundle.putSerializable("admin_pw", Admin_data[1]);
					// Passes the address found by the last matching subnet check, or "0" when
					// super_open led here without one.
					log_bundle.putString("camera_ip", camera_ip_addr);
					log_intent.putExtras(log_bundle);
					startActivityForResult(log_intent, R.string.other_admin);
					overridePendingTransition(R.anim.push_left_in,
					    R.anim.push_left_out);
					break;

				}

				break;
			case LED_ITEM:
				// The status LED page gets cd and the credentials, like the other admin entries.
				Intent setStatusLED_intent = new Intent();
				
				Bundle setStatusLED_bundle = new Bundle();
				setStatusLED_bundle.putSerializable("CameraData", cd);
				setStatusLED_bundle.putSerializable("admin_account", Admin_data[0]);
				setStatusLED_bundle.putSerializable("admin_pw", Admin_data[1]);
				setStatusLED_intent.putExtras(setStatusLED_bundle);				
				setStatusLED_intent.setClass(OtherSettings.this,SetStatusLED.class);
				startActivity(setStatusLED_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);				
				break;
			case DATE_ITEM:
				Intent date_time_intent = new Intent();
				date_time_intent.setClass(OtherSettings.this,
				    OtherSettingsadminTimeInfo.class);
				Bundle date_time_bundle = new Bundle();
				date_time_bundle.putSerializable("CameraData", cd);
				date_time_bundle.putSerializable("admin_account", Admin_data[0]);
				date_time_bundle.putSerializable("admin_pw", Admin_data[1]);
				date_time_intent.putExtras(date_time_bundle);
				startActivity(date_time_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			case UPGRADE_ITEM:
				Intent up_intent = new Intent();
				up_intent
				    .setClass(OtherSettings.this, OtherSettingsUpgrade.class);
				Bundle up_bundle = new Bundle();
				up_bundle.putSerializable("CameraData", cd);
				up_bundle.putSerializable("admin_account", Admin_data[0]);
				up_bundle.putSerializable("admin_pw", Admin_data[1]);
				up_intent.putExtras(up_bundle);
				startActivity(up_intent);
				overridePendingTransition(R.anim.push_left_in,
				    R.anim.push_left_out);
				break;
			case REBOOT_ITEM:
				Intent reb_intent = new Intent();
				reb_intent.setClass(OtherSettings.this,
				    OtherSettingsReboot.class);
				Bundle reb_bundle = new Bundle();
				reb_bundle.putSerializable("CameraData", cd);
				reb_bundle.putSerializable("admin_account", Admin_data[0]);
				reb_bundle.putSerializable("admin_pw", Admin_data[1]);
				reb_intent.putExtras(reb_bundle);
				startActivity(reb_intent);
				// Reboot opens without the slide-in transition the other entries use.
				break;
			}
			break;
		}
		return true;
	}

	List<String> list2 = new ArrayList<String>();

	/**
	 * Rebuilds the group titles and child lists from smd and cd and installs a new adapter; it
	 * needs smd parsed and is called after a successful supported-types reply.
	 */
	public void showSupportType() {

		groups = new ArrayList<String>();
		groups.add(getString(R.string.other_information));
		groups.add(getString(R.string.other_network));
		// Z-Wave cameras show a sensor-and-record title for the third group instead of the
		// schedule title.
		if (1 == cd.support_zwave) {
			groups.add(getString(R.string.sensor_and_record));
		} else {
			groups.add(getString(R.string.other_schedule));
		}
		groups.add(getString(R.string.other_admin));
		// list0 stays empty because the information group opens a page on tap instead of
		// expanding.
		List<String> list1 = new ArrayList<String>();
		List<String> list3 = new ArrayList<String>();
		List<String> list0 = new ArrayList<String>();

		list1.add(getString(R.string.network_wired_network));
		// The email/FTP alarm entry is always first in list2; list2 is a field, not a local,
		// because onChildClick looks tapped entries up in it, and this method only appends to it.
		list2.add(getString(R.string.schedule_Emailftp_alarm));
		if (smd.support_PIR == 1) {
			support_pir = 1;
		}
		if (smd.support_speaker == 1) {
			support_speaker = 1;
			list2.add(getString(R.string.schedule_schedule_speaker_alarm));
		}
		
		// Wi-Fi goes right after wired, so when supported it is child 1 of the network group.
		if (smd.support_WIFI==1){
			support_wifi = 1;
			list1.add(getString(R.string.network_wifiSecurity));
		}
		
		if (smd.support_DI == 1) {
			support_dido = 1;
			list2.add(getString(R.string.schedule_dido_settings));
		}
		// 3G follows Wi-Fi when present, so it is child 1 without Wi-Fi and child 2 with it.
		if (smd.support_3G == 1) {
			support_3G = 1;
			list1.add(getString(R.string.network_3gSetting));
		}
		if (smd.support_temperature == 1) {
			support_temp = 1;
		}

		if (Utility.byteToBit(cd.function_bits[2]).get(1)) {
		}

		if (smd.support_SD == 1) {
			support_sd = 1;
			list2.add(getString(R.string.schedule_schedule_sdcard_record));
		}

		// Advanced is always last in list1; the fall-through in onChildClick depends on this
		// order.
		list1.add(getString(R.string.network_advanced));
		if (1 == support_timelapse) {
			list2.add(getString(R.string.time_lapse_title));
		}
		// Z-Wave cameras get one sensor entry; others get the schedule entry followed by NAS
		// cloud.
		if (1 == cd.support_zwave) {
			list2.add(getString(R.string.sensor));
		} else {
			list2.add(getString(R.string.schedule_schedule));
			list2.add(getString(R.string.schedule_nas_cloud));
		}
		// The five admin entries are fixed, in the order LOGIN_ITEM to REBOOT_ITEM expect.
		list3.add(getString(R.string.admin_login));
		list3.add(getString(R.string.status_led_control));
		list3.add(getString(R.string.admin_date_time));
		list3.add(getString(R.string.admin_upgrade));
		list3.add(getString(R.string.menu_reboot));

		children = new ArrayList<List<String>>();
		children.add(list0);
		children.add(list1);
		children.add(list2);
		children.add(list3);
		// Setting the adapter here is what makes the menu appear.
		mAdapter = new MyExpandableListAdapter(this);
		setListAdapter(mAdapter);
		registerForContextMenu(getExpandableListView());

	}

	/**
	 * Tests bit 5 (mask 32) of function_bits[2]; e.g. 0x2A gives 0x2A & 32 = 32 and returns 1,
	 * while 0x1F gives 0 and returns 0. c is computed only for the log line.
	 */
	private int isSupportTimeLapse() {

		int c = cd.function_bits[2] << 5;
		int fb = 32;
		int b = fb == (cd.function_bits[2] & fb) ? 1 : 0;
		if (b == 1) {
			Log.i(_TAG, String.format("isSupportTL : 1, c= %d, fb = %d", c, fb));
			return 1;
		} else {
			Log.i(_TAG, String.format("isSupportTL : 0, c= %d, fb = %d", c, fb));
			return 0;
		}
	}

	/**
	 * Builds the credential prompt for showDialog; as a managed dialog it is created once and
	 * shown again for later calls with the same id, so its fields keep earlier input.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case Authentication_dialog:
			LayoutInflater factory_authentication = LayoutInflater.from(this);
			final View textEntryView = factory_authentication.inflate(
			    R.layout.authentication_dialog, null);
			final EditText admin_account = (EditText) textEntryView
			    .findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText) textEntryView
			    .findViewById(R.id.password_edit);
			AlertDialogiOSLike admin_dialog = new AlertDialogiOSLike(this);
			admin_dialog.setTitle(R.string.authentication);
			// Not cancelable, so only OK or Cancel close it.
			admin_dialog.setCancelable(false);
			admin_dialog.setView(textEntryView);
			admin_dialog.setPositiveButton(R.string.ok,
			    new DialogInterface.OnClickListener() {

				    public void onClick(DialogInterface dialog,
				        int whichButton) {
					    // Typed values replace Admin_data at once, but they reach cd.save_account
					    // and save_password only after the supported-types query succeeds.
					    Admin_data[0] = admin_account.getText().toString();
					    Admin_data[1] = admin_pw.getText().toString();
					    // With super_open the query runs even with an empty account.
					    if (NewHomeListPage.super_open) {
						    new GetOtherSettingsSupportinfoTask()
						        .execute(cd.camId);
					    } else {
						    if (cd != null) {
							    if ((Admin_data[0] != null)
							        && (!Admin_data[0].equals(""))) {
								    new GetOtherSettingsSupportinfoTask()
								        .execute(cd.camId);
							    } else {
								    // An empty account shows an error whose OK button brings the
								    // prompt back.
								    MsgDialog md = new MsgDialog(
								        OtherSettings.this, R.string.error,
								        R.string.authnotnull, false, R.string.ok,
								        new DialogInterface.OnClickListener() {
									        @Override
									        public void onClick(
									            DialogInterface dialog, int id) {
										        showDialog(Authentication_dialog);
									        }
								        });
								    md.Show();
							    }
						    } else
							    Log.e(_TAG, "Error - CameraData is NULL");
					    }
					    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    mgr.hideSoftInputFromWindow(admin_account
					        .getWindowToken(), 0);

				    }

			    });
			admin_dialog.setNegativeButton(R.string.cancel,
			    new DialogInterface.OnClickListener() {

				    public void onClick(DialogInterface dialog, int whichButton) {

					    // Cancel returns cd unchanged as RESULT_OK and closes the screen, since
					    // the menu cannot be built without credentials.
					    bundle = new Bundle();
					    bundle.putSerializable("CameraData", cd);
					    Intent OS_intent = new Intent();
					    OS_intent.putExtras(bundle);
					    setResult(RESULT_OK, OS_intent);
					    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    mgr.hideSoftInputFromWindow(admin_account
					        .getWindowToken(), 0);
					    finish();
				    }

			    });
			dialog = admin_dialog.create();
			break;
		default:
			break;
		}
		return dialog;

	}

	/**
	 * Asks the loopback service for the camera's information, including its current IP address,
	 * and on success decides whether the camera is on the phone's subnet; a match opens the
	 * admin-login page with that address.
	 */
	private class GetCamerainfoTask extends
	    AsyncTask<String, Void, byte[] > {
		private final CustomProgressDialog dialog;
		/**
		 * Set by the back key during the query so onPostExecute ignores a reply that arrives after
		 * the screen was closed.
		 */
		boolean cancelled = false;

		private GetCamerainfoTask() {
			dialog = CustomProgressDialog.customProgressDialog
			    .createDialog(OtherSettings.this );
		}

		protected void onPreExecute() {

			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
				    KeyEvent event) {

					// Back (first press, not a repeat) marks the task cancelled, closes the
					// progress dialog and finishes the activity; other keys pass through.
					if (keyCode == KeyEvent.KEYCODE_BACK
					    && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else
						return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground( String... args) {

			String camid = args[0];
			byte[] msg = null;

			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// Receive waits at most 10000 ms before giving up.
				sock.setSoTimeout(10000);

				// The request is built in the static ByteArrayList.list: magic 0xAB 0xCD, two
				// length bytes patched below, version 1, message type 0x5E (94, answered by 95),
				// then three 0x01 bytes as in the other requests.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add(Byte.valueOf((byte) 0xAB));
				ByteArrayList.list.add(Byte.valueOf((byte) 0xCD));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x00));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x00));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x01));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x5E));

				ByteArrayList.list.add(Byte.valueOf((byte) 0x01));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x01));
				ByteArrayList.list.add(Byte.valueOf((byte) 0x01));
				// The numeric first arguments match the field codes written by hand in the
				// supported-types request: 2 for the camera id, 14 for the account, 15 for the
				// password.
				ByteArrayList.add(2, camid);
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				ByteArrayList.add(155, 0);
				ByteArrayList.add(156, 0);
				ByteArrayList.add(157, 0);
				ByteArrayList.add(158, 0);
				ByteArrayList.add(159, 0);
				// 0xFE closes every request in this file.
				ByteArrayList.list.add(Byte.valueOf((byte) 0xFE));

				// Byte 3 gets the packet size minus the four magic and length bytes; byte 2 stays
				// 0, and the byte cast keeps only the low eight bits of that value.
				int pkt_len = ByteArrayList.list.size();
				ByteArrayList.list.set(3, Byte.valueOf((byte) (pkt_len - 4)));
				msg = ByteArrayList.getByteArray();

				Log.i(_TAG, "info pkt Len =" + pkt_len);
				// The request goes to a process on the phone's own loopback address, port 6037, as
				// in all the queries here.
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;

				DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
				    serverPort);
				sock.send(p);

				// A 1514-byte buffer is returned whole; the parser reads only as far as the
				// reply's own length field.
				byte[] bs = new byte[1514];
				DatagramPacket rxPkt = new DatagramPacket(bs, 1514);

				// Blocks until a reply or the timeout, which throws SocketTimeoutException, an
				// InterruptedIOException, caught below so the task returns null.
				sock.receive(rxPkt);
				sock.close();
				// Nulling the socket after closing it keeps the finally block from closing it a
				// second time.
				sock = null;
				return bs;

			} catch (SocketException e) {

				Log.e(_TAG, "SocketException = " + e.toString());

			} catch (InterruptedIOException e) {
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			// Any caught exception ends here with null, which onPostExecute treats as no reply.
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// Nothing happens if the user backed out or the progress dialog is already gone.
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();
				if (null == rxMsg) {
					MsgDialog md = new MsgDialog(OtherSettings.this,
					    R.string.error, R.string.get_settings_failed, false,
					    R.string.ok, new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int id) {
							    finish();

						    }
					    });
					// A null reply gets one silent retry while check_camera_info_again is true; a
					// second failure shows the error, whose OK finishes the activity.
					if(check_camera_info_again){
						check_camera_info_again = false;
						new GetCamerainfoTask().execute(cd.camId);
					}else{
						md.Show();
					}
				} else {

					// Header errors come back as -1 to -3 and fall to the generic message; reasons
					// 5 and 4 get their own messages.
					int failedReason = parseReply(rxMsg);
					if (0 != failedReason) {

						int errId;
						switch (failedReason) {
						case 5: {
							errId = R.string.get_settings_failed;
						}
							break;
						case 4: {
							errId = R.string.settings_updated_failed;
						}
							break;
						default: {
							errId = R.string.getsettings_get_Other_settings_failed;
						}
							break;
						}
						Log.e(_TAG, "Faield reason = " + failedReason
						    + ". errId = " + errId);

						MsgDialog md = new MsgDialog(OtherSettings.this,
						    R.string.error, errId, false, R.string.ok,
						    new DialogInterface.OnClickListener() {

							    @Override
							    public void onClick(DialogInterface dialog,
							        int id) {
								    finish();
							    }
						    });
						// A failure reason from the camera gets the same single silent retry as a
						// missing reply.
						if(check_camera_info_again){
							check_camera_info_again = false;
							new GetCamerainfoTask().execute(cd.camId);
						}else{
							md.Show();
						}
					} else {

						// Fresh Wi-Fi and DHCP data, since the phone may have changed networks
						// since onCreate.
						wifiManager = (WifiManager) getApplicationContext()
						    .getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifiManager.getConnectionInfo();
						dhcp = wifiManager.getDhcpInfo();

						boolean use_a_class = false;
						boolean use_b_class = false;
						boolean use_c_class = false;
						osd_get = new OtherSettingsData();
						osd_get.Parse(rxMsg);
						String netmask = Formatter
						    .formatIpAddress(dhcp.netmask);
						if (netmask.equals("0.0.0.0")) {
							use_c_class = true;
						} else if (netmask.equals("255.0.0.0")) {
							use_a_class = true;
						} else if (netmask.equals("255.255.0.0")) {
							use_b_class = true;
						} else if (netmask.equals("255.255.255.0")) {
							use_c_class = true;
						} else {
							use_c_class = true;
						}

						int wifi_ip = wifiInfo.getIpAddress();
						String wifi_addr = Formatter.formatIpAddress(wifi_ip);
						String[] mobile_data = new String(wifi_addr).split("\\.");
						String[] camera_data = new String(
						    osd_get.currentIpAddr).split("\\.");
						String same_network = getResources()
						    .getString(
						        R.string.admin_login_check_same_network);
						String same_network2 = getResources()
						    .getString(
						        R.string.lorex_admin_login_check_same_network);
						String sameNetWorkMsg = "";
						// The alert shown when the subnets differ uses the same-network message;
						// its OK button only closes it.
						sameNetWorkMsg = same_network2;
						AlertDialogiOSLike ab = new AlertDialogiOSLike(
						    OtherSettings.this);
						ab.setMessage(sameNetWorkMsg);
						ab.setIcon(R.drawable.alert_dialog_icon);
						ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
						if (4 == mobile_data.length && 4 == camera_data.length) {
							if (use_c_class
							    && mobile_data[0].equals(camera_data[0])
							    && mobile_data[1].equals(camera_data[1])
							    && mobile_data[2].equals(camera_data[2])) {
								// smd is non-null here because this task only starts from the
								// admin menu, which exists only after smd was parsed.
								smd.camera_on_lan = true;
							} else if (use_b_class
							    && mobile_data[0].equals(camera_data[0])
							    && mobile_data[1].equals(camera_data[1])) {
								smd.camera_on_lan = true;
							} else if (use_a_class
							    && mobile_data[0].equals(camera_data[0])) {
								smd.camera_on_lan = true;
							} else {
								smd.camera_on_lan = false;
							}

							if (smd.camera_on_lan == true) {
								// The address is remembered so later login taps skip the check
								// while camera_on_lan stays true.
								camera_ip_addr = osd_get.currentIpAddr;

								smd.camera_on_lan = true;
								Intent log_intent = new Intent();
								log_intent.setClass(OtherSettings.this,
								    OtherSettingsAdminLogin.class);
								Bundle log_bundle = new Bundle();
								log_bundle.putSerializable(
								    "CameraData", cd);
								log_bundle.putSerializable("admin_account",
								    Admin_data[0]);
								log_bundle.putSerializable("admin_pw",
								    Admin_data[1]);
								log_bundle.putString("camera_ip", camera_ip_addr);
								log_intent.putExtras(log_bundle);
								startActivityForResult(log_intent,
								    R.string.other_admin);
								overridePendingTransition(R.anim.push_left_in,
								    R.anim.push_left_out);
							} else {
								AlertDialog alert = ab.create();
								alert.setTitle(R.string.error);
								alert.show();
							}
						} else {
							AlertDialog alert = ab.create();
							alert.setTitle(R.string.error);
							alert.show();
						}
						Log.i(_TAG, String.format("wifi addr = %s", wifi_addr));
					}
				}
			}
		}

		/**
		 * Checks magic, version 1 and reply type 95, then walks tag-length-value fields from
		 * offset 6: tag 0x09 gives the response code, 0x0a the failure reason, 0x28 a model id.
		 * Returns 0 on response code 0, -1 to -3 for a bad header, otherwise the failure reason.
		 */
		int parseReply(byte[] pkt) {
			// Both start at 1, so a reply without a 0x09 field counts as failed, with reason 1
			// unless a 0x0a field says otherwise.
			byte responseCode = 1;
			byte failedReason = 1;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format(
				    "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
				    pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format(
				    "message format version %d incorrect", pkt[4]));
				return -2;
			}
			// 95: camera info reply
			if (95 != pkt[5]) {
				Log.e(_TAG, String.format(
				    "message type %d isn't GSS_MSG_GET_CAM_INFO_REP(%d)",
				    pkt[5], 95));
				return -3;
			}
			byte modelID = 0;
			// Bytes 2 and 3 form a big-endian length; e.g. 0x00 0x39 gives 57, and the field walk
			// stops once its offset reaches 57.
			int dataLen = ((pkt[2] << 8) & 0x0ff00) + (pkt[3] & 0xff);
			for (int i = 6; i < dataLen;) {
				switch (pkt[i]) {
				case 0x09:
					responseCode = pkt[i + 2];
					break;
				case 0x0a:
					failedReason = pkt[i + 2];
					break;
				case (byte) 0x28:
					modelID = pkt[i + 2];
					break;
				default:

				}

				// Each step skips the tag, the length byte and the value; e.g. a field 0x09 0x01
				// 0x00 at offset 6 sets the response code to 0 and moves the walk to offset 9.
				i += 2 + (pkt[i + 1] & 0xff);
			}
			Log.d(_TAG, "Parse done!");
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e(_TAG, String.format(
				    "responseCode = %d, failedReason = %d", responseCode,
				    failedReason));
				return (int) failedReason;
			}
		}
	}

	/**
	 * Asks for the camera's supported types with the current credentials; success fills smd, saves
	 * the credentials into cd and builds the menu, while other failures show an error.
	 */
	private class GetOtherSettingsSupportinfoTask extends
	    AsyncTask<String, Void, byte[] > {
		private final CustomProgressDialog dialog;
		boolean cancelled = false;

		private GetOtherSettingsSupportinfoTask() {
			dialog = CustomProgressDialog.customProgressDialog
			    .createDialog(OtherSettings.this );
		}

		protected void onPreExecute() {

			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
				    KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
					    && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else
						return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground( String... args) {
			String camid = args[0];
			byte[] msg = null;
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);

				// getAsciiBytes gives one byte per character; the camera id needs at least nine
				// characters because bytes 11 to 19 copy exactly nine.
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils
				    .getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils
				    .getAsciiBytes(Admin_data[1]);
				int account_and_password_len = account_array.length
				    + password_array.length;
				// 52 fixed bytes plus account and password; e.g. account "admin" and password
				// "1234" give 52 + 9 = 61 bytes, so byte 3 holds 57.
				int pkt_len = 52 + account_and_password_len;
				msg = new byte[pkt_len];
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00;
				msg[3] = (byte) (pkt_len - 4);
				msg[4] = (byte) 0x01;
				// Message type 0x58 (88), answered by type 89.
				msg[5] = (byte) 0x58;
				msg[6] = (byte) 0x01;
				msg[7] = (byte) 0x01;
				msg[8] = (byte) 0x01;
				// Field code 2 with length 0x0A: the nine id bytes plus the zero at byte 20.
				msg[9] = (byte) 0x02;
				msg[10] = (byte) 0x0A;
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = (byte) 0x00;
				// Field code 14 with the account length plus one for its zero byte; e.g. "admin"
				// puts length 6 at byte 22, the text at 23 to 27 and the zero at 28.
				msg[21] = (byte) 0x0E;
				msg[22] = (byte) (account_array.length + 1);
				for (int i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}
				msg[23 + account_array.length] = (byte) 0x00;
				// Field code 15 follows the account's zero byte; with "admin" its code is at 29,
				// length at 30 and the password from 31.
				msg[24 + account_array.length] = (byte) 0x0F;
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				for (int i = 0; i < password_array.length; i++) {
					msg[26 + account_array.length + i] = password_array[i];
				}
				// The password's zero byte sits at 26 plus both lengths, 35 in the example; after
				// it come four fields coded 0xA3, 0xA4, 0xC8 and 0xE1, each with length 4 and a
				// value left zero by array creation.
				msg[26 + account_and_password_len] = (byte) 0x00;
				msg[27 + account_and_password_len] = (byte) 0xA3;
				msg[28 + account_and_password_len] = (byte) 0x04;
				msg[32 + account_and_password_len] = (byte) 0x00;
				msg[33 + account_and_password_len] = (byte) 0xA4;
				msg[34 + account_and_password_len] = (byte) 0x04;
				msg[38 + account_and_password_len] = (byte) 0x00;
				msg[39 + account_and_password_len] = (byte) 0xC8;
				msg[40 + account_and_password_len] = (byte) 0x04;
				msg[44 + account_and_password_len] = (byte) 0x00;
				msg[45 + account_and_password_len] = (byte) 0xE1;
				msg[46 + account_and_password_len] = (byte) 0x04;
				msg[50 + account_and_password_len] = (byte) 0x00;
				// The end marker lands on the last index, 60 for the 61-byte example.
				msg[51 + account_and_password_len] = (byte) 0xFE;

				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;

				DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
				    serverPort);
				sock.send(p);

				byte[] bs = new byte[1514];
				DatagramPacket rxPkt = new DatagramPacket(bs, 1514);

				sock.receive(rxPkt);
				sock.close();
				sock = null;
				return bs;

			} catch (SocketException e) {

				Log.e(_TAG, "SocketException = " + e.toString());

			} catch (InterruptedIOException e) {
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();
				// Unlike the camera-info query there is no retry here: a missing reply shows an
				// error whose OK finishes the activity.
				if (null == rxMsg) {
					MsgDialog md = new MsgDialog(OtherSettings.this,
					    R.string.error, R.string.get_settings_failed, false,
					    R.string.ok, new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int id) {
							    finish();
						    }
					    });
					md.Show();
				} else {

					int failedReason = parseReply(rxMsg);
					if (0 != failedReason) {

						int errId;
						switch (failedReason) {
						case 5: {
							errId = R.string.get_settings_failed;
						}
							break;
						case 4: {
							errId = R.string.settings_updated_failed;
						}
							break;
						case 26: {
							errId = R.string.usernameerror;
						}
							break;
						default: {
							errId = R.string.getsettings_get_Other_settings_failed;
						}
							break;
						}
						Log.e(_TAG, "Faield reason = " + failedReason
						    + ". errId = " + errId);
						Log.e(_TAG, "cd.save_account : " + cd.save_account);
						// 26: wrong admin account, ask for credentials again
						if (failedReason == 26) {
							MsgDialog md = new MsgDialog(OtherSettings.this,
							    R.string.error, errId, false, R.string.ok,
							    new DialogInterface.OnClickListener() {

								    @Override
								    public void onClick(DialogInterface dialog,
								        int id) {
									    showDialog(Authentication_dialog);
								    }
							    });
							md.Show();
						} else {
							MsgDialog md = new MsgDialog(OtherSettings.this,
							    R.string.error, errId, false, R.string.ok,
							    new DialogInterface.OnClickListener() {

								    @Override
								    public void onClick(DialogInterface dialog,
								        int id) {
									    finish();
								    }
							    });
							md.Show();
						}
					} else {
						// Only a successful reply stores the typed credentials in cd, so a failed
						// attempt never overwrites the saved account.
						smd = new SupportModelData();
						smd.Parse(rxMsg);

						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];

						showSupportType();
					}
				}
			}
		}

		/**
		 * Same checks and field walk as the camera-info parser, but the reply type must be 89 and
		 * the type and length bytes are read through Utility.toUnsigned.
		 */
		int parseReply(byte[] pkt) {
			byte responseCode = 1;
			byte failedReason = 1;
			int rep_op;
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format(
				    "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
				    pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format(
				    "message format version %d incorrect", pkt[4]));
				return -2;
			}

			rep_op = Utility.toUnsigned(pkt[5]);
			// 89: supported types reply
			if (89 != rep_op) {
				Log.e(_TAG, String
				    .format(
				        "message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
				        pkt[5], 89));
				return -3;
			}
			byte modelID = 0;
			int dataLen = (Utility.toUnsigned(pkt[2]) << 8)
			    + Utility.toUnsigned(pkt[3]);
			for (int i = 6; i < dataLen;) {
				switch (pkt[i]) {
				case 0x09:
					responseCode = pkt[i + 2];
					break;
				case 0x0a:
					failedReason = pkt[i + 2];
					break;
				case (byte) 0x28:
					modelID = pkt[i + 2];
					break;
				default:

				}

				// Each step skips the tag byte, the length byte and that many value bytes.
				i += 2 + Utility.toUnsigned(pkt[i + 1]);
			}
			Log.d(_TAG, "Parse done!");
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e(_TAG, String.format(
				    "responseCode = %d, failedReason = %d", responseCode,
				    failedReason));
				return (int) failedReason;
			}
		}
	}

	/**
	 * Builds an admin-login-info request of type 0x7C (124, answered by 125) with the same camera
	 * id, account and password fields as the supported-types request.
	 */
	private class GetOtherSettingsinfoTask extends
	    AsyncTask<String, Void, byte[] > {
		private final CustomProgressDialog dialog;
		boolean cancelled = false;

		private GetOtherSettingsinfoTask() {
			dialog = CustomProgressDialog.customProgressDialog
			    .createDialog(OtherSettings.this );
		}

		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
				    KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
					    && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else
						return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground( String... args) {
			String camid = args[0];
			byte[] msg = null;
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils
				    .getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils
				    .getAsciiBytes(Admin_data[1]);
				int account_and_password_len = account_array.length
				    + password_array.length;
				// 34 fixed bytes plus account and password; e.g. "admin" and "1234" give 43 bytes
				// and 39 in byte 3.
				int pkt_len = 34 + account_and_password_len;
				msg = new byte[pkt_len];
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00;
				msg[3] = (byte) (pkt_len - 4);
				msg[4] = (byte) 0x01;
				msg[5] = (byte) 0x7C;
				msg[6] = (byte) 0x01;
				msg[7] = (byte) 0x01;
				msg[8] = (byte) 0x01;
				msg[9] = (byte) 0x02;
				msg[10] = (byte) 0x0A;
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = (byte) 0x00;
				msg[21] = (byte) 0x0E;
				msg[22] = (byte) (account_array.length + 1);
				for (int i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}
				msg[23 + account_array.length] = (byte) 0x00;
				msg[24 + account_array.length] = (byte) 0x0F;
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				for (int i = 0; i < password_array.length; i++) {
					msg[26 + account_array.length + i] = password_array[i];
				}
				// After the password's zero byte come a field coded 0x6D and one coded 0x03, each
				// of length 1 with value 0, then the 0xFE end marker at the last index.
				msg[26 + account_and_password_len] = (byte) 0x00;
				msg[27 + account_and_password_len] = (byte) 0x6D;
				msg[28 + account_and_password_len] = (byte) 0x01;
				msg[29 + account_and_password_len] = (byte) 0x00;
				msg[30 + account_and_password_len] = (byte) 0x03;
				msg[31 + account_and_password_len] = (byte) 0x01;
				msg[32 + account_and_password_len] = (byte) 0x00;
				msg[33 + account_and_password_len] = (byte) 0xFE;

				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;

				DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
				    serverPort);
				sock.send(p);

				byte[] bs = new byte[1514];
				DatagramPacket rxPkt = new DatagramPacket(bs, 1514);

				sock.receive(rxPkt);
				sock.close();
				sock = null;
				return bs;

			} catch (SocketException e) {

				Log.e(_TAG, "SocketException = " + e.toString());

			} catch (InterruptedIOException e) {
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (!cancelled && dialog.isShowing()) {
				dialog.dismiss();
				if (null == rxMsg) {
					MsgDialog md = new MsgDialog(OtherSettings.this,
					    R.string.error, R.string.get_settings_failed, false,
					    R.string.ok, new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int id) {
							    finish();
						    }
					    });
					md.Show();
				} else {

					int failedReason = parseReply(rxMsg);
					if (0 != failedReason) {

						int errId;
						switch (failedReason) {
						case 5: {
							errId = R.string.get_settings_failed;
						}
							break;
						case 4: {
							errId = R.string.settings_updated_failed;
						}
							break;
						case 26: {
							errId = R.string.usernameerror;
						}
							break;
						default: {
							errId = R.string.getsettings_get_Other_settings_failed;
						}
							break;
						}
						Log.e(_TAG, "Faield reason = " + failedReason
						    + ". errId = " + errId);

						// Reason 26 reopens the credential prompt; other failures end the screen
						// through the message's OK button.
						if (failedReason == 26) {
							MsgDialog md = new MsgDialog(OtherSettings.this,
							    R.string.error, errId, false, R.string.ok,
							    new DialogInterface.OnClickListener() {

								    @Override
								    public void onClick(DialogInterface dialog,
								        int id) {
									    showDialog(Authentication_dialog);
								    }
							    });
							md.Show();
						} else {
							MsgDialog md = new MsgDialog(OtherSettings.this,
							    R.string.error, errId, false, R.string.ok,
							    new DialogInterface.OnClickListener() {

								    @Override
								    public void onClick(DialogInterface dialog,
								        int id) {
									    finish();
								    }
							    });
							md.Show();
						}
					}
					osald = new OtherSettingsAdminLogData();
					osald.Parse(rxMsg);
				}
			}
		}

		int parseReply(byte[] pkt) {
			byte responseCode = 1;
			byte failedReason = 1;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format(
				    "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
				    pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format(
				    "message format version %d incorrect", pkt[4]));
				return -2;
			}
			// 125: admin login info reply
			if (125 != pkt[5]) {
				Log.e(_TAG, String
				    .format(
				        "message type %d isn't GSS_MSG_GET_ADMIN_LOGIN_INFO_REP(%d)",
				        pkt[5], 125));
				return -3;
			}
			byte modelID = 0;
			// Same big-endian length and field walk as the other two parsers.
			int dataLen = ((pkt[2] << 8) & 0x0ff00) + (pkt[3] & 0xff);
			for (int i = 6; i < dataLen;) {
				switch (pkt[i]) {
				case 0x09:
					responseCode = pkt[i + 2];
					break;
				case 0x0a:
					failedReason = pkt[i + 2];
					break;
				case (byte) 0x28:
					modelID = pkt[i + 2];
					break;
				default:

				}

				i += 2 + (pkt[i + 1] & 0xff);
			}
			Log.d(_TAG, "Parse done!");
			if (responseCode == 0) {
				// On success the parser itself starts the supported-types query and, when
				// save_admin is 1, writes cd to the database, setting cd.path to the camera's file
				// path if that write succeeds.
				new GetOtherSettingsSupportinfoTask().execute(cd.camId);
				if (1 == cd.save_admin) {
					if (shareData.updateCamera2DB(cd.camId, cd)) {
						cd.path = getFileStreamPath(cd.camId).toString();
					}
				}
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e(_TAG, String.format(
				    "responseCode = %d, failedReason = %d", responseCode,
				    failedReason));
				return (int) failedReason;
			}
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The camera-info header opens the same information page as the information group, with
		// the same extras.
		case R.id.camera_info_relativelayout: {
			Intent info_intent = new Intent();
			info_intent.setClass(OtherSettings.this,
			    OtherSettingsinformation.class);
			Bundle info_bundle = new Bundle();
			info_bundle.putSerializable("CameraData", cd);
			info_bundle.putSerializable("admin_account", Admin_data[0]);
			info_bundle.putSerializable("admin_pw", Admin_data[1]);
			info_bundle.putSerializable("modleData",
			    smd);
			info_intent.putExtras(info_bundle);
			startActivity(info_intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;

		}
	}

	@Override
	protected void onDestroy() {

		// Matches the registration in onCreate so the receiver does not outlive the activity.
		if (networkStateReceiver != null) {
			this.unregisterReceiver(networkStateReceiver);
		}

		Log.i(_TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Unlike the on-screen back button, this path returns cd even when no account is known
		// yet.
		bundle = new Bundle();
		if (ipcam_pw != null)
			cd.password = ipcam_pw;
		bundle.putSerializable("CameraData", cd);
		Intent OS_intent = new Intent();
		OS_intent.putExtras(bundle);
		setResult(RESULT_OK, OS_intent);

		finish();
		super.onBackPressed();
	}

	public static String getTag() {
		return _TAG;
	}

	@Override
	public void networkAvailable() {
		
		// A connectivity change invalidates the earlier LAN decision, so the next admin-login tap
		// re-runs the camera-info query with its one retry; smd is null until the supported-types
		// reply arrives, hence the guard.
		if(smd != null){
			check_camera_info_again = true;
			smd.camera_on_lan = false;
		}
		
		Log.d(_TAG, "Check network again!!  " + NetworkStateReceiver.connetced_name);
	}

	@Override
	public void networkUnavailable() {
		// Losing the network only logs; the LAN decision is reset when the network comes back.
		Log.d(_TAG, "network is disconnected");
	}

}
