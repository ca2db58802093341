package com.mellarix.pickphotoview.util.tag;

/**
 * Default implementation of the {@link Tagged} marker.
 */
public class DefaultTagged implements Tagged {
}
