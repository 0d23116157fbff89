/*
 * Parses a history report frame into a list of sensor values plus the metadata a chart needs. The
 * constructor stores the frame and at once runs parseData. parseData finds the 0xE8 report byte,
 * reads the room, type, scale, value width, version, camera time and record size, then decodes the
 * values. The type byte sets one of four flags and recordDataType, and those flags choose
 * scaleString. While values are read, the first positive value seeds yMaxValue and yMinValue, and
 * later values widen them; spilt_hour turns the chosen reference time into an hour label.
 */
package com.cydenex.utility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/*
History Report
----------------------------------------------------------------------------------
E8 <len> <...> <Type> <OP>:History Report <info> <value>

<info>
Room id
Type = 0x11:Temperature
       0x22:Humidity
       0x33:Luminance
       0x44:Power
Scale
        Temperature:
        0: Celsius
        1: Fahrenheit
        Luminance:
        0: Percentage value
        1: Lux
Sp_size: byte size of one value  1byte=1 2byte=2 4byte=4
version
camera_time (4 bytes)
record_size (4 bytes): data size

<value>
UINT8, UINT16, and UINT32 depending on sp_size field value
*/

public class ZwaveHistoryRecordsData implements Serializable
{
    public int					roomID = 0;
    public int                  scale = 0;
    public int					version = 0;
    public String               scaleString = "";

    /**
     * Reference time in epoch seconds: the camera's clock when it is within about a year of the
     * device clock, otherwise the device clock.
     */
    public long 				now_epoch_time;
    public long 				system_epoch_time;
    public long					camera_epoch_time;
    public String               nowTimeValue;

    /**
     * Decoded values in frame order; zeros and values that come before the first positive one are
     * kept here too.
     */
    public ArrayList<Integer>   dataArrayList = new ArrayList();

    //data
    public boolean          isTemperature;
    public boolean          isHumidity;
    public boolean          isLuminance;
    public boolean          isPower;
    boolean 				isDebug = true;
    /**
     * Bytes per value, taken from sp_size; values are read only when it is 1, 2 or 4.
     */
    int						dataSpiltSize = 0;
    /**
     * Length of the value area in bytes, not a count of values; the read loop steps through it by
     * dataSpiltSize.
     */
    int		 				recordSize = 0;

    //for chart use
    public int              recordDataType = -1;
    /**
     * Set once the first positive value arrives; until then yMaxValue and yMinValue stay 0.
     */
    boolean                 haveFirstData = false;
    double                  yMaxValue = 0;
    double                  yMinValue = 0;

    byte[] dataArray;

    public ZwaveHistoryRecordsData(byte[] data)
    {
        // The frame must be non-null, because parseData reads its length at once.
        dataArray = data;
        parseData();
    }

