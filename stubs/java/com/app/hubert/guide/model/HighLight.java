// Stand-in for NewbieGuide (com.app.hubert.guide): model.HighLight, here only its shapes.
package com.app.hubert.guide.model;

public interface HighLight {

    /**
     * The library also has OVAL and ROUND_RECTANGLE.
     */
    enum Shape {
        CIRCLE, RECTANGLE
    }
}
