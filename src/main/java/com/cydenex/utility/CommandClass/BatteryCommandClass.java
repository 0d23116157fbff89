/*
 * Reports byte ID 0x80, which as a byte is -128; CommandClassFactory creates this class for it.
 */
package com.cydenex.utility.CommandClass;

public class BatteryCommandClass extends CommandClass{
    public static final byte ID=(byte)0x80;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_BATTERY";
    }
}
