/*
 * Shows a grid of only those modules from ModuleMgrUtils whose widget id is one of two fixed ids.
 * onCreate filters the module list first and then calls initData to attach a
 * DiscoverItemAdapterNew to the grid. The title bar text depends on OtherConfigUtils.isHuidian.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.anyan.BaseApplication;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.view.adapter.v3.DiscoverItemAdapterNew;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;

public class DiscoverYouGouActivity extends BaseTitleBarActivity {
    ComGridView gridview;

    /**
     * Filled once in onCreate, in the order ModuleMgrUtils returns modules; a module repeated by
     * that source would appear twice.
     */
    ArrayList<IModuleExtra> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yougou);
        gridview = (ComGridView) findViewById(R.id.gd_discover);
        for (IModuleExtra module : ModuleMgrUtils.getInstance().getIModule()) {
            // Null modules and modules with an empty widget id are skipped, so the equals calls
            // below never run on null.
            if (module == null || TextUtils.isEmpty(module.getMWidgetId())) {
                continue;
            }
            String mWidgetId = module.getMWidgetId();
            if (mWidgetId.equals("1000066") || mWidgetId.equals("1000062")) {
                list.add(module);
            }
        }
        // Must run after the filter loop; if no module matched, no adapter is set and the grid
        // stays empty.
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        // The default title is set first and then replaced when isHuidian is false, so only the
        // Huidian case keeps yougouttitle.
        title.setText(R.string.yougouttitle);
        if(!OtherConfigUtils.isHuidian(BaseApplication.getInstance())){
            title.setText(getString(R.string.yougouttitle_yxd));
        }
    }

    private void initData() {
        if (list != null && list.size() > 0) {
            DiscoverItemAdapterNew itemadapter = new DiscoverItemAdapterNew(DiscoverYouGouActivity.this, list);
            gridview.setAdapter(itemadapter);
        }
    }
}
