/*
 * Shows a bottom, full-width task panel with a five-node progress bar and a prize crate. init must
 * come first: it sets the layout, wires the dismiss listener that reopens the gift dialog, and
 * looks up the views. updateData then lights the nodes, caps progress at five and puts the crate
 * in a claimable, locked or opened state.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.jni.IMjniJavaToC;

public class PeriodicallyTaskDialog extends Dialog {

    public PeriodicallyTaskDialog(@NonNull Context context) {
        super(context);
    }

    public PeriodicallyTaskDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PeriodicallyTaskDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private Dialog sendGiftDialog;
    /**
     * The dismiss listener captures the parameter, so the gift dialog shown again is the one given
     * to init.
     */
    public void init(final Dialog sendGiftDialog) {
        this.sendGiftDialog = sendGiftDialog;
        setContentView(R.layout.dialog_periodically_task);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendGiftDialog.show();
            }
        });
        for (int i = 0; i < ivIds.length; i++) {
            ivs[i] = (ImageView)findViewById(ivIds[i]);
        }
        progressBar = (ProgressBar)findViewById(R.id.progress);
        tv_task_sum = (TextView)findViewById(R.id.tv_task_sum);
        iv_crate = (ImageView)findViewById(R.id.iv_crate);
    }

    /**
     * The node ids are read in init to fill ivs, whose length follows this array.
     */
    private int[] ivIds = {R.id.iv_pb_phase_1, R.id.iv_pb_phase_2, R.id.iv_pb_phase_3, R.id.iv_pb_phase_4, R.id.iv_pb_phase_5,};

    private ImageView[] ivs = new ImageView[ivIds.length];

    private ProgressBar progressBar;
    private TextView tv_task_sum;
    private ImageView iv_crate;


    /**
     * Node i is lit when i < sum; for example sum 3 lights nodes 0 to 2, and sum 7 lights all five
     * while the bar and label show 5.
     */
    public void updateData(final int sum, int packageSum, boolean first_recharge) {
        for (int i =0; i < ivIds.length; i++) {
            if (i < sum) {
                ivs[i].setImageResource(R.drawable.ic_periodcally_task_pb_node_actived);
            }else {
                ivs[i].setImageResource(R.drawable.ic_periodcally_task_pb_node_disabled);
            }
        }

        progressBar.setMax(5);
        progressBar.setProgress(sum > 5 ? 5 : sum);
        // The orange color is set again on each call, because the opened state below turns the
        // label grey.
        tv_task_sum.setTextColor(0xFFFF6600);
        tv_task_sum.setText(String.valueOf(sum > 5 ? 5 : sum));
        // The crate can be claimed only with five or more tasks and first_recharge set; a tap
        // sends the prize request to the native layer. With at least five tasks but first_recharge
        // false, it shows opened with no click handler.
        if (sum >= 5 && first_recharge) {
            iv_crate.setImageResource(R.drawable.ic_periodcally_task_crate_normal);
            iv_crate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMjniJavaToC.GetInstance().SendTakePeriodTaskPrize();
                }
            });
        }else if (sum < 5) {
            iv_crate.setImageResource(R.drawable.ic_periodcally_task_crate_disabled);
            iv_crate.setOnClickListener(null);
        } else {
            tv_task_sum.setTextColor(0xFF666666);
            iv_crate.setImageResource(R.drawable.ic_periodcally_task_crate_opened);
            iv_crate.setOnClickListener(null);
        }
    }
}
