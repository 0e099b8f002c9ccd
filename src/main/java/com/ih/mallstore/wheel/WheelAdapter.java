/*
 * Supplies a wheel's item count, maximum item length and item text.
 */
package com.ih.mallstore.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    
	public int getItemsCount();
	
	public int getMaximumLength();

    public String getItem(int index);
    
}
