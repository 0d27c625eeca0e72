package com.welmerex.component.select;

import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keys of chosen objects: a port's key packs its NE id (high 32 bits), shelf (8 bits), slot
 * (12 bits) and port number (12 bits).
 */
public class SelectObjectUtil {

    public static long convertToLong(long neId, long shelfNo, long slotNo, long portNo) {
        return neId << 32 | (shelfNo & 0xFF) << 24 | (slotNo & 0xFFF) << 12 | (portNo & 0xFFF);
    }

    /** The sorted keys of the chosen objects: port keys for ports, object ids for the others. */
    public static long[] getSelectIds(Map<Long, Vector<ObjectBean>> selectMap) {
        List<Long> ids = new ArrayList<Long>();
        for (Vector<ObjectBean> beans : selectMap.values()) {
            for (ObjectBean bean : beans) {
                if (bean instanceof PortObjectBean) {
                    PortObjectBean port = (PortObjectBean) bean;
                    ids.add(convertToLong(port.getNeId(), port.getShelfNo(), port.getBoardNo(), port.getObjectNo()));
                } else {
                    ids.add(bean.getObjectId());
                }
            }
        }
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        Arrays.sort(array);
        return array;
    }
}
