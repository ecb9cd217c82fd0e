/*
 * A customer record, sent to the webservice and read back from it as a plain bean. Each value is a
 * string, apart from two lists that hold the customer's cards and vehicles. Unlike CustomerCard
 * and CustomerVehicle, this class does not implement Serializable, so Java serialization cannot
 * write a Customer even though the elements of its lists can be written. A partial copy leaves
 * every field it does not carry as null, so a reader cannot tell "unchanged" from "cleared" by the
 * value alone.
 */
package com.quavatra.brivel.json.smile;

import java.util.List;

/**
 * A customer of the webservice. id is the login e-mail address; birthDate is an ISO date,
 * consentAgb the time the terms were accepted and agbVersion the version accepted. The app
 * also sends partial copies (id, pwd and the changed part) to update the profile.
 */
public class Customer
{
    /**
     * This id is the login e-mail, and registerCustomer also returns it as the key for logging in.
     */
    private String id;
    private String pwd;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String msisdn;
    private String address;
    private String zip;
    private String city;
    private String token;
    private String agbVersion;
    /**
     * Has a setter but no getter, so code can set it before sending but cannot read it back from
     * this object.
     */
    private String consentAgb;
    /**
     * Write-only like consentAgb: it has a setter but no getter.
     */
    private String product;
    /**
     * Null unless set or read from data that contains it. The getter and setter hand the list over
     * as-is, without copying.
     */
    private List<CustomerCard> customerCard;
    private List<CustomerVehicle> customerVehicle;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getBirthDate()
    {
        return birthDate;
    }

    public void setBirthDate(String birthDate)
    {
        this.birthDate = birthDate;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public void setMsisdn(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getZip()
    {
        return zip;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getAgbVersion()
    {
        return agbVersion;
    }

    public void setAgbVersion(String agbVersion)
    {
        this.agbVersion = agbVersion;
    }

    public void setConsentAgb(String consentAgb)
    {
        this.consentAgb = consentAgb;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    /**
     * Returns the list itself, so changes made through it show up in this customer. May be null.
     */
    public List<CustomerCard> getCustomerCard()
    {
        return customerCard;
    }

    public void setCustomerCard(List<CustomerCard> customerCard)
    {
        this.customerCard = customerCard;
    }

    /**
     * Returns the stored list itself, which may be null, just as getCustomerCard does.
     */
    public List<CustomerVehicle> getCustomerVehicle()
    {
        return customerVehicle;
    }

    public void setCustomerVehicle(List<CustomerVehicle> customerVehicle)
    {
        this.customerVehicle = customerVehicle;
    }
}
