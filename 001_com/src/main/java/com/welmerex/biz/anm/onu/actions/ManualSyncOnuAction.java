/*
 * Starts a manual resync of the ONU list for the current element and, when the platform filter
 * enables it, a follow-up sync of ONU names to the database. actionPerformed disables the action
 * through setActionEnabled, keyed by this class. It then runs the list sync, the name sync and the
 * result reporting in a background worker, and re-enables the action in done(). accept rejects
 * beans while a sending status is recorded for this class; otherwise it combines the superclass
 * check with the operation permission. createContextAwareInstance only adds the small icon to the
 * instance the superclass returns.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.callback.SynOntNameResultCallBack;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.SynOnuName;
import com.welmerex.interfaces.anm.onu.SynOnuNameTaskInfo;
import com.welmerex.interfaces.anm.onu.SynOnuNameType;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class ManualSyncOnuAction extends AbstractOnuGrantAction {

    private static final long serialVersionUID = 6715309914105101762L;

    private IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);

    private Logger logger = Logger.getLogger(ManualSyncOnuAction.class);

    private static boolean isSending = false;

    public ManualSyncOnuAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "ManualSyncOnuAction"));
        putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png"));
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        if (action != null && action instanceof ManualSyncOnuAction) {
            ((ManualSyncOnuAction) action).putValue(Action.SMALL_ICON,
                    IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png"));
        }
        return action;
    }

    public int getOperationId() {
        return 800146;
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // A recorded sending status for this class rejects the bean before the superclass and
        // permission checks run.
        if (getActionSendingStatus(ManualSyncOnuAction.class)) {
            return false;
        }
        return super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action is disabled before the worker starts; done() re-enables it, and done() runs
        // whether or not doInBackground completed normally.
        this.setActionEnabled(false, ManualSyncOnuAction.class);
        SwingWorker swingWorker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    int neId = getNe().getObjId();
                    ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                    ErrorCode errorCode = ontBizHelper.unmManualSyncOnuList(
                            ClientInfoFactory.create(0), neId, errorMessage);

                    // Waits one second after the list sync before reading the element's ONUs for
                    // the name sync.
                    Thread.sleep(1000);

                    // When name sync is disabled, this freshly built ErrorCode is the value the
                    // result check tests.
                    ErrorCode sysOnuNameErrorCode = new ErrorCode();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        if (PlatFormLoaderFilter.isSetOnuNameEnabled()) {
                            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
                            OntBean[] ontBeans = null;
                            ontBeans = dataModel
                                    .getONTByNe(ClientInfoFactory.create(0), getNeId());
                            // All ONUs of the element go into one name-sync task, and its results
                            // are reported to a SynOntNameResultCallBack of the DB type.
                            SynOnuNameTaskInfo sysOnuNameTaskInfo = getSysOnuNameTaskInfo(ontBeans);

                            sysOnuNameErrorCode = ontBizHelper.synONTNames(
                                    ClientInfoFactory.create(0), sysOnuNameTaskInfo,
                                    new SynOntNameResultCallBack(SynOnuNameType.SYN_ONUNAME_DB));
                        }

                        // Device error codes 0 and 1 count as success. For example, code 1 with a
                        // successful name sync shows the success alert. Code 2 shows the device
                        // message whatever the name sync returned. Code 0 with a failed name sync
                        // shows the name-sync error.
                        if (errorMessage.getErrorCode() <= 1 && ErrorCodeUtil.isSuccess(sysOnuNameErrorCode)) {
                            SystemAlert.getInstance().addMessage(null,
                                    ResourceManager.getMessage(getClass(), "success"));
                        } else if (errorMessage.getErrorCode() > 1) {
                            ErrorCodeUtil.showAlertDevMsg(errorMessage);
                        } else {
                            ErrorCodeUtil.showAlerMsgLater(sysOnuNameErrorCode);
                        }
                    } else {
                        ErrorCodeUtil.showAlerMsgLater(errorCode);
                    }
                } catch (BeanAdaptException ex) {
                    logger.error(ex, ex);
                } catch (IceException ex) {
                    logger.error(ex, ex);
                } catch (QueryException ex) {
                    logger.error(ex, ex);
                }
                return null;
            }

            @Override
            protected void done() {
                ManualSyncOnuAction.this.setActionEnabled(true, ManualSyncOnuAction.class);
            }

        };
        swingWorker.execute();
    }

    /**
     * Builds one SynOnuName per ONU, in input order, copying the name, element id, grant number
     * (used as the ONU number), PON id and slot. An empty array gives a task with an empty vector.
     */
    private SynOnuNameTaskInfo getSysOnuNameTaskInfo(OntBean[] ontArr) {
        SynOnuNameTaskInfo taskInfo = new SynOnuNameTaskInfo();
        taskInfo.seteType(SynOnuNameType.SYN_ONUNAME_DB);

        SynOnuName[] objs = new SynOnuName[ontArr.length];
        for (int i = 0; i < ontArr.length; i++) {
            OntBean ontBean = ontArr[i];
            SynOnuName obj = new SynOnuName();
            obj.setStrOnuName(ontBean.getName());
            obj.seteObjectType(NodeType.ONT);
            obj.setiNeID(ontBean.getNeId());
            obj.setiOnuNo(ontBean.getGrantNo());
            obj.setiPonNo(ontBean.getPonId());
            obj.setiSlotNo(ontBean.getSlotNo());
            objs[i] = obj;
        }

        taskInfo.setVecObject(objs);
        return taskInfo;
    }
}
