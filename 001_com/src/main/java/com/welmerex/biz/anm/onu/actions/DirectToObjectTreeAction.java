/*
 * Jumps from one ONU selected in a table to the network element that owns it in the tree/topology
 * view. createContextAwareInstance reads the OntBean from column 1 of the selected model row. It
 * enables its fresh copy only when the ONU type is in a fixed list and the user holds the
 * operation permission. actionPerformed asks the server, in a background worker, for the owning
 * element id. Then, on the event thread, it scrolls the tree to that node, restores and focuses
 * the main window, and activates or opens the tree view.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.cm.TreeTopoTopComponent;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DirectToObjectTreeAction extends AbstractNmAction {

    private static final long serialVersionUID = -4435139004673420558L;

    private Logger logger = Logger.getLogger(DirectToObjectTreeAction.class);

    private ResourceBundle resource = ResourceManager.getBundle(DirectToObjectTreeAction.class);

    private IOntBizHelper ontBizHelper;

    /**
     * Set only by createContextAwareInstance on the copy it returns; while it is null,
     * actionPerformed starts nothing.
     */
    private OntBean ontBean;

    public DirectToObjectTreeAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "DirectToObjectTreeAction"));
        ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingWorker<OnuDirectBean, Void> worker = new SwingWorker<OnuDirectBean, Void>() {
            @Override
            protected OnuDirectBean doInBackground() throws Exception {
                // Passes 2 as the first numeric argument together with the ONU's own id;
                // DirectToOnuListAction passes 1 with an element id instead.
                int outId = ontBean.getId();
                OnuDirectBean directBean = new OnuDirectBean();
                ErrorCode errorCode = ontBizHelper.queryOnuDirectInfo(ClientInfoFactory.create(0), 2, outId,
                        directBean);
                // Success needs both type and code to be 0. Any other pair shows the alert and
                // returns null, which done() treats as nothing to do.
                if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
                    return directBean;
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                    return null;
                }
            }

            @Override
            protected void done() {
                try {
                    OnuDirectBean directBean = get();
                    if (directBean == null) {
                        return;
                    }
                    // A neID of -1 is treated as having no target, so the configOnuVlan message is
                    // shown instead of navigating.
                    int oltNeId = directBean.getNeID();
                    if (oltNeId != -1) {
                        CmUtil.scrollToNode(oltNeId);
                        Frame frame = WindowManager.getDefault().getMainWindow();
                        // restore the main window if it is minimized
                        if (frame.getExtendedState() == Frame.ICONIFIED
                                || frame.getExtendedState() == (Frame.ICONIFIED + Frame.MAXIMIZED_BOTH)) {
                            // Extended state 1 (ICONIFIED) and state 7 (ICONIFIED +
                            // MAXIMIZED_BOTH, 1 + 6) both restore to maximized; other states are
                            // left unchanged.
                            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                        }
                        frame.requestFocus();
                        // An existing tree view is activated and the method returns early, so a
                        // new TreeTopoTopComponent is opened only when none is found.
                        TopComponent topComponent = NetBeansUtil.findTopComponent("TreeTopoTopComponent");
                        if (topComponent != null) {
                            topComponent.requestActive();
                            return;
                        }
                        topComponent = new TreeTopoTopComponent();
                        topComponent.open();
                        topComponent.requestActive();
                    } else {
                        String msg = resource.getString("configOnuVlan");
                        JideOptionPaneFactory.createDetailsDialog(msg);
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
            }
        };
        // The worker is always built, but it is started only when an ONU was set by
        // createContextAwareInstance.
        if (ontBean != null) {
            worker.execute();
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        DirectToObjectTreeAction instanceAction = new DirectToObjectTreeAction();
        if (actionContext != null) {
            JTable table = actionContext.lookup(JTable.class);
            // Only exactly one selected row yields an ONU; zero or several rows leave ontBean
            // null, so canDirect disables the copy.
            int[] row = table.getSelectedRows();
            if (row.length == 1) {
                // The view row is converted to a model index so that sorting or filtering doesn't
                // pick a different ONU; column 1 is expected to hold the OntBean.
                Object obj = table.getModel().getValueAt(table.convertRowIndexToModel(row[0]), 1);
                if (obj instanceof OntBean) {
                    OntBean ont = (OntBean) obj;
                    instanceAction.setOntBean(ont);
                }
            }
        }
        boolean enable = canDirect(instanceAction);
        boolean permission = CurrentUser.isHasPermission(getOperationId());
        instanceAction.setEnabled(enable && permission);
        // Also mirrors the latest context's enabled state onto this shared instance, not only on
        // the returned copy.
        this.setEnabled(enable && permission);
        return instanceAction;
    }

    private boolean canDirect(DirectToObjectTreeAction instance) {
        OntBean ont = instance.getOntBean();
        if (ont != null) {
            int type = ont.getType();
            if (isIndependentOnu(type)) {
                return true;
            }
        }
        return false;
    }

    public OntBean getOntBean() {
        return ontBean;
    }

    public void setOntBean(OntBean ontBean) {
        this.ontBean = ontBean;
    }

    private int getOperationId() {
        return 120011;
    }
    
    /**
     * Plain membership test against a fixed set of ONU type codes; the set is rebuilt on every
     * call.
     */
    public boolean isIndependentOnu(int onuType) {
    	Integer[] neOnuArray = {2031, 1167, 994, 995, 997, 1004, 2111, 9611, 9690};
    	Set<Integer> set = new HashSet<Integer>(Arrays.asList(neOnuArray));
    	if(set.contains(onuType)){
    		return true;
    	}else{
    		return false;
    	}
    }
}
