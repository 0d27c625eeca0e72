package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import java.util.List;
import java.util.Map;

/** User-defined port properties (unique id, port identifier, transaction id). */
public interface IOnuPortProperHelper {
    /** The properties of the selected ports (slot, PON, ONU to port to bean). */
    ErrorCode queryPortData(NEBean ne, Map<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> selected,
            List<UserPropertyBean> result);

    ErrorCode savePortData(int neId, List<UserPropertyBean> beans);

    ErrorCode deleteData(int neId, List<UserPropertyBean> beans);
}
