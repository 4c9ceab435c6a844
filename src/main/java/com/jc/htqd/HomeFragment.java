/*
 * Runs the home screen: a paged list of grabbable orders from APP_HOME_LIST, plus buttons that
 * open the search and activity screens. Pull-to-refresh calls getData(false) and load-more calls
 * getData(true). Both share pageIndex, which only moves after a successful answer. Tapping an
 * order opens DetailsActivity for a result, and result 2002 reloads the list from page one. The
 * limited-activity button first asks the server for the activity state and then picks one of two
 * screens.
 */
package com.jc.htqd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jc.htqd.base.BaseFragment;
import com.jc.htqd.bean.LimitedBean;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.center.CouponKingActivity;
import com.jc.htqd.center.DetailedAccountActivity;
import com.jc.htqd.center.DialActivity;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.loan.LoanActivity;
import com.jc.htqd.main.OrderListAdapter;
import com.jc.htqd.main.jump.LimitActivity;
import com.jc.htqd.newadd.DiscountActivity;
import com.jc.htqd.newadd.FreeOrderActivity;
import com.jc.htqd.newadd.MyOrderTypeActivity;
import com.jc.htqd.tripartite_zone.TripartiteOrderListActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：可抢的订单（1012，下拉刷新、上拉加载下一页），搜索入口和各活动入口
 */
public class HomeFragment extends BaseFragment {
    private View root;
    private RefreshLayout refreshLayout;
    private OrderListAdapter adapter;
    /** 已加载到第几页（从 1 开始） */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getData(false);
    }

    private void initView() {
        // The city code is read once, when the view is built, so the discount and free-order
        // screens get the value held at that moment.
        String cityCode = baseActivity.getUserBean().getCityCode();
        root.findViewById(R.id.search).setOnClickListener(v -> startActivity(new Intent(getContext(), LoanActivity.class)));
        root.findViewById(R.id.discount).setOnClickListener(v -> startActivity(new Intent(getContext(), DiscountActivity.class).putExtra("cityCode", cityCode)));
        root.findViewById(R.id.free).setOnClickListener(v -> startActivity(new Intent(getContext(), FreeOrderActivity.class).putExtra("cityCode", cityCode)));
        root.findViewById(R.id.dial).setOnClickListener(v -> startActivity(new Intent(getContext(), DialActivity.class)));
        root.findViewById(R.id.coupon_king).setOnClickListener(v -> startActivity(new Intent(getContext(), CouponKingActivity.class)));
        root.findViewById(R.id.account).setOnClickListener(v -> startActivity(new Intent(getContext(), DetailedAccountActivity.class)));
        root.findViewById(R.id.tripartite).setOnClickListener(v -> startActivity(new Intent(getContext(), TripartiteOrderListActivity.class)));
        // Unlike the other buttons, this one makes a network call before it navigates; see
        // limited().
        root.findViewById(R.id.limited).setOnClickListener(v -> limited());

        RecyclerView rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // 买下的订单会以 2002 返回，列表随之刷新
        adapter = new OrderListAdapter("抢单", applyId ->
                startActivityForResult(new Intent(getContext(), DetailsActivity.class).putExtra("applyId", applyId), 2002));
        rv.setAdapter(adapter);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        // Both gestures go through getData, and the flag decides whether the next page is appended
        // or page 1 is fetched again.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }

    /**
     * more 为 true 时取下一页并接在后面，否则从第一页重新取
     */
    private void getData(boolean more) {
        // Example: with pageIndex 3, load-more asks for page 4 and refresh asks for page 1;
        // pageIndex itself is not touched until the answer arrives.
        int page = more ? pageIndex + 1 : 1;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", baseActivity.getUserBean().getUserId());
        map.put("pageIndex", page);
        map.put("pageSize", 20);
        MyHttp.post(new Requests(Urls.APP_HOME_LIST, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // pageIndex advances only when setData returns more than zero or when this was
                    // a refresh. So if page 4 comes back empty, pageIndex stays 3 and the next
                    // load-more asks for page 4 again; a refresh always resets it to 1.
                    if (adapter.setData(response.body(), more) > 0 || !more) pageIndex = page;
                    // The empty-state view follows the adapter's count after the update, so an
                    // empty first page shows it and any rows hide it.
                    root.findViewById(R.id.nodata).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both finish calls run whichever gesture started the request, and also after a
                // parse error caught above, so a bad body still stops the spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request ends both indicators with false and leaves pageIndex as it was.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
            }
        });
    }

    /**
     * 限时活动（2024）：已开启时直接进限时专区，否则看规则并开启
     */
    private void limited() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", baseActivity.getUserBean().getUserId());
        MyHttp.post(new Requests(Urls.LIMITED_ACTIVITIES, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    LimitedBean bean = new Gson().fromJson(response.body(), LimitedBean.class);
                    // A non-zero code or a missing result shows the server's message instead of
                    // navigating. optInt returns 0 when code is absent, so in that case only
                    // result decides.
                    if (json.optInt("code") != 0 || bean.getResult() == null) {
                        toast(json.optString("message"));
                    } else if (bean.getResult().getStatus() == 1) {
                        startActivity(new Intent(getContext(), MyOrderTypeActivity.class).putExtra("type", "1"));
                    } else {
                        startActivity(new Intent(getContext(), LimitActivity.class).putExtra("bean", bean));
                    }
                } catch (Exception e) {
                    // A body that is not JSON ends here, and nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 2002. A reload starts again from page 1, which drops any later pages
        // that were already loaded.
        if (requestCode == 2002 && resultCode == 2002) getData(false);
    }
}
