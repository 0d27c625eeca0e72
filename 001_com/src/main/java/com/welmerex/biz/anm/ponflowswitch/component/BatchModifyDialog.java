/*
 * Modal dialog that hosts a BatchModifyConfigPanel for the given FTP servers and exposes the
 * panel's collected RowDataBean. Validation rejects the dialog until an FTP server is selected,
 * showing a message instead.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.awt.Dimension;
import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;

/**
 * 批量修改对话框
 *
 */
public class BatchModifyDialog extends StandardDialog {
    
    private List<FtpBean> ftpBeans;
    
    private BatchModifyConfigPanel configPane;
    
    public BatchModifyDialog(Window owner, List<FtpBean> ftpBeans){
        super(owner, ResourceManager.getMessage(BatchModifyDialog.class, "title.batchModeify"));
        // createContentPanel reads ftpBeans, so the list is stored before init().
        this.ftpBeans = ftpBeans;
        init();
    }
    
    protected void initSettings(){
        setModal(true);
        // The preferred size is set before pack(), so the dialog opens at 600x400.
        setPreferredSize(new Dimension(600, 400));
        setResizable(true);
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        validate();
    }
    
    protected JComponent createContentPanel(){
        configPane = new BatchModifyConfigPanel(ftpBeans);
        return configPane;
    }
    
    public RowDataBean getConfigData(){
        return configPane.getConfigData();
    }
    
    @Override
    protected boolean onValidate() {
        // The full config is built just to test the FTP part; a null upload bean means nothing is
        // selected in the FTP combo, so the dialog stays open.
        if (getConfigData().getPmPonFlowUploadBean() == null) {
            JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(
                    this.getClass(), "msg.selectFtp"), null);
            return false;
        }
        return super.onValidate();
    }

}
