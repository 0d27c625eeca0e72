package com.welmerex.biz.anm.nm;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.nm.actions.PonDisableAction;
import com.welmerex.biz.anm.nm.actions.PonEnableAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.lookup.Lookups;

/** Network tree, PON port popup: disable and enable the port on the device (page 3112 of its board). */
public class PonEnableDisableTest extends AdminSession {

    @Test
    public void ponPortPopupDisablesThenEnablesThePortOnTheDevice() throws Exception {
        NEBean ne = UserSteps.ne(1);
        PortBean port = UserSteps.ponPort(ne);
        click(port, ne, PonDisableAction.class);
        assertEquals(Long.valueOf(1), UserSteps.waitFor(() -> Long.valueOf(1).equals(enable(ne, port)) ? 1L : null));
        click(port, ne, PonEnableAction.class);
        assertEquals(Long.valueOf(0), UserSteps.waitFor(() -> Long.valueOf(0).equals(enable(ne, port)) ? 0L : null));
    }

    /** Page 3112 of the board still lists the slot's other PON ports, as enabled as they were, after one is disabled. */
    @Test
    public void disablingOnePortKeepsTheSlotsOtherPorts() throws Exception {
        NEBean ne = UserSteps.ne(1);
        PortBean port = UserSteps.ponPort(ne);
        click(port, ne, PonDisableAction.class);
        UserSteps.waitFor(() -> Long.valueOf(1).equals(enable(ne, port)) ? 1L : null);
        Map<Integer, Object> pons = pons(ne, port);
        assertEquals(8, pons.size()); // the ports of its GPON-8 board
        pons.remove(port.getPortNo());
        assertEquals(Collections.singleton(0L), new HashSet<Object>(pons.values()));
    }

    private static void click(PortBean port, NEBean ne, Class<?> action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : LayerMenus.popup("NetworkTree/Port", Lookups.fixed(port, ne)).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                    return;
                }
            }
            throw new AssertionError("no " + action.getSimpleName() + " in the PON port popup");
        });
    }

    /** The enable value (0 enabled, 1 disabled) the device holds for the port, or null. */
    private static Object enable(NEBean ne, PortBean port) {
        return pons(ne, port).get(port.getPortNo());
    }

    /** The PON ports that page 3112 of the port's board lists for its slot, with their enable values. */
    private static Map<Integer, Object> pons(NEBean ne, PortBean port) {
        BusinessBean business = new BusinessBean();
        business.setNeID(ne.getObjId());
        business.setObjectID(port.getBoardId());
        business.setConfigID(3112);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, business, data);
        Map<Integer, Object> pons = new TreeMap<Integer, Object>();
        for (NodeDataBean slot : data.getTableData(0).getNodeData().getNodes()) {
            if (((Number) slot.getChildAt(0).getValue()).intValue() == port.getBoardNo()) {
                for (NodeDataBean pon : slot.getFirstLoopNode().getNodes()) {
                    pons.put(((Number) pon.getChildAt(0).getValue()).intValue(), pon.getChildAt(1).getValue());
                }
            }
        }
        return pons;
    }
}
