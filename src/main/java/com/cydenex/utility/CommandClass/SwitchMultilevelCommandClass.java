/*
 * Reports byte ID 0x26 and the multilevel-switch name; CommandClassFactory returns a new instance
 * for that ID.
 */
package com.cydenex.utility.CommandClass;

public class SwitchMultilevelCommandClass extends CommandClass{
    public static final byte ID=(byte)0x26;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SWITCH_MULTILEVEL";
    }
}
