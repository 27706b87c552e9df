// Stand-in for NewbieGuide (com.app.hubert.guide): model.GuidePage, one page of highlights. It also draws the page:
// a dimmed overlay with a hole over each highlighted view and its RelativeGuide layout below the hole. A tap on a
// highlight goes to its options' click listener, a tap elsewhere closes the guide.
package com.app.hubert.guide.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> views = new ArrayList<>();
    private final List<HighLight.Shape> shapes = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        return addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        views.add(view);
        shapes.add(shape);
        this.options.add(options);
        return this;
    }

    /**
     * Builds the overlay for a parent that covers the window; dismiss is run on a tap outside the highlights.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View createView(Context context, View parent, Runnable dismiss) {
        List<RectF> rects = new ArrayList<>();
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        FrameLayout layout = new FrameLayout(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void dispatchDraw(Canvas canvas) {
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                for (int i = 0; i < rects.size(); i++) {
                    RectF rect = rects.get(i);
                    if (shapes.get(i) == HighLight.Shape.CIRCLE) {
                        path.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, Path.Direction.CW);
                    } else {
                        path.addRect(rect, Path.Direction.CW);
                    }
                }
                paint.setColor(0xB2000000);
                canvas.drawPath(path, paint);
                super.dispatchDraw(canvas);
            }
        };
        layout.setWillNotDraw(false);
        for (int i = 0; i < views.size(); i++) {
            int[] location = new int[2];
            View view = views.get(i);
            view.getLocationInWindow(location);
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + view.getWidth(), location[1] - origin[1] + view.getHeight());
            rects.add(rect);
            RelativeGuide guide = options.get(i) == null ? null : options.get(i).relativeGuide;
            if (guide != null) {
                View guideView = LayoutInflater.from(context).inflate(guide.layout, layout, false);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideView.getLayoutParams());
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) rect.bottom + guide.padding;
                layout.addView(guideView, params);
            }
        }
        layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < rects.size(); i++) {
                    if (rects.get(i).contains(event.getX(), event.getY())) {
                        if (options.get(i) != null && options.get(i).onClickListener != null) {
                            options.get(i).onClickListener.onClick(views.get(i));
                        }
                        return true;
                    }
                }
                dismiss.run();
            }
            return true;
        });
        return layout;
    }
}
