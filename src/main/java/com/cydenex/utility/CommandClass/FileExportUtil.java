/*
 * Collects byte arrays in insertion order, joins them into one array and writes it to a file. No
 * method here clears the list, so each export writes every chunk added so far.
 */
package com.cydenex.utility.CommandClass;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileExportUtil {
    public final static String TEST_PATH = "/sdcard/mediacodec/";

    ArrayList<byte[]> mArray = new ArrayList<byte[]>();

    /**
     * Stores the reference, so later changes to the caller's array appear in the export; a null
     * entry makes the length count throw.
     */
    public void putByteArray(byte[] array) {
        mArray.add(array);
    }

    /**
     * Copies chunks back to back: lengths 3 and 2 give 5 bytes, with the second chunk starting at
     * index 3. No chunks give an empty array.
     */
    public byte[] composeTotalByteArray() {
        byte[] result = new byte[countTotalLength()];
        int index = 0;
        for(byte[] bytes : mArray) {
            for(int i1 = 0; i1 < bytes.length; i1++) {
                result[i1 + index] = bytes[i1];
            }
            index += bytes.length;
        }

        return result;
    }

    /**
     * Counts chunks, not bytes.
     */
    public int getTotalByteArraySize() {
        return mArray.size();
    }

    private int countTotalLength() {
        int result = 0;
        for(byte[] bytes : mArray) {
            result += bytes.length;
        }

        return result;
    }

    /**
     * Writes to File(filePath, path). The stream is closed in finally even when write fails, and
     * an open failure is printed and rethrown.
     */
    public void exportByteArrayFile(String filePath, String path) throws IOException {
        byte[] array = composeTotalByteArray();

        try {
            File s_decFile = new File(filePath,path);
            FileOutputStream fos = new FileOutputStream(s_decFile);
            try {
                fos.write(array);
            } finally {
                fos.close();
            }

            Log.i("DevDebug", "exportByteArrayFile: success");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
