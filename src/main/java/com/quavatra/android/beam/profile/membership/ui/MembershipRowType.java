/*
 * Kinds of membership list row; their order fixes each row's view type id.
 */
package com.quavatra.android.beam.profile.membership.ui;

public enum MembershipRowType {
    HEADER,
    ADDED_PROVIDER,
    AVAILABLE_PROVIDER,
    WIZARD_NEXT_VIEWGROUP
}
