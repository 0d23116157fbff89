/*
 * Lists the recordings a camera holds for one chosen day, taken from
 * CalendarAdapter.playbackDataArray, and fetches their missing thumbnails over UDP through a
 * service on 127.0.0.1. onResume binds socket_6038 on local port 6038 and starts a receive thread
 * and an ImageThread. ImageThread sends one icon request at a time, from that same socket to port
 * 6037, and the receive thread reassembles the JPEG chunks in isSdCardInfo. In edit mode, rows
 * chosen with checkboxes collect in removeList. Those entries are then deleted one per request,
 * each awaiting a 157/173 reply or a 30-second timer. The end_60038 flag and the closing of
 * socket_6038 stop both threads; the back button returns the confirmed deletions to the caller.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.RemoteDownloader;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;
import com.cydenex.utility.Dialog.PlaybackPopupWindow;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.SdCardPlayBackTimeData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SdCardPlayBack extends ListActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

	String[] G_text;

	private static final String _TAG = "mCamView-SdCardPlayBack";

	private CheckInternet checkInternet;
	Button back,remove;
	boolean change_network_show_disconnect = false, network_is_connected = false;
	Activity sd_self , sdActivity;
	/**
	 * Stop flag shared by the receive loop and ImageThread; true means they are stopped or
	 * stopping. start6038 clears it, and the teardown paths set it before they close socket_6038.
	 */
	boolean end_60038 = true;

	Handler mHandler = null;
	
	DateFormat datePattern ;
	
	TextView date;
	
	ListIterator iterator;
	
	private CountDownTimer removeTimer;
	
	CustomProgressDialog dialog;
	private CustomProgressDialog dontTouchModeLoadingDialog;
	EfficientAdapter mAdapter;
	CameraData cd;
	Bundle bundle;
	ListView listview;
	String sd_date_str;
	int bound = 0;
	/**
	 * Value of the 104 tag in the latest parsed packet; isSdCardInfo resets it to 0 on each call,
	 * and 1 marks the final chunk of the current icon.
	 */
	int file_end = -1;
	int ymd_size = 0, ymd_sd_size, g_size = 0;
	int sd_size;
	int sd_card_total_size = -1, s_size = 0;
	int expandFlag = -1;
	int old_group_flag = -1;
	Intent intent;
	String sd_date_ymd;
	String[][] sd_card_play_back_data;
	SdCardPlayBackTimeData sdpb;
	String replaced_final;
	String playback_date;
	String check_time;
	/**
	 * Source selector from the intent extras; 0, 1 and 2 pick the failure title and the last value
	 * byte of the icon request, and 1 also changes two bytes of the delete packet.
	 */
	int playback_status;
	
	int[] roid;
	
	Message msg = null;
	Context mContext;
	boolean time_out_show = false, sd_list_parse_success = true,
			edit_status = false,edit_tag=false;
	String sd_db_path = "sd_temp.db";
	String sd_db_journal_path = "sd_temp.db-journal";

	/**
	 * Icon names still to fetch, paired by index with download_file_path_list; both are always
	 * polled together so their heads stay in step. This list is also the lock that stops
	 * ImageThread's timeout and the end-of-file handler from dropping the same head twice.
	 */
	Queue<String> download_file_name_list;

	Queue<String> download_file_path_list;
	/**
	 * Destination path of the icon being fetched; ImageThread sets it when it sends a request, and
	 * isSdCardInfo writes the finished JPEG there.
	 */
	String download_file_path;
	
	/**
	 * Zero until the first accepted chunk of the current download has been checked for the JPEG
	 * start bytes; ImageThread resets it for each new request.
	 */
	char first_data = 0;
	/**
	 * Set to 1 only when that first chunk starts with FF D8 FF E0; chunks are collected into
	 * jpgBuf only while it is 1.
	 */
	char isValidJpegFile = 0;
	byte[] jpgBuf = null;
	String icon_file_path;
	/**
	 * Shared by the UI thread, the receive thread and ImageThread. isDownload_flag is set by a
	 * type-54 packet and enables chunk reassembly; isDownloading is true while an icon request is
	 * outstanding.
	 */
	volatile boolean isDownload_flag = false, firstDownload,isDownloading = false;

	
	int group_position_original = -1, group_position_new = -1;
	/**
	 * wait_base_time records when the current icon request went out; ImageThread gives up on it
	 * after 5000 ms.
	 */
	long wait_base_time = 0, wait_current_time = 0, refresh_image_base_time = 0, refresh_image_current_time = 0;
	
	ZwaveShareData shareData = ZwaveShareData.instance();

	ViewGroup root;
	
	AnimationDrawable load_AnimationDrawable = null;
	
	DatagramSocket socket_6038 = null;
	
	long change_network_delay_time = 15000, delete_file_name;
	
	boolean parse_done = false;
	
	/**
	 * Chooses what a receive timeout posts: message 153 while positive, otherwise the last packet
	 * type received.
	 */
	int resend_count = 1;
	
	boolean show_check_network_dialog = true, onResumee;

	ImageThread getImageThread = null;
	
	private NetworkStateReceiver networkStateReceiver;
	
	/**
	 * Entries checked in edit mode, kept in ascending position order by addRemoveList; the delete
	 * batch walks this list with iterator.
	 */
	public ArrayList removeList;
	
	Handler getImageThreadHandler;
	
	/**
	 * Entries whose deletion has been confirmed; created lazily by addRemoveList and returned to
	 * the caller by the back button.
	 */
	ArrayList<playbackData> takeBackArray;
	

	ArrayList<playbackData> data_array_list = new ArrayList<playbackData>();

	/**
	 * Entry whose delete request is outstanding; set by removeMutiFile and consumed by
	 * notifyDeleteItem when the reply arrives.
	 */
	playbackData delete_position = null;
	
	Handler delete_file_handler = null;
	
	/**
	 * Lowered to the smallest position deleted, and set to the clicked row's position before
	 * playback starts.
	 */
	private int imageIndex = -1;

	private ViewHolder mHolder;
	
	DatagramSocket sock_6037 = null;

    boolean onstop = false;

    boolean downloadImg=true;
	
	private CountDownTimer forSDPlayBackCountDownTimer = null;
	
	/**
	 * Index in removeList of the entry being deleted, or -1 when no delete batch is running; the
	 * 30-second timeout uses it to tell confirmed entries from unconfirmed ones.
	 */
	private int dIndex = -1;
	
	/**
	 * Inserts pd before the first entry at or after index i whose position is not smaller,
	 * recursing one index at a time. Example: positions [2,6,9] and a new position 4: at i=0, 2<4,
	 * so it recurses; at i=1, 6>=4, so it inserts there, giving [2,4,6,9].
	 */
	private void addRemoveList(playbackData pd, int i){
		// Created here so the delete handlers can call addAll on it without a null check.
		takeBackArray = takeBackArray != null ? takeBackArray: new ArrayList<playbackData>();
		try{
			// The walk continues only while i is before the last index; otherwise pd is appended
			// at the end.
			if(!removeList.isEmpty() && i < removeList.size() -1)
			{
				playbackData d = (playbackData)removeList.get(i);
				
				if(d.position < pd.position) {
					addRemoveList(pd, i + 1);
				} else {
					removeList.add(i, pd);
				}
			} else {
				removeList.add(pd);
			}
		} catch (IndexOutOfBoundsException ioe){
			ioe.printStackTrace();
		}
		
	}

	/**
	 * Stops the receive loop: it dismisses the progress dialog, raises the stop flag and closes
	 * the socket. It always returns true.
	 */
	private boolean close6038() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		end_60038 = true;
		if (socket_6038 != null) {
			// Closing makes a blocked receive throw; the loop catches the exception, continues,
			// sees end_60038 set and exits.
			socket_6038.close();
			socket_6038.disconnect();
			socket_6038 = null;
		}
		return end_60038;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.play_back_list);

		sdActivity = this;
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		dialog = CustomProgressDialog.createDialog(this);
		dialog.setCancelable(false);
		
		Log.e("catchLog", "onCreate");
		
		if(!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		sd_self = this;

		date = (TextView) findViewById(R.id.date);
		date.setSelected(true);

		remove = (Button) findViewById(R.id.remove_bt);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Rebuild data_array_list as a new list instance
				ArrayList<playbackData> data_array_list_new = new ArrayList<playbackData>(data_array_list);
				data_array_list.clear();
				data_array_list = data_array_list_new;
				
				// The first press enters edit mode with an empty selection and sets downloadImg
				// false, which ImageThread checks before each request. A later press leaves edit
				// mode, clears any selection and hides the popup.
				if (!edit_status) {
					removeList = new ArrayList();
					edit_status = true;
					downloadImg = false ;
					remove.setText(getString(R.string.cancel));
				} else if (removeList.isEmpty()) {
					edit_status = false;
					downloadImg = true;
					remove.setText(getString(R.string.playback_edit));
					dismissPopupWindow();
				} else {
					edit_status = false;
					downloadImg = true;
					remove.setText(getString(R.string.playback_edit));
					removeList.clear();
					dismissPopupWindow();
				}
				// Redraw so that every visible row shows or hides its checkbox for the new mode.
				mAdapter.notifyDataSetChanged();
				
			}
		});
		bundle = this.getIntent().getExtras();

		download_file_name_list = new LinkedList<String>();

		download_file_path_list = new LinkedList<String>();

		// Uses the CameraData from the extras when present, otherwise the one shared through
		// ZwaveShareData.
		cd = bundle.containsKey("CameraData") ? (CameraData) bundle.getSerializable("CameraData") : shareData.cd_for_camList_item;

        setPopupWindow();
		Log.e("catchLog", "download_file_name_list size = "
				+ download_file_name_list.size());
		playback_date = bundle.getString("playbackDate");
		playback_status = bundle.getInt("playback_status");
		// playbackDate is split on '-' into three parts, shown joined by '/', followed by the
		// weekday from getWeekDay; fewer than three parts would throw here.
		if(playback_date != null){
			String[] args = playback_date.split("-");
			date.setText(args[0] + "/" + args[1] + "/" + args[2] + " (" + getWeekDay(playback_date) + ")");
		}
		Log.e("PlaybackLog", "playback_status = " + playback_status);

		try {

			// Keeps only the entries for the chosen day, and queues a thumbnail request for each
			// one whose icon file is not yet on disk.
			for (playbackData pb_data : CalendarAdapter.playbackDataArray) {
					if (pb_data.date.equalsIgnoreCase(playback_date)) {
						data_array_list.add(pb_data);
						File f = new File(pb_data.save_sd_icon_path);

						if (!f.exists()) {
							// The icon name is the playback file name with ".crf" replaced by
							// ".jpg"; for example "clip.crf" becomes "clip.jpg".
							download_file_name_list.add(pb_data.file_name_for_play.replace(".crf", ".jpg"));
							download_file_path_list.add(pb_data.save_sd_icon_path);
						}
					}

			}

			// bound is the row count capped at six; for example 10 rows give 6 and 4 rows give 4.
			bound = data_array_list.size() < 6 ? data_array_list.size() : 6;

			// True when fewer icons are already on disk than bound; for example 10 rows with 7
			// missing icons leave 3 on disk, and 3<6.
			if ((data_array_list.size() - download_file_name_list.size()) < bound)
				firstDownload = true;

		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		}
		
		
		listview = getListView();
		mAdapter = new EfficientAdapter(this);
		addListFooter();
		setListAdapter(mAdapter);
		
		setPlayAudioTestButton();
		
		

		// Runs on the main thread and receives the messages posted by the receive thread and by
		// isSdCardInfo.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				// Marks the file list as parsed and stops further resend handling.
				case 104: {
					resend_count = 0;
					if(dialog != null && dialog.isShowing())
						dialog.dismiss();
					sd_list_parse_success = true;
					Log.i(_TAG, "GSS_VAR_RECORDED_FILE_LIST_END" + " end ");
					break;
				}
				// A non-zero result tag posts 9, which falls through into the 242 failure
				// handling.
				case 9: {
				}
				case 242: {
					
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
					// In timeout mode the dialog is shown only if parsing failed, and the flag is
					// cleared so it is shown once.
					if (time_out_show) {
						resend_count = 0;
						MsgDialog md = new MsgDialog(SdCardPlayBack.this,
								titleText(playback_status), R.string.null_string,
								false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										
										// Dismissing the dialog tears down the listener and the
										// receiver before the activity finishes.
										end_60038 = true;
										if (socket_6038 != null) {
											socket_6038.close();
											socket_6038.disconnect();
											socket_6038 = null;
										}
										if(networkStateReceiver != null){
											unregisterReceiver(networkStateReceiver);
										}
										finish();
									}
								});
						if (!sd_list_parse_success) {

							md.Show();
							time_out_show = false;
						}
						break;
					}
					// Outside timeout mode, a failed parse shows the same dialog unless the
					// activity is already finishing.
					if (!sd_list_parse_success && !sd_self.isFinishing()) {
						MsgDialog md = new MsgDialog(SdCardPlayBack.this,
								titleText(playback_status), R.string.null_string,
								false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										end_60038 = true;
										if (socket_6038 != null) {
											socket_6038.close();
											socket_6038.disconnect();
											socket_6038 = null;
										}
										
										// Pending messages are dropped so that no second dialog
										// appears after finish.
										if (mHandler != null) {
											mHandler.removeCallbacksAndMessages(null);
										}
										if(networkStateReceiver != null){
											unregisterReceiver(networkStateReceiver);
										}
										finish();
									}
								});
						md.Show();
					}
					break;
				}
				
				case 173:
				case 157:{
					try{
						// Must run before the next removeMutiFile, because it reads
						// delete_position, which that call replaces.
						notifyDeleteItem();
						// The reply arrived, so the 30-second failure timer for this entry is
						// cancelled.
						removeTimer.cancel();
						if(dialog != null && dialog.isShowing()) {
							// A showing dialog means a batch is running. With no entries left,
							// every entry in removeList is confirmed: they move to takeBackArray
							// and the batch state is reset. Otherwise the next delete is started.
							if(!iterator.hasNext()){
								takeBackArray.addAll(removeList);
								removeList.clear();
								dIndex = -1;
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							} else {
								removeMutiFile();
							}
						}
						
						// When the shared array has no recordings left at all, the calendar is
						// flagged for a refresh.
						if(CalendarAdapter.playbackDataArray.size() == 0){
							shareData.isRefreshCalendar = true;
						}
						Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP" + " end ");
					} catch (IndexOutOfBoundsException e){
						Log.i(_TAG, e.toString());
					}
					
					
					Log.i(_TAG, "GSS_MSG_SDCARD_DELETE_REP" + " end ");
					break;
				}
				
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		back = (Button) findViewById(R.id.back);
		back.setSelected(true);
		back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ignores repeated presses once the activity is finishing.
						if (sd_self.isFinishing()) {
							return;
						}
						end_60038 = true;
						if (socket_6038 != null) {
							socket_6038.close();
							socket_6038.disconnect();
							socket_6038 = null;
						}
						if(delete_file_handler != null){
							delete_file_handler.removeCallbacksAndMessages(null);
						}
						if (getImageThreadHandler != null) {
							getImageThreadHandler.removeCallbacksAndMessages(null);
						}
						if (mHandler != null) {
							mHandler.removeCallbacksAndMessages(null);
						}
						if(networkStateReceiver != null){
							unregisterReceiver(networkStateReceiver);
						}
						
						// Returns the remaining row count and the confirmed deletions;
						// takeBackArray stays null when nothing was ever selected.
						Bundle bundle_return = new Bundle();
						bundle_return.putInt("data_array_list_size", data_array_list.size());
						bundle_return.putSerializable("takeBackArray", takeBackArray);
						Intent intent_return = new Intent();
						intent_return.putExtras(bundle_return);
						SdCardPlayBack.this.setResult(Activity.RESULT_OK, intent_return);
						finish();
					}
				});

		checkInternet = new CheckInternet(this.getApplicationContext());
		// Refreshes the adapter once a second for ten seconds, so that icon files written by the
		// receive thread show up; writeFile itself does not notify the adapter.
		new CountDownTimer(10000,1000){

			@Override
			public void onFinish() {
				if(!sdActivity.isFinishing()){
					mAdapter.notifyDataSetChanged();
					Log.e("PlaybackLog", "notify");
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if(!sdActivity.isFinishing()){
					mAdapter.notifyDataSetChanged();
					Log.e("PlaybackLog", "notify");
				}
			}
				
		}.start();
		dontTouchModeLoadingDialog = CustomProgressDialog.createDialog(this);
		dontTouchModeLoadingDialog.setCancelable(false);
	}
	
	private void addListFooter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.live_foot, null, false);
		getListView().addFooterView(footerView);
	}

	private PlaybackPopupWindow mPopupWindow;

	private void setPopupWindow() {
		mPopupWindow = new PlaybackPopupWindow(this, new PlaybackPopupWindow.Callback() {
			@Override
			public void onDownloadClick() {
				Log.i("PopupDebug","onDownloadClick: ");
				// Before asking, it stops the receive loop, releases local port 6038 and drops
				// queued image messages.
				end_60038 = true;
				if (socket_6038 != null) {
					socket_6038.close();
					socket_6038.disconnect();
					socket_6038 = null;
				}
				if (getImageThreadHandler != null) {
					getImageThreadHandler.removeCallbacksAndMessages(null);
				}
				AlertDialog alertDialog = new AlertDialogiOSLike(SdCardPlayBack.this).setMessage("Download file to local storage?")
						.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Downloads the checked entries' file names in removeList order,
								// which is ascending row position.
								if(SdCardPlayBack.this.removeList.size() > 0) {
									ArrayList<playbackData> e = SdCardPlayBack.this.removeList;
									ArrayList<String> needDownloadList = new ArrayList<>();
									for (int i = 0; i < e.size(); i++) {
										needDownloadList.add(e.get(i).file_name_for_play);
									}

									MultiPlaybackDownloader multiPlaybackDownloader = new MultiPlaybackDownloader(SdCardPlayBack.this, SdCardPlayBack.this.cd, needDownloadList, SdCardPlayBack.this.playback_status);
									multiPlaybackDownloader.setCallback(new MultiPlaybackDownloader.Callback() {
										@Override
										public void onComplete() {
											mAdapter.notifyDataSetChanged();
											// After the downloads finish, or on cancel, the
											// listener is reopened with a single bind attempt if
											// it is stopped.
											if (end_60038)
												if (start6038(1))
													run6038Thread().start();
										}
									});
									multiPlaybackDownloader.startDownload();
								}
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (end_60038)
									if (start6038(1))
										run6038Thread().start();
							}
						}).setCancelable(false).create();
				alertDialog.show();
			}
			@Override
			public void onDeleteClick() {
				Log.i("PopupDebug","onDeleteClick: ");
				AlertDialog alertDialog = new AlertDialogiOSLike(SdCardPlayBack.this)
						.setTitle(R.string.schedule_sd_card_delete_title)
						.setMessage(R.string.schedule_sd_card_delete_msg)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Log.e("catchLog", "removeList size = "
										+ removeList.size());

								// Starts a delete batch over the selection; removeMutiFile
								// consumes one entry per call, and each reply or timeout moves on
								// to the next.
								iterator = removeList.listIterator();
								removeMutiFile();
								dismissPopupWindow();
							}

						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dismissPopupWindow();
							}
						}).setCancelable(false).create();

				alertDialog.show();

			}
		});

		if (!Utility.byteToBit(cd.function_bits[3]).get(2) && playback_status == 1) {
			Log.d(_TAG, "setPopupWindow: enable del false");
			mPopupWindow.enableDelete(false);
		}
	}

	private boolean isShowPopupWindow = false;
	private void showPopupWindow(){
		Log.i("PopupDebug","showPopupWindow");
		// Set before showing so the checkbox handlers do not open the popup a second time.
		isShowPopupWindow = true;
		mPopupWindow.setRootLayout(root).withGravity(Gravity.BOTTOM,0,0).show();
	}

	private void dismissPopupWindow() {
		// Posts to the main looper so it can be called from any thread; the flag reset and redraw
		// happen on the UI thread.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("PopupDebug","dismissPopupWindow ");
				mPopupWindow.dismiss();
				isShowPopupWindow = false;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setPlayAudioTestButton() {
	}

	public static String getTag() {
		return _TAG;
	}
	
	/**
	 * Rebuilds the icon queues from the shared array for the chosen day, also appending the
	 * matching entries to data_array_list. It returns true when no icon file is missing.
	 */
	private boolean isCompleted(){
		download_file_name_list.clear();
		download_file_path_list.clear();
		for (playbackData pb_data : CalendarAdapter.playbackDataArray) {
				if (pb_data.date.equalsIgnoreCase(playback_date)) {
					data_array_list.add(pb_data);
					File f = new File(pb_data.save_sd_icon_path);
					if (!f.exists()) {
						download_file_name_list.add(pb_data.file_name_for_play.replace(".crf", ".jpg"));
						download_file_path_list.add(pb_data.save_sd_icon_path);
					}
				}
		}
		return download_file_name_list.size() > 0 ? false : true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ControlProcess.getInstance().addActivity(this);
		// checkActivity runs only when push_open_close is not 1 and the splash screen is not
		// running.
		if ((1 != MessageReceivedActivity.push_open_close)
				&& (!SplashScreen.run_splash)) {
			ControlProcess.getInstance().checkActivity();
			Log.i(_TAG, " checkActivity and exit " );			
		}
		// Doubles the default scroll friction, so flings in the list stop sooner.
		getListView().setFriction(ViewConfiguration.getScrollFriction() * 2);
		Log.e("PlaybackLog", "onstart");
	}
	
	private Thread runIconDownloadThread() {
		// Stored in getImageThread so that downloadImageHandle will not start a second thread
		// while this field is set.
		getImageThread = new ImageThread();
		return getImageThread;
	}

	/**
	 * Maps status 1, 0 and 2 to their failure messages; any other value gets the generic failure
	 * string.
	 */
	private int titleText(int status) {
		int res = 0;
		if (status == 1) {
			res = R.string.nas_access_failed;
		} else if (status == 0) {
			res = R.string.sd_access_failed;
		} else if (status == 2) {
			res = R.string.time_access_failed;
		} else {
			res = R.string.failed;
		}
		return res;
	}
	
	/**
	 * Resets the per-download state; a new ImageThread starts only when none is recorded and icons
	 * remain to fetch. onPause clears the record, so each resume starts at most one thread.
	 */
	private void downloadImageHandle() {
		isDownloading = false;
		refresh_image_current_time = 0;
		refresh_image_base_time = 0;
		time_out_show = false;
		if (null == getImageThread) {
			if (download_file_name_list.size() > 0) {
				runIconDownloadThread().start();
				Log.e("PlaybackLog",
						"size = " + download_file_name_list.size());
			}
		}
	}

	/**
	 * Parses one received packet as a sequence of tags. It records the result, data length, data
	 * offset and end marker, then, while an icon download is active, appends the data chunk to
	 * jpgBuf and writes the file on the end marker.
	 */
	int isSdCardInfo(byte[] pkt, int msg_type) {

		int ret = -1;
		int st = 0;
		int mod_result = 0;
		int fileListLen = 0;
		int download_data_index = 0;
		file_end = 0;

		// Declared packet length from bytes 2 and 3, big-endian, capped at the buffer size; for
		// example 0x01,0x2C gives 300.
		int cmd_type_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int total_len = Math.min(cmd_type_len, pkt.length);
		// get socket data
		for (st = 6; st < total_len;) {
			// Stops once fewer than four bytes remain, so the two length bytes of a 102 tag are
			// always in range.
			if (st + 3 >= pkt.length) {
				break;
			}
			switch (pkt[st]) {
			case 9:// GSS_OPT_IP_ID
			{
				// Result byte. ret stays -1 when the packet carries no 9 tag, and that keeps
				// reassembly below from running.
				ret = pkt[st + 2];
				if (ret != 0) {
					msg = mHandler.obtainMessage();
					msg.what = 9;
					msg.sendToTarget();
					jpgBuf = null;
					isValidJpegFile = 0;
					isDownload_flag = false;
					isDownloading = false;
					Log.i("PlaybackLog","failed !!");
				}
				break;
			}
			case 103: {
				// The data length comes from the preceding 102 tag, not from the one-byte length
				// field, so the skip is taken here directly. Example: fileListLen 752 at st=20
				// puts data at 22 and the next tag at 774.
				download_data_index=st+2;
				st = st+fileListLen+2;
				continue;
			}
			case 104:// GSS_VAR_RECORDED_FILE_LIST_END:

				file_end = pkt[st + 2];
				break;

			case 102:// GSS_VAR_RECORDED_FILE_DATA
			{
				// Sixteen-bit big-endian chunk length; 0x02,0xF0 gives 752.
				fileListLen = Utility.toUnsigned(pkt[st + 2]) << 8;
				fileListLen += Utility.toUnsigned(pkt[st + 3]);
				break;
			}
			}
			st += Utility.toUnsigned(pkt[st + 1]) + 2;
		}
		if (isDownload_flag) {
			if (ret == 0) {
				
				// A chunk is accepted only when its length is a multiple of 188 and it lies
				// entirely inside the packet; Math.max(...,4) also keeps the four signature bytes
				// in range. For example, 376 passes, while 300 is rejected since 300 % 188 = 112.
				mod_result = fileListLen % 188;
				if (mod_result == 0 && download_data_index >= 0
						&& download_data_index + Math.max(fileListLen, 4) <= pkt.length) {
					if (first_data == 0) {

						if (Utility.toUnsigned(pkt[download_data_index]) == 0xFF && Utility.toUnsigned(pkt[download_data_index + 1]) == 0xD8 && Utility.toUnsigned(pkt[download_data_index + 2]) == 0xFF && Utility.toUnsigned(pkt[download_data_index + 3]) == 0xE0) {
							isValidJpegFile = 1;
							jpgBuf = null;

						}
						first_data = 1;
					}
					if (1 == isValidJpegFile) {
						// The first chunk is copied as is; each later chunk is appended by copying
						// both parts into a new, larger array.
						if (null == jpgBuf) {
							jpgBuf = new byte[fileListLen];
							System.arraycopy(pkt, download_data_index, jpgBuf, 0, fileListLen);
						} else {
							byte[] tmp_array = new byte[fileListLen];
							System.arraycopy(pkt, download_data_index, tmp_array, 0, fileListLen);
							byte[] new_data_array = new byte[jpgBuf.length+ fileListLen];
							System.arraycopy(jpgBuf, 0, new_data_array, 0, jpgBuf.length);
							System.arraycopy(tmp_array, 0, new_data_array,jpgBuf.length, fileListLen);
							jpgBuf = new_data_array;
						}
					}
					// On the end tag, a valid JPEG is written only if getRemoteFileSize finds the
					// JPEG start and a non-zero byte near the end, and the whole buffer is
					// written. The queue head is dropped either way, so ImageThread can
					// request the next icon.
					if (1 == file_end) {
						// Inside the lock, only a request still marked outstanding can drop the
						// queue head, so a head that ImageThread already abandoned is not polled
						// again.
						synchronized (download_file_name_list) {
							if (isDownloading) {
								if (1 == isValidJpegFile && getRemoteFileSize(jpgBuf, jpgBuf.length) > 0) {
									writeFile(jpgBuf, download_file_path);
								}
								download_file_name_list.poll();
								download_file_path_list.poll();
							}
							jpgBuf = null;
							isValidJpegFile = 0;
							isDownload_flag = false;
							isDownloading = false;
						}
					}
				}
			}
		}
		// Always returns 0; results are passed on through fields and handler messages.
		return 0;
	}

	/**
	 * Sign bit plus the low seven bits gives 0 to 255; byte -1 yields 128 + 127 = 255.
	 */
	int toUnsigned(byte data) {

		int tmp = data & 0x80;
		return tmp + (data & 0x7F);
	}
	
	/**
	 * Opens socket_6038 on local port 6038, making up to countDown bind attempts, and clears the
	 * stop flag even when every attempt fails. Example: start6038(3) with binding failing each
	 * time tries at 3, 2 and 1, reaches 0 and returns false.
	 */
	private boolean start6038(int countDown) {
		Log.e("PlaybackLog", "call start60308");
		boolean status = false;

		end_60038 = false;
		
		// An existing socket reference is dropped and the call retries with one fewer attempt;
		// start6038(1) then recurses with 0, finds the field null and binds.
		if(socket_6038 != null && countDown != 0){
			if(socket_6038 != null) {
				socket_6038 = null;
				countDown--;
				status = start6038(countDown);
			}
		} else {
			try {
				// Created unbound so that address reuse can be set before bind; the option has no
				// effect once a socket is bound.
				socket_6038 = new DatagramSocket(null);
				// Allow reuse of socket
				socket_6038.setReuseAddress(true);
				// Disable broadcast
				socket_6038.setBroadcast(false);
				socket_6038.bind(new InetSocketAddress(6038));
				// A receive returns within 40 s or throws a timeout, which the loop treats as a
				// missed reply.
				socket_6038.setSoTimeout(40000);
				// Set 1MB of receive buffer.
				socket_6038.setReceiveBufferSize(1024 * 1024);
				status = true;
				Log.e(_TAG, "6038 thread restart");
			} catch (SocketException e1) {
				e1.printStackTrace();
				Log.e(_TAG, "start6038 enconter SocketException");
				countDown--;
				// Retry only while attempts remain
				if (countDown > 0) {
					status = start6038(countDown);
				}

			}
		}
		return status;
	}

	/**
	 * Returns an unstarted receive thread; callers start it only after start6038 succeeds.
	 */
	private Thread run6038Thread() {	
		return new Thread() {
			public void run() {
				final byte[] buf = new byte[1024 * 1024];
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				int msg_type = 0;

				end_60038 = false;

				while (!end_60038) {
					try {
						// A null socket means teardown has run, so the loop exits.
						if (null != socket_6038) {
							socket_6038.receive(packet);
						} else {
							break;
						}
					} catch (InterruptedIOException iioe) {
						iioe.printStackTrace();
						
						// During a delete batch, a timeout while the progress dialog is shown
						// treats the entry returned last as removed and starts the next request if
						// one remains.
						if(iterator!=null)
				    	{
				    		mHandler.post(new Runnable() {
				    			@Override
				    			public void run() {
				    		if(dialog.isShowing())
				    		{
				    			if(iterator.hasNext())
				    			{
				    				iterator.remove();
				    				notifyDeleteItem();
				    				if(iterator.hasNext()){
				    					removeTimer.cancel();
				    					removeMutiFile();
				    				}
				    			}
				    		}
				    			}
				    		});
				    	}
						
						Log.e(_TAG, "6038 failed cause by InterruptedIOException");
						
						if(resend_count > 0)
						{
						  	msg = mHandler.obtainMessage();  
					        msg.what = 153;  
					        msg.sendToTarget();
														
						}
						else
						{ 
				        	msg = mHandler.obtainMessage();  
					        msg.what = msg_type;  
					        msg.sendToTarget();
						}
						
						Log.i(_TAG, "sock.receive timeout!!!");

						continue;
					} catch (IOException e) {
						Log.e(_TAG, "catchLog: Error: " + e);

						continue;
					}

					// Byte 5 of every packet is the type that selects the handling below.
					msg_type = Utility.toUnsigned(buf[5]);

					switch (msg_type) {
						// Delete replies are forwarded to mHandler, which updates the lists on the
						// UI thread.
						case 157:
						case 173:{
								if(delete_file_handler != null){
									delete_file_handler.removeCallbacksAndMessages(null);
								}
								end_60038 = false;
								ymd_size = 0;
	
								msg = mHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
		
								break;
							}
						case 242: {
							time_out_show = false;
							break;
						}
						// Type 79 resets the parse state and falls through to parse the packet
						// with reassembly off, so only its result and end tags take effect.
						case 79: {
							resend_count = 0;
							time_out_show = false;
							sd_list_parse_success = true;
							isDownload_flag = false;
						}
						case 54: {
							if (msg_type == 54)
								isDownload_flag = true;
	
							isSdCardInfo(buf, msg_type);
						}
						break;
					} // end the switch statement
				} // end the while loop
			}
		};
	}

    /**
     * Sends the delete for the next entry of iterator and arms a 30-second timer; the caller must
     * make sure an entry remains, since next is not guarded here.
     */
    public synchronized void removeMutiFile(){
    	try{
    		delete_position = (playbackData) iterator.next();
    		dIndex = removeList.indexOf(delete_position);
    		// Keeps the smaller of the entry's row position and imageIndex.
    		imageIndex = delete_position.position < imageIndex ? delete_position.position : imageIndex;
    		Log.e("catchLog", "iterator =" + removeList.indexOf(delete_position));
    		DeleteSdCardTask sdTask = new DeleteSdCardTask(delete_position.file_date_time);
    		sdTask.execute(cd.camId);
    		dialog.show();
    		Log.e(_TAG, "@@@8");
    		// The timer is the only failure path for a missing reply; the reply handler cancels
    		// it.
    		removeTimer = new CountDownTimer(30000, 1000){
    			
    			public void onFinish(){
    				// Only entries before dIndex were confirmed; for example with dIndex 2, the
    				// first two entries move to takeBackArray and the rest of the selection is
    				// dropped.
    				if(dIndex > 0)
    					takeBackArray.addAll(removeList.subList(0, dIndex));
    				dIndex = -1;
    				removeList.clear();
    				edit_status = false;
    				remove.setText(getString(R.string.playback_edit));
    				mAdapter.notifyDataSetChanged();
    				if(dialog.isShowing()){
    					dialog.dismiss();
    				}
    				new AlertDialogiOSLike(SdCardPlayBack.this)
    				.setTitle(R.string.error)
    				.setMessage("Delete failed")
    				.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int whichButton) {
    						downloadImg = true;
    					}
    				})
    				.setCancelable(false)
    				.create()
    				.show();
    			}
    			
    			@Override
    			public void onTick(long arg0) {
    				// Re-shows the progress dialog if anything dismissed it while the request is
    				// pending.
    				if (!dialog.isShowing()) {
						dialog.show();
    				}
    				Log.e(_TAG, "@@@9");
    			}
    		}.start();
    		
    	} catch (ConcurrentModificationException cmf){
    		cmf.printStackTrace();
    	}

    }
    
    /**
     * Removes the deleted entry from the rows, and removes the first shared-array entry whose file
     * name matches it, ignoring case.
     */
    private void notifyDeleteItem() {
		String file_name_deleted = delete_position.file_name_for_play;
		data_array_list.remove(delete_position);
		int size = CalendarAdapter.playbackDataArray.size();
		for(int i = 0; i < size; i++) {
			if(CalendarAdapter.playbackDataArray.get(i).file_name_for_play.equalsIgnoreCase(file_name_deleted)){
				CalendarAdapter.playbackDataArray.remove(i);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}
    
	@Override
	protected void onStop() {
		dismissDontTouchLoadingDialog();
		// onstop ends ImageThread's loop; downloadImg is restored so that requests resume after a
		// restart.
		onstop=true;
        downloadImg = true;
		super.onStop();
		Log.e("PlaybackLog", "onStop");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		Log.e("PlaybackLog","onResume");
		onstop=false;
		downloadImg=true;
			// Starts the listener only if it is stopped, allowing three bind attempts; the receive
			// thread and ImageThread start only after a successful bind.
			if (end_60038) {
				if (start6038(3)) {
					run6038Thread().start();		
					downloadImageHandle();
				}
			}
		onResumee=true;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (sock_6037 != null) {
			sock_6037.close();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Same teardown as the back button, but no result is set; when the activity is already
		// finishing, the socket is not closed here.
		end_60038 = true;
		if (!sd_self.isFinishing()) {
			if (null != socket_6038) {
				socket_6038.close();
				socket_6038.disconnect();
				socket_6038 = null;
			}
		}
		if(delete_file_handler != null){
			delete_file_handler.removeCallbacksAndMessages(null);
		}
		if(getImageThreadHandler != null) {
			getImageThreadHandler.removeCallbacksAndMessages(null);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if(networkStateReceiver != null){
			unregisterReceiver(networkStateReceiver);
		}
		Log.i(_TAG, "onBack");
		super.onBackPressed();
	}

	/**
	 * Parses "yyyy/MM/dd kk:mm:ss" as UTC (kk is hours 1 to 24) and stores whole seconds in
	 * delete_file_name; 1,500,000 ms becomes 1500.
	 */
	public void date_convert_epoch_time(String date_time) {
		String date_time2 = date_time;
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");// 原本的時間格式
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			date = sdf.parse(date_time2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 原本毫秒為單位，要秒為單位
		delete_file_name = date.getTime() / 1000;

		TimeUnit.MILLISECONDS.toMicros(delete_file_name);
		Log.i(_TAG, "epoch== " + delete_file_name);

	}

	/**
	 * Returns the length up to the last non-zero byte among the final 199 bytes of a buffer that
	 * starts with FF D8 FF E0, or 0 otherwise. Example: length 1000 with the last non-zero byte at
	 * index 995 gives 996; if all 199 bytes are zero it gives 0.
	 */
	public int getRemoteFileSize(byte[] pData, int pDataLen) {
		int fileSize = 0;
		int i = 0;
		if (pData != null && pDataLen >= 4 && pDataLen <= pData.length
				&& Utility.toUnsigned(pData[i]) == 0xFF && Utility.toUnsigned(pData[1 ]) == 0xD8 
				&& Utility.toUnsigned(pData[2]) == 0xFF && Utility.toUnsigned(pData[3]) == 0xE0)
		{
		    for (i = pDataLen-1; i > pDataLen-200 && i >= 0; i--)
		    {
		        if (pData[i] != 0x0)
		        {
		            fileSize = i+1;
		            break;
		        }   
		    }   
		}
		else
		{
		    fileSize = 0;
		}   
		return fileSize;
	}
	
	public void writeFile(byte[] data, String fileName) {
		try {

			File file = new File(fileName);

			// Opened with append false, so an existing icon file is overwritten; failures are only
			// logged.
			FileOutputStream out = new FileOutputStream(file, false);

			try {
				out.write(data);

			} finally {
				out.close();
			}

			Log.i(_TAG, "write file = " + fileName);
			
			Log.i(_TAG, "remain size = " + download_file_path_list.size());

		} catch (IOException e) {
			Log.i(_TAG, e.toString());
		} 
	}
	
	private void Send_playback_stop() throws IOException{

		int serverPort = 7000;
		String stop_cmd = "stop";
		byte[] stop_array = org.apache.http.util.EncodingUtils.getAsciiBytes(stop_cmd);
		int stop_array_len = stop_array.length;
		int pkt_len = stop_array_len + 1;

		byte[] msg = new byte[pkt_len];
		
		int j = 0;
		
		for (int i = 0; i < stop_array_len; i++) {
			
			msg[j] = stop_array[i];
			
			Log.i(_TAG, String.format("j = %d , [%c ]", j, msg[j]));
			
			j++;
		}
		msg[j] = '\0';
	
		DatagramSocket send_stop_sock = new DatagramSocket();
		if (null != send_stop_sock) {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
			send_stop_sock.send(p);
		}
	}
	
	@Override
	public void networkAvailable() {
		
		// Acts only when the connection name differs from the last recorded one; it then tells the
		// native layer and records the new name, so repeated callbacks for one network do nothing.
		if(!CameraListActivity.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name)){

			// 斷網時更換網路借點, 重接socket
			NativeGSSc.native_chage_network_for_sdcard(1);

			CameraListActivity.last_connection_name =  NetworkStateReceiver.connetced_name;
		}
	}

	@Override
	public void networkUnavailable() {
		
		if(!CameraListActivity.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name)){
			
			// 斷網時更換網路借點, 重接socket
			NativeGSSc.native_chage_network_for_sdcard(1);

			CameraListActivity.last_connection_name =  NetworkStateReceiver.connetced_name;
		}
	}
	
	/**
	 * Builds a request naming replaced_final and sends it to port 6037, but only while socket_6038
	 * is connected.
	 */
	private void stopConnection() {
		Log.i(_TAG, "stopConnection");
		byte[] camid_array = org.apache.http.util.EncodingUtils
				.getAsciiBytes(cd.camId);
		byte[] passwd_array = org.apache.http.util.EncodingUtils
				.getAsciiBytes(cd.password);
		byte[] sd_file_array = org.apache.http.util.EncodingUtils
				.getAsciiBytes(replaced_final);
		
		
		int passwd_len = cd.password.length();
		int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;
		// Total length is password plus file name plus 28; an 8-character password and 20-byte
		// name give 56 bytes, with byte 3 set to 52.
		int pkt_len = passwd_plus_sd_file_len + 29 - 1;

		byte[] msg = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xCD;
		msg[2] = 0;
		// Byte 3 holds the length minus the first four bytes, and byte 2 is zero.
		msg[3] = (byte) (pkt_len - 4);
		msg[4] = 1;
		msg[5] = 82;
		msg[6] = 1;
		msg[7] = 1;
		msg[8] = 0;
		msg[9] = 2;
		msg[10] = 10;
		// The first nine camId bytes are copied, so camId must have at least nine characters.
		msg[11] = camid_array[0];
		msg[12] = camid_array[1];
		msg[13] = camid_array[2];
		msg[14] = camid_array[3];
		msg[15] = camid_array[4];
		msg[16] = camid_array[5];
		msg[17] = camid_array[6];
		msg[18] = camid_array[7];
		msg[19] = camid_array[8];
		msg[20] = 0;
		msg[21] = 3;
		// Each string field is a type byte, a length that counts the trailing zero, the bytes, and
		// then that zero.
		msg[22] = (byte) (passwd_len + 1);

		for (int i = 0; i < passwd_len; i++) {
			msg[i + 23] = passwd_array[i];
		}

		msg[passwd_len + 23] = 0;
		msg[passwd_len + 24] = 105;
		msg[passwd_len + 25] = (byte) (sd_file_array.length + 1);

		for (int k = 0; k < sd_file_array.length; k++) {
			msg[passwd_len + 26 + k] = sd_file_array[k];
		}

		msg[passwd_plus_sd_file_len + 26] = 0;

		msg[passwd_plus_sd_file_len + 27] = (byte) 0xfe;

		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			int serverPort = 6037;
			DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
					serverPort);

			if ((null != socket_6038) && (socket_6038.isConnected())) {
				socket_6038.send(p);
			}
		} catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same header and password field as stopConnection with no file field; an 8-character password
	 * gives 33 bytes, with byte 3 set to 29.
	 */
	private void stop_op() {
		Log.i(_TAG, "stop_op");
		byte[] camid_array = org.apache.http.util.EncodingUtils
				.getAsciiBytes(cd.camId);
		byte[] passwd_array = org.apache.http.util.EncodingUtils
				.getAsciiBytes(cd.password);
		int passwd_len = cd.password.length();

		int pkt_len = passwd_len + 25;

		byte[] msg = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xCD;
		msg[2] = 0;
		msg[3] = (byte) (pkt_len - 4);
		msg[4] = 1;
		msg[5] = 56;
		msg[6] = 1;
		msg[7] = 1;
		msg[8] = 0;
		msg[9] = 2;
		msg[10] = 10;
		msg[11] = camid_array[0];
		msg[12] = camid_array[1];
		msg[13] = camid_array[2];
		msg[14] = camid_array[3];
		msg[15] = camid_array[4];
		msg[16] = camid_array[5];
		msg[17] = camid_array[6];
		msg[18] = camid_array[7];
		msg[19] = camid_array[8];
		msg[20] = 0;
		msg[21] = 3;
		msg[22] = (byte) (passwd_len + 1);

		for (int i = 0; i < passwd_len; i++) {
			msg[i + 23] = passwd_array[i];
		}

		msg[passwd_len + 23] = 0;
		msg[passwd_len + 24] = (byte) 0xfe;
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			int serverPort = 6037;
			DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
					serverPort);

			if (null != socket_6038) {
				socket_6038.send(p);
			}

		} catch (IOException ie) {
			Log.e(_TAG, "IOException, ie = " + ie.toString());
		}
	}
	
	@Override
	protected void onPause() {

		// Suppresses the network dialog flag for one second, after which it is set again.
		show_check_network_dialog = false;
		new CountDownTimer(1000,1000){

			@Override
			public void onFinish() {
				show_check_network_dialog = true;
			}

			@Override
			public void onTick(long millisUntilFinished) {}
				
		}.start(); 
		
		// Stops both threads; ImageThread exits once end_60038 is set and the receive loop exits
		// once the socket is null.
		end_60038 = true;
		
		if (socket_6038 != null) {
			socket_6038.disconnect();
			socket_6038.close();
			socket_6038 = null;
		}
		
		// Cleared so the next onResume starts a fresh ImageThread.
		getImageThread = null;
		
		Log.e("catchLog", "close 6038");
		
		super.onPause();
	}
	
	/**
	 * Sends one icon request for icon_name to port 6037; the reply chunks arrive on the receive
	 * loop.
	 */
	private class SendDownloadIconFileTask extends SVAsyncTask {

		String icon_name;

		public SendDownloadIconFileTask(String icon_name) {
			this.icon_name = icon_name;
		}

		@Override
		protected byte[] doInBackground(CameraData... args) {
			CameraData cd = args[0];

			byte[] camid_array = org.apache.http.util.EncodingUtils
					.getAsciiBytes(cd.camId);
			byte[] passwd_array = org.apache.http.util.EncodingUtils
					.getAsciiBytes(cd.password);
			byte[] sd_file_array = org.apache.http.util.EncodingUtils
					.getAsciiBytes(icon_name);
			
			int passwd_len = cd.password.length();
			int passwd_plus_sd_file_len = passwd_len + sd_file_array.length;
			// Length is password plus name plus 31; an 8-character password and 20-byte name give
			// 59 bytes, with byte 3 set to 55.
			int pkt_len = passwd_plus_sd_file_len + 31;
			byte[] msg = new byte[pkt_len];

			msg[0] = (byte) 0xAB;
			msg[1] = (byte) 0xCD;
			msg[2] = 0;
			msg[3] = (byte) (pkt_len - 4);
			msg[4] = 1;

			msg[5] = 53;

			msg[6] = 1;
			msg[7] = 1;
			msg[8] = 0;
			msg[9] = 2;
			msg[10] = 10;
			msg[11] = camid_array[0];
			msg[12] = camid_array[1];
			msg[13] = camid_array[2];
			msg[14] = camid_array[3];
			msg[15] = camid_array[4];
			msg[16] = camid_array[5];
			msg[17] = camid_array[6];
			msg[18] = camid_array[7];
			msg[19] = camid_array[8];
			msg[20] = 0;
			msg[21] = 3;
			msg[22] = (byte) (passwd_len + 1);
			for (int i = 0; i < passwd_len; i++) {
				msg[i + 23] = passwd_array[i];
			}

			msg[passwd_len + 23] = 0;
			msg[passwd_len + 24] = 105;
			msg[passwd_len + 25] = (byte) (sd_file_array.length + 1);

			for (int k = 0; k < sd_file_array.length; k++) {
				msg[passwd_len + 26 + k] = sd_file_array[k];
			}
			msg[passwd_plus_sd_file_len + 26] = 0;
			msg[passwd_plus_sd_file_len + 27] = 106;
			msg[passwd_plus_sd_file_len + 28] = 1;
			
			// playback_status values 0, 1 and 2 are copied into the last value byte; any other
			// value leaves it 0.
			if(playback_status == 0)
				msg[passwd_plus_sd_file_len + 29] = 0;
			else if(1 == playback_status)
				msg[passwd_plus_sd_file_len + 29] = 1;
			else if (2 == playback_status)
				msg[passwd_plus_sd_file_len + 29] = 2;
			
			msg[passwd_plus_sd_file_len + 30] = (byte) 0xfe;
			
			

			try {
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
						serverPort);
				// Sent from socket_6038; if the listener has been closed nothing goes out, and
				// ImageThread drops the head after its 5-second wait.
				if (null != socket_6038) {
					socket_6038.send(p);
				}

			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			}
			return null;
		}

	}
	
	
	/**
	 * Returns the short weekday name in the default locale for a "yyyy-MM-dd" string, or an empty
	 * string if parsing fails.
	 */
	public  String getWeekDay(String DateStr){  
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");  
        SimpleDateFormat formatD = new SimpleDateFormat("E");
        String weekDay = "";
        try {  
            //日期格式必須為yyyy-MM-dd
            Date d = formatYMD.parse(DateStr);
            weekDay = formatD.format(d);
              
        } catch (Exception e) { e.printStackTrace(); }  
          
        return weekDay;  
    }  
	
	/**
	 * Rows come from data_array_list. Each row shows its file name, its icon file or the bundled
	 * sd_icon, and, in edit mode, a checkbox tied to removeList.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			BitmapFactory.Options  o =new BitmapFactory.Options();  
            o.inDither = false;  
            o.inPurgeable = true;  
            o.inJustDecodeBounds = false;  
            o.inPreferredConfig = null;  
            o.inInputShareable = true;  
            // Decodes at one quarter of the width and height to limit memory.
            o.inSampleSize = 4;  
            mIcon1 =BitmapFactory.decodeResource(context.getResources(), R.drawable.sd_icon, o); 
		}

		public int getCount() {
			return data_array_list == null ? 0 : data_array_list.size();
		}

		public Object getItem(int position) {
			// Returns the position itself; rows read their entry from data_array_list directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void draw(final ImageView view, final Bitmap b) {
			// Posts the bitmap to the UI thread so that draw works from any thread.
			SdCardPlayBack.this.runOnUiThread(new Runnable() {
				public void run() {
					view.setImageBitmap(b);
				}
			});
		}

		public View getView(int position, View convertView, final ViewGroup parent) {

			ViewHolder holder;
			playbackData pd = data_array_list.get(position);
			final ViewHolder clickHolder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.playback_list_layout, null);
				convertView.setClickable(true);

				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.time.setSelected(true);
				holder.filePic = (ImageView) convertView.findViewById(R.id.filePic);
				holder.convert_bt = (ImageView) convertView.findViewById(R.id.convertbtn);
				holder.convert_bt.setImageResource(R.drawable.playback_download_icon);
				holder.delete_bt = (CheckBox) convertView.findViewById(R.id.re_btn);
				
				// New rows take their checkbox state from the current mode and selection.
				if (edit_status) {
					Log.i(_TAG, "holder = " + holder.toString() + ", position = " + position);
					holder.convert_bt.setVisibility(View.GONE);
					holder.delete_bt.setVisibility(View.VISIBLE);
					if(removeList.contains(pd))
						holder.delete_bt.setChecked(true);
				} else {
					holder.convert_bt.setVisibility(View.GONE);
					holder.delete_bt.setVisibility(View.INVISIBLE);
				}

				// Stored for the click handler, which copies it into pd.position for the ordering
				// in addRemoveList.
				holder.position = position;
				OnItemClickListener oitc = new OnItemClickListener(holder);
				holder.delete_bt = (CheckBox) convertView.findViewById(R.id.re_btn);
				holder.convert_bt.setOnClickListener(oitc);
				convertView.setOnClickListener(oitc);

				convertView.setTag(holder);
				holder.time.setText(pd.file_name);
				holder.pd = pd;
				
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.time.setText(pd.file_name);
				
				// Recycled rows keep their previous check state, so it is cleared before the
				// current selection is applied.
				holder.delete_bt.setChecked(false);

				if (edit_status) {
					holder.convert_bt.setVisibility(View.GONE);
					holder.delete_bt.setVisibility(View.VISIBLE);

					if (removeList.contains(pd))
						holder.delete_bt.setChecked(true);
				} else {
					holder.convert_bt.setVisibility(View.GONE);
					holder.delete_bt.setVisibility(View.INVISIBLE);
				}

				holder.position = position;
				OnItemClickListener oitc = new OnItemClickListener(holder);
				convertView.setOnClickListener(oitc);

				convertView.setTag(holder);
				holder.pd = pd;
			}
			File f = new File(pd.save_sd_icon_path);

			if (f.exists()) {
				Log.d(_TAG, "exists icon path : "+pd.save_sd_icon_path);
				BitmapFactory.Options  o =new BitmapFactory.Options();  
		        o.inDither = false;  
		        o.inPurgeable = true;  
		        o.inJustDecodeBounds = false;  
		        o.inPreferredConfig = null;  
		        o.inInputShareable = true;  
		        o.inSampleSize = 4;  
				// An icon that fails to decode, such as a partial file, falls through to the
				// bundled sd_icon.
				Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),o);
				if (myBitmap != null) {
					ImageView iv = (ImageView) convertView.findViewById(R.id.filePic);
					iv.setImageBitmap(myBitmap);
					// The bitmap is set directly and again through a posted runnable, because the
					// list may redraw before the post runs.
					mAdapter.draw(holder.filePic, myBitmap);
				} else {
					ApplicationInfo appInfo = getApplicationInfo();
					int resID = getResources().getIdentifier("sd_icon", "drawable", appInfo.packageName);
					Bitmap btp = BitmapFactory.decodeResource(getResources(),resID);
					ImageView iv = (ImageView) convertView
							.findViewById(R.id.filePic);
					iv.setImageBitmap(btp);
					mAdapter.draw(holder.filePic, btp);
				}
				

				
			} else {
				Log.d(_TAG, "not exists icon path : "+pd.save_sd_icon_path);
				ApplicationInfo appInfo = getApplicationInfo();
				int resID = getResources().getIdentifier("sd_icon","drawable", appInfo.packageName);
				Bitmap btp = BitmapFactory.decodeResource(getResources(), resID);
				ImageView iv = (ImageView) convertView.findViewById(R.id.filePic);
				iv.setImageBitmap(btp);
				mAdapter.draw(holder.filePic, btp);
				
			}

			clickHolder = holder;
			
			// By the time onClick runs the checkbox has already toggled, so isChecked reports the
			// new state.
			holder.delete_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clickHolder.delete_bt.isChecked()) {
						clickHolder.delete_bt.setChecked(false);
						removeList.remove(clickHolder.pd);
						if(removeList.size() == 0){
							dismissPopupWindow();
						}
					} else {
						clickHolder.delete_bt.setChecked(true);
						addRemoveList(clickHolder.pd, 0);
						if(removeList.size() > 0){
							if (!isShowPopupWindow) {
								showPopupWindow();
							}
						}
					}

				}
			});
			return convertView;
		}

		private class OnItemClickListener implements View.OnClickListener {
			ViewHolder holder;

			OnItemClickListener(ViewHolder holder_parament) {
				holder = holder_parament;
			}

			public void onClick(View arg0) {
				
					// Clicks are ignored while MessageReceivedActivity.goPushViedo is set.
					if(!MessageReceivedActivity.goPushViedo)
					{
					int id = arg0.getId();
					CameraListLayout cll;
					
					Log.i(_TAG, "id = " + id);
					// The clicked view is either the row layout itself or a child of it; either
					// way the tag on the layout gives the ViewHolder.
					if (R.id.cameraListLayout == id) {
						Log.i(_TAG, "Rx CameraListLayout click");
						cll = (CameraListLayout) arg0;
						
					} else {
						cll = (CameraListLayout) arg0.getParent();
					}
					
					final ViewHolder selected = (ViewHolder) cll.getTag();
					selected.pd.position = selected.position;
					switch (id) {
					case R.id.cameraListLayout:
						File f = null;
						// Deletes the temporary database files on external storage before either
						// action.
						f = new File(Environment.getExternalStorageDirectory(),sd_db_path);
						f.delete();
						f = null;
						
						f = new File(Environment.getExternalStorageDirectory(),sd_db_journal_path);
						f.delete();
						f = null;
						
						replaced_final = holder.pd.file_name_for_play;
						
						// In edit mode a row click toggles the selection exactly as its checkbox
						// does.
						if (edit_status) {
							if (!holder.delete_bt.isChecked()) {			
								holder.delete_bt.setChecked(true);
								addRemoveList(holder.pd, 0);
								if(removeList.size() > 0){
									if (!isShowPopupWindow) {
										showPopupWindow();
									}
								}
							}else {
								holder.delete_bt.setChecked(false);
								removeList.remove(holder.pd);
								if(removeList.size() == 0){
									dismissPopupWindow();
								}
							}
						} else {
								showDontTouchLoadingDialog();
								final CameraListLayout layout = cll;
								
								// Polls the network once a second for up to ten seconds; the first
								// connected tick starts playback and cancels the timer.
								forSDPlayBackCountDownTimer = new CountDownTimer(10000, 1000) {
									
									boolean isForCancel = false;
									@Override
									public void onTick(long millisUntilFinished) {
										if (checkInternet.isNetworkConnected() && !isForCancel) {
											isForCancel = true;
											// Marks a request outstanding so that ImageThread
											// sends none, then closes the listener, which ends
											// both loops before the player opens.
											isDownloading = true;
											mHolder = selected;
											imageIndex = ((ViewHolder) layout.getTag()).position;
											if(getImageThreadHandler != null) {
												getImageThreadHandler.removeCallbacksAndMessages(null);
											}
											end_60038 = true;
											if (null != socket_6038) {
												socket_6038.close();
												socket_6038.disconnect();
												socket_6038 = null;
											}
											if(getImageThreadHandler != null) {
												getImageThreadHandler.removeCallbacksAndMessages(null);
											}
											forSDPlayBackCountDownTimer.cancel();
											// Waits 1200 ms, then opens the player with request
											// code 8, passing the camera, the file name and
											// playback_status.
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													dismissDontTouchLoadingDialog();
													Intent _intent = new Intent();
													Bundle _bundle = new Bundle();
													
													_bundle.putSerializable("CameraData", cd);
													_bundle.putString("get_time_to_play", replaced_final);
													_bundle.putInt("playback_status", playback_status);
													
													_intent.putExtras(_bundle);

													_intent.setClass(SdCardPlayBack.this, SdCardPlayVideoActivitydb.class);
													startActivityForResult(_intent, 8);
												}
											},1200);
										} else if (dialog != null && !dialog.isShowing() && !isForCancel) {
											Log.e(_TAG, "checking network...");
										}
									}
									
									@Override
									public void onFinish() {
										dismissDontTouchLoadingDialog();
										// Ten seconds without a connection show the error dialog,
										// unless playback had already started.
										if (!isForCancel) {
											AlertDialog alertDialog = new AlertDialogiOSLike(SdCardPlayBack.this)
													.setTitle(R.string.error)
													.setMessage(R.string.internet_unavailable_please_enable_data_connection)
													.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int whichButton) {}
													})
													.setCancelable(false)
													.create();
											alertDialog.show();
										}
									}
								}.start();
						}
						break;
						
					case R.id.convertbtn:
						// Stops the listener, then asks before downloading this one file through
						// RemoteDownloader.
						end_60038 = true;
						if (null != socket_6038) {
							socket_6038.close();
							socket_6038.disconnect();
							socket_6038 = null;
						}
						if(getImageThreadHandler != null) {
							getImageThreadHandler.removeCallbacksAndMessages(null);
						}
						AlertDialog alertDialog = new AlertDialogiOSLike(SdCardPlayBack.this)
								.setMessage("Download this file to local storage?")
								.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										RemoteDownloader playbackDownloader = new RemoteDownloader(SdCardPlayBack.this, cd, holder.pd.file_name_for_play, playback_status);
										playbackDownloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
											@Override
											public void DownloadStatus(int status) {
												Log.e("DownloadLog", ", Status = "+getString(status));
											}
										});
										playbackDownloader.execute();
									}
								}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setCancelable(false).create();
						alertDialog.show();
						break;
					}
			}
		}
	}

	} // end of Efficient Adapter
	
	private void showDontTouchLoadingDialog() {
		if(dontTouchModeLoadingDialog != null && !dontTouchModeLoadingDialog.isShowing()) {
			dontTouchModeLoadingDialog.show();
		}
	}

	private void dismissDontTouchLoadingDialog() {
		if(dontTouchModeLoadingDialog != null && dontTouchModeLoadingDialog.isShowing()){
			dontTouchModeLoadingDialog.dismiss();
		}
	}
	
	/**
	 * Views and data of one row, kept as the row's tag; pd and position are updated on every
	 * getView.
	 */
	static class ViewHolder {
		TextView time;		
		ImageView filePic;
		ImageView convert_bt;
		CheckBox delete_bt;
		int position;
		playbackData pd;
	}// end of ViewHolder

	/**
	 * Sends icon requests one at a time until the queue is empty, the listener stops or the
	 * activity stops. Each head stays queued until its end-of-file chunk arrives or five seconds
	 * pass.
	 */
	class ImageThread extends Thread {
		
		int count = 0;

		public void run() {
			Log.e("catchLog", "getImageThread go");
			Log.e("PlaybackLog", "getImageThread go");
			while (!end_60038) {
				if (download_file_name_list.size() <= 0){
					break;
				}
				
				if(onstop){
					break;
				}
					
				// Waits while the progress dialog is showing (during a delete batch) and while
				// downloadImg is false (in edit mode).
				if(!dialog.isShowing()) {
					if (downloadImg) {
						refresh_image_current_time = System.currentTimeMillis();
						
						if (0 == refresh_image_base_time) {
							refresh_image_base_time = refresh_image_current_time;
						} else if (1500 <= (refresh_image_current_time - refresh_image_base_time)) {
							refresh_image_base_time = System.currentTimeMillis();
						}
						
						if (!isDownloading) {
							
							// peek and not poll: the head is removed only on completion or
							// timeout, so a lost reply does not skip an icon silently.
							String file_name = download_file_name_list.peek();
							download_file_path = download_file_path_list.peek();
							
							if(file_name != null && download_file_path != null) {
								
								isDownloading = true;
								first_data = 0;
								wait_current_time = wait_base_time = System.currentTimeMillis();
								new SendDownloadIconFileTask(file_name).execute(cd);
								
								if(count <= bound)
									count++;
							}
							
							
						} else {
							wait_current_time  = System.currentTimeMillis();
							// After 5000 ms without the end chunk, the head is dropped under the
							// same lock as in isSdCardInfo, and the next icon can be requested.
							if (5000 <= (wait_current_time - wait_base_time)) {
								synchronized (download_file_name_list) {
									if (isDownloading) {
										download_file_name_list.poll();
										download_file_path_list.poll();
										isDownloading = false;
									}
								}
							}
						}

					}
					
					
				}
			}
			Log.e("PlaybackLog", "getImageThread end");
		}
	}
	
	/**
	 * Sends one delete request, identified by the entry's epoch value, to port 6037 from
	 * sock_6037; the reply is handled by the 6038 receive loop.
	 */
	private class DeleteSdCardTask extends AsyncTask<String, Void, byte[]> {

		long fileEpoch;
		
		boolean isAlive;
		public DeleteSdCardTask(long count){
			fileEpoch = count;
			isAlive = true;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setCanceledOnTouchOutside(false);
			// While a delete is pending, Back stops the listener and drops queued messages, and
			// the key is consumed so the dialog stays.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					boolean ret_bln = false;
					if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.getRepeatCount()) {
						close6038();
						if (mHandler != null) {
							mHandler.removeCallbacksAndMessages(null);
						}
						ret_bln = true;
					}
					return ret_bln;
				}
			});

			if (dialog != null && (!dialog.isShowing())) {
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... args) {// args[0]:camId
			
			String camid = args[0];
			try {
				
				// sock_6037 is created once, on the first delete, and reused until onDestroy
				// closes it.
				sock_6037 = (sock_6037 == null ? new DatagramSocket() : sock_6037);
				
				byte[] camid_array = org.apache.http.util.EncodingUtils.getAsciiBytes(camid);
				
				byte[] delete_sd_file_array = org.apache.http.util.EncodingUtils.getAsciiBytes(String.valueOf(fileEpoch));
				int sd_file_len = delete_sd_file_array.length;
				// Length is the epoch's digit count plus 25; ten digits give 35 bytes, with byte 3
				// set to 31.
				int pkt_len = sd_file_len + 25;

				byte[] msg = new byte[pkt_len];

				msg[0] = (byte) 0xAB; //0xAB
				msg[1] = (byte) 0xCD; //0xCD
				msg[2] = 0;
				msg[3] = (byte) (pkt_len - 4);
				msg[4] = 1; 
				
				// Bytes 5 and 21 take one pair of values when playback_status is 1 and another
				// pair for every other status.
				if (1 == playback_status)
				{
					msg[5] = (byte) 0xAC;
				}
				else
				{
					msg[5] = (byte) 0x9C;
				}	
				
				msg[6] = 1; 
				msg[7] = (byte) 0x01;
				msg[8] = 0;
				msg[9] = 0x02; 
				msg[10] = 0x0A; 
				msg[11] = camid_array[0];   //camid
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0;                
				
				if (1 == playback_status)
				{
					msg[21] = (byte) 0xCA;   //RECORD_TYPE
				}	
				else
				{
					msg[21] = (byte) 0xE3;   //RECORD_TYPE
				}	
				msg[22] = (byte) (delete_sd_file_array.length+1);
				
				for (int i = 0; i < delete_sd_file_array.length ; i++)
				{
					msg[i+23] = delete_sd_file_array[i];
					Log.i(_TAG, String.format("msg[%d] = %s",i,msg[i+23]));
				}
				msg[sd_file_len + 23] = 0;
				msg[sd_file_len + 24] = (byte) 0xfe;
				
				
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, pkt_len, local,serverPort);
				if (null != sock_6037) {
					sock_6037.send(p);
				}
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			}
			return null;
		}
		
		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			
			isAlive = false;
		};
	}
}
