/*
 * Kinds of list rows; the no-argument constructor leaves clickable false, so only BUTTON and
 * EXPAND are clickable.
 */
package com.quavatra.android.beam.ui.rows;

public enum RowType {
    HEADER(), MONITOR(), BUTTON(true), LOADING(), WEBVIEW(), TEXTVIEW(), EXPAND(true), SPACER(), VIEW(); 
    
    private boolean clickable;
    private RowType() {}
    
    private RowType(boolean clickable) {
        this.clickable = clickable;
    }
    
    public boolean isClickable() {
        return this.clickable;
    }
}
