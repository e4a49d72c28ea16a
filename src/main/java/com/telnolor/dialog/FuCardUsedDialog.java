/*
 * Shows a one-line announcement built from an ExBonusInfoEvent: a fixed prefix, the winner's nick,
 * a fixed word, one of two labels and the bonus value, each with its own color span, plus a close
 * button that dismisses the dialog. The layout and text are set only inside init, so init must run
 * before the dialog can show any content.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;

public class FuCardUsedDialog extends Dialog {
    /**
     * Holds the event last passed to init; init is the only writer.
     */
    ExBonusInfoEvent exBonusInfoEvent;

    public FuCardUsedDialog(@NonNull Context context) {
        super(context);
    }

    public FuCardUsedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FuCardUsedDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(ExBonusInfoEvent exBonusInfoEvent) {

        this.exBonusInfoEvent = exBonusInfoEvent;
        // True only when exFlags equals the literal "exFlags"; TextUtils.equals returns false when
        // exFlags is null, so a null flag picks the second label.
        boolean flags = TextUtils.equals(exBonusInfoEvent.exFlags, "exFlags");
        setContentView(R.layout.dialog_fu_card_used);
        // Looked up only after setContentView, since before it findViewById has no layout to
        // search.
        TextView content = (TextView) findViewById(R.id.content);
        SpannableString spannableString = new SpannableString("恭喜");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3A3A3A")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Throws if winnerIndex is outside the range of users; the nick is the only part of the
        // text taken from the list.
        SpannableString spannableString1 = new SpannableString(exBonusInfoEvent.users.get(exBonusInfoEvent.winnerIndex).nick);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FDA30E")), 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString spannableString2 = new SpannableString("获得");
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#3A3A3A")), 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString spannableString3 = new SpannableString(flags ? "银宝" : "铜宝");
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#CDCDCD")), 0, spannableString3.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // String.valueOf gives the text form of bonusBean, which is shown last in the same amber
        // color as the nick.
        SpannableString spannableString4 = new SpannableString(String.valueOf(exBonusInfoEvent.bonusBean));
        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#FDA30E")), 0, spannableString4.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Clears earlier text so a repeated init call does not stack; the five appends then keep
        // each span's color in order.
        content.setText("");
        content.append(spannableString);
        content.append(spannableString1);
        content.append(spannableString2);
        content.append(spannableString3);
        content.append(spannableString4);
        // The close view only dismisses and has no other effect.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
