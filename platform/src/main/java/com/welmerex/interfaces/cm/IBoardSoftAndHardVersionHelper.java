package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.nm.ObjectType;

import java.util.Vector;

/**
 * Reads the software and hardware versions of the boards or ONUs of an NE.
 */
public interface IBoardSoftAndHardVersionHelper {

    /** Adds the versions of the NE's objects of the given kind to {@code versions}. */
    ErrorCode queryVersionInfo(int neId, ObjectType type, Vector<OnuVersionBean> versions);
}
