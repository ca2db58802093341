/*
 * Declares open and close callbacks; the interface is marked deprecated.
 */
package cn.garmevio.recycleview;

@Deprecated
interface ExpandListener {
    void onOpen();
    void onClose();
}
