/*
 * Drives an editing list of RichTextBean rows: bean type 0 gets an insertion layout, type 1 a text
 * block, and types 2 and 3 an image block with a caption and an upload overlay. getView picks a
 * layout by view type and caches its children in a RichTextEditorViewHolder. On every bind it
 * retags the up, delete, down and caption controls with the current position, then binds the
 * bean's content. One shared RichTextEditorClickListener reads those tags and changes the same
 * items list and handler this adapter holds.
 */
package com.icbc.sd.labor.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class RichTextEditorAdapter extends BaseAdapter {

    BaseActivity activity;

    /**
     * items, handler and activity are package-visible because RichTextEditorClickListener reorders
     * items, posts to handler and starts the editor from activity.
     */
    List<RichTextBean> items;
    private LayoutInflater inflater;
    Handler handler;
    /**
     * One listener instance serves every control of every row; the row position travels in each
     * view's tag.
     */
    private View.OnClickListener clickListener = new RichTextEditorClickListener(this);

    public RichTextEditorAdapter(BaseActivity activity, List<RichTextBean> items, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only the holder fields that exist in the chosen layout are filled; the type 0 layout has no
     * children to cache.
     */
    private View createItemView(RichTextEditorViewHolder mHolder, int type) {
        View view = null;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.item_rich_text_editor_add, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_rich_text_editor_text, null);
                mHolder.text = (TextView) view.findViewById(R.id.card_rich_text_editor_item_text);
                mHolder.upButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_up);
                mHolder.deleteButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_del);
                mHolder.downButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_down);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_rich_text_editor_image, null);
                mHolder.image = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_image);
                mHolder.upButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_up);
                mHolder.deleteButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_del);
                mHolder.downButton = (ImageView) view.findViewById(R.id.card_rich_text_editor_item_down);
                mHolder.imageText = (TextView) view.findViewById(R.id.card_rich_text_editor_item_image_text);
                mHolder.progressBar = (ProgressBar) view.findViewById(R.id.card_rich_text_editor_item_progress);
                mHolder.progressTips = (TextView) view.findViewById(R.id.card_rich_text_editor_item_progress_tips);
                break;
        }
        return view;
    }

    private void updateButtons(RichTextEditorViewHolder mHolder, int type, int pos) {
        if (type > 0) {
            // Up is hidden near the top and down near the bottom. With five items [add, text, add,
            // image, add], position 1 shows only down, and position 3 shows only up, since 3 > 5 -
            // 3.
            mHolder.upButton.setVisibility(pos < 3 ? View.GONE : View.VISIBLE);
            mHolder.downButton.setVisibility(pos > items.size() - 3 ? View.GONE: View.VISIBLE);
            // Tags are rewritten on every bind because a recycled row may now sit at a different
            // position.
            mHolder.upButton.setTag(pos);
            mHolder.deleteButton.setTag(pos);
            mHolder.downButton.setTag(pos);
            mHolder.upButton.setOnClickListener(clickListener);
            mHolder.deleteButton.setOnClickListener(clickListener);
            mHolder.downButton.setOnClickListener(clickListener);
            // Only image rows have a caption view, and tapping it opens the text editor.
            if (type >= 2) {
                mHolder.imageText.setTag(pos);
                mHolder.imageText.setOnClickListener(clickListener);
            }
        }
    }

    private void bindRichContent(RichTextEditorViewHolder mHolder, RichTextBean bean) {
        // The caption is rendered from HTML; a blank caption is cleared explicitly so a recycled
        // row does not show the previous caption.
        if (StringUtils.isNotBlank(bean.getText())) {
            mHolder.imageText.setText(Html.fromHtml(bean.getText()));
        } else {
            mHolder.imageText.setText("");
        }
        // The last bound image path is kept in a keyed tag, so Glide loads only when the row shows
        // a different image; getImage must be non-null here.
        if (!bean.getImage().equals(mHolder.image.getTag(R.id.card_rich_text_editor_item_image))) {
            Glide.with(activity).load(bean.getImage()).into(mHolder.image);
        }
        mHolder.image.setTag(R.id.card_rich_text_editor_item_image, bean.getImage());
        // Status drives the upload overlay: 0 hides it, 1 shows the bar without a value, 2 shows
        // the bar plus percent text, 3 hides both and changes the tip background, 4 shows only a
        // fixed failure text; any other value leaves the recycled row as it was.
        if (bean.getStatus() == 0) {
            mHolder.progressBar.setVisibility(View.GONE);
            mHolder.progressTips.setVisibility(View.GONE);
        } else if (bean.getStatus() == 1) {
            mHolder.progressBar.setVisibility(View.VISIBLE);
            mHolder.progressTips.setVisibility(View.VISIBLE);

        } else if (bean.getStatus() == 2) {
            int prog = bean.getProgress();
            mHolder.progressBar.setVisibility(View.VISIBLE);
            mHolder.progressTips.setVisibility(View.VISIBLE);
            mHolder.progressBar.setProgress(prog);
            mHolder.progressTips.setText(prog + "%");
        } else if (bean.getStatus() == 3) {
            mHolder.progressBar.setVisibility(View.GONE);
            mHolder.progressTips.setVisibility(View.GONE);
            mHolder.progressTips.setBackgroundColor(Color.parseColor("#30808080"));
        } else if (bean.getStatus() == 4) {
            mHolder.progressTips.setText("上传\n失败");
            mHolder.progressBar.setVisibility(View.GONE);
            mHolder.progressTips.setVisibility(View.VISIBLE);
            mHolder.progressTips.setBackgroundColor(Color.parseColor("#90909090"));
        }
    }

    private void bindItem (RichTextEditorViewHolder mHolder, RichTextBean bean) {
        // Type 0 rows have nothing to bind, and types 2 and 3 share the image binding.
        switch (bean.getType()) {
            case 2:
            case 3:
                bindRichContent(mHolder, bean);
                break;
            case 1:
                mHolder.text.setText(Html.fromHtml(bean.getText()));
                break;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Bean types outside 0 to 3 fall back to view type 0, the insertion layout.
        int type = 0;
        switch (items.get(position).getType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
            case 3:
                type = 2;
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RichTextEditorViewHolder mHolder;
        // The view type decides both the layout and which holder fields exist; ListView only hands
        // back a convertView of the same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            mHolder = new RichTextEditorViewHolder();
            convertView = createItemView(mHolder, type);
            convertView.setTag(mHolder);
        } else {
            mHolder = (RichTextEditorViewHolder) convertView.getTag();
        }
        RichTextBean bean = items.get(position);
        updateButtons(mHolder, type, position);
        bindItem(mHolder, bean);
        return convertView;
    }
}
