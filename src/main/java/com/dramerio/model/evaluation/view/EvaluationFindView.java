/*
 * Row view for the evaluation module. It inflates a single user-list item into itself, refreshes
 * that item on module updates and opens the KP manager screen when clicked.
 */
package com.dramerio.model.evaluation.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.view.UserListItemView;

public class EvaluationFindView extends LinearLayout implements IModuleView {

    private Context mContext;
    private UserListItemView mItemView;

    public EvaluationFindView(Context context) {
        this(context, null);
    }

    public EvaluationFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout's children here, which must happen
        // before findViewById below can find the item.
        LayoutInflater.from(context).inflate(R.layout.layout_evaluation_find_view, this);
        mItemView = (UserListItemView) findViewById(R.id.uliv_find_passenger_census);
    }

    @Override
    public void onModuleUpdate(boolean topIsNull) {
        // The height is measured first, and then topIsNull is passed straight through to
        // showDownLine.
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(topIsNull);
    }

    @Override
    public void onModuleClick(IModuleViewCallback moduleViewCallback) {
        // The callback argument is ignored, and the context stored by the constructor starts the
        // activity.
        mContext.startActivity(new Intent(mContext, KPManagerActivity.class));
    }

}
