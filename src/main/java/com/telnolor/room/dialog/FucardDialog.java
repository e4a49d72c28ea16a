/*
 * Shows a bottom, full-width panel of five lucky cards, with the count held for each taken from
 * the room's package props. init must run first: it sets the layout, fills the view arrays and
 * wires the buttons, and updateData then refreshes the counts and the total. Each dismissal shows
 * again the gift dialog that was passed to init. The guide button opens a separate transparent
 * dialog with the exchange rules as HTML.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.PcPackageAdapter;
import com.telnolor.conn.room.PropInPackageBean;
import com.telnolor.connect.DoShowConnectImpl;

import java.util.List;

/**
 * The constructors only create the dialog; nothing is laid out until init is called.
 */
public class FucardDialog extends Dialog {
    public FucardDialog(@NonNull Context context) {
        super(context);
    }

    public FucardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FucardDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Parallel arrays: index i pairs a card image with its count label, so both must keep the same
     * order and length.
     */
    public static final int[] iv_id_fucard = {R.id.iv_fucard_pi, R.id.iv_fucard_hai, R.id.iv_fucard_do, R.id.iv_fucard_jv, R.id.iv_fucard_show};
    public static final int[] tv_id_fucard = {R.id.tv_fucard_pi, R.id.tv_fucard_hai, R.id.tv_fucard_do, R.id.tv_fucard_jv, R.id.tv_fucard_show};


    /**
     * Sized from the id arrays but left empty until init fills them; updateData before init throws
     * a NullPointerException.
     */
    private TextView[] tvs = new TextView[tv_id_fucard.length];
    private ImageView[] ivs = new ImageView[iv_id_fucard.length];

    private Dialog sendGiftDialog;

    public void init(final Dialog sendGiftDialog) {
        this.sendGiftDialog = sendGiftDialog;
        setContentView(R.layout.dialog_fu_card);
        // Every card starts greyed out and unlabelled until updateData finds it in the package.
        for (int i = 0; i < iv_id_fucard.length; i++) {
            ivs[i] = (ImageView)findViewById(iv_id_fucard[i]);
            ivs[i].setEnabled(false);
        }

        for (int i = 0; i < tv_id_fucard.length; i++ ) {
            tvs[i] = (TextView)findViewById(tv_id_fucard[i]);
            tvs[i].setVisibility(View.INVISIBLE);
        }
        // Reopens the gift dialog each time this one closes, whether by back, by an outside tap or
        // by code.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendGiftDialog.show();
            }
        });
        findViewById(R.id.btn_play_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new guide dialog is built on every tap; it closes through iv_close, the back
                // key or an outside touch.
                final Dialog d = new Dialog(getContext(), R.style.transparent_dialog);
                d.setContentView(R.layout.dialog_fu_card_guide);
                d.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                ((TextView)d.findViewById(R.id.tv_content)).setText(Html.fromHtml("当您赠送到<font color=\"#FDA30E\">200w</font>的特殊幸运礼物每天将会获得一张福字卡。<br/>当集齐<font color=\"#FDA30E\">5张不同</font>福字卡时系统将自动兑换为<font color=\"#FDA30E\">70w</font>秀豆；<br/>而当福卡数量到达<font color=\"#FDA30E\">10张</font>时，系统将自动兑换为<font color=\"#FDA30E\">30w</font>秀豆。"));
                d.setCancelable(true);
                d.setCanceledOnTouchOutside(true);
                d.show();
            }
        });
        // Runs after setContentView so the bottom gravity and full width apply to the laid-out
        // window.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * For each card index i, the row is reset first and then the whole package is scanned for
     * props whose id equals PcPackageAdapter.ids[i]. PcPackageAdapter.ids must be no longer than
     * the five views, or tvs[i] overflows. Example: props for cards 0 and 2 with counts 2 and 1
     * give labels "2张" and "1张", three hidden cards, and a total of "3张".
     */
    public void updateData() {
        List<PropInPackageBean> packageGifts = DoShowConnectImpl.getInstance().getRoom().getPackageGifts();
        int sum = 0;
        for (int i = 0; i < PcPackageAdapter.ids.length; i++) {
            tvs[i].setVisibility(View.INVISIBLE);
            ivs[i].setEnabled(false);
            for (int j = 0; j < packageGifts.size(); j++) {
                PropInPackageBean propInPackageBean = packageGifts.get(j);
                // If the package holds duplicate entries for one id, each is added to the sum, and
                // the label shows the last one.
                if (propInPackageBean.getPropId() == PcPackageAdapter.ids[i]) {
                    tvs[i].setText(String.format("%d张", propInPackageBean.getPropNum()));
                    sum += propInPackageBean.getPropNum();
                    tvs[i].setVisibility(View.VISIBLE);
                    ivs[i].setEnabled(true);
                }
            }
        }
        ((TextView)findViewById(R.id.tv_fucard_num)).setText(String.format("%d张", sum));
    }
}
