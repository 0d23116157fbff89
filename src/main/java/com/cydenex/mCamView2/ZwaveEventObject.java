/*
 * Packs the public event fields, which callers set beforehand, into a fixed 32-slot Character
 * array that getEventArray builds fresh on each call. Slots 0–1 take node_id and compare, slots
 * 4–6 take cmdLen, cmd_class and cmd, and parameter bytes start at slot 7; slots 2–3 and any slot
 * not written stay null.
 */
package com.cydenex.mCamView2;

import java.io.Serializable;

public class ZwaveEventObject implements Serializable{
	public int node_id ;
	public int compare;
	public int cmdLen;
	public int cmd_class;
	public int cmd;
	public byte  parameters[];
	public String parse_str;
	public String sensor_compare_string;
	public int input_value;
	public int is_Celsius=0;
	
	
	public Character[] getEventArray ( int isSupportNotify)
	{
		
		Character []event = new Character[32]; 
		event[0] = (char)this.node_id;
		event[1] = (char) this.compare;
		event[4] = (char) this.cmdLen;
		event[5] = (char) this.cmd_class;
		event[6] = (char) this.cmd;
		int i = 0;
		
		if(1 == isSupportNotify){
			//ALARM Report CMD
			if(113 == this.cmd_class){
				
				int a = 7;
				for ( i = 0; i < cmdLen-2; i++)
				{
					event[a++]= (char) parameters[i];
				}
				
				event[10] = (char)0xFF;  // sensor notify not supported
				
				//Translate Notify Alarm Type to Alarm Type
				switch(event[11])
				{
				case (char) 0x1:
					event[11] =0x01;
					break;
				case (char)0x2:
					event[11] =0x02;
					break;
				case (char) 0x3:
					event[11] =0x03;
					break;
				case (char)0x4:
					event[11] =0x04;
					break;
				case (char)0x5:
					event [7] = (char) 0x5;
					event[11] =0x05;
					event[12] =0x2;
					break;
				case (char)0x6:
					event [7] = (char)0x6;
					event[11] =0x06;
					event[12] =0x16;//22 Door jammed
					break;
				case (char)0x7:
					event [7] = (char) 0x7;
					event[11] =0x07;
					
					// The null check keeps an absent slot 12 from being unboxed; a copied 2 or 3
					// becomes 3, and anything else becomes 8.
					if ((event[12] != null) && ((event[12] == 2) || (event[12] == 3)))
						event[12] =0x03;   
					else
						event[12] =0x08;  //Force Open Door
					
					break;
				}
			}
			
			else
			{
				// For any other class the header is rewritten to length 9, class 0x71, command 5,
				// and no parameters are copied, so slots 11–12 are set only by a matching case
				// below.
				event[4] = (char)9;
				event[5] = (char) 0x71;
				event[6] = 0x05;
				event[7] = 0x0;   //status 
				event[8] = 0x0;  
				event[9] = 0x0;
				event[10] = (char) 0xFF;//not supported
				
				//Translate Notify Alarm Type to Alarm Type
				switch(parameters[1])
				{
				case (char) 0x2:
					event[11] =0x01;
					break;
				case (char)0x3:
					event[11] =0x02;
					break;
				case (char) 0x4:
					event[11] =0x03;
					break;
				case (char)0x5:
					event[11] =0x04;
					break;
				case (char)0x6:
					event [11] = (char) 0x05;
					event [12] = 0x2;//opened
					break;
				case (char)0xa:
					event [11] = (char)0x06;
					event [12] = 0x16;//Door jammed
					break;
				case (char)0x8:
					event [11] = (char)0x7;
					event [12] = (char)0x03;
					break;
				case (char)0xc:
					event [11] = (char)0x07;
					event [12] = (char)0x08;
					break;
				}
			}
			
		}
	
		else
		{
			int a = 7;
			
			for ( i = 0; i < cmdLen-2; i++)
			{
				event[a++]= (char) parameters[i];
			}
			
			if(113 == cmd_class)
			{
				event[10] = (char)0xFF;//not supported
			
				//Translate Notify Alarm Type to Alarm Type
				switch(event[11])
				{
				// In this path each matched case also writes the alarm type into slot 7.
				case (char) 0x1:
					event[7] =0x01;
					event[11] =0x01;
					break;
				case (char)0x2:
					event[7] =0x02;
					event[11] =0x02;
					break;
				case (char) 0x3:
					event[7] =0x03;
					event[11] =0x03;
					break;
				case (char)0x4:
					event[7] =0x04;
					event[11] =0x04;
					break;
				case (char)0x5:
					event [7] = (char) 0x5;
					event[11] =0x05;
					event[12] =0x2;
					
					break;
				case (char)0x6:
					event [7] = (char)0x6;
					event[11] =0x06;
					event[12] =0x16;//22 Door jammed
					
					break;
				case (char)0x7:
					event [7] = (char) 0x7;
					event[11] =0x07;
					break;
				}
			}
		}
		
		return event;
	}
}
