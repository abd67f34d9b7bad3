/*
 * Callback through which a list adapter passes an int back to its owner.
 */
package com.jay.sardar;

public interface AdapterCallback {
    public void onMethodCallback(int i);
}
