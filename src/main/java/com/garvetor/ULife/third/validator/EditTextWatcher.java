package com.garvetor.ULife.third.validator;

import android.widget.EditText;

/**
 * Condition: the field is not empty.
 */
public class EditTextWatcher extends HintFieldWatcher {

    public EditTextWatcher(EditText editText) {
        super(editText, null);
    }
}
