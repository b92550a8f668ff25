package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把已发表的图文内容解析为编辑列表：空白插入位与内容交替，首尾都是插入位。
 * 例如文字、图片两项得到 插入位、文字、插入位、图片、插入位。
 */
public class RichTextParser {

	public void parse(List<RichTextBean> list, String jsonStr) {
		if (list.size() == 0) {
			list.add(new RichTextBean());
		}
		try {
			JSONArray items = new JSONArray(jsonStr);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				RichTextBean bean = new RichTextBean();
				if ("1".equals(item.optString("contentType"))) {
					bean.setType(RichTextBean.TYPE_TEXT);
				} else {
					// 已上传的网络图片：上传路径即图片标识，不需要再次上传
					String imageMd5 = item.optString("imageMd5");
					bean.setType(RichTextBean.TYPE_IMAGE_NET);
					bean.setImage(DisplayUtils.getImageUrl(imageMd5));
					bean.setUploadPath(imageMd5);
					bean.setStatus(RichTextBean.STATUS_FINISH);
					bean.setWidth(item.optInt("width", 0));
					bean.setHeight(item.optInt("height", 0));
				}
				bean.setText(item.optString("contents"));
				list.add(bean);
				list.add(new RichTextBean());
			}
		} catch (JSONException e) {
			LogUtils.log(e);
		}
	}
}
