// Stand-in for NewbieGuide (com.app.hubert.guide): model.RelativeGuide, a layout shown beside a highlight. The app
// only places guides below (Gravity.BOTTOM), which is what the stand-in does with any gravity.
package com.app.hubert.guide.model;

public class RelativeGuide {
    final int layout;
    final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.padding = padding;
    }
}
