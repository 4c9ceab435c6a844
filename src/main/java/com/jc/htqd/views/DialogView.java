/*
 * Shows a list of strings as an in-window dialog. The constructor inflates the dialog layout once
 * and wires a RecyclerView list and a cancel button. Each show call loads the strings and a
 * showCode, then attaches the view to the given ViewGroup. Tapping an item passes its text,
 * position and showCode to the ClickListener; cancel calls the listener's cancel. Either action
 * then detaches the view, so the same instance can be shown again.
 */
package com.jc.htqd.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class DialogView {

    private RecyclerView recyclerView;
    private ArrayList<String> als = new ArrayList<>();
    private ViewGroup viewGroup;
    private View dialogView;
    /**
     * Stays -1 unless an overload with an explicit showCode is used; it is handed back unchanged
     * in click.
     */
    private int showCode = -1;
    private MyAdapter adapter = new MyAdapter();

    public DialogView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        dialogView = View.inflate(viewGroup.getContext(), R.layout.dialog, null);
        // A clickable root consumes taps on the dialog background, so they do not reach the views
        // beneath it and do not close the dialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView = dialogView.findViewById(R.id.rv);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.cancel();
                }
                hide();
            }
        });
    }

    public void show(ArrayList<String> als) {
        show(als, -1);
    }

    public void show(ArrayList<String> als, int showCode) {
        this.showCode = showCode;
        // Keeps the caller's list itself rather than a copy. A later show(String[]) clears and
        // refills that same caller-owned list.
        this.als = als;
        adapter.notifyDataSetChanged();
        // The view is detached from any current parent first, because addView throws
        // IllegalStateException for a view that already has a parent.
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        viewGroup.addView(dialogView);
    }

    public void show(String[] strings) {
        show(strings, -1);
    }

    public void show(String[] strings, int showCode) {
        this.showCode = showCode;
        // Reuses the current list instead of replacing it, so strings from an earlier call are
        // removed and the new ones are added in array order.
        als.clear();
        for (String string : strings) {
            als.add(string);
        }
        adapter.notifyDataSetChanged();
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        viewGroup.addView(dialogView);
    }

    private void hide() {
        viewGroup.removeView(dialogView);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyHolder holder, final int position) {
            // position is fixed when the row is bound, and the click handler reads als at click
            // time with that position.
            holder.tv.setText(als.get(position));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before hide, so it sees the dialog still attached.
                    if (clickListener != null)
                        clickListener.click(als.get(position), position, showCode);
                    hide();
                }
            });
        }

        @Override
        public int getItemCount() {
            return als.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
            }
        }
    }

    public interface ClickListener {
        void click(String clickString, int position, int showCode);

        void cancel();
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Supplies an empty cancel so a listener only has to implement click.
     */
    public static abstract class SimpleListener implements ClickListener {

        @Override
        public void cancel() {
        }
    }
}
