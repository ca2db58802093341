package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's CustomListener (the library is not served by the registry):
 * called with the inflated custom layout so the caller can hook its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
