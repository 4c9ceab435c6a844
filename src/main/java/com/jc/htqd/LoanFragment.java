/*
 * Order-section fragment with five tappable tiles: four open OrderTypeActivity with a string type
 * extra of 1 to 4, and the fifth opens the user's third-party order list with no extras.
 * onCreateView keeps the inflated view in root, and onViewCreated then wires the clicks, so root
 * is set before initView reads it.
 */
package com.jc.htqd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jc.htqd.base.BaseFragment;
import com.jc.htqd.newadd.OrderTypeActivity;
import com.jc.htqd.tripartite_zone.TripartiteOrderListOfMineActivity;

public class LoanFragment extends BaseFragment
{
	private View root;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		root = inflater.inflate(R.layout.fragment_order,container,false);
		return root;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		//下单
		LinearLayout sendOrder = root.findViewById(R.id.send_order);
		sendOrder.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), OrderTypeActivity.class);
			// The type is put as a String, so the receiver has to read it with getStringExtra;
			// getIntExtra would not find it.
			i.putExtra("type","1");
			startActivity(i);
		});
		//抢单
		LinearLayout grabbingOrder = root.findViewById(R.id.grabbing_order);
		grabbingOrder.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), OrderTypeActivity.class);
			i.putExtra("type","2");
			startActivity(i);
		});
		//空余单
		LinearLayout free_order = root.findViewById(R.id.free_order);
		free_order.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), OrderTypeActivity.class);
			i.putExtra("type","3");
			startActivity(i);
		});
		//抵扣单
		LinearLayout discount_order = root.findViewById(R.id.discount_order);
		discount_order.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), OrderTypeActivity.class);
			i.putExtra("type","4");
			startActivity(i);
		});
		//第三方订单
		LinearLayout tripartite_order = root.findViewById(R.id.tripartite_order);
		tripartite_order.setOnClickListener(view -> {
			// Unlike the four tiles above, no type extra is sent.
			Intent i = new Intent(getContext(), TripartiteOrderListOfMineActivity.class);
			startActivity(i);
		});
	}
}
