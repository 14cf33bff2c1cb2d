/*
 * Listener given a section position, an item position and a start location array.
 */
package com.callelio.mall.ui.callback;

public interface OnSlideAddCartCallback {
    void onClick(int sectionPosition, int position, int[] startLocation);
}
