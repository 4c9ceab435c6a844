/*
 * Shows a date picker capped at today and, when sure() is tapped, returns the picked day as text;
 * back() closes the page without a result.
 */
package com.jc.htqd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;

import java.util.Locale;

/**
 * 选择日期：确定后以结果码 1001 返回 text = yyyy-MM-dd
 */
public class SelectTimeActivity extends BaseActivity {
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        datePicker = findViewById(R.id.datePicker);
        // Days after the current time cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    public void sure(View view) {
        // getMonth() counts from 0, so January is written as 01; the fields are zero-padded to 4,
        // 2 and 2 digits.
        String text = String.format(Locale.CHINA, "%04d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        setResult(1001, new Intent().putExtra("text", text));
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
