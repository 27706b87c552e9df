/*
 * Asks whether to call customer service: cancel closes the dialog, while call closes it and passes
 * the number from a string resource to PhoneUtils.dial.
 */
package com.solriria.admin.dialog;

import android.graphics.Color;
import android.view.View;

import com.solriria.admin.R;
import com.work.util.PhoneUtils;

public class ContactServiceDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.call:
                // Dismisses first, so the dialog is closed before the dial request is made.
                dismiss();
                PhoneUtils.dial(getDialogContext(), getDialogContext().getResources().getString(R.string.solriria_contact_service));
                break;
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
