/*
 * Hosts one CustomerFragment in the vessel container and, when a "page" extra is present, tells
 * that fragment which page to show.
 */
package com.jc.htqd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jc.htqd.base.BaseActivity;

/**
 * 客服中心
 */
public class CustomerActivity extends BaseActivity {
    private FragmentManager manager;//Fragment管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        CustomerFragment customerFragment = new CustomerFragment();
        ft.add(R.id.vessel, customerFragment);
        ft.show(customerFragment);
        ft.commit();
        Intent intent = getIntent();
        if (intent != null) {
            String page = intent.getStringExtra("page");
            if (page != null) {
                // The extra has "1" appended before parsing, so a page of "2" calls change(21); an
                // extra that is not numeric makes Integer.valueOf throw.
                customerFragment.change(Integer.valueOf(page + "1"));
            }
        }
    }

    @Override
    public void back(View view) {

    }
}
