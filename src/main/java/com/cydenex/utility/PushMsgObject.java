/*
 * Holds one push message: camera ID, text, time stamp and notification ID. The constructor sets
 * all four once, and the getters only read them.
 */
package com.cydenex.utility;

public class PushMsgObject {
    private final String camID;
    private final String msg;
    private final String timeStamp;

    private final int notifyID;
    public int getNotifyID(){
        return notifyID;
    }
    public PushMsgObject(String camID, String msg, String timeStamp, int notifyID){
        this.camID = camID;
        this.msg = msg;
        this.timeStamp = timeStamp;
        this.notifyID = notifyID;
    }
    public String getCamID(){
        return camID;
    }

    public String getMsg(){
        return msg;
    }

    public String getTimeStamp(){
        return timeStamp;
    }
}
