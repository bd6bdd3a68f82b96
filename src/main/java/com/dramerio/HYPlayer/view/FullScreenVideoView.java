package com.dramerio.HYPlayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes all the room its parent gives, or, once the video size is set, the
 * largest size of that shape that fits the room (centred by the parent).
 */
public class FullScreenVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The width of the picture's shape; with setVideoHeight it sets the aspect kept. */
    public void setVideoWidth(int width) {
        mVideoWidth = width;
        requestLayout();
    }

    /** The height of the picture's shape; with setVideoWidth it sets the aspect kept. */
    public void setVideoHeight(int height) {
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            // Compares width/height with mVideoWidth/mVideoHeight without division.
            if ((long) width * mVideoHeight > (long) height * mVideoWidth) {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            } else {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            }
        }
        setMeasuredDimension(width, height);
    }
}
