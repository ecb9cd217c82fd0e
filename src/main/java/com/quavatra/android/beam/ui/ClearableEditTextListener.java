package com.quavatra.android.beam.ui;

/**
 * Told by a ClearableEditText when the user edits its text or taps its clear icon.
 */
public interface ClearableEditTextListener {
    void onTextEdited(ClearableEditText editText, String text);

    void onClear(ClearableEditText editText);
}
