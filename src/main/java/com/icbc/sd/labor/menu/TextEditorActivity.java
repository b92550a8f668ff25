/*
 * Edits one block of plain text in a single color and one of three sizes, and returns it as a
 * small HTML fragment. initContent reads any incoming fragment to restore the color, size and
 * text, and only then starts watching the field. Every edit reapplies the color span, and
 * ignoreChange keeps the resulting text reset from being handled as a new edit. The size and color
 * buttons update the fields that buildHtml reads when submit returns the fragment, an edit flag
 * and the caller's position.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class TextEditorActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Only 14, 18 or 22 are used; buildHtml and loadHtmlContent map them to small, no tag and big.
     */
    private int textSize = 18;
    /**
     * Passed straight to Color.parseColor, so it must stay in a form that method accepts, such as
     * #rrggbb.
     */
    private String textColor = "#333333";
    /**
     * Set by every text change callback, including those caused by recoloring, and returned as the
     * edit extra.
     */
    private boolean textChanged = false;
    /**
     * Takes the color first and then the inner markup, for String.format.
     */
    private String htmlTemplate = "<font color=\"%s\">%s</font>";
    /**
     * Starts true so the first user edit is recolored; see onTextChanged.
     */
    private boolean ignoreChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        ContentLayoutResizer.attach(this);
        initContent();
        bindClicks();
    }

    private void bindClicks() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.text_editor_submit_btn).clicked(this);
        aQuery.id(R.id.text_editor_text_color).clicked(this);
        aQuery.id(R.id.text_editor_text_size).clicked(this);
        aQuery.id(R.id.text_editor_text_size_large).clicked(this);
        aQuery.id(R.id.text_editor_text_size_medium).clicked(this);
        aQuery.id(R.id.text_editor_text_size_small).clicked(this);

        aQuery.id(R.id.text_edit_color_btn_black).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_lignt_black).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_gray).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_red).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_salmon).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_blue).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_deep_sky_blue).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_deep_pink).clicked(this);
        aQuery.id(R.id.text_edit_color_btn_deep_orange).clicked(this);
    }

    private void initContent() {
        String text = getIntent().getStringExtra("content");
        if (StringUtils.isNotBlank(text)) {
            loadHtmlContent(text);
        }
        // Added after loadHtmlContent, so filling the field from the intent neither counts as an
        // edit nor triggers recoloring.
        aQuery.id(R.id.text_editor_text).getEditText().addTextChangedListener(this);
    }

    private void loadHtmlContent(String content) {
        // Example: <font color="#ff0000"><big>a<br/>b</big></font> gives color #ff0000, size 22
        // and the text a, newline, b.
        Document doc = Jsoup.parse(content);
        // The served jsoup writes "<br>" and line breaks by default; this keeps "<br />" as written.
        doc.outputSettings().prettyPrint(false).syntax(Document.OutputSettings.Syntax.xml);
        Elements elements = doc.select("font");
        if (elements == null || elements.size() == 0)
            return;
        // Only the first font element is read, and anything outside it is dropped.
        Element e = elements.get(0);
        textColor = e.attr("color");
        Elements bigElements = e.select("big");
        // A single big child sets size 22 and narrows e to that child, so the small check then
        // runs inside it.
        if (bigElements != null && bigElements.size() == 1) {
            textSize = 22;
            e = bigElements.get(0);
        }
        Elements smallElements = e.select("small");
        if (smallElements != null && smallElements.size() == 1) {
            textSize = 14;
            e = smallElements.get(0);
        }
        // Only the exact form "<br />" becomes a newline; entities such as &lt; become the typed
        // characters again.
        String text = Parser.unescapeEntities(e.html().replace("<br />", "\n"), false);
        Spanned spn = colorize(text);
        aQuery.id(R.id.text_editor_text).text(spn);
        aQuery.id(R.id.text_editor_text).textSize((float) textSize);
        aQuery.id(R.id.text_editor_text).getEditText().setSelection(spn.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Setting the recolored text calls this method again. While ignoreChange is true, a user edit
     * flips it to false and resets the text; the nested call sees false, flips it back to true and
     * does nothing more. Example: typing one character at index 3 gives start 3 and count 1, so
     * the caret goes back to 4.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged = true;
        if (ignoreChange) {
            ignoreChange = false;
            aQuery.id(R.id.text_editor_text).text(colorize(s.toString()));
            aQuery.id(R.id.text_editor_text).getEditText().setSelection(start + count);
        } else {
            ignoreChange = true;
        }
    }

    /**
     * A single foreground span over the whole text, so the field always shows one color.
     */
    private Spanned colorize(String content) {
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.text_editor_submit_btn:
                String html = buildHtml();
                Intent i = new Intent();
                i.putExtra("edit", textChanged);
                i.putExtra("content", html);
                // Returns the position extra this editor was started with, or -1 if it was absent.
                i.putExtra("position", getIntent().getIntExtra("position", -1));
                LogUtils.log(html);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.text_editor_text_size:
                // Opening the size panel closes the color panel, and a second tap closes the size
                // panel itself. The color toggle below works the same way.
                if (aQuery.id(R.id.text_editor_text_size_bottom).getView().getVisibility() == View.GONE) {
                    aQuery.id(R.id.text_editor_text_size_bottom).visible();
                    aQuery.id(R.id.text_editor_bottom2).gone();
                } else {
                    aQuery.id(R.id.text_editor_text_size_bottom).gone();
                }
                break;
            case R.id.text_editor_text_color:
                if (aQuery.id(R.id.text_editor_bottom2).getView().getVisibility() == View.GONE) {
                    aQuery.id(R.id.text_editor_bottom2).visible();
                    aQuery.id(R.id.text_editor_text_size_bottom).gone();
                } else {
                    aQuery.id(R.id.text_editor_bottom2).gone();
                }
                break;

            //color scope
            case R.id.text_edit_color_btn_black:
                // Each color button stores its hex value, closes the palette and recolors the
                // current text.
                textColor = "#333333";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_lignt_black:
                textColor = "#666666";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_gray:
                textColor = "#c0c0c0";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_red:
                textColor = "#ff0000";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_salmon:
                textColor = "#FA8072";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_blue:
                textColor = "#7B68EE";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_deep_sky_blue:
                textColor = "#00BFFF";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_deep_pink:
                textColor = "#FF1493";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_edit_color_btn_deep_orange:
                textColor = "#FF8C00";
                aQuery.id(R.id.text_editor_bottom2).gone();
                applyColor();
                break;
            case R.id.text_editor_text_size_large:
                // The size applies to the whole field; buildHtml reads only the stored textSize.
                textSize = 22;
                aQuery.id(R.id.text_editor_text).textSize((float) textSize);
                aQuery.id(R.id.text_editor_text_size_bottom).gone();
                break;
            case R.id.text_editor_text_size_medium:
                textSize = 18;
                aQuery.id(R.id.text_editor_text).textSize((float) textSize);
                aQuery.id(R.id.text_editor_text_size_bottom).gone();
                break;
            case R.id.text_editor_text_size_small:
                textSize = 14;
                aQuery.id(R.id.text_editor_text).textSize((float) textSize);
                aQuery.id(R.id.text_editor_text_size_bottom).gone();
                applyColor();
                break;
            default:
                break;
        }
    }

    private void applyColor() {
        // The caret is saved because replacing the text moves the selection; this text reset also
        // passes through onTextChanged.
        int caret = aQuery.id(R.id.text_editor_text).getEditText().getSelectionStart();
        String str = aQuery.id(R.id.text_editor_text).getText().toString();
        aQuery.id(R.id.text_editor_text).text(colorize(str));
        aQuery.id(R.id.text_editor_text).getEditText().setSelection(caret);
    }

    /**
     * Size 18 gets no size tag, so loadHtmlContent reads such text back at its default size of 18.
     */
    private String buildHtml() {
        String text = aQuery.id(R.id.text_editor_text).getText().toString();
        // Markup characters are escaped and newlines are written as "<br/>". Color #ff0000 at size
        // 22 with "a\nb" gives <font color="#ff0000"><big>a<br/>b</big></font>.
        text = TextUtils.htmlEncode(text).replaceAll("\n", "<br/>");
        String html = "";
        if (14 == textSize) {
            html = String.format(htmlTemplate, textColor, "<small>" + text + "</small>");
        } else if (22 == textSize) {
            html = String.format(htmlTemplate, textColor, "<big>" + text + "</big>");
        } else {
            html = String.format(htmlTemplate, textColor, text);
        }
        return html;
    }
}
