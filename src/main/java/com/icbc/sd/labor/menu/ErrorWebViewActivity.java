/*
 * Error screen that closes itself and reports the user's choice through the result code. The back
 * button and the hardware back key both set 8981, and the refresh button sets 8980, so the caller
 * can tell them apart.
 */
package com.icbc.sd.labor.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;

public class ErrorWebViewActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_web);

        bindClickListeners();
    }

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.base_web_refresh).clicked(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn:
                setResult(8981);
                finish();
                // Passing 0 for both animations turns off the exit transition, so the page closes
                // at once.
                overridePendingTransition(0, 0);
                break;

            case R.id.base_web_refresh:
                setResult(8980);
                finish();
                overridePendingTransition(0, 0);
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sets result 8981; every other key goes to the
        // superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            setResult(8981);
            finish();
        }
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
