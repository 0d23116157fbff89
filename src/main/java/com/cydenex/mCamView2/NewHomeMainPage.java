/*
 * Runs the dashboard for the control in the static cd, which must be set before the activity
 * starts, as NewHomeListPage.openEntry does. onCreate resets the shared device, room and scene
 * data, shows the progress dialog and chains three UDP requests to port 6037 on the local host:
 * nodes, then rooms, then scenes. Each reply is parsed into shareData and dispatched to the store
 * before the next request is sent. The four drawer buttons only change the store; render, called
 * on resume and on each change while subscribed, swaps in the fragment for the drawer's source at
 * half or full height. A refused login stops the chain, asks for the admin account and starts the
 * chain again.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.actions.page.NewHomeMainPageActions;
import com.cydenex.redux.client.ZwaveInfoListWithRedux;
import com.cydenex.redux.client.ZwaveRoomPageWithRedux;
import com.cydenex.redux.client.ZwaveScenePageWithRedux;
import com.cydenex.redux.model.ControlType;
import com.cydenex.redux.state.StateTree;
import com.cydenex.redux.state.page.DrawerState;
import com.cydenex.redux.state.page.NewHomeMainPageState;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.HouseMode.HouseModeFactory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * One home's dashboard (cd is the home's control): its cameras, devices, rooms and scenes, each
 * opened in the drawer whose state is NewHomeMainPageState in the store (where the lists the
 * control sends go too); the house mode, the playback choices and the control's settings.
 */
public class NewHomeMainPage extends Activity implements Subscriber {
	private static final String _TAG = "mCamView-NewHomeMainPage";
	/**
	 * Request codes; onActivityResult tells the house-mode screen's result from the settings
	 * page's return by these.
	 */
	static final int CONTROL_INFO = 1, HOUSE_MODE = 2;

	/**
	 * Read in onCreate without a null check, so it must be set before the activity starts.
	 */
	public static CameraData cd;
	/**
	 * Static and also copied into shareData, where updateNumberForDeviceRoomScene and the pages
	 * can reach the counters.
	 */
	public static TextView camera_txt, device_txt;
	/**
	 * These four are set by render to whether the drawer is fully open for that page.
	 */
	public static boolean show_camera_title = false;
	public static boolean show_device_title = false;
	public static boolean show_room_title = false;
	public static boolean show_scene_title = false;
	public static Bitmap cropBitmap = null;

	@Inject
	Store<Redux.MyAction, StateTree> store;
	@Inject
	NewHomeMainPageActions actions;
	@Inject
	ZWaveActions zwaveActions;
	Subscription subscription;
	/**
	 * The state last rendered. render compares only drawerSource and drawerState, so other state
	 * changes do not rebuild the fragment.
	 */
	NewHomeMainPageState shown;

	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Sent in the header of every request; it is not changed here.
	 */
	int[] channel_number = { 0x00, 0x00 };
	int[] req_get_type = { 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * onPostExecute tells replies apart by which array object was sent, not by its content, so
	 * getZwaveList must be given these exact fields.
	 */
	int[] GET_ALL_NODES_INFO_DATA = { 0x00, 0xCF, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0xCD, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00 };
	int[] ROOM_GET_ALL_INFO_DATA = { 0x00, 0xDA, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00 };
	int[] SCENE_GET_ALL_INFO_DATA = { 0x00, 0xE3, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00 };

	TextView room_txt, scene_txt;
	Button house_mode_btn;
	FrameLayout fragment_place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_page);
		ControlProcess.getInstance().addActivity(this);
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		MyApplication.getObjectGraph().inject(this);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		shareData.setFont((ViewGroup) findViewById(R.id.relayout), mFont);

		((TextView) findViewById(R.id.homemain_name)).setText(cd.name);
		camera_txt = (TextView) findViewById(R.id.homemain_camera_txt);
		device_txt = (TextView) findViewById(R.id.homemain_device_txt);
		room_txt = (TextView) findViewById(R.id.homemain_room_txt);
		scene_txt = (TextView) findViewById(R.id.homemain_scene_txt);
		shareData.camera_txt = camera_txt;
		shareData.device_txt = device_txt;
		shareData.room_txt = room_txt;
		shareData.scene_txt = scene_txt;
		// Slot 0 gets the camera count from the entries whose home is this control; slots 1 to 3
		// are filled from the node reply.
		shareData.updateNumberForDeviceRoomScene(0, shareData.getCameraListForHome(cd.camId).size());
		fragment_place = (FrameLayout) findViewById(R.id.homemain_fragment_place);

