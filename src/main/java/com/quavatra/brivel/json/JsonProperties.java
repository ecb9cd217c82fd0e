/*
 * Carries the properties object of a GeoJSON feature; one class serves locations, stops and path
 * turns, so for any one feature most fields stay null. Each field name is the JSON key it maps to,
 * and only type has a setter.
 */
package com.quavatra.brivel.json;

import com.quavatra.brivel.enums.EnumTurnManeuvre;
import com.quavatra.brivel.enums.EnumTurnStreetType;

import java.util.HashMap;
import java.util.List;

/**
 * The properties of a GeoJSON feature: locations, stops and the turns of a path description.
 */
public class JsonProperties
{
    private String type;
    private String name;
    private String title;
    private String municipality;
    /**
     * Boxed, so a missing id stays null instead of reading as 0.
     */
    private Long municipalityId;
    private String from;
    private String time;
    private String postcode;
    /**
     * Declared as Number, so callers pick the conversion, such as intValue or doubleValue, and
     * must check for null first.
     */
    private Number distanceMeter;
    private EnumTurnManeuvre manoeuvre;
    private EnumTurnStreetType streetType;
    private List<JsonVehicle> vehicleList;
    /**
     * Values are untyped Objects; check them with instanceof before casting.
     */
    private HashMap<String, Object> attributes;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMunicipality()
    {
        return municipality;
    }

    public Long getMunicipalityId()
    {
        return municipalityId;
    }

    public String getFrom()
    {
        return from;
    }

    public String getTime()
    {
        return time;
    }

    public String getPostcode()
    {
        return postcode;
    }

    public Number getDistanceMeter()
    {
        return distanceMeter;
    }

    public EnumTurnManeuvre getManoeuvre()
    {
        return manoeuvre;
    }

    public EnumTurnStreetType getStreetType()
    {
        return streetType;
    }

    public List<JsonVehicle> getVehicleList()
    {
        return vehicleList;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }
}
