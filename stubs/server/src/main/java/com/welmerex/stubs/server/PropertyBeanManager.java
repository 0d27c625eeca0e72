/*
 * Stand-in for the management server's NE property service (IPropertyBeanManager): the NEs of the
 * in-memory network.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The NEs' properties, and the beans of network objects by id. */
public class PropertyBeanManager implements IPropertyBeanManager {

    @Override
    public Map<Integer, NePropertyBean> getNeMap() {
        Map<Integer, NePropertyBean> map = new LinkedHashMap<Integer, NePropertyBean>();
        for (NEBean ne : Network.get().nes.values()) {
            NePropertyBean bean = new NePropertyBean();
            bean.setId(ne.getObjId());
            bean.setUniId(ne.getObjId());
            bean.setName(ne.getName());
            bean.setNeType(ne.getNeType());
            bean.setIp(ne.getIp());
            map.put(bean.getId(), bean);
        }
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTypeBean> T find(int id) {
        Network net = Network.get();
        AbstractTypeBean bean = net.nes.get(id);
        if (bean == null) {
            bean = net.shelves.get(id);
        }
        if (bean == null) {
            bean = net.boards.get(id);
        }
        if (bean == null) {
            bean = net.onts.get(id);
        }
        if (bean == null) {
            bean = net.ports.get((long) id);
        }
        return (T) bean;
    }
}
