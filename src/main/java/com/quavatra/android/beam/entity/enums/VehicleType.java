/*
 * Vehicle kinds, each with a plain label, a localized label and a flag for local availability.
 * Each kind can be looked up from either label and converted to the matching EnumVehicle value.
 */
package com.quavatra.android.beam.entity.enums;

import com.quavatra.brivel.enums.EnumVehicle;

public enum VehicleType {

    /**
     * Only BIKE and CAR are marked as locally available.
     */
    BIKE("Bike", "Fahrrad", true), EBIKE("E-Bike", "Elektrofahrrad", false), CAR("Car", "Auto", true), ECAR("E-Car", "Elektroauto", false);

    private String label;
    private String localizedLabel;
    private boolean locallyAvailable;

    VehicleType(String label, String localizedLabel, boolean locallyAvailable) {
        this.label = label;
        this.localizedLabel = localizedLabel;
        this.locallyAvailable = locallyAvailable;
    }

    /**
     * Looks up the type by its non-localized label, falling back to BIKE.
     */
    public static VehicleType fromLabel(String label) {
        // The match is exact and case-sensitive. Any unknown label falls back to BIKE, so a
        // mistyped label looks the same as a real bike, and a null label cannot be looked up.
        for (VehicleType type : VehicleType.values()) {
            if (label.equals(type.getLabel()))
                return type;
        }
        return BIKE;
    }

    /**
     * The same rule applies to localized labels: "Auto" gives CAR, while "auto" gives BIKE.
     */
    public static VehicleType fromLocalizedLabel(String labelLoc) {
        for (VehicleType type : VehicleType.values()) {
            if (labelLoc.equals(type.getLocalizedLabel()))
                return type;
        }
        return BIKE;
    }

    public String getLabel() {
        return label;
    }

    public String getLocalizedLabel() {
        return localizedLabel;
    }

    public boolean isLocallyAvailable() {
        return locallyAvailable;
    }

    public EnumVehicle toEnumVehicle() {
        EnumVehicle vehicle = null;
        // The switch covers all four constants, so the result is non-null unless a constant is
        // added without a case.
        switch (this) {
            case BIKE:
                vehicle = EnumVehicle.bike;
                break;
            case EBIKE:
                vehicle = EnumVehicle.bikeElectric;
                break;
            case CAR:
                vehicle = EnumVehicle.car;
                break;
            case ECAR:
                vehicle = EnumVehicle.carElectric;
                break;
        }

        return vehicle;
    }

}
