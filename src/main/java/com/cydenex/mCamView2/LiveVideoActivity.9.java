package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener{

	private static boolean isRecording=false;
	static AudioTrack audioPlayer = null;
	public static Activity LiveVideoActivity_2;

	private CustomProgressDialog dialog ;
	Button disconnect;
	MsgDialog md;
	int record_status=0;
	int modelID = -1;
	int resultCode = -1; //init default code
	int src_width=0,src_height=0;
	boolean start_rendering=false;
	boolean end=false,end_6666=false;

	String push_play_status =null;
	boolean show_disconnect_dialog;

	int audio_command_control;
	int  button_status;

	DatagramSocket socket_6666;


	int status, upgrade_responseCode,percentage;
	int upgrade_failedReason = -1;
	CameraData cd;
	String path;
	Bundle bundle;
	Intent intent;
	boolean record_close_status;
	boolean isWaitRecording;

	
	
	/**
	 * Reads a framed message whose bytes 2-3 give a big-endian length, then walks
	 * type/length/value records from offset 6: type at i, value length at i+1, value from i+2.
	 * Only the first value byte of each record is read, as a signed byte. Returns 0 when no 0x1e
	 * record is present.
	 */
	int showupgrade(byte[] tcp_data, int tcp_msgnum) {
		
		status =0;
		
		 int len=0;
		 if (tcp_data == null || tcp_data.length < 4) {
			 return status;
		 }
		 len = (Utility.toUnsigned(tcp_data[2])<<8) + Utility.toUnsigned(tcp_data[3]);
		 // Example: length bytes 0x00,0x0C give len 12; a record {0x1f, 0x01, 0x32} at 6 sets
		 // percentage to 50 and moves i to 9.
		 int i=6;
		 // Both bounds apply: records past the stated length are ignored, and i + 2 must be inside
		 // the array so the value byte exists.
		 while(i <len && i + 2 < tcp_data.length){
			
			 switch(tcp_data[i+0]){
			
			 case 0x09:
				 
				 upgrade_responseCode = tcp_data[i+0+2]; // this is 09
				 Log.i("LiveVideoActivity", "upgrade_responseCode == "+upgrade_responseCode);
				 break;
				 
			 case 0x0a:
				 upgrade_failedReason = tcp_data[i+0+2];
				 Log.i("LiveVideoActivity", "upgrade_failedReason == "+upgrade_failedReason);
				 
				 
				 break;	
				 
			 case 0x1e:
				 // upgrade_failedReason keeps its value across calls. Only while it is still -1 is
				 // any nonzero status folded into 5; setting it to 1 sends every later 0x1e record
				 // to the raw-status branch below.
				 if(-1 == upgrade_failedReason){
					 
					 status = tcp_data[i+0+2];
					 if(status!=0){
						 status = 5; // my mark
					 }
					 upgrade_failedReason= 1; // just to mark
				 }else{				 
					// Once that first status has been seen, a new status clears percentage to -1
					// until a 0x1f record arrives.
					percentage = -1;
					status = tcp_data[i+0+2];  // this is 30
				}
				 Log.i("LiveVideoActivity", "upgrade_status == "+status);
				

				 break;
				 
			 case 0x1f:
				 
				 percentage = tcp_data[i+0+2];  // this is 31
				 Log.i("LiveVideoActivity", "percentage == "+percentage);
				 
				 break;
				 
			default:
				;;
			 }
			 
			 // The length byte is read unsigned, so each step advances at least 2 and the loop
			 // always ends.
			 i += Utility.toUnsigned(tcp_data[i+ 0 +1]) + 2;
			 
			 
		 }
		 
		
		Log.i("LiveVideoActivity", "upgrade status = "+ status);
		return status;
	}

	boolean change_network_show_disconnect = false;
	@Override
	public void networkAvailable() {
		// The flag is cleared on entry, so only start_rendering decides whether the dialog is
		// raised. Clearing start_rendering below keeps a repeated callback from stacking a second
		// dialog.
		change_network_show_disconnect = false;
		if (!change_network_show_disconnect && start_rendering ){
			start_rendering = false;
			change_network_show_disconnect = true;
			if(dialog.isShowing()) dialog.dismiss();
			MsgDialog md = new MsgDialog(this, R.string.disconnect,R.string.null_string, false,R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (record_close_status) {
					} 
					else {
						// A button_status of 0 means two-way audio is still on, so it is switched
						// off before leaving.
						if(button_status == 0){
							audio_command_control =0;
							support_two_way supporttwoway = new support_two_way();
							supporttwoway.execute(cd.camId);
						}
						// isWaitRecording is set only here. It delays stopConnection and finish by
						// 500 ms so the recording task started above runs before the connection is
						// stopped.
						if (1 == record_status) {
							record_status = 0;
							path = getFileStreamPath(cd.camId).toString();							
							support_recording supportrecording = new support_recording();
							supportrecording.execute(cd.camId);
							isWaitRecording = true ;
						}
						if(isRecording){
							stopRecording();
						}
						end_6666 = true;
						end = true;
						bundle = new Bundle();
						intent = new Intent();
						bundle.putSerializable("CameraData", cd);
						bundle.putSerializable("width", src_width);
						bundle.putSerializable("height", src_height);
						intent.putExtras(bundle);
						// The result must be set before finish() to reach the calling activity.
						setResult(resultCode, intent);

						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {			
									stopConnection();
								}
							}, 500);
						}else{
							stopConnection();
						}
						if(push_play_status != null && push_play_status.equals("open"))
						{
							Log.e("LiveVideoActivity", "Screen turns ON!");
						}
						
						if(gen_handler != null)
						{
							gen_handler.removeCallbacksAndMessages(null);
						}
						
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {										
								     finish();
							
								}
							}, 500);
						}else{
							finish();
						}
					}
				}
			});
			// LiveVideoActivity_2 must be assigned before any network callback arrives. The shared
			// audio track and the socket are released before the dialog is shown, so playback
			// stops even if showing it fails.
			if(!LiveVideoActivity_2.isFinishing()){
				show_disconnect_dialog = true;
				try{
					if(audioPlayer!=null)
					{
						audioPlayer.flush();
						audioPlayer.stop();
						audioPlayer.release();
						audioPlayer = null;
					}

					if(socket_6666!=null)
					{
						if(!socket_6666.isClosed())
						{
							socket_6666.close();
						}
						if(socket_6666.isConnected())
						{
							socket_6666.disconnect();
						}
						socket_6666 = null;
					}
				}catch (IllegalStateException e)
				{
					e.printStackTrace();
				}catch (Exception e){
				}

				try{

					// Showing a dialog after the activity's window is gone throws
					// BadTokenException; this is logged and the dialog is skipped.
					md.Show();
				}catch(WindowManager.BadTokenException e){

					Log.i("LiveVideoActivity", "BadTokenException"+e);
				}
			}
			Log.d("LiveVideoActivity","Check network again!!  "+NetworkStateReceiver.connetced_name);
		}

	}

	@Override
	public void networkUnavailable() {
		// Same flow as networkAvailable; any change to one should be mirrored in the other.
		change_network_show_disconnect =false;
		if (!change_network_show_disconnect && start_rendering ){
			start_rendering = false;
			change_network_show_disconnect = true;
			if(dialog.isShowing()) dialog.dismiss();
			MsgDialog md = new MsgDialog(this, R.string.disconnect,R.string.null_string, false,R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (record_close_status) {
					} 
					else {
						if(button_status ==0){
							audio_command_control = 0;
							support_two_way supporttwoway = new support_two_way();
							supporttwoway.execute(cd.camId);
						}
						if (1 == record_status) {
							record_status = 0;
							path = getFileStreamPath(cd.camId).toString();								
							support_recording supportrecording = new support_recording();
							supportrecording.execute(cd.camId);
							isWaitRecording = true ;							
						}
						if(isRecording){
							stopRecording();
						}
						end_6666 = true;
						end = true;
						bundle = new Bundle();
						intent = new Intent();
						bundle.putSerializable("CameraData", cd);
						bundle.putSerializable("width", src_width);
						bundle.putSerializable("height", src_height);
						intent.putExtras(bundle);
						setResult(resultCode, intent);

						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {						
									stopConnection();
								}
							}, 500);
						}else{
							stopConnection();	
						}
						if(push_play_status != null && push_play_status.equals("open"))
						{
							Log.e("LiveVideoActivity", "Screen turns ON!");
						}
						if(gen_handler != null){
							gen_handler.removeCallbacksAndMessages(null);
						}

						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						if(isWaitRecording == true ){
							Handler mHandler= new Handler();
							mHandler.postDelayed(new Runnable() {
								public void run() {	
									finish();				
								}
							}, 500);
						}else{
							finish();		
						}
					}
				}
			});

			if(!LiveVideoActivity_2.isFinishing())
			{
				show_disconnect_dialog = true;
				try{
				if(audioPlayer!=null)
				{
					audioPlayer.flush();
					audioPlayer.stop();
					audioPlayer.release();
					audioPlayer = null;
				}
				if(socket_6666!=null)
				{
					if(!socket_6666.isClosed())
					{
						socket_6666.close();
					}
					if(socket_6666.isConnected())
					{
						socket_6666.disconnect();
					}
					socket_6666 = null;
				}
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}catch (Exception e){
				}
				try{
					md.Show();
				}catch(WindowManager.BadTokenException e){
					Log.i("LiveVideoActivity", "BadTokenException"+e);					
				}
			}
		}
		Log.d("LiveVideoActivity","network is disconnected");
	}


	ViewPagerListen mViewPager;
	View v2;

	LinearLayout dotLayout;// the cursor
	ImageView[] dotViews;
	int currentPage=0;
	/**
	 * Needs a non-empty viewList and an empty dotLayout. Otherwise dotViews[0] throws, or
	 * getChildAt(i) returns an older dot.
	 */
	public void initDot() {

		// init dot
		dotViews = new ImageView[viewList.size()];
		for (int i = 0; i < dotViews.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			ImageView test = new ImageView(this);
			test.setBackground(getResources()
					.getDrawable(R.drawable.dot));
			test.setLayoutParams(params);

			dotLayout.addView(test);// add into the container

			dotViews[i] = (ImageView) dotLayout.getChildAt(i);
			dotViews[i].setBackground(getResources().getDrawable(
					R.drawable.dot_off));

			dotViews[i].setOnClickListener(this);
			// onClick reads this tag back as an Integer page index.
			dotViews[i].setTag(i);// set tag

		}

		currentPage = 0;
		dotViews[0].setBackground(getResources().getDrawable(
				R.drawable.dot_on));

	}

	public void setCurrentPage(int position) {//slider
		Log.i("LiveVideoActivity", "setCurrentPage position = "+position);
		if (position<0||position>=viewList.size()){
			return;
		}
		mViewPager.setCurrentItem(position);
		mViewPager.getAdapter().notifyDataSetChanged();
	}
	/**
	 * Lights the new dot and dims the one at currentPage. Callers must update currentPage only
	 * after this call, or the old dot stays on.
	 */
	public void setCurrentDot(int positon) {//dot
		if (positon < 0 || positon > viewList.size() - 1 || currentPage == positon) {
			return;
		}

		dotViews[positon].setBackground(getResources().getDrawable(
				R.drawable.dot_on));
		dotViews[currentPage].setBackground(getResources().getDrawable(
				R.drawable.dot_off));

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i("LiveVideoActivity", "onPageScrollStateChanged");
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("LiveVideoActivity", "onPageScrolled = "+arg0);
	}
	@Override
	public void onPageSelected(int arg0) {
		Log.i("LiveVideoActivity", "onpageselected = "+arg0);
		setCurrentDot(arg0);
		currentPage = arg0;
	}
	@Override
	public void onClick(View v) {
		Log.i("LiveVideoActivity", "onclick");
		// Only views tagged in initDot may use this listener; any other view fails the Integer
		// cast.
		int position = (Integer) v.getTag();
		setCurrentPage(position);
		setCurrentDot(position);
		currentPage = position;
	}

	TextView resolution_status,pan_tilt_control_status,video_audio_status;
	Typeface font;
	View view, view2;
	List<View>viewList;
	public  void showZwaveRoomUI(){

		//add view to viewList
		viewList.add(v2);	

		// Assumes viewList held exactly one view before the add, so v2 lands at index 1.
		view2 = viewList.get(1);



		mViewPager.getAdapter().notifyDataSetChanged();	
		video_audio_status = (TextView) view2.findViewById(R.id.videoFps_liveVideo);
		pan_tilt_control_status = (TextView) view2.findViewById(R.id.panTiltSupport_liveVideo);
		resolution_status = (TextView) view2.findViewById(R.id.resolution_liveVideo);
		font = Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf");
		// Runs after the add so the dot count includes the new page.
		initDot();	

	}

	Handler gen_handler;
	/**
	 * Returns -1 for a short array or wrong magic id, -2 for a version byte other than 1, 0 when
	 * responseCode is 0, and otherwise the 0x0a value, or 1 if no 0x0a record is present.
	 */
	int parse_fail_code(byte[] tcp_data){
		int failedReason =-1;
		if (tcp_data == null || tcp_data.length < 7) {
			return failedReason;
		}
		if (tcp_data[0] == (byte) 0xAB && tcp_data[1] == (byte) 0xCD){ //check magicId
			if (1 != tcp_data[6] ){
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", tcp_data[6]));
				failedReason = -2;
			}else{
				// The walk starts on the version byte itself. Since it is 1, it falls to default
				// and is skipped by its own length byte.
				int offset = 6 + 0;
				int len = (Utility.toUnsigned(tcp_data[2])<<8) + Utility.toUnsigned(tcp_data[3]);

				byte resCode = 1;
				failedReason = 1;
				byte modelID = 0;
				byte tmpbyte;
				while(offset < len && offset + 2 < tcp_data.length){
					switch(tcp_data[offset]){
					case 0x09: //responseCode
						tmpbyte = tcp_data[offset+2];
						resCode = tmpbyte;
						break;
					case 0x0a: //failedReason
						tmpbyte = tcp_data[offset+2];
						failedReason = tmpbyte;
						break;

					default:
						break;
					}
					offset = offset + Utility.toUnsigned(tcp_data[offset+1]) + 2;
				}
				Log.d("LiveVideoActivity", "Parse done!");
				if(resCode == 0){
					Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				}else{
					Log.e("Qoo", (String.format("responseCode = %d, failedReason = %d", resCode, failedReason)));

				}
			}
		}else{
			Log.e("LiveVideoActivity", (String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", tcp_data[0],tcp_data[1])));
			failedReason = -1;
		}
		return failedReason;
	}

	int day_high_temp,day_low_temp,month_high_temp,month_low_temp;
	
	int f_day_high_temp,f_day_low_temp,f_month_high_temp,f_month_low_temp;

	LinearLayout layout_day,layout_month;
	LinearLayout f_layout_day,f_layout_month;

	String day_header, month_header;
	String[] day_x_array,day_y_array,month_x_array,month_y_array;
	String[] f_day_y_array,f_month_y_array;

	GraphView.GraphViewData[] data_day;
	GraphView.GraphViewData[] data_month;

	GraphView.GraphViewData[] f_data_day;
	GraphView.GraphViewData[] f_data_month;
	


	
	/**
	 * Reads the first 8 bytes as little-endian; {1,0,0,0,0,0,0,0} gives 1. Fewer than 8 bytes
	 * throws BufferUnderflowException.
	 */
	public static long byteArrayTolong(byte[] b) {
	    ByteBuffer bb = ByteBuffer.wrap(b);
	    bb.order(ByteOrder.LITTLE_ENDIAN);
	    return bb.getLong();
	}

	/**
	 * view and all data, label and bound fields must be set first. Each call adds four new charts
	 * to the layouts without removing earlier ones.
	 */
	public void show_X_Y(){

		//-------- Page 1 ---------//	
		// monthly
		GraphViewSeries month_Series = new GraphViewSeries( data_month);

		GraphView graphView_month = new LineGraphView(this // context
				,month_header // heading
				);
		graphView_month.addSeries(month_Series); // data

		// modify chart 
		((LineGraphView) graphView_month)
		.setDrawBackground(false);
		graphView_month.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_month.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_month.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));


		layout_month = (LinearLayout) view.findViewById(R.id.c_graph2_live);
		layout_month.addView(graphView_month);
		// GraphView takes the upper bound first, then the lower.
		graphView_month.setManualYAxisBounds(month_high_temp, month_low_temp);
		// Set X and Y axis
		graphView_month.setHorizontalLabels(month_x_array);
		graphView_month.setVerticalLabels(month_y_array);

		//-------- Page 1 ---------//

		//daily
		GraphViewSeries example_day = new GraphViewSeries(data_day);

		GraphView graphView_day = new LineGraphView(this // context
				,day_header // heading
				);
		graphView_day.addSeries(example_day); // data


		// modify chart	
		((LineGraphView) graphView_day)
		.setDrawBackground(false);


		graphView_day.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_day.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graphView_day.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));		
		layout_day = (LinearLayout) view.findViewById(R.id.c_graph1_live);
		layout_day.addView(graphView_day);
		graphView_day.setManualYAxisBounds(day_high_temp, day_low_temp);
		// Set X and Y axis
		graphView_day.setHorizontalLabels(day_x_array);
		graphView_day.setVerticalLabels(day_y_array);


		// ---------- F Page 1 ----------- //
		// monthly
		GraphViewSeries f_month_Series = new GraphViewSeries( f_data_month);

		// The f_ charts reuse the same headings and X labels as the others; only the series, Y
		// labels and bounds differ.
		GraphView f_graphView_month = new LineGraphView(this // context
				,month_header // heading
				);
		f_graphView_month.addSeries(f_month_Series); // data

		// modify chart 
		((LineGraphView) graphView_day)
		.setDrawBackground(false);
		f_graphView_month.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_month.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_month.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));


		f_layout_month = (LinearLayout) view.findViewById(R.id.f_graph2_live);
		f_layout_month.addView(f_graphView_month);
		f_graphView_month.setManualYAxisBounds(f_month_high_temp, f_month_low_temp);
		// Set X and Y axis
		f_graphView_month.setHorizontalLabels(month_x_array);
		f_graphView_month.setVerticalLabels(f_month_y_array);

		//-------- Page 1 ---------//

		//daily
		GraphViewSeries f_example_day = new GraphViewSeries(f_data_day);

		GraphView f_graphView_day = new LineGraphView(this // context
				,day_header // heading
				);
		f_graphView_day.addSeries(f_example_day); // data


		// modify chart	
		((LineGraphView) graphView_day)
		.setDrawBackground(false);

		f_graphView_day.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_day.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		f_graphView_day.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));		
		f_layout_day = (LinearLayout) view.findViewById(R.id.f_graph1_live);
		f_layout_day.addView(f_graphView_day);
		f_graphView_day.setManualYAxisBounds(f_day_high_temp, f_day_low_temp);
		// Set X and Y axis
		f_graphView_day.setHorizontalLabels(day_x_array);
		f_graphView_day.setVerticalLabels(f_day_y_array);


	}
}
