/*
 * Builds the menu of playback sources for the camera stored in the shared data's current
 * camera-list item, and routes each tap. Taps on SD card, NAS and time lapse set the static
 * playbackType and replace the content of frag_container with a CalendarSdPlayback fragment on the
 * back stack. Taps on Dropbox and event log start activities instead. In privacy mode the SD,
 * time-lapse and NAS rows show a toast instead of navigating. The Dropbox and NAS rows are hidden
 * when the camera's function bits lack those features.
 */
package com.cydenex.mCamView2;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.util.BitSet;

public class PlaybackList extends Fragment{		
	View view;
	CameraData cd = null;
	String _TAG = "PlaybackList";
	ZwaveShareData shareData = ZwaveShareData.instance();
	String SDCARD_TAG = "sd_playback_fragment";
	/**
	 * Static, so the value is shared by every instance. The handlers set 0 for SD card, 1 for NAS
	 * and 2 for time lapse just before they commit the calendar fragment.
	 */
	public static int playbackType;
	/**
	 * Debounce flag shared by the SD and time-lapse handlers. It is set on the first tap and
	 * cleared 1000 ms later, so a second tap on either row in that window is dropped instead of
	 * pushing a second calendar fragment.
	 */
	boolean justSelectOneforSdandTl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle svaeInstanceState) {
		view = inflater.inflate(R.layout.playback_list, container, false);
		
		// Hide the title unless the main page asks for it.
		if (NewCameraMainPage.show_sd_playback_title == false){
			RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.playbacklist_title_layout);
			title_layout.setVisibility(View.GONE);
		}
		
		
		// Read once per view creation. The function-bit checks below and isPrivacyMode dereference
		// cd, so the shared item must already be set when this fragment is shown.
		cd = shareData.cd_for_camList_item;
				
		
		RelativeLayout sdPlaybackBtn = (RelativeLayout)view.findViewById(R.id.sd_card_layout);
		RelativeLayout timeLapsePlaybackBtn = (RelativeLayout)view.findViewById(R.id.time_lapse);
		RelativeLayout dropBoxPlayback = (RelativeLayout)view.findViewById(R.id.dropbox_layout);
		RelativeLayout nasPlayback = (RelativeLayout)view.findViewById(R.id.nas_layout);
		RelativeLayout eventLog = (RelativeLayout)view.findViewById(R.id.event_layout);
		
		
		// Uses bit 1 of the BitSet that Utility.byteToBit builds from byte 1 of function_bits. A
		// clear bit hides the Dropbox row, which also makes its click listener unreachable.
		BitSet compareBit = Utility.byteToBit(cd.function_bits[1]);		
		if(compareBit.get(1) == false){
			dropBoxPlayback.setVisibility(View.GONE);
		}
		
		// Uses the same bit index on byte 2 to decide whether the NAS row is shown.
		compareBit = Utility.byteToBit(cd.function_bits[2]);
		if(compareBit.get(1) == false){
			nasPlayback.setVisibility(View.GONE);
		}
		
		sdPlaybackBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Any exception thrown in this handler is caught and discarded, so a failing tap
				// has no effect beyond the steps that ran before the throw.
				try {
					Log.e(_TAG, "push sd playback");					
					
					if(isPrivacyMode() ){
						Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
					}else{
					
						if(!justSelectOneforSdandTl){
							justSelectOneforSdandTl = true;
							playbackType = 0;
							Fragment newFragment = new CalendarSdPlayback();
													
				                FragmentTransaction trasection = getFragmentManager().beginTransaction();
				                trasection.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);				                
				                trasection.replace(R.id.frag_container, newFragment);
				
				                trasection.addToBackStack(null);
				                // commitAllowingStateLoss lets the commit go ahead even after the
				                // activity has saved its state. The cost is that the transaction
				                // may be lost if that state is later restored.
				                trasection.commitAllowingStateLoss();
				                // onClick runs on the main thread, so this Handler binds to the
				                // main looper and the flag is cleared on that same thread.
				                new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										justSelectOneforSdandTl = false;
									}
								}, 1000L);
				                
						}
					}
		            return;
				} catch (Exception e) {
					// ignored
				}
				
				
			}});
		
			
		timeLapsePlaybackBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(isPrivacyMode() ){
					Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
				}else if(!justSelectOneforSdandTl){
					justSelectOneforSdandTl = true;
				Log.e(_TAG, "push time lapse playback");
				playbackType = 2;
				Fragment newFragment = new CalendarSdPlayback();
										
                FragmentTransaction trasection = getFragmentManager().beginTransaction();
                trasection.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                trasection.replace(R.id.frag_container, newFragment);

                trasection.addToBackStack(null);
                trasection.commitAllowingStateLoss();
                new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						justSelectOneforSdandTl = false;
					}
				}, 1000L);
				}
			}});
		
		
				
		dropBoxPlayback.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				Log.e(_TAG, "push dropbox playback");
				Intent dropboxIntent = new Intent();
				dropboxIntent.setClass(getActivity(), DropBoxStart.class);
				startActivity(dropboxIntent);
				
			}});

		nasPlayback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(isPrivacyMode() ){
					Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
				}else{
					Log.e(_TAG, "push nas playback");
					playbackType = 1;
					Fragment newFragment = new CalendarSdPlayback();
											
	                FragmentTransaction trasection = getFragmentManager().beginTransaction();
	                trasection.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
	                trasection.replace(R.id.frag_container, newFragment);
	
	                trasection.addToBackStack(null);
	                trasection.commitAllowingStateLoss();
				}
			}
		});
		
		
		eventLog.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Log.e(_TAG, "push event log");
				Intent logIntent = new Intent();
				logIntent.setClass(getActivity(), ZwaveLogEvent.class);
				startActivity(logIntent);
				
			}
			
		});
		
		// One second after the view is created, this hides the main page's tip and add-schedule
		// buttons. Those static views must be non-null by then. The timer is independent of the
		// tap debounce.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NewCameraMainPage.tip_button.setVisibility(View.GONE);
				NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
				
			}
		}, 1000L);
		
		return view;
	}
	
	// Privacy mode only counts for cameras that support schedule v2.
	private boolean isPrivacyMode(){
		boolean isPrivacy = false;
		
		// 153 and -103 are the same byte read as unsigned and as signed (153 - 256 = -103), so
		// either form of the stored value matches.
		if((cd.isPrivacy == 153 || cd.isPrivacy == -103) &&  cd.support_schedule_v2 == 1){
			isPrivacy = true;
		}
		
		return isPrivacy;
	}
	
}
