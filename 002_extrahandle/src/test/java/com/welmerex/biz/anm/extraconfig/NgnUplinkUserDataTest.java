package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extrahandle.voice.NgnUplinkUserDataIntegralHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** NE frame popup "NGN uplink user data" of OLT-B (page 3042 of the first NGN series). */
public class NgnUplinkUserDataTest extends AdminSession {

    /**
     * A user of the NE's H.248 service moved to its SIP service takes the SIP port (5060) and a SIP account, and is
     * sent to the NE.
     */
    @Test
    public void userMovedToASipServiceIsSentWithTheSipPort() throws Exception {
        ExtraConfigJobsTest.onDevice(2, 3040, "h248-trunk", "", 1L);
        ExtraConfigJobsTest.onDevice(2, 3040, "sip-trunk", "", 2L);
        ExtraConfigJobsTest.onDevice(2, 3042, "h248-trunk", 7L, "127.0.0.70", "255.255.255.0", "127.0.0.1", "mg7", 2944L,
                "55510007");
        DefaultBizComponent page = (DefaultBizComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(2),
                NgnUplinkUserDataAction.class);
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> ConfigPages.enabled(page, "Read from Device")
                ? UserSteps.button(page, "Read from Device") : null)::doClick);
        JTable users = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(users, 0, 0, "sip-trunk");
            ConfigPages.edit(users, 0, 8, "user7");
            ConfigPages.edit(users, 0, 9, "secret7");
        });
        UserSteps.waitFor(() -> ConfigPages.enabled(page, ConfigPages.SEND));
        javax.swing.JDialog confirm = UserSteps.dialogOf(UserSteps.button(page, ConfigPages.SEND));
        // the handle's notice of a user index read or changed on the page, then the write
        javax.swing.JDialog notice = UserSteps.dialogOf(UserSteps.button(confirm, "OK"));
        assertEquals(ResourceManager.getMessage(NgnUplinkUserDataIntegralHandler.class, "ngnUplinkUserDataErrorMsg"),
                UserSteps.find(notice, javax.swing.JLabel.class).getText());
        SwingUtilities.invokeAndWait(UserSteps.button(notice, "OK")::doClick);
        BusinessBean business = new BusinessBean();
        business.setNeID(2);
        business.setObjectID(2);
        business.setConfigID(3042);
        NodeDataBean user = UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business, data);
            NodeDataBean row = data.getTableData(0).getNodeData(0);
            return "sip-trunk".equals(row.getChildAt(0).getValue()) ? row : null;
        });
        assertEquals(Arrays.asList("sip-trunk", 7L, 5060L, "55510007", "user7"), Arrays.asList(user.getChildAt(0).getValue(),
                user.getChildAt(1).getValue(), user.getChildAt(6).getValue(), user.getChildAt(7).getValue(),
                user.getChildAt(8).getValue()));
    }
}
