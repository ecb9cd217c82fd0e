/*
 * Told true when a history query starts and false when it ends.
 */
package com.quavatra.android.beam.route.ui;

public interface LoadingStateListener {
    void setLoading(boolean loading);
}
