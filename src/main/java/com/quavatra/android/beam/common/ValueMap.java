package com.quavatra.android.beam.common;

import java.util.HashMap;

/**
 * Values keyed by an int id (form field or form index).
 */
public class ValueMap<V> extends HashMap<Integer, V> {
}
