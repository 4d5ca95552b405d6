package com.mivorio.dev623844.app686855;

/**
 * Reports a tap on the entry at a position.
 */
public interface IntCallback {
    void onItemClick(int position);
}
