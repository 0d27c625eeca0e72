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
        return NmFrame.create(ne);
    }
}
