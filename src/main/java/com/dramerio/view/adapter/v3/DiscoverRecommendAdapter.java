/*
 * Feeds the recommended-modules grid in a RecyclerView, where position 0 is a fixed entry that
 * opens DiscoverYouGouActivity and every later position shows the view of the module at that
 * index. Binding adds a grey text badge when the module is missing or lacks permission. Clicking
 * opens a module through IModuleView.onModuleClick only when it has both module and permission,
 * and otherwise opens a "not open" activity by action with both flags and the widget id. The data
 * list's item at index 0 is never read, so callers such as MainDiscoverFragmentNew put a
 * placeholder there.
 */
package com.dramerio.view.adapter.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.view.R;
import com.dramerio.anyan.BaseApplication;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ModuleFindView;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeLinearLayout;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.view.activity.DiscoverYouGouActivity;

import java.util.List;

public class DiscoverRecommendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, not copied; MainDiscoverFragmentNew appends to this same list after
     * construction and then calls notifyDataSetChanged so the new items are drawn.
     */
    private List<IModuleExtra> mListData;

    public DiscoverRecommendAdapter(Context context, List<IModuleExtra> listData) {
        mContext = context;
        mListData = listData;
    }

    public void updateAdapter(List<IModuleExtra> listData){
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches item views itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_discover_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // Holders are recycled, so the container can still hold the previous row's view; clearing
        // it stops two module views from stacking in one cell.
        if (mHolder.ll_itemview_find.getChildCount() > 0){
            mHolder.ll_itemview_find.removeAllViews();
        }

        // The first cell is built entirely from resources and never reads mListData, which is why
        // a placeholder item can sit at index 0.
        if(position == 0){
            // Hides any badge left over from a recycled holder that showed a module.
            mHolder.ll_itemview_find.getBadgeViewHelper().hiddenBadge();
            ModuleFindView moduleFindView = new ModuleFindView(mContext);
            moduleFindView.updateInfo(R.drawable.icon_yougou, R.string.yougouttitle,R.string.yougoutinfo);
            moduleFindView.updateTextInfo(Color.BLACK);
            if(!OtherConfigUtils.isHuidian(BaseApplication.getInstance())){
                moduleFindView.setTvName(mContext.getString(R.string.yougouttitle_yxd));
            }
            mHolder.ll_itemview_find.addView(moduleFindView);
        }else {
            final IModule mIModule = mListData.get(position).getModule();
            // hasModule is checked before hasPermission; for example hasModule false with
            // hasPermission false shows only tab_discover_tv6, and only both true hides the badge.
            if (!mIModule.getModuleOtherConfigs().hasModule) {
                mHolder.ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
                mHolder.ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
                mHolder.ll_itemview_find.showTextBadge(mContext.getString(R.string.tab_discover_tv6));
            } else if (!mIModule.getModuleOtherConfigs().hasPermission) {
                mHolder.ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
                mHolder.ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
                mHolder.ll_itemview_find.showTextBadge(mContext.getString(R.string.tab_discover_tv7));
            } else {
                mHolder.ll_itemview_find.getBadgeViewHelper().hiddenBadge();
            }
            View moduleView = mIModule.getModuleView(mContext);

            // In the non-Anyan case the module view must be a ViewGroup whose first child is also
            // a ViewGroup; each ModuleFindView directly inside that inner group gets the
            // configured moduleTitle in black.
            if(!OtherConfigUtils.getInstance().isAnyan(mContext)){
                ViewGroup parentView = (ViewGroup)moduleView;
                ViewGroup paParentView = (ViewGroup)parentView.getChildAt(0);
                for(int i=0; i<paParentView.getChildCount(); i++){
                    View view = paParentView.getChildAt(i);
                    if(view instanceof ModuleFindView){
                        // An empty moduleTitle leaves the view's own name in place.
                        if(!TextUtil.isEmpty(mIModule.getModuleOtherConfigs().moduleTitle)){
                            ModuleFindView paParentView1 = (ModuleFindView)view;
                            paParentView1.setTvName(mIModule.getModuleOtherConfigs().moduleTitle);
                            paParentView1.updateTextInfo(Color.BLACK);
                        }
                    }
                }
            }

            mHolder.ll_itemview_find.addView(moduleView);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the fixed entry, so the list needs an item at index 0 for the first
        // cell to exist.
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        BGABadgeLinearLayout ll_itemview_find;
        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder and reads the position at click time,
            // because a recycled holder can be rebound to another row.
            ll_itemview_find = (BGABadgeLinearLayout) itemView.findViewById(R.id.ll_itemview_find);
            ll_itemview_find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is being removed or a
                    // layout is pending; those clicks are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (position == 0) {
                        Intent intent = new Intent(mContext, DiscoverYouGouActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        IModule mIModule = mListData.get(position).getModule();
                        // A module without configs gets no click action at all.
                        if (mIModule != null && mIModule.getModuleOtherConfigs() != null) {
                            PringLog.print("lbin6666", mIModule.getClass().toString() + ">>hasModule:" + mIModule.getModuleOtherConfigs().hasModule + ",hasPermission:" + mIModule.getModuleOtherConfigs().hasPermission);
                            // Both flags must be true to open the module directly; a module view
                            // that is not an IModuleView does nothing on click.
                            if (mIModule.getModuleOtherConfigs().hasPermission && mIModule.getModuleOtherConfigs().hasModule) {
                                if (mIModule.getModuleView(mContext) instanceof IModuleView) {
                                    ((IModuleView) mIModule.getModuleView(mContext)).onModuleClick(null, true);
                                }
                            } else {
                                // The target is found by action string, and both flags plus
                                // widget_id are passed so that screen can tell which case applies;
                                // the Intent returned by ActivityStackUtils.setPackageName is the
                                // one started.
                                Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");
                                intent.putExtra("key_is_has_module", mIModule.getModuleOtherConfigs().hasModule);
                                intent.putExtra("key_is_has_permission", mIModule.getModuleOtherConfigs().hasPermission);
                                intent.putExtra("key_is_has_molule_code", mIModule.getModuleOtherConfigs().widget_id);
                                Intent intent_new = ActivityStackUtils.setPackageName(intent, mContext);
                                mContext.startActivity(intent_new);
                            }
                        }
                    }
                }
            });
        }
    }
}
