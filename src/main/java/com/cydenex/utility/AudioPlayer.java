package com.cydenex.utility;

import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that plays queued audio packets on a started AudioTrack: the PCM of each, that is the
 * packet less its trailing 8-byte pts.
 */
public class AudioPlayer extends Thread {

	private final String _TAG = "AudioPlayer";
	private final AudioTrack audioTrack;
	private final BlockingQueue<byte[]> audioQueue;
	private final int pcmLength;
	private volatile boolean running = true;

	/**
	 * packetLength is the length of a received packet, pts included. Packets queued before this
	 * are dropped: the caller has already written them to fill the track before play.
	 */
	public AudioPlayer(AudioTrack audioTrack, BlockingQueue<byte[]> audioQueue, int packetLength) {
		this.audioTrack = audioTrack;
		this.audioQueue = audioQueue;
		this.pcmLength = packetLength - 8;
		audioQueue.clear();
	}

	@Override
	public void run() {
		while (running) {
			try {
				byte[] packet = audioQueue.take();
				audioTrack.write(packet, 0, Math.min(pcmLength, packet.length));
			} catch (InterruptedException e) {
				break;
			} catch (IllegalStateException e) {
				Log.e(_TAG, "track released: " + e);
				break;
			}
		}
	}

	public void close() {
		running = false;
		interrupt();
	}
}
