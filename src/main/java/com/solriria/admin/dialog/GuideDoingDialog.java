/*
 * Shows a full-screen guide, once, that places two sample vehicle markers over a frame layout and
 * closes when confirm is pressed. The markers are built with the same ClusterOverlayUtils helpers
 * used for map markers. showGuideDoing reads a stored flag, which defaults to true, and clears it
 * before showing; isGuideDoing reads the same flag without changing it. onInitView builds the
 * markers only while mContainer is still null, so repeating view setup on the same instance adds
 * no duplicates, while the confirm listener is bound on every pass.
 */
package com.solriria.admin.dialog;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.solriria.admin.R;
import com.solriria.admin.overlay.ClusterOverlayUtils;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;

/**
 * 地图车辆状态引导
 */

public class GuideDoingDialog extends BaseDialog implements View.OnClickListener {

    private FrameLayout mContainer;


    /**
     * Preference key shared by showGuideDoing and isGuideDoing; a missing entry reads as true,
     * meaning the guide has not been shown yet.
     */
    private static final String DOING = "doing";

    @Override
    public void onInitView() {
        super.onInitView();
        if (mContainer == null) {
            mContainer = (FrameLayout) findViewById(R.id.container);

            // First sample vehicle has isDoing set to 1; its icon is picked from the GPS status,
            // then wrapped with plate and direction into one marker view.
            OpenVehicle openVehicle = new OpenVehicle();
            openVehicle.setIsDoing(1);
            openVehicle.setPlateNo("京AXXXXX");
            openVehicle.setDirection(60);
            openVehicle.setGpsStatus(2);

            Bitmap icon = ClusterOverlayUtils.getCar(getDialogContext(), openVehicle.getGpsStatus());
            View markerCar = ClusterOverlayUtils.createSingleMarkerCar(getDialogContext(), openVehicle, icon);
            // The marker keeps its natural size and only the margins place it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Placed 50dp from the left and 150dp from the top; dp2px converts so the position
            // matches across screen densities.
            layoutParams.setMargins(SizeUtils.dp2px(getDialogContext(), 50), SizeUtils.dp2px(getDialogContext(), 150), 0, 0);
            mContainer.addView(markerCar, layoutParams);

            // Second sample reuses the same locals, with isDoing 0 and a different status and
            // direction, so both states appear side by side.
            openVehicle = new OpenVehicle();
            openVehicle.setIsDoing(0);
            openVehicle.setPlateNo("浙AXXXXX");
            openVehicle.setDirection(200);
            openVehicle.setGpsStatus(4);
            icon = ClusterOverlayUtils.getCar(getDialogContext(), openVehicle.getGpsStatus());
            markerCar = ClusterOverlayUtils.createSingleMarkerCar(getDialogContext(), openVehicle, icon);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With gravity END set below, the 50dp right margin counts from the right edge,
            // putting this marker opposite the first and 220dp down.
            layoutParams.setMargins(0, SizeUtils.dp2px(getDialogContext(), 220), SizeUtils.dp2px(getDialogContext(), 50), 0);
            layoutParams.gravity = Gravity.END;
            mContainer.addView(markerCar, layoutParams);

        }
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                dismiss();
                break;
        }
    }

    public static GuideDoingDialog showGuideDoing(FragmentManager fragmentManager) {
        if (SharedUtils.getBoolean(DOING, true)) {
            // The flag is cleared before show, so a second call returns null; callers must check
            // for null.
            SharedUtils.putData(DOING, false);
            GuideDoingDialog guideDoingDialog = new GuideDoingDialog();
            guideDoingDialog.show(fragmentManager, "guide_doing");
            return guideDoingDialog;
        }
        return null;
    }

    public static boolean isGuideDoing(){
        return SharedUtils.getBoolean(DOING, true);
    }
}
