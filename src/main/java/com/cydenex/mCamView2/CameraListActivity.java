/*
 * Builds a horizontal strip of cells for the cameras of NewHomeMainPage.cd's home and keeps each
 * cell in cells under its camera id, so that push updates can find it later. Tapping a cell stores
 * its camera in selectedCD and calls infoPage; tapping the cell's picture opens the live view. The
 * remove button toggles a delete mode, and the press that leaves the mode deletes the cells held
 * in removeList. While the activity lives, it registers itself in the shared data so that push
 * handlers can reach it.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cameras of the current home as a strip of CamListChild cells, privacy cameras under their
 * shell; a cell opens the camera's main page, its picture the live view. The firmware lists and the status bar height are
 * CameraList's.
 */
public class CameraListActivity extends Activity {
	public static Map<String, Bitmap> cam_bitmap_object_map = new HashMap<String, Bitmap>();
	public static Map<String, Bitmap> blur_bitmap_map = new HashMap<String, Bitmap>();
	public static String last_connection_name = "";

	public CameraData selectedCD;
	Handler mHandler = new Handler();
	Bitmap mIcon;
	ArrayList<View> removeList = new ArrayList<View>();
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Keyed by camId. updateCameraIconFromPush looks cells up here, and if the home list has a
	 * duplicate camId, only the last cell built for it stays reachable.
	 */
	Map<String, CamListChild> cells = new HashMap<String, CamListChild>();
	/**
	 * False in normal mode. Each press of the remove button flips it and passes the new value to
	 * every cell in cells.
	 */
	boolean delete_status = false;

	/** The phone's network changed: every camera's online state is asked again. */
	public static void UpdateNic() {
		for (CameraData cd : ZwaveShareData.instance().camDataArrayList)
			NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_strip_page);
		ControlProcess.getInstance().addActivity(this);
		mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_cam_img);
		shareData.cameraListActivity_obj = this;

		LinearLayout strip = (LinearLayout) findViewById(R.id.cam_strip);
		for (final CameraData cd : shareData.getCameraListForHome(NewHomeMainPage.cd.camId)) {
			CamListChild child = new CamListChild(this, this, mIcon);
			child.setAttr(cd);
			setShell(child, cd);
			child.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectedCD = cd;
					infoPage();
				}
			});
			// The picture opens the live view, whose playback button then leads to the camera page.
			child.camPic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectedCD = cd;
					shareData.cd_for_camList_item = cd;
					startActivity(new Intent(CameraListActivity.this, LiveVideoActivity.class).putExtra("CameraData", cd).putExtra("from_camera_list", 1));
				}
			});
			strip.addView(child);
			cells.put(cd.camId, child);
		}
		findViewById(R.id.cam_strip_remove_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletion runs only on the press that leaves delete mode, so the first press only
				// enters the mode and shows the cells' check state.
				if (delete_status) {
					for (View cell : removeList) {
						CameraData cd = ((CamListChild) cell).cd;
						shareData.deleteCameraFromDB(cd.camId);
						shareData.camDataArrayList.remove(cd);
						((LinearLayout) cell.getParent()).removeView(cell);
					}
					// Emptied so that the next delete mode starts with no cells queued.
					removeList.clear();
				}
				delete_status = !delete_status;
				for (CamListChild child : cells.values())
					child.checkStatus(delete_status);
			}
		});
		findViewById(R.id.cam_strip_back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Another CameraListActivity may have registered itself since this one, so only this
		// instance's own registration is cleared.
		if (shareData.cameraListActivity_obj == this)
			shareData.cameraListActivity_obj = null;
		super.onDestroy();
	}

	private static boolean isPrivacy(CameraData cd) {
		// Two isPrivacy values give the cell a shell; any other value gives a plain cell.
		return cd.isPrivacy == 153 || cd.isPrivacy == -103;
	}

	private void setShell(CamListChild child, CameraData cd) {
		if (isPrivacy(cd))
			child.buildShell();
		else
			child.removeShell();
	}

	public void infoPage() {
		if (selectedCD == null)
			return;
		shareData.cd_for_camList_item = selectedCD;
		Intent intent = new Intent(this, NewCameraMainPage.class);
		intent.putExtra("camIsPrivacy", selectedCD.isPrivacy);
		intent.putExtra("show_sd_playback", 0);
		startActivity(intent);
	}

	public void updatePrivacyBtnFromPush() {
		// selectedCD has to be set by an earlier tap on a cell or picture; while it is null,
		// reading camId throws NullPointerException.
		updateCameraIconFromPush(selectedCD.camId);
	}

	public void updateCameraIconFromPush(final String camId) {
		// The shell is changed on the UI thread, whatever thread calls this. An id with no cell in
		// cells is ignored.
		runOnUiThread(new Runnable() {
			public void run() {
				CamListChild child = cells.get(camId);
				if (child != null)
					setShell(child, child.cd);
			}
		});
	}
}
