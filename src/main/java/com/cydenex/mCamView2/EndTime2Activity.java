package com.cydenex.mCamView2;

/**
 * Picks the day daylight saving ends, as StartTime2Activity does for the start. The week goes back
 * under the empty key, which is where CitiesActivity reads the end week.
 */
public class EndTime2Activity extends StartTime2Activity {

	@Override
	int titleId() {
		return R.string.admin_date_endtime;
	}

	@Override
	String[] resultKeys() {
		return new String[] {"dstEndMon_v", "", "dstEndWDay_v"};
	}
}
