/*
 * Holds metadata for one playback recording: file name, time and length, owning camera, start and
 * end markers, date parts and list position. It is serializable with a fixed version id.
 */
package com.cydenex.utility;

import java.io.Serializable;

public class playbackData implements Serializable{
	private static final long serialVersionUID = 1;
    public String ID;
	
	public String file_name;
	public long file_date_time;
    public int file_len;
    public String camName;
    public String camId;
    public String p_start;
    public String p_end;
    public int month;
    public int day;
    public int year;
    public String date;
    
    public String file_name_for_play;
    public long total_time_len;
    public int isH264;
    public String save_sd_icon_path;
    public int position;
    public int startTime ;
    public int endTime;
    /**
     * Sets ids and markers to null and total length and the H264 flag to zero; other fields keep
     * Java defaults.
     */
    public playbackData() {
    	ID = null;
    	camName = null;
    	camId = null;
    	p_start = null;
    	p_end = null;
    	total_time_len = 0;
    	isH264 = 0;
    }
}
