/*
 * Declares callbacks for a view being shown and being hidden.
 */
package cn.garmevio.recycleview;

interface StateListener {
    void onShow();
    void onHide();
}
