/*
 * A serializable data holder for a membership card, including the mobility services the card
 * covers. validFrom has neither a getter nor a setter, and validTo only has a setter. As a result,
 * within this class a card's start date is never exposed, and its end date can be written but not
 * read.
 */
package com.quavatra.brivel.json.smile;

import java.io.Serializable;
import java.util.List;

/**
 * A membership card of the customer, with the mobility services it is valid for. validFrom
 * and validTo are ISO dates; ccnUser and ccnPassword are the login of a car-sharing account.
 */
public class CustomerCard implements Serializable
{
    /**
     * Fixed so that Java serialization does not compute an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an id missing from the data reads as 0 and cannot be told apart from a
     * real id 0.
     */
    private int id;
    private String cardtype;
    private String cardNumber;
    private String validFrom;
    private String validTo;
    private String ccnUser;
    private String ccnPassword;
    /**
     * May be null. The getter and setter pass this same list in and out without copying it.
     */
    private List<CustomerCardMobilityService> customerCardMobilityServices;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getCardtype()
    {
        return cardtype;
    }

    public void setCardtype(String cardtype)
    {
        this.cardtype = cardtype;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public void setValidTo(String validTo)
    {
        this.validTo = validTo;
    }

    public String getCcnUser()
    {
        return ccnUser;
    }

    public void setCcnUser(String ccnUser)
    {
        this.ccnUser = ccnUser;
    }

    public String getCcnPassword()
    {
        return ccnPassword;
    }

    public void setCcnPassword(String ccnPassword)
    {
        this.ccnPassword = ccnPassword;
    }

    public List<CustomerCardMobilityService> getCustomerCardMobilityServices()
    {
        return customerCardMobilityServices;
    }

    public void setCustomerCardMobilityServices(List<CustomerCardMobilityService> customerCardMobilityServices)
    {
        this.customerCardMobilityServices = customerCardMobilityServices;
    }
}
