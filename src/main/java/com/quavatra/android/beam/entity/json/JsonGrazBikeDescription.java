/*
 * Parses a bike-sharing description string into a text, a phone number, per-station bicycle counts
 * and a list of tickets. getFromString strips an optional list-tag wrapper and hands the rest to
 * the shared Gson instance, returning null after logging if anything throws.
 * getBrivelTicketsForVehicle then picks the tickets that match the requested vehicle kind and
 * turns each into the app's Ticket through toBrivelTicket.
 */
package com.quavatra.android.beam.entity.json;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.enums.EnumVehicle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonGrazBikeDescription {
	private static final String DESC_HTML_START = "<ul><li>";
    private static final String DESC_HTML_END = "</li></ul>";
    private String description;
    private List<JsonGrazBikeBicycle> bicycles;
    private List<JsonGrazBikeTicket> tickets;
    private String phone;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<JsonGrazBikeBicycle> getBicycles() {
        return this.bicycles;
    }

    public void setBicycles(List<JsonGrazBikeBicycle> bicycles) {
        this.bicycles = bicycles;
    }

    public List<JsonGrazBikeTicket> getTickets() {
        return this.tickets;
    }

    public void setTickets(List<JsonGrazBikeTicket> tickets) {
        this.tickets = tickets;
    }

    public String getPhone() {
        return this.phone;
    }

    public String toString() {
        return "JsonGrazBikeDescription [description=" + this.description + ", bicycles=" + this.bicycles + ", tickets=" + this.tickets + "]";
    }

    /**
     * Each tag is removed on its own and only if present, so "<ul><li>{"phone":"1"}</li></ul>"
     * becomes {"phone":"1"}, and a string with just one of the tags loses only that one.
     */
    public static JsonGrazBikeDescription getFromString(String json) {
        JsonGrazBikeDescription result;
        try {
            if (json != null) {
                if (json.startsWith("<ul><li>")) {
                    json = json.substring("<ul><li>".length());
                }
                if (json.endsWith("</li></ul>")) {
                    json = json.substring(0, json.length() - "</li></ul>".length());
                }
            }
            // A null json reaches Gson unchanged, which returns null for a null string, so the
            // method then returns null without logging.
            result = (JsonGrazBikeDescription) WebserviceConfig.getInstance().getGson().fromJson(json, JsonGrazBikeDescription.class);
        } catch (Exception e) {
            Logger.error("JsonGrazbikeDescription", "error while parsing graz bike description", e);
            result = null;
        }
        return result;
    }

    /**
     * Only two vehicle kinds match: bikeSharing takes the non-electric tickets and
     * bikeSharingElectric the electric ones, so any other kind gets an empty list. With tickets
     * is_ebike=1 and is_ebike=0 and bikeSharingElectric, only the first is converted.
     */
    public ArrayList<Ticket> getBrivelTicketsForVehicle(EnumVehicle vehicle) {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        // A description without tickets gives an empty list.
        if (getTickets() == null) {
            return tickets;
        }
        for (JsonGrazBikeTicket ticket : getTickets()) {
            Ticket dto = null;
            // A ticket whose is_ebike is missing counts as non-electric here, because isEbike() is
            // false for null.
            if ((!ticket.isEbike() && vehicle == EnumVehicle.bikeSharing) || (ticket.isEbike() && vehicle == EnumVehicle.bikeSharingElectric)) {
                dto = ticket.toBrivelTicket();
            }
            if (dto != null) {
                tickets.add(dto);
            }
        }
        return tickets;
    }

    /**
     * Availability of normal and electric bikes at one named place; the annotations map the
     * snake_case JSON keys onto these fields.
     */
    public class JsonGrazBikeBicycle {
        @SerializedName("available_ebike")
        private Integer availableEbikes;
        @SerializedName("available_normal")
        private Integer availableNormalBikes;
        private String name;
        @SerializedName("subcategory_id")
        private Integer subcategory_id;

        public Integer getAvailableEbikes() {
            return this.availableEbikes;
        }

        public Integer getAvailableNormalBikes() {
            return this.availableNormalBikes;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class JsonGrazBikeTicket {
        /**
         * These strings equal the attribute keys written in toBrivelTicket, so readers of Ticket
         * attributes can look values up with them.
         */
        public static final String KEWORD_DURATION_HOURS = "duration_hours";
        public static final String KEYWORD_IS_EBIKE = "is_ebike";
        @SerializedName("is_ebike")
        private Integer isEbike;
        private String duration_name;
        private Integer duration_hours;
        private Double price;
        private Integer id;

        public Integer getId() {
            return this.id;
        }

        public Integer getIsEbike() {
            return this.isEbike;
        }

        /**
         * Only the value 1 means electric; 0, 2 and null all give false.
         */
        public boolean isEbike() {
            return this.isEbike != null && this.isEbike.intValue() == 1;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getDuration_name() {
            return this.duration_name;
        }

        public void setDuration_name(String duration_name) {
            this.duration_name = duration_name;
        }

        public Integer getDuration_hours() {
            return this.duration_hours;
        }

        public void setDuration_hours(Integer duration_hours) {
            this.duration_hours = duration_hours;
        }

        public Double getPrice() {
            return this.price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        /**
         * Price and duration name carry over as price and title. The attribute map holds only keys
         * whose source is non-null, with is_ebike turned into a Boolean: is_ebike=1 and
         * duration_hours=24 give {duration_hours=24, is_ebike=true}, while both null give an empty
         * map.
         */
        public Ticket toBrivelTicket() {
            Ticket dto = new Ticket();
            dto.setPrice(this.price);
            dto.setTitle(this.duration_name);
            HashMap<String, Object> ticketAttributes = new HashMap<String, Object>();
            if (this.duration_hours != null) {
                ticketAttributes.put("duration_hours", this.duration_hours);
            }
            if (this.isEbike != null) {
                ticketAttributes.put("is_ebike", Boolean.valueOf(isEbike()));
            }
            dto.setAttributes(ticketAttributes);
            return dto;
        }
    }
}
