/*
 * Shows the user's account log in a RecyclerView. onCreate looks up the view, then initData posts
 * DETAILE_ACCOUNT once with the user's id and a single page of up to 10000 rows. The reply's
 * accList goes to a new DetailedAccountAdapter with a vertical layout and divider lines.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.adapter.DetailedAccountAdapter;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.DetailedAccountBean;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailedAccountActivity extends BaseActivity {

    private RecyclerView mRv;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaied_account);
        initView();
        initData();
    }

    private void initData() {
        Map<String,Object> map=new HashMap<>();
        map.put("userId",getMyApp().getUserBean().getUserId());
        // Page 1 with a page size of 10000 fetches the whole log in one call, and there is no
        // paging or refresh.
        map.put("pageSize",10000);
        map.put("pageIndex",1);
        MyHttp.post(new Requests(Urls.DETAILE_ACCOUNT,map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The whole response body is parsed, and the rows come from result.accList. An error
                // reply without a result leaves the list empty.
                DetailedAccountBean detailedAccountBean = new Gson().fromJson(response.body(), DetailedAccountBean.class);
                if (detailedAccountBean.getResult() == null) return;
                //返回json
                List<DetailedAccountBean.ResultBean.AccListBean> accListBeans = detailedAccountBean.getResult().getAccList();
                DetailedAccountAdapter detailedAccountAdapter = new DetailedAccountAdapter(DetailedAccountActivity.this, accListBeans);
                // The layout manager and divider are set only after the reply. initData runs only
                // from onCreate, so the divider is added once.
                mRv.setLayoutManager(new LinearLayoutManager(DetailedAccountActivity.this));
                mRv.addItemDecoration(new DividerItemDecoration(DetailedAccountActivity.this, DividerItemDecoration.VERTICAL));
                mRv.setAdapter(detailedAccountAdapter);
                detailedAccountAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Runs before initData so mRv is set by the time the reply uses it.
     */
    private void initView() {
        mRv = findViewById(R.id.rv);
    }

}
