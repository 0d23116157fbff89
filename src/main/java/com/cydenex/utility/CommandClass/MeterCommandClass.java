/*
 * Reports byte ID 0x32 and the meter name; CommandClassFactory returns a new instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class MeterCommandClass extends CommandClass{
    public static final byte ID=(byte)0x32;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_METER";
    }
}
