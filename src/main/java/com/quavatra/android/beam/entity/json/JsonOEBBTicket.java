/*
 * Data holder for an ÖBB ticket: the outer object wraps one attributes object, which holds the
 * passenger, journey, card and tax fields plus a list of connections. No field is assigned
 * anywhere in this code, and there are no setters or constructors, so values only arrive through
 * reflection-based binding. Anything absent stays null, and every getter returns its field
 * unchanged, so callers must check for null.
 */
package com.quavatra.android.beam.entity.json;

import java.util.List;

/**
 * An ÖBB ticket read from the ticket JSON, with its attributes typed.
 */
public class JsonOEBBTicket {
    private JsonOEBBAttribute attributes;

    public JsonOEBBAttribute getAttributes() {
        return this.attributes;
    }

    /**
     * The attributes of an ÖBB ticket: the passenger, the journey and its connections, the tax
     * and the Aztec code content.
     */
    public static class JsonOEBBAttribute {
        /**
         * Returned as the same list instance, not a copy; null when nothing filled it.
         */
        private List<JsonOEBBConnection> connections;
        private String aztecContent;
        private String accomodationClass;
        private String firstName;
        private String lastName;
        private String passenger;
        private String cardtype;
        private String cardnumber;
        private String via;
        private String stationFromTitle;
        private String stationToTitle;
        /**
         * Tax rate and amount are kept as raw strings; nothing here parses or checks them.
         */
        private String vat;
        private String vatAmount;

        public List<JsonOEBBConnection> getConnections() {
            return this.connections;
        }

        public String getAztecContent() {
            return this.aztecContent;
        }

        public String getAccomodationClass() {
            return this.accomodationClass;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public String getLastName() {
            return this.lastName;
        }

        public String getPassenger() {
            return this.passenger;
        }

        public String getCardtype() {
            return this.cardtype;
        }

        public String getCardnumber() {
            return this.cardnumber;
        }

        public String getVia() {
            return this.via;
        }

        public String getStationFromTitle() {
            return this.stationFromTitle;
        }

        public String getStationToTitle() {
            return this.stationToTitle;
        }

        public String getVat() {
            return this.vat;
        }

        public String getVatAmount() {
            return this.vatAmount;
        }
    }

    /**
     * One connection (train) of an ÖBB journey.
     */
    public static class JsonOEBBConnection {
        /**
         * Only the train designation is read for each connection.
         */
        private String train;

        public String getTrain() {
            return this.train;
        }
    }
}
