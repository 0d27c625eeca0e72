/*
 * Holds one event type as a serializable value with plain accessors; its numeric fields read 0 and
 * its names read null until they are set.
 */
package com.welmerex.interfaces.bean.event;

import java.io.Serializable;

/** An event type: code, name, short name and level. */
public class EventTypeBean implements Serializable {
    private String name;
    private String shortName;
    /**
     * Any int is accepted here; the bean enforces no range for the level.
     */
    private int level;
    private int eventTypeCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(int eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }
}
