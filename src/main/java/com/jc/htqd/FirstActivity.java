/*
 * Shows three full-screen images in a swipeable pager, and a tap on the last one leads to the
 * login screen after a delay and closes this one. The pager adapter builds one ImageView per page
 * on demand and uses that view as the page's key object. loginSuccess parses a login response: on
 * code 0 it stores the user on the app object and opens the main screen, otherwise it shows the
 * server's message.
 */
package com.jc.htqd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.login.Login_Activity;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity
{
	private ViewPager vp;
	private boolean isturn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		vp = findViewById(R.id.vp);
		isturn = getIntent().getBooleanExtra("isturn", false);
			// The order sets the page order: indexes 0, 1 and 2 map to first0, first1 and first2,
			// and index 2 is the page that gets the tap listener below.
			final ArrayList<Integer> images = new ArrayList<>();
			images.add(R.mipmap.first0);
			images.add(R.mipmap.first1);
			images.add(R.mipmap.first2);
			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public int getCount() {
					return images.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// The page object returned by instantiateItem is the ImageView itself, so
					// identity is enough to match a view to its page.
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					ImageView iv = new ImageView(getBaseContext());
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					iv.setLayoutParams(lp);
					iv.setBackgroundResource(images.get(position));
					if(position == 2)
					{
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Login opens 2000 ms after the tap, not right away, and only while this
								// screen is not finishing: once after several taps, never after leaving.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!isFinishing()) login();
									}
								}, 2000);
							}
						});
					}

					// The ImageView was created just above, so it has no parent yet and is added
					// before being returned.
					if (iv.getParent() == null)
						container.addView(iv);
					return iv;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			};
			vp.setAdapter(adapter);
	}

	public void login()
	{
		startActivity(new Intent(getBaseContext(), Login_Activity.class));
		finish();
	}

	@Override
	public void back(View v)
	{

	}

	public void loginSuccess(com.lzy.okgo.model.Response<String> response) {
		try {
			JSONObject object = new JSONObject(response.body());
			int code = object.getInt("code");
			// Only code 0 counts as success; any other code shows the response's message field and
			// leaves this screen open.
			if (code == 0) {
				String result = object.getString("result");
				UserBean userBean = new Gson().fromJson(result, UserBean.class);
				getMyApp().setUserBean(userBean);
				toast("登录成功");
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				toast(object.getString("message"));
			}
		} catch (JSONException e) {
			// An unparseable body or a missing code, result or message key ends here with a stack
			// trace and no toast.
			e.printStackTrace();
		}

	}

}
