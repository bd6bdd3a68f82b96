/*
 * A settings screen whose three radio buttons store a language code under KEY_LANGUAGE;
 * applyLanguage reads that code and sets the locale of the app's resources. BUTTON_IDS and
 * LANGUAGES match by index.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.SharedUtils;

import java.util.Locale;

/**
 * The app's language: the system's, Chinese or English. The choice is kept in the settings and
 * applied to the app's resources at once and at each start of the home screen.
 */
public class UserLanguageActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    static final String KEY_LANGUAGE = "app_language";

    /**
     * Must stay in the same order as LANGUAGES; index i of each belongs to the same choice.
     */
    private static final int[] BUTTON_IDS = {R.id.rb_language_system, R.id.rb_language_zh, R.id.rb_language_en};
    /** The language of each button; "" follows the system. */
    private static final String[] LANGUAGES = {"", "zh", "en"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_language);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_language);
        String language = SharedUtils.getInstance(this).getString(KEY_LANGUAGE, "");
        // A stored code not in LANGUAGES leaves every button unchecked.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                group.check(BUTTON_IDS[i]);
            }
        }
        // The listener is added after the first check, so showing the stored choice does not store
        // it again.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        title.setText(R.string.user_center_language);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == checkedId) {
                SharedUtils.getInstance(this).putString(KEY_LANGUAGE, LANGUAGES[i]);
            }
        }
        applyLanguage(this);
        mResultCode = RESULT_OK;
    }

    /** Puts the chosen language into the app's resources. */
    public static void applyLanguage(Context context) {
        String language = SharedUtils.getInstance(context).getString(KEY_LANGUAGE, "");
        Resources resources = context.getApplicationContext().getResources();
        // Changes a copy, then hands it back whole through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // The empty code follows Locale.getDefault(); "zh" or "en" become a locale with that
        // language only.
        configuration.setLocale(language.isEmpty() ? Locale.getDefault() : new Locale(language));
        // The application's resources are updated, so string lookups made afterwards on any screen
        // use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
