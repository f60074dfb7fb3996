/*
 * Loads the native decoding library at class load and declares its decode entry points.
 */
package com.king.zxing;

/**
 *  二维码扫码识别
 */
public class ZHCodeDecode {
    static {
        System.loadLibrary("AntiCounterFeitingDecode");
    }

    public native byte[] decode(byte[] data,int width,int height,int flag);
    public native int getid();
}
