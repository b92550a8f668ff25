/*
 * Fills caller-supplied lists from article-detail JSON: rich-text blocks from a JSON string, and
 * comments and greetings from arrays that are already extracted. Each method appends to the list
 * it is given and never clears it. parseRichText logs JSON errors itself, while parseComments and
 * parseGreets pass JSONException on to the caller.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.ArticleGreet;
import com.icbc.sd.labor.beans.Comment;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailParser {

    public void parseRichText(List<RichTextBean> list, String jsonStr) {
        try {
            // A malformed string or a non-object element stops the loop in the catch below, and
            // blocks added before the failure stay in the list.
            JSONArray richTexts = new JSONArray(jsonStr);
            for (int i = 0, len = richTexts.length(); i < len; i++) {
                JSONObject richTextObj = richTexts.getJSONObject(i);
                String contentType = richTextObj.optString("contentType");
                // contentType "1" gives a text block, "2" and "3" both give a network image block,
                // and anything else stays blank.
                int type = RichTextBean.TYPE_BLANK;
                if ("1".equals(contentType)) {
                    type = RichTextBean.TYPE_TEXT;
                } else if ("2".equals(contentType)) {
                    type = RichTextBean.TYPE_IMAGE_NET;
                } else if ("3".equals(contentType)) {
                    type = RichTextBean.TYPE_IMAGE_NET;
                }

                // 根据图片MD5组装图片地址
                String imageMd5 = richTextObj.optString("imageMd5");
                // The URL is built for every block, text blocks included, and the raw MD5 is kept
                // separately as the upload path.
                String imageUrl = DisplayUtils.getImageUrl(imageMd5);

                RichTextBean richText = new RichTextBean();
                richText.setType(type);
                richText.setImage(imageUrl);
                richText.setUploadPath(imageMd5);
                // Missing or non-numeric sizes fall back to 0.
                richText.setWidth(richTextObj.optInt("width", 0));
                richText.setHeight(richTextObj.optInt("height", 0));
                richText.setText(richTextObj.optString("contents"));
                list.add(richText);

            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }

    }

    public void parseComments(List<Comment> list, JSONArray commentList) throws JSONException{
        if(commentList != null) {
            for (int i = 0, len = commentList.length(); i < len; i++) {
                JSONObject commentObj = commentList.getJSONObject(i);
                Comment comment = new Comment();
                comment.setNick(commentObj.optString("userNick"));
                comment.setDate(commentObj.optString("commentTime"));
                comment.setContent(commentObj.optString("comment"));

                String imgMd5 = commentObj.optString("imgMd5");
                String imgPath = commentObj.optString("imgPath");
                String imgType = commentObj.optString("imgType");
                // The icon is set only when an MD5 is present, joined as path/md5/type; for
                // example "p", "ab12" and "png" give "p/ab12/png".
                if(StringUtils.isNotBlank(imgMd5)) {
                    comment.setIcon(imgPath + "/" + imgMd5 + "/" + imgType);
                }

                list.add(comment);
            }
        }
    }

    public void parseGreets(List<ArticleGreet> list, JSONArray greetList) throws JSONException{
        if(greetList != null) {
            for (int i = 0, len = greetList.length(); i < len; i++) {
                JSONObject greetObj = greetList.getJSONObject(i);
                // Field mapping is left to the ArticleGreet constructor, which receives the whole
                // element.
                ArticleGreet greet = new ArticleGreet(greetObj);
                list.add(greet);
            }
        }
    }
}
