/*
 * Runnable that tells the listener's view its loading animation started; it runs on a worker
 * thread.
 */
package com.quavatra.android.beam.ui;

class LoadingRepeatTask implements Runnable {
    final LoadingAnimatorListener listener;

    LoadingRepeatTask(LoadingAnimatorListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.view.onAnimationStarted();
    }
}
