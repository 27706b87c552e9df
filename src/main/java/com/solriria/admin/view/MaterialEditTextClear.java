/*
 * Adds a right-edge icon and a tap area that empties the text to a MaterialEditText field. init
 * reads three colors from the style attributes and the theme, then decodes two icon resources into
 * four tinted bitmaps each. onDraw draws a "more" icon while the field is empty and the
 * primary-tinted clear icon once it has text, but only when alwaysCleanBtn is set and the view is
 * enabled. onTouchEvent takes over touches that start inside the clear area and clears the text
 * when the finger lifts there; all other events go to the superclass.
 */
package com.solriria.admin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.solriria.admin.R;
import com.rengwuxian.materialedittext.Colors;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.util.SizeUtils;

public class MaterialEditTextClear extends MaterialEditText {
    private int baseColor;
    private int primaryColor;
    private int errorColor;
    /**
     * Each array holds four copies of one icon: 0 base tint, 1 primary, 2 lighter base, 3 error.
     * It is null when the resource id is -1 or the image cannot be decoded.
     */
    private Bitmap[] clearButtonBitmaps;
    private Bitmap[] nextBitmaps;
    /**
     * iconSize caps the larger side of a decoded icon. iconOuterWidth and iconOuterHeight set the
     * size of the touch rectangle in insideClearButton, not of the drawn icon.
     */
    private int iconSize;
    private int iconOuterWidth;
    private int iconOuterHeight;

    /**
     * clearButtonTouched marks a gesture that began on the clear area, so its later events are
     * consumed. clearButtonClicking also requires the finger to stay inside, and only then does
     * ACTION_UP clear the text.
     */
    private boolean clearButtonTouched;
    private boolean clearButtonClicking;
    /**
     * When false, no icon is drawn and every touch goes straight to the superclass.
     */
    private boolean alwaysCleanBtn = true;

    public MaterialEditTextClear(Context context) {
        super(context);
        init(context, null);

    }

    public MaterialEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaterialEditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The pixel sizes must be set before generateIconBitmaps runs, because it scales against
     * iconSize.
     */
    private void init(Context context, AttributeSet attrs) {
        iconSize = SizeUtils.dp2px(context, 32);
        iconOuterWidth = SizeUtils.dp2px(context, 48);
        iconOuterHeight = SizeUtils.dp2px(context, 32);

        // Indices 2, 24 and 6 are positions in the MaterialEditText styleable array. Each read
        // falls back to the default given when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialEditText);
        baseColor = a.getColor(2, 0xff000000);

        TypedValue typedValue = new TypedValue();
        // The primary color is resolved in up to three steps: the platform colorPrimary attribute,
        // then an app attr named colorPrimary looked up by name, then baseColor if both fail.
        int defaultPrimaryColor = baseColor;
        try {
            // On older platforms, throwing here jumps straight to the by-name lookup in the catch
            // block.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                throw new RuntimeException("SDK_INT less than LOLLIPOP");
            context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
            defaultPrimaryColor = typedValue.data;
        } catch (Exception e) {
            try {
                int colorPrimaryId = getResources().getIdentifier("colorPrimary", "attr", getContext().getPackageName());
                if (colorPrimaryId == 0)
                    throw new RuntimeException("colorPrimary not found");
                context.getTheme().resolveAttribute(colorPrimaryId, typedValue, true);
                defaultPrimaryColor = typedValue.data;
            } catch (Exception e1) {
                // fall back to baseColor
                defaultPrimaryColor = baseColor;
            }
        }
        // An explicit attribute value still overrides the color taken from the theme.
        primaryColor = a.getColor(24, defaultPrimaryColor);
        errorColor = a.getColor(6, Color.parseColor("#e7492E"));
        clearButtonBitmaps = generateIconBitmaps(R.drawable.met_ic_clear);
        nextBitmaps = generateIconBitmaps(R.mipmap.more);
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the dimensions; the
     * second decodes with an integer sample size so large images load smaller. Example: with
     * iconSize 64, a 200 px image asks for sample size 3 (200/64 truncated), and scaleIcon then
     * does the exact fit.
     */
    private Bitmap[] generateIconBitmaps(int resourceId) {
        if (resourceId == -1) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceId, options);
        int imgSize = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = imgSize > iconSize ? imgSize / iconSize : 1;
        options.inJustDecodeBounds = false;
        Bitmap original = BitmapFactory.decodeResource(getResources(), resourceId, options);
        return generateIconBitmaps(original);
    }

