package com.welmerex.biz.anm.ponpmprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTablePanel;
import com.welmerex.biz.anm.ponpmprofile.action.OpenPonPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.component.CreatePonPmProfileDialog;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.extrahandle.ponpmprofile.PonPmProfileExtraHandler;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Main menu Config > PON PM profiles: a profile added in its window is on the server. */
public class PonPmProfileTest extends AdminSession {

    @Test
    public void profileAddedInTheWindowIsOnTheServer() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(OpenPonPmProfileAction.class, "OpenPonPmProfileAction"));
        PonPmProfilePanel window = UserSteps.opened(PonPmProfilePanel.class);
        AbstractButton add = UserSteps.waitFor(() -> UserSteps.button(window,
                NbBundle.getMessage(PonPmProfileTablePanel.class, "add")));
        SwingUtilities.invokeLater(add::doClick);
        Window dialog = UserSteps.window(CreatePonPmProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JTextField.class).setText("night-watch");
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        assertTrue(UserSteps.waitFor(() -> {
            List<com.welmerex.interfaces.anm.bean.PonPmProfileBean> profiles = new ArrayList<>();
            new PonPmProfileHelper().queryPonPmProfile(ClientInfoFactory.create(0), profiles);
            return profiles.stream().anyMatch(p -> "night-watch".equals(p.getProfileName()));
        }));
    }

    /** Page 6275 of NE 1: a profile that the binding page 6276 names is not deleted from the device, another one is. */
    @Test
    public void profileBoundOnTheNeIsNotDeletedFromTheDevice() throws Exception {
        PageDataBean profiles = write(6275, row("day-pm", 0L, "day", ""), row("night-pm", 1L, "night", ""));
        PageDataBean bindings = read(6276);
        bindings.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).setValue("night-pm");
        write(6276, bindings);
        ConfiguraController controller = new ConfiguraController(business(6275));
        controller.initialize(profiles, BizAnmUtil.queryCfgPageElement(business(6275)));
        assertEquals(PonPmProfileExtraHandler.class, controller.getExtraHandler().getClass());
        FutureTask<Boolean> delete = new FutureTask<>(() -> controller.beforeDelete(0, new int[] {1}, true));
        new Thread(delete).start();
        JDialog refused = UserSteps.window(JDialog.class);
        SwingUtilities.invokeAndWait(refused::dispose);
        assertFalse(delete.get());
        assertTrue(controller.beforeDelete(0, new int[] {0}, true));
    }

    private static BusinessBean business(int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(1);
        business.setObjectID(1);
        business.setConfigID(configId);
        return business;
    }

    private static PageDataBean read(int configId) {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, business(configId), data);
        return data;
    }

    private static PageDataBean write(int configId, NodeDataBean... rows) throws Exception {
        PageDataBean data = read(configId);
        for (NodeDataBean row : rows) {
            data.getTableData(0).getNodeData().addNode(row);
        }
        return write(configId, data);
    }

    private static PageDataBean write(int configId, PageDataBean data) throws Exception {
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business(configId), data, null)));
        return read(configId);
    }

    private static NodeDataBean row(Object... values) {
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        for (Object value : values) {
            row.addNode(new NodeDataBean(value, (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE).ordinal()));
        }
        return row;
    }
}
