/*
 * Shows or hides an EditText's password text as a CheckBox is toggled.
 */
package com.elnenor.frame.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/** A checked box shows the password as text, an unchecked one hides it. */
public class PasswordVisibilityUtil {

    public static void bind(final EditText editText, CheckBox checkBox) {
        // Only later changes of the box take effect; the field keeps its current mode until the
        // box is first toggled.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the characters as typed, and
                // PasswordTransformationMethod masks them.
                editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the display changes.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * Same as bind, under another name.
     */
    public static void bindToggle(EditText editText, CheckBox checkBox) {
        bind(editText, checkBox);
    }
}
