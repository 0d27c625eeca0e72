package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import java.util.Map;

/** The properties of the network's NEs, by NE id; looked up as a service. */
public interface IPropertyBeanManager {
    Map<Integer, NePropertyBean> getNeMap();

    /** The bean of the object with the given id (an NEBean for an NE id), or null. */
    <T extends AbstractTypeBean> T find(int id);
}
