/*
 * Reports byte ID 0x25 and the binary-switch name; CommandClassFactory returns a new instance for
 * that ID.
 */
package com.cydenex.utility.CommandClass;

public class SwitchBinaryCommandClass extends CommandClass {
    public static final byte ID = (byte) 0x25;

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SWITCH_BINARY";
    }
}
