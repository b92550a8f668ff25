/*
 * Handles taps on an editor row's up, down, delete and caption controls by reading the row
 * position from the tapped view's tag and changing RichTextEditorAdapter's items in place. Each
 * list change is followed by an empty message 13062 on the adapter's handler. A caption tap
 * instead starts TextEditorActivity for a result.
 */
package com.icbc.sd.labor.adapter;

import android.content.Intent;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.menu.TextEditorActivity;

class RichTextEditorClickListener implements View.OnClickListener {

    final RichTextEditorAdapter adapter;

    RichTextEditorClickListener(RichTextEditorAdapter adapter) {
        this.adapter = adapter;
    }

    // Content rows sit at every second position, so swap with the row two places away.
    private void moveUp(int pos) {
        // Positions below 3 have no content row two places above.
        if (pos < 3) return;
        RichTextBean tmp = adapter.items.get(pos);
        adapter.items.set(pos, adapter.items.get(pos - 2));
        adapter.items.set(pos - 2, tmp);
        adapter.handler.sendEmptyMessage(13062);
    }

    private void moveDown(int pos) {
        // With five items, position 3 would swap with position 5, which does not exist, so it
        // returns.
        if (pos > adapter.items.size() - 3) return;
        RichTextBean tmp = adapter.items.get(pos);
        adapter.items.set(pos, adapter.items.get(pos + 2));
        adapter.items.set(pos + 2, tmp);
        adapter.handler.sendEmptyMessage(13062);
    }

    // Removes the content row together with the row following it.
    private void deleteItem(int pos) {
        // After the first removal the next row shifts into pos, so removing pos again drops it
        // too: [a, b, c, d] at position 1 leaves [a, d].
        adapter.items.remove(pos);
        adapter.items.remove(pos);
        adapter.handler.sendEmptyMessage(13062);
    }

    private void openEditor(int pos) {
        Intent intent = new Intent(adapter.activity, TextEditorActivity.class);
        // Sends the row position and its current text; the result comes back under request code
        // 20748.
        intent.putExtra("position", pos);
        intent.putExtra("content", adapter.items.get(pos).getText());
        adapter.activity.startActivityForResult(intent, 20748);
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Taps on the first or last position, or with a stale tag beyond the list, are ignored, so
        // each helper indexes inside items.
        if (pos < 1 || pos > adapter.items.size() - 2) return;
        switch (v.getId()) {
            case R.id.card_rich_text_editor_item_up:
                moveUp(pos);
                break;
            case R.id.card_rich_text_editor_item_down:
                moveDown(pos);
                break;
            case R.id.card_rich_text_editor_item_del:
                deleteItem(pos);
                break;
            case R.id.card_rich_text_editor_item_image_text:
                openEditor(pos);
                break;
        }
    }
}
