package com.icbc.sd.labor.menu;

import com.icbc.sd.labor.base.BaseActivity;

/**
 * 文章预览
 */
public class ArticlePreviewActivity extends BaseActivity {
}
