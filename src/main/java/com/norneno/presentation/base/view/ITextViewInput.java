/*
 * Contract for form fields that show text, an error and progress. The one-argument setText never
 * animates. setVisibility takes a Boolean rather than View's visibility constants.
 */
package com.norneno.presentation.base.view;

import android.support.annotation.StringRes;

/**
 * A field of a form: its text, its error and its progress.
 */
public interface ITextViewInput extends IProgress {

    void setText(String text, boolean animate);

    default void setText(String text) {
        setText(text, false);
    }

    void clearText();

    void setErrorTextResId(@StringRes int errorId);

    String getTextValue();

    void setSpinnerPosition(int position);

    void setVisibility(boolean visibly);
}
