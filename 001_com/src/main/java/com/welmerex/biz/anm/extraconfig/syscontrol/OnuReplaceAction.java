/*
 * Opens an ONU replacement configuration tab for the selected object. For element types other than
 * 500, it first reads the device's protocol version in a SwingWorker while a
 * QueryProtocolWaitDialog is shown. The worker's done() stores the result and closes that dialog.
 * A cancelled or failed read ends the action. The version byte then chooses the config id and is
 * attached to the selected bean as a "headReservdData" property. Finally the tab with the
 * configured title is opened, or re-selected if it already exists.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.biz.anm.onu.OntGrantTopComponentFactory;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.IBeanProperty;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.windows.TopComponent;

import lanmeza.publicconfig.OnuReplaceProtocal;

/**
 * ONU 替换
 */
public class OnuReplaceAction extends AbstractTabbedContainerAction {
    /**
     * The dialog of the latest run. done() compares it with its own dialog, so a worker from an
     * earlier run does not close a newer dialog.
     */
    private QueryProtocolWaitDialog waitDlg;
    /**
     * Set true only by done(). The dialog result cannot tell completion from a cancel, because
     * every close ends in dispose, which sets result 1. This flag is what marks a finished read.
     */
    volatile boolean isCallReturn = false;
    /**
     * Replaced on each run and read by the worker's doInBackground, so it carries the addressing
     * filled in below.
     */
    BusinessBean businessBean = new BusinessBean();
    /**
     * Error code from the version read. It stays null if the read threw.
     */
    ErrorCode newErrCode;
    
    @Override
    public void actionPerformed(ActionEvent e) {
        final int neId = this.getNeId();
        final int cmdCode = 294;
        businessBean = new BusinessBean();
        businessBean.setNeID(neId);
        
        AbstractBean selectedBean = this.getObject();
        // An OntBean supplies slot, PON, grant number and its own id to address the ONU. Any other
        // bean is addressed by the element id. With no selection, the bean carries only the
        // element id.
        if (selectedBean != null && selectedBean instanceof OntBean) {
            OntBean bean = (OntBean)selectedBean;

            businessBean.setBoardNo(bean.getSlotNo());
            businessBean.setPortNO(bean.getPonId());
            businessBean.setOnuNo(bean.getGrantNo());
            businessBean.setUserObject(bean);
            businessBean.setObjectID(bean.getId());
        } else if(selectedBean != null) {
           businessBean.setUserObject(selectedBean);
           businessBean.setObjectID(neId);
        }
        
        final ConfigErrorMessage errorMessag = new ConfigErrorMessage();
        // Filled by the version read. Its bNewVersion byte is used after the read, and also for
        // type 500, where no read fills it.
        final OnuReplaceProtocal protcoal = new OnuReplaceProtocal();
        
        boolean isG16 = this.getNe().getNeType().intValue() ==500;
        if(!isG16) {
            try {
                final QueryProtocolWaitDialog dlg = new QueryProtocolWaitDialog(false);
                waitDlg = dlg;
                // Reset before each read so a result left from an earlier run cannot be taken as
                // this run's outcome.
                isCallReturn = false;
                newErrCode = null;

                // The worker is started before showDialog, and the results are checked only after
                // showDialog returns, once done() or a cancel has closed the dialog.
                new SwingWorker<ErrorCode, Void>() {

                    @Override
                    protected ErrorCode doInBackground() throws Exception {
                        // Reads from the device rather than the database, with no hard-coded
                        // message type and command code 294.
                        return OnuReplaceProvider.readDeviceVersion(ClientInfoFactory.create(0), businessBean, errorMessag, false, cmdCode, null, protcoal);
                    }

                    @Override
                    protected void done() {
                        if (waitDlg != dlg) {
                            return;
                        }
                        // If the read throws, newErrCode keeps the null set before the read
                        // started.
                        try {
                            newErrCode = get();
                        } catch (InterruptedException | ExecutionException ex) {
                            LogUtil.error(ex);
                        }
                        isCallReturn = true;
                        // closeDialog ends in dispose, which overwrites this 0 with 1, so callers
                        // rely on isCallReturn rather than this value.
                        waitDlg.setDialogResult(0);
                        waitDlg.closeDialog();
                    }
                }.execute();
                waitDlg.showDialog();
            } catch (Exception ex) {
                LogUtil.error(ex);
                return;
            }
            //表示自己关闭了窗口
            if (!isCallReturn && waitDlg.getDialogResult() == 1) {
                return;
            }


            // The device message is shown before the success check, so the user sees the reason
            // for a failure.
            ErrorCodeUtil.showAlertDevMsg(newErrCode, errorMessag, null);

            // Both the returned code and the message object filled by the read must report success
            // to continue.
            if (!ErrorCodeUtil.isSuccess(newErrCode)
                    || !ErrorCodeUtil.isSuccess(errorMessag)) {
                return;
            }
        } 

        byte version = protcoal.bNewVersion;
        int configId = 4130;

        // Config id 4130 is used by default, and 5516 when a read returned version 0. Type 500
        // always uses 4130.
        if(version == 0 && !isG16) {
            configId = 5516;
        }
        
        //将查询到的协议头传递进去
        Object userObj = businessBean.getUserObject();
        // A 32-byte array carries the version in byte 0, with the other bytes left zero. It is
        // stored in the bean's property map under the same key its getKey returns.
        if (null != userObj && userObj instanceof AbstractBean) {
            byte[] headReservdData = new byte[32];
            headReservdData[0] = version;
            IBeanProperty headReservd = new IBeanProperty() {
                @Override
                public String getKey() {
                    return "headReservdData";
                }

                @Override
                public Object getValue() {
                    return headReservdData;
                }

                @Override
                public OperType getOperType() {
                    return null;
                }                        
            };
            ((AbstractBean)userObj).getProperties().put("headReservdData", headReservd);
        }
        
        String title = ResourceManager.getMessage(this.getClass(), "onuReplaceTitle");
        // The element type is taken from the tree helper by id, not from getNe().
        int neType = CmTreeHelper.getNeTypeByNeId(neId);

        businessBean.setConfigType(ConfigType.GENERAL_CONFIG);
        businessBean.setNeID(neId);
        businessBean.setNeType(neType);
        businessBean.setConfigID(configId);
        businessBean.setConfigName(title);
        businessBean.setOperType(926);
        businessBean.setIncrementalType(IncrementalType.UNAVAILABLE);
        businessBean.setCmdPrivOperId(this.getOperId());

        TopComponent topComponent = OntGrantTopComponentFactory.getInstance().getTopComponent(businessBean,null);
        
        topComponent.setName(title);
        // Tabs are matched by title. A repeated action re-selects the existing tab, and the
        // TopComponent built above is opened only when no tab has that title.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index == -1) {
            TabbConUtil.openTab(tabbedContainer, topComponent);
        } else {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        }        
    }
}
