/*
 * Asks whether to call customer service: cancel only closes, and call closes first, then opens the
 * dialer with the number from string resources.
 */
package com.solriria.admin.dialog;

import android.view.View;

import com.solriria.admin.R;
import com.work.util.PhoneUtils;

/**
 * 联系客服Dialog
 */

public class MapGpsContactsDialog extends BaseDialog implements View.OnClickListener {
    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // Set after the base setup, so the window is made not focusable.
        setFlagNotFocusable();
    }

    @Override
    public float onDimAmount() {
        // Zero leaves the screen behind the dialog undimmed.
        return 0f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.call:
                dismiss();
                PhoneUtils.dial(getDialogContext(), getDialogContext().getResources().getString(R.string.solriria_contact_service));
                break;
        }
    }
}
