/*
 * Outcome of an operation: succeeded, failed or canceled.
 */
package com.quavatra.android.beam.entity.enums;

public enum ResultStatus {

    SUCCESS, ERROR, CANCELED
}
