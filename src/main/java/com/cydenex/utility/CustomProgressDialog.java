/*
 * Builds modal loading dialogs: each factory creates a new instance, stores it in the static
 * customProgressDialog field, inflates one of three layouts and, for most variants, fades in and
 * endlessly spins the loading image. The instance methods for message, progress and image act on
 * that static field, so they change the most recently created dialog, which is not always the
 * receiver. The spin animator is kept per instance, so onStart can restart it when the dialog is
 * shown again and onStop can cancel it. The static imageView is set only by three factories,
 * showImageView and hideImageView, and it gates showImageView and forchar.
 */
package com.cydenex.utility;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class CustomProgressDialog extends Dialog 
{
	public CustomProgressDialog(Context context) 
	{
		super(context);
		this.context = context;
		
	}

	public CustomProgressDialog(Context context, int theme) 
	{
        super(context, theme);
    }

    /**
     * Holds the dialog from the latest factory call; each call replaces it, and the instance
     * methods below read it instead of this.
     */
    public static CustomProgressDialog customProgressDialog = null;
    /**
     * Holds the loading image of the last dialog built by createDialog(Context),
     * createDialog(Context, boolean) or createLiveDialog. The other factories use a local, so this
     * can still point at an older dialog's view, or be null.
     */
    static ImageView imageView = null;
    private Context context = null;
    /**
     * Null for the createDialog(Context, String, String) and createLoadingDialog variants, so
     * onStart and onStop do nothing for them.
     */
    private ObjectAnimator rotateAnimator = null;
  
  public static CustomProgressDialog createDialog(Context context)
  {
	  customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);	  
	  customProgressDialog.setContentView(R.layout.customprogressdialog);
	  customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
	  
	  customProgressDialog.setCancelable(false);//Dialog不可被取消
	 /**Get ImageView and Show animation**/
	  imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
	  // The image starts transparent. The fade raises alpha from 0 to 1 between 500 ms and 1500 ms
	  // after these starts, and the spin begins at 500 ms with one turn per 1000 ms.
	  imageView.setAlpha(0f);
	  final ObjectAnimator ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
	  customProgressDialog.rotateAnimator = ImageRotate;
		    	ImageRotate.setRepeatCount(ValueAnimator.INFINITE);//無限重複
		    	ImageRotate.setRepeatMode(ValueAnimator.RESTART);//從頭播
		    	ImageRotate.setInterpolator(new LinearInterpolator());//開始、中間、結束都是等速播放
		    	ImageRotate.setDuration(1000);
		    	ImageRotate.setStartDelay(500);
		    	
		 final ObjectAnimator ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
		    	ImageFadeInOut.setInterpolator(new LinearInterpolator());
		    	ImageFadeInOut.setDuration(1000);
		    	ImageFadeInOut.setStartDelay(500);
		    	// Both animators start here, before show(), so their start delays count from this
		    	// call.
		    	ImageFadeInOut.start(); 	
		    	ImageRotate.start();
	  return customProgressDialog;
  }
  
  /**
   * Same as createDialog(Context) except that setCancelable(false) is not called, so the dialog
   * stays cancelable.
   */
  public static CustomProgressDialog createDialog(Context context, boolean isCenter)
  {
		  customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);	  
		  customProgressDialog.setContentView(R.layout.customprogressdialog);
		  customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		  /**Get ImageView and Show animation**/
		  imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		  imageView.setAlpha(0f);
		  final ObjectAnimator ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
		  customProgressDialog.rotateAnimator = ImageRotate;
		    	ImageRotate.setRepeatCount(ValueAnimator.INFINITE);//無限重複
		    	ImageRotate.setRepeatMode(ValueAnimator.RESTART);//從頭播
		    	ImageRotate.setInterpolator(new LinearInterpolator());//開始、中間、結束都是等速播放
		    	ImageRotate.setDuration(1000);
		    	ImageRotate.setStartDelay(500);
		    	
		 final ObjectAnimator ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
		    	ImageFadeInOut.setInterpolator(new LinearInterpolator());
		    	ImageFadeInOut.setDuration(1000);
		    	ImageFadeInOut.setStartDelay(500);
		    	ImageFadeInOut.start(); 	
		    	ImageRotate.start();
	  
	  return customProgressDialog;
  }
  
  /**
   * Builds the same spinning dialog as createDialog(Context) but keeps the image in a local, so
   * the static imageView is not updated. This dialog stays cancelable.
   */
  public static CustomProgressDialog createDialog(Context context, String msg)
  {
	  customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);	  
	  customProgressDialog.setContentView(R.layout.customprogressdialog);
	  customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
	 
	  ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
	  imageView.setAlpha(0f);
	  final ObjectAnimator ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
	  customProgressDialog.rotateAnimator = ImageRotate;
	    	ImageRotate.setRepeatCount(ValueAnimator.INFINITE);//無限重複
	    	ImageRotate.setRepeatMode(ValueAnimator.RESTART);//從頭播
	    	ImageRotate.setInterpolator(new LinearInterpolator());//開始、中間、結束都是等速播放
	    	ImageRotate.setDuration(1000);
	    	ImageRotate.setStartDelay(500);
	    	
	 final ObjectAnimator ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
	    	ImageFadeInOut.setInterpolator(new LinearInterpolator());
	    	ImageFadeInOut.setDuration(1000);
	    	ImageFadeInOut.setStartDelay(500);
	    	ImageFadeInOut.start();  	
	    	ImageRotate.start();
	  return customProgressDialog;
  }

	  /**
	   * The layout's loading image must have an AnimationDrawable background, or the cast below
	   * throws ClassCastException. A frame animation runs instead of an ObjectAnimator, so
	   * rotateAnimator stays null.
	   */
	  public static CustomProgressDialog createDialog(Context context, String title, String strMessage)
	  {
		  customProgressDialog = new CustomProgressDialog(context, R.style.AddDeviceDialog);	  
		  customProgressDialog.setContentView(R.layout.customprogressdialog2);
		  customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		  
		  ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);

		  AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

		  TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		  tvMsg.setTextColor(Color.BLACK);
		  tvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		  
		  if(!animationDrawable.isRunning())
		  {
			  animationDrawable.start();
		  }
		  
		  return customProgressDialog;
	  }
  
	  /**
	   * Places the dialog near the top, with TOP gravity and a vertical margin of 0.2 of the
	   * container height. dimAmount 0 leaves the screen behind undimmed. The fade waits 1000 ms,
	   * so the image stays invisible for the first second.
	   */
	  public static CustomProgressDialog createDialog(Context context,int y) 
	  { 
		  customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		  customProgressDialog.setContentView(R.layout.customprogressdialog); 
		  customProgressDialog.getWindow().getAttributes().gravity = Gravity.TOP; 
		  customProgressDialog.getWindow().getAttributes().verticalMargin = 0.2f; 

		  /**Get ImageView and Show animation**/
		  ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
		  imageView.setAlpha(0f);
		  final ObjectAnimator ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
		  customProgressDialog.rotateAnimator = ImageRotate;
			    	ImageRotate.setRepeatCount(ValueAnimator.INFINITE);//無限重複
			    	ImageRotate.setRepeatMode(ValueAnimator.RESTART);//從頭播
			    	ImageRotate.setInterpolator(new LinearInterpolator());//開始、中間、結束都是等速播放
			    	ImageRotate.setDuration(1000);
			    	ImageRotate.setStartDelay(500);
			    	
			 final ObjectAnimator ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
			    	ImageFadeInOut.setInterpolator(new LinearInterpolator());
			    	ImageFadeInOut.setDuration(1000);
			    	ImageFadeInOut.setStartDelay(1000);
			    	ImageFadeInOut.start(); 	
			    	ImageRotate.start();
			   
			final Window mWindow = customProgressDialog.getWindow();
			final WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.dimAmount=0.f; 
	  
		  return customProgressDialog; 
	  } 
    
   /**
    * Sets the static imageView, then animates a local reference to the same view. The fade waits
    * 1000 ms rather than 500 ms.
    */
   public static CustomProgressDialog createLiveDialog(Context context)
   {
	  customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);	  
	  customProgressDialog.setContentView(R.layout.customprogressdialog);
	  customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
	  
	  imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
	  
	  ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
	  imageView.setAlpha(0f);
	  final ObjectAnimator ImageRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
	  customProgressDialog.rotateAnimator = ImageRotate;
	    	ImageRotate.setRepeatCount(ValueAnimator.INFINITE);//無限重複
	    	ImageRotate.setRepeatMode(ValueAnimator.RESTART);//從頭播
	    	ImageRotate.setInterpolator(new LinearInterpolator());//開始、中間、結束都是等速播放
	    	ImageRotate.setDuration(1000);
	    	ImageRotate.setStartDelay(500);
	    	
	 final ObjectAnimator ImageFadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
	    	ImageFadeInOut.setInterpolator(new LinearInterpolator());
	    	ImageFadeInOut.setDuration(1000);
	    	ImageFadeInOut.setStartDelay(1000);
	    	ImageFadeInOut.start(); 	
	    	ImageRotate.start();
	  return customProgressDialog;
   }
   
   /**
    * Plain dialog with the separate loading layout and no animators.
    */
   public static CustomProgressDialog createLoadingDialog(Context context)
   {
	   customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);	  
	   customProgressDialog.setContentView(R.layout.customprogressloadingdialog);
	   customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER; 

	   return customProgressDialog;
   }
   
   
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(customProgressDialog == null)
		{
			return;
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// isStarted is true from start() through the delay and the run, so this restarts only an
		// animator that onStop cancelled, for example when a hidden dialog is shown again.
		if (rotateAnimator != null && !rotateAnimator.isStarted())
		{
			rotateAnimator.start();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops the infinite spin while the dialog is not visible. onStart later runs it again
		// after its 500 ms delay.
		if (rotateAnimator != null)
		{
			rotateAnimator.cancel();
		}
	}

	/**Set Dialog title **/
	public CustomProgressDialog setTitile(String strTitle)
	{
		return customProgressDialog;
	}

	/**Set Dialog message**/
	public CustomProgressDialog setMessage(String strMessage)
	{
		// Looks the view up on the static dialog. If the layout has no id_tv_loadingmsg, nothing
		// changes, but that dialog is still returned for chaining.
		TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}
	public String getMessage()
	{
		String strMessage = "ERROR";
		TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null)
		{
			strMessage=tvMsg.getText().toString();
		}
		return strMessage;
	}
	
	public CustomProgressDialog setProgress(int Progress)
	{
		TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null)
		{
			// Shows the bare number, replacing any message; for example, 42 becomes the text "42".
			tvMsg.setText(""+Progress);
		}
		return customProgressDialog;
	}
	
	public void showImageView()
	{
		// Acts only after something has set the static imageView. It then gives the current
		// dialog's loading image the dialog_loading_anim drawable as its background.
		if(imageView != null){
			
			imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
			imageView.setBackgroundResource(R.drawable.dialog_loading_anim);
		}
	}
	
	public void hideImageView(CustomProgressDialog progressDialog)
	{
		// The check is on the static dialog, but the views are looked up on progressDialog. A null
		// progressDialog or a missing loading image raises NullPointerException, which is logged
		// and swallowed.
		if(customProgressDialog != null){
			try
			{
				imageView = (ImageView) progressDialog.findViewById(R.id.loadingImageView);
				imageView.setVisibility(View.INVISIBLE);
				TextView tvMsg = (TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
				if (tvMsg != null)
				{
					tvMsg.setText("");
				}
			}catch (NullPointerException e){
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	
	}
	
	public void forchar(){
		// Re-inflating replaces the views the factory animated, so rotateAnimator keeps targeting
		// the old image. The dialog is then moved to the bottom, horizontally centred.
		if(imageView != null){
			customProgressDialog.setContentView(R.layout.customprogressdialog);
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		}
	}
	
}
