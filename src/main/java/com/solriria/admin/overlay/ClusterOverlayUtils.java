/*
 * Builds the map marker images for vehicles. createSingleMarkerCar inflates a marker layout and
 * fills it with a status icon, a rotated vehicle bitmap and a text line joined from the vehicle's
 * fields. viewToBitmap turns any such view into a Bitmap. The other methods each decode one of
 * four coloured icons for one vehicle kind and scale it to a fixed dp size. ClusterRenderer uses
 * createSingleMarkerCar with a bitmap taken from the cluster item, then passes the view to
 * viewToBitmap; the class keeps no state, so calls may come in any order.
 */
package com.solriria.admin.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;

public class ClusterOverlayUtils {

  /**
   * Private so that the class, which has only static helpers, cannot be instantiated.
   */
  private ClusterOverlayUtils() {

  }

  /**
   * Returns a new marker view with no parent that shows the given bitmap as the vehicle image; the
   * view is not measured or laid out, so it has no size until viewToBitmap or a parent lays it
   * out.
   */
  public static View createSingleMarkerCar(Context context, OpenVehicle vehicle, Bitmap bitmap) {

    LayoutInflater inflater = LayoutInflater.from(context);

    View markView = inflater.inflate(R.layout.map_mark_car, null);
    ImageView doing = (ImageView) markView.findViewById(R.id.doing);
    // Only an isDoing value of exactly 1 selects icon_doing_1; every other value falls back to
    // icon_doing_0.
    int doingResId = vehicle.getIsDoing() == 1 ? R.mipmap.icon_doing_1 : R.mipmap.icon_doing_0;
    doing.setImageResource(doingResId);
    TextView plateNo = (TextView) markView.findViewById(R.id.plate_no);
    ImageView icon = (ImageView) markView.findViewById(R.id.image_car);

    // The label starts with the plate number, and each optional field below is appended in a fixed
    // order with a bullet separator; for example plate A123, name Van, no driver, speed 40 with
    // GPS status 1, voltage 100%, oil 20 and no temperature give A123•Van•40km/h•20L.
    String text = vehicle.getPlateNo();
    String vehicleName = vehicle.getVehicleName();
    if (!TextUtils.isEmpty(vehicleName)) {
      text += "•" + vehicleName;
    }
    String driverName = vehicle.getDriverName();
    if (!TextUtils.isEmpty(driverName)) {
      text += "•" + driverName;
    }
    // Speed is added for every GPS status except 3 and 4, and it is added even when it is zero.
    if (vehicle.getGpsStatus() != 3 && vehicle.getGpsStatus() != 4) {
      text += "•" + vehicle.getSpeed() + "km/h";
    }
    String voltage = vehicle.getVoltage();
    // A voltage that is empty or exactly 100% is left out; any other value is appended as given,
    // with no unit added.
    if (!TextUtils.isEmpty(voltage) && !"100%".equals(voltage)) {
      text += "•" + voltage;
    }
    String oil = vehicle.getOilVolume();
    // Oil volume gets an L suffix and the first temperature reading gets a ℃ suffix;
    // TextUtils.isEmpty treats null as empty, so a null value is skipped too.
    if (!TextUtils.isEmpty(oil)) {
      text += "•" + oil + "L";
    }
    String temperature = vehicle.getDegree1();
    if (!TextUtils.isEmpty(temperature)) {
      text += "•" + temperature + "℃";
    }

    plateNo.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
    plateNo.setText(text);
    // View.setRotation takes degrees clockwise about the view's pivot, so only the vehicle image
    // turns and the label stays level.
    icon.setRotation(vehicle.getDirection());
    icon.setImageBitmap(bitmap);

    return markView;
  }


  /**
   * 将一个View转化为Bitmap
   */
  public static Bitmap viewToBitmap(Context context, View view) {
    // The view is wrapped in a new FrameLayout so that it can be measured and laid out; addView
    // throws if the view already has a parent, so a given view can be passed in only once.
    FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.addView(view);
    // UNSPECIFIED specs let the content take its natural size, so the bitmap matches the marker's
    // own width and height.
    frameLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
    // getDrawingCache renders the laid-out frame into the bitmap that becomes the marker icon.
    frameLayout.setDrawingCacheEnabled(true);
    return frameLayout.getDrawingCache();
  }

  /**
   * Decodes the car icon whose colour matches the status at full size, then copies it into a new
   * bitmap scaled to 18×32 dp.
   */
  public static Bitmap getCar(Context context, int status) {

    Bitmap bitmap = null;

    // Status 2 selects green, 3 red and 4 yellow; every other value, including 0, gets the blue
    // icon, because each branch assigns bitmap.
    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car_blue);
        break;
    }

    // The 18 and 32 are dp values that SizeUtils.dp2px converts to pixels.
    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 32);//dp
    // Width and height are scaled separately, so the result fills the target box even when the
    // source has a different aspect ratio; for example a 72×128 source with targets of 36 and 64
    // pixels gives a scale of 0.5 on each axis.
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    // With filter set to true, createBitmap smooths the scaled pixels; the output size is the
    // source size times each scale, rounded.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Follows the same decode-and-scale steps as getCar, but uses the lorry icons and a narrower
   * 16×32 dp target.
   */
  public static Bitmap getLorryCar(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lorry_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 16);//dp
    float newH = SizeUtils.dp2px(context, 32);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Bus icons, scaled to 16×32 dp like the lorry and tank icons.
   */
  public static Bitmap getBusCar(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bus_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 16);//dp
    float newH = SizeUtils.dp2px(context, 32);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Tank icons at 16×32 dp; the status picks the colour by the same rule as getCar.
   */
  public static Bitmap getTankCar(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tank_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 16);//dp
    float newH = SizeUtils.dp2px(context, 32);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * The moto icons get the largest target in this class, 22×36 dp.
   */
  public static Bitmap getMoto(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_moto_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_moto_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_moto_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_moto_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 22);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Uses the icon_semitrail resources and an 18×36 dp target.
   */
  public static Bitmap getSemitrailer(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_semitrail_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_semitrail_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_semitrail_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_semitrail_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Forklift icons at 18×36 dp, with the same status-to-colour rule as the other icon methods.
   */
  public static Bitmap getForklift(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_forklift_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_forklift_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_forklift_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_forklift_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Electromobile icons, scaled to 18×36 dp.
   */
  public static Bitmap getElectromobile(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_electromobile_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_electromobile_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_electromobile_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_electromobile_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }


  /**
   * Flatcar icons at 18×36 dp; only the resource names differ from getForklift.
   */
  public static Bitmap getFlatcar(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_flatcar_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_flatcar_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_flatcar_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_flatcar_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Tractor icons at 18×36 dp, the same size as the four methods above it.
   */
  public static Bitmap getTractor(Context context, int status) {

    Bitmap bitmap = null;

    switch (status) {
      case 2:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tractor_green);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tractor_red);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tractor_yellow);
        break;
      default:
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_tractor_blue);
        break;
    }

    float newW = SizeUtils.dp2px(context, 18);//dp
    float newH = SizeUtils.dp2px(context, 36);//dp
    float scaleWidth = newW / bitmap.getWidth();
    float scaleHeight = newH / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }





}
