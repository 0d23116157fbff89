/*
 * Shows an air conditioner's mode, target temperature, fan step and on/off state in a dialog and
 * lets the user edit them. The constructor inflates the layout and wires every click to onClick.
 * setData or setSceneData, or their smart-button variants, then fills the views and seeds
 * newSetTemperature, newAirStatus and newFanPower. Clicks change those three fields, and apply
 * sends them, with both data objects, in a Message to the handler given to setHandler, so
 * setHandler must be called before apply is pressed. Temperatures are kept in Celsius and
 * converted to Fahrenheit only when NewHomeMainPage.cd.temperature_scale_is_Celsius is 0.
 */
package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;

public class AirControllPanel extends Dialog implements View.OnClickListener
{
	/**
	 * View references bound once by settingLayout from the constructor; every other method assumes
	 * they are set.
	 */
	ImageView dismissBtn, airOnOff, airFanStatus;
	Button     apply, tempHigh, tempLow;
	Button     auto, cool, dry, fan, heat, fan_high, fan_low;
	TextView airSetTemp, airNowTemp, nowCdText;
	/**
	 * Target temperature from the loaded data, always kept in Celsius, with 25 used when the
	 * string does not parse.
	 */
	private int   setTemperature;
	/**
	 * Current temperature, stored already converted to the display scale, unlike setTemperature.
	 */
	private int   nowTemperature;
	/**
	 * Only one of zwaveData and zSceneData is set by a given load path; apply puts both in the
	 * bundle, so the other can be null there.
	 */
	ZwaveAllInfoData zwaveData;
	ZwaveSceneAllInfoData zSceneData;
	int temperatureValue;
	/**
	 * Celsius target sent on apply, seeded from setTemperature and moved one degree per
	 * temperature button press.
	 */
	int newSetTemperature;
	/**
	 * Mode code sent on apply: 0 is off, and 1, 2, 3, 6 and 8 match the heat, cool, auto, fan and
	 * dry buttons.
	 */
	int newAirStatus;;
	/**
	 * Fan step shown on screen (0 to 3). setFanPower adds to it, keeping it within 0 to 3, and
	 * newFanPower copies it.
	 */
	int oldFanPower;
	int newFanPower;
	/**
	 * When 1, the matching layout method shows a read-only panel with apply relabelled as
	 * synchronize.
	 */
	int smartButtonShow;
	int smartButtonShowtoScene;
	/**
	 * Whether the panel shows the unit as on; the on/off button flips it.
	 */
	boolean  aircOnOff;
	int fanRate;
	private Handler mHandler;
	
	/**
	 * Self reference set in the constructor; onClick dismisses through it.
	 */
	public AirControllPanel airControllPanelDialog = null;
	/**
	 * Binds views and listeners before any data is loaded, so the setData methods can write
	 * straight into the views.
	 */
	public AirControllPanel(Context context,int theme)
	{
       super(context, theme);
	   setContentView(R.layout.air_dialog);
	   airControllPanelDialog = this;
	   settingLayout();
	}
	/**
	 * Returns this so the call can be chained with a setData method.
	 */
	public AirControllPanel setHandler(Handler handler)
	{
		mHandler = handler;
		return this;
	}
	private void settingLayout()
	{
		dismissBtn  = (ImageView) findViewById(R.id.air_del_btn);
		apply    = (Button) findViewById(R.id.air_apply);
		tempHigh = (Button) findViewById(R.id.air_thigh);
		tempLow  = (Button) findViewById(R.id.air_tlow);
		auto     = (Button) findViewById(R.id.air_auto);
		cool     = (Button) findViewById(R.id.air_cool);
		dry      = (Button) findViewById(R.id.air_dry);
		fan      = (Button) findViewById(R.id.air_fan);
		heat     = (Button) findViewById(R.id.air_heat);
		fan_high = (Button) findViewById(R.id.air_fan_up);
		fan_low  = (Button) findViewById(R.id.air_fan_down);		
		airSetTemp = (TextView) findViewById(R.id.air_set_temp);	
		airNowTemp = (TextView) findViewById(R.id.air_now_temp);
		nowCdText = (TextView) findViewById(R.id.air_now_degree);
		airFanStatus = (ImageView) findViewById(R.id.air_fan_status);
		airOnOff = (ImageView) findViewById(R.id.air_on_off);
		
		setListener();
	}
	
