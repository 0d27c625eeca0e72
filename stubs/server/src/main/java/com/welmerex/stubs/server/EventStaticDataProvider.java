/*
 * Stand-in for the management server's event catalog (IEventStaticDataProvider), read from
 * types.txt "event" and "evtlevel" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.event.EventTypeBean;
import com.welmerex.interfaces.staticdata.IEventStaticDataProvider;

import java.util.ArrayList;
import java.util.List;

/** The event types the devices report. */
public class EventStaticDataProvider implements IEventStaticDataProvider {

    @Override
    public EventTypeBean getEventTypeById(int eventTypeId) {
        ServerData.Rec r = ServerData.get().find("event", eventTypeId);
        if (r == null) {
            return null;
        }
        EventTypeBean bean = new EventTypeBean();
        bean.setName(r.s(2));
        bean.setShortName(r.s(3));
        bean.setLevel(r.i(4));
        bean.setEventTypeCode(r.i(5));
        return bean;
    }

    /** The event type id of the device code, or -1. */
    @Override
    public int getEventTypeIdByAccessType(int accessType) {
        for (ServerData.Rec r : ServerData.get().all("event")) {
            if (r.i(5) == accessType) {
                return r.i(1);
            }
        }
        return -1;
    }

    @Override
    public List<Integer> getEventTypesByBoardType(int boardType) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ServerData.Rec r : ServerData.get().all("event")) {
            if (r.ints(6).contains(boardType)) {
                ids.add(r.i(1));
            }
        }
        return ids;
    }

    /** The level's full name; the level number itself for a level the catalog lacks. */
    @Override
    public String getEventLevelFullName(int level) {
        ServerData.Rec r = ServerData.get().find("evtlevel", level);
        return r == null ? String.valueOf(level) : r.s(2);
    }
}
