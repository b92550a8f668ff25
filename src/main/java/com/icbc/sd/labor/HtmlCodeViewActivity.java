/*
 * Shows the text passed in the launching intent's "text" extra in a scrolling view, with one
 * button that closes the screen and one that saves the shown text through LogUtils. onCreate sets
 * the layout first, then binds clicks, then fills the text, because both later steps look up views
 * that exist only once the layout is set.
 */
package com.icbc.sd.labor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

public class HtmlCodeViewActivity extends BaseActivity implements View.OnClickListener  {

    private ScrollView scrollView;
    
    private TextView logView;
    
    /**   
     * 绑定点击事件监听器   
     */  
    public void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.save_btn).clicked(this);
    }
    
    
    public void showHtmlText() {
        Intent intent = getIntent();
        String logContent = intent.getStringExtra("text");
        // Blank or missing text is replaced by a fixed placeholder, so the view is never empty.
        if(StringUtils.isBlank(logContent)) {
            logContent= "暂无内容";
        }
        
        // The loading view is hidden and the scroller shown at once, because the text is already
        // in hand and no background load runs here.
        aQuery.id(R.id.loading_view).gone();
        aQuery.id(R.id.SCROLLER_ID).visible();
        aQuery.id(R.id.text_log).text(logContent);
        
        
        logView = (TextView)findViewById(R.id.text_log);
        scrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
            
            
        case R.id.save_btn:
            
            // Reads back what the view shows rather than the intent extra, so when the extra was
            // blank the placeholder is what gets saved.
            String content = aQuery.id(R.id.text_log).getText().toString();
            LogUtils.save(content);
        
            break;
            
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_log);
        bindClickListeners();
        showHtmlText();
    }

}
