package com.ixvoro.android.discovery.widget.quickSideBar.listener;

/**
 * Told by the letter side bar which letter is touched and when touching starts and ends.
 */
public interface OnQuickSideBarTouchListener {
    /** y is the top of the touched letter in the side bar. */
    void onLetterChanged(String letter, int position, float y);

    void onTouchChanged(boolean touching);
}
