package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player panel's hold-to-talk button: it behaves as VoiceButtonView (press to start, lift on
 * it to send, slide off and lift to cancel, sent at the time limit) but shows one picture while
 * idle (setNormal) and another while a talk runs (setPress), with no time ring. Before each
 * talk it asks its listener's onPermission; false means the press starts nothing.
 */
public class VoiceButtonNoRotateView extends VoiceButtonView {

    /** VoiceButtonView's listener plus the check made before each talk. */
    public interface OnTouchVoiceListener extends VoiceButtonView.OnTouchVoiceListener {
        /** Whether a talk may start now; the listener tells the user why not. */
        boolean onPermission();
    }

    private OnTouchVoiceListener mPermissionListener;
    private int mNormal;
    private int mPress;

    public VoiceButtonNoRotateView(Context context) {
        super(context);
    }

    public VoiceButtonNoRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnTouchVoiceListener listener) {
        super.setListener(listener);
        mPermissionListener = listener;
    }

    /** The picture shown while no talk runs. */
    public void setNormal(int drawable) {
        mNormal = drawable;
        showIdle();
    }

    /** The picture shown while a talk runs. */
    public void setPress(int drawable) {
        mPress = drawable;
    }

    @Override
    protected boolean canStart() {
        return mPermissionListener == null || mPermissionListener.onPermission();
    }

    @Override
    protected boolean showsRing() {
        return false;
    }

    @Override
    protected void showIdle() {
        super.showIdle();
        if (mNormal != 0) {
            setBackgroundResource(mNormal);
        }
    }

    @Override
    protected void showTalking(boolean inside) {
        super.showTalking(inside);
        if (mPress != 0) {
            setBackgroundResource(mPress);
        }
    }
}
