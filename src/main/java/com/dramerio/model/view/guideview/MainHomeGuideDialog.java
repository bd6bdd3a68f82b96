/*
 * Shows a full-screen, two-step guide over the home screen that the back key and outside taps
 * cannot dismiss. The only way out is tapping tv_next twice. The first tap swaps img_bg to the
 * second guide image. The second tap stores true under the key supplied by the caller in
 * SharedUtils, then closes the dialog. That stored flag is the record that the user finished the
 * guide.
 */
package com.dramerio.model.view.guideview;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.anyan.BaseApplication;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.SharedUtils;

public class MainHomeGuideDialog extends BaseDialog implements View.OnClickListener {

    public MainHomeGuideDialog(Context context,String key) {
        super(context, R.style.fullscreendialog);
        // The key names the SharedUtils boolean set once the guide is finished, so separate guides
        // can each use their own flag.
        this.key = key;
        setBackKeyToDismiss(false);
        setCanceledOnTouchOutside(false);
    }

    String key;
    /**
     * Tracks the step: true until the first tap has swapped the image.
     */
    boolean isFisrtImg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_guide_layout);
        // Views must be looked up before registListener runs, because it calls setOnClickListener
        // on tv_next.
        initViews();
        registListener();

    }

    @Override
    public void show() {
        super.show();
        // Attributes are edited after super.show() and then written back with setAttributes, which
        // stretches the window to fill the screen. Clearing the decor padding removes any gap
        // around the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        img_bg = (ImageView) findViewById(R.id.img_bg);
    }

    TextView tv_next;
    ImageView img_bg;

    private void registListener() {
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // First tap: show the second image and stay open.
                if (isFisrtImg) {
                    img_bg.setImageResource(R.mipmap.icon_guide_home_1);
                    isFisrtImg = false;
                } else {
                    // Second tap: persist the completion flag before dismissing.
                    SharedUtils.getInstance(BaseApplication.getInstance()).putBoolean(key,true);
                    dismiss();
                }
                break;
        }
    }
}
