/*
 * Offers a table context action that flips the activation flag of one ONT on NE type 113.
 * createContextAwareInstance builds a fresh copy for each selection, binds the row's bean and
 * table to it and enables it through accept. actionPerformed fills an Onu_Active record from the
 * bean's slot, PON and grant numbers, then runs a SwingWorker that reads the record, inverts
 * isActive and writes it back with the same message type. done() reports the outcome on the Swing
 * thread through showErrorMessage, which shows a dialog only on failure.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.openide.util.Lookup;

import lanmeza.onuunauthlist.Onu_Active;

public class OnuActiveAction extends AbstractNmAction {

    /**
     * Request/response record shared by the read and the write; the read fills isActive, which the
     * worker inverts before writing the same object back.
     */
    private BaseDataBean onuActive;
    
    /**
     * Looked up once per instance from the default Lookup; both the read and the write go through
     * it.
     */
    private IExtraBusinessHelper businessHelper;
    
    private JTable table = null;
    
    /**
     * Set on each actionPerformed from getObject() and read again by the worker when it builds the
     * business bean.
     */
    private OntBean ontBean = null;
    
    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }
   
    public OnuActiveAction() {
        businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(),
                "OnuActiveAction"));
    }
    
    /**
     * Enables the action only for an OntBean whose NE, resolved through CmTreeHelper from its NE
     * id, has type 113; any other bean or type gives false.
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof OntBean) {
            OntBean ont = (OntBean) bean;
            int neType = CmTreeHelper.getNeTypeByNeId(ont.getNeId());
            if (neType == 113) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (getObject() != null && getObject() instanceof OntBean) {
            ontBean = (OntBean) getObject();
            int slotNo = ontBean.getSlotNo();
            int ponId = ontBean.getPonId();
            int grantNo = ontBean.getGrantNo();
            // A new record for each invocation, so values from an earlier run do not carry into
            // this one; the grant number is sent as the ONU number.
            onuActive = new Onu_Active();
            if (onuActive instanceof Onu_Active) {
                ((Onu_Active) onuActive).slotNO = (short) slotNo;
                ((Onu_Active) onuActive).ponNo = (short) ponId;
                ((Onu_Active) onuActive).onuNo = (short) grantNo;
            }
            
            // Read the current activation state, then write back the toggled value
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = null;
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    errorCode = businessHelper.read(ClientInfoFactory.create(0),
                            createBusinessBean(ontBean), false,
                            1139, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
                            "TR0101", onuActive, errorMessage);
                    // The write happens only when both the transport code and the message's own
                    // error code report success; otherwise the read result is returned and
                    // reported.
                    if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
                        byte activeByte = ((Onu_Active) onuActive).isActive;
                        // Example: a read isActive of 1 is written as 0; 0 or any other value is
                        // written as 1.
                        if (activeByte == 1) {
                            ((Onu_Active) onuActive).isActive = 0;
                        } else {
                            ((Onu_Active) onuActive).isActive = 1;
                        }
                        
                        // Reuses the same errorMessage, so a failure in the write replaces what
                        // the read left there before done() reports it.
                        errorCode = businessHelper.write(ClientInfoFactory.create(0),
                                createBusinessBean(ontBean), false,
                                1139, HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
                                "TW0101", onuActive, errorMessage);
                       
                    }
                    
                    return errorCode;
                }
                 
                @Override
                protected void done() {
                    try {
                        // If get() throws, the exception is only logged and errorCode keeps
                        // whatever doInBackground last assigned to the field.
                        errorCode = this.get();
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                     
                    showErrorMessage(errorCode, errorMessage);
                }
            };
            
            worker.execute();
        }
    }
    
    /**
     * Needs a JTable in the context. With exactly one selected row, the column-0 value, if it is
     * an AbstractBean, is bound to the copy and decides its enabled state through accept; any
     * other row count disables the copy. The table is stored on this instance as well as on the
     * copy.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OnuActiveAction instanceAction = newInstance();

        if (instanceAction == null) {
            return null;
        }
        if (actionContext != null) {
            JTable actionTable = actionContext.lookup(JTable.class);
            int[] row = actionTable.getSelectedRows();
            if (row.length == 1) {
                Object obj = actionTable.getValueAt(row[0], 0);
                if (obj != null && obj instanceof AbstractBean) {
                    instanceAction.setEnabled(accept((AbstractBean) obj));
                    instanceAction.setObject((AbstractBean) obj);

                    setTable(actionTable);
                    instanceAction.setTable(actionTable);
                }
            } else {
                instanceAction.setEnabled(false);
            }

            // When isCMCCEnabled returns false, the copy carries a "shouldHidden" key with an
            // empty value.
            if (!PlatFormLoaderFilter.isCMCCEnabled()) {
                instanceAction.putValue("shouldHidden", "");
            }
        }
        return instanceAction;
    }
    
    /**
     * Creates the copy through the runtime class's public no-argument constructor, so a subclass
     * yields its own type. Any reflective failure is logged and null is returned, which
     * createContextAwareInstance passes on.
     */
    @SuppressWarnings("unchecked")
    private OnuActiveAction newInstance() {
        try {
            Class<OnuActiveAction> clazz = (Class<OnuActiveAction>) getClass();
            return clazz.getConstructor().newInstance();
        } catch (InstantiationException ex) {
            LogUtil.error(ex);
        } catch (IllegalAccessException ex) {
            LogUtil.error(ex);
        } catch (IllegalArgumentException ex) {
            LogUtil.error(ex);
        } catch (InvocationTargetException ex) {
            LogUtil.error(ex);
        } catch (NoSuchMethodException ex) {
            LogUtil.error(ex);
        } catch (SecurityException ex) {
            LogUtil.error(ex);
        }
        return null;
    }
    
    /**
     * Identifies the target for the helper by NE id and the ONT's object id.
     */
    private BusinessBean createBusinessBean(OntBean bean) {
        BusinessBean business = new BusinessBean();
        business.setNeID(bean.getNeId());
        business.setObjectID(bean.getId());

        return business;
    }
    
    /**
     * A transport failure takes precedence: its message is shown and the business message is
     * ignored. Otherwise a failed business code becomes the dialog title, and the body is the
     * first object error string, or empty when there is none. On full success nothing is shown.
     */
    private void showErrorMessage(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), ErrorCodeUtil.getErrorCodeMsg(errorCode));
            return;
        }

        if (!ErrorCodeUtil.isSuccess(errorMessage)) {
            IBusinessErrorCodeHelper businessErrorCodeHelper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
            String sumary = businessErrorCodeHelper.getErrorStrByCode(errorMessage.getErrorCode());
            List<ObjectErrorMessage> objectErrorMessages = errorMessage.getObjectError();
            String errorString = "";
            if (objectErrorMessages != null && !objectErrorMessages.isEmpty()) {
                ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(0);
                errorString = objectErrorMessage.getErrorString();
            }
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), errorString, sumary, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }
}
