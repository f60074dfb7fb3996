/*
 * Stand-in for the scanner library's CaptureHelper: it takes the scanning options that the screen
 * sets, which steer only the camera, keeps the inversion, and hands each scanned text to the
 * screen. eid is what the decoder read from the code's header, for the screen to take with it.
 */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {

    public long eid;
    public boolean invert;

    private final CaptureActivity activity;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * A scanned text, as the camera's decoder hands it.
     */
    public void onResult(String result) {
        activity.onResultCallback(result);
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode frontLightMode) {
        return this;
    }

    public CaptureHelper tooDarkLux(float tooDarkLux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float brightEnoughLux) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        return this;
    }
}