    private Bitmap[] generateIconBitmaps(Bitmap original) {
        if (original == null) {
            return null;
        }
        // Each slot is a separate mutable ARGB_8888 copy of the scaled icon. SRC_IN repaints every
        // visible pixel in one color but keeps the icon's alpha shape, so each tint must start
        // from the untinted image.
        Bitmap[] bitmaps = new Bitmap[4];

        Bitmap scaledBitmap = scaleIcon(original);
        Bitmap bitmap;
        Canvas canvas;

        // (0) tinted with baseColor
        bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // Keeps baseColor's RGB but replaces its alpha: opaque when isLight is true, 0x8A
        // otherwise. Example: 0xFF3366CC with isLight false becomes 0x8A3366CC.
        int color = Colors.isLight(baseColor) ? 0xFF000000 : 0x8A000000;
        color = (baseColor & 0x00FFFFFF) | color;
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        bitmaps[0] = bitmap;

        // (1) tinted with primaryColor
        bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        canvas.drawColor(primaryColor, PorterDuff.Mode.SRC_IN);
        bitmaps[1] = bitmap;

        // (2) tinted with a lighter baseColor
        bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // Same RGB with a lower alpha, 0x4C or 0x42, gives the faded variant in slot 2.
        color = Colors.isLight(baseColor) ? 0x4C000000 : 0x42000000;
        color = (baseColor & 0x00FFFFFF) | color;
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        bitmaps[2] = bitmap;

        // (3) tinted with errorColor
        bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        canvas.drawColor(errorColor, PorterDuff.Mode.SRC_IN);
        bitmaps[3] = bitmap;

        return bitmaps;
    }

    /**
     * Only shrinks: a smaller image is returned unchanged, and an exact fit returns the same
     * object. If the width exceeds iconSize, the width becomes iconSize; otherwise the height
     * does. The other side follows the aspect ratio, so 128x64 with iconSize 64 becomes 64x32.
     */
    private Bitmap scaleIcon(Bitmap original) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        int originalSize = Math.max(originalWidth, originalHeight);
        if (originalSize == iconSize) {
            return original;
        } else if (originalSize > iconSize) {
            int finalWidth, finalHeight;
            if (originalWidth > iconSize) {
                finalWidth = iconSize;
                finalHeight = (int) (finalWidth * (originalHeight / (float) originalWidth));
            } else {
                finalHeight = iconSize;
                finalWidth = (int) (finalHeight * (originalWidth / (float) originalHeight));
            }
            original = Bitmap.createScaledBitmap(original, finalWidth, finalHeight, false);
        }
        return original;
    }

    public void setAlwaysCleanBtn(boolean alwaysCleanBtn) {
        this.alwaysCleanBtn = alwaysCleanBtn;
    }

    /**
     * One anti-aliased paint is reused by every onDraw call instead of allocating one per frame.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The padding values are the top-left drawing position. The empty-field icon is
        // right-aligned, 1.5 icon heights down. The clear icon is right-aligned with its top at
        // height/1.25, so a 40 px icon sits at y=32. Neither array is null-checked, so both
        // resources must decode.
        if (alwaysCleanBtn && isEnabled()) {
            Bitmap bitmap = nextBitmaps[0];
            int paddingTop = (int) (1.5f * bitmap.getHeight()), paddingLeft = getWidth() - bitmap.getWidth();

            if (!TextUtils.isEmpty(getText())) {
                bitmap = clearButtonBitmaps[1];
                paddingTop = (int) (bitmap.getHeight() / 1.25f);
                paddingLeft = (int) (getWidth() - 1f * bitmap.getWidth());
            }
            canvas.drawBitmap(bitmap, paddingLeft, paddingTop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no text there is nothing to clear, so every event goes to the superclass and the
        // clear area stays inactive.
        if (TextUtils.isEmpty(getText())) return super.onTouchEvent(event);

        if (alwaysCleanBtn) {
            int action = event.getAction();
            switch (action) {
                // A down inside the area is consumed and the superclass does not see it, so the
                // whole gesture belongs to the clear button.
                case MotionEvent.ACTION_DOWN:
                    if (insideClearButton(event)) {
                        clearButtonTouched = true;
                        clearButtonClicking = true;
                        return true;
                    }
                // Moving out of the area cancels the pending clear. The gesture stays consumed
                // until it ends because clearButtonTouched is still set.
                case MotionEvent.ACTION_MOVE:
                    if (clearButtonClicking && !insideClearButton(event)) {
                        clearButtonClicking = false;
                    }
                    if (clearButtonTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (clearButtonClicking) {
                        // The view's tag is set to null along with the text, so any object stored
                        // there is dropped when the field is cleared.
                        if (!TextUtils.isEmpty(getText())) {
                            setTag(null);
                            setText(null);
                        }
                        clearButtonClicking = false;
                    }
                    if (clearButtonTouched) {
                        clearButtonTouched = false;
                        return true;
                    }
                    break;
                // Cancel resets both flags and still passes the event to the superclass.
                case MotionEvent.ACTION_CANCEL:
                    clearButtonTouched = false;
                    clearButtonClicking = false;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The hit rectangle is iconOuterWidth by iconOuterHeight in view coordinates, placed from the
     * primary clear icon's size. Example: a 600 px wide view, a 40 px icon and iconOuterWidth 96
     * give x in [540, 636) and y starting at 32.
     */
    private boolean insideClearButton(MotionEvent event) {
        float eventX = event.getX(), eventY = event.getY();
        Bitmap bitmap = clearButtonBitmaps[1];
        // The touch area starts half an icon further left than the icon drawn in onDraw: its left
        // edge is 1.5 icon widths from the right, not 1.
        int paddingTop = (int) (bitmap.getHeight() / 1.25f);
        int paddingLeft = (int) (getWidth() - 1.5f * bitmap.getWidth());
        return eventX >= paddingLeft && eventX < (paddingLeft + iconOuterWidth) &&
                eventY >= paddingTop && eventY < (paddingTop + iconOuterHeight);
    }

}
