/*
 * Reports byte ID 0x33 and the color-control name; CommandClassFactory returns a new instance for
 * that ID.
 */
package com.cydenex.utility.CommandClass;

public class ColorContolCommandClass extends CommandClass{
    public static final byte ID=(byte)0x33;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_COLOR_CONTROL";
    }
}
