package com.quavatra.brivel.json.response;

import java.io.Serializable;
import java.util.List;

/**
 * A registration form for a membership card, delivered by "allforms": the card type, the
 * mobility service it belongs to and the form fields.
 */
public class JsonDynamicCard implements Serializable
{
    /**
     * This is a fixed serialization version; keep it unless a field change makes earlier
     * serialised cards incompatible.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String cardTypeId;
    private String mobilityServiceId;
    /**
     * The elements are JsonDynamicForm, which is itself Serializable, so the card serialises as
     * long as the list does.
     */
    private List<JsonDynamicForm> attributes;

    public List<JsonDynamicForm> getAttributes()
    {
        return attributes;
    }

    public String getCardTypeId()
    {
        return cardTypeId;
    }

    public String getMobilityServiceId()
    {
        return mobilityServiceId;
    }

    public String getType()
    {
        return type;
    }
}
