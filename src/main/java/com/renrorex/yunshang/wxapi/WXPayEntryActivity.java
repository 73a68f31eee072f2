/*
 * Activity that shows nothing: onCreate calls finish right away, so any launch just closes it
 * again.
 */
package com.renrorex.yunshang.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
