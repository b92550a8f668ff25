/*
 * Shows RichTextBean content read-only: bean type 1 uses a text layout, and types 2 and 3 use an
 * image layout with an optional caption. getView caches each layout's children in a
 * RichTextPresentViewHolder, then bindItem renders HTML text, or sizes and loads the image. Image
 * rows are sized from the bean's stored width and height, so the row height is set before the
 * picture arrives.
 */
package com.icbc.sd.labor.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class RichTextPresentAdapter extends BaseAdapter {

    private BaseActivity activity;

    private List<RichTextBean> items;
    private LayoutInflater inflater;
    /**
     * Fallback row height used when a bean has no stored dimensions.
     */
    private int defaultHeight = DisplayUtils.dip2px(200);
    /**
     * Target image width, computed once per adapter as the screen width minus dip2px(20).
     */
    private int imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(20);

    public RichTextPresentAdapter(BaseActivity activity, List<RichTextBean> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    private View createItemView(RichTextPresentViewHolder mHolder, int type) {
        View view = null;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.item_rich_text_present_text, null);
                mHolder.textView = (TextView) view.findViewById(R.id.card_rich_text_present_item_text);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_rich_text_present_image, null);
                mHolder.textView = (TextView) view.findViewById(R.id.card_rich_text_present_item_image_text);
                mHolder.imageView = (ImageView) view.findViewById(R.id.card_rich_text_present_item_image);
                break;
        }
        return view;
    }


    private void bindImage(RichTextPresentViewHolder mHolder, RichTextBean bean) {
        // A blank caption hides the caption view rather than leaving an empty gap.
        if (StringUtils.isBlank(bean.getText())) {
            mHolder.textView.setVisibility(View.GONE);
        } else {
            mHolder.textView.setVisibility(View.VISIBLE);
            mHolder.textView.setText(Html.fromHtml(bean.getText()));
        }
        int width = bean.getWidth();
        int height = bean.getHeight();
        if (width != 0 && height != 0) {
            // The height keeps the source aspect ratio at the fixed width: an 800 x 600 source at
            // imageWidth 1000 gives 600 * 1000 / 800 = 750, and multiplying first keeps the
            // integer division precise.
            int imageHeight = (height * imageWidth ) / width;
            ViewGroup.LayoutParams layoutParams = mHolder.imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            mHolder.imageView.setLayoutParams(layoutParams);
            mHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // Without both dimensions, the row uses the fixed default height and crops the image
            // to fill it.
            ViewGroup.LayoutParams layoutParams = mHolder.imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = defaultHeight;
            mHolder.imageView.setLayoutParams(layoutParams);
            mHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The keyed tag remembers the loaded path, so a recycled row showing the same image skips
        // another Glide load; getImage must be non-null.
        if (!bean.getImage().equals(mHolder.imageView.getTag(R.id.card_rich_text_present_item_image))) {
            Glide.with(activity).load(bean.getImage()).into(mHolder.imageView);
        }
        mHolder.imageView.setTag(R.id.card_rich_text_present_item_image, bean.getImage());
    }

    private void bindItem (RichTextPresentViewHolder mHolder, RichTextBean bean) {
        // Types other than 1, 2 and 3 bind nothing, so such a row keeps whatever the recycled view
        // showed.
        switch (bean.getType()) {
            case 1:
                mHolder.textView.setText(Html.fromHtml(bean.getText()));
                break;
            case 2:
            case 3:
                bindImage(mHolder, bean);
                break;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every bean type except 2 and 3 gets the text layout, view type 0.
        int type = 0;
        switch (items.get(position).getType()) {
            case 1:
                type = 0;
                break;
            case 2:
            case 3:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RichTextPresentViewHolder mHolder;
        // The view type fixes which layout is inflated, and so whether imageView is set in the
        // holder.
        int type = getItemViewType(position);
        if (convertView == null) {
            mHolder = new RichTextPresentViewHolder();
            convertView = createItemView(mHolder, type);
            convertView.setTag(mHolder);
        } else {
            mHolder = (RichTextPresentViewHolder) convertView.getTag();
        }
        LogUtils.log(position);
        RichTextBean bean = items.get(position);
        bindItem(mHolder, bean);
        return convertView;
    }
}