	/**
	 * zData must not be null, because its node_id is read for logging before the layout is filled.
	 */
	public AirControllPanel setData(ZwaveAllInfoData zData)
	{
		zwaveData = zData;
		Log.e("tester","zwaveData.nodeid = "+zwaveData.node_id);
		Log.e("tester","zwaveData.temperature_str = "+zwaveData.temperature_str);
		Log.e("tester","temperature_str_Thermostat = "+zwaveData.temperature_str_Thermostat);
		Log.e("tester","zwaveData.airStatus = "+zwaveData.airStatus);
		Log.e("tester","zwaveData.fanPower = "+zwaveData.fanPower);
		setDataLayout();
		return this;	
	}
	/**
	 * The flag is stored before setDataLayout runs, because that method reads it at its end to
	 * lock the panel.
	 */
	public AirControllPanel setDatatoSmartButton(ZwaveAllInfoData zData,int smrtshow)
	{
		zwaveData = zData;
		smartButtonShow = smrtshow;
		setDataLayout();
		return this;	
	}

	
	public AirControllPanel setSceneData(ZwaveSceneAllInfoData zSceneData)
	{
		this.zSceneData = zSceneData;
		Log.e("tester","zSceneData.temperature_str = "+zSceneData.temperature_str);
		Log.e("tester","zSceneData.temperature_str_Thermostat = "+zSceneData.temperature_str_Thermostat);
		Log.e("tester","zSceneData.airStatus = "+zSceneData.airStatus);
		Log.e("tester","zSceneData.fanPower = "+zSceneData.fanPower);
		setSceneDataLayout();
		return this;	
	}
	
	/**
	 * The flag is stored first, since setSceneDataLayout checks it both before and after the
	 * status switch.
	 */
	public AirControllPanel setSceneDatatoSmartButton(ZwaveSceneAllInfoData zSceneData,int smrtshowtoscene)
	{
		this.zSceneData = zSceneData;
		smartButtonShowtoScene=smrtshowtoscene;
		setSceneDataLayout();
		return this;	
	}
	
