/*
 * A serializable data holder for a customer's vehicle. Every numeric field is boxed, so a missing
 * value stays null rather than becoming 0. The id has a getter but no setter, so within this class
 * it can only come from reading data that already contains it.
 */
package com.quavatra.brivel.json.smile;

import java.io.Serializable;

/**
 * A vehicle of the customer; the id is given by the webservice.
 */
public class CustomerVehicle implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null on a vehicle built in the app until data carrying an id has been read into it.
     */
    private Long id;
    private String vehicletype;
    private String description;
    /**
     * Like consumption and batteryCapacity, this is boxed so that "not given" (null) is distinct
     * from 0.0.
     */
    private Double carbonFootprint;
    private Double consumption;
    private Double batteryCapacity;
    private String plugtype;
    /**
     * A plain string, stored and returned without any check.
     */
    private String ecarProfile;

    public Long getId()
    {
        return id;
    }

    public String getVehicletype()
    {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype)
    {
        this.vehicletype = vehicletype;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Double getCarbonFootprint()
    {
        return carbonFootprint;
    }

    public void setCarbonFootprint(Double carbonFootprint)
    {
        this.carbonFootprint = carbonFootprint;
    }

    public Double getConsumption()
    {
        return consumption;
    }

    public void setConsumption(Double consumption)
    {
        this.consumption = consumption;
    }

    public Double getBatteryCapacity()
    {
        return batteryCapacity;
    }

    public void setBatteryCapacity(Double batteryCapacity)
    {
        this.batteryCapacity = batteryCapacity;
    }

    public String getPlugtype()
    {
        return plugtype;
    }

    public void setPlugtype(String plugtype)
    {
        this.plugtype = plugtype;
    }

    public String getEcarProfile()
    {
        return ecarProfile;
    }

    public void setEcarProfile(String ecarProfile)
    {
        this.ecarProfile = ecarProfile;
    }
}
