package com.mellarix.pickphotoview.activity;

/**
 * The picker opened when PickData.isUseParentActivity() is false: the same screens and result as
 * PickParentActivity, whose fragments and adapters it hosts, without the slide-in on opening.
 */
public class PickPhotoActivity extends PickParentActivity {
}
