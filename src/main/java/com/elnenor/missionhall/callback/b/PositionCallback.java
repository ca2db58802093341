/*
 * Callback that receives the index of the item reported as selected.
 */
package com.elnenor.missionhall.callback.b;

public interface PositionCallback {
    void onSelected(int position);
}
