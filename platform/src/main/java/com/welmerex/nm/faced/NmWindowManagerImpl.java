package com.welmerex.nm.faced;

import com.welmerex.api.CmService;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

/** Builds the frames of the NEs (registered in META-INF/services). */
public class NmWindowManagerImpl extends NmWindowManager {

    @Override
    protected AbstractNmFrame createNmFrame(int neId) {
        NEBean ne;
        try {
            ne = CmService.getNE(neId);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read NE " + neId, e);
        }
        if (ne == null) {
            throw new IllegalArgumentException("No NE " + neId);
        }
        NmFrame frame = NmFrame.create(ne);
        openDefaultTabs(frame, ne);
        return frame;
    }

    /**
     * Opens what the user chose to open with an NE (option "NEOpenSetting": a map of "localBiz"
     * and "onulist" to Boolean): the local business window and/or the ONU list.
     */
    @SuppressWarnings("unchecked")
    private static void openDefaultTabs(NmFrame frame, NEBean ne) {
        com.welmerex.interfaces.core.ISystemProperty property = org.openide.util.Lookup.getDefault()
                .lookup(com.welmerex.interfaces.core.ISystemProperty.class);
        Object setting = property == null ? null : property.getProperty("NEOpenSetting");
        if (!(setting instanceof java.util.Map)) {
            return;
        }
        java.util.Map<String, Boolean> map = (java.util.Map<String, Boolean>) setting;
        if (Boolean.TRUE.equals(map.get("onulist"))) {
            com.welmerex.cm.ont.OntTopComponent tc = new com.welmerex.cm.ont.OntTopComponent(ne,
                    com.welmerex.cm.ont.OntTopComponent.MODE_NE);
            frame.openTab(tc.getDisplayName(), tc);
        }
        if (Boolean.TRUE.equals(map.get("localBiz"))) {
            frame.openLocalBizTab();
        }
    }
}
