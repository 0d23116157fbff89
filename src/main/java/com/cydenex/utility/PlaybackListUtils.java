/*
 * Keeps a set of downloaded playback file names in a private SharedPreferences file and adds one
 * name per save. saveDownloadPlaybackFileList stores its context in the static mContext field,
 * which getSavedDownloadList then reads, so mContext must be set before the first direct read.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArraySet;

import java.util.HashSet;
import java.util.Set;

public class PlaybackListUtils {

    private static SharedPreferences downloadFileList;
    private static final String downloadFileListfrag = "DownloadFileList";
    private static final String key = "downloadFileList";
    public static Context mContext;


    public static boolean saveDownloadPlaybackFileList(Context context, String saveFileName){
        mContext = context;
        downloadFileList = mContext.getSharedPreferences(downloadFileListfrag, Context.MODE_PRIVATE);
        // Copies the stored set into a new HashSet before adding to it, because the instance that
        // getStringSet returns must not be modified. Adding a name that is already present leaves
        // the set unchanged.
        Set<String> saveFileListNameSet = new HashSet<String>(getSavedDownloadList());
        saveFileListNameSet.add(saveFileName);
        return downloadFileList.edit().putStringSet(key, saveFileListNameSet).commit();
    }

    public static Set<String> getSavedDownloadList(){
        Set<String> returnSet;
        downloadFileList = mContext.getSharedPreferences(downloadFileListfrag, Context.MODE_PRIVATE);
        if (downloadFileList.getStringSet(key,null) != null) {
            returnSet = downloadFileList.getStringSet(key,null);
        } else {
            // Nothing stored yet, so the caller gets an empty set rather than null.
            returnSet = new ArraySet<String>();
        }
        return returnSet;
    }
}
