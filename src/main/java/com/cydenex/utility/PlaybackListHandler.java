/*
 * Creates a database helper for one playback-recording table, passing it parallel arrays of table
 * names, column names and column types, and inserts one row per recorded file through it. The
 * constructor must run before saveFileInfoToDB, because the insert uses the helper the constructor
 * creates.
 */
package com.cydenex.utility;

import android.content.ContentValues;
import android.content.Context;

import com.cydenex.mCamView2.PlaybackSQLiteOpenHelper;

public class PlaybackListHandler
{
    static final String PDATABASE_FILE_NAME = "Recording_all_info.db";

    private final int version = 3;
    public static String Ptables[] = {"Recording_info_db"};
    /**
     * Each row here lines up by index with the same row of playbackfieldTypes and with Ptables.
     * The insert never supplies "ID"; it sets only the other six columns.
     */
    private final String playbackfieldNames[][] = {{"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"}};
    private final String playbackfieldTypes[][] = {{"INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER"}};

    public PlaybackSQLiteOpenHelper PdbHelper         = null;

    public PlaybackListHandler(Context context)
    {
        PdbHelper = new PlaybackSQLiteOpenHelper(context, PDATABASE_FILE_NAME, null, version, Ptables, playbackfieldNames, playbackfieldTypes);
    }

    public long saveFileInfoToDB(String ID, int startTime, int stopTime, int fileLen, String CameraName, int IsH264)
    {
        ContentValues cv = new ContentValues();
        cv.put("CamId",      ID);
        cv.put("StartTime",  startTime);
        cv.put("EndTime",    stopTime);
        cv.put("FileLen",    fileLen);
        cv.put("CameraName", CameraName);
        cv.put("IsH264",     IsH264);

        // Returns the helper's insert result for the first table.
        return PdbHelper.insert(Ptables[0], null, cv);
    }

}
