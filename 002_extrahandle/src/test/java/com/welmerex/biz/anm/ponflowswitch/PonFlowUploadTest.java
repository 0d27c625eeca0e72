package com.welmerex.biz.anm.ponflowswitch;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponflowswitch.action.OpenPonFlowStatisticAction;
import com.welmerex.biz.anm.ponflowswitch.action.SaveSelectAction;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.biz.anm.ponflowswitch.component.RowDataBean;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Main menu Performance > PON flow statistics: the FTP server chosen for an NE is saved on the NE. */
public class PonFlowUploadTest extends AdminSession {

    @Test
    public void ftpServerChosenForAnNeIsWrittenToTheNe() throws Exception {
        List<FtpBean> ftps = new ArrayList<FtpBean>();
        Lookup.getDefault().lookup(ITaskHelper.class).getSettingFtp(ClientInfoFactory.create(0), ftps);
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPonFlowStatisticAction.class, "OpenPonFlowStatisticAction"));
        PmPonFlowUploadTopComponent window = UserSteps.opened(PmPonFlowUploadTopComponent.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(window, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        AbstractButton save = UserSteps.button(window, NbBundle.getMessage(SaveSelectAction.class, "SaveSelectAction"));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                RowDataBean bean = (RowDataBean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
                if (bean.getPmPonFlowUploadBean().getNeID() == 1) {
                    table.getModel().setValueAt(ftps.get(0), table.convertRowIndexToModel(row), 1);
                    table.setRowSelectionInterval(row, row);
                }
            }
            save.doClick();
        });
        BusinessBean upload = new BusinessBean();
        upload.setNeID(1);
        upload.setObjectID(1);
        upload.setConfigID(3999);
        assertEquals(ftps.get(0).getFtpIp(), UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, upload, data);
            Object ip = data.getTableData(0).getNodeData().getChildAt(0).getChildAt(1).getValue();
            return ftps.get(0).getFtpIp().equals(ip) ? ip : null;
        }));
    }
}
