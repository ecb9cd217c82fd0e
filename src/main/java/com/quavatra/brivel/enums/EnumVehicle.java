package com.quavatra.brivel.enums;

import java.io.Serializable;

/**
 * Transportation types.
 */
public enum EnumVehicle implements Serializable
{
    /**
     * Constant names are matched by fromString, so renaming one breaks parsing of that value.
     */
    ptMetro,
    ptTrain, // zug
    ptTrainR, // regional-zug,
    ptTrainS, // s-bahn
    ptTrainCog, // zahnrad-bahn
    ptTrainCAT,
    ptTrainIC,
    ptTrainICE,
    ptBusCity,
    ptBusNight, // nachtbus
    ptBusRegion,
    ptAirportBus,
    ptTrolley, // Oberleitungsbus
    ptTaxi, // taxi
    ptTaxiCall,
    ptTram, // Tram
    ptTramVRT,
    ptTramWLB,
    ptTrainWEST,
    ptCableCar, // Gondel
    ptShip, // schiff

    walk,
    other,

    change,
    ptStayIn,
    ptSaveConnection,
    bike, // Fahrrad
    car, // auto
    carSharing, // Carsharing
    bikeSharing, // Bikesharing
    carElectric,
    bikeElectric,
    carSharingElectric,
    bikeSharingElectric,

    ptTrainFV,
    ptTrainRE,
    ptTrainRB, // regional train

    ptAstAlt,
    ptBikeBus, // bus w/bicycles
    ptTouristBus,
    ptTrainSnelTrein,
    ptTrainStopTrein,
    ptSchoolBus,
    itBike, // Fahrrad
    itCar, // Auto
    ptBusFremd,
    ptTrainMotoRail;

    /**
     * Gets mean of TransportType of the mean of transportation name or returns {@link #other}
     * on error.
     * 
     * @param str name of the mean of transportation
     * @return TransportType
     */

    public static EnumVehicle fromString(String str)
    {
        try
        {
            // Matching is exact and case-sensitive; "PTMETRO" yields other.
            return valueOf(str);
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            return other;
        }
    }
}
