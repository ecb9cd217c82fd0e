package com.quavatra.brivel.json.response;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a dynamic registration form. display says how it is shown (null: hidden unless a
 * selection shows it, "desc", "text", "select", "date"); format is a regular expression the input
 * must match, formattext the message shown otherwise.
 */
public class JsonDynamicForm implements Serializable
{
    /**
     * Every field type here, including JsonDefaultListValue, must stay Serializable, or
     * serialising a form fails.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String attributeName;
    private String description;
    private String display;
    /**
     * This is a primitive boolean, so an absent "required" reads as false, while the boxed fields
     * around it stay null.
     */
    private boolean required;
    /**
     * minLength and maxLength are boxed and null when they are not sent, so check them before
     * unboxing.
     */
    private Integer minLength;
    private Integer maxLength;
    private String format;
    private String formattext;
    private Integer sortOrder;
    private String defaultValue;
    private String validTill;
    private List<JsonDefaultListValue> defaultListValues;

    public Integer getId()
    {
        return id;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplay()
    {
        return display;
    }

    public boolean getRequired()
    {
        return required;
    }

    public Integer getMinLength()
    {
        return minLength;
    }

    public Integer getMaxLength()
    {
        return maxLength;
    }

    public String getFormat()
    {
        return format;
    }

    public String getFormattext()
    {
        return formattext;
    }

    public Integer getSortOrder()
    {
        return sortOrder;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Replaces the value read from the reply.
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getValidTill()
    {
        return validTill;
    }

    public void setValidTill(String validTill)
    {
        this.validTill = validTill;
    }

    public List<JsonDefaultListValue> getDefaultListValues()
    {
        return defaultListValues;
    }

    /**
     * One choice of a "select" field, with the ids of the fields this choice shows and makes
     * required.
     */
    public static class JsonDefaultListValue implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Its runtime type depends on the reply, and JSON numbers may arrive as Double, so 1 and
         * 1.0 are not equal; compare with equals.
         */
        private Object id;
        private String title;
        /**
         * Compare these with JsonDynamicForm.getId() using equals; == on Integer only matches
         * values from the small cache.
         */
        private List<Integer> displayFields;
        private List<Integer> requiredFields;

        public Object getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public List<Integer> getDisplayFields()
        {
            return displayFields;
        }

        public List<Integer> getRequiredFields()
        {
            return requiredFields;
        }
    }
}
