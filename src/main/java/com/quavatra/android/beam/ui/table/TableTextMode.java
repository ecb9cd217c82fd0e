/*
 * Selects the text color that SmileTableText applies: DARK for primary text, BRIGHT for secondary
 * text.
 */
package com.quavatra.android.beam.ui.table;

public enum TableTextMode {
	DARK, BRIGHT
}
