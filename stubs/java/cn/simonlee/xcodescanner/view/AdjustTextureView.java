// Stand-in for xcodescanner (cn.simonlee.xcodescanner): view.AdjustTextureView, a TextureView; the frame matrix that
// fits a camera preview is not applied, as no camera runs here.
package cn.simonlee.xcodescanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdjustTextureView extends TextureView {

    public AdjustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFrameMatrix(int frameWidth, int frameHeight, int frameDegree) {
    }
}
