/*
 * Base for the batch NE configuration menu actions. Invoking one opens or reuses the batch
 * configuration window and passes it the action's display name, which selects that operation in
 * the window. Subclasses supply the per-operation parts of INeBatchConfig, such as supported NE
 * types, operation id and the device write. They can reuse the shared business helper, and
 * getErrorMsg turns a result code and error details into display text. Permission checks gate both
 * the menu entry and each individual NE.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.biz.anm.nebatchconfig.INeBatchConfig;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public abstract class AbstractNeBatchConfigAction extends AbstractAction implements ContextAwareAction, INeBatchConfig {

    /**
     * Passed to the business helper factory below, so each action instance gets its own helper
     * built with this value.
     */
    protected static final int TIMEOUT = 30;
    protected IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class).newInstance(TIMEOUT);
    protected ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);

    @Override
    public void actionPerformed(ActionEvent e) {
        final String operationName = this.getValue(Action.NAME).toString();
        if (operationName != null) {
            // The window work runs once the main window is ready. A window found by its id is
            // reused, otherwise a new one is created; it is then opened if needed and activated
            // before the operation is selected.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                @Override
                public void run() {
                    TopComponent tc = NetBeansUtil.findTopComponent(NeBatchConfigTopComponent.getId());
                    if (tc == null) {
                        tc = new NeBatchConfigTopComponent();
                    }
                    if (!tc.isOpened()) {
                        tc.open();
                    }
                    tc.requestActive();
                    if (tc instanceof NeBatchConfigTopComponent) {
                        NeBatchConfigTopComponent component = (NeBatchConfigTopComponent) tc;
                        component.actionForSelect(operationName);
                    }
                }
            });
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {

        try {
            // Reflection builds a fresh instance of the concrete subclass, so each subclass needs
            // a public no-argument constructor. If that fails, the error is logged and null is
            // returned.
            return this.getClass().newInstance();
        } catch (Exception ex) {
            LogUtil.error(ex);
            return null;
        }
    }

    /**
     * 获取错误信息
     */
    protected String getErrorMsg(ErrorCode resultCode, ConfigErrorMessage errorMsgInfo) {
        String errorMsg = "";
        if (resultCode == null || errorMsgInfo == null) {
            return errorMsg;
        }
        int errorcode = errorMsgInfo.getErrorCode();
        
        // The test reduces to a successful result with an error code that is zero or above and not
        // 1. In that case the text is the notSuccessMsg tip followed by every object error string,
        // joined with no separator. Otherwise, for example a failed result or error code 1, the
        // result code's own message is used.
        if (!(ErrorCodeUtil.isSuccess(resultCode) && (!ErrorCodeUtil.isSuccess(resultCode) || (errorcode >= 0 && errorcode != 1)))) {
            errorMsg = ErrorCodeUtil.getErrorMsg(resultCode);
        } else {
            StringBuilder error = new StringBuilder();
            List<ObjectErrorMessage> objectErrorMessages = errorMsgInfo.getObjectError();
            if (objectErrorMessages != null) {
                for (int i = 0; i < objectErrorMessages.size(); i++) {
                    ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
                    error.append(objectErrorMessage.getErrorString());
                }
            }

            String errorTip = ResourceManager.getMessage(SendCmdDialog.class, "notSuccessMsg");
            errorMsg = errorTip + error.toString();
        }
        return errorMsg;

    }

    @Override
    public List<Integer> getSupportedNes() {
        // Defaults to an empty list; subclasses override it with the NE types they accept.
        return new ArrayList<Integer>();
    }

    @Override
    public int getOperationId() {
        return 820600;
    }
    
    @Override 
    public boolean isEnabled(){
        // Uses the literal id rather than getOperationId, so a subclass that changes the operation
        // id but not isEnabled still needs permission 820600.
        return super.isEnabled() && CurrentUser.isHasPermission(820600);
    }
    
    @Override 
    public boolean  isEnbaleExecute(int neType, int neId)
    {
       // The per-NE check uses getOperationId, so it follows each subclass's own operation id
       // together with the NE type and id.
       return CurrentUser.isHasDevPermission(getOperationId(), neType, neId);

    }
}
