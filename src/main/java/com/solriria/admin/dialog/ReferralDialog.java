/*
 * Confirm dialog that shows a referral text and copies it to the clipboard when confirmed.
 */
package com.solriria.admin.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.solriria.admin.R;

/**
 * 推荐给好友: 显示推荐内容, 确定即复制
 */
public class ReferralDialog extends ConfirmDialog {

    private String mReferralVal;

    public ReferralDialog() {
        setConfirmTextResId(R.string.text_scheduling_copy);
        setOnConfirmListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getDialogContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the stored text rather than the displayed view, with a null clip label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, mReferralVal));
        });
    }

    public String getReferralVal() {
        return mReferralVal;
    }

    public void setReferralVal(String referralVal) {
        mReferralVal = referralVal;
        // One call sets both the copied and the displayed text, so the two always match.
        setContent(referralVal);
    }
}
