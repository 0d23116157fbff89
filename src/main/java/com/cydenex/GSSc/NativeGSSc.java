/*
 * Binds Java to the native GSSc library, which is loaded once when the class initializes, and
 * exposes static native methods for decoder setup, OpenGL rendering, local and SD card playback
 * control, network diagnostics and shutdown. The static callback methods forward resolution,
 * frame, audio, jitter and file-finish events to the VideoCenter singleton. The latest frame rate
 * is only stored in the public fpsValue field, to be read later. If the library fails to load, the
 * error is logged and swallowed, so the class still loads but any later native call throws
 * UnsatisfiedLinkError.
 */
package com.cydenex.GSSc;

import android.util.Log;

import com.cydenex.SVPlayer.VideoCenter;

public class NativeGSSc {
	/**
	 * Last frame rate passed to callbackFpsCountVaule; it stays 0 until the first report arrives.
	 */
	public static float fpsValue =  (float)0.0;
	static {
        try {
            // Runs once per class loader, before any native method below can be bound.
            System.loadLibrary("GSSc");
            Log.i("NativeGSSc", "Load libGSSc.so successfully");
        } catch (UnsatisfiedLinkError e) {
            // Only logged, not rethrown, so callers learn of the failure only when a native method
            // is first invoked.
            Log.e("NativeGSSc", "Failed to load libGSSc.so");
        }
    }

	/*********  java call C++/C *********/
	public static native int native_get_h264() ;
	public static native int native_get_width( ) ;
	public static native int native_get_height( ) ;
	public static native float native_get_x_shift(	 );
	public static native float native_get_y_shift( ) ;
	/**
	 * The only native method here that is not static, so it needs a NativeGSSc instance to be
	 * called.
	 */
	public native int initFFmpeg();

	public static native void	native_set_close_op_to_GSSc(int value);
	public static native void dropbox_temp_path(String dropbox_relative_path,String root_path);
	public static native void native_live_temp_path(String live_relative_path,String root_path);
	public static native int  entryPoint();

	public static native void native_start();

	//for callback test
	public static native void native_start_callback_test();


	public static native void native_set_local_finish_status(int status);
	public static native int  native_get_file_finish_status( );
	public static native int  native_gl_local_playback_render( );

	public static native void native_to_gssc_audio_ptsms_time( long pts);
	public static native void native_start_callback();

	public static native void native_gl_set_local_playback(int local_playback );
	public static native void native_gl_create();
	public static native void native_gl_reInit_for_resume();
	public static native void native_gl_reInit();
	public static native void native_gl_resize(int w, int h);
	public static native int native_gl_render(int jpeg_mode);
	public static native void native_gl_move(float x, float y);
	public static native void native_gl_scale(float scale);

	/**
	 * Converts between UTF-8 text and a native byte encoding; the decode direction takes its byte
	 * count explicitly as len.
	 */
	public static native byte[] native_encode_UTF8_To_ourCodec(String utf8,int type);
	public static native byte[] native_decode_ourCodec_To_UTF8(byte[] ourCodec,int len);
	public static native void   native_to_gssc_playback_command_for_thread(int command ,String info);
	public static native void   native_playback_command(int command ,int param_a,int param_b);
	public static native int   native_get_sdcardplay_firstFramePtss();
	public static native int   native_get_sdcardplay_keyframe(int keyframeNo);
	public static native void  native_set_local_keyframeNo(int type,int pts_ms);
	public static native int   native_get_sdcardplay_currentInsertPtsms();
	public static native int   native_get_sdcardplay_alredayDecodePtsms();

	public static native int native_get_jitter_debug_jitter();
	public static native int native_get_jitter_debug_fps();
	public static native int native_get_jitter_debug_buffer_status();
	public static native int native_get_jitter_decode_status();

	public static native int saveRGB565ToDisk(String filename);
	public static native void native_chage_network_for_sdcard(int network)	;
	public static native int native_get_network_connection();
	public static native int native_get_checkDeviceConnection_stauts();
	public static native int native_get_camera_nat_type();
	public static native int native_get_viewer_nat_type();
	public static native int native_get_playback_port_number();
	public static native int native_get_viewer_upnp_status();

	public static native void native_set_live_full_screen(int yes_no);


	public static native void native_set_h264(int enable) ;

	public static native void native_end() ;
	public static native int endThread(int losCodeForDebug);
	public static native void stop();

	/**
	 * Passes the summed jitter value straight to VideoCenter without storing it.
	 */
	public static void callbackGitterValue(int nSumValue) 
	{
		VideoCenter.getInstance().notifyJitterValue(nSumValue);
	}
	
	public static void callbackVideoMetadata(int nVideoWidth, int nVideoHeight , int isLan,int h264enable)
	{
		Log.i("ClementDebug", "callbackVideoMetadata: w * h = " + nVideoWidth +" x "+ nVideoHeight);
	    VideoCenter.getInstance().notifyVideoResolution(nVideoWidth, nVideoHeight , isLan,h264enable);
	}
	
	/**
	 * Reads pFrameDate.length for the log first, so a null array throws here before anything
	 * reaches VideoCenter.
	 */
	public static void callbackVideoData(byte[] pFrameDate , int ptsms , int isKeyFrame) 
	{
		Log.e("NativeGSSc", "notifyVideoData data length : " + pFrameDate.length + ", pts : " + ptsms + ", isKeyFrame : " + isKeyFrame);
	    VideoCenter.getInstance().notifyVideoData(pFrameDate , ptsms ,isKeyFrame);
	}

	public static void callbackAudioData(byte[] pAudioDate ,int pstms) 
	{
		// Like the video path, this dereferences the array for logging before forwarding, so
		// pAudioDate must not be null.
		Log.e("NativeGSSc", "notifyAudioData data length : " + pAudioDate.length + ", pts : " + pstms);
	    VideoCenter.getInstance().notifyAudioData(pAudioDate ,pstms );
	}
	public static void callbackFilefinish(int isfilefinished) 
	{
		
	    // VideoCenter is notified before the log line is written.
	    VideoCenter.getInstance().notifyFileFinish(isfilefinished);
	    Log.i("ClementDebug", "callbackFilefinish: " + isfilefinished);
	}
	
	public static void callbackFpsCountVaule(float fps) 
	{
		 // Unlike the other callbacks, nothing is forwarded; readers poll fpsValue instead.
		 fpsValue = fps;
	    
	}
	
}
