/*
 * Scans a code with the device camera to fill in a CameraData and returns it to the caller as the
 * activity result. onCreate opens the camera, sets up a scanner limited to one symbol type and
 * attaches a preview that feeds frames to previewCb. An autofocus loop keeps running while
 * previewing: each focus result schedules another focus 500 ms later. A frame yielding a symbol
 * stops the preview. A valid symbol fills in the data, creates a directory for it and finishes the
 * activity. An invalid one shows an error dialog whose OK button restarts the preview and
 * autofocus. onPause releases the camera and onResume reopens it.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CameraTestActivity extends Activity {
	static final String _TAG = "mCamView-CameraTestActivity";
    Intent intent ;
    Bundle bundle ;
    CameraData cd ;
    CustomProgressDialog custom_dialog ;
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    Handler mHandler ;
    Message msg ;
    ImageScanner scanner;

    private boolean barcodeScanned = false;
    private boolean previewing = true;
    Button cancelButton ;
    boolean alwayCheckCameraStatus = true ;
    int checkCameraCount = 10 ;
    /**
     * Read from the "Home" extra; 0 makes a scan build a new CameraData, any other value updates
     * the one passed in.
     */
    int from_home = 0 ;


	static {
		// Failure to load the native library is swallowed, so the class still loads without it.
		try {
		    System.loadLibrary("iconv");
		} catch (UnsatisfiedLinkError e) {
		    
		}
	}
	
	ZwaveShareData  shareData = ZwaveShareData.instance() ;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so that it is in force when the window and views
    	// are created.
    	this.setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
    	ControlProcess.getInstance().addActivity(CameraTestActivity.this);

        autoFocusHandler = new Handler();
        // Can be null when the camera cannot be opened; getCameraInstance swallows the error.
        mCamera = getCameraInstance();
        setContentView(R.layout.lorex_scan_qr_code);
        if( !SplashScreen.disable_chash_handle)
        	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)) ;

		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
        intent = getIntent() ;
        bundle = intent.getExtras() ;
        if(bundle != null) {
        	cd = (CameraData) bundle.getSerializable("CameraData") ;
        	from_home = bundle.getInt("Home") ;
        }
        custom_dialog =  CustomProgressDialog.createDialog(this) ;
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        scanner = new ImageScanner();
        // Pixel density 3 on both axes; then all symbol types are turned off and only type 64 is
        // turned back on.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        scanner.setConfig(0, Config.ENABLE, 0) ;
        scanner.setConfig(64, Config.ENABLE, 1) ;
        // The preview receives both frames and focus callbacks, which starts the scan and
        // autofocus loop.
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.addView(mPreview);

    }


    @Override
    public void onPause() {
        super.onPause();
        // The pending focus request is dropped before the camera is released, so it cannot run
        // against a released camera.
        autoFocusHandler.removeCallbacks(doAutoFocus);
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCamera is null only after onPause released it, so the first resume after onCreate skips
        // this. The old preview is swapped out because it holds the released camera.
        if (mCamera == null) {
            mCamera = getCameraInstance();
            previewing = true;
            FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
            preview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            preview.addView(mPreview);
        }
    }

    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open() with no argument opens the first back-facing camera; any failure
            // leaves c null.
            c = Camera.open();
        }
        catch (Exception e){
        }
        return c; 
    } 
    public void releaseCamera() {
        if (mCamera != null) {
            // previewing goes false first so that doAutoFocus stops asking for focus; the frame
            // callback is cleared before release.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private Runnable doAutoFocus = new Runnable() {
            public void run() {
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            }
        };

    PreviewCallback previewCb = new PreviewCallback() {

            public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Size size = parameters.getPreviewSize();

		// Frame bytes go to the scanner as a Y800 (grayscale) image of the preview size; it reads
		// only the luminance bytes at the start of the buffer.
		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(data);

		// scanImage returns the number of symbols found, so 0 means keep scanning the next frame.
		int result = scanner.scanImage(barcode);
		String camID ;          
		if (result != 0) {
			// The preview stops before the results are handled, so no further frames arrive while
			// a dialog is shown or the activity finishes.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
                   
			SymbolSet syms = scanner.getResults();
			for (Symbol sym : syms) {
				String password = null ;
				
				// At least 9 characters are needed for the camera ID; shorter data falls to the
				// error dialog below.
				if(sym.getData().length() > 8) {
					int data_size = sym.getData().length() ;
					String data_value = sym.getData().toString() ;
					// The first 9 characters must all be digits: for "123456789" the ID is
					// "123456789", while "12345678A" fails the match.
					camID = data_value.substring( 0 ,9);
					String reg = "[0-9]{9}";
					
					Pattern pattern_for_camName = Pattern.compile(reg);
					Matcher matcher = pattern_for_camName.matcher(camID);

					// The dialog's OK handler resets the flags, reattaches previewCb and restarts
					// preview and focus, so scanning resumes.
					if (!matcher.matches()) {
						final MsgDialog md = new MsgDialog(CameraTestActivity.this, R.string.error, R.string.qr_code_error, false, R.string.ok,new  DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								barcodeScanned = false;
								mCamera.setPreviewCallback(previewCb);
								mCamera.startPreview();
								previewing = true;
								mCamera.autoFocus(autoFocusCB);
							}
						});
						md.Show() ;
						continue;
					}
					
					// The password starts at index 10, so the character at index 9 belongs to
					// neither part: "123456789-abc" (13 chars) gives password "abc". With 10
					// characters or fewer the password stays null.
					if(10 < data_size) 	password = data_value.substring(10 ,data_size);

					barcodeScanned = true;

					// With from_home 0 the new camera is named after its ID; otherwise the
					// CameraData from the extras keeps its name and gets the new ID.
					if(from_home == 0)
					{
						cd = new CameraData() ;
						cd.name = camID ;
					}

					cd.camId = camID ;
					// The stored password is replaced only when the data carried one.
					if(10 < data_size)	cd.password = password ;
					cd.save_admin = 1 ;
					cd.streamingType = 0 ;
					cd.updateIcon = 1 ;
					// getFileStreamPath gives a path named after the camera ID in the app's
					// private files directory, and mkdir creates it; if it already exists, mkdir
					// returns false and that result is ignored.
					File dir =  getFileStreamPath(cd.camId) ;
					cd.path = dir.toString() ;
					dir.mkdir() ;
					bundle =  new Bundle() ;
					intent = new Intent() ;
					bundle.putSerializable("CameraData", cd);
					bundle.putInt("Home", from_home);
					intent.putExtras(bundle);
					// The result carries the CameraData and the from_home value under the same
					// keys this activity read them from.
					setResult(RESULT_OK, intent);
					releaseCamera();
					finish() ;
					// Processing stops at the first valid symbol; any later symbols in the set are
					// ignored.
					break;

				}
				else {
					final MsgDialog md = new MsgDialog(CameraTestActivity.this, R.string.error, R.string.camId_must_be_9_digits_long_numeric_value, false, R.string.ok,new  DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							barcodeScanned = false;
							mCamera.setPreviewCallback(previewCb);
							mCamera.startPreview();
							previewing = true;
							mCamera.autoFocus(autoFocusCB);
						}
					});
					md.Show() ;
					
				}
					
			}
		}
        	}
    };

    // Mimic continuous auto-focusing
    AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
                // Each focus result schedules another attempt 500 ms later, so focusing repeats
                // for as long as previewing stays true.
                autoFocusHandler.postDelayed(doAutoFocus, 500);
            }
        };
        
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
    	switch( requestCode )
    	{
    		case 0:
    			// For request 0 with RESULT_OK, the returned CameraData is passed on as this
    			// activity's own result, in portrait orientation, and the activity finishes.
    			if( RESULT_OK == resultCode )
    			{
    				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    				bundle = data.getExtras() ;
    				cd = (CameraData) bundle.getSerializable("CameraData") ;
    				bundle.putSerializable("CameraData", cd);
    				intent.putExtras(bundle);
    				setResult(RESULT_OK, intent);
    				releaseCamera();
    				finish() ;
    			}
    			break ;
    	}
    }
	@Override
	public void onBackPressed() {
		// The camera is released before the default handling finishes the activity.
		releaseCamera();
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}
}
