/*
 * One field of a JsonDynamicForm. It writes its value into a map, can save its current value as
 * the form's default, attaches to a Context and exposes its View.
 */
package com.quavatra.android.beam.profile.form;

import android.content.Context;
import android.view.View;

import com.quavatra.android.beam.profile.membership.ui.SelectionCallback;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Map;

public interface FormField {
    void setValueIntoMap(Map<String, Object> map);

    JsonDynamicForm getForm();

    void setCurrentValueAsDefaultIntoForm(JsonDynamicForm form);

    boolean attachTo(Context context, boolean firstAttach);

    void setCallback(SelectionCallback callback);

    View getView();
}
