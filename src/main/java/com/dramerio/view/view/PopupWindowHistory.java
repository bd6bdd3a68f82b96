package com.dramerio.view.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.frame.lib.modle.FPoupCallBack;

/**
 * The player's menu of recording sources: a popup below (or, without room, above) a button, made
 * from a layout with four choices. Tapping a choice tells the callback (bnt1 to bnt4, in the order
 * the ids were given) and closes the menu; a tap outside closes it too. One menu shows at a time.
 */
public class PopupWindowHistory {

    private static PopupWindowHistory instance;

    private PopupWindow mPopupWindow;

    private PopupWindowHistory() {
    }

    public static PopupWindowHistory getInstance() {
        if (instance == null) {
            instance = new PopupWindowHistory();
        }
        return instance;
    }

    /**
     * Shows layout as a menu under anchor; the views idAll, idCloud, idNvr and idSd in it call
     * callBack's bnt1, bnt2, bnt3 and bnt4 and close the menu.
     */
    public void showMeum(View anchor, int layout, int idAll, int idCloud, int idNvr, int idSd,
                         final FPoupCallBack callBack) {
        dismiss();
        View content = LayoutInflater.from(anchor.getContext()).inflate(layout, null);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets taps outside the menu close it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        int[] ids = {idAll, idCloud, idNvr, idSd};
        for (int i = 0; i < ids.length; i++) {
            View choice = content.findViewById(ids[i]);
            if (choice == null) {
                continue;
            }
            final int which = i;
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        if (which == 0) {
                            callBack.bnt1();
                        } else if (which == 1) {
                            callBack.bnt2();
                        } else if (which == 2) {
                            callBack.bnt3();
                        } else {
                            callBack.bnt4();
                        }
                    }
                    popup.dismiss();
                }
            });
        }
        mPopupWindow = popup;
        popup.showAsDropDown(anchor);
    }

    /** Closes the menu if one is showing. */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
