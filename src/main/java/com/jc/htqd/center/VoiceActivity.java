/*
 * Shows the shared plain layout under the voice-broadcast title and nothing else; back just
 * finishes the activity, returning to the screen that opened it.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;

/**
 * 语音播报
 */
public class VoiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title)).setText("语音播报");
    }

    @Override
    public void back(View view) {
        finish();
    }
}