    public void parseData()
    {
        int index = 0;
        int dataLength = dataArray.length;

        //==========
        //get the start index for parse report
        //====================================
        for (int i = 6; i < dataLength; i++)
        {
            if (0xe8 == Utility.toUnsigned(dataArray[i]))
            {
                index = i+3;
                break;
            }
        }
        // Together with the +3 above, the room ID sits six bytes after the 0xE8 byte; e.g. 0xE8 at
        // offset 10 puts the room ID at offset 16.
        index += 3;

        //==========
        //get data
        //====================================
        roomID = Utility.toUnsigned(dataArray[index++]);
        int dataType = Utility.toUnsigned(dataArray[index++]);
        // Type bytes other than 0x11, 0x22, 0x33 and 0x44 leave every flag false, so the else
        // branch below ends parsing.
        switch (dataType)
        {
            case 0x11: //temperature
                recordDataType = 0;
                isTemperature = true;
                break;
            case 0x22: //humidity
                recordDataType = 1;
                isHumidity = true;
                break;
            case 0x33:// luminance
                recordDataType = 2;
                isLuminance = true;
                break;
            case 0x44: //power
                recordDataType = 3;
                isPower = true;
                break;
        }
        scale = Utility.toUnsigned(dataArray[index++]);

        if (isTemperature)
        {
            scaleString = "°C";
            if (1 == scale)
            {
                scaleString = "°F";
            }
        }
        else if (isHumidity)
        {
            scaleString = "%";
        }
        else if (isLuminance)
        {
            scaleString = "%";
            if (1 == scale)
            {
                scaleString = "Lux";
            }
        }
        else if (isPower)
        {
            scaleString = "W";
        }
        else
        {
            //no history recrod data
            System.out.println("No history recrod data !!");
            // Returning here leaves scaleString empty, recordDataType at -1 and dataArrayList
            // empty, and leaves the camera time, the reference time and nowTimeValue unset.
            return;
        }

        dataSpiltSize = Utility.toUnsigned(dataArray[index++]);
        version       = Utility.toUnsigned(dataArray[index++]);

        //==========
        // Camera Time
        //====================================
        byte[] ct = new byte[]{dataArray[index], dataArray[index + 1], dataArray[index + 2], dataArray[index + 3]};
        camera_epoch_time = ByteArrayList.byteArrayToInt(ct);
        index +=4;

        // Device clock in seconds, so it can be compared directly with the camera's epoch seconds.
        system_epoch_time = System.currentTimeMillis()/1000l;
        long middle_epoco_time = system_epoch_time - camera_epoch_time;

        // choose the reference time for the chart
        if (middle_epoco_time <= 31556926L && middle_epoco_time >= -31556926L)
        {
            // 31556926 seconds is about one year; e.g. device 1,000,000,000 and camera 999,990,000
            // differ by 10,000, so the camera time is used.
            now_epoch_time = camera_epoch_time;
        }
        else
        {
            now_epoch_time = system_epoch_time;
        }
        // Two-digit hour of the reference time in the device's default time zone, e.g. "14".
        nowTimeValue = spilt_hour(now_epoch_time);

        //==========
        // Record Data Size
        //====================================
        byte[] ds = new byte[]{dataArray[index], dataArray[index + 1], dataArray[index + 2], dataArray[index + 3]};
        recordSize = ByteArrayList.byteArrayToInt(ds);
        index += 4;

        //==========
        //got history data
        //====================================
        boolean validSpiltSize = (1 == dataSpiltSize || 2 == dataSpiltSize || 4 == dataSpiltSize);
        // j counts bytes, so recordSize 8 with sp_size 2 reads four values; the loop also stops
        // when fewer than dataSpiltSize bytes remain.
        for (int j = 0; validSpiltSize && j < recordSize && index + dataSpiltSize <= dataLength; j+=dataSpiltSize)
        {
            Integer value = null;
            try
            {
                switch (dataSpiltSize)
                {
                    case 1:
                        value = new Integer(Utility.toUnsigned(dataArray[index]));
                        break;
                    case 2:
                        // Two-byte values are widened by appending two zero bytes before the
                        // shared four-byte conversion.
                        byte[] data2Byte = new byte[]{dataArray[index], dataArray[index+1], 0, 0};
                        value = new Integer(ByteArrayList.byteArrayToInt(data2Byte));
                        break;
                    case 4:
                        byte[] data4Byte = new byte[]{dataArray[index], dataArray[index+1], dataArray[index+2], dataArray[index+3]};
                        value = new Integer(ByteArrayList.byteArrayToInt(data4Byte));
                        break;
                }
            }
            catch(NumberFormatException nfe)
            {
                System.out.println(nfe.toString());
            }
            catch(NullPointerException ne)
            {
                System.out.println(ne.toString());
            }
            catch (IndexOutOfBoundsException indexOutEx)
            {
                System.out.println(indexOutEx.toString());
                System.out.println("error index = " + index);
            }

            // value is null only when the conversion threw; that slot is skipped, but index still
            // advances.
            if (null != value)
            {
                // The first positive value seeds both bounds; zeros and negatives before it are
                // stored but don't move the bounds.
                if (!haveFirstData)
                {
                    if (value.intValue() > 0)
                    {
                        yMaxValue = value.intValue();
                        yMinValue = value.intValue();
                        haveFirstData = true;
                    }
                }
                else
                {
                    if (value.intValue() > yMaxValue)
                    {
                        yMaxValue = value.intValue();
                    }

                    // Zero is never taken as the minimum, so the series 5, 0, 3 ends with minimum
                    // 3 and maximum 5.
                    if ( (value.intValue() != 0) && (value.intValue() < yMinValue) )
                    {
                        yMinValue = value.intValue();
                    }
                }

                dataArrayList.add(value);
            }

            index += dataSpiltSize;
        }

        //for test ------------------------
        if (isDebug)
        {
            System.out.println("roomID = " + roomID);
            System.out.println("type = " + dataType);
            System.out.println("scale = " + scaleString);
            System.out.println("sp_size = " + dataSpiltSize);
            System.out.println("version = " + version);
            System.out.println(String.format("system_epoch_time = %d ,camera_epoch_time = %d", system_epoch_time, camera_epoch_time));
            System.out.println(String.format("now_time_v = %s", nowTimeValue));
            System.out.println("camera_epoch_time" + camera_epoch_time);
            System.out.println("dataSize = " + recordSize);
            System.out.println("---------------------------------------------------");
            // Prints the values from last to first.
            int size = dataArrayList.size() - 1;
            for ( int k = size ; k >= 0 ; k-- )
            {
                System.out.println("recordData["+k+"] = " + dataArrayList.get(k));
            }
        }
    }

    /**
     * Takes epoch seconds, multiplies by 1000 for Date and formats only the 24-hour field; e.g.
     * 3600 gives "01" in UTC.
     */
    public static String spilt_hour(long time)
    {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(time * 1000L));
    }
}
