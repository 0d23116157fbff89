/*
 * A background thread that listens for UDP datagrams on one port and turns one message type into
 * onDisconnect calls on the registered PlaybackObserver instances. Observers can be added or
 * removed from any thread, and the list is guarded by its own lock. run opens and binds the socket
 * the first time. stopListening sets the end flag and closes the socket, which breaks the blocking
 * receive so the loop can exit.
 */
package com.cydenex.utility.PortListener;

import android.util.Log;

import com.cydenex.utility.Utility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class PortListener extends Thread{
    private String _TAG = "PortListener";
    private final int mPortNum;
    private DatagramSocket socket = null;
    private boolean end = false;
    private ArrayList<PlaybackObserver> playbackObserverArrayList = new ArrayList<>();
    public PortListener(int portnum){
        mPortNum = portnum;
    }

    public void registerPlaybackObserver(PlaybackObserver observer){
        synchronized (playbackObserverArrayList) {
            playbackObserverArrayList.add(observer);
        }
    }

    public void unregisterPlaybackObserver(PlaybackObserver observer){
        synchronized (playbackObserverArrayList) {
            playbackObserverArrayList.remove(observer);
        }
    }

    private void notifyPlaybackEvent(){
        ArrayList<PlaybackObserver> observers;
        synchronized (playbackObserverArrayList) {
            // Callbacks run on a copy taken under the lock. This lets an observer unregister
            // itself during onDisconnect without a ConcurrentModificationException, and no lock is
            // held while observer code runs.
            observers = new ArrayList<>(playbackObserverArrayList);
        }
        if(observers.size() != 0) {
            for (PlaybackObserver playbackObserver : observers) {
                playbackObserver.onDisconnect();
            }
        }
    }

    @Override
    public void run() {
        try {
            if (socket == null) {
                Log.e(_TAG, "Thread start!");
                socket = new DatagramSocket(null);
                // Address reuse has to be set before bind, which is why the socket is first
                // created unbound with a null address.
                socket.setReuseAddress(true);
                socket.setBroadcast(false);
                socket.bind(new InetSocketAddress(mPortNum));
            }

            // Each datagram is received into 1514 bytes, and any longer datagram is cut to this
            // size.
            byte [] buf = new byte[1514];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            while(!end) {
                try {
                    socket.receive(packet);

                    // Byte 5 is the message type, converted to the range 0..255 so that it can be
                    // compared with 0xf2.
                    int msgType = Utility.toUnsigned(buf[5]);
                    Log.e(_TAG, "msgType="+msgType);
                    switch (msgType){
                        case 0xf2:
                            notifyPlaybackEvent();
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // A failed receive is logged and the loop checks end again. This includes the
                    // SocketException raised when stopListening closes the socket.
                    Log.e(_TAG, "socket close");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (socket != null)
                socket.close();
        }

        super.run();
    }

    public void stopListening(){
        end = true;
        if(socket != null)
            socket.close();
    }
}
