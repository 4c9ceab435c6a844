/*
 * Shows the user's message notifications in a RecyclerView. getData posts one request. On a reply
 * with code 0 it swaps in the parsed list, refreshes the adapter and stores the message count in
 * the MSG_TAG preferences. Rows titled 极光通知 carry JSON; the row shows that JSON's title and
 * message instead of the raw content. Tapping such a row posts a PushEvent on EventBus 500 ms
 * later. initView must run before any reply arrives, because the callback uses the adapter it
 * creates.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.jpush.PushEvent;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity {
    private ArrayList<MsgBean> messages;
    private RecyclerView recyclerView;
    private MyAdapter adapter;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        // initView creates the adapter before messages is assigned. RecyclerView only asks for the
        // item count during layout, which comes after onCreate returns, so messages is set by
        // then.
        initView();
        // Starts empty, so getItemCount returns 0 until a reply replaces the list.
        messages = new ArrayList<MsgBean>();
        getData();
    }

    //获取消息
    public void getData() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getMyApp().getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_MESSAGE_NOTIFY, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any code other than 0 leaves the current list, the stored count and the
                    // display unchanged.
                    if (jsonObject.getInt("code") == 0) {
                        // The field is replaced, not filled. The adapter reads messages on every
                        // call, so notifying it is enough to show the new list.
                        messages = new Gson().fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<ArrayList<MsgBean>>() {
                        }.getType());
                        adapter.notifyDataSetChanged();
                        // Stores how many messages were fetched. commit writes synchronously on
                        // the main thread.
                        getSharedPreferences("MSG_TAG", MODE_PRIVATE).edit().putInt("MSG_TAG", MyMsgActivity.this.messages.size()).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    //消息bean实体
    public class MsgBean {
        /**
         * Gson fills these from the reply's keys. createTime is read as epoch milliseconds by the
         * date formatting in the adapter.
         */
        private int id;
        private Integer userId;
        private String title;
        private String content;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    //消息适配器
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyMsgActivity.this).inflate(R.layout.item_msg_activity, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final MsgBean bean = messages.get(position);
            // format(Object) treats the boxed long as epoch milliseconds in the device time zone,
            // so a createTime of 0 prints 1970-01-01 on a device set to UTC.
            holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(bean.getCreateTime()));
            holder.title.setText(bean.getTitle());
            holder.content.setText(bean.getContent());
            //复用的条目不保留上一条推送消息的点击事件
            holder.itemView.setOnClickListener(null);
            // These push rows store a JSON object in content. If title, message, url or type is
            // missing, getString throws. The row then keeps its raw title and content and stays
            // unclickable.
            if ("极光通知".equals(bean.getTitle())) {
                try {
                    JSONObject json = new JSONObject(bean.getContent());
                    final String title = json.getString("title");
                    final String message = json.getString("message");
                    final String url = json.getString("url");
                    final String type = json.getString("type");
                    holder.title.setText(title);
                    holder.content.setText(message);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event is posted 500 ms after the tap, through the activity's
                            // handler, not straight from the click.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only type "1" passes url into the event; every other type
                                    // sends the type alone.
                                    if ("1".equals(type)) {
                                        EventBus.getDefault().post(new PushEvent(type, url));
                                    } else {
                                        EventBus.getDefault().post(new PushEvent(type));
                                    }
                                }
                            }, 500);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView time;//时间
            TextView title;//消息标题
            TextView content;//消息内容

            public MyHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                content = itemView.findViewById(R.id.content);
                title = itemView.findViewById(R.id.title);
                // Applies AutoLayout's screen scaling to the row's views once, when the holder is
                // created.
                AutoUtils.autoSize(itemView);
            }
        }
    }
}
