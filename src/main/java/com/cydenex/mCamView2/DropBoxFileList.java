/*
 * Lists the .crf recordings in one Dropbox folder and lets the user play one, or select several to
 * download or delete. onCreate shows a progress dialog and runs a FileListTask on a background
 * thread, using the folder from the "get_file_list_play" extra and the token in
 * DropBoxFolderList.db. The result fills list with labels, and showList then has handler_button
 * build the adapter on the main thread. In edit mode, tapping rows collects labels in removeList
 * and opens the popup. Its download and delete callbacks turn each label back into a folder path.
 */
package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.DelectFileTask;
import com.cydenex.dropbox.FileListTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;
import com.cydenex.utility.Dialog.PlaybackPopupWindow;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class DropBoxFileList extends ListActivity {
	private static final String _TAG = "DropBoxFileList";
	/**
	 * Display labels made from the first six characters of each .crf name, split into pairs with
	 * colons. Download, delete and play rebuild the path by joining the pairs and adding ".crf".
	 * For example, 120530.crf becomes 12:05:30 and then 120530.crf again.
	 */
	List<String> list = new ArrayList<String>();
	DropboxAdapter mAdapter;
	DropBoxData db;
	Bundle bundle;
	CustomProgressDialog custom_dialog;
	String get_file_string;
	/**
	 * Names of files in external storage that are deleted before each playback starts.
	 */
	String drop_box_path = "dropbox_temp.crf";
	String drop_box_db_path = "dropbox_temp.db";
	String drop_box_db_path_journal = "dropbox_temp.db-journal";
	ZwaveShareData shareData = ZwaveShareData.instance();
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	int list_size;
	ArrayList<String> fileListArray = new ArrayList<String>();
	String play_file_string;
	boolean dontPlay = false;
	/**
	 * When true, rows show a checkbox and a tap toggles selection instead of starting playback.
	 */
	boolean delectMode = false;
	/**
	 * Labels currently selected in edit mode, shared by the row listeners and by both popup
	 * callbacks.
	 */
	ArrayList<String> removeList = new ArrayList<String>();
	private PlaybackPopupWindow mPopupWindow;
	/**
	 * Keeps the popup from being shown again while it is already up. It is set on the first
	 * selection and cleared when the selection empties or is dropped.
	 */
	private boolean isShowPopupWindow = false;
	ViewGroup root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox_file2layout);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		ControlProcess.getInstance().addActivity(this);

		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// The dialog stays up until showList dismisses it. Show and dismiss failures are only
		// logged.
		custom_dialog = CustomProgressDialog.createDialog(this);
		try {
			if (!custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		} catch (NullPointerException e1) {
			Log.i(_TAG, e1.toString());
		} catch (IllegalArgumentException e1) {
			Log.i(_TAG, e1.toString());
		} catch (WindowManager.BadTokenException e1) {
			Log.i(_TAG, e1.toString());
		}

		setPopupWindow();

		// The extras must be present. get_file_string is the Dropbox folder path, and db must
		// already be set by DropBoxFolderList.
		bundle = getIntent().getExtras();
		get_file_string = bundle.getString("get_file_list_play");
		db = DropBoxFolderList.db;

		// showList only posts a message, so the adapter is set up on the main thread whatever
		// thread the callback runs on.
		new Thread(new Runnable() {
			public void run() {
				Log.e("tester", "get_file_string = " + get_file_string);
				FileListTask fileListTask = new FileListTask(db.access_token, get_file_string,
						new FileListTask.Callback() {
							@Override
							public void onComplete(AccountData accountData) {
								int c = 0;
								fileListArray = accountData.getFileList();
								list_size = fileListArray.size();
								// Only names ending in .crf, in any letter case, become labels.
								// Other entries are skipped.
								for (int a = 0; a < list_size; a++) {
									if (fileListArray.get(a).toString().toLowerCase().endsWith(".crf")) {
										String name = fileListArray.get(a).toString();
										list.add(name.substring(0, 2) + ":" + name.substring(2, 4) + ":"
												+ name.substring(4, 6));
										c++;
									}
								}

								showList();
							}

							@Override
							public void onError(Exception exception) {
								Log.e(_TAG, "onError: fileListTask");
								// showList runs on failure as well, so the dialog closes and the
								// list shows whatever labels were collected.
								showList();
							}
						});
				fileListTask.excute();
			}
		}).start();

		Button back_bt = (Button) findViewById(R.id.dropbox_list_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears every pending callback and message on SeleteForePlaybackFunction.handler
				// before leaving, as onBackPressed also does.
				SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
				finish();
			}
		});

		final Button remove = (Button) findViewById(R.id.remove);
		remove.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The first press enters edit mode. A press with nothing selected just leaves it.
				// A press with a selection also drops the selection and hides the popup. Each case
				// redraws the rows so the checkboxes follow.
				if(!delectMode){
					delectMode = true;
					remove.setText(getString(R.string.cancel));
				}else if(removeList.isEmpty()){
					delectMode = false;
					remove.setText(getString(R.string.playback_edit));
				}else{
					delectMode = false;
					remove.setText(getString(R.string.playback_edit));
					removeList.clear();
					mPopupWindow.dismiss();
					isShowPopupWindow = false;
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setPopupWindow(){
		mPopupWindow = new PlaybackPopupWindow(this, new PlaybackPopupWindow.Callback() {
			@Override
			public void onDownloadClick() {
				if(removeList.size()>0) {
					ArrayList<String> e = new ArrayList<>();
					String[] array;
					// With folder "/cam", the label 12:05:30 becomes "/cam/120530.crf".
					for (int i = 0; i < removeList.size(); i++) {
						array = removeList.get(i).split(":");
						e.add(get_file_string + "/" + array[0] + array[1] + array[2] + ".crf");
					}
					MultiPlaybackDownloader multiPlaybackDownloader = new MultiPlaybackDownloader(DropBoxFileList.this, NewHomeMainPage.cd, e, db.access_token);
					multiPlaybackDownloader.startDownload();
				}
			}
			@Override
			public void onDeleteClick() {
				String delectJson = createDelectJson(removeList);
				Log.e("tester","delectJson = "+delectJson);
				new AlertDialogiOSLike(DropBoxFileList.this)
						.setTitle(R.string.schedule_sd_card_delete_title)
						.setMessage(R.string.schedule_sd_card_delete_msg)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// The JSON is built again from removeList when the user
										// confirms, so it matches the selection at that moment.
										DelectFileTask df = new DelectFileTask(db.access_token,
												createDelectJson(removeList), new DelectFileTask.Callback() {
											@Override
											public void onComplete(String response) {
												// Hands the deleted labels to the UI thread, which
												// removes them from the displayed list and refreshes.
												handler_button.obtainMessage(1, new ArrayList<String>(removeList)).sendToTarget();
												// Clearing here is safe because the message carries
												// a copy, and the handler reads that copy later.
												removeList.clear();
												isShowPopupWindow = false;
												// Posted through the main looper, so the popup and
												// adapter are touched on the main thread.
												dismissPopupWindow();
											}

											@Override
											public void onError(Exception exception) {
												// On failure only the popup closes. removeList and
												// isShowPopupWindow keep their values.
												dismissPopupWindow();
											}
										});
										df.excute();
									}
								})
						.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}).setCancelable(false).create().show();
			}
		});
	}

	/**
	 * Hands adapter setup to the UI thread (handler_button is created on the main thread when the
	 * activity is constructed) and closes the waiting dialog.
	 */
	private void showList() {
		handler_button.sendEmptyMessage(0);
		try {
			if (custom_dialog.isShowing()) {
				custom_dialog.dismiss();
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
	}

	private void dismissPopupWindow() {
		// Runs on the main thread. After a delete, the list change posted through handler_button
		// is applied before this refresh only if its message is queued first.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.dismiss();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onBackPressed() {
		SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
		Log.i(_TAG, "onBack");
		super.onBackPressed();
	}

	/**
	 * Called from handler case 0 before setListAdapter. Older ListView versions accept footers
	 * only before an adapter is set.
	 */
	private void addListFooter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.live_foot, null, false);
		getListView().addFooterView(v);
	}

	/**
	 * Holds the row's views. It is stored as the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView time;
		CheckBox delete_bt;
		int position;
	}

	public class DropboxAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public DropboxAdapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder1;

			if (convertView == null) {
				holder1 = new ViewHolder();
				convertView = myInflater.inflate(R.layout.playback_list_layout2, null);

				holder1.time = (TextView) convertView.findViewById(R.id.time);
				holder1.delete_bt = (CheckBox) convertView.findViewById(R.id.re_btn);
				holder1.position = position;
				convertView.setTag(holder1);

			} else {
				holder1 = (ViewHolder) convertView.getTag();
				// A recycled row is unchecked first and re-checked below only if its label is
				// selected. This stops another row's check state from carrying over.
				holder1.delete_bt.setChecked(false);
			}
			holder1.time.setText(list.get(position));
			if(delectMode){
				holder1.delete_bt.setVisibility(View.VISIBLE);
				// Selection is matched by label text. Two rows with the same label share one
				// checked state.
				if(removeList.contains(holder1.time.getText().toString())){
					holder1.delete_bt.setChecked(true);
				}
			}else{
				holder1.delete_bt.setVisibility(View.INVISIBLE);
			}

			// A new listener is set on each bind, so it always acts on this row's holder and
			// current label.
			holder1.time.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (delectMode) {
						if(!holder1.delete_bt.isChecked()){
							holder1.delete_bt.setChecked(true);
							removeList.add(holder1.time.getText().toString());
							// The popup opens only on the first selection. Later selections just
							// add to removeList.
							if(removeList.size()>0 && !isShowPopupWindow) {
								isShowPopupWindow = true;
								mPopupWindow.setRootLayout(root)
										.withGravity(Gravity.BOTTOM, 0, 0)
										.show();
							}
						}else{
							holder1.delete_bt.setChecked(false);
							// Removes one matching entry. The popup closes only when the last
							// selection is cleared.
							removeList.remove(holder1.time.getText().toString());
							if(removeList.size()==0) {
								isShowPopupWindow = false;
								mPopupWindow.dismiss();
							}
						}
					} else {
						// The three temp files are deleted before the player starts, whether or
						// not they exist.
						File drop_box_temp = new File(Environment.getExternalStorageDirectory(), drop_box_path);
						drop_box_temp.delete();
						drop_box_temp = new File(Environment.getExternalStorageDirectory(), drop_box_db_path);
						drop_box_temp.delete();
						drop_box_temp = new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal);
						drop_box_temp.delete();
						String itemValue = holder1.time.getText().toString();
						String[] array = itemValue.split(":");
						play_file_string = get_file_string + "/" + array[0] + array[1] + array[2] + ".crf";
						Intent _intent = new Intent();
						Bundle _bundle = new Bundle();
						Log.e("tester","get_file_string = "+get_file_string + "itemValue = " +itemValue);

						_bundle.putString("play_file_string", play_file_string);
						_bundle.putSerializable("DropBoxData", db);
						_intent.putExtras(_bundle);
						_intent.setClass(DropBoxFileList.this, DropBoxPlayVideoActivity.class);
						 // Playback is not started while MessageReceivedActivity.goPushViedo is
						 // true, but the path is still stored and logged.
						 if(!MessageReceivedActivity.goPushViedo)
						startActivity(_intent);
						Log.i(_TAG, "play_file_string = " + play_file_string);
					}
				}

			});
			return convertView;
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main looper. Case 0 builds
	 * the adapter once the listing is done. Case 1 removes deleted labels.
	 */
	private Handler handler_button = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter = new DropboxAdapter(DropBoxFileList.this);
				addListFooter();
				setListAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				// Removes the deleted labels from list and refreshes the rows together.
				for (String label : (ArrayList<String>) msg.obj) {
					// Removes the first equal label from list for each deleted one.
					list.remove(label);
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	// Builds a comma-separated list of {"path": ...} entries for the selected recordings
	public String createDelectJson(ArrayList<String> removeList){
		// For labels 12:05:30 and 13:00:00 in "/cam", this returns {"path":
		// "/cam/120530.crf"},{"path": "/cam/130000.crf"}, with the trailing comma cut off. It also
		// overwrites play_file_string with the last path built.
		StringBuilder delectMeber = new StringBuilder();
		String iDel_meber,delectMeber_s = "",final_delect,array[];
		for(int i=0;i<removeList.size();i++){
			array = removeList.get(i).split(":");
			play_file_string = get_file_string + "/" + array[0] + array[1] + array[2] + ".crf";
			iDel_meber = "{\"path\": \"" + play_file_string + "\"}";
			delectMeber_s = delectMeber.append(iDel_meber + ",").toString();
		}
		final_delect = delectMeber_s.substring(0, delectMeber_s.length() - 1);
		return final_delect;
	}
}
