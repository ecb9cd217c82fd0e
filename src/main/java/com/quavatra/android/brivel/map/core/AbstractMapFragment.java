package com.quavatra.android.brivel.map.core;

import com.quavatra.android.brivel.map.fragment.BaseMapContentFragment;

/**
 * Embedded map fragment whose subclasses supply touch handling (see TouchableMapFragment).
 */
public abstract class AbstractMapFragment extends BaseMapContentFragment {
}
