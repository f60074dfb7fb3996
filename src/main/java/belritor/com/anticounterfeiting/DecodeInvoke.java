/*
 * Declares native entry points that decode a QR code from raw image bytes.
 */
package belritor.com.anticounterfeiting;

/**
 *  二维码扫码识别
 */
public class DecodeInvoke {
    public native byte[] decode(byte[] data, int width, int height, int flag);
    public native int getid();
}
