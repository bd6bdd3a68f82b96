/*
 * Collects the handling of the one event fixed at construction and sends it to the server. The
 * window is built on the first show and reused after that, so a chosen result stays chosen when
 * the window is opened again. send checks the choice and the trimmed conclusion, then locks the
 * confirm button through setSending while CEventManager answers. On success it clears the text,
 * hides the window and passes the server's handling to the optional callback. On failure the
 * window stays open with its input, so the user can try again.
 */
package com.dramerio.model.event.pupop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventHandleCallback;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Window that handles an event: the user picks the result (an exception, sent as "0", or
 * serious, sent as "1") and writes a conclusion; confirm sends them through
 * CEventManager.requestEventHandle and, once the server took them, hands the callback the
 * handling the server reports.
 */
public class EventDealPopupWindow extends BasePopupWindow {

    /** Told the handling after the event was handled. */
    public interface IEventPopupCallback {
        void onEventPopupUpdate(IEventHandle handle);
    }

    /** The result values the server takes; the detail screen shows "0" as an exception. */
    private static final String RESULT_EXCEPTION = "0";
    /**
     * Any checked button other than the exception one is sent as this value.
     */
    private static final String RESULT_SERIOUS = "1";
    /**
     * Limit on the trimmed conclusion: a length of 200 or more is refused, so at most 199
     * characters are sent.
     */
    private static final int MAX_CONCLUSION = 200;

    private final Activity mActivity;
    private final String mEventId;
    /**
     * Optional: with none set, a handled event only shows the success toast.
     */
    private IEventPopupCallback mCallback;
    private RadioGroup mRgResult;
    private EditText mEtConclusion;
    private View mBtnConfirm;
    private View mProgress;
    /**
     * True from the request until its answer, so a second tap cannot send the same handling twice.
     */
    private boolean mSending;

    public EventDealPopupWindow(Activity activity, String eventId) {
        super(activity);
        mActivity = activity;
        mEventId = eventId;
    }

    /**
     * Replaces any callback set before; only the last one is told.
     */
    public void addCallback(IEventPopupCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        // The views and listeners are created once, so input left from an earlier show is still
        // there.
        if (mPopupWindow == null) {
            build();
        }
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void build() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_event_deal_popup, null);
        mRgResult = (RadioGroup) mViewContent.findViewById(R.id.rg_event_deal_result);
        mEtConclusion = (EditText) mViewContent.findViewById(R.id.et_event_deal_conclusion);
        mBtnConfirm = mViewContent.findViewById(R.id.btn_event_deal_confirm);
        mProgress = mViewContent.findViewById(R.id.pb_event_deal);
        mViewContent.findViewById(R.id.btn_event_deal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        makePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The conclusion is typed here, so the window moves above the keyboard.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void send() {
        if (mSending) {
            return;
        }
        int checked = mRgResult.getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when the user has picked no result yet.
        if (checked == -1) {
            Toast.makeText(mContext, R.string.event_deal_result_null, Toast.LENGTH_SHORT).show();
            return;
        }
        String result = checked == R.id.rb_event_deal_exception ? RESULT_EXCEPTION : RESULT_SERIOUS;
        String conclusion = mEtConclusion.getText().toString().trim();
        if (conclusion.length() == 0) {
            Toast.makeText(mContext, R.string.event_deal_conclusion_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 200 characters after trimming is refused, while 199 is sent.
        if (conclusion.length() >= MAX_CONCLUSION) {
            Toast.makeText(mContext, R.string.choose_conclusion_length, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancel stays enabled while sending; the answer is still handled after the window is
        // hidden.
        setSending(true);
        CEventManager.getInstance().requestEventHandle(mEventId, result, conclusion, new IEventHandleCallback<IEventHandle>() {
            @Override
            public void onEventHandleSuccess(IEventHandle handle) {
                setSending(false);
                // The conclusion is emptied only after success, so the next event handled here
                // starts blank.
                mEtConclusion.setText("");
                hidePopupWindow();
                Toast.makeText(mContext, R.string.event_deal_success, Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.onEventPopupUpdate(handle);
                }
            }

            @Override
            public void onEventHandleFailed(VolleyEntity error) {
                // The result and the conclusion are kept, so confirm can send them again as they
                // are.
                setSending(false);
                Toast.makeText(mContext, R.string.event_deal_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSending(boolean sending) {
        mSending = sending;
        mProgress.setVisibility(sending ? View.VISIBLE : View.GONE);
        // Only confirm is locked; clearing and cancelling stay available.
        mBtnConfirm.setEnabled(!sending);
    }
}