		// The pages read these until the control's lists arrive.
		shareData.deviceData = new ZwaveParseData();
		shareData.roomData = new ZwaveRoomInfoData();
		shareData.sceneData = new ZwaveSceneParseData();
		shareData.houseMode = 0;
		// The loading dialog of the control's lists; the pages close it once they show theirs.
		shareData.progressBar = CustomProgressDialog.createDialog(this);

		// Each button opens its own page in the one drawer; only one page shows at a time.
		setDrawerButton(R.id.homemain_camera_btn, ControlType.CAMERA);
		setDrawerButton(R.id.homemain_device_btn, ControlType.DEVICES);
		setDrawerButton(R.id.homemain_room_btn, ControlType.ROOM);
		setDrawerButton(R.id.homemain_scene_btn, ControlType.SENSE);
		// A long press shows the home's cameras as a strip (CameraListActivity).
		findViewById(R.id.homemain_camera_btn).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				startActivity(new Intent(NewHomeMainPage.this, CameraListActivity.class));
				return true;
			}
		});

		findViewById(R.id.homemain_back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.homemain_settings_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareData.cd_for_camList_item = cd;
				startActivityForResult(new Intent(NewHomeMainPage.this, NewHomeControlInfo.class), CONTROL_INFO);
			}
		});
		findViewById(R.id.homemain_playback_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareData.cd_for_camList_item = cd;
				startActivity(new Intent(NewHomeMainPage.this, SeleteForePlaybackFunction.class));
			}
		});
		// is_Custom_HomeMode: the house mode is chosen on its own screen.
		house_mode_btn = (Button) findViewById(R.id.homemain_house_mode_btn);
		house_mode_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int[] xy = new int[2];
				v.getLocationOnScreen(xy);
				Intent intent = new Intent(NewHomeMainPage.this, HouseModeActivity.class);
				intent.putExtra("Account", cd.save_account);
				intent.putExtra("Password", cd.save_password);
				intent.putExtra("CameraID", cd.camId);
				intent.putExtra("Mode", shareData.houseMode);
				intent.putExtra("PositionX", xy[0]);
				intent.putExtra("PositionY", xy[1]);
				intent.putExtra("Width", v.getWidth());
				intent.putExtra("Height", v.getHeight());
				intent.putExtra("HomeY", xy[1]);
				intent.putExtra("AwayY", xy[1]);
				intent.putExtra("SleepY", xy[1]);
				startActivityForResult(intent, HOUSE_MODE);
			}
		});
		showHouseMode();
		shareData.progressBar.show();
		getZwaveList(GET_ALL_NODES_INFO_DATA);
	}

	/**
	 * A tap on a closed drawer or another page opens that page at half height. A tap on the same
	 * page at half height makes it full, and a tap on a full page returns it to half.
	 */
	private void setDrawerButton(int id, final ControlType type) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NewHomeMainPageState s = store.getState().newHomeMainPageState;
				// A second tap on the open page gives it the whole screen.
				boolean full = s.drawerSource == type && s.drawerState == DrawerState.HALF_OPENED;
				actions.doChangeDrawerState(type, full ? DrawerState.FULL_OPENED : DrawerState.HALF_OPENED);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribed only while resumed, so no renders run while paused; the direct render catches
		// up with changes made meanwhile.
		subscription = store.subscribe(this);
		render();
	}

	@Override
	protected void onPause() {
		subscription.unsubscribe();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes the drawer in the store, so the state left behind does not open a drawer when a
		// dashboard is created next.
		if (store.getState().newHomeMainPageState.drawerState != DrawerState.CLOSED)
			actions.doChangeDrawerState(ControlType.NONE, DrawerState.CLOSED);
		super.onDestroy();
	}

	@Override
	public void onStateChanged() {
		// Store changes may arrive on any thread, so rendering is posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				render();
			}
		});
	}

	private void render() {
		NewHomeMainPageState s = store.getState().newHomeMainPageState;
		// A repeated notice with the same source and drawer state, for example HALF_OPENED on
		// DEVICES twice, leaves the fragment alone.
		if (shown != null && shown.drawerSource == s.drawerSource && shown.drawerState == s.drawerState)
			return;
		shown = s;
		Fragment old = getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
		// A closed drawer or the NONE source removes the fragment and hides its area.
		if (s.drawerState == DrawerState.CLOSED || s.drawerSource == ControlType.NONE) {
			if (old != null)
				getFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
			fragment_place.setVisibility(View.GONE);
			return;
		}
		boolean full = s.drawerState == DrawerState.FULL_OPENED;
		Fragment fr;
		switch (s.drawerSource) {
		case CAMERA:
			show_camera_title = full;
			// A new fragment is made on every change, including half to full on the same page, so
			// it is rebuilt at the new size.
			fr = new CameraList();
			break;
		case DEVICES:
			show_device_title = full;
			fr = new ZwaveInfoListWithRedux();
			break;
		case ROOM:
			show_room_title = full;
			fr = new ZwaveRoomPageWithRedux();
			break;
		default:
			show_scene_title = full;
			fr = new ZwaveScenePageWithRedux();
			break;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragment_place.getLayoutParams();
		// Half height is half the screen's pixel height: 960 on a 1920-pixel screen.
		lp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().heightPixels / 2;
		fragment_place.setLayoutParams(lp);
		fragment_place.setVisibility(View.VISIBLE);
		// Allows state loss because render can also run from a posted Runnable after the
		// activity's state was saved.
		getFragmentManager().beginTransaction().replace(R.id.homemain_fragment_place, fr).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the page only when the drawer is already
		// closed.
		if (store.getState().newHomeMainPageState.drawerState != DrawerState.CLOSED)
			actions.doChangeDrawerState(ControlType.NONE, DrawerState.CLOSED);
		else
			super.onBackPressed();
	}

	private void showHouseMode() {
		// HouseModeActivity needs the mode the control reports.
		house_mode_btn.setEnabled(shareData.houseMode != 0);
		try {
			// Any exception while mapping the mode to a label falls back to the generic label.
			house_mode_btn.setText(HouseModeFactory.createHouseMode(shareData.houseMode).getTextResID());
		} catch (Exception e) {
			house_mode_btn.setText(R.string.homepage_house_mode);
		}
	}

	/** Asks the control for its nodes and their counts, then its rooms, then its scenes. */
	private void getZwaveList(int[] cmd) {
		// The control's ID reaches doInBackground as args[0]; each request uses a new task, since
		// an AsyncTask runs only once.
		new zwave_binery_on_off(cmd).execute(cd.camId);
	}

	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		final int[] send_cmd_data;

		zwave_binery_on_off(int[] cmd) {
			send_cmd_data = cmd;
		}

		protected byte[] doInBackground(String... args) {
			// One socket per request, closed in finally whether or not a reply came.
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// Waits up to 43 seconds. A timeout raises an IOException, which returns null and
				// leads to the failure toast.
				sock.setSoTimeout(43000);
				// The packet is built in the static ByteArrayList.list, so requests built with it
				// must not overlap; the chain here sends one at a time.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				// Bytes 2 and 3 hold the length and stay zero until the packet is complete.
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x2);
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(0x02, args[0]);
				ByteArrayList.add2(0x0E, cd.save_account);
				ByteArrayList.add2(0x0F, cd.save_password);
				ByteArrayList.add2(0xF8, req_get_type, req_get_type.length);
				ByteArrayList.add2(0xF9, send_cmd_data, send_cmd_data.length);
				ByteArrayList.list.add((byte) 0xFE);
				int pkt_len = ByteArrayList.list.size();
				// Stores the length after the first four bytes, big-endian: a 300-byte packet
				// stores 296 as 0x01, 0x28.
				ByteArrayList.list.set(2, (byte) ((pkt_len - 4) >> 8));
				ByteArrayList.list.set(3, (byte) ((pkt_len - 4) & 0x00FF));
				byte[] msg = ByteArrayList.getByteArray();
				sock.send(new DatagramPacket(msg, pkt_len, InetAddress.getByName("127.0.0.1"), 6037));
				// The whole 1 MiB buffer is returned, not trimmed to the length received.
				byte[] buf = new byte[1048576];
				sock.setReceiveBufferSize(1048576);
				sock.receive(new DatagramPacket(buf, buf.length));
				return buf;
			} catch (IOException e) {
				Log.e(_TAG, e.toString());
				return null;
			} finally {
				if (sock != null)
					sock.close();
			}
		}

		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg == null) {
				shareData.progressBar.dismiss();
				Toast.makeText(NewHomeMainPage.this, R.string.get_zwave_info_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			// 26: the admin account was refused; a login never given is asked for, a wrong one is told first.
			if (CameraUtils.parseTimeLapseReply(rxMsg) == 26) {
				shareData.progressBar.dismiss();
				if (cd.save_account == null)
					askAdminLogin();
				else
					new MsgDialog(NewHomeMainPage.this, R.string.error, R.string.usernameerror, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							askAdminLogin();
						}
					}).Show();
				return;
			}
			// Compares references to the request fields; a reply to anything else is treated as
			// the scene reply.
			if (send_cmd_data == GET_ALL_NODES_INFO_DATA) {
				ZwaveParseData zData = new ZwaveParseData();
				zData.Parse(rxMsg);
				shareData.deviceData = zData;
				zwaveActions.doParseDevicesFromPacket(rxMsg);
				// The house mode comes with the node reply, and showHouseMode then enables the
				// button.
				shareData.houseMode = zData.houseMode;
				// Counter slots 1 to 3 are devices, rooms and scenes, from the totals in the node
				// reply.
				shareData.updateNumberForDeviceRoomScene(1, zData.totalNodeCount);
				shareData.updateNumberForDeviceRoomScene(2, zData.totalRoomCount);
				shareData.updateNumberForDeviceRoomScene(3, zData.totalSceneCount);
				showHouseMode();
				getZwaveList(ROOM_GET_ALL_INFO_DATA);
			} else if (send_cmd_data == ROOM_GET_ALL_INFO_DATA) {
				ZwaveRoomInfoData zRoomData = new ZwaveRoomInfoData();
				zRoomData.Parse(rxMsg);
				shareData.roomData = zRoomData;
				zwaveActions.doParseRoomsFromPacket(rxMsg);
				getZwaveList(SCENE_GET_ALL_INFO_DATA);
			} else {
				ZwaveSceneParseData zSceneData = new ZwaveSceneParseData();
				zSceneData.Parse(rxMsg);
				shareData.sceneData = zSceneData;
				zwaveActions.doParseScenesFromPacket(rxMsg);
				// Closed here only after the last reply, or on failure or a refused login.
				shareData.progressBar.dismiss();
			}
		}
	}

	/** The admin login, as ZwaveInfoList's dialog 4 asks for it: kept on the entry, then the lists are asked for again. */
	private void askAdminLogin() {
		final View auth_EntryView = LayoutInflater.from(this).inflate(R.layout.authentication_dialog, null);
		new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(auth_EntryView).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The typed login is set on cd only; nothing here writes it to the
						// database.
						cd.save_account = ((EditText) auth_EntryView.findViewById(R.id.username_edit)).getText().toString();
						cd.save_password = ((EditText) auth_EntryView.findViewById(R.id.password_edit)).getText().toString();
						shareData.progressBar.show();
						getZwaveList(GET_ALL_NODES_INFO_DATA);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					// As in the pages that ask: cancelling leaves the page.
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data changes the mode; cancelling keeps the current one.
		if (HOUSE_MODE == requestCode && RESULT_OK == resultCode && data != null) {
			shareData.houseMode = data.getExtras().getInt("houseMode");
			showHouseMode();
		} else if (CONTROL_INFO == requestCode) {
			((TextView) findViewById(R.id.homemain_name)).setText(cd.name);
		}
	}
}
