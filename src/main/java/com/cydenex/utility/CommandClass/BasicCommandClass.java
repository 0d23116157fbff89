/*
 * Reports byte ID 0x20 and its name to CommandClassFactory, and holds three command byte
 * constants: SET, GET and REPORT.
 */
package com.cydenex.utility.CommandClass;

public class BasicCommandClass extends CommandClass{
    public static final byte ID=(byte)0x20;

    public static final byte BASIC_SET = 0x01;
    public static final byte BASIC_GET = 0x02;
    public static final byte BASIC_REPORT = 0x03;


    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_BASIC";
    }
}
