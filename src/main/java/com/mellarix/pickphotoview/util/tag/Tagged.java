package com.mellarix.pickphotoview.util.tag;

/**
 * Marker interface.
 */
public interface Tagged {
}
