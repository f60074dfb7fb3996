/*
 * Custom View that paints the scan overlay on each draw. It places a band between the host
 * activity's return and symbol buttons, darkens the screen above and below it, outlines it in red
 * and marks its centre with a cross. Each draw then asks for a redraw of just the band after
 * ANIMATION_DELAY, so the drawing repeats while an Activity hosts the view.
 */
package belritor.com.anticounterfeiting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义控件，处理相机扫描界面的模式与动画的显示
 *
 */
public class ViewfinderView extends View {

    /**
     * Delay in milliseconds before the band is redrawn.
     */
    private static final long ANIMATION_DELAY = 80L;
    /**
     * One Paint is reused by every draw; its colour and stroke are set again before each use.
     */
    private final Paint paint;
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private int scannerAlpha;
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private Rect capture_frame;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        scannerAlpha = 0;
        capture_frame = new Rect();
        capture_frame.left = 0;
        capture_frame.right = 480;
        capture_frame.top = 0;
        capture_frame.bottom = 640;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Context context = getContext();
        if (context instanceof Activity) {
            // The cast requires the host Activity to be a PreviewActivity, whose btnReturn and
            // btnSymbol fields bound the band.
            PreviewActivity a = (PreviewActivity)context;
            int[] loc = new int[2];

            int aheight = a.btnReturn.getHeight();
            // loc receives the screen x and y, and only loc[1] is used, as a canvas y; e.g. a
            // return button at y 40 with height 100 puts top at 160.
            a.btnReturn.getLocationOnScreen(loc);
            // 扫描框上边界在返回按钮下方
            int top = loc[1] + aheight + 20;

            // Reusing loc overwrites the return button's position, which has already gone into
            // top.
            a.btnSymbol.getLocationOnScreen(loc);
            // 扫描框下边界在符号按钮上方
            int bottom = loc[1] - 20;

            // Draw the exterior (i.e. outside the framing rect) darkened
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, width, top, paint);
            canvas.drawRect(0, bottom, width, height, paint);

            paint.setColor(Color.RED);
            int strokeWidth = 1;
            paint.setStrokeWidth(strokeWidth);

            // Draw the frame border
            canvas.drawLine(0, top, width-strokeWidth, top, paint);// 画上线
            canvas.drawLine(0, bottom, width-strokeWidth, bottom, paint); // 画下线
            canvas.drawLine(0, top, 0, bottom, paint); // 画左线
            // The right edge is drawn at width minus the stroke so the line stays inside the
            // canvas.
            canvas.drawLine(width-strokeWidth, top, width-strokeWidth, bottom, paint); // 画右线

            int middleX = width/2;
            // Vertical midpoint of the band: with top 160 and bottom 1480 it is 820, and each
            // cross arm reaches 50 pixels from the centre.
            int middleY = (bottom - top)/2 + top;
            canvas.drawLine(middleX-50, middleY, middleX+50, middleY, paint); // 画中间的水平线
            canvas.drawLine(middleX, middleY - 50, middleX, middleY + 50, paint); // 画中间垂直线

            // Request another update at the animation interval, repainting only the area between the mask bands.
            postInvalidateDelayed(ANIMATION_DELAY, 0, top, width, bottom);
        }
    }
}
