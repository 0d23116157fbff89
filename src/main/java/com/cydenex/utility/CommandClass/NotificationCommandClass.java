/*
 * Reports byte ID 0x71 and the notification name; CommandClassFactory returns a new instance for
 * that ID.
 */
package com.cydenex.utility.CommandClass;

public class NotificationCommandClass extends CommandClass{
    public static final byte ID=(byte)0x71;
    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public String getName() {
        return "COMMAND_CLASS_NOTIFICATION_V4";
    }
}
