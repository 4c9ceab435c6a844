/*
 * Shows a prompt card as an overlay attached directly to a given ViewGroup instead of a Dialog
 * window. The constructor inflates the layout and wires its buttons according to isJump; show and
 * hide add or remove that one inflated view, and the action button hides it after starting its
 * activity.
 */
package com.jc.htqd.main.jump;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.main.dial.MyDialActivity;

public class DialJumpForMainDialog {

    View dialog;

    ViewGroup viewGroup;

    public DialJumpForMainDialog(ViewGroup viewGroup, boolean isJump) {

        this.viewGroup = viewGroup;

        dialog = View.inflate(viewGroup.getContext(), R.layout.dial_jump_for_main_dialog, null);

        // With isJump false the title and message are replaced and the button leads to
        // JumpActivity; with isJump true the layout's own texts stay and the button leads to
        // MyDialActivity.
        if (!isJump) {
            ((TextView) dialog.findViewById(R.id.title)).setText("- 插队 -");
            ((TextView) dialog.findViewById(R.id.msg)).setText("您的插队成功率已到达\n100%，赶快去获取优质订单吧");
            dialog.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(viewGroup.getContext(), JumpActivity.class);
                    viewGroup.getContext().startActivity(intent);
                    hide();
                }
            });
        }else {
            dialog.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(viewGroup.getContext(), MyDialActivity.class);
                    viewGroup.getContext().startActivity(intent);
                    hide();
                }
            });
        }

        // The empty listener makes the overlay root consume taps, so touches do not reach the
        // views underneath.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


    }

    public void show(){
        // Removing first lets show be called while the overlay is already attached without adding
        // it twice, and moves it to the top of the child order.
        viewGroup.removeView(dialog);
        viewGroup.addView(dialog);
    }

    public void hide(){
        viewGroup.removeView(dialog);
    }
}
