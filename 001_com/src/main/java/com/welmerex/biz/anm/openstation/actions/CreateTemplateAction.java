/*
 * Creates a fresh template bean, fetches the FTP server list through the ITaskHelper service found
 * in the default Lookup, and then opens CreateTemplateDialog with the bean, that list and the
 * template table panel. The fetch runs in a SwingWorker so the event thread is not blocked. The
 * dialog is built only in done(), back on the event thread, and only when the fetch succeeded. The
 * table panel must be set through setTemplateTablePanel before the action fires, because it is
 * handed to the dialog as held.
 */
package com.welmerex.biz.anm.openstation.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.openstation.CreateTemplateDialog;
import com.welmerex.biz.anm.openstation.TemplateTablePanel;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class CreateTemplateAction extends AbstractAction implements ContextAwareAction{
    /**
     * Replaced on every actionPerformed, so each dialog starts from a new bean rather than one
     * left from an earlier run.
     */
    private OpenStationTemplateBean openStationTemplateBean = null;
    private TemplateTablePanel templateTablePanel = null;
    private List<FtpBean> ftpList = null;

    public void setTemplateTablePanel(TemplateTablePanel templateTablePanel) {
        this.templateTablePanel = templateTablePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        openStationTemplateBean = new OpenStationTemplateBean();
        // The FTP list is fetched off the event thread. done() shows the failure instead of the
        // dialog when the fetch threw or returned an error code.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {                
                // A new list is made for each run and filled by getFtp. done() reads it only after
                // get() has returned, so the dialog receives the list as getFtp left it.
                ftpList = new LinkedList<FtpBean>();
                return Lookup.getDefault().lookup(ITaskHelper.class)
                .getFtp(ClientInfoFactory.create(0), ftpList);
            }
            
            @Override
            protected void done() {
                ErrorCode errCode;
                try {
                    errCode = get();
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and opens no dialog.
                    Thread.currentThread().interrupt();
                    return;
                } catch (ExecutionException ex) {
                    JideOptionPaneFactory.createMessageDialog(String.valueOf(ex.getCause()),
                            WindowUtil.getMainFrame());
                    return;
                }
                if (!ErrorCodeUtil.isSuccess(errCode)) {
                    JideOptionPaneFactory.createMessageDialog(ErrorCodeUtil.getErrorMsg(errCode),
                            WindowUtil.getMainFrame());
                    return;
                }
                CreateTemplateDialog dialog = new CreateTemplateDialog(openStationTemplateBean, ftpList, templateTablePanel);
                dialog.showDialog();
            }
            
        };
        worker.execute();              
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // Returns the same instance for every context, so all placements of the action share its
        // panel and list fields.
        return this;
    }
}
