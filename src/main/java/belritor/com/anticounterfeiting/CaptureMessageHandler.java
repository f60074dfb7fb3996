/*
 * Handles the capture loop's messages on a Handler. Preview-frame and auto-focus requests are sent
 * back to the PreviewActivity set through setLoader, and a decoded message is only logged.
 */
package belritor.com.anticounterfeiting;

import android.os.Handler;
import android.os.Message;

public class CaptureMessageHandler extends Handler {
    public static final int  AUTO_FOCUS = 1;
    public static final int REQUIRE_PREVIEW = 2;
    public static final int DECODED = 3;
    private PreviewActivity    loader;
    /**
     * Starts at 0 and is set only by setLoader, so AUTO_FOCUS messages are ignored until a loader
     * is attached.
     */
    private int state;
    public static final int PREVIEW = 1;
    /**
     * Must run before any REQUIRE_PREVIEW message is handled, because loader starts out null.
     */
    public void setLoader(PreviewActivity loader) {
        this.loader = loader;
        state = PREVIEW;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REQUIRE_PREVIEW:
                loader.requestPreviewFrame(this, REQUIRE_PREVIEW);
                break;
            case AUTO_FOCUS:
                if (state == PREVIEW) {
                    loader.requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODED:
                System.out.println("decode ok");
                break;
        }
    }
}
