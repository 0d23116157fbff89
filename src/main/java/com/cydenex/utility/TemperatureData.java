/*
 * Decodes a temperature-records reply into Celsius and Fahrenheit series, with highs and lows for
 * 720 samples and for their last 24. Parse checks the header and finds the 0xe4 entry. It takes
 * the entry's timestamp to fix the current hour and copies the samples, skipping the -127 marker.
 * It then sorts copies of the filled prefixes to read minimum and maximum. Parse does not reset
 * the counters, so parsing again on the same instance keeps lowering the null counts and raising
 * failed.
 */
package com.cydenex.utility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class TemperatureData implements Serializable {
	static final String _TAG = "mCamView-TemperatureData";
	private static final long serialVersionUID = 1L;
	public int[] c_temp_value_array = new int[720];
	public int[] c_temp_day_value_array = new int[24];

    public int[] f_temp_value_array = new int[720];
    public int[] f_temp_day_value_array = new int[24];

    public int c_month_high_temp;
    public int c_month_low_temp;
    public int c_day_high_temp;
    public int c_day_low_temp;

    public int f_month_high_temp;
    public int f_month_low_temp;
    public int f_day_high_temp;
    public int f_day_low_temp;

    int[] c_temp_month_sort = new int[720];
    int[] c_temp_day_sort = new int[24];

    int[] f_temp_month_sort = new int[720];
    int[] f_temp_day_sort = new int[24];

    public long system_epoch_time;
    public long now_epoch_time;
    public long camera_epoch_time;
    long middle_epoco_time;
    public String now_time_v;
    public byte[] now_time = new byte[4];

    /**
     * Start at the sample counts and drop by one per -127 sample, so after one Parse they hold how
     * many samples were present.
     */
    public int day_v_null = 24;
    public int mom_v_null = 720;
    /**
     * Counts samples equal to 0; such samples are still stored and take part in the highs and
     * lows.
     */
    public int failed = 0;

	/**
	 * Big-endian read with each byte masked, e.g. 00 00 01 2C gives 300.
	 */
	public int GetInt(byte[] pkt, int idxPath) {
		return ((pkt[idxPath+0]&0xFF)<<24) | ((pkt[idxPath+1]&0xFF)<<16) | ((pkt[idxPath+2]&0xFF)<<8) | ((pkt[idxPath+3]&0xFF)<<0);
	}
	
	public int Get6Int(byte[] pkt, int idxPath) {
		return (pkt[idxPath+0]<<40) | (pkt[idxPath+1]<<32) | (pkt[idxPath+2]<<24) | (pkt[idxPath+3]<<16) | (pkt[idxPath+4]<<8) | (pkt[idxPath+5]<<0);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int Parse(byte[] pkt) {
		if (pkt == null || pkt.length < 6) {
			Log.e(_TAG, "message too short");
			return -1;
		}
		if (pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD) {
			if (1 !=pkt[4]) {
				Log.e(_TAG, (String.format("message format version %d incorrect", pkt[4])));
				return -2;
			}
			else if (159 != Utility.toUnsigned(pkt[5])) {
				Log.e(_TAG, (String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 159)));
				return -3;
			}
			int idxPath=2;
			int len=Utility.toUnsigned(pkt[idxPath+0])*256+Utility.toUnsigned(pkt[idxPath+1]);
			idxPath+=4;
            int temp_value = 0;
            int temp_value_day = 0;
            Log.i(_TAG, "temp len "+len);
            if(len > 720) {
                parse:
                while (idxPath < len) {
                if (idxPath + 2 > pkt.length)
                    break;
				int tlvlen = Utility.toUnsigned(pkt[idxPath + 1]);
				switch (pkt[idxPath + 0]) {
				     //record temperature
                    case (byte) 0xe4:
                        // Needs the 2-byte entry header, a 4-byte timestamp and 720 samples. If
                        // the array is shorter, the walk stops and the high/low step runs on
                        // whatever was filled.
                        if (idxPath + 6 + 720 > pkt.length)
                            break parse;
                        system_epoch_time = System.currentTimeMillis()/1000;
                        for (int k = 0; k < 4; k++) {
                            now_time[k] = pkt[idxPath + 2 + k];
                        }
                        camera_epoch_time = byteArrayToInt(now_time);
                        middle_epoco_time = system_epoch_time - camera_epoch_time;
                        // The camera time is used only when it lies within 31556926 seconds of the
                        // phone clock, in either direction; otherwise the phone time is used.
                        if(middle_epoco_time <= 31556926 && middle_epoco_time >= -31556926 )
                            now_epoch_time = camera_epoch_time;
                        else
                            now_epoch_time = system_epoch_time;
                        Log.i(_TAG, String.format("system_epoch_time = %d ,camera_epoch_time = %d", system_epoch_time,camera_epoch_time));

                        now_time_v = spilt_hour(now_epoch_time);
                        Log.i(_TAG, String.format("now_time_v = %s", now_time_v));
 						int idxPkt = idxPath + 6;
 						for (int i = 0; i <720; i++) {
                            /*failed temp*/
                            if(pkt[idxPkt + i] == 0)
                                failed += 1;
                            /*real temp value*/
                            if(-127 == pkt[idxPkt + i])
                                mom_v_null -= 1;
                            else if (temp_value < c_temp_value_array.length) {
                                c_temp_value_array[temp_value]=pkt[idxPkt + i];
                                // Integer conversion that truncates toward zero, e.g. 25 gives
                                // 225/5+32 = 77 and -3 gives -27/5+32 = 27.
                                f_temp_value_array[temp_value]= (pkt[idxPkt + i]*9)/5+32;
                                temp_value += 1;
                            }
                            /*real now_time temp*/
                            if(i > 695){
                                if(-127 == pkt[idxPkt + i])
                                    day_v_null -= 1;
                                else if (temp_value_day < c_temp_day_value_array.length) {
                                    c_temp_day_value_array[temp_value_day]=pkt[idxPkt + i];
                                    f_temp_day_value_array[temp_value_day]=(pkt[idxPkt + i]*9)/5+32;
                                    temp_value_day += 1;
                                }
                            }
     						Log.i(_TAG, String.format("tempvalue_array[%d] =  %d",i, pkt[idxPkt + i]));
						}
						break;
					default:
						// not implemented
						break;
					}
					idxPath += 2 + tlvlen;
				}
            // Only the filled prefix is sorted. Math.max keeps one element when every sample was
            // -127, and the highs and lows then come from slot 0 of the value array.
            c_temp_month_sort = Arrays.copyOf(c_temp_value_array, Math.max(temp_value, 1));
            c_temp_day_sort = Arrays.copyOf(c_temp_day_value_array, Math.max(temp_value_day, 1));
            f_temp_month_sort = Arrays.copyOf(f_temp_value_array, Math.max(temp_value, 1));
            f_temp_day_sort = Arrays.copyOf(f_temp_day_value_array, Math.max(temp_value_day, 1));
            Arrays.sort(c_temp_month_sort);
            Arrays.sort(c_temp_day_sort);
            Arrays.sort(f_temp_month_sort);
            Arrays.sort(f_temp_day_sort);

            // After sorting, the first element is the minimum and the last the maximum, e.g. 21,
            // 18, 25 give low 18 and high 25.
            c_month_low_temp = c_temp_month_sort[0];
            c_month_high_temp = c_temp_month_sort[c_temp_month_sort.length - 1];
            c_day_low_temp =c_temp_day_sort[0];
            c_day_high_temp = c_temp_day_sort[c_temp_day_sort.length - 1];

            f_month_low_temp = f_temp_month_sort[0];
            f_month_high_temp = f_temp_month_sort[f_temp_month_sort.length - 1];
            f_day_low_temp = f_temp_day_sort[0];
            f_day_high_temp = f_temp_day_sort[f_temp_day_sort.length - 1];
            Log.i(_TAG, String.format("ccc month_high_temp = %d, month_low_temp =  %d, day_high_temp = %d, day_low_temp =  %d",c_month_high_temp, c_month_low_temp,c_day_high_temp,c_day_low_temp));
            Log.i(_TAG, String.format("fff month_high_temp = %d, month_low_temp =  %d, day_high_temp = %d, day_low_temp =  %d",f_month_high_temp, f_month_low_temp,f_day_high_temp,f_day_low_temp));
            Log.d(_TAG, "Parse done!");
				return 0;
            }return -3;
		}
		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
		return -1;
	}

    /**
     * Multiplies epoch seconds to milliseconds and formats the two-digit hour in the default time
     * zone, e.g. 07:45 local gives "07".
     */
    public static String spilt_hour(long time) {
        SimpleDateFormat datePattern = new SimpleDateFormat("HH");
        datePattern.setTimeZone(TimeZone.getDefault());
        return datePattern.format(new Date(time*1000)) + "";
    }

    /**
     * Reads the first four bytes of b, which must hold at least four, e.g. 2C 01 00 00 gives 300.
     */
    public static int byteArrayToInt(byte[] b)
    {    ByteBuffer bb = ByteBuffer.wrap(b);
        // assuming the bytes are little-endian to start with.
        bb.order(java.nio.ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

	/**
	 * Returns the byte as 0..255, e.g. -1 gives 255.
	 */
	int toUnsigned(byte data) {
		return (data&0x80)+(data&0x7f);
	}


}
