/*
 * Takes the port row selected in a JTable and opens the matching configuration view in that
 * element's management frame. The platform calls createContextAwareInstance with a lookup that
 * holds the table. That method builds a fresh instance, stores the table, and uses available() to
 * decide whether the action is enabled or hidden. actionPerformed then reads the PortPropertyBean
 * from column 0 of the selected row. Depending on the port class, it either goes to a board
 * configuration page or opens the ONU business tab. setTable must run before available() or
 * actionPerformed, because both read the table field without a null check.
 */
package com.welmerex.biz.anm.port;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ISmStaticDataProvider;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * OLT触发到板卡配置下的属性
 */
public class SetSIPPhoneNumberAction extends AbstractAction implements ContextAwareAction {

    /**
     * Table supplied by the context lookup; it stays null until setTable is called.
     */
    private JTable tb = null;
    
    private final Logger logger = Logger.getLogger(LocateToPortAction.class);
    
    /**
     * Board types that make the action available for a class-1 port; available() tests the board
     * bean's type against this list with contains.
     */
    private List<Integer> filterBoards = new ArrayList<Integer>(
            Arrays.asList(1049, 1052, 1447, 2125, 10122,8101,8113,8112));
    
    public SetSIPPhoneNumberAction() {
        this.putValue(Action.NAME,
                ResourceManager.getMessage(this.getClass(), "SetSIPPhoneNumber"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = tb.getSelectedRow();
        if (row < 0) {
            return;
        }
        
        // Column 0 of the model holds the whole PortPropertyBean for the row, not a display value.
        PortPropertyBean bean = (PortPropertyBean) this.tb.getModel().getValueAt(row, 0);
        int portClass = bean.getPortClass();
        // Classes 0 and 1 go to board configuration with a page index, class 2 opens the ONU tab,
        // and any other class does nothing.
        switch (portClass) {
            case 0:
            case 1:
                this.locateToBoardConfiguration(bean);
                break;
            case 2: // ONU port: locate to the ONU configuration
                this.locateToOnuPortConfiguration(bean);
                break;
            default:
                break;
        }
    }

    
    
    /**
     * Opens or reuses the element's management frame, restores it if it is iconified, and selects
     * the first workspace tab. It then asks the frame to go to the board page. The board lookup
     * and page index are filled inside the try block. If the lookup throws, the error is logged
     * and loacateBiz still runs with whatever the parameter already holds.
     */
    private void locateToBoardConfiguration(PortPropertyBean bean) {

        NmWindowManager manager = NmWindowManager.getDefault();
        AbstractNmFrame frame = manager.getNmFrame(bean.getNeId());

        if (frame == null) {
            manager.openNmFrame(bean.getNeId());
            frame = manager.getNmFrame(bean.getNeId());
        }

        // Extended state 1 is Frame.ICONIFIED and 7 is iconified plus maximized; both are reset to
        // 0 (NORMAL) so the frame is visible before it asks for focus.
        if (frame.getExtendedState() == 1 || frame.getExtendedState() == 7) {
            frame.setExtendedState(0);
        }
        frame.requestFocus();
        frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
        NmBizLocateParm parm = new NmBizLocateParm();
        ICmModel cmModel = org.openide.util.Lookup.getDefault().lookup(ICmModel.class);
        try {

            BoardBean boardBean = cmModel.getBoard(ClientInfoFactory.create(0),
                    bean.getObjectId());
            parm.setSelectedObject(boardBean);
            // The page index comes from getPageIndex; for example, port class 1 on element type
            // 300 gives 5672.
            parm.setPageIndex(getPageIndex(bean.getPortClass(), bean.getNeType()));
        } catch (Exception ex) {
        	logger.error(ex, ex);
        }
        frame.loacateBiz(parm);
    }
    
    /**
     * Prepares the frame the same way as the board path, then loads the ONT by object id and opens
     * its remote business tab. When that tab is an OntBizCfgTopComponent, it also opens the
     * sub-tab for a fixed node id with a localized title. Failures are only logged.
     */
    private void locateToOnuPortConfiguration(PortPropertyBean bean) {
        NmWindowManager manager = NmWindowManager.getDefault();
        AbstractNmFrame frame = manager.getNmFrame(bean.getNeId());
        
        if (frame == null) {
            manager.openNmFrame(bean.getNeId());
            frame = manager.getNmFrame(bean.getNeId());
        }
        
        if (frame.getExtendedState() == 1 || frame.getExtendedState() == 7) {
            frame.setExtendedState(0);
        }
        frame.requestFocus();
        frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
        
        IDataModel dataModel = org.openide.util.Lookup.getDefault().lookup(IDataModel.class);
        try {
            OntBean currentOntBean = dataModel.getONT(ClientInfoFactory.create(0),bean.getObjectId());
            TopComponent topComponent = frame.openRemoteBizTab(currentOntBean);
            // If the tab is null or of another TopComponent type, no sub-tab is selected.
            if (null != topComponent && topComponent instanceof OntBizCfgTopComponent) {
                OntBizCfgTopComponent tc = (OntBizCfgTopComponent) topComponent;
                DefaultDualTreeNode node = new DefaultDualTreeNode();
                node.setId(61778L);
                tc.openTabByNode(node, ResourceManager.getMessage(this.getClass(), "OntPBusinessCfg"));
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
    }

    
    /**
     * Class 0 always gives 6322. Class 1 gives 1659 for types 115 and 219, 5672 for type 300, and
     * 0 for any other type. Any other class gives 0.
     */
    private int getPageIndex(int portClass, int neType) {

        int pageInex = 0;
        if (portClass == 0) {
            pageInex = 6322;
        } else if (portClass == 1) {

            if (neType == 115 || neType == 219) {
                pageInex = 1659;
            } else if (neType == 300) {
                pageInex = 5672;
            }
        }
        return pageInex;
    }

    /**
     * Builds a new instance for each context so each menu entry carries its own table. If
     * available() returns null (no row selected), the action is disabled and the shouldHidden
     * property is set. False disables it and true enables it. Any exception is logged and null is
     * returned.
     */
    @Override
    public Action createContextAwareInstance(Lookup lkp) {

        try {
            SetSIPPhoneNumberAction newAction = this.getClass().newInstance();
            JTable table = lkp.lookup(JTable.class);
            newAction.setTable(table);
            Boolean enable = newAction.available();
            newAction.setEnabled(enable == null || !enable ? false : true);
            if (enable == null) {
                newAction.setEnabled(false);
                newAction.putValue("shouldHidden", "");
            }
            return newAction;
        } catch (Exception ex) {
        	logger.error(ex, ex);
            return null;
        }
    }

    /**
     * Returns null when no row is selected. Otherwise it returns the user's permission for
     * operation 120120, resolved to an access id for the row's element type and checked against
     * the row's element id. A class-1 port must also have its board type in filterBoards. If that
     * board lookup throws, the error is logged and the plain permission result is returned.
     */
    public Boolean available() {
        int row = this.tb.getSelectedRow();
        if (row < 0) {
            return null;
        }
        PortPropertyBean portPropertyBean = (PortPropertyBean) this.tb.getModel().getValueAt(row, 0);
        int operationId = 120120;
        ISmStaticDataProvider smProvider = Lookup.getDefault()
                .lookup(ISmStaticDataProvider.class);
        int accessId = smProvider.getAccessIdByOperationId(operationId, portPropertyBean.getNeType());
        
        boolean hasPermission = CurrentUser.isHasPermission(accessId, portPropertyBean.getNeId()); //校验用户权限
        
        if(portPropertyBean.getPortClass() ==  1){
            ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
            try {
                BoardBean boardBean = cmModel.getBoard(ClientInfoFactory.create(0), portPropertyBean.getObjectId());
                return hasPermission && filterBoards.contains(boardBean.getBoardType());
            } catch (Exception ex) {
            	logger.error(ex, ex);
            }
        }
        
        return hasPermission;
    }

    public void setTable(JTable table) {
        tb = table;
    }
}
