/*
 * Route search screen reused to pick a single location. Taps go to LocationItemClickListener. On
 * setup the search field is filled with the current session label, the cursor is moved to the end
 * and the field takes focus.
 */
package com.quavatra.android.beam.nearby;

import android.widget.AdapterView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.RouteSearchFragment;
import com.quavatra.android.beam.state.SessionState;

public class LocationSearchFragment extends RouteSearchFragment {


  @Override
  protected AdapterView.OnItemClickListener createItemClickListener() {

    return new LocationItemClickListener(this);
  }

  @Override
  protected void initListeners() {
    if(SessionState.getLabel() != null) {
      getSearchField().setTextProgramatic(SessionState.getLabel());
    }
    // Runs even when there is no label, so the cursor goes after whatever text is already in the
    // field.
    getSearchField().setSelection(getSearchField().getText().length());
    getSearchField().requestFocus();
  }

  @Override
  public int getTitleResId() {
    return R.string.ft_beam_actionbar_title_choose_location;
  }
}
