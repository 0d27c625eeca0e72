package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.am.AlmTypeBean;

import java.util.List;

/**
 * The catalog of alarm types.
 */
public interface IAmStaticDataProvider {

    /** All alarm types of the catalog. */
    List<AlmTypeBean> getAllAlmTypes();

    /** The alarm type with the id, or null. */
    AlmTypeBean getAlmTypeById(int almTypeId);

    /** The id of the alarm type that the device reports with the access code. */
    int getAlmTypeIdByAccessType(int accessType);

    /** The ids of the alarm types a board type can raise. */
    List<Integer> getAlmTypesByBoardType(int boardType);

    /** The full name of an alarm level. */
    String getAlmLevelFullName(int level);

    /** The name of an alarm kind. */
    String getAlmKindName(int kindId);
}
