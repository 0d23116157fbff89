/*
 * Converts one recording stored in an SQLite playback database into an MP4 file, placed in an
 * external-storage folder for the camera and the date. The constructor runs the first stage on the
 * calling thread. It reads every row of the Recording table, appends video frames to a raw H.264
 * file and audio rows to a PCM file, and records each video frame time and the first key-frame
 * gap. When there is audio, an AsyncTask encodes the PCM to AAC inside an MP4, and a worker thread
 * then muxes that track with the H.264 stream; without audio, the worker thread muxes the video
 * alone. Progress, success and failure all go through one Handler, which updates the shared
 * ProgressDialog and shows a toast.
 */
package com.cydenex.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.PlaybackFileSQLiteOpenHelper;
import com.cydenex.mCamView2.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class ConvertToMp4 {
	private static final String TAG ="ConvertToMp4";
	public static final String AUDIO_RECORDING_FILE_NAME = "audio.pcm";
    public static final String COMPRESSED_AUDIO_FILE_NAME = "compressed.mp4";
    public static final String COMPRESSED_AUDIO_FILE_MIME_TYPE = "audio/mp4a-latm";
    /**
     * Passed to dequeueInputBuffer and dequeueOutputBuffer, which take microseconds, so each wait
     * lasts at most 5 ms.
     */
    public static final int CODEC_TIMEOUT_IN_MS = 5000;
    /**
     * Each PCM read lands in a byte array of this size; a read copies at most the limit of the
     * codec input buffer.
     */
    public static final int BUFFER_SIZE = 88200;
    /**
     * Sample rate of the mono PCM input; encode2AAC also uses it to turn the count of bytes read
     * into timestamps.
     */
    public static final int SAMPLING_RATE = 8000;
    public static final int COMPRESSED_AUDIO_FILE_BIT_RATE = 44100;

	private Context mContext;
    /**
     * Presentation time of each video frame in database order, one slot per video row; exportVideo
     * turns the gaps between neighbours into sample durations. It stays null when there are no
     * video rows.
     */
    private long pts[];

    final String ID = "ID";
    final String IsVideo = "IsVideo";
    final String PtsTimeMs = "PtsTimeMs";
    final String Data = "Data";
    final String isKeyFrame = "isKeyFrame";
    final String DataLen = "DataLen";
    final String FrameNo = "FrameNo";
    /**
     * Column names in table-creation order; through dbColumnHashMap, the position of each name is
     * the column index used with the Cursor.
     */
    final String[][] playBackfieldNames = { { ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo } };
    final String[][] playBackfieldTypes = { { "INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER" } };
    final String[] PBTables = { "Recording", "ESFrame" };

	final int version=1;
    /**
     * Maps each 8-bit audio code to a 16-bit sample; the static block below fills it once, and
     * decode reads it.
     */
    private static short[] table8to16 = new short[256];

    int loadedId=1;
    /**
     * audioLen starts at -1 and rises by one per audio row, so it turns positive only after two or
     * more audio rows; only then is an audio track encoded and muxed.
     */
    int vedioLen=0,audioLen=-1;

    PlaybackFileSQLiteOpenHelper pbFileHelper = null;
    ProgressDialog progressDoalog;
    HashMap<String, Integer> dbColumnHashMap = new HashMap<String, Integer>();
    /**
     * Output folder path; the constructor builds it, and exportVideo reuses it as the parent of
     * the final MP4.
     */
    StringBuilder sb = new StringBuilder();
    private String outputSubName = "",outputCamName = "";
    private int videoFrame = 0;
    /**
     * Times of the first two key frames, and the number of video frames from the first key frame
     * up to the second; exportVideo derives the frame rate from them.
     */
    private float firstKeyFramePts=0,secondKeyFramePts = 0,videoCount = 0,fps = 0;

    /**
     * Created with no Looper argument, so it handles messages on the thread that built this
     * object, and worker threads report through it. what 1 means success, 2 means failure, and 3
     * carries a progress value in arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    if(progressDoalog.isShowing()){
                        progressDoalog.dismiss();
                    }
                    new MediaScannerNotifier(mContext,outputSubName+".mp4",null);
                    Toast.makeText(mContext,mContext.getString(R.string.convert_finish),Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if(progressDoalog.isShowing()){
                        progressDoalog.dismiss();
                    }
                    Toast.makeText(mContext,mContext.getString(R.string.convert_failed),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    progressDoalog.setProgress(msg.arg1);
                    break;
            }
        }
    };

    /**
     * subName, with its colons removed, becomes the MP4 file name.
     */
    public ConvertToMp4(Context context,ProgressDialog pro,String dbPath,String outCamFolderName,String dateStamp,String subName){
        mContext = context;
        this.outputCamName = outCamFolderName;
        this.outputSubName = subName.replace(":","");
        this.progressDoalog = pro;
        this.progressDoalog.setProgress(0);
        this.progressDoalog.setTitle(R.string.convert_to_mp4);
        this.progressDoalog.setMessage(context.getResources().getString(R.string.convert_ing));
        if(!this.progressDoalog.isShowing()){
            progressDoalog .show();
        }
        // Builds external storage/app name/camera folder/date/ and creates any missing folders;
        // the result of mkdirs is not checked.
        sb.append(Environment.getExternalStorageDirectory().getPath());//sd card
        sb.append("/");
        sb.append(NewHomeListPage.app_name);
        sb.append("/");
        sb.append(outCamFolderName);//Camera name
        sb.append("/");
        sb.append(dateStamp);//Date
        sb.append("/");
        File f = new File(sb.toString());
        f.mkdirs();
        initDbColumnHashMap();
        // An IOException from the database pass only dismisses the dialog; no failure message is
        // posted.
        try {
            OutputFile(dbPath);
        }catch (IOException e){
            if(progressDoalog.isShowing()){
            	progressDoalog.dismiss();
            }
            e.printStackTrace();
        }
    }

	/**
	 * Maps each column name to its position, for example Data to 3 and PtsTimeMs to 2.
	 */
	private void initDbColumnHashMap() {
		for (int i = 0; i < playBackfieldNames[0].length; i++)
			dbColumnHashMap.put(playBackfieldNames[0][i], i);
	}

    private void OutputFile(String dbPath) throws IOException{
        File decFile = new File(dbPath);
        // Temporary files in the app's external files folder; each is truncated on open, so data
        // from an earlier run is overwritten.
        File vediopth = new File(AppUtils.mContext.getExternalFilesDir(null),"video.h264");
        OutputStream vedioOut = new FileOutputStream(vediopth);

        File audiopth = new File(AppUtils.mContext.getExternalFilesDir(null),"audio.pcm");
        OutputStream audioOut = new FileOutputStream(audiopth);
        int Count = 0;
        try {
        if(decFile.exists()){
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(mContext, dbPath, null,
                    version, PBTables, playBackfieldNames, playBackfieldTypes);
            // The first pass only counts video rows, so that pts can be sized before the frames
            // are read.
            Cursor cc = pbFileHelper.select2(PBTables[0], new String[] { ID,PtsTimeMs }, IsVideo + "=" + 1, null, ID, null);
            while(cc.moveToNext()){
                videoFrame++;
            }
            cc.close();
            if(videoFrame>0) pts = new long[videoFrame];
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(mContext, dbPath, null,
                    version, PBTables, playBackfieldNames, playBackfieldTypes);
            // The second pass reads video and audio rows mixed, in the order the helper returns
            // them; the column indices assume that "*" returns columns in the declared order.
            Cursor c = pbFileHelper.select(PBTables[0], new String[] { "*" }, null, null, null, null, null);
            while(c.moveToNext()){
                byte[] data=c.getBlob(dbColumnHashMap.get(Data));
                if(c.getInt(dbColumnHashMap.get(IsVideo)) == 1){
                	// Reading video fills only the first few percent of the dialog: frame 50 of
                	// 100 gives 50 / 25 = 2, and the value stays below 4.
                	setProgressValue((int) (((float) Count/videoFrame*100)/25));
                    vedioLen = data.length;
                    vedioOut.write(data, 0, vedioLen);
                    pts[Count] = c.getLong(dbColumnHashMap.get(PtsTimeMs));
                    // The first key frame starts the count and the second ends it, so videoCount
                    // is the frame total of the first group, first key frame included. Example:
                    // key frames at 1000 and 2000 ms, with 25 frames from the first up to the
                    // second, give videoCount 25.
                    if(firstKeyFramePts == 0 && c.getInt(dbColumnHashMap.get(isKeyFrame)) == 1 && secondKeyFramePts == 0){
                        firstKeyFramePts = c.getInt(dbColumnHashMap.get(PtsTimeMs));
                    }else if(firstKeyFramePts > 0 && c.getInt(dbColumnHashMap.get(isKeyFrame)) == 1 && secondKeyFramePts == 0){
                        secondKeyFramePts = c.getInt(dbColumnHashMap.get(PtsTimeMs));
                    }
                    if(firstKeyFramePts > 0 && secondKeyFramePts == 0){
                        videoCount++;
                    }
                    Count++;
                }else{
                    audioLen++;
                    // 800-byte rows go through decode and are written as 1600 bytes of 16-bit
                    // samples; rows of any other size are written unchanged.
                    if(data.length==800){
                        byte[] Pcm = decode(data);
                        audioOut.write(Pcm, 0, Pcm.length);
                    }else{
                        audioOut.write(data, 0, data.length);
                    }
                }
                loadedId++;
            }
            c.close();
            // Both streams are closed before the encoder or the muxer reads the files; the finally
            // block closes them a second time.
            vedioOut.close();
            audioOut.close();
            Log.e(TAG,"firstKeyFramePts = "+firstKeyFramePts+" ,secondKeyPts = "+secondKeyFramePts+" ,videoCount = "+videoCount);
            // With audio, the AsyncTask encodes first and then starts the mux; video-only
            // recordings go straight to a worker thread with an empty audio path.
            if(audioLen>0){
                new Convert().execute();
            }else{
                Thread intentThread = new Thread(new Runnable() {
                    @Override
                    public void run() { exportVideo(AppUtils.mContext.getExternalFilesDir(null) + "/video.h264", "");
                    }
                });
                intentThread.start();
            }
        }else{
            // A missing database posts the failure message; the empty temporary files opened above
            // stay in place.
            mHandler.sendEmptyMessage(2);
        	Log.e(TAG,"File not existed");
        }
        } finally {
            closeQuietly(vedioOut);
            closeQuietly(audioOut);
        }
    }

    /**
     * Encodes audio.pcm as mono AAC-LC at 8000 Hz into compressed.mp4 through MediaMuxer, then
     * deletes the PCM file. Runs on the AsyncTask's background thread, feeding and draining the
     * codec in turns until the end-of-stream flag comes out.
     */
    private void encode2AAC(){
        FileInputStream fis = null;
        MediaMuxer mux = null;
        MediaCodec codec = null;
        try{
    		File input = new File(AppUtils.mContext.getExternalFilesDir(null) + "/" + AUDIO_RECORDING_FILE_NAME);
    		fis = new FileInputStream(input);

    		mux = new MediaMuxer(AppUtils.mContext.getExternalFilesDir(null) + "/" + COMPRESSED_AUDIO_FILE_NAME,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    		MediaFormat outputFormat = MediaFormat.createAudioFormat(COMPRESSED_AUDIO_FILE_MIME_TYPE,SAMPLING_RATE, 1);
    		outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    		outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, COMPRESSED_AUDIO_FILE_BIT_RATE);
    		outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16000);
    		MediaFormat mediaFormat = new MediaFormat();
    		mediaFormat.setString(MediaFormat.KEY_MIME, COMPRESSED_AUDIO_FILE_MIME_TYPE);
    		mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    		mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLING_RATE);
    		mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
    		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, COMPRESSED_AUDIO_FILE_BIT_RATE);
    		mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 3200);
    		codec = MediaCodec.createEncoderByType(COMPRESSED_AUDIO_FILE_MIME_TYPE);
    		codec.configure(mediaFormat, null, null,MediaCodec.CONFIGURE_FLAG_ENCODE);
    		codec.start();
    		
    		// Buffer arrays from the older codec API; the output array is fetched again when
    		// INFO_OUTPUT_BUFFERS_CHANGED is returned.
    		ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
    		ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
    		MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
    		byte[] tempBuffer = new byte[BUFFER_SIZE];
    		boolean hasMoreData = true;
    		double presentationTimeUs = 0;
    		int audioTrackIdx = 0;
    		int totalBytesRead = 0;
    		int percentComplete = 0;
    		do {
    			int inputBufIndex = 0;
    			// Fills input buffers until the codec has none free within the timeout (index -1)
    			// or the file ends; the end is signalled once, by an empty buffer carrying the
    			// end-of-stream flag.
    			while (inputBufIndex != -1 && hasMoreData) {
    				inputBufIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_IN_MS);
    				if (inputBufIndex >= 0) {
    					ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
    					dstBuf.clear();
    					int bytesRead = fis.read(tempBuffer, 0,dstBuf.limit());
    					if (bytesRead == -1) {
    						hasMoreData = false;
    						codec.queueInputBuffer(inputBufIndex,0,0,(long) presentationTimeUs,MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    					} else {
    						totalBytesRead += bytesRead;
    						dstBuf.put(tempBuffer, 0, bytesRead);
    						codec.queueInputBuffer(inputBufIndex, 0,bytesRead,(long) presentationTimeUs, 0);
    						// Timestamp for the next buffer, from the samples sent so far at two
    						// bytes per mono 16-bit sample. Example: 3200 bytes read is 1600
    						// samples, and 1000000 × 1600 / 8000 = 200000 µs. The first buffer is
    						// queued at 0.
    						presentationTimeUs = 1000000l * (totalBytesRead / 2) /SAMPLING_RATE;
    					}
    				}
    			}                 
    			int outputBufIndex = 0;
    			// Drains every ready output buffer until the codec reports none within the
    			// timeout.
    			while (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
    				outputBufIndex = codec.dequeueOutputBuffer(outBuffInfo,CODEC_TIMEOUT_IN_MS);
    				if (outputBufIndex >= 0) {
    					ByteBuffer encodedData = codecOutputBuffers[outputBufIndex];
    					encodedData.position(outBuffInfo.offset);
    					encodedData.limit(outBuffInfo.offset+ outBuffInfo.size);
    					// A copy with a 7-byte ADTS header in front is built here, while the muxer
    					// receives the codec's own buffer.
    					byte[] temp = new byte[outBuffInfo.size + 7];
    					addADTStoPacket(temp, temp.length);
    					encodedData.get(temp, 7, outBuffInfo.size);
    					encodedData.position(outBuffInfo.offset);
    					// Codec-config buffers are not written as samples; the muxer gets that
    					// data from the format passed to addTrack.
    					if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0&& outBuffInfo.size != 0) {
    						codec.releaseOutputBuffer(outputBufIndex, false);
    					} else {
    						mux.writeSampleData(audioTrackIdx,codecOutputBuffers[outputBufIndex], outBuffInfo);
    						codec.releaseOutputBuffer(outputBufIndex, false);
    					}
    				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
    					MediaFormat format = codec.getOutputFormat();
    					Log.v(TAG, "Output format changed - " + format);
    					// The track is added and the muxer started when the format changes, which
    					// the codec reports before its first encoded frame, so writeSampleData
    					// finds a started muxer.
    					audioTrackIdx = mux.addTrack(format);
    					mux.start();
    				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
    					Log.e(TAG, "Output buffers changed during encode!");
    					codecOutputBuffers = codec.getOutputBuffers();
    				} else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
    					// no output available yet; leave the drain loop
    				} else {
    					Log.e(TAG,"Unknown return code from dequeueOutputBuffer - "+ outputBufIndex);
    				}
    			}
    			// The fraction of the PCM file read is mapped into 30 to 90 percent of the dialog:
    			// with half the file read, 30 + 0.5 × 60 = 60.
    			percentComplete = (int) Math.round(((float) totalBytesRead / (float) input.length()) * 100.0);
    			Log.v(TAG, "PCM to AAC Conversion % - " + percentComplete);
    			percentComplete = (int) (30+((float) percentComplete/100)*60);
                setProgressValue(percentComplete);
    		} while (outBuffInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    		fis.close();
    		// The muxer is stopped before it is released so that the MP4 is finalised; the PCM
    		// input is deleted after that.
    		mux.stop();
    		mux.release();
    		codec.stop();
    		codec.release();
    		if(input.exists()){
    			input.delete();
    		}
            Log.e(TAG,"Convert to AAC Finish");
    	} catch (IOException e) {
    	    closeQuietly(fis);
    	    if (mux != null) mux.release();
    	    if (codec != null) codec.release();
    	    mHandler.sendEmptyMessage(2);
    	    Log.e(TAG,"Error = "+e.toString());
    		e.printStackTrace();        
    	}
    }
    
    /**
     * Muxes the H.264 file into subName.mp4 in the output folder, adding the first track of the
     * AAC MP4 when audioLen is positive. It then deletes the temporary files and posts success
     * half a second after the final progress value. Runs on a worker thread and reports every
     * outcome through mHandler.
     */
    private void exportVideo(String videoFileName,String audioFileName){
        File videoFile = new File(videoFileName);
        File audioFile = new File(audioFileName);
        setProgressValue(90);
        if(!videoFile.exists()){
            mHandler.sendEmptyMessage(2);
            Log.i(TAG,"exportVideo: !videoFile.exists()");
        }else if(audioLen>0 && !audioFile.exists()){
            mHandler.sendEmptyMessage(2);
            Log.i(TAG,"exportAudio: !audioFile.exists()");
        }else{
            FileDataSourceImpl videoSource = null, audioSource = null;
            FileChannel fc = null;
            try {
                Log.e(TAG,"ready to mux to MP4!!!");
                // Frame rate from the first group: 25 frames over 2000 - 1000 ms gives 25 fps and
                // a 40 ms interval.
                fps = 1000*videoCount / (secondKeyFramePts-firstKeyFramePts);
                int frameint = (int) (1000/fps);
                Log.e(TAG, "FPS = " + fps+" ,frameint = "+frameint);
                // Without a second key frame, the gap is negative, or both times and the count are
                // 0, which gives NaN; any interval that is not positive falls back to 1 ms.
                if(frameint == 0 || frameint<0) frameint = 1;
                videoSource = new FileDataSourceImpl(videoFile);
                // A timescale of 1000 makes the durations milliseconds, the same unit as
                // PtsTimeMs.
                H264TrackImpl h264Track = new H264TrackImpl(videoSource, "eng", 1000, frameint);
                // Replaces the parsed durations with the real gaps between recorded times: each
                // sample gets the next frame's time minus its own, and the last sample gets 100
                // ms. Example: times 1000, 1040 and 1080 give 40, 40 and 100. With one recorded
                // time or none, every sample gets 100 ms.
                for(int i=0;i<h264Track.getSampleDurations().length;i++){
                    if(pts.length>1){
                        if(i==0){
                            h264Track.getSampleDurations()[i] = (pts[i+1] - pts[i]);
                        }else if((h264Track.getSampleDurations().length-i)==1 || i==0){
                            h264Track.getSampleDurations()[i] = 100;
                        }else{
                            h264Track.getSampleDurations()[i] = pts[i+1] - pts[i];
                        }
                    }else{
                        h264Track.getSampleDurations()[i] = 100;
                    }
                }
    			Movie m = new Movie();
                if(audioLen>0){
                    audioSource = new FileDataSourceImpl(audioFile);
            		// The AAC file written by encode2AAC holds one track, which is taken as the
            		// first.
            		Track audioTrack = MovieCreator.build(audioSource).getTracks().get(0);
            		audioTrack.getTrackMetaData().setLanguage("eng");
            		m.addTrack(audioTrack);
                }
                m.addTrack(h264Track);
                setProgressValue(90);
                // Builds the whole MP4 box tree in memory before any of it is written.
                Container mp4file = new DefaultMp4Builder().build(m);
                setProgressValue(95);
                fc = new FileOutputStream(new File(sb.toString(), outputSubName+".mp4")).getChannel();
                mp4file.writeContainer(fc);
                setProgressValue(96);
                fc.close();
                Log.e(TAG,"Convert To MP4 Done!!!!!!!!!!!!!!!!!");
                videoFile.delete();
                setProgressValue(97);
                Log.e(TAG,"Delete H264 Video file!!");
                audioFile.delete();
                setProgressValue(99);
                Log.e(TAG,"Delete AAC Audio file!!");
                setProgressValue(100);
                // Sent 500 ms later, after the progress messages already queued, so the dialog
                // shows 100 before it is dismissed.
                mHandler.sendEmptyMessageDelayed(1,500);
            } catch (IOException e) {
                mHandler.sendEmptyMessage(2);
                Log.e(TAG,"exportVideo Fail, Fail reason = " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Closes the channel and the data sources on every path, including after an
                // exception.
                closeQuietly(fc);
                closeQuietly(videoSource);
                closeQuietly(audioSource);
            }
        }
    }

    /**
     * Posts what 3 with the percent in arg1; the Handler applies it on its own thread, which lets
     * worker threads call this.
     */
    private void setProgressValue(int values) {
        mHandler.obtainMessage(3, values, 0).sendToTarget();
    }

    /**
     * Does nothing for null and only logs an IOException, so cleanup in finally blocks does not
     * replace an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException e) { e.printStackTrace(); }
    }
    
    /**
     * Writes a 7-byte ADTS header into the start of packet; packetLen is the full frame length,
     * header included, spread over 13 bits in bytes 3 to 5. Example: packetLen 207 gives byte 4 =
     * 207 >> 3 = 25 and byte 5 = (7 << 5) + 0x1F = 255.
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
    	int profile = 2; // AAC LC
    	int freqIdx = 4;
    	int chanCfg = 2;
    	// Bytes 0 and 1 hold the 12-bit sync word, the MPEG-2 id, layer 0 and no CRC; byte 2 packs
    	// the profile minus 1, the sampling index and the high channel bit.
    	packet[0] = (byte) 0xFF;
    	packet[1] = (byte) 0xF9;
    	packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
    	packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
    	packet[4] = (byte) ((packetLen&0x7FF) >> 3);
    	// The low 5 bits here and the top 6 bits of 0xFC set buffer fullness to 0x7FF; the last
    	// two bits mark one raw data block.
    	packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
    	packet[6] = (byte) 0xFC;
    }

    /**
     * Expands each 8-bit code into a 16-bit little-endian sample through table8to16, so the output
     * is twice as long: 800 bytes become 1600. The mask with 0xFF turns negative bytes into
     * indexes 128 to 255.
     */
    public byte[] decode(byte[] source) {
        byte[] pcmData = new byte[source.length*2];
        for(int i=0;i<source.length;i++){
            short data= table8to16[source[i]&0xFF];
            pcmData[i*2]=(byte)(data&0xFF);
            pcmData[i*2+1]=(byte)((data>>8)&0xFF);
        }
        return pcmData;
    }

	 //It is very important to fill table8to16 or to initialise the array from a static constructor or static block.
    static {
        // Each code splits into a 3-bit segment and a 4-bit step and is inverted by the XOR with
        // 0x7F; the value is ((step + 16) << segment) - 16, multiplied by 8. Example: segment 1,
        // step 0 gives (32 - 16) × 8 = 128 at index 16 ^ 0x7F = 111. The upper half gets 65536 -
        // value, which as a short is the negative, so index 239 holds -128.
        int value, code, segment, step, index;
        /* 8-bit to 16-bit PCM decoder table */
        for (segment = 0; segment <= 7; segment++){
            code = segment << 4;
            for (step = 0; step < 16; step++){
                value = (step + 16) << segment;
                value -= 16;
                value = value << 3;
                index = code ^ 0x7F;
                table8to16[index] = (short)value;
                table8to16[index + 128] = (short)(65536-value);
                code++;
            }
        }
    }

    /**
     * Encoding runs on the AsyncTask background thread; onPostExecute runs on the main thread, so
     * it hands the mux to a new thread.
     */
    private class Convert extends AsyncTask <String, Void, byte[]>{
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected byte[] doInBackground(String... params) {
            encode2AAC();
            return null;
        }

        @Override
        protected void onPostExecute(final byte[] rxMsg) {
            Thread intentThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starts once encode2AAC returns, whether or not the encode succeeded.
                    exportVideo(
                            AppUtils.mContext.getExternalFilesDir(null) + "/video.h264",
                            AppUtils.mContext.getExternalFilesDir(null) + "/" + COMPRESSED_AUDIO_FILE_NAME);
                }
            });
            intentThread.start();
        }
    }
}
