/*
 * Reports byte ID 0x72 and the manufacturer-specific name; CommandClassFactory returns a new
 * instance for that ID.
 */
package com.cydenex.utility.CommandClass;

public class ManufacturerSpecificCommandClass extends CommandClass{
    public static final byte ID=(byte)0x72;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_MANUFACTURER_SPECIFIC";
    }
}
