/*
 * Callback receiving a wheel and its previous and new item indices.
 */
package com.ih.mallstore.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
      
}
