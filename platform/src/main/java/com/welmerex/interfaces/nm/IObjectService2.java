package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;

import java.util.List;

/**
 * The objects of one NE as its NE frame holds them: shelves, boards, any bean by object id, and
 * per-NE data kept by class (e.g. the device capability).
 */
public interface IObjectService2 {

    /** The NE's data of the given class, or null. */
    <T> T getData(Class<T> clazz);

    List<ShelfBean> getShelfBeans();

    List<BoardBean> getBoards();

    /** The bean of the NE with the given object id (as text), or null. */
    AbstractBean findBeanByOid(String oid);
}
