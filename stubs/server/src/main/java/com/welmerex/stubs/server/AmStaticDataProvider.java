/*
 * Stand-in for the management server's alarm type catalog (IAmStaticDataProvider), read from
 * types.txt "alarm", "almlevel" and "almkind" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;

import java.util.ArrayList;
import java.util.List;

/** The alarm types. */
public class AmStaticDataProvider implements IAmStaticDataProvider {

    private static AlmTypeBean bean(ServerData.Rec r) {
        AlmTypeBean type = new AlmTypeBean();
        type.setAlarmTypeId(r.i(1));
        type.setName(r.s(2));
        type.setShortName(r.s(3));
        type.setLevel(r.i(4));
        type.setAlrmKindId(r.i(5));
        type.setAlarmTypeCode(r.i(6));
        type.setAlarmCodeClass(r.s(7));
        return type;
    }

    @Override
    public List<AlmTypeBean> getAllAlmTypes() {
        List<AlmTypeBean> list = new ArrayList<AlmTypeBean>();
        for (ServerData.Rec r : ServerData.get().all("alarm")) {
            list.add(bean(r));
        }
        return list;
    }

    @Override
    public AlmTypeBean getAlmTypeById(int almTypeId) {
        ServerData.Rec r = ServerData.get().find("alarm", almTypeId);
        return r == null ? null : bean(r);
    }

    @Override
    public int getAlmTypeIdByAccessType(int accessType) {
        for (ServerData.Rec r : ServerData.get().all("alarm")) {
            if (r.i(6) == accessType) {
                return r.i(1);
            }
        }
        return -1;
    }

    @Override
    public List<Integer> getAlmTypesByBoardType(int boardType) {
        List<Integer> list = new ArrayList<Integer>();
        for (ServerData.Rec r : ServerData.get().all("alarm")) {
            if (r.ints(8).contains(boardType)) {
                list.add(r.i(1));
            }
        }
        return list;
    }

    @Override
    public String getAlmLevelFullName(int level) {
        ServerData.Rec r = ServerData.get().find("almlevel", level);
        return r == null ? String.valueOf(level) : r.s(2);
    }

    @Override
    public String getAlmKindName(int kindId) {
        ServerData.Rec r = ServerData.get().find("almkind", kindId);
        return r == null ? String.valueOf(kindId) : r.s(2);
    }
}
