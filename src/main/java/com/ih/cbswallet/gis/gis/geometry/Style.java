/*
 * Contract for symbol styles: draw renders one graphic onto the canvas, using the map view to
 * convert geographic points to pixels.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.Canvas;

import com.ih.cbswallet.gis.view.MapView;

import java.io.Serializable;

/**
 * 图形符号样式。
 */
public interface Style extends Serializable {

    void draw(MapView mapView, Canvas canvas, Graphic graphic, String selectLabel);

}
