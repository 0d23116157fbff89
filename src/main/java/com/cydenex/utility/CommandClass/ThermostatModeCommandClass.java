/*
 * Reports byte ID 0x40 and the thermostat mode name; CommandClassFactory returns a new instance
 * for that ID.
 */
package com.cydenex.utility.CommandClass;

public class ThermostatModeCommandClass extends CommandClass{
    public final static byte ID=(byte)0x40;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_THERMOSTAT_MODE_V3";
    }
}
