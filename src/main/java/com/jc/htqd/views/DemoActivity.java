/*
 * Demo screen for the wheel and list dialog. It loads five labels into a DialView and spins it to
 * sector 2 when the start view is clicked; button shows a three-item DialogView over the window's
 * decor view.
 */
package com.jc.htqd.views;

import android.os.Bundle;
import android.view.View;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;

import java.util.ArrayList;

public class DemoActivity extends BaseActivity {

    DialView dv;
    View start;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        dv = findViewById(R.id.dv);
        start = findViewById(R.id.start);
        dv.setTexts(new String[]{"123", "1234", "12345", "123456", "1234567"});
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is a zero-based sector index; with five labels the spin ends with the third
                // label, "12345", centered at the top.
                dv.start(2);
            }
        });
    }

    public void button(View v) {
        // A new DialogView is built on each call and gets no click listener, so choosing an item
        // or cancelling only removes the dialog.
        DialogView dialogView = new DialogView(getDecorView());
        ArrayList<String> list = new ArrayList<>();
        list.add("123");
        list.add("456");
        list.add("哈哈哈");
        dialogView.show(list);
    }
}
