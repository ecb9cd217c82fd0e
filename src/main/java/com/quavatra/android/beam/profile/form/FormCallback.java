/*
 * Receives a form's events: a selected index, a next-page request and clearing.
 */
package com.quavatra.android.beam.profile.form;

public interface FormCallback {


    void onIndexSelected(int selectedPos);

    void showNextPage();

    void onCleared();
}
