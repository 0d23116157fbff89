/*
 * Reports byte ID 0x5e and its info name; CommandClassFactory returns a new instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class ZwavePlusInfo extends CommandClass{
    public static final byte ID=(byte)0x5e;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_ZWAVEPLUS_INFO";
    }
}
