/*
 * Decodes a live device-update packet into a fresh object of the same class held in zd_live. The
 * decoded record becomes support flags, an on/off or level status, a display value string and a
 * unit string. Parse walks the packet's type-length records and copies node id, command class,
 * command and a 25-byte parameter window for each recognised record. It hands these to
 * parse_Parameters, which dispatches by command class to helpers for multilevel sensors,
 * notifications, thermostat and meter values. Every helper writes into zd_live, so Parse must
 * create it first; with zd_live still null they throw NullPointerException.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.Arrays;

public class ZwaveParseDataForLiveVideo implements Serializable
{
	static final String _TAG = "ZwaveUpdateData";

	private static final long serialVersionUID = 1L;
	/**
	 * Set by Parse to one code between 100 and 128, taken from the first support flag that is 1 in
	 * a fixed priority order; stays 0 when no flag in that chain is set.
	 */
	public int sensor_type_value = 0;

	/**
	 * Holds the decoded result. Parse replaces it with a new object for every packet of at least 4
	 * bytes, and all decoders below write into this object rather than into the outer instance.
	 */
	public ZwaveParseDataForLiveVideo zd_live = null;
	public int node_id;
	/**
	 * Length byte copied from the record; parse_Parameters uses it to pick sub-cases for classes
	 * 32 and 48.
	 */
	public int cmdLen;
	public int cmdLen_sensor;
	public int cmd_class;
	public int cmd;
	/**
	 * Always 25 bytes when filled by Parse, because copyOfRange pads with zeros past the end of
	 * the packet.
	 */
	public byte[] parameters;
	/**
	 * Beyond on/off, parse_Parameters sets 1 for classes that can be driven and 0 for status-only
	 * classes. Class 96 puts it back to -1 for sub-commands it does not handle.
	 */
	public int isControllble = -1; // 0 : OFF , 1 : ON
	/**
	 * Holds more than on/off. Class 38 stores a level of 0 to 100, class 32 stores a byte value
	 * with 0xFF shown as 99, and class 96 stores the channel number.
	 */
	public int cmd_on_off_status = -1; // 0 : OFF , 1 : ON
	/**
	 * Value text for display; scale_str carries the matching unit text, or stays empty when no
	 * unit applies.
	 */
	public String live_str = "";
	public String scale_str = "";

	/**
	 * Indexed by channel number minus one; channels outside 1..128 are not written.
	 */
	public boolean[] multi_status = new boolean[128];
	/**
	 * Channel number from the last class 96 binary report; isMultiLevel does the same for
	 * multilevel reports.
	 */
	public int isMulti = 0;
	public int isMultiLevel = 0;
	/**
	 * Per-channel level stored as the signed byte, so a level byte of 0xFF is kept as -1.
	 */
	public int[] multi_level_status = new int[128];

	// -1: not supported, 1: supported
	public int support_temperature = -1;
	/**
	 * Only the zd_live instance gets these flags set. Several can be 1 at once, because later
	 * records in the same packet add to them, and Parse's priority chain then decides which one
	 * sets sensor_type_value.
	 */
	public int support_luminance = -1;
	public int support_curtain = -1;
	public int support_switch = -1;
	public int support_smoke = -1;
	public int support_motion = -1;
	public int support_window_door = -1;
	public int support_alarm = -1;
	public int support_intrusion = -1;
	public int support_co = -1;
	public int support_co2 = -1;
	public int support_heat = -1;
	public int support_water = -1;
	public int support_freeze = -1;
	public int support_tamper = -1;
	public int support_aux = -1;
	public int support_tilt = -1;
	public int support_glass_break = -1;
	public int support_humidity = -1;
	public int support_colorful = -1;
	public int support_colorful_switch = -1;
	public int support_battery = -1;
	public int support_access_control = -1;
	public int support_home_security = -1;
	public int support_power_management = -1;
	public int support_system = -1;
	public int support_emergency = -1;
	public int support_clock = -1;
	public int support_appiance = -1;
	public int support_home_health = -1;
	public int support_power_meter = -1;
	public int suppor_wired_door_window_detector = -1;

	/**
	 * Class 38 copies its level here, and class 96 sets it to 1 when a channel is on or has a
	 * level above 0. Nothing in the class sets it back to 0 during a parse.
	 */
	public int colorful_power_on_off_status = 0; // colorful power on off status
													// ,0:off, >0:on

	public int is_Red = -1;
	/**
	 * Together with is_Red and is_Blue, stays -1 until a class 51 report with the matching
	 * component id stores a value of 0 to 255.
	 */
	public int is_Green = -1;
	public int is_Blue = -1;

	public int support_meter = -1;
	public int support_thermostat = -1;
	public int support_setpoint_thermostat = -1;
	public int support_panic = -1;

	public int support_garage = -1;
	public int support_remote_control = -1;
	public int support_scene_control = -1;
	public int support_buzzer = -1;
	public int support_multichannal_switch = -1;
	public int support_multilevel_switch = -1;
	public int support_wall_controller = -1;

	public int support_ch4 = -1;
	public int support_multilevel_sensor = -1;

	/**
	 * First parameter byte of a class 68 report, taken as a signed byte.
	 */
	public int fanPower;

	/**
	 * First parameter byte of a class 64 report, taken as a signed byte.
	 */
	public int airStatus;

	/**
	 * Parses a live update packet into a new zd_live object, one record at a time
	 * starting at offset 6. Each record is: type, length, payload.
	 * @param b the packet
	 * @return always 0
	 */
	public int Parse(byte[] b)
	{
		// Declared packet length, read big-endian from bytes 2 and 3; for example b[2]=0x01 and
		// b[3]=0x20 give 288.
		int temp = 0;
		// A packet shorter than 4 bytes returns early and leaves the previous zd_live in place.
		if (b == null || b.length < 4)
		{
			return 0;
		}
		temp = (Utility.toUnsigned(b[2]) << 8) + Utility.toUnsigned(b[3]);
		
		
		// A new object per packet, so flags from an earlier packet do not carry over. Records
		// within one packet do accumulate into it, and later records overwrite node_id, cmd and
		// the value strings.
		zd_live = new ZwaveParseDataForLiveVideo();
		Log.e(_TAG, "==========update device===========");
		// Records start at offset 6 and each is a type byte, a length byte and that many payload
		// bytes, so the next record starts at i + length + 2. For example, a length of 0x20 at
		// offset 6 moves i to 40. Even a zero length advances by 2. The loop stops at the declared
		// length, or when the length byte would lie past the array.
		for (int i = 6; i < temp && i + 1 < b.length; i = i + Utility.toUnsigned(b[i + 1]) + 2)
		{
			// Bytes are signed in Java, so record type 0xd7 matches as -41 and 0xf9 as -7.
			switch (b[i])
			{
				case -41:
					// 0xd7
					if (i + 9 > b.length)
					{
						break;
					}
					// Layout of a 0xd7 record: node id at i+2, command length at i+6, class at
					// i+7, command at i+8, and parameters from i+9. Bytes i+3 to i+5 are not read.
					zd_live.node_id = Utility.toUnsigned(b[i + 2]);
					zd_live.cmdLen = Utility.toUnsigned(b[i + 6]);
					zd_live.cmd_class = Utility.toUnsigned(b[i + 7]);
					zd_live.cmd = Utility.toUnsigned(b[i + 8]);
					// Always yields 25 bytes, zero-padded if the packet ends early. This keeps the
					// log line below and the decoders' fixed indexes in range.
					zd_live.parameters = Arrays.copyOfRange(b, i + 9, i + 34);
	
					Log.i(_TAG, "node_id = " + zd_live.node_id);
					Log.i(_TAG, "cmdClass = " + zd_live.cmd_class);
					Log.i(_TAG, "parameters[0] =" + zd_live.parameters[0]
							+ ", parameters[1] = " + zd_live.parameters[1]
							+ ", parameters[2] = " + zd_live.parameters[2]
							+ ", parameters[3] = " + zd_live.parameters[3]
							+ ", parameters[4] = " + zd_live.parameters[4]
							+ ", parameters[5] = " + zd_live.parameters[5]
							+ ", parameters[6] = " + zd_live.parameters[6]
							+ ", parameters[7] = " + zd_live.parameters[7]
							+ ", parameters[8] = " + zd_live.parameters[8]
							+ ", parameters[9] = " + zd_live.parameters[9]
							+ ", parameters[10] = " + zd_live.parameters[10]
							+ ", parameters[11] = " + zd_live.parameters[11]);
					
					// The command byte is not passed on, so decoding depends only on class, length
					// and parameters.
					parse_Parameters(zd_live.cmd_class, zd_live.cmdLen, zd_live.parameters);
	
					// The first flag equal to 1 wins. For example, a class 48 report with sub-type
					// 0x0C sets support_motion and gives 101. Only 0xd7 records run this chain, so
					// after a 0xf9 record the value stays at whatever an earlier 0xd7 record in
					// the packet set, or 0.
					if (1 == zd_live.support_smoke)
					{
						zd_live.sensor_type_value = 100;
					}
					else if (1 == zd_live.support_motion)
					{
						zd_live.sensor_type_value = 101;
					}
					else if (1 == zd_live.support_window_door)
					{
						zd_live.sensor_type_value = 102;
					}
					else if (1 == zd_live.support_luminance)
					{
						zd_live.sensor_type_value = 103;
					}
					else if (1 == zd_live.support_temperature)
					{
						zd_live.sensor_type_value = 104;
	
					}
					else if (1 == zd_live.support_humidity)
					{
						zd_live.sensor_type_value = 105;
					}
					else if (1 == zd_live.support_co)
					{
						zd_live.sensor_type_value = 106;
					}
					else if (1 == zd_live.support_co2)
					{
						zd_live.sensor_type_value = 107;
					}
					else if (1 == zd_live.support_heat)
					{
						zd_live.sensor_type_value = 108;
					}
					else if (1 == zd_live.support_water)
					{
						zd_live.sensor_type_value = 109;
					}
					else if (1 == zd_live.support_freeze)
					{
						zd_live.sensor_type_value = 110;
					}
					else if (1 == zd_live.support_tamper)
					{
						zd_live.sensor_type_value = 111;
					}
					else if (1 == zd_live.support_aux)
					{
						zd_live.sensor_type_value = 112;
					}
					else if (1 == zd_live.support_tilt)
					{
						zd_live.sensor_type_value = 113;
					}
					else if (1 == zd_live.support_glass_break)
					{
						zd_live.sensor_type_value = 114;
					}
					else if (1 == zd_live.support_battery)
					{
						zd_live.sensor_type_value = 115;
					}
					else if (1 == zd_live.support_power_meter)
					{
						zd_live.sensor_type_value = 116;
					}
					else if (1 == zd_live.support_intrusion)
					{
						zd_live.sensor_type_value = 117;
					}
					else if (1 == zd_live.suppor_wired_door_window_detector)
					{
						zd_live.sensor_type_value = 118;
					}
					else if (1 == zd_live.suppor_wired_door_window_detector)
					{
						if (cmdLen_sensor < 3)
						{
							zd_live.sensor_type_value = 128;
						}
						else
						{
							zd_live.sensor_type_value = 118;
						}
					}
					else if (1 == zd_live.support_panic)
					{
						zd_live.sensor_type_value = 119;
					}
					else if (1 == zd_live.support_setpoint_thermostat)
					{
						zd_live.sensor_type_value = 120;
					}
					else if (1 == zd_live.support_remote_control)
					{
						zd_live.sensor_type_value = 121;
					}
					else if (1 == zd_live.support_scene_control)
					{
						zd_live.sensor_type_value = 122;
					}
					else if (1 == zd_live.support_garage)
					{
						zd_live.sensor_type_value = 123;
					}
					else if (1 == zd_live.support_wall_controller)
					{
						zd_live.sensor_type_value = 124;
						// Wall controllers are also forced to status-only here, whatever the
						// decoder set.
						zd_live.isControllble = 0;
					}
					else if (1 == zd_live.support_thermostat)
					{
						zd_live.sensor_type_value = 125;
					}
					else if (1 == zd_live.support_ch4)
					{
						zd_live.sensor_type_value = 126;
					}
					else if (1 == zd_live.support_multichannal_switch)
					{
						zd_live.sensor_type_value = 127;
					}
	
					break;
				// A 0xf9 record is accepted only when byte i+3 is 242 and at least 10 bytes
				// remain. Its fields sit 4 bytes later than in 0xd7: node at i+6, length at i+7,
				// class at i+8, the command byte at i+9 minus one, and parameters from i+10.
				case -7:
					// 0xf9
					if (i + 10 <= b.length && Utility.toUnsigned(b[i + 3]) == 242)
					{
						zd_live.node_id = Utility.toUnsigned(b[i + 6]);
						zd_live.cmdLen = Utility.toUnsigned(b[i + 7]);
						zd_live.cmd_class = Utility.toUnsigned(b[i + 8]);
						zd_live.cmd = Utility.toUnsigned(b[i + 9]) - 1;
						zd_live.parameters = Arrays.copyOfRange(b, i + 10, i + 35);
						parse_Parameters(zd_live.cmd_class, zd_live.cmdLen, zd_live.parameters);
					}
					break;

				default:
					break;
			}
		}
		// The return value is always 0; callers read zd_live for the outcome.
		Log.d(_TAG, "LiveUpdate Parse one cmd class done!");
		return 0;
	}

	/**
	 * Dispatches on the command class, and each case writes flags, status and strings into
	 * zd_live; an unlisted class leaves zd_live unchanged. Cases read fixed parameter indexes, up
	 * to 25 for class 0, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void parse_Parameters(int cmd_class, int cmdLen, byte[] parameters)
	{
		int scale = 0;
		String covert_byte_to_bits = "";
		byte[] new_b = null;

		NumberFormat nf;

		Log.e(_TAG, "parse cmd_class : " + cmd_class);
		switch (cmd_class)
		{
			// The whole 25-byte window is decoded as UTF-8, and trim removes the zero padding as
			// well as spaces, because it strips characters at or below U+0020.
			case 0: // multi-channel name
				String multiChannelName = null;
				new_b = new byte[25];

				for (int i = 0; i < 25; i++)
				{
					new_b[i] = parameters[i];
				}
				try
				{
					multiChannelName = new String(new_b, "UTF-8");
					multiChannelName = multiChannelName.trim();
					Log.e("Dana", "multichannel name = " + multiChannelName);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				this.zd_live.live_str = multiChannelName;

				break;
			case 38: // cmd_class :38

				// 0 means off and 0xFF (-1 signed) maps to 100. Any other byte is stored as its
				// signed value, so 0x32 gives 50.
				if (parameters[0] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				else if ((-1 == parameters[0]))
				{
					this.zd_live.cmd_on_off_status = 100;
				}
				else
				{
					this.zd_live.cmd_on_off_status = parameters[0];
				}

				Log.e(_TAG, "parse cmd_on_off_status : "
						+ this.zd_live.cmd_on_off_status);
				// Marks the device as a controllable switch and dimmer. The colour power status
				// copies the level, so any nonzero level counts as on.
				this.zd_live.isControllble = 1;
				this.zd_live.support_switch = 1;
				this.zd_live.support_multilevel_switch = 1;
				this.zd_live.colorful_power_on_off_status = this.zd_live.cmd_on_off_status;
				Log.e(_TAG, "parse cmd_on_off_status : "
						+ this.colorful_power_on_off_status);

				break;

			case 32: // cmd_class :32

				// Only a command length of 3 is handled; other lengths leave zd_live unchanged.
				// 0xFF becomes 99 and other bytes keep their signed value, so 0x10 shows as "16".
				if (3 == cmdLen)
				{
					this.zd_live.support_wall_controller = 1;
					this.zd_live.cmd_on_off_status = parameters[0];
					if (this.zd_live.cmd_on_off_status == -1)
					{
						this.zd_live.cmd_on_off_status = 99;
					}
					this.zd_live.live_str = String
							.valueOf(this.zd_live.cmd_on_off_status);
					this.zd_live.isControllble = 0;
				}
				break;

			case 51: // cmd_class : 51
				this.zd_live.isControllble = 1;
				this.zd_live.support_colorful = 1;
				String R = "";
				String G = "";
				String B = "";

				// parameters[0] selects the component (2 red, 3 green, 4 blue) and parameters[1]
				// carries its level; other ids only set the two flags above.
				switch (parameters[0])
				{
					case 2:
						// %x formats a Byte as its unsigned hex digits, so (byte)0xC8 gives
						// "0xc8", which parses back to 200. This maps the byte into 0..255.
						R = String.format("0x%x", parameters[1]);
						R = R.replace("0x", "");
						this.zd_live.is_Red = Integer.parseInt(R, 16);
						break;
					case 3:
						G = String.format("0x%x", parameters[1]);
						G = G.replace("0x", "");
						this.zd_live.is_Green = Integer.parseInt(G, 16);
						break;
					case 4:
						B = String.format("0x%x", parameters[1]);
						B = B.replace("0x", "");
						this.zd_live.is_Blue = Integer.parseInt(B, 16);
						break;

					default:
						break;
				}

				break;

			case 37: // cmd_class :37
				this.zd_live.support_switch = 1;
				// 0 means off and 0xFF or any positive byte means on. Bytes 0x80 to 0xFE are
				// negative and not -1, so they leave the status as it was.
				if (parameters[0] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				else if ((-1 == parameters[0]) || (parameters[0] > 0))
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				this.zd_live.isControllble = 1;
				break;

			case 48: // cmd_class :48

				// A command length of 3 or less is treated as a wired door/window detector, with
				// parameters[0] 0 for off and 0xFF for on. Longer reports carry a sub-type in
				// parameters[1] that selects which sensor flag to set.
				if (cmdLen <= 3)
				{
					this.zd_live.suppor_wired_door_window_detector = 1;
					if (parameters[0] == 0)
					{
						this.zd_live.cmd_on_off_status = 0;
					}
					else if ((-1 == parameters[0]))
					{
						this.zd_live.cmd_on_off_status = 1;
					}
				}
				else
				{
					switch (parameters[1])
					{
						case 0x02: // cmd_class 0x30 sub_type :02
							this.zd_live.support_smoke = 1;
							break;
						case 0x03: // cmd_class 0x30 sub_type :03
							this.zd_live.support_co = 1;
							break;
						case 0x04: // cmd_class 0x30 sub_type :04
							this.zd_live.support_co2 = 1;
							break;
						case 0x05: // cmd_class 0x30 sub_type :05
							this.zd_live.support_heat = 1;
							break;
						case 0x06: // cmd_class 0x30 sub_type :06
							this.zd_live.support_water = 1;
							break;
						case 0x07: // cmd_class 0x30 sub_type :07
							this.zd_live.support_freeze = 1;
							break;
						case 0x08: // cmd_class 0x30 sub_type :08
							this.zd_live.support_tamper = 1;
							break;
						case 0x09: // cmd_class 0x30 sub_type :09
							this.zd_live.support_aux = 1;
							break;
						case 0x0A: // cmd_class 0x30 sub_type :0A
							this.zd_live.support_window_door = 1;
							break;
						case 0x0B: // cmd_class 0x30 sub_type :0B
							this.zd_live.support_tilt = 1;
							break;
						case 0x0C: // cmd_class 0x30 sub_type :0C
							this.zd_live.support_motion = 1;
							break;
						case 0x0D: // cmd_class 0x30 sub_type :0D
							this.zd_live.support_glass_break = 1;
							break;

						default:
							break;
					}

					// State byte: 0 means off, and 0xFF or 99 means on. Any other value leaves the
					// status unchanged.
					if (parameters[0] == 0)
					{
						this.zd_live.cmd_on_off_status = 0;
					}
					else if ((-1 == parameters[0]) || (99 == parameters[0]))
					{
						this.zd_live.cmd_on_off_status = 1;
					}

				}
				this.zd_live.isControllble = 0;// status watch only

				break;
			case 49: // cmd_class : 49

				sensor_type(parameters);

				this.zd_live.isControllble = 0;// status watch only

				break;
			case 50: // cmd_class :50
			{
				this.zd_live.support_power_meter = 1;

				// The two header bytes become 8-character bit strings so that fields can be cut
				// out with substring. Bits 4..0 of the first byte give the meter type. The top
				// three bits of the second byte give precision and the bottom three give the value
				// size.
				covert_byte_to_bits = String.format("%8s",
						Integer.toBinaryString(parameters[0] & 0xFF)).replace(
						' ', '0');
				String convert = covert_byte_to_bits;
				covert_byte_to_bits = String.format("%8s",
						Integer.toBinaryString(parameters[1] & 0xFF)).replace(
						' ', '0');
				String convert2 = covert_byte_to_bits;

				String scale_t1;
				String scale_t2;
				int Meter_type;
				int precision;
				int Delta_time = 0;
				double Meter_Value = 0;
				double Previous_Meter_value = 0;
				int shift;
				String Value;
				String delta;
				int value_size;

				scale_t1 = convert.substring(0, 1);
				scale_t2 = convert2.substring(3, 5);
				scale_t1 = scale_t1 + scale_t2;

				// The scale joins bit 7 of the first byte with bits 4..3 of the second. For
				// example, 0x21 and 0x52 give scale "0"+"10" = 2, meter type 1, precision 2 and
				// size 2.
				scale = Integer.valueOf(scale_t1, 2);
				Meter_type = Integer.valueOf(convert.substring(1, 3), 2);
				Meter_type = Integer.valueOf(convert.substring(3, 8), 2);
				precision = Integer.valueOf(convert2.substring(0, 3), 2);
				value_size = Integer.valueOf(convert2.substring(5, 8), 2);

				Delta_time = 0;
				// The value is built big-endian from size bytes starting at parameters[2]. For
				// example, 0x04 0xD2 gives 1024 + 210 = 1234, which becomes 12.34 at precision 2
				// and rounds to 12. Parsing the 32-bit binary string as a Long keeps a top byte of
				// 0x80 or more positive.
				shift = (value_size - 1) * 8;
				Meter_Value = 0;
				Previous_Meter_value = 0;

				double precision_convert = Math.pow(10., (double) precision);
				int Meter_Value_integer;
				for (int i = 2; i < value_size + 2; i++)
				{
					Value = String.format("%32s",
							Integer.toBinaryString(((parameters[i] & 0xFF) << shift)))
							.replace(' ', '0');
					Meter_Value += (double) Long.valueOf(Value, 2);
					shift -= 8;
				}

				Meter_Value = Meter_Value / precision_convert;
				Meter_Value_integer = (int) Math.round(Meter_Value);

				// A 16-bit big-endian delta time follows the value. When it is above 0, a previous
				// value of the same size is read after it and scaled by the same precision.
				delta = String.format("%16s",
						Integer.toBinaryString((parameters[value_size + 2] & 0xFF) << 8)).replace(' ', '0');
				Delta_time = Integer.valueOf(delta, 2);
				delta = String.format("%16s",
						Integer.toBinaryString((parameters[(value_size + 2) + 1] & 0xFF)))
						.replace(' ', '0');
				Delta_time += Integer.valueOf(delta, 2);

				if ((Delta_time > 0))
				{
					shift = (value_size - 1) * 8;
					for (int i = (value_size + 2) + 2; i < (value_size + 2) + 2
							+ value_size; i++)
					{
						Value = String.format("%32s",
								Integer.toBinaryString(((parameters[i] & 0xFF) << shift)))
								.replace(' ', '0');
						Previous_Meter_value += (double) Long.valueOf(
								Value, 2);
						shift -= 8;
					}

					Previous_Meter_value /= precision_convert;
				}

				nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(2);
				// By default the rounded integer is shown, formatted with the locale's grouping,
				// so 1234 becomes "1,234" in an English locale.
				this.zd_live.live_str = String.valueOf(nf.format(Meter_Value_integer));
				switch (Meter_type)
				{
					case 1:
						switch (scale)
						{
							case 0:
								this.zd_live.scale_str = "kWh";
								// kWh shows the unrounded value with at most two decimals, for
								// example 12.34.
								this.zd_live.live_str = String.valueOf(nf.format(Meter_Value));
								break;
							case 1:
								this.zd_live.scale_str = "kVAh";
								break;
							case 2:

								this.zd_live.scale_str = "W";
								// The formatted text reaches 4 characters from 1000 upward (for
								// example "1,000"). Then 1234 W becomes 1.234, rounded to one
								// decimal as 1.2 kW.
								if (this.zd_live.live_str.length() >= 4)
								{
									this.zd_live.scale_str = "kW";
									Meter_Value = Meter_Value_integer / 1000.0;
									Meter_Value = Math.round(Meter_Value * 10) / 10.0;
									this.zd_live.live_str = String.valueOf(nf.format(Meter_Value));
								}
								break;
							case 3:
								this.zd_live.scale_str = "Pulse count";
								break;
							case 4:
								this.zd_live.scale_str = "V";
								break;
							case 5:
								this.zd_live.scale_str = "A";
								break;
							case 6:
								this.zd_live.scale_str = "Power Factor";
								break;
						}
						break;
					case 2:
						switch (scale)
						{
							case 0:
								this.zd_live.scale_str = "Cubic meters";
								break;
							case 1:
								this.zd_live.scale_str = "Cubic feet";
								break;
							case 3:
								this.zd_live.scale_str = "Pulse count";
								break;
						}
						break;
					case 3:
						switch (scale)
						{
							case 0:
								this.zd_live.scale_str = "Cubic meters";
								break;
							case 1:
								this.zd_live.scale_str = "Cubic feet";
								break;
							case 2:
								this.zd_live.scale_str = "US gallons";
								break;
							case 3:
								this.zd_live.scale_str = "Pulse count";
								break;
						}
						break;

					default:
						break;
				}

				// The unit is copied to the outer object as well as zd_live.
				this.scale_str = this.zd_live.scale_str;

				this.zd_live.isControllble = 0;// status watch only
				break;
			}

			case 64: // cmd_class : 64
				this.zd_live.airStatus = parseAirStatusData(parameters);
				// Class 64 stores a raw status byte and marks the device as a controllable
				// thermostat.
				this.zd_live.support_thermostat = 1;
				this.zd_live.isControllble = 1;
				break;

			case 67: // cmd_class : 67
				// A header byte in parameters[1] of 66, 42 or 34 marks a setpoint thermostat.
				// Other values mark a plain thermostat and clear the temperature flag. In both
				// cases parseThermostatData decodes that same byte as precision, scale and size.
				if (parameters[1] != 66 && parameters[1] != 42 && parameters[1] != 34)
				{
					this.zd_live.support_thermostat = 1;
					this.zd_live.support_temperature = -1;
				}
				else
				{
					this.zd_live.support_setpoint_thermostat = 1;
				}
				parseThermostatData(parameters);
				this.zd_live.isControllble = 1;
				break;

			case 68: // cmd_class : 68
				this.zd_live.fanPower = parseFanData(parameters);
				this.zd_live.support_thermostat = 1;
				this.zd_live.isControllble = 1;
				break;

			case 91: // cmd_class : 91
				// A scene report clears the wall controller flag that an earlier class 32 record
				// in the same packet may have set, so the priority chain picks scene control. The
				// signed byte parameters[2] becomes the value text.
				this.zd_live.support_scene_control = 1;
				this.zd_live.support_wall_controller = -1;
				this.zd_live.live_str = String.valueOf(parameters[2]);
				break;
			case 113: // cmd_class : 113
				notification_sensor(parameters);
				this.zd_live.isControllble = 0;// status watch only
				break;

			case 96: // cmd_class : 96

				// parameters[2] names the carried report: 0x25 binary, 0x26 multilevel, 0x32
				// meter. parameters[0] is the channel and parameters[4] is the value or the first
				// meter header byte.
				if (parameters[2] == 0x25)
				{
					Byte temp = parameters[0];
					// Converting through Byte.toString and parseInt keeps the signed value.
					// Channel 0 or a negative value skips the array write, but the value is still
					// stored in isMulti.
					zd_live.cmd_on_off_status = Integer.parseInt(temp.toString());
					int channel = zd_live.cmd_on_off_status - 1;
					if (parameters[4] == 0x00)
					{
						if (channel >= 0 && channel < zd_live.multi_status.length)
						{
							zd_live.multi_status[channel] = false;
						}
					}
					else
					{
						if (channel >= 0 && channel < zd_live.multi_status.length)
						{
							zd_live.multi_status[channel] = true;
						}
						zd_live.colorful_power_on_off_status = 1;
					}
					zd_live.isMulti = zd_live.cmd_on_off_status;

					zd_live.isControllble = 1;
					zd_live.support_switch = 1;
					zd_live.support_multichannal_switch = 1;

				}
				else if (parameters[2] == 0x26)
				{
					Byte temp = (parameters[0]);
					zd_live.cmd_on_off_status = Integer.parseInt(temp.toString());
					int channel = zd_live.cmd_on_off_status - 1;
					if (channel >= 0 && channel < zd_live.multi_level_status.length)
					{
						zd_live.multi_level_status[channel] = parameters[4];
					}
					if (parameters[4] > 0)
					{
						zd_live.colorful_power_on_off_status = 1;
					}
					zd_live.isMultiLevel = zd_live.cmd_on_off_status;

					zd_live.isControllble = 1;
					zd_live.support_switch = 1;
					zd_live.support_multichannal_switch = 1;

				}
				else if (parameters[2] == 0x32)
				{

					double Meter_Value = 0;
					double Previous_Meter_value = 0;
					int Meter_Value_integer;
					int Delta_time = 0;
					int precision;
					String delta = "";
					String convert;
					String convert2;
					int shift;
					String Value;
					double precision_convert;

					// Same meter layout as class 50, shifted by 4: header bytes at 4 and 5, value
					// from 6, delta time after it.
					convert = String.format("%8s",
							Integer.toBinaryString(parameters[4] & 0xFF))
							.replace(' ', '0');

					covert_byte_to_bits = String.format("%8s",
							Integer.toBinaryString(parameters[5] & 0xFF))
							.replace(' ', '0');
					convert2 = covert_byte_to_bits;

					String scale_t1;
					String scale_t2;
					int Meter_type;
					int value_size;

					scale_t1 = convert.substring(0, 1);
					scale_t2 = convert2.substring(3, 5);
					scale_t1 = scale_t1 + scale_t2;

					scale = Integer.valueOf(scale_t1, 2);
					Meter_type = Integer.valueOf(convert.substring(1, 3), 2);
					Meter_type = Integer.valueOf(convert.substring(3, 8), 2);
					precision = Integer.valueOf(convert2.substring(0, 3), 2);
					value_size = Integer.valueOf(convert2.substring(5, 8), 2);

					Delta_time = 0;
					shift = (value_size - 1) * 8;
					Meter_Value = 0;
					Previous_Meter_value = 0;

					precision_convert = Math.pow(10., (double) precision);

					for (int i = 6; i < value_size + 6; i++)
					{
						Value = String.format("%32s",
								Integer.toBinaryString(((parameters[i] & 0xFF) << shift)))
								.replace(' ', '0');
						Meter_Value += (double) Long.valueOf(Value, 2);
						shift -= 8;
					}

					Meter_Value = Meter_Value / precision_convert;
					Meter_Value_integer = (int) Math.round(Meter_Value);

					delta = String.format("%16s",
							Integer.toBinaryString((parameters[value_size + 6] & 0xFF) << 8)).replace(' ', '0');
					Delta_time = Integer.valueOf(delta, 2);
					delta = String.format("%16s",
							Integer.toBinaryString((parameters[(value_size + 6) + 1] & 0xFF)))
							.replace(' ', '0');
					Delta_time += Integer.valueOf(delta, 2);

					if ((Delta_time > 0))
					{
						shift = (value_size - 1) * 8;
						for (int i = (value_size + 6) + 2; i < (value_size + 6)
								+ 2 + value_size; i++)
						{
							Value = String.format("%32s",
									Integer.toBinaryString(((parameters[i] & 0xFF) << shift)))
									.replace(' ', '0');
							Previous_Meter_value += (double) Long.valueOf(
									Value, 2);
							shift -= 8;
						}

						Previous_Meter_value /= precision_convert;
					}
					// Unlike class 50, no NumberFormat is used here. kWh shows the raw double, for
					// example "12.34", and the W to kW switch applies from 1000, since the digits
					// carry no grouping.
					zd_live.live_str = String.valueOf(Meter_Value_integer);
					switch (Meter_type)
					{
						case 1:
							switch (scale)
							{
								case 0:
									zd_live.scale_str = "kWh";
									zd_live.live_str = String.valueOf(Meter_Value);
									break;
								case 1:
									zd_live.scale_str = "kVAh";
									break;
								case 2:
									zd_live.scale_str = "W";
									if (zd_live.live_str.length() >= 4)
									{
										zd_live.scale_str = "kW";
										Meter_Value = Meter_Value_integer / 1000.0;
										Meter_Value = Math.round(Meter_Value * 10) / 10.0;
										zd_live.live_str = String.valueOf(Meter_Value);
									}
									break;
								case 3:
									zd_live.scale_str = "Pulse count";
									break;
								case 4:
									zd_live.scale_str = "V";
									break;
								case 5:
									zd_live.scale_str = "A";
									break;
								case 6:
									zd_live.scale_str = "Power Factor";
									break;
							}
							break;
						case 2:
							switch (scale)
							{
								case 0:
									zd_live.scale_str = "Cubic meters";
									break;
								case 1:
									zd_live.scale_str = "Cubic feet";
									break;
								case 3:
									zd_live.scale_str = "Pulse count";
									break;
							}
							break;
						case 3:
							switch (scale)
							{
								case 0:
									zd_live.scale_str = "Cubic meters";
									break;
								case 1:
									zd_live.scale_str = "Cubic feet";
									break;
								case 2:
									zd_live.scale_str = "US gallons";
									break;
								case 3:
									zd_live.scale_str = "Pulse count";
									break;
							}
							break;

						default:
							break;
					}

					this.scale_str = zd_live.scale_str;

					// A meter report is status-only and turns off the switch flags that a binary
					// or multilevel report set earlier.
					zd_live.isControllble = 0;
					zd_live.support_power_meter = 1;
					zd_live.support_switch = -1;
					zd_live.support_multichannal_switch = -1;

				}

				// Any other carried report leaves the device neither controllable nor a switch.
				if (parameters[2] != 0x25 && parameters[2] != 0x26 && parameters[2] != 0x32)
				{
					zd_live.isControllble = -1;
					zd_live.support_switch = -1;
					zd_live.support_multichannal_switch = -1;
				}
				break;
			case 98: // cmd_class :98
				this.zd_live.isControllble = 1;
				// Classes 98 and 102 both read parameters[0], with 0 for off and any other byte
				// for on.
				if (parameters[0] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				else
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				break;
			case 102: // cmd_class :102
				this.zd_live.isControllble = 1;
				if (parameters[0] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				else
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				break;
			case 128: // cmd_class :128

				// The battery level is shown as a signed byte, so 0xFF would read "-1".
				this.zd_live.support_battery = 1;
				this.zd_live.live_str = String.valueOf(parameters[0]);
				this.zd_live.scale_str = "%";
				break;
			case 148: // cmd_class :148
				this.zd_live.support_scene_control = 1;
				// A central scene report shows parameters[5] as a signed number.
				this.zd_live.live_str = String.valueOf(parameters[5]);
				this.zd_live.isControllble = 0;
				break;
			case 156: // cmd_class :156 (0x9C)
				// parameters[1] is the sensor sub-type and parameters[2] the state, 0 for off and
				// anything else for on. Unlisted sub-types only make the device status-only.
				switch (parameters[1])
				{
					case 0x01: // cmd_class 0x9C sub_type :01
						this.zd_live.support_smoke = 1;
						if (parameters[2] == 0)
						{
							this.zd_live.cmd_on_off_status = 0;
						}
						else
						{
							this.zd_live.cmd_on_off_status = 1;
						}
						break;
					case 0x02: // cmd_class 0x9C sub_type :02
						this.zd_live.support_co = 1;
						if (parameters[2] == 0)
						{
							this.zd_live.cmd_on_off_status = 0;
						}
						else
						{
							this.zd_live.cmd_on_off_status = 1;
						}
						break;
					case 0x03: // cmd_class 0x9C sub_type :03
						this.zd_live.support_co2 = 1;
						if (parameters[2] == 0)
						{
							this.zd_live.cmd_on_off_status = 0;
						}
						else
						{
							this.zd_live.cmd_on_off_status = 1;
						}
						break;
					case 0x04: // cmd_class 0x9C sub_type :04
						this.zd_live.support_heat = 1;
						if (parameters[2] == 0)
						{
							this.zd_live.cmd_on_off_status = 0;
						}
						else
						{
							this.zd_live.cmd_on_off_status = 1;
						}
						break;
					case 0x05: // cmd_class 0x9C sub_type :05
						this.zd_live.support_water = 1;
						if (parameters[2] == 0)
						{
							this.zd_live.cmd_on_off_status = 0;
						}
						else
						{
							this.zd_live.cmd_on_off_status = 1;
						}
						break;
				}
				this.zd_live.isControllble = 0;
				break;
		}
	}

	/**
	 * Decodes a thermostat reading like sensor_type does. type[1] packs precision (bits 7..5),
	 * scale (bits 4..3) and size (bits 2..0), and type[2] and type[3] hold a big-endian value.
	 */
	public void parseThermostatData(byte[] type)
	{
		String covert_byte_to_bits = (String.format("%8s",
				Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0'));
		int percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2);
		int scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);
		int size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);
		long sensor_value;

		String temp_1 = String.format("%16s",
				Integer.toBinaryString((type[2] & 0xFF) << 8)).replace(' ', '0');
		String temp_2 = String.format("%16s",
				Integer.toBinaryString((type[3] & 0xFF))).replace(' ', '0');
		long a = 0, b = 0;
		try
		{
			// Casting the shifted high byte to short restores its sign. For 0xFF 0x38, a is -256
			// and b is 56, which gives -200.
			a = (short) Integer.parseInt(temp_1, 2);
			b = Integer.valueOf(temp_2, 2);
		}
		catch (NumberFormatException e)
		{
			a = 0;
		}

		if (1 < size)
		{
			sensor_value = a + b;
		}
		else
		{
			// With a size of 1, only the signed byte type[2] is used.
			sensor_value = type[2];
		}

		int temperature_scale_value;
		if (percision != 0)
		{
			// Casting to int truncates toward zero, so 235 at precision 1 shows as 23.
			temperature_scale_value = (int) (sensor_value / Math.pow(10,
					(double) percision));
		}
		else
		{
			temperature_scale_value = (int) sensor_value;
		}

		// Scale 0 gives Celsius; any other scale is shown as Fahrenheit.
		if (0 == scale)
		{
			zd_live.live_str = String.valueOf(temperature_scale_value);
			zd_live.scale_str = "°C";
		}
		else
		{
			zd_live.live_str = String.valueOf(temperature_scale_value);
			zd_live.scale_str = "°F";
		}
		Log.e("robin", "yo yo "+zd_live.live_str);
	}

	/**
	 * Reads a notification report with the state in type[3], the notification type in type[4] and
	 * the event in type[5]. The log call indexes type[5], so an array shorter than 6 bytes throws
	 * before any flag is set.
	 */
	public void notification_sensor(byte[] type)
	{
		Log.i(_TAG,
				String.format("type[3] = 0x%x, type[4] = 0x%x, type[5]= 0x%x",
						type[3], type[4], type[5]));

		if (2 == type.length)
		{
			switch (type[0])
			{
				case 1:
					if (1 == parameters[1])
					{
					}
					break;
				case 3:
					support_tamper = 1;
					if (1 == parameters[1])
					{
						zd_live.cmd_on_off_status = 1;
					}
					else
					{
						zd_live.cmd_on_off_status = 0;
					}
					break;
			}
		}
		switch (type[4])
		{
			case 1: // support_SmokeDetection
				this.zd_live.support_smoke = 1;
				// A negative state byte (0x80 to 0xFF) means on and 0 means off; other positive
				// values keep the previous status.
				if (type[3] < 0)
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				else if (type[3] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				break;
			case 2: // support_co
				this.zd_live.support_co = 1;
				break;
			case 3: // support_co2
				this.zd_live.support_co2 = 1;
				break;
			case 4: // support_heat
				this.zd_live.support_heat = 1;
				break;
			case 5: // support_water
				this.zd_live.support_water = 1;
				// Events 1 and 2 are on unless the state byte is 0; every other event is off.
				if ((1 == type[5]) || (2 == type[5]))
				{
					this.zd_live.cmd_on_off_status = 1;
					if (type[3] == 0)
					{
						this.zd_live.cmd_on_off_status = 0;
					}
				}
				else
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				break;

			case 6: // support_access_control
				this.zd_live.support_access_control = 1;
				this.zd_live.support_window_door = 1;
				if (22 == type[5]) // Open
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				else
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				break;
			case 7: // support_home_security
				this.zd_live.support_home_security = 1;
				// Event 3 is tamper, events 7 and 8 are motion, and events 1 and 2 are intrusion.
				// Whichever matched, a state byte of 0 then forces the status off.
				if (3 == type[5])
				{
					this.zd_live.support_tamper = 1;
					this.zd_live.cmd_on_off_status = 1;
				}
				else if (7 == type[5])
				{
					this.zd_live.support_motion = 1;
					this.zd_live.cmd_on_off_status = 1;
				}
				else if (8 == type[5])
				{
					this.zd_live.support_motion = 1;
					this.zd_live.cmd_on_off_status = 1;
				}
				else if ((1 == type[5]) || (2 == type[5]))
				{
					this.zd_live.support_intrusion = 1;
					this.zd_live.cmd_on_off_status = 1;
				}

				if (type[3] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				break;
			case 8: // support_power_management
				this.zd_live.support_power_management = 1;
				break;
			case 9: // support_system
				this.zd_live.support_system = 1;
				break;
			case 10: // support_emergency
				this.zd_live.support_emergency = 1;
				// Emergency notifications also set the panic flag, which the priority chain in
				// Parse checks.
				this.zd_live.support_panic = 1;
				if (type[3] == 0)
				{
					this.zd_live.cmd_on_off_status = 0;
				}
				else
				{
					this.zd_live.cmd_on_off_status = 1;
				}
				break;
			case 11:
				this.zd_live.support_clock = 1;
				break;
			case 12:
				this.zd_live.support_appiance = 1;
				break;
			case 13:
				this.zd_live.support_home_health = 1;
				break;

		}
	}

	/**
	 * Decodes a multilevel sensor report. type[0] is the sensor type, and type[1] packs precision
	 * (bits 7..5), scale (bits 4..3) and size (bits 2..0). At most two value bytes, type[2] and
	 * type[3], are read as a signed big-endian number. Example: 0x22 then 0x00 0xEB gives
	 * precision 1, scale 0, size 2 and value 235.
	 */
	public void sensor_type(byte[] type)
	{
		int sensor_value;
		String temp_1 = "";
		String temp_2 = "";
		String covert_byte_to_bits = "";
		int percision = 0;
		int scale = 0;
		int size = 0;
		int a = 0, b = 0;
		int temperature_scale_value;
		covert_byte_to_bits = (String.format("%8s",
				Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0'));
		percision = Integer.valueOf(covert_byte_to_bits.substring(0, 3), 2);
		scale = Integer.valueOf(covert_byte_to_bits.substring(3, 5), 2);
		size = Integer.valueOf(covert_byte_to_bits.substring(5, 8), 2);

		temp_1 = String.format("%16s", Integer.toBinaryString((type[2] & 0xFF) << 8))
				.replace(' ', '0');
		temp_2 = String.format("%16s",
				Integer.toBinaryString((type[3] & 0xFF))).replace(' ', '0');
		try
		{
			a = (short) Integer.parseInt(temp_1, 2);
			b = Integer.valueOf(temp_2, 2);
		}
		catch (NumberFormatException e)
		{
			a = 0;
		}

		if (1 < size)
		{
			sensor_value = a + b;
		}
		else
		{
			sensor_value = type[2];
		}

		switch (type[0])
		{

			case 1:
				// Temperature is flagged only when no setpoint thermostat was decoded earlier into
				// the same object.
				if (this.zd_live.support_setpoint_thermostat == -1)
				{
					this.zd_live.support_temperature = 1;
				}
				if (percision != 0)
				{
					temperature_scale_value = (int) (sensor_value / Math.pow(
							10, (double) percision));
				}
				else
				{
					temperature_scale_value = sensor_value;
				}

				if (0 == scale)
				{
					this.zd_live.live_str = String.valueOf(temperature_scale_value);
					this.zd_live.scale_str = "°C";
				}
				else
				{
					this.zd_live.live_str = String.valueOf(temperature_scale_value);
					this.zd_live.scale_str = "°F";
				}
				Log.e(_TAG, "temperture = " + this.zd_live.live_str);
				break;

			case 3:
				this.zd_live.support_luminance = 1;
				// Same truncating scale as temperature. Scale 0 is a percentage and any other
				// scale is Lux.
				if (percision != 0)
				{
					this.zd_live.live_str = String.valueOf((int) (sensor_value / Math.pow(
							10, (double) percision)));
				}
				else
				{
					this.zd_live.live_str = String.valueOf(sensor_value);
				}

				if (0 == scale)
				{
					this.zd_live.scale_str = "%";
				}
				else
				{
					this.zd_live.scale_str = "Lux";
				}
				Log.e(_TAG, "luminance = " + this.zd_live.live_str);
				break;
			case 5:
				this.zd_live.support_humidity = 1;
				if (percision != 0)
				{
					this.zd_live.live_str = String.valueOf((int) (sensor_value / Math.pow(
							10, (double) percision)));
				}
				else
				{
					this.zd_live.live_str = String.valueOf(sensor_value);
				}

				if (0 == scale)
				{
					this.zd_live.scale_str = "%";
				}
				else
				{
					this.zd_live.scale_str = "g/m³";
				}
				Log.e(_TAG, "humidity = " + this.zd_live.live_str);
				break;
			case 38:
				// Type 38 sets the ch4 flag and a value, but leaves scale_str as it was.
				this.zd_live.support_ch4 = 1;
				if (percision != 0)
				{
					this.zd_live.live_str = String
							.valueOf((int) (sensor_value / Math.pow(10,
									(double) percision)));
				}
				else
				{
					this.zd_live.live_str = String.valueOf(sensor_value);
				}
				break;
			default:
				/* For Sensor List */
				this.zd_live.support_multilevel_sensor = 1;
				this.zd_live.live_str = parseSensorValue(sensor_value, percision);
				parseSensorScale(type[0], scale);
				break;
		}
	}

	/**
	 * Divides by ten to the precision and truncates toward zero, so 1234 at precision 2 gives
	 * "12".
	 */
	private String parseSensorValue(long sensorValue, int percision)
	{
		String resultString = null;
		if (percision != 0)
		{
			resultString = String.valueOf((int) (sensorValue / Math.pow(10,
					(double) percision)));
		}
		else
		{
			resultString = String.valueOf(sensorValue);
		}

		return resultString;
	}

	/**
	 * Maps sensor type and scale to unit text, some of which carries HTML sup or sub tags for
	 * display. Types with an if chain leave scale_str unchanged when the scale has no branch; the
	 * default branch clears it.
	 */
	private void parseSensorScale(byte type, int scale)
	{
		switch (type)
		{
			case 4:
				this.zd_live.scale_str = (scale == 0) ? "Watt" : "Btu/h";
				break;

			case 6:
				this.zd_live.scale_str = (scale == 0) ? "m/s" : "Mph";
				break;

			case 7:
				this.zd_live.scale_str = "degrees";
				break;

			case 8:
				this.zd_live.scale_str = (scale == 0) ? "kPa" : "InChes";
				break;

			case 9:
				this.zd_live.scale_str = (scale == 0) ? "kPa" : "InChes";
				break;

			case 10:
				this.zd_live.scale_str = (scale == 0) ? "W/m<sup>2</sup>" : "";
				break;

			case 11:
				this.zd_live.scale_str = (scale == 0) ? "W/m<sup>2</sup>" : "";
				break;

			case 12:
				this.zd_live.scale_str = (scale == 0) ? "mm/h" : "in/h";
				break;

			case 13:
				this.zd_live.scale_str = (scale == 0) ? "m" : "Feet";
				break;

			case 14:
				this.zd_live.scale_str = (scale == 0) ? "Kg" : "Pounds";
				break;

			case 15:
				this.zd_live.scale_str = (scale == 0) ? "V" : "mV";
				break;

			case 16:
				this.zd_live.scale_str = (scale == 0) ? "A" : "mA";
				break;

			case 17:
				this.zd_live.scale_str = (scale == 0) ? "Ppm" : "";
				break;

			case 18:
				this.zd_live.scale_str = (scale == 0) ? "m<sup>3</sup>" : "cfm";
				break;

			case 19:
				if (scale == 0)
				{
					this.zd_live.scale_str = "l";
				}
				else if (scale == 1)
				{
					this.zd_live.scale_str = "m<sup>3</sup>";
				}
				else if (scale == 2)
				{
					this.zd_live.scale_str = "gallons";
				}
				break;

			case 20:
				if (scale == 0)
				{
					this.zd_live.scale_str = "m";
				}
				else if (scale == 1)
				{
					this.zd_live.scale_str = "cm";
				}
				else if (scale == 2)
				{
					this.zd_live.scale_str = "feet";
				}
				break;

			case 21:
				this.zd_live.scale_str = "degress";
				break;

			case 22:
				this.zd_live.scale_str = (scale == 0) ? "rpm" : "Hz";
				break;

			case 23:
				this.zd_live.scale_str = (scale == 0) ? "°C" : "°F";
				break;

			case 24:
				this.zd_live.scale_str = (scale == 0) ? "°C" : "°F";
				break;

			case 25:
				if (scale == 0)
				{
					this.zd_live.scale_str = ""; // Need some replacement.
				}
				else if (scale == 1)
				{
					this.zd_live.scale_str = ""; // Need some replacement.
				}
				else if (scale == 2)
				{
					this.zd_live.scale_str = ""; // Need some replacement.
				}
				break;

			case 26:
				if (scale == 0)
				{
					this.zd_live.scale_str = "M<sup>L</sup>";
				}
				else if (scale == 1)
				{
					this.zd_live.scale_str = "M<sup>W</sup>";
				}
				else if (scale == 2)
				{
					this.zd_live.scale_str = "M<sup>S</sup>";
				}
				else if (scale == 3)
				{
					this.zd_live.scale_str = "M<sup>B</sup>";
				}
				break;

			case 27:
				this.zd_live.scale_str = "UV";
				break;

			case 28:
				this.zd_live.scale_str = "\u03a9m";
				break;

			case 29:
				this.zd_live.scale_str = "sm-1";
				break;

			case 30:
				this.zd_live.scale_str = "dB";
				break;

			case 31:
				if (scale == 0)
				{
					this.zd_live.scale_str = "";
				}
				else if (scale == 1)
				{
					this.zd_live.scale_str = "m<sup>3</sup>/m<sup>3</sup>";
				}
				else if (scale == 2)
				{
					this.zd_live.scale_str = "k\u03a9";
				}
				else if (scale == 3)
				{
					this.zd_live.scale_str = "a<sub>w</sub>";
				}
				break;

			case 32:
				this.zd_live.scale_str = (scale == 0) ? "Hz" : "kHz";
				break;

			case 33:
				this.zd_live.scale_str = "sec.";
				break;

			case 34:
				this.zd_live.scale_str = (scale == 0) ? "°C" : "°F";
				break;

			case 35:
				this.zd_live.scale_str = (scale == 0) ? "mol/m<sup>3</sup>"
						: "\u03bcg/m<sup>3</sup>";
				break;

			case 36:
				this.zd_live.scale_str = "mol/m<sup>3</sup>";
				break;

			case 37:
				this.zd_live.scale_str = (scale == 0) ? "bq/m<sup>3</sup>"
						: "pCi/L";
				break;

			case 39:
				this.zd_live.scale_str = (scale == 0) ? "mol/m<sup>3</sup>"
						: "Ppm";
				break;

			case 40:
				this.zd_live.scale_str = (scale == 0) ? "mol/m<sup>3</sup>"
						: "Ppm";
				break;

			case 41:
				this.zd_live.scale_str = "%";
				break;

			case 42:
				this.zd_live.scale_str = "pH";
				break;

			case 43:
				this.zd_live.scale_str = "mol/m<sup>3</sup>";
				break;

			case 44:
				this.zd_live.scale_str = "Bpm";
				break;

			case 45:
				this.zd_live.scale_str = "mmHg";
				break;

			case 46:
				this.zd_live.scale_str = "Kg";
				break;

			case 47:
				this.zd_live.scale_str = "Kg";
				break;

			case 48:
				this.zd_live.scale_str = "Kg";
				break;

			case 49:
				this.zd_live.scale_str = "Kg";
				break;

			case 50:
				this.zd_live.scale_str = "";
				break;

			case 51:
				this.zd_live.scale_str = "J";
				break;

			case 52:
				this.zd_live.scale_str = "m/s<sup>2</sup>";
				break;

			case 53:
				this.zd_live.scale_str = "m/s<sup>2</sup>";
				break;

			case 54:
				this.zd_live.scale_str = "m/s<sup>2</sup>";
				break;

			case 55:
				this.zd_live.scale_str = "%";
				break;

			case 56:
				this.zd_live.scale_str = "1/h";
				break;

			case 57:
				this.zd_live.scale_str = "kPa";
				break;

			case 58:
				this.zd_live.scale_str = (scale == 0) ? "%" : "dBm";
				break;

			case 59:
				this.zd_live.scale_str = (scale == 0) ? "mol/m<sup>3</sup>"
						: "\u03bcg/m<sup>3</sup>";
				break;

			case 60:
				this.zd_live.scale_str = "Bpm";
				break;

			default:
				this.zd_live.scale_str = "";
				break;
		}
	}

	/**
	 * Equals by & 0xFF, so -1 gives 128 + 127 = 255. Parse calls Utility.toUnsigned rather than
	 * this method.
	 */
	int toUnsigned(byte by)
	{
		return ((by & 0x80) + (by & 0x7F));
	}

	/**
	 * Returns the first byte as a signed value, so 0xFF gives -1.
	 */
	public int parseFanData(byte[] pkt)
	{

		return Integer.valueOf(pkt[0]);
	}

	/**
	 * Returns the first byte as a signed value, so 0xFF gives -1.
	 */
	public int parseAirStatusData(byte[] pkt)
	{
		return Integer.valueOf(pkt[0]);
	}
}
