/*
 * Holds one boolean active flag, fixed at construction and read-only.
 */
package com.quavatra.android.beam.nearby.event;

public class ActiveFlag {

    private boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}
