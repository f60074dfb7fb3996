/*
 * Receives each camera preview frame for PreviewActivity, prints the frame rate every 100 frames
 * and, for DS decode methods, copies the frame into a reusable buffer. The branch a frame takes
 * depends on ShareData.decode_method, read afresh for every frame. setActivity must be called
 * before frames arrive, because a set stop_decode flag makes the handler finish that activity.
 */
package belritor.com.anticounterfeiting;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;

public class PreviewCallbackHandler implements Camera.PreviewCallback {
    /**
     * Frame copy, allocated on the first copied frame and reused for every later one.
     */
    private byte[] buffer = null;
    private Handler previewHandler;
    private int previewMessage;
    private int width;
    private int height;
    private PreviewActivity previewActivity;
    private long start;
    private long end;
    /**
     * Frames counted since this handler was created; drives the frame-rate printout.
     */
    private int total = 0;
    public void setActivity(PreviewActivity activity){
        this.previewActivity = activity;
    }
    public void setWidth(int width){
        this.width = width;
    }
    public void setHeight(int height){
        this.height = height;
    }
    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(data == null)
            return;
        // Once PreviewActivity.onDestroy sets stop_decode, any late frame just finishes the
        // activity.
        if(ShareData.getInstance().stop_decode == true){
            this.previewActivity.finish();
            return;
        }
        this.total++;
        if(this.total == 1){
            this.start = System.currentTimeMillis();
        }
        /* 100 cycles*/
        if(this.total % 100 == 0){
            float mtime;
            this.end = System.currentTimeMillis();
            // Frames per second over the last 100 frames: 100 frames times 1000 ms divided by the
            // elapsed ms, e.g. 4000 ms gives 25.
            mtime = 100000 / (float)(this.end - this.start);
            System.out.println(mtime);
            this.start = System.currentTimeMillis();
        }
        int len = data.length;


        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        // QR methods stop here; every other method goes on to copy the frame.
        switch (ShareData.getInstance().decode_method){
            case ShareData.DECODE_QRCODE_ONLY_LOCAL:
            case ShareData.DECODE_QRCODE_ONLY_OTSU:
            case ShareData.DECODE_QRCODE_ONLY_COMBO_TYPE:
            case ShareData.DECODE_QRCODE_INVERTED_ONLY_LOCAL:
            case ShareData.DECODE_QRCODE_INVERTED_ONLY_OTSU:
            case ShareData.DECODE_QRCODE_INVERTED_COMBO_TYPE:
                return;
            default:
                // The size is read from the camera on each frame, replacing the values initCamera
                // set.
                this.width = size.width;
                this.height = size.height;
                if (this.buffer == null) {
                    // Width times height times 3/2 is one frame in the default NV21 preview
                    // format, one luma byte per pixel plus quarter-resolution chroma, e.g. 640x480
                    // gives 460800 bytes.
                    this.buffer = new byte[size.width * size.height * 3 / 2];
                }
                System.arraycopy(data, 0, this.buffer, 0, len);
                switch (ShareData.getInstance().decode_method){
                    case ShareData.DECODE_QRCODE_ONLY_LOCAL:
                    case ShareData.DECODE_QRCODE_ONLY_OTSU:
                    case ShareData.DECODE_QRCODE_ONLY_COMBO_TYPE:
                    case ShareData.DECODE_QRCODE_INVERTED_ONLY_LOCAL:
                    case ShareData.DECODE_QRCODE_INVERTED_ONLY_OTSU:
                    case ShareData.DECODE_QRCODE_INVERTED_COMBO_TYPE:
                        // In this branch each frame raises scan_qr_content_count until it reaches
                        // MAX_QRCODE_DECODE_COUNT (100); the next frame marks content[0] and
                        // SCAN_QUERY and opens ResultActivity, clearing activities above it.
                        if(ShareData.getInstance().scan_qr_content_count < ShareData.MAX_QRCODE_DECODE_COUNT){
                            ShareData.getInstance().scan_qr_content_count++;
                        }
                        else{
                            ShareData.getInstance().content[0] = 1;
                            ShareData.getInstance().state = ShareData.SCAN_QUERY;
                            Intent intent = new Intent(this.previewActivity, ResultActivity.class);
                            this.previewActivity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            this.previewActivity.finish();
                        }
                        break;
                    case ShareData.DECODE_DSCODE_ONLY_LOCAL:
                    case ShareData.DECODE_DSCODE_ONLY_OTSU:
                    case ShareData.DECODE_DSCODE_COMBO_TYPE:
                    case ShareData.DECODE_DSCODE_INVERTED_ONLY_LOCAL:
                    case ShareData.DECODE_DSCODE_INVERTED_ONLY_OTSU:
                    case ShareData.DECODE_DSCODE_INVERTED_COMBO_TYPE:
                        break;
                }
                break;
        }
    }

}
