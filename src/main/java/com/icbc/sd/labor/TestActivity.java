/*
 * Log viewer that loads its text in the background. onCreate sets the layout, binds the back and
 * save buttons, creates the handler and then starts a thread running LoadContentTask. When that
 * task sends its message, LogHandler calls showLogText on the main thread. showLogText fills the
 * text, swaps the loading view for the scroller and queues a scroll to the bottom.
 */
package com.icbc.sd.labor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    TextView logView;
    
    ScrollView scrollView;
    
    /**
     * Written by the background loader and read by showLogText once the handler message arrives.
     */
    String content;
    
    Handler handler;
    
    /**   
     * 绑定点击事件监听器   
     */  
    public void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.save_btn).clicked(this);
    }
    
    
    public void showLogText() {
        aQuery.id(R.id.text_log).text(content);
        
        
        logView = (TextView)findViewById(R.id.text_log);
        scrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
        scrollView.setVisibility(View.VISIBLE);
        
        aQuery.id(R.id.loading_view).gone();
        
        // Posted rather than run at once, so the scroll happens after the new text is laid out and
        // logView's bottom is current.
        scrollView.post(new ScrollToBottomTask(TestActivity.this));
        
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
            
            
        case R.id.save_btn:
            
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
        // init handler
        handler=new LogHandler(TestActivity.this);
        
        // Must come after the handler is created, because the task calls handler.sendEmptyMessage
        // and would hit a null handler otherwise.
        new Thread(new LoadContentTask(TestActivity.this)).start();
    }

}
