/*
 * Describes a rentable car, with per-minute prices in euro cents for driving and for pausing, and
 * is built from a description string that holds JSON, optionally wrapped in list tags.
 * fromDescription strips the wrapper, lets the shared Gson instance fill the fields, then puts the
 * wrapper back around the parsed description text. A null input skips parsing and yields an object
 * whose strings are empty and whose prices are zero.
 */
package com.quavatra.android.beam.entity.json;

import com.quavatra.android.brivel.server.WebserviceConfig;

public class JsonDriveNowDescription {
    private String description;
    private Integer euroCentsPerMinutePause;
    private Integer euroCentsPerMinuteUse;
    private String licenceTag;
    private String model;
    private String vin;

    public JsonDriveNowDescription() {
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getEuroCentsPerMinuteUse() {
        return this.euroCentsPerMinuteUse;
    }

    public void setEuroCentsPerMinuteUse(Integer euroCentsPerMinuteUse) {
        this.euroCentsPerMinuteUse = euroCentsPerMinuteUse;
    }

    public Integer getEuroCentsPerMinutePause() {
        return this.euroCentsPerMinutePause;
    }

    public void setEuroCentsPerMinutePause(Integer euroCentsPerMinutePause) {
        this.euroCentsPerMinutePause = euroCentsPerMinutePause;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVin() {
        return this.vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicenceTag() {
        return this.licenceTag;
    }

    public void setLicenceTag(String licenceTag) {
        this.licenceTag = licenceTag;
    }

    /**
     * Gets its result either from createEmpty or from Gson; a malformed JSON body makes Gson
     * throw, and that exception reaches the caller.
     */
    public static JsonDriveNowDescription fromDescription(String description) {
        JsonDriveNowDescription result;

        if (description == null) {
            result = createEmpty();
        } else {
            // The opening tag is 8 characters and the closing tag is 10, the amounts trimmed from
            // each end below.
            int startLength = "<ul><li>".length();
            int endLength = "</li></ul>".length();
            boolean foundTags = false;
            if (description.startsWith("<ul><li>")) {
                foundTags = true;
                // Only the start is checked, so the input must also end with the closing tag: the
                // last ten characters are cut blindly, turning "<ul><li>{...}</li></ul>" into
                // "{...}".
                description = description.substring(startLength, description.length() - endLength);
            }

            result = (JsonDriveNowDescription) WebserviceConfig.getInstance().getGson()
                    .fromJson(description, JsonDriveNowDescription.class);

            if (foundTags) {
                // Re-wrapping keeps the tag form on the parsed text; a parsed description "Smart"
                // becomes "<ul><li>Smart</li></ul>".
                result.setDescription(String.format("<ul><li>%s</li></ul>", new Object[]{result.getDescription()}));
            }

        }

        return result;
    }

    /**
     * Fills every field, so a null input gives callers empty strings and zero prices rather than
     * nulls.
     */
    private static JsonDriveNowDescription createEmpty() {
        JsonDriveNowDescription result = new JsonDriveNowDescription();
        result.setDescription("");
        result.setEuroCentsPerMinutePause(Integer.valueOf(0));
        result.setEuroCentsPerMinuteUse(Integer.valueOf(0));
        result.setLicenceTag("");
        result.setModel("");
        result.setVin("");
        return result;
    }

    public String toString() {
        return "JsonDriveNowDescription{description='" + this.description + '\'' + ", euroCentsPerMinuteUse=" + this.euroCentsPerMinuteUse + ", euroCentsPerMinutePause=" + this.euroCentsPerMinutePause + ", model='" + this.model + '\'' + ", vin='" + this.vin + '\'' + ", licenceTag='" + this.licenceTag + '\'' + '}';
    }
}
