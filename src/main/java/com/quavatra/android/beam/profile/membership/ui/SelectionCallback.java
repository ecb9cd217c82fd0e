/*
 * Notified with a form field's id and the list value the user picked.
 */
package com.quavatra.android.beam.profile.membership.ui;

import com.quavatra.brivel.json.response.JsonDynamicForm;

public interface SelectionCallback {
    void onValueSelected(int formId, JsonDynamicForm.JsonDefaultListValue valueSelected);


}
