package com.quavatra.android.beam.entity.json;

/**
 * The car of a DriveNow booking (booking attribute "Car").
 */
public class JsonDriveNowCar {
    /**
     * Nothing here sets the fields, so each getter returns null for a value the JSON did not
     * provide.
     */
    private String numberPlate;
    private Position position;

    public String getNumberPlate() {
        return this.numberPlate;
    }

    /**
     * Null when the car has no position; check before calling getAddress.
     */
    public Position getPosition() {
        return this.position;
    }

    /**
     * Where the car stands.
     */
    public static class Position {
        private String address;

        public String getAddress() {
            return this.address;
        }
    }
}
