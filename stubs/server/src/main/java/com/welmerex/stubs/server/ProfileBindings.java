/*
 * Stand-in for the device's answer to a read of a profile binding list (alarm and event report, alarm and
 * performance threshold bindings: rows with a profile id, one per object): each object asked is answered
 * with the rows the device holds for it, a place field asked as -1 standing for any value (slot and port -1:
 * the NE's boards and ports; ONU and ONU port -1: a port's ONUs and their ports) and a row held with -1 there
 * (an ONU of the second series bound with type -1) for any asked, the object level only telling how deep the
 * query reaches; an object the device holds no row for gives none. A read naming no object gets every row.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BizAnmCircleDataBean;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bindings of the objects a read asks for. */
final class ProfileBindings {

    /** The fields that place a binding's object. */
    private static final List<String> PLACE = List.of("objType", "rackNo", "frameNo", "slotNo", "cardPortNo",
            "portNo", "onuNo", "onuPort");

    private ProfileBindings() {
    }

    /** A read naming objects of a binding list. */
    static boolean handles(BaseDataBean data) {
        BaseDataBean[] asked = data instanceof BizAnmCircleDataBean ? ((BizAnmCircleDataBean) data).objectBeans : null;
        return asked != null && asked.length > 0
                && Arrays.stream(asked[0].getClass().getFields()).anyMatch(f -> f.getName().equals("profileID"));
    }

    /** Puts the stored rows (null: none) of the objects asked in place of the objects asked. */
    static ErrorCode read(BizAnmCircleDataBean data, byte[] stored, BaseDataBean.PayloadParm parm) {
        List<BaseDataBean> rows = new ArrayList<BaseDataBean>();
        try {
            if (stored != null) {
                BizAnmCircleDataBean list = new BizAnmCircleDataBean(data.objectBeans[0].getClass());
                list.read(parm, new DataInputStream(new ByteArrayInputStream(stored)));
                for (BaseDataBean row : list.objectBeans) {
                    for (BaseDataBean asked : data.objectBeans) {
                        if (holds(asked, row)) {
                            rows.add(row);
                            break;
                        }
                    }
                }
            }
        } catch (IOException | IllegalAccessException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        data.objectBeans = rows.toArray(new BaseDataBean[0]);
        data.objectItem = rows.size();
        return Results.ok();
    }

    private static boolean holds(BaseDataBean asked, BaseDataBean row) throws IllegalAccessException {
        for (Field field : asked.getClass().getFields()) {
            if (PLACE.contains(field.getName())) {
                long value = ((Number) field.get(asked)).longValue();
                long held = ((Number) field.get(row)).longValue();
                if (value != -1 && held != -1 && value != held) {
                    return false;
                }
            }
        }
        return true;
    }
}
