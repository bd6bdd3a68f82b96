/*
 * Backs the older message list. Each row shows title, time, text that can expand or collapse, and
 * a horizontal image strip fed by its own MessageListPicsAdapter. updateAdapter either replaces or
 * appends, so pages can be added using the cursor from getLastNextCursor. The expanded state is
 * stored on each data item as its default line count, and the "see all" view's tag records which
 * way a click should go.
 */
package com.dramerio.model.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.db.bean.IMessageList;
import com.dramerio.model.message.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MessageListAdapter_old extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IMessageList> mList;
    /**
     * Estimated width available to the text, in pixels: screen width minus two textsize_dp_20
     * margins. For example, 1080 minus 2 × 60 gives 960.
     */
    private float mTextViewWidth;

    public MessageListAdapter_old(Context context, int screenWidth) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<IMessageList>();
        mTextViewWidth = screenWidth - 2 * context.getResources()
                .getDimensionPixelSize(R.dimen.textsize_dp_20);
    }

    /**
     * @param list
     * @param refreshFlags void
     */
    public void updateAdapter(List<IMessageList> list, int refreshFlags) {
        // 1 表示重新刷新列表
        if (refreshFlags == 1) {
            // Any other flag value appends, which is how later pages join the end. A null list
            // leaves the contents unchanged but still notifies.
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @return String
     */
    public String getLastNextCursor() {
        String nextCursor;
        try {
            // The last item's cursor is used to ask for the next page; an empty list makes get(-1)
            // throw, and "" is returned instead.
            nextCursor = mList.get(getCount() - 1).getNextCursor();
        } catch (Exception e) {
            nextCursor = "";
            e.printStackTrace();
        }
        return nextCursor;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_message_list_old, null);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemview_list_title);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_list_time);
            holder.mTvText = (TextView) convertView.findViewById(R.id.tv_itemview_list_content);
            holder.mTvSeeall = (TextView) convertView.findViewById(R.id.tv_itemview_list_seeall);
            holder.mHLView = (HorizontalListView) convertView.findViewById(R.id.hlv_itemview_list_images);
            // Each inflated row gets one image adapter, which is reused whenever the row is
            // recycled.
            holder.setAdapter(new MessageListPicsAdapter(mContext));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IMessageList mData = mList.get(position);

        // 填充标题
        holder.mTvTitle.setText(mData.getTitle());

        // 填充正文
        holder.mTvText.setMaxLines(mData.getDefaultLines());
        // The line limit comes from the item, not the view, so a recycled view takes the expanded
        // or collapsed state of whichever message it now shows.
        holder.mTvText.setText(mData.getText());
        holder.mTvTime.setText(mData.getCreateTime());

        // 展开收起
        float nLine = holder.mTvText.getPaint().measureText(mData.getText());
        // Estimated line count: the text's single-line pixel width divided by the available width,
        // rounded up. For example, 2500 / 960 ≈ 2.6 gives 3. Word wrapping is not taken into
        // account.
        final int maxLines = (int) Math.ceil(nLine / mTextViewWidth);
        // The toggle appears only above two lines; at two or fewer it is hidden and the text shows
        // under its current limit.
        if (maxLines > 2) {
            holder.mTvSeeall.setVisibility(View.VISIBLE);
            // The item counts as expanded when its default lines equal the estimate. Tag "0" then
            // means a click collapses; otherwise tag "1" means a click expands.
            if (maxLines == mData.getDefaultLines()) {
                // 打开
                holder.mTvSeeall.setTag("0");
                holder.mTvSeeall.setText(R.string.info_itemview_list_seeclose);
            } else {
                // 关闭
                holder.mTvSeeall.setTag("1");
                holder.mTvSeeall.setText(R.string.info_itemview_list_seeall);
            }
        } else {
            holder.mTvSeeall.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's position and maxLines. The
        // click changes the item's default lines, and notifyDataSetChanged rebinds the row, so the
        // toggle flips state.
        holder.mTvSeeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isLines = (String) v.getTag();
                if ("0".equals(isLines)) {
                    // Collapsing to 2 matches the threshold above, so a collapsed long text still
                    // shows its toggle.
                    mList.get(position).setDefaultLines(2);// 关闭
                } else if ("1".equals(isLines)) {
                    mList.get(position).setDefaultLines(maxLines);// 打开
                }
                notifyDataSetChanged();
            }
        });

        // 填充图片
        String[] images = mData.getImages();
        // With no images the strip is hidden. The click listener is attached only when there are
        // images to show.
        if (images == null || images.length == 0) {
            holder.mHLView.setVisibility(View.GONE);
        } else {
            holder.mHLView.setVisibility(View.VISIBLE);
            holder.mAdapter.updateAdapter(images);
            holder.setOnItemClickListener();
        }

        return convertView;
    }

    /**
     * Doubles as the image strip's item click listener, so each row's holder answers clicks on its
     * own strip. A tap shows that image's URL in a short toast.
     */
    private class ViewHolder implements AdapterView.OnItemClickListener {

        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvText;
        TextView mTvSeeall;
        HorizontalListView mHLView;
        MessageListPicsAdapter mAdapter;

        public void setAdapter(MessageListPicsAdapter mAdapter) {
            this.mAdapter = mAdapter;
            mHLView.setAdapter(mAdapter);
        }

        public void setOnItemClickListener() {
            mHLView.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 图片点击
            String url = mAdapter.getItem(position).toString();
            Toast.makeText(mContext, url, Toast.LENGTH_SHORT).show();
        }

    }
}
