/*
 * Two UI tests of the PON flow statistics window drive it through UserSteps and check the outcome
 * by reading the server or device back, not the screen. The first takes the first of the server's
 * FTP settings, gives it to NE 1 in the window's table and saves, then polls config page 3999 of
 * NE 1 until its FTP address matches. The second writes an address straight to that page, runs
 * device sync for NE 1 from the window, and polls the server's stored flow statistics
 * configuration until it carries that address.
 */
package com.welmerex.biz.anm.ponflowswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponflowswitch.action.DeviceSyncAction;
import com.welmerex.biz.anm.ponflowswitch.action.OpenPonFlowStatisticAction;
import com.welmerex.biz.anm.ponflowswitch.action.SaveSelectAction;
import com.welmerex.biz.anm.ponflowswitch.component.NeSelectDialog;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.biz.anm.ponflowswitch.component.RowDataBean;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.pm.IPonFlowStatisticConfigHelpr;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Main menu Performance > PON flow statistics: the FTP server chosen for an NE is saved on the NE, and read back from it. */
public class PonFlowUploadTest extends AdminSession {

    @Test
    public void ftpServerChosenForAnNeIsWrittenToTheNe() throws Exception {
        List<FtpBean> ftps = new ArrayList<FtpBean>();
        // The list is filled from the server's FTP settings, and ftps.get(0) is used later, so at
        // least one setting must exist or the test fails with an index error.
        Lookup.getDefault().lookup(ITaskHelper.class).getSettingFtp(ClientInfoFactory.create(0), ftps);
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPonFlowStatisticAction.class, "OpenPonFlowStatisticAction"));
        PmPonFlowUploadTopComponent window = UserSteps.opened(PmPonFlowUploadTopComponent.class);
        // The lambda yields null until a table with rows is found, so the edits below act on rows
        // the window has already loaded.
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(window, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        AbstractButton save = UserSteps.button(window, NbBundle.getMessage(SaveSelectAction.class, "SaveSelectAction"));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // The view row is mapped to the model row because the table may be sorted; model
                // column 0 holds the row's bean.
                RowDataBean bean = (RowDataBean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
                if (bean.getPmPonFlowUploadBean().getNeID() == 1) {
                    // the FTP host column shows the NE's server by its address (it has no name on the NE), none unset
                    String ip = bean.getPmPonFlowUploadBean().getFtpIP();
                    assertEquals("0.0.0.0".equals(ip) ? "" : ip, String.valueOf(table.getValueAt(row, 1)));
                    // The chosen FtpBean goes straight into the model rather than through a cell
                    // editor, and the row is selected so that the save acts on it.
                    table.getModel().setValueAt(ftps.get(0), table.convertRowIndexToModel(row), 1);
                    table.setRowSelectionInterval(row, row);
                }
            }
            // Save is clicked in the same event-thread task, after the edit and the selection are
            // in place.
            save.doClick();
        });
        // NE 1, object 1, page 3999: the same page the second test writes. Its first row's child 1
        // holds the FTP address.
        BusinessBean upload = new BusinessBean();
        upload.setNeID(1);
        upload.setObjectID(1);
        upload.setConfigID(3999);
        // The poll gives the address only once it equals the chosen server's, so the assertion
        // runs after the save has reached the NE.
        assertEquals(ftps.get(0).getFtpIp(), UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, upload, data);
            Object ip = data.getTableData(0).getNodeData().getChildAt(0).getChildAt(1).getValue();
            return ftps.get(0).getFtpIp().equals(ip) ? ip : null;
        }));
    }

    /** Device sync of a chosen NE: the FTP server that the NE holds becomes the server's stored setting of the NE. */
    @Test
    public void deviceSyncStoresTheFtpServerTheNeHolds() throws Exception {
        BusinessBean upload = new BusinessBean();
        upload.setNeID(1);
        upload.setObjectID(1);
        upload.setConfigID(3999);
        PageDataBean onDevice = new PageDataBean();
        // The current page is read first, so the write below keeps every field it does not change.
        BizAnmUtil.queryCfgPageData(false, upload, onDevice);
        // the NE uploads, to 10.9.9.9
        NodeDataBean ftp = onDevice.getTableData(0).getNodeData().getChildAt(0);
        // Child 0 is set to 1 in the boxed type it already holds, Long or Integer, so the page
        // keeps its value types.
        ftp.getChildAt(0).setValue(ftp.getChildAt(0).getValue() instanceof Long ? (Object) 1L : (Object) 1);
        ftp.getChildAt(1).setValue("10.9.9.9");
        // Written to the device directly, outside the window, so that only the sync can bring it
        // to the server.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), upload, onDevice, null)));
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPonFlowStatisticAction.class, "OpenPonFlowStatisticAction"));
        PmPonFlowUploadTopComponent window = UserSteps.opened(PmPonFlowUploadTopComponent.class);
        AbstractButton sync = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(window, NbBundle.getMessage(DeviceSyncAction.class, "DeviceSyncAction"));
            return b != null && b.isEnabled() ? b : null; // off while the window's first query runs
        });
        // The click is queued rather than awaited, and the dialog it opens is then looked up from
        // the test thread.
        SwingUtilities.invokeLater(sync::doClick);
        Window dialog = UserSteps.window(NeSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                // NE 1 is ticked through the tree's check-box selection model, then OK is clicked
                // in the same task.
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        assertEquals("10.9.9.9", UserSteps.waitFor(() -> {
            // The map is filled keyed by NE id. The null checks let the poll retry while NE 1 or
            // its upload settings are not yet stored.
            Map<Integer, PmPonFlowStatisticsBean> stored = new HashMap<Integer, PmPonFlowStatisticsBean>();
            Lookup.getDefault().lookup(IPonFlowStatisticConfigHelpr.class).pMGetPonFlowStatisticsConfigByNeID(
                    ClientInfoFactory.create(0), stored);
            PmPonFlowStatisticsBean ne = stored.get(1);
            return ne != null && ne.getPmPonFlowUploadBean() != null
                    && "10.9.9.9".equals(ne.getPmPonFlowUploadBean().getFtpIP()) ? "10.9.9.9" : null;
        }));
    }
}