	/**
	 * Fills the views from zwaveData. Integer math truncates the Fahrenheit conversion: 23°C gives
	 * 23*9/5 = 41, plus 32 = 73°F. The fallback 25°C shows as 77°F.
	 */
	private void setDataLayout()
	{
		
		if (NewHomeMainPage.cd.temperature_scale_is_Celsius==1){
			nowCdText.setText("°C"); // Celsius
		}else{
			nowCdText.setText("°F"); // Fahrenheit
		}
		
		try {
			// Integer.parseInt throws NumberFormatException on a null string too, so a missing
			// value also falls back to 25.
			nowTemperature = Integer.parseInt(zwaveData.temperature_str);
	       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
	       		nowTemperature = (nowTemperature*9/5) + 32;	// C to F
	       	}
			} catch (NumberFormatException e) {
				nowTemperature = 25;
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		nowTemperature = (nowTemperature*9/5) + 32;	// C to F
		       	}
			}
	       	
	       	try {
	       		// Only the displayed text is converted here; setTemperature itself stays in
	       		// Celsius, so the later edits and apply work in Celsius.
	       		setTemperature = Integer.parseInt(zwaveData.temperature_str_Thermostat);
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		airSetTemp.setText(String.valueOf((setTemperature*9/5) + 32)); // C to F
		       	}else{
		       		airSetTemp.setText(String.valueOf(setTemperature));
		       	}	       		
	       		} catch (NumberFormatException e) {
					setTemperature = 25;
			       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
			       		airSetTemp.setText(String.valueOf((setTemperature*9/5) + 32)); // C to F
			       	}else{
			       		airSetTemp.setText(String.valueOf(setTemperature));
			       	}
				}
		
			
		airNowTemp.setText(""+nowTemperature);
		switch(zwaveData.fanPower){
			case 0:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_1);
				oldFanPower = 0;
			break;
			case 1:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_2);
				oldFanPower = 1;
			break;
			case 2:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_3);
				oldFanPower = 2;
			break;
			case 3:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_4);
				oldFanPower = 3;
				break;

			default:
		}
		
		// Status 0 shows the unit off and disables the controls; each known mode highlights its
		// button and enables them. Any other code leaves aircOnOff and the enabled state as they
		// were.
		switch(zwaveData.airStatus){
			case 0:
				airOnOff.setBackgroundResource(R.drawable.airc_off);
				aircOnOff = false;
				setBtnEnabled(false);
			break;
			case 1:
				heat.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 2:
				cool.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 3:
				auto.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 6:
				fan.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 8:
				dry.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			
			default:
				
				
		}
		// Runs after the status switch, so the read-only look wins over whatever status was
		// loaded.
		if (smartButtonShow ==1){
			setBtnEnabled(false);
			airOnOff.setBackgroundResource(R.drawable.airc_off);
			airOnOff.setEnabled(false);
			apply = (Button)findViewById(R.id.air_apply);
			apply.setText(R.string.synchronize);
			claenStatus();
		}
		
		// Seeds the edit values so that pressing apply with no changes sends back exactly what was
		// loaded.
		newSetTemperature = setTemperature;
		newAirStatus = zwaveData.airStatus;
		newFanPower = zwaveData.fanPower;
	}
	
	/**
	 * Same steps as setDataLayout for a scene entry, except that the current temperature is
	 * converted after the try, so the parsed value and the fallback share one conversion.
	 */
	private void setSceneDataLayout()
	{
		
		if (NewHomeMainPage.cd.temperature_scale_is_Celsius==1){
			nowCdText.setText("°C"); // Celsius
		}else{
			nowCdText.setText("°F"); // Fahrenheit
		}
		
		
		try {
			nowTemperature = Integer.parseInt(zSceneData.temperature_str);
			} catch (NumberFormatException|NullPointerException e) {
				nowTemperature = 25;
			}
	       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
	       		nowTemperature = (nowTemperature*9/5) + 32;	// C to F
	       	}
	       	
	   
	       	try {
	       		setTemperature = Integer.parseInt(zSceneData.temperature_str_Thermostat);
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		airSetTemp.setText(String.valueOf((setTemperature*9/5) + 32)); // C to F
		       	}else{
		       		airSetTemp.setText(String.valueOf(setTemperature));
		       	}	       
	       	}catch (NumberFormatException e) {
				setTemperature = 25;
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		airSetTemp.setText(String.valueOf((setTemperature*9/5) + 32)); // C to F
		       	}else{
		       		airSetTemp.setText(String.valueOf(setTemperature));
		       	}
			}
		
			
		airNowTemp.setText(""+nowTemperature);
		
		
		// Here the lock runs before the status switch, and is reapplied after it so the locked
		// look stays whatever airStatus is stored.
		if (smartButtonShowtoScene ==1){
			setBtnEnabled(false);
			airOnOff.setBackgroundResource(R.drawable.airc_off);
			airOnOff.setEnabled(false);
			dismissBtn = (ImageView) findViewById(R.id.air_del_btn);
			apply = (Button)findViewById(R.id.air_apply);
			apply.setText(R.string.synchronize);
			claenStatus();
		}
		
		switch(zSceneData.fanPower){
			case 0:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_1);
				oldFanPower = 0;
			break;
			case 1:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_2);
				oldFanPower = 1;
			break;
			case 2:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_3);
				oldFanPower = 2;
			break;
			case 3:
				airFanStatus.setImageResource(R.drawable.airc_fanmode_4);
				oldFanPower = 3;
				break;

			default:
		}
		
		switch(zSceneData.airStatus){
			case 0:
				airOnOff.setBackgroundResource(R.drawable.airc_off);
				aircOnOff = false;
				setBtnEnabled(false);
			break;
			case 1:
				heat.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 2:
				cool.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 3:
				auto.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 6:
				fan.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			case 8:
				dry.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
				setBtnEnabled(true);
			break;
			
			default:
				
				
		}
		if (smartButtonShowtoScene ==1){
			setBtnEnabled(false);
			claenStatus();
		}
		newSetTemperature = setTemperature;
		newAirStatus = zSceneData.airStatus;
		newFanPower = zSceneData.fanPower;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.air_del_btn:
			airControllPanelDialog.dismiss();
			break;
		// Turning on defaults to cool (code 2) and highlights it. Turning off sends code 0 and
		// disables the mode, fan and temperature controls.
		case R.id.air_on_off:			
			claenStatus();
			if (aircOnOff){
				setBtnEnabled(false);
				airOnOff.setImageResource(R.drawable.airc_off);
				newAirStatus = 0;
				aircOnOff = false;
			}else if (!aircOnOff){
				setBtnEnabled(true);
				airOnOff.setImageResource(R.drawable.airc_on);
				newAirStatus = 2;
				cool.setBackgroundResource(R.color.new_livevedio_temp_blue);
				aircOnOff = true;
			}
			break;
		case R.id.air_apply:
			// The receiver reads these keys by name. mHandler must already be set, and the dialog
			// closes right after sending.
			Bundle Bundle=new Bundle();						
			Bundle.putInt("newSetTemperature", newSetTemperature);
			Bundle.putInt("newAirStatus", newAirStatus);
			Bundle.putInt("newFanPower", newFanPower);
			Bundle.putSerializable("zwaveData" ,zwaveData);
			Bundle.putSerializable("zSceneData", zSceneData);
			Message msg=new Message();
			msg.setData(Bundle);					
			mHandler.sendMessage(msg);
			airControllPanelDialog.dismiss();	
			break;
		case R.id.air_fan_down:
			setFanPower(-1);
			break;
		case R.id.air_fan_up:
			setFanPower(1);
			break;
		// The guard allows a raise only from 27 or below, so the highest reachable target is 28°C.
		// It shows as 28*9/5 = 50, plus 32 = 82°F.
		case R.id.air_thigh:
			if (newSetTemperature <=27){
				newSetTemperature ++;
								
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		airSetTemp.setText(String.valueOf((newSetTemperature*9/5) + 32));
		       	}else{
		       		airSetTemp.setText(String.valueOf(newSetTemperature));
		       	}

			}
			break;
		// Lowering is allowed only from 20 or above, so presses stop at 19°C. A loaded value
		// outside 19 to 28 can move only back toward that range.
		case R.id.air_tlow:
			if (newSetTemperature >=20){				
				newSetTemperature --;
								
		       	if (NewHomeMainPage.cd.temperature_scale_is_Celsius==0){
		       		airSetTemp.setText(String.valueOf((newSetTemperature*9/5) + 32));
		       	}else{
		       		airSetTemp.setText(String.valueOf(newSetTemperature));
		       	}
			}
			break;
		// Mode buttons change only newAirStatus, not aircOnOff. They are disabled while the unit
		// shows off, so they act only when it is on.
		case R.id.air_auto:
			claenStatus();
			auto.setBackgroundResource(R.color.new_livevedio_temp_blue);
			newAirStatus = 3;
			break;
		case R.id.air_cool:
			claenStatus();
			cool.setBackgroundResource(R.color.new_livevedio_temp_blue);
			newAirStatus = 2;
			break;
		case R.id.air_dry:
			claenStatus();
			dry.setBackgroundResource(R.color.new_livevedio_temp_blue);
			newAirStatus = 8;
			break;
		case R.id.air_fan:
			claenStatus();
			fan.setBackgroundResource(R.color.new_livevedio_temp_blue);
			newAirStatus = 6;
			break;
		case R.id.air_heat:
			claenStatus();
			heat.setBackgroundResource(R.color.new_livevedio_temp_blue);
			newAirStatus = 1;
			break;
		}
	}
	
	/**
	 * Registers this dialog for all twelve clickable views. It is called once from settingLayout,
	 * and onClick tells them apart by id.
	 */
	public void setListener(){
		dismissBtn.setOnClickListener(this);
		apply.setOnClickListener(this);
		auto.setOnClickListener(this);
		cool.setOnClickListener(this);
		dry.setOnClickListener(this);
		fan.setOnClickListener(this);
		heat.setOnClickListener(this);
		fan_high.setOnClickListener(this);
		fan_low.setOnClickListener(this);
		airOnOff.setOnClickListener(this);
		tempHigh.setOnClickListener(this);
		tempLow.setOnClickListener(this);
	}
	
	/**
	 * Makes the five mode buttons transparent; callers then highlight at most one, so a single
	 * mode appears selected.
	 */
	public void claenStatus(){
		auto.setBackgroundResource(R.color.transparent);
		cool.setBackgroundResource(R.color.transparent);
		dry.setBackgroundResource(R.color.transparent);
		fan.setBackgroundResource(R.color.transparent);
		heat.setBackgroundResource(R.color.transparent);
	}
	
	/**
	 * x is +1 or -1 from the fan buttons. The result is kept within 0 to 3, and the icon and
	 * newFanPower follow it.
	 */
	public void setFanPower(int x){
		oldFanPower = Math.max(0, Math.min(3, oldFanPower + x));
		switch(oldFanPower){
		case 0:
			airFanStatus.setImageResource(R.drawable.airc_fanmode_1);
			newFanPower = oldFanPower;
		break;
		case 1:
			airFanStatus.setImageResource(R.drawable.airc_fanmode_2);
			newFanPower = oldFanPower;
		break;
		case 2:
			airFanStatus.setImageResource(R.drawable.airc_fanmode_3);
			newFanPower = oldFanPower;
		break;
		case 3:
			airFanStatus.setImageResource(R.drawable.airc_fanmode_4);
			newFanPower = oldFanPower;
		break;
		}
	}
	
	/**
	 * Toggles the nine mode, fan and temperature controls but not on/off, apply or dismiss, so the
	 * unit can still be switched on and changes applied while disabled.
	 */
	public void setBtnEnabled(boolean enabled){
		auto.setEnabled(enabled);
		cool.setEnabled(enabled);
		dry.setEnabled(enabled);
		fan.setEnabled(enabled);
		heat.setEnabled(enabled);
		fan_high.setEnabled(enabled);
		fan_low.setEnabled(enabled);
		tempHigh.setEnabled(enabled);
		tempLow.setEnabled(enabled);
		
		// The int alpha 1 widens to 1.0f, which undoes the 0.5 set in the disabled branch.
		if (enabled){
			airNowTemp.setTextColor(Color.BLACK);
			airSetTemp.setTextColor(getContext().getResources().getColor(R.color.new_livevedio_temp_blue));
			tempHigh.getBackground().clearColorFilter();
			tempLow.getBackground().clearColorFilter();
			tempHigh.setAlpha(1);
			tempLow.setAlpha(1);
			airFanStatus.clearColorFilter();
			airFanStatus.setAlpha(1.0f);
			fan_high.getBackground().clearColorFilter();
			fan_low.getBackground().clearColorFilter();
			fan_high.setAlpha(1);
			fan_low.setAlpha(1);
		}else{
			// Greys the temperatures and multiplies a gray filter into the button backgrounds and
			// fan icon at half opacity, so the controls look inactive while off.
			airNowTemp.setTextColor(Color.GRAY);
			airSetTemp.setTextColor(Color.GRAY);
			tempHigh.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			tempLow.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			tempHigh.setAlpha(0.5f);
			tempLow.setAlpha(0.5f);
			airFanStatus.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			airFanStatus.setAlpha(0.5f);
			fan_high.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			fan_low.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			fan_high.setAlpha(0.5f);
			fan_low.setAlpha(0.5f);
			
		}

	}
}
