/*
 * Plain data holder for one disruption entry, pairing counts of free bikes and free boxes with a
 * name, a title and a target; every field is set and read through its own accessor with no checks.
 */
package com.quavatra.android.beam.entity.json;

public class JsonDisruption {
    /**
     * Number leaves the numeric kind open, so callers must pick intValue or doubleValue
     * themselves; unset counts read back as null.
     */
    private Number freebikes;
    private Number freeboxes;
    private String name;
    private JsonTarget target;
    private String title;

    public Number getFreebikes() {
        return this.freebikes;
    }

    public void setFreebikes(Number freebikes) {
        this.freebikes = freebikes;
    }

    public Number getFreeboxes() {
        return this.freeboxes;
    }

    public void setFreeboxes(Number freeboxes) {
        this.freeboxes = freeboxes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonTarget getTarget() {
        return this.target;
    }

    public void setTarget(JsonTarget target) {
        this.target = target;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
