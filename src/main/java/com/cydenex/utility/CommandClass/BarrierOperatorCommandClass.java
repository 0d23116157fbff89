/*
 * Reports byte ID 0x66 and name COMMAND_CLASS_BARRIER_OPERATOR; CommandClassFactory returns a new
 * instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class BarrierOperatorCommandClass extends CommandClass{
    public static final byte ID=(byte)0x66;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_BARRIER_OPERATOR";
    }
}
