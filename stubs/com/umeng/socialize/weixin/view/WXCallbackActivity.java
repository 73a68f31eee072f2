// Stand-in for Umeng's share SDK: WeChat's share/login callback screen. The part
// that reads WeChat's reply is not here; once created, it hands back to the app by finishing.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
