package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.event.EventTypeBean;

import java.util.List;

/**
 * The catalog of event types.
 */
public interface IEventStaticDataProvider {

    /** The event type with the id, or null. */
    EventTypeBean getEventTypeById(int eventTypeId);

    /** The id of the event type that the device reports with the access code. */
    int getEventTypeIdByAccessType(int accessType);

    /** The ids of the event types a board type can raise. */
    List<Integer> getEventTypesByBoardType(int boardType);

    /** The full name of an event level. */
    String getEventLevelFullName(int level);
}
