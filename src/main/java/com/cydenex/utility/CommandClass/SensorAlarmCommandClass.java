/*
 * Reports byte ID 0x9c, which as a byte is -100; CommandClassFactory creates this class for it.
 */
package com.cydenex.utility.CommandClass;

public class SensorAlarmCommandClass extends CommandClass{
    public static final byte ID=(byte)0x9c;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SENSOR_ALARM";
    }
}
