/*
 * Navigates from one selected user property row to its port in the NE management frame. For an ONT
 * it opens the remote business tab and then the port service configuration tab. For a board it
 * finds the port by number, renames its device tree node and selects it. The
 * createContextAwareInstance override resolves the row's object bean before the action can run,
 * and disables the action unless exactly one row is selected.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.ObjectTreeNode;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.faced.NmFrame;
import com.welmerex.component.util.LogUtil;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class LinkToPortOfUserPropertyAction extends AbstractPortUserPropertyAction {

    private ResourceBundle bundle = ResourceManager.getBundle(LinkToPortOfUserPropertyAction.class);
    /**
     * Used only as the id of the tree node handed to openTabByNode.
     */
    private static final int ONU_PORT_SERVICE_CONFIG_INDEX = 61778;

    public LinkToPortOfUserPropertyAction() {
        putValue(NAME, ResourceManager.getMessage(LinkToPortOfUserPropertyAction.class, "LinkToPort"));
    }

    @Override
    public boolean accept() {
        // Always offered; whether it is usable is decided by setEnabled in
        // createContextAwareInstance.
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UserPropertyBean userBean = getBean();
        NmWindowManager manager = NmWindowManager.getDefault();
        // The cast to NmFrame is needed for openRemoteBizTab, getTopWorkSpace and getDeviceViewTC.
        NmFrame nmFrame = (NmFrame) manager.openNmFrame(getNeBean().getObjId());
        // The ONT and board checks are separate; if the object bean is neither, the frame is
        // opened and nothing else happens.
        if (userBean.getObjBean() instanceof OntBean) {
            TopComponent topComponent = nmFrame.openRemoteBizTab((OntBean) userBean.getObjBean());
            if (null != topComponent && topComponent instanceof OntBizCfgTopComponent) {
                OntBizCfgTopComponent tc = (OntBizCfgTopComponent) topComponent;
                DefaultDualTreeNode node = new DefaultDualTreeNode();
                node.setId(ONU_PORT_SERVICE_CONFIG_INDEX);
                // The localized label goes through MiscUtils.removeMnemonic before it is used as
                // the tab title.
                tc.openTabByNode(node, MiscUtils.removeMnemonic(bundle.getString("OntPBusinessCfg")));
            }
        }

        if (userBean.getObjBean() instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) userBean.getObjBean();
            PortBean toFind = null;
            // The first front-view port whose portNo equals the row's port number wins; with no
            // match nothing is selected.
            for (PortBean port : boardBean.getFrontView().getPortBeans()) {
                if (userBean.getPortBean().getPortNo().equals(port.getPortNo())) {
                    toFind = port;
                    break;
                }
            }
            if (null != toFind) {
                TabbedContainer tabbedContainer = nmFrame.getTopWorkSpace();
                tabbedContainer.getSelectionModel().setSelectedIndex(0); //确保选中设备结构树tc
                ObjectTreeNode root = (ObjectTreeNode) nmFrame.getDeviceViewTC().getObjTree().getModel().getRoot();
                // The tree node is renamed from the flag bean before updateUI repaints the tree
                // and the port is selected.
                FlagBean flag = getComp().getPortIdentifier(boardBean, toFind);
                getComp().getPortById(root, toFind.getOid()).setName(getComp().getPortName(flag, toFind));
                nmFrame.getDeviceViewTC().getObjTree().updateUI();
                nmFrame.getDeviceViewTC().selectObject(toFind, 2);
            }
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // The superclass fills the selection fields; its null result is kept as-is.
        AbstractPortUserPropertyAction action = (AbstractPortUserPropertyAction) super.createContextAwareInstance(lkp);
        if (null != action) {
            // A null selection (no rows) or several rows leaves no single bean, so the action is
            // disabled.
            if (action.getSelectedRows() != null && action.getSelectedRows().length == 1) {
                UserPropertyBean userBean = action.getBean();
                // The port's object id, cast to int, is the key for both the ONT query and the
                // object service lookup.
                int objId = (int) userBean.getPortBean().getObjID();
                IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
                if (userBean.isIsOnt()) {
                    try {
                        // If the query fails, the error is logged and the action is disabled.
                        userBean.setObjBean(dataModel.getONT(ClientInfoFactory.create(0), objId));
                    } catch (IceException ex) {
                        LogUtil.error(ex);
                        action.setEnabled(false);
                    } catch (QueryException ex) {
                        LogUtil.error(ex);
                        action.setEnabled(false);
                    }
                } else {
                    NmWindowManager manager = NmWindowManager.getDefault();
                    AbstractNmFrame nmFrame = manager.openNmFrame(action.getNeBean().getObjId());
                    // The id is looked up as a decimal string, e.g. 1234 becomes "1234".
                    userBean.setObjBean((AbstractTypeBean) nmFrame.getObjectService().findBeanByOid(objId + ""));
                }
            } else {
                action.setEnabled(false);
            }
        }
        // A disabled instance is still returned, so the menu entry stays visible but cannot be
        // triggered.
        return action;
    }
}
