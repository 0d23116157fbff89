/*
 * Reports byte ID 0x43 and the thermostat setpoint name; CommandClassFactory returns a new
 * instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class ThermostatSetPointCommandClass extends CommandClass{

    public static final byte ID=(byte)0x43;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_THERMOSTAT_SETPOINT_V3";
    }
}
