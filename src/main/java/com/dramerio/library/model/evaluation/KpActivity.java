/*
 * Screen that shows the kp layout under the shared title bar, labeled with the evaluation module
 * name.
 */
package com.dramerio.library.model.evaluation;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class KpActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kp);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        // The base styling runs first, and then only the center label's text is replaced.
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_module_name_evaluation);

    }
}
