/*
 * Reports byte ID 0x84, which as a byte is -124; CommandClassFactory creates this class for it.
 */
package com.cydenex.utility.CommandClass;

public class SimpleAvControlCommandClass extends CommandClass{
    public static final byte ID=(byte)0x84;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_SIMPLE_AV_CONTROL";
    }
}
