/*
 * Shows a room's sensor history as a line chart. onCreate takes the current history and the room's
 * latest readings from the ZwaveShareData singleton, and the camera data, room id and room name
 * from the intent. It then fills the reading buttons and draws the day chart. showRoomChart always
 * calls showXY first, which rebuilds the shared day and month value and label arrays from
 * historyRecordsData, then picks one array set by view, record type and temperature scale. Tapping
 * a sensor fetches new history through getHistoryRecord, whose callback replaces
 * historyRecordsData and redraws the day view; the day/month button toggles dayStatus and redraws
 * the other view.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.utility.CameraTask.GetZwaveHistoryRecordTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveHistoryRecordsData;
import com.cydenex.utility.ZwaveShareData;

import java.util.Arrays;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class RoomSensorChart extends Activity implements View.OnClickListener{

	/**
	 * Dialog id passed to onCreateDialog and showDialog when a sensor has no reading or its
	 * history fetch fails.
	 */
	private static final int NO_HISTORY_REOCRD_DATA = 9;
	
	ZwaveHistoryRecordsData historyRecordsData;
	
	LinearLayout roomChartContainer;
	ImageView temperature_image;
	ImageView humidity_image;
	ImageView illumination_image;
	ImageView w_image;
	Button temperature_bt;
	Button humidity_bt;
	Button illumination_bt;
	Button w_bt;
	ImageView temperature_btn;
	ImageView humidity_btn;
	ImageView illumination_btn;
	ImageView w_btn;
	Button dayMonthBtn;
	TextView sensorChartTextView;
	
	CameraData cd;
	CustomProgressDialog loadingDailog;
	
	private int mRoomId;
	private String mRoomName;
	/**
	 * Latest room readings as strings in value/unit pairs: indexes 0-1 temperature, 2-3 humidity,
	 * 4-5 luminance; the literal "null" marks a missing reading.
	 */
	private String[] roomSensorArray;
	
	private GraphicalView mChart;
	
	/**
	 * Sensor type being charted: 0 temperature, 1 humidity, 2 luminance, 3 power; it picks the
	 * label text and the branch taken in showXY and showRoomChart.
	 */
	int recordType = 0;
	
	String[] day_x_array = new String[24];	//存放day x轴数据
	String[] month_x_array = new String[7];//存放month x轴数据
	int[] day_y_array = new int[10];//存放day y轴数据
	int[] month_y_array = new int[10];//存放month y轴数据
	/**
	 * The f_ arrays hold Fahrenheit copies, used for temperature when the Celsius flag is not 1.
	 */
	int[] f_day_y_array = new int[10];//存放day y轴数据
	int[] f_month_y_array = new int[10];//存放month y轴数据
	
	
	
	Double[] data_day = new Double[24];//存放day 要显示的数据
	/**
	 * Month arrays hold up to 30 days of hourly values; showXY fills them by record index, so the
	 * history list must hold at most 720 entries.
	 */
	Double[] data_month = new Double[24 * 30];//存放month 要显示的数据
	Double[] f_data_day = new Double[24];//存放day 要显示的数据
	Double[] f_data_month = new Double[24 * 30];//存放month 要显示的数据
	
	/**
	 * True while the month view is shown; the day/month button flips it and a completed history
	 * fetch resets it to false.
	 */
	boolean dayStatus = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chart_layout);
		loadingDailog = CustomProgressDialog.createDialog(this);
		//接收所有传过来的数据
		Intent mIntent = getIntent();
		// The extras must carry CameraData, RoomID and RoomName, and ZwaveShareData must already
		// hold the history and sensor array before this activity starts.
		Bundle mBundle = mIntent.getExtras();
		historyRecordsData = ZwaveShareData.instance().getHistoryRecordData();
		roomSensorArray = ZwaveShareData.instance().getRoomSensorArray(); 
		cd = (CameraData) mBundle.getSerializable("CameraData");
		mRoomId = mBundle.getInt("RoomID");
		mRoomName = mBundle.getString("RoomName");
		recordType = historyRecordsData.recordDataType;
		// setSensorTextView posts its work, so it runs after onCreate returns, by which time
		// setSensorLayout has assigned sensorChartTextView.
		setSensorTextView();
		setChartLayout();
		setSensorLayout();
		setBackBtn();
	}

	private void setBackBtn() {
		Button backBtn = (Button) findViewById(R.id.other_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setChartLayout() {
		roomChartContainer = (LinearLayout) findViewById(R.id.chart_layout);
		temperature_image=(ImageView)findViewById(R.id.temperature_image);
		humidity_image=(ImageView)findViewById(R.id.humidity_image);
		illumination_image=(ImageView)findViewById(R.id.illumination_image);
		w_image=(ImageView)findViewById(R.id.w_image);
	

		TextView titleView=(TextView)findViewById(R.id.textView1);
		titleView.setText(mRoomName);
		titleView.setVisibility(View.VISIBLE);
		
		
		
		// The first chart is always the day view (0) for the record type of the shared history.
		showRoomChart(cd.temperature_scale_is_Celsius, 0,historyRecordsData.recordDataType);
		
	}
	
	public void setSensorLayout(){
		temperature_bt=(Button)findViewById(R.id.temperature_bt);
		humidity_bt=(Button)findViewById(R.id.humidity_bt);
		illumination_bt=(Button)findViewById(R.id.illumination_bt);
		w_bt=(Button)findViewById(R.id.w_bt);
		
		
		temperature_btn=(ImageView)findViewById(R.id.temperature_btn);
		humidity_btn=(ImageView)findViewById(R.id.humidity_btn);
		illumination_btn=(ImageView)findViewById(R.id.illumination_btn);
		w_btn=(ImageView)findViewById(R.id.w_btn);
		sensorChartTextView = (TextView) findViewById(R.id.room_temp_txt);
		setTemperatureLayout();
		setHumidityLayout();
		setLuminacenlayout();
		setDayMonthBtn();
	}
	//设置day与月份转换按钮
	private void setDayMonthBtn() {
		dayMonthBtn = (Button) findViewById(R.id.room_chart_day_or_hour_live);
		dayMonthBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click in day view (dayStatus false) draws the month view (1) and sets
				// dayStatus; a click in month view draws the day view and clears it.
				int dayOrMonth;
				if (dayStatus) {
					dayOrMonth = 0;//day
				} else {
					dayOrMonth = 1;//month
				}
				if (dayStatus) {
					showRoomChart(cd.temperature_scale_is_Celsius, dayOrMonth,recordType);					
					dayStatus = false;
				} else {
					showRoomChart(cd.temperature_scale_is_Celsius, dayOrMonth,recordType);					
					dayStatus = true;
				}
				onDayMonthStatusChange();
			}
		});

	}

	/**
	 * Relabels the toggle from dayStatus: the month string while the month view is shown, the day
	 * string otherwise; posted so it runs after the current handler returns.
	 */
	private void onDayMonthStatusChange() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				
				int dayOrMonth;
				if (dayStatus) {
					dayOrMonth = R.string.month;
				} else {
					dayOrMonth = R.string.soild_nas_day;
				}
				dayMonthBtn.setText(dayOrMonth);
			}
			
		});
	}
	public void setSensorTextView(){
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				
			// Values outside 0-3 leave the text unchanged.
			switch(recordType){
				case 0:
					sensorChartTextView.setText(R.string.zwave_device_temperature);
					break;
				case 1:
					sensorChartTextView.setText(R.string.zwave_device_humidity);
					break;
				case 2:
					sensorChartTextView.setText(R.string.zwave_device_luminance);
					break;
				case 3:
					sensorChartTextView.setText(R.string.zwave_device_power);
					break;	
			}
			}
		});
	
	}
	/**
	 * Shows the latest temperature in the user's scale: a Fahrenheit reading becomes Celsius when
	 * cd.temperature_scale_is_Celsius is 1, a Celsius reading becomes Fahrenheit when it is 0, and
	 * any other pairing is shown as is.
	 */
	public void setTemperatureLayout(){
		
		if(!roomSensorArray[0].equalsIgnoreCase("null")){
			String temperatureValue = roomSensorArray[0];
			String temperatureScale = roomSensorArray[1];
			
			// f -> c  
			if(temperatureScale.equals("°F") && cd.temperature_scale_is_Celsius == 1)
			{
				// Integer.parseInt accepts only whole numbers; a reading such as 21.5 throws
				// NumberFormatException. Example: 77 °F with flag 1 gives (77 - 32) * 5 / 9 = 25,
				// and the scale becomes °C, so the next block, which needs flag 0, cannot convert
				// it back.
				double temp_register = Integer.parseInt(temperatureValue);
				temperatureScale = "°C";
				temperatureValue = new Integer((int) ((temp_register - 32) * 5 / 9) ).toString();
			}

			//  c-> f
			if(temperatureScale.equals("°C") && cd.temperature_scale_is_Celsius == 0)
			{
				double temp_register = Integer.parseInt(temperatureValue);
				temperatureValue = new Integer((int) (temp_register * 9 / 5 + 32)).toString();
			}
			
			temperature_bt.setText(temperatureValue);
		}
	}
	public void setHumidityLayout(){
		
		// Humidity and luminance are shown as received, with no unit conversion.
		if(!roomSensorArray[2].equalsIgnoreCase("null")){
			String humidityValue = roomSensorArray[2];
			String humidityScale = roomSensorArray[3];
			humidity_bt.setText(humidityValue);
		}
	}
	public void setLuminacenlayout(){
		
		if(!roomSensorArray[4].equalsIgnoreCase("null")){
			String illuminationValue = roomSensorArray[4];
			String illuminationScale = roomSensorArray[5];
			illumination_bt.setText(illuminationValue);
		}
	}
	public void setPowerLayout(){
	}
	/**
	 * Rebuilds every value and label array from historyRecordsData, so each redraw starts from
	 * fresh arrays and not from values showRoomChart changed in place last time. Records go into
	 * the month arrays by index. Only indexes 696 to 719, the last 24 of 720 slots, also go into
	 * the day arrays, so the day view is filled only when the list reaches that length.
	 */
	public void showXY(int recordType) {
		
		//清空以前的数据
		day_x_array = new String[24];	//存放day x轴数据
		month_x_array = new String[7];//存放month x轴数据
		day_y_array = new int[10];//存放day y轴数据
		month_y_array = new int[10];//存放month y轴数据
		f_day_y_array = new int[10];//存放day y轴数据
		f_month_y_array = new int[10];//存放month y轴数据
		
		data_day = new Double[24];//存放day 要显示的数据
		data_month = new Double[24 * 30];//存放month 要显示的数据
		f_data_day = new Double[24];//存放day 要显示的数据
		f_data_month = new Double[24 * 30];//存放month 要显示的数据
		
		int dayPosition = 0;
		
		int dataLen = historyRecordsData.dataArrayList.size();
		switch(recordType){
			case 0:
				// Temperature is stored in both scales. For a °C source, data_ holds the raw value
				// and f_ its Fahrenheit form (20 gives 68). Any other scale string is treated as
				// Fahrenheit and converted back (68 gives (68 - 32) * 5 / 9 = 20).
				if(historyRecordsData.scaleString.equals("°C"))
				{
					for(int i = 0; i < dataLen; i++ )
					{
						f_data_month[i] = (double) (historyRecordsData.dataArrayList.get(i) * 9 / 5 + 32);
						data_month[i] = (double) historyRecordsData.dataArrayList.get(i);
						
						// 最后24个数据为day数据
						if( i > 24 * 30 - 25 )
						{
							f_data_day[dayPosition] = (double) (historyRecordsData.dataArrayList.get(i) * 9 / 5 + 32); 
							data_day[dayPosition] = (double) historyRecordsData.dataArrayList.get(i);
							dayPosition++;
						}
					}
				}
				else
				{
					for(int i = 0; i < dataLen; i++ )
					{
						f_data_month[i] = (double) historyRecordsData.dataArrayList.get(i);
						data_month[i] = (double) ((historyRecordsData.dataArrayList.get(i) - 32) * 5 / 9);
						
						if( i > 24 * 30 - 25 )
						{
							f_data_day[dayPosition] = (double) historyRecordsData.dataArrayList.get(i);
							data_day[dayPosition] = (double) ((historyRecordsData.dataArrayList.get(i) - 32) * 5 / 9);
							dayPosition++;
						}
					}
				}
				// The unit icon follows the user's preferred scale, not the source scale.
				if(1 == cd.temperature_scale_is_Celsius)
				{
					temperature_image.setImageResource(R.drawable.room_control_log_info_c);				
				}
				else
				{
					temperature_image.setImageResource(R.drawable.airc_f);
				}
				break;
			case 1://Humidity
				for(int i = 0; i < dataLen; i++ )
				{
					data_month[i] = (double) historyRecordsData.dataArrayList.get(i);
					
					if( i > 24 * 30 - 25 )
					{
						data_day[dayPosition] = (double) historyRecordsData.dataArrayList.get(i); 
						dayPosition++;
					}
				}
				break;
			case 2://Luminance
				for(int i = 0; i < dataLen; i++ )
				{
					data_month[i] = (double) historyRecordsData.dataArrayList.get(i);
					
					if( i > 24 * 30 - 25 )
					{
						data_day[dayPosition] = (double) historyRecordsData.dataArrayList.get(i); 
						dayPosition++;
					}
				}
				if(historyRecordsData.scaleString.equals("%"))
				{
					illumination_image.setImageResource(R.drawable.room_control_log_info_illumination);				
				}
				else
				{
					illumination_image.setImageResource(R.drawable.room_control_log_info_illumination);
				}
				
				
				break;
			case 3://Power
				for(int i = 0; i < dataLen; i++ )
				{
					data_month[i] = (double) historyRecordsData.dataArrayList.get(i);
					
					if( i > 24 * 30 - 25 )
					{
						data_day[dayPosition] = (double) historyRecordsData.dataArrayList.get(i); 
						dayPosition++;
					}
				}
				break;
		}
		
		
		
		// Day labels are 24 consecutive hours ending at nowTimeValue, filled from the last slot
		// backwards; a missing or unparsable value leaves now_time at 0.
		int dayLen = day_x_array.length;
		int now_time = 0;
		try
		{
			now_time = Integer.valueOf(historyRecordsData.nowTimeValue);
		}
		catch (NullPointerException e) {
			
		} 
		catch (NumberFormatException e) {
			
		}
		//x-axis
		for(int x=0; x< dayLen; x++)
		{
			// Trace with now_time 2: slots 23, 22 and 21 get 2, 1 and 0. now_time then reaches -1,
			// wraps to 23 and goes into slot 20, and so on down to slot 0.
			if( x == 0)
			{
				day_x_array[dayLen - 1] = String.valueOf(now_time);
			}
			else
			{
				if( now_time < 0)
				{
					now_time += 24;
				}
				day_x_array[dayLen - 1 - x] = String.valueOf(now_time);
			}
			
			now_time--;
		}

	}
	
	
	/**
	 * Draws one line chart into roomChartContainer. For temperature, scareType 1 selects the
	 * Celsius arrays. showDayOrMonth 0 selects the 24-point day view and any other value the
	 * 720-point month view. Points sit at x = 1..n so they line up with the custom x labels added
	 * at i + 1.
	 */
	private void showRoomChart(int scareType ,int showDayOrMonth, int recordType) {
		
		showXY(recordType);
		
		XYSeries sensorSeries = new XYSeries(getResources().getString(R.string.temperature));// 构建一系列类
		Double[] dataArray = null;
		// dataLen is the length of the chosen array (24 or 720), not the number of records
		// received.
		int dataLen = 0;
		int Y_all_count = 10;
		// The month view keeps these seven blank x labels; only the day view replaces them with
		// the hour labels of day_x_array.
		String[] dataXarray = new String[]{"", "", "", "", "", "", ""};
		int[] dataYarray = null;
		//显示day的画面
		if(showDayOrMonth == 0)
		{	
			switch(recordType){
				case 0:
					if(1 == scareType)
					{
						dataArray = data_day;
						dataXarray = day_x_array;
						dataYarray = day_y_array;
						dataLen = data_day.length;
					}
					else
					{
						dataArray = f_data_day;
						dataXarray = day_x_array;
						dataYarray = f_day_y_array;
						dataLen = f_data_day.length;
					}
					break;
				case 1://Humidity
				case 2://Luminance
				case 3://Power
					dataArray = data_day;
					dataXarray = day_x_array;
					dataYarray = day_y_array;
					dataLen = data_day.length;
					break;
			}
		}
		else//显示month
		{
			switch(recordType){
				case 0:
					if(1 == scareType)
					{
						dataArray = data_month;
						dataYarray = month_y_array;
						dataLen = data_month.length;
					}
					else
					{
						dataArray = f_data_month;
						dataYarray = f_month_y_array;
						dataLen = f_data_month.length;
					}
					break;
				case 1://Humidity
				case 2://Luminance
				case 3://Power
					dataArray = data_month;
					dataYarray = month_y_array;
					dataLen = data_month.length;
					break;
			}
			
		}
		
		

		//求y轴最大最小值 
		Double[] dataTempArray = new Double[dataArray.length];
		// Sorting a copy keeps the plotted order of dataArray, and the sorted ends give the
		// minimum and maximum.
		System.arraycopy(dataArray, 0, dataTempArray, 0, dataArray.length);
		Arrays.sort(dataTempArray);
		double yMinValue = dataTempArray[0];
		// The axis runs from 5 below the minimum to 15 above the maximum, except that a minimum of
		// exactly 0 pins the bottom at 0. With values 18..30 the range is 13 to 45 and yLabelStep
		// is 3.2.
		double MaxValue = dataTempArray[dataTempArray.length - 1] + 15;
		double MinValue = yMinValue - 5;
		if(0.0 == yMinValue)
		{
			MinValue = 0;
		}
		double yLabelStep = (MaxValue - MinValue) / Y_all_count;
		
		/*y - axis*/
		double oldValue = MaxValue;
		// Ten y labels step down from the top, each computed from the previous truncated label, so
		// truncation compounds: the range above gives 45, 41, 37, 33 … down to 9.
		for(int p = 0; p < Y_all_count; p++)
		{
			if(p == 0)
			{
				dataYarray[p] = (int) oldValue;
			}
			else
			{
				dataYarray[p] = (int) (oldValue - yLabelStep);
			}
			
			oldValue = dataYarray[p];
		}
		
		for (int i = 0; i < dataLen ;i++) {
			// Zero readings are drawn at MinValue, the bottom of the axis. This writes into the
			// shared array, which showXY replaces on the next draw.
			if(0.0 == dataArray[i])
			{
				dataArray[i] = MinValue;
			}
			
			sensorSeries.add(i + 1, dataArray[i]);
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(sensorSeries);

		// 为了使用数据集就必须要先构建一个类，这个类我们命名为：XYSeriesRenderer
		//用来渲染(Renderer)series数据节点和样式，如想显示点，点的形状和颜色、线的粗细和颜色
		XYSeriesRenderer sensorRenderer = new XYSeriesRenderer();

		XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		fill.setColor(Color.argb(30, 22, 255, 252));
		sensorRenderer.addFillOutsideLine(fill);
		sensorRenderer.setLineWidth(1);
		sensorRenderer.setColor(Color.WHITE);
		sensorRenderer.addFillOutsideLine(fill);
		
		// 然后，我们如果像渲染数据集一样需要设置渲染的样式的话，我们还需要把属性加到该类中
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setLabelsTextSize(14);// 设置四周的数字大小
		multiRenderer.setLegendHeight(20);
		// 设置背景颜色为透明
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		multiRenderer.setBackgroundColor(getResources().getColor(R.color.transparent));
		// 不允许两个方向的平移
		multiRenderer.setPanEnabled(false, false);

		// 不显示放大缩小的按钮
		multiRenderer.setZoomButtonsVisible(false);

		// y 轴显示的字体靠右
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYAxisMin(MinValue);
		multiRenderer.setYAxisMax(MaxValue);
		
		multiRenderer.setClickEnabled(true);

		//x-axis
		for(int i=0; i< dataXarray.length; i++)
		{
			multiRenderer.addXTextLabel(i + 1, String.valueOf(dataXarray[i]));
		}

		for(int j=0; j< Y_all_count; j++)
		{
			multiRenderer.addYTextLabel(dataYarray[j], String.valueOf(dataYarray[j]));
		}
		// Turning off automatic labels leaves only the text labels added above on both axes.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(0);

		multiRenderer.setFitLegend(true);

		multiRenderer.addSeriesRenderer(sensorRenderer);

		//清除已有的图表
		roomChartContainer.removeAllViews();

		// getLineChartView builds a new view from this dataset and renderer on every redraw; no
		// chart view is reused.
		mChart = ChartFactory.getLineChartView(this, dataset, multiRenderer);
		roomChartContainer.addView(mChart);
		return;
	}
	
	
	/**
	 * Builds the no-data dialog; its OK button only closes it. onClick and the error callback call
	 * this directly and so show a new dialog each time. The power branch goes through showDialog,
	 * which lets the activity keep and reuse one instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NO_HISTORY_REOCRD_DATA:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.no_data).setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	
	/**
	 * Handles taps on a sensor's layout, value button or icon, matched by view identity. A value
	 * text of "  -  " means no reading and brings up the no-data dialog. Otherwise the chart
	 * title, the single visible indicator and recordType switch to that sensor, and its history is
	 * fetched.
	 */
	@Override
	public void onClick(View view) {
		if(view==findViewById(R.id.temperature_layout) || view == findViewById(R.id.temperature_bt) || view == findViewById(R.id.temperature_image)){
			if(temperature_bt.getText().equals("  -  ")){
				onCreateDialog(NO_HISTORY_REOCRD_DATA).show();
			}else{
				sensorChartTextView.setText(getString(R.string.temperature));
				temperature_btn.setVisibility(View.VISIBLE);
				humidity_btn.setVisibility(View.INVISIBLE);
				illumination_btn.setVisibility(View.INVISIBLE);
				w_btn.setVisibility(View.INVISIBLE);
				recordType=0;
				getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.TEMPERATURE);
			}
		}else if(view==findViewById(R.id.humidity_layout) || view == findViewById(R.id.humidity_bt) || view == findViewById(R.id.humidity_image)){			
			if(humidity_bt.getText().equals("  -  ")){
				onCreateDialog(NO_HISTORY_REOCRD_DATA).show();
			}else{
				sensorChartTextView.setText(getString(R.string.zwave_device_humidity));
				temperature_btn.setVisibility(View.INVISIBLE);
				humidity_btn.setVisibility(View.VISIBLE);
				illumination_btn.setVisibility(View.INVISIBLE);
				w_btn.setVisibility(View.INVISIBLE);
				recordType = 1;
				getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.HUMIDITY);
			}
		}else if(view==findViewById(R.id.illumination_layout) || view == findViewById(R.id.illumination_bt) || view == findViewById(R.id.illumination_image)){
			if(illumination_bt.getText().equals("  -  ")){
				onCreateDialog(NO_HISTORY_REOCRD_DATA).show();
			}else{
				
				sensorChartTextView.setText(getString(R.string.zwave_device_luminance));
				temperature_btn.setVisibility(View.INVISIBLE);
				humidity_btn.setVisibility(View.INVISIBLE);
				illumination_btn.setVisibility(View.VISIBLE);
				w_btn.setVisibility(View.INVISIBLE);
				recordType = 2;
				getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.LUMINANCE);
			}
		}else if(view==findViewById(R.id.w_layout) || view == findViewById(R.id.w_bt) || view == findViewById(R.id.w_image)){
			if(w_bt.getText().equals("  -  ")){
				showDialog(NO_HISTORY_REOCRD_DATA);
				
			}else{
				sensorChartTextView.setText(getString(R.string.zwave_device_power));
				temperature_btn.setVisibility(View.INVISIBLE);
				humidity_btn.setVisibility(View.INVISIBLE);
				illumination_btn.setVisibility(View.INVISIBLE);
				w_btn.setVisibility(View.VISIBLE);
				recordType = 3;
				getHistoryRecord(GetZwaveHistoryRecordTask.SensorType.POWER);
			}
		}

	}
	/**
	 * 获取历史记录
	 * @param sensorType
	 */
	private void getHistoryRecord(GetZwaveHistoryRecordTask.SensorType sensorType){
		// The progress dialog stays up until the task calls back with either result.
		loadingDailog.show();
		GetZwaveHistoryRecordTask recordTask = new GetZwaveHistoryRecordTask(sensorType, mRoomId,new GetZwaveHistoryRecordTask.Callback(){

			@Override
			public void onComplete(ZwaveHistoryRecordsData recordsData) {
				
				loadingDailog.dismiss();
				// The new history replaces the shared copy, and the chart is redrawn in day view
				// using the record type the response reports, not recordType; dayStatus and the
				// toggle label are reset to match.
				historyRecordsData = recordsData;
				//更新图表
				showRoomChart(cd.temperature_scale_is_Celsius, 0, historyRecordsData.recordDataType);
				dayStatus = false;
				onDayMonthStatusChange();
			}

			@Override
			public void onError(int failReason) {

				loadingDailog.dismiss();
				onCreateDialog(NO_HISTORY_REOCRD_DATA).show();		


			}});
		recordTask.execute(new CameraData[] { cd });
	}

}
