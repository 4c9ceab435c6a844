/*
 * Shows a message card as an overlay added to the activity's decor view instead of a Dialog
 * window. The constructor inflates the layout and wires its button to remove the overlay; setMsg
 * changes the text, and show re-adds the view on top.
 */
package com.jc.htqd.main.jump;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jc.htqd.R;

public class MsgDialog {

    ViewGroup viewGroup;
    View view;
    TextView msg;

    public MsgDialog(Activity mContext) {
        this(mContext, R.layout.jump_msg_dialog);
    }

    /** The same overlay with another layout (OrderDialog, NoDialog). */
    protected MsgDialog(Activity mContext, int layout) {
        // The layout passed in must contain views with the ids bt and msg, since both are looked
        // up here.
        viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        view= View.inflate(mContext, layout,null);

        view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewGroup.removeView(view);
            }
        });

        msg = view.findViewById(R.id.msg);

        // The empty listener makes the overlay swallow taps while it is shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void show(){
        // Removing before adding lets show run while the overlay is already visible without adding
        // it twice.
        viewGroup.removeView(view);
        viewGroup.addView(view);
    }

    public void setMsg(String str){
        msg.setText(str);
    }

}
