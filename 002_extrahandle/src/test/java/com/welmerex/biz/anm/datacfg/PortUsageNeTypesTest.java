package com.welmerex.biz.anm.datacfg;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatisAction;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction;
import com.welmerex.biz.anm.onuport.phone.OnuVoicePortPhoneAction;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Port usage and voice port phone numbers work on the OLT types their object tree and ONU functions know: the NE
 * frame popup of OLT-A (type 253) offers them, those of SW-C (2031) and MSAN-D (300) do not.
 */
public class PortUsageNeTypesTest extends AdminSession {

    private static final List<Class<?>> OLT_ONLY = Arrays.asList(PortUsageStatisAction.class,
            PortUsageStatusAction.class, OnuVoicePortPhoneAction.class);

    @Test
    public void oltTypesAloneOfferPortUsageAndVoicePhoneNumbers() throws Exception {
        assertEquals(OLT_ONLY, offered(1));
        assertEquals(new ArrayList<Class<?>>(), offered(4));
        assertEquals(new ArrayList<Class<?>>(), offered(5));
    }

    /** The OLT-only actions the NE frame popup of the NE offers. */
    private static List<Class<?>> offered(int neId) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        List<Class<?>> offered = new ArrayList<Class<?>>();
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : NeFrameMenus.popup(ne, ne, NmWindowManager.getDefault().openNmFrame(neId)
                    .getCurrentInnerWorkSpace()).getComponents()) {
                Object action = item instanceof JMenuItem ? ((JMenuItem) item).getAction() : null;
                if (action != null && OLT_ONLY.contains(action.getClass())) {
                    offered.add(action.getClass());
                }
            }
        });
        return offered;
    }
}
