/*
 * Unchecked exception thrown by SyncBinder.addListener while SyncService.running is set.
 */
package com.quavatra.android.beam.service;

public class SyncErrorException extends IllegalStateException {
}
