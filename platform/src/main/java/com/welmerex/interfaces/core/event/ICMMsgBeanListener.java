package com.welmerex.interfaces.core.event;

import com.welmerex.interfaces.bean.AbstractTypeBean;
import java.util.List;

/** Hears of network objects added, deleted or updated on the server. */
public interface ICMMsgBeanListener {
    void add(List<AbstractTypeBean> beans);

    void delete(List<AbstractTypeBean> beans);

    void update(List<AbstractTypeBean> beans);
}
