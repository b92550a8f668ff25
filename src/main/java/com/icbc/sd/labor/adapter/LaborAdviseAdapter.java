/*
 * List adapter for messages and their replies. Each row shows a title, content, a creation date, a
 * circle-cropped avatar (with a fallback image if the load fails), an optional reply block and a
 * self tag. Views are inflated once per row and cached in a LaborAdviseViewHolder held in the view
 * tag. Because rows are recycled, every branch sets visibility in both directions, so state from a
 * previous item never carries over.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.LaborAdvise;
import com.icbc.sd.labor.glide.transforms.CircleCropTransformation;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

/**
 * 适配器
 * 留言共享
 *
 */
public class LaborAdviseAdapter extends BaseAdapter {

    /**
     * 加载器
     */
    private LayoutInflater inflater;

    /**
     * 项
     */
    private List<LaborAdvise> advises;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Fixed at construction and compared with "1" in getView. When it equals "1", the self tag
     * stays hidden even for the user's own messages.
     */
    private String currentUserType;

    /**
     * 创建适配器
     *
     * @param context Context
     * @param advises 项
     */
    public LaborAdviseAdapter(Context context, List<LaborAdvise> advises, String currentUserType) {
        // The user type cannot change after construction; showing a different one needs a new
        // adapter.
        this.currentUserType = currentUserType;
        this.context = context;
        this.advises = advises;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of throwing.
        return advises == null ? 0 : advises.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View currentView, ViewGroup viewGroup) {
        LaborAdviseViewHolder itemHolder;

        // Inflating with a null parent and binding all eleven views here means later calls for
        // this recycled row skip every lookup.
        if (currentView == null) {
            itemHolder = new LaborAdviseViewHolder();

            currentView = inflater.inflate(R.layout.item_labor_advise, null);
            itemHolder.titleView = (TextView) currentView.findViewById(R.id.item_labor_advise_title);
            itemHolder.contentView = (TextView) currentView.findViewById(R.id.item_labor_advise_content);
            itemHolder.createDateView = (TextView) currentView.findViewById(R.id.item_labor_advise_date);
            itemHolder.replyContentView = (TextView) currentView.findViewById(R.id.item_labor_advise_reply);
            itemHolder.replyerView = (TextView) currentView.findViewById(R.id.labor_advise_answer_nick);
            itemHolder.replyDateView = (TextView) currentView.findViewById(R.id.labor_advise_answer_date);
            itemHolder.iconTriangleView = currentView.findViewById(R.id.item_labor_advise_icon_triangle);
            itemHolder.answerLayout = currentView.findViewById(R.id.labor_advise_answer_layout);
            itemHolder.selfTagView = (TextView) currentView.findViewById(R.id.item_labor_advise_is_self);
            itemHolder.iconView = (ImageView) currentView.findViewById(R.id.item_labor_advise_icon);
            itemHolder.answerIconView = (ImageView) currentView.findViewById(R.id.item_labor_advise_icon_answer);

            currentView.setTag(itemHolder);
        } else {
            itemHolder = (LaborAdviseViewHolder) currentView.getTag();
        }

        LaborAdvise item = advises.get(i);
        itemHolder.titleView.setText(item.getTitle());
        itemHolder.contentView.setText(item.getContent());
        itemHolder.createDateView.setText(item.getCreateDate());
        // 头像

        Glide.with(context).load(item.getIcon())
                .error(R.drawable.user_icon_kawaii)
                .bitmapTransform(new CircleCropTransformation(context))
                .into(itemHolder.iconView);

        // A blank reply hides the reply icon, the pointer triangle and the reply layout together.
        // The reply texts are left as they were because they are hidden. A non-blank reply shows
        // all three and fills in the replyer, the text and the time.
        if (StringUtils.isBlank(item.getReplyContent())) {
            itemHolder.answerIconView.setVisibility(View.GONE);
            itemHolder.iconTriangleView.setVisibility(View.GONE);
            itemHolder.answerLayout.setVisibility(View.GONE);
        } else {
            itemHolder.answerIconView.setVisibility(View.VISIBLE);
            itemHolder.iconTriangleView.setVisibility(View.VISIBLE);
            itemHolder.answerLayout.setVisibility(View.VISIBLE);
            itemHolder.replyerView.setText(item.getReplyer());
            itemHolder.replyContentView.setText(item.getReplyContent());
            itemHolder.replyDateView.setText(item.getReplyTime());
        }

        // 是否是本人
        if ("1".equals(item.getIsSelf()) && !"1".equals(currentUserType)) {
            // Shown only when the item's isSelf is "1" and the current user type is anything but
            // "1". For example, isSelf "1" with type "0" shows the tag, while the same item with
            // type "1" hides it.
            itemHolder.selfTagView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selfTagView.setVisibility(View.GONE);
        }

        return currentView;
    }
}
