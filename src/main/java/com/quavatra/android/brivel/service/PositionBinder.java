/*
 * Binder holding the PositionService instance, returned to clients from onBind.
 */
package com.quavatra.android.brivel.service;

import android.os.Binder;

public class PositionBinder extends Binder {
	final PositionService service;

	public PositionBinder(PositionService service) {
      this.service = service;
  }
}
