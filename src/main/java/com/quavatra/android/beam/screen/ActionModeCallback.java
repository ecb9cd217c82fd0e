/*
 * Backs the contextual action bar that BaseFragment.startActionMode2 opens. It shows the discard
 * and edit items according to the owner's flags and forwards taps to the owner's hooks. When the
 * mode ends, it clears the owner's actionMode.
 */
package com.quavatra.android.beam.screen;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.quavatra.android.beam.R;

class ActionModeCallback implements ActionMode.Callback {
    final BaseFragment owner;

    ActionModeCallback(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_item_contextual, menu);
        // The flags are read only here, when the mode is created, so setActionFlags must run
        // before startActionMode2 to take effect.
        menu.findItem(R.id.ic_action_discard).setVisible(owner.allowDiscard);
        menu.findItem(R.id.ic_action_edit).setVisible(owner.allowEdit);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.ic_action_discard:
                owner.onDeleteClicked();
                mode.finish();
                break;
            // Unlike discard, which calls onDeleteClicked while the mode is still open, edit
            // finishes the mode before calling onEditClicked.
            case R.id.ic_action_edit:
                mode.finish();
                owner.onEditClicked();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.actionMode = null;
        owner.onActionModeFinished();
    }
}
