package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerRankListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * The full store ranking of a period, opened from the dashboard's "More". Extras "startTime" and
 * "endTime": the period's first and last day, "yyyy-MM-dd"; the subtitle shows them. Without
 * them the list shows the server's refusal.
 */
public class AnalyzerRankActivity extends BaseTitleBarActivity {

    public static final String EXTRA_START_TIME = "startTime";
    public static final String EXTRA_END_TIME = "endTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzer_activity_rank);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.analyzer_rank_content, AnalyzerRankListFragment.getInstance(
                            getIntent().getStringExtra(EXTRA_START_TIME), getIntent().getStringExtra(EXTRA_END_TIME), true))
                    .commit();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, title, left, right);
        center.setText(R.string.analyzer_rank_title);
        String start = getIntent().getStringExtra(EXTRA_START_TIME);
        String end = getIntent().getStringExtra(EXTRA_END_TIME);
        if (start != null && end != null) {
            title.setText(getString(R.string.analyzer_rank_period, start, end));
        }
    }
}
