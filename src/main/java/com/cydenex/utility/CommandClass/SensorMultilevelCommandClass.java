/*
 * Reports byte ID 0x31 and the multilevel-sensor name; CommandClassFactory returns a new instance
 * for that ID.
 */
package com.cydenex.utility.CommandClass;

public class SensorMultilevelCommandClass extends CommandClass{

    public static final byte ID=(byte)0x31;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SENSOR_MULTILEVEL";
    }
}
