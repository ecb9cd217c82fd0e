/*
 * Final class that declares no members; only the implicit constructor exists.
 */
package com.quavatra.android.resources;

public final class ResourceIndex {
}
