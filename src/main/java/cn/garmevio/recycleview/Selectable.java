/*
 * Declares select, deselect and reset hooks for a selectable view.
 */
package cn.garmevio.recycleview;

interface Selectable {
    void onSelect();

    void onDeselect();

    void reset();
}
