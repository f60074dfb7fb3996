/*
 * Sizes a camera preview surface so it keeps a chosen width-to-height ratio inside the space its
 * parent offers. setAspectRatio stores the ratio and requests a new layout, and onMeasure then
 * shrinks one side to match it.
 */
package belritor.com.anticounterfeiting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    /**
     * Both ratio terms start at 0, which means no ratio, so the view takes the full size it is
     * offered until setAspectRatio is called.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置预览长宽比
     * @param width
     * @param height
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either term would divide by zero below, so this case just uses the offered
        // size.
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // 优先以宽计算高度，如果高度超出界限，则重新以高计算宽度
            if (width < height * mRatioWidth / mRatioHeight) {
                // Example: ratio 4:3 in a 1080x1920 space gives 1920*4/3 = 2560, which is more
                // than 1080, so the view is 1080 wide and 1080*3/4 = 810 tall.
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

}
