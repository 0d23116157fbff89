/*
 * Reports byte ID 0x62 and the door-lock name; CommandClassFactory returns a new instance for that
 * ID.
 */
package com.cydenex.utility.CommandClass;

public class DoorLockCommandClass extends CommandClass{
    public static final byte ID=(byte)0x62;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_DOOR_LOCK";
    }
}
