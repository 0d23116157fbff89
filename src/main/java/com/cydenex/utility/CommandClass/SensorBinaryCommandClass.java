/*
 * Reports byte ID 0x30 and the binary-sensor name; CommandClassFactory returns a new instance for
 * that ID.
 */
package com.cydenex.utility.CommandClass;

public class SensorBinaryCommandClass extends CommandClass{
    public static final byte ID=(byte)0x30;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SENSOR_BINARY";
    }
}
