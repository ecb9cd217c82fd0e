/*
 * The values passed to JsonCallback.onSourceSelected: network or cache.
 */
package com.quavatra.android.brivel.source;

public enum SourceType {
    network, cache
}
