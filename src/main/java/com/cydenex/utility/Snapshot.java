/*
 * Reads a raw RGB565 pixel file, scales it and writes it as a compressed image, then deletes the
 * source once writing succeeds. One static buffer is shared by all calls. RGB565ToImage returns -1
 * on an IOException and -2 when the source file is missing. Any other exception is logged, and the
 * method returns 0.
 */
package com.cydenex.utility;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Snapshot {
    public static String _TAG = "mCamView-Snapshot";
    /**
     * 640*432*3 = 829,440 bytes to start.
     */
    static byte[] rgb565_buf = new byte[640*432*3];
    
    public static int RGB565ToImage(String rgb565_srcPath, int src_width, int src_height, int rgb565_srcSize,
                                    String dstPath, int dst_width, int dst_height, Bitmap.CompressFormat dstFormat, int quality) {
        /* RGB565 Part starts */
        try
        {
            FileInputStream fis = new FileInputStream(rgb565_srcPath);
            
            // The buffer only grows: a smaller request reuses the larger buffer, and the wrap
            // below limits the view to rgb565_srcSize bytes.
            if ((rgb565_buf == null) || rgb565_buf.length < rgb565_srcSize) {
                Log.d(_TAG, String.format("New %d bytes for rgb565_buf (%s)", rgb565_srcSize, rgb565_buf==null?"NULL":"not NULL"));
                rgb565_buf = new byte[rgb565_srcSize];
            }
            
            try {
                // Reads up to rgb565_srcSize bytes in one call.
                fis.read(rgb565_buf, 0, rgb565_srcSize);
                fis.close();
                
                ByteBuffer buf = ByteBuffer.wrap(rgb565_buf, 0, rgb565_srcSize);
                
                Bitmap bmp = Bitmap.createBitmap(src_width, src_height, Bitmap.Config.RGB_565);
                // RGB565 uses two bytes per pixel, so the buffer needs src_width*src_height*2
                // bytes; 640x432 needs 552,960. A smaller buffer throws here, ending in the
                // generic catch.
                bmp.copyPixelsFromBuffer(buf);
                
                // Passing false turns off filtering for the resize.
                Bitmap rgb565_new = Bitmap.createScaledBitmap(bmp, dst_width, dst_height, false);
                
                OutputStream stream_ss = new FileOutputStream(dstPath);
                rgb565_new.compress(dstFormat, quality, stream_ss);
                
                stream_ss.close();
                File f_rgb565 = new File(rgb565_srcPath);
                // The source is deleted only after compressing and closing the output completed
                // without an IOException.
                f_rgb565.delete();
            } catch (IOException ioe) {
                Log.e(_TAG, "IOException! "+ioe.toString());
                return -1;
            }
        } catch (FileNotFoundException fnfe) {
            Log.e(_TAG, rgb565_srcPath+" not found! No way to convert it to PNG");
            return -2;
        } catch (Exception ex) {
            Log.e(_TAG, "Exception = "+ex.toString());
        }        
        /* RGB565 Part ends */
        return 0;
    }
}
