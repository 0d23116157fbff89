/*
 * Reports byte ID 0x44 and the thermostat fan mode name; CommandClassFactory returns a new
 * instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class ThermostatFanModeCommandClass extends CommandClass{
    public final static byte ID=(byte)0x44;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_THERMOSTAT_FAN_MODE_V4";
    }
}
