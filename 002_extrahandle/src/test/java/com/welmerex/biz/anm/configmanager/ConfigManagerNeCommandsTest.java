package com.welmerex.biz.anm.configmanager;

import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.mainMenu;
import static com.welmerex.biz.anm.UserSteps.opened;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Config > Config Manager: the commands of an NE itself, which its main control board runs. */
public class ConfigManagerNeCommandsTest extends AdminSession {

    /**
     * OLT-B runs only its NE's own command (console users, 6940), on its main control board: an upload logs it, and a
     * compare finds the copy that changed after it different.
     */
    @Test
    public void neCommandsOfAnNeWithoutBoardCommandsRunOnItsMainControlBoard() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = manager.getTreeHandler().getTree();
            for (int row = 0; row < tree.getRowCount(); row++) {
                if ("OLT-B".equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                    tree.setSelectionRow(row);
                }
            }
        });
        ConfigManagerTest.press(manager, "Add");
        ConfigManagerTest.press(manager, "Upload");
        JTable log = find(manager.getLogHandler(), JTable.class);
        assertEquals(List.of("true"), waitFor(() -> log.getRowCount() == 0 ? null : ConfigManagerTest.flags(log)));

        // the NM's copy of OLT-B's console users gets a user the NE lacks
        BusinessBean users = new BusinessBean();
        users.setNeID(2);
        users.setObjectID(2);
        users.setConfigID(6940);
        PageDataBean data = new PageDataBean();
        assertEquals(true, ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(true, users, data)));
        NodeDataBean user = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        user.addNode(new NodeDataBean("ops7", PBDataStyle.STRVALUE.ordinal()));
        data.getTableData(0).getNodeData().addNode(user);
        assertEquals(true, ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDatabaseConfiguration(ClientInfoFactory.create(0), users, data)));
        ConfigManagerTest.press(manager, "Compare");
        assertEquals(CfgStatusType.DIFFERENT, ConfigManagerTest.status(manager, 2, 2101));
    }
}
