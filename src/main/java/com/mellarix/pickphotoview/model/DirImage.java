package com.mellarix.pickphotoview.model;

import java.util.List;

/**
 * Folder names in display order, "All Photos" first.
 */
public class DirImage {
    public List<String> dirName;
}
