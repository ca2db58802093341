package com.mellarix.pickphotoview.model;

import java.util.HashMap;
import java.util.List;

/**
 * Image paths grouped by folder name; "All Photos" holds every image.
 */
public class GroupImage {
    public HashMap<String, List<String>> mGroupMap;
}
