/*
 * Unchecked exception thrown by SyncBinder.addListener once SyncService.finished is set.
 */
package com.quavatra.android.beam.service;

public class SyncAlreadyFinishedException extends IllegalStateException {
}
