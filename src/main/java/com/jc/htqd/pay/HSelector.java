/*
 * Builds an AlertDialog multi-choice list from data, pre-ticking the positions stored in
 * multiData. The checked array is shared by the tick listener and the positive button, which
 * gathers ticked items in list order. With fewer than minSelectLength picks it toasts minLimitHint
 * and keeps the dialog open; otherwise it closes the dialog and reports tag, texts and
 * comma-joined positions to the listener. All settings are read when showMultiOption() runs.
 */
package com.jc.htqd.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * 多选对话框：至少选择 minSelectLength 项才回调，回调时带上所选文字与所选位置（"0,2,5"）
 */
public class HSelector {
    private final Context context;
    private String tag = "";
    private String title = "";
    private int minSelectLength = 1;
    private String minLimitHint = "";
    private String[] data = new String[0];
    private String multiData = "";
    private MultiSelectorListener listener;

    public interface MultiSelectorListener {
        void onMultiSelectorChanged(String tag, DialogInterface dialog, ArrayList<String> selectedOptions, String selectedPositions);
    }

    public HSelector(Context context) {
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinSelectLength(int minSelectLength) {
        this.minSelectLength = minSelectLength;
    }

    public void setMinLimitHint(String minLimitHint) {
        this.minLimitHint = minLimitHint;
    }

    public void setMultiSelectorListener(MultiSelectorListener listener) {
        this.listener = listener;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    /**
     * The positions a previous choice returned, to show them ticked again.
     */
    public void setMultiData(String multiData) {
        this.multiData = multiData == null ? "" : multiData;
    }

    public void showMultiOption() {
        boolean[] checked = new boolean[data.length];
        // "0,2,5" with four items ticks 0 and 2 and skips 5; an empty multiData splits into one
        // empty string, which the isEmpty check skips because isDigitsOnly accepts it.
        for (String p : multiData.split(",")) {
            if (TextUtils.isDigitsOnly(p) && !p.isEmpty() && Integer.parseInt(p) < data.length)
                checked[Integer.parseInt(p)] = true;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(data, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // getButton returns the button only after the dialog is shown, so its click handler is set
        // in the show callback.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            ArrayList<String> options = new ArrayList<>();
            ArrayList<String> positions = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                if (checked[i]) {
                    options.add(data[i]);
                    positions.add(String.valueOf(i));
                }
            }
            if (options.size() < minSelectLength) {
                Toast.makeText(context, minLimitHint, Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed before the listener runs, so the dialog passed on is already closed.
            dialog.dismiss();
            if (listener != null)
                listener.onMultiSelectorChanged(tag, dialog, options, TextUtils.join(",", positions));
        }));
        dialog.show();
    }
}
