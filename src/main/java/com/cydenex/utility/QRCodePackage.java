/*
 * Splits a scanned QR string on "-" into a code ID, camera ID, password, model number and a run of
 * seven hex digits, exposed through getters. Parsing runs once in the constructor. Too few parts,
 * or a fifth part shorter than seven characters, leaves isParseSucess false, and fields assigned
 * before the failure keep their values. A non-numeric fourth part throws NumberFormatException out
 * of the constructor.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;

public class QRCodePackage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String CamID;
    private int modelID;
    private String qrCodeID;
    private String camPassword;
    private final String _TAG = "QRCodePackage";
    private final int FUNCTION_BITS_SIZE = 7;
    private byte[] functionBit = new byte[FUNCTION_BITS_SIZE];
    private boolean parseSucess = false;
    private final boolean DEBUG = false;
    public QRCodePackage(String readString) {
        parseQRCode(readString);
    }

    private void parseQRCode(String qrCode){
        String[] qrcodetSplit = qrCode.split("-");
        try{
            qrCodeID = qrcodetSplit[0];
            CamID = qrcodetSplit[1];
            camPassword = qrcodetSplit[2];
            modelID = Integer.parseInt(qrcodetSplit[3]);
            char [] fBits = (qrcodetSplit[4].toCharArray());
            for(int i=0; i<FUNCTION_BITS_SIZE; i++){
                // Each of the first seven characters becomes one value from 0 to 15; any further
                // characters are ignored.
                functionBit[i] = (byte)stringToHex(fBits[i]);
            }
            parseSucess = true;
        }catch(ArrayIndexOutOfBoundsException e){
            parseSucess = false;
            Log.e(_TAG, "parse fail.");
        }
    }

    /**
     * Maps '0'-'9' and lowercase 'a'-'f' to 0-15. Anything else, including uppercase letters,
     * gives 0, so "1aF" yields 1, 10, 0.
     */
    public int stringToHex(char ch){
        if(ch >= '0' && ch <= '9'){
            return ch - '0';
        }else if(ch >= 'a' && ch <= 'f'){
            return ch - 'a' + 10;
        }else {
            return 0;
        }
    }

    public boolean isParseSucess(){
        return parseSucess;
    }
    public String getQrCodeID() {
        return qrCodeID;
    }
    public String getCamID(){
        return CamID;
    }

    public String getCamPassword(){
        return camPassword;
    }

    public int getModelID(){
        return modelID;
    }

    public byte[] getFunctionBit(){
        return functionBit;
    }
}
