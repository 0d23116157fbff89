/*
 * Decodes the schedule and alarm settings reply (message type 0x79) and keeps the decoded schedule
 * events in a static list shared by all instances. Parse checks magic bytes, version and type,
 * then walks one-byte-type, one-byte-length entries. Numeric tags fill alarm fields and email tags
 * fill strings. Schedule tags carry NUL-terminated, dash-separated text that is split into
 * schedule_event objects. Every Parse call replaces the list with a new one, and add_schedule
 * appends to that same list, so Parse must run before add_schedule.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

public class OtherSettingsscheduleingData implements Serializable {
	private static final long serialVersionUID = 1L;

	final static String _TAG = "SettingsscheduleingData";

	public int schedulecount;
	public byte modelId;			
	public int do_alarm;	
	public int sd_recording;	
	public int montion_trigger_type;
	public String email1;
	public String email2;
	public String email3;
	public int temp_alarm;
	public String schedule_events;
	public String schedule_event_t;
	public int nas_cloud_alarm;
	public int speaker_alarm;
	public String ss;

	/**
	 * Static, so all instances share it; it is null until Parse first runs and is replaced on
	 * every Parse call.
	 */
	public static List<schedule_event> schedule_list;
	/**
	 * Holds the event most recently created by add_schedule.
	 */
	static schedule_event add_s;
	/**
	 * One schedule entry. Times are the numeric values taken from the reply text, and
	 * schedule_name is filled only by 0xf5 entries or add_schedule.
	 */
	public static class schedule_event{
			public int action;
			public int schedule_status;
			public int method;
			public int weekday_flag;
			public long startTime;
			public long endTime;
			public String schedule_name="";

		}	
	
	
	public OtherSettingsscheduleingData() {		
		
		schedulecount = 0;
	}
	
	public int GetInt(byte[] buf, int offset) {
		return ((buf[offset+0] & 0xFF) << 24) | ((buf[offset+1] & 0xFF) << 16) | ((buf[offset+2] & 0xFF) << 8) | (buf[offset+3] & 0xFF);
	}
	
	public int Get6Int(byte[] buf, int offset) {
		return (buf[offset+0] << 40) | (buf[offset+1] << 32) | (buf[offset+2] << 24) | (buf[offset+3] << 16) | (buf[offset+4] << 8) | buf[offset+5];
	}

	
	public int Parse(byte[] buf) {
		int  parsingOffset = 0;
		int ret = 0;
		
		// Created before the header checks, so a rejected reply still leaves an empty list.
		schedule_list = new LinkedList<schedule_event>();
		if (buf.length < 6) {
			Log.e(_TAG, String.format("message length %d too short", buf.length));
			ret = -1;
		}
		else if (buf[parsingOffset++] != (byte)0xab || buf[parsingOffset++] != (byte)0xcd) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", buf[0], buf[1]));
			ret = -1; // Wrong magic id
		}
		else if (1 != buf[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", buf[4]));

			ret = -2; // Unsupported format version
		}
		else if ((0x79 & 0xFF) != (toUnsigned(buf[5]))) {
        	Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SCHEDULE_EVENTS_INFO_REP(%d)", buf[5], 0x79));
            ret = -3; // Wrong message type
        }	
		else {		
			int datalen = (Utility.toUnsigned(buf[2]) << 8) + Utility.toUnsigned(buf[3]);
			datalen = Math.min(datalen, buf.length);
			int tmpInt = 0;
			
			// Entries begin after the six-byte header; the loop below logs each payload byte up to
			// the clamped length.
			parsingOffset = 6;	
			
			// debug
			for (int i = parsingOffset; i < datalen; i++) {
				Log.i(_TAG, String.format("pkt[%d] = 0x%x", i, buf[i]));				
			}
			
			while (parsingOffset + 1 < datalen) {
				tmpInt = parsingOffset;
				Log.d(_TAG, String.format("Type = 0x%x, Len = %d", buf[tmpInt], buf[tmpInt + 1]));
				switch (buf[tmpInt]) {						
					case (byte)0x95: //sd_recording
					    if (hasBytes(buf, tmpInt + 2, 4))
					        sd_recording = GetInt(buf, tmpInt + 2);
					    break;
					    
					case (byte)0x9a: // schedule event
					{
					    int loop_ctrl=0;
					    
					    // A string value starts after the type and length bytes and runs to a zero
					    // byte or the buffer end; the length byte is ignored.
					    tmpInt = parsingOffset + 2;
					    int charOffset = tmpInt;
					    schedule_event s=new schedule_event();
					    schedule_events="";
						while (charOffset < buf.length && buf[charOffset]!=0) {
							if (loop_ctrl==0) {
								try{ schedule_events=String.format("%c",buf[charOffset]);}
								catch(Exception e){schedule_events="";}
							}
							else {						
								schedule_events=schedule_events+(char)buf[charOffset];
							}
							loop_ctrl++;	
							charOffset=tmpInt+loop_ctrl;
						}
						String get_schedule_event=schedule_events;
						Log.i(_TAG,"get_schedule_event = "+get_schedule_event);
						// Expects action-method-weekday-start-end, so "8-1-127-0-100" gives action
						// 8, method 1, weekday_flag 127, startTime 0 and endTime 100. A
						// non-numeric part makes Integer.parseInt throw out of Parse.
						String[] s1=get_schedule_event.split("-");
						for(int i=0;i<s1.length && 5<=s1.length;i++) {
							
							s.action=Integer.parseInt(s1[0]);
							s.method=Integer.parseInt(s1[1]);
							s.weekday_flag=Integer.parseInt(s1[2]);
							s.startTime=Integer.parseInt(s1[3]);
							s.endTime=Integer.parseInt(s1[4]);
						
						}	
						// The event is added even when the text had fewer than five parts, and its
						// fields then stay zero.
						schedule_list.add(s);
					    // Skips the two header bytes, the characters and the terminating zero;
					    // continue bypasses the length-based step at the end of the loop.
					    parsingOffset += loop_ctrl+2+1;	
					
					    continue;
					}
					
					
					case (byte)0xf5: // schedule event with status and name
					{
					    int loop_ctrl=0;
					    tmpInt = parsingOffset + 2;
					    int charOffset = tmpInt;
					    schedule_event ss=new schedule_event();
						while (charOffset < buf.length && buf[charOffset]!=0) {
						if (loop_ctrl==0) {
							try{ schedule_events=String.format("%c",buf[charOffset]);}
							catch(Exception e){schedule_events="";}
						}
						else {						
							schedule_events=schedule_events+(char)buf[charOffset];
						}
						loop_ctrl++;	
						charOffset=tmpInt+loop_ctrl;
						}
					
						int copyOffset=tmpInt;
						byte[] jptest=new byte[loop_ctrl];
						for (int i=0;i<jptest.length;i++){
							jptest[i]=buf[copyOffset];
							copyOffset++;
						}
					
						// The same bytes are decoded as UTF-8 here, so multi-byte characters in a
						// name survive, unlike in the per-byte string built above.
						String get_schedule_event_2=new String(jptest,StandardCharsets.UTF_8);
						Log.i(_TAG,"get_schedule_event_2 = "+get_schedule_event_2);
						// Expects action-status-method-weekday-start-end-name; the numeric fields
						// are set only when there are at least six parts.
						String[] s2=get_schedule_event_2.split("-");
	
							
							if (6<= s2.length)
							{
								ss.action=Integer.parseInt(s2[0]);
								ss.schedule_status=Integer.parseInt(s2[1]);
								ss.method=Integer.parseInt(s2[2]);
								ss.weekday_flag=Integer.parseInt(s2[3]);
								ss.startTime=Integer.parseInt(s2[4]);
								ss.endTime=Integer.parseInt(s2[5]);
							}
					        // the name may itself contain '-', so rejoin the remaining parts
					        if (7<= s2.length)
					        {
					        	
					        	// Parts from index 6 on are joined back with '-', so
					        	// "8-0-8-0-10-20-Front-door" gives the name "Front-door".
					        	int id=7;
					        	ss.schedule_name=s2[6];
					        	while(s2.length > id) 
					        	{
					        		
					        		ss.schedule_name=ss.schedule_name+"-"; 
					        		ss.schedule_name=ss.schedule_name+s2[id];
					        		id++;
					        	}	
					        }
		
						schedule_list.add(ss);
					    parsingOffset += loop_ctrl+2+1;	
					
					    continue;
					}
					
					
					case (byte)0x6c: // montion_trigger_type
					    if (hasBytes(buf, tmpInt + 2, 4))
					        montion_trigger_type = GetInt(buf, tmpInt + 2);
					    break;
					    
					case (byte)0x88:
					{
					    int loop_ctrl=0;
					    tmpInt = parsingOffset + 2;
					    int charOffset = tmpInt;
					    
						// If the first byte is zero the loop never runs; email1 keeps its earlier
						// value, but the offset still advances by three.
						while (charOffset < buf.length && buf[charOffset]!=0) {
							if (loop_ctrl==0) {
								try{ email1=String.format("%c",buf[charOffset]);
								}
								catch(Exception e){email1="";}
							}
							else {						
								email1=email1+(char)buf[charOffset];
							}
							loop_ctrl++;	
							charOffset=tmpInt+loop_ctrl;
							 Log.d(_TAG, String.format("network type = %s", email1));
						}
						
					    parsingOffset += loop_ctrl+2+1;
				
					    continue;
					}
					
					case (byte)0x89:
					{
					    int loop_ctrl=0;				  
					    tmpInt = parsingOffset + 2;
					    int charOffset = tmpInt;
					    
						while (charOffset < buf.length && buf[charOffset]!=0) {
							if (loop_ctrl==0) {
								try{ email2=String.format("%c",buf[charOffset]);}
								catch(Exception e){email2="";}
							}
							else {						
								email2=email2+(char)buf[charOffset];
							}
							loop_ctrl++;	
							charOffset=tmpInt+loop_ctrl;
							 Log.d(_TAG, String.format("network type = %s", email2));
						}
					    parsingOffset += loop_ctrl+2+1;
				
					    continue;
					}
					
					case (byte)0x8a:
					{
					    int loop_ctrl=0;
	
					    tmpInt = parsingOffset + 2;
					    int charOffset = tmpInt;
							while (charOffset < buf.length && buf[charOffset]!=0) {
								if (loop_ctrl==0) {
									try{ email3=String.format("%c",buf[charOffset]);}
									catch(Exception e){email3="";}
								}
								else {						
									email3=email3+(char)buf[charOffset];
								}
								loop_ctrl++;	
								charOffset=tmpInt+loop_ctrl;
								 Log.d(_TAG, String.format("network type = %s", email3));
							}
					    parsingOffset += loop_ctrl+2+1;
				
					    continue;
					}
					case (byte)0xe6: //nas_cloud_alarm 
					    if (hasBytes(buf, tmpInt + 2, 4))
					        nas_cloud_alarm = GetInt(buf, tmpInt + 2);
						Log.d(_TAG, "nas_cloud_alarm = " + nas_cloud_alarm);
					    break;
					    
					case (byte)0xb5: //Speaker_alarm 
					    if (hasBytes(buf, tmpInt + 2, 4))
					        speaker_alarm = GetInt(buf, tmpInt + 2);
						Log.d(_TAG, "speaker_alarm = " + speaker_alarm);
					    break;
					    
					case (byte)0x93: //do_alarm
					    if (hasBytes(buf, tmpInt + 2, 4))
					        do_alarm = GetInt(buf, tmpInt + 2);
					    break;	

					// The model id is a single raw byte.
					case (byte)0x28:
						if (hasBytes(buf, tmpInt + 2, 1))
							modelId = buf[tmpInt + 2];
					    break;
					default:
					    break;
				}
				
				// Only fixed-size and unknown entries reach this step; the string cases continue
				// before it.
				tmpInt = parsingOffset;
				parsingOffset = tmpInt + 2 + Utility.toUnsigned(buf[tmpInt + 1]);				
			}
			// Counts every event gathered in this parse, including ones whose text failed the
			// part-count check.
			schedulecount=schedule_list.size();		
			Log.d(_TAG, "Parse done!");
		} //end of else

		return ret;
	}
	
	//convert the negative number into a positive
	 int toUnsigned(byte b) {
		 int value=0x80 & b;
		 value+=((byte)0x7f&b);
		 return value;
	 }	
	 private static boolean hasBytes(byte[] buf, int offset, int count) {
		 return offset >= 0 && count >= 0 && offset + count <= buf.length;
	 }
	 public static void add_schedule(int support_schedule_v2,String schedule_name) {
			add_s=new schedule_event();
			add_s.action=0x08;
			add_s.schedule_status =0x00;
			// Version-2 schedules use method 0x08 and carry the name; otherwise the method is 0x01
			// and the name stays empty.
			if (1==support_schedule_v2) {
				add_s.method=0x08;
				add_s.schedule_name=schedule_name;
			}else {
				add_s.method=0x01;
			}
			add_s.weekday_flag=0;
			// Fixed default start and end values for a newly added event.
			add_s.startTime=1201824000;
			add_s.endTime=1201910399;
			// Throws a NullPointerException if Parse has not yet created the list.
			schedule_list.add(add_s);
	 }
}
