package com.welmerex.cm.common;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Helpers over the network: NE type names and kinds, and the full beans of NEs, boards and ONUs.
 */
public final class CmUtil {

    private static final Logger LOGGER = Logger.getLogger(CmUtil.class);

    /** The real type that switches share. */
    private static final int SWITCH_REAL_TYPE = 6;

    private CmUtil() {
    }

    private static ICmStaticDataProvider staticData() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    /** Whether the NE type is a switch. */
    public static boolean isSwitchNE(int neType) {
        return staticData().getNeRealType(neType) == SWITCH_REAL_TYPE;
    }

    /** Whether the NE type is of the BAEDFA (amplifier) series. */
    public static boolean isBAEDFA(int neType) {
        return NeObjectUtil.isBAEDFASeries(neType);
    }

    /** Whether the NE type is one this client knows (is in the type catalog). */
    public static boolean isLogicSupported(Integer neType) {
        return neType != null && staticData().getNeTypeMap().containsKey(neType);
    }

    /** The bean of a logic domain (or any object) of the network tree, or null. */
    public static Object getDetailLogicBean(Integer logicId) {
        ConfigTreeNode node = findSimpleNode(logicId);
        return node == null || node.getConfigBean().getObject() == null ? null
                : node.getConfigBean().getObject().getObject();
    }

    /** The name of the NE type. */
    public static String getNeTypeById(int neType) {
        return staticData().getNETypeById(neType);
    }

    /** The ids of all NEs of the network. */
    public static List<Integer> getAllNes() {
        return new ArrayList<>(Lookup.getDefault().lookup(IPropertyBeanManager.class).getNeMap().keySet());
    }

    /** The node of the object in the network tree, or null. */
    public static ConfigTreeNode findSimpleNode(int id) {
        return Lookup.getDefault().lookup(IObjectTreeManager.class).find(id);
    }

    /** The full bean of the NE, or null when it cannot be read. */
    public static AbstractBean getDetailNeBean(Integer neId) {
        return getDetailAbstractBean(neId, NodeType.NET);
    }

    /** The full bean of the NE with the id, or null. */
    public static AbstractBean getDetailAbstractBean(int id) {
        return getDetailAbstractBean(id, NodeType.NET);
    }

    /** The full bean of the NE, board or ONU with the id, or null when it cannot be read. */
    public static AbstractBean getDetailAbstractBean(int id, NodeType type) {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        try {
            switch (type) {
                case NET:
                    return model.getNE(ClientInfoFactory.create(0), id);
                case BOARD:
                    return model.getBoard(ClientInfoFactory.create(0), id);
                case ONT:
                    return model.getONT(ClientInfoFactory.create(0), id);
                default:
                    return Lookup.getDefault().lookup(IPropertyBeanManager.class).find(id);
            }
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LOGGER.error("object " + id, ex);
            return null;
        }
    }

    /** Same as {@link #getDetailAbstractBean(int, NodeType)}. */
    public static AbstractBean findBeanById(int id, NodeType type) {
        return getDetailAbstractBean(id, type);
    }

    /**
     * Selects the node of the object (by id, e.g. an NE) in the open trees of the main window and
     * scrolls to it; false when no open tree shows it.
     */
    public static boolean scrollToNode(int id) {
        List<javax.swing.JTree> trees = new ArrayList<>();
        for (org.openide.windows.TopComponent tc : org.openide.windows.TopComponent.getRegistry().getOpened()) {
            com.welmerex.component.util.MiscUtils.lookupChildren(tc, javax.swing.JTree.class, trees);
        }
        java.awt.Frame main = org.openide.windows.WindowManager.getDefault().getMainWindow();
        if (main != null) {
            com.welmerex.component.util.MiscUtils.lookupChildren(main, javax.swing.JTree.class, trees);
        }
        for (javax.swing.JTree tree : trees) {
            Object root = tree.getModel().getRoot();
            if (!(root instanceof javax.swing.tree.DefaultMutableTreeNode)) {
                continue;
            }
            java.util.Enumeration<?> nodes = ((javax.swing.tree.DefaultMutableTreeNode) root).preorderEnumeration();
            while (nodes.hasMoreElements()) {
                javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement();
                if (nodeId(node) == id) {
                    javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(node.getPath());
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                    return true;
                }
            }
        }
        return false;
    }

    /** The object id a tree node stands for, or Long.MIN_VALUE. */
    private static long nodeId(javax.swing.tree.DefaultMutableTreeNode node) {
        if (node instanceof com.welmerex.component.tree.checkboxtree.TristateTreeNode) {
            return ((com.welmerex.component.tree.checkboxtree.TristateTreeNode) node).getId();
        }
        Object user = node.getUserObject();
        if (user instanceof ConfigTreeNode && ((ConfigTreeNode) user).getConfigBean() != null) {
            return ((ConfigTreeNode) user).getConfigBean().getId();
        }
        if (user instanceof com.welmerex.platform.NetworkTree.Item) {
            user = ((com.welmerex.platform.NetworkTree.Item) user).getBean();
        }
        if (user instanceof com.welmerex.interfaces.bean.cm.NEBean) {
            Integer objId = ((com.welmerex.interfaces.bean.cm.NEBean) user).getObjId();
            return objId == null ? Long.MIN_VALUE : objId;
        }
        return Long.MIN_VALUE;
    }

    /** Opens the ONU list of the NE (in its frame) and selects the ONU there. */
    public static void locateOntInTable(int neId, int ontId) {
        try {
            com.welmerex.interfaces.bean.cm.NEBean ne = com.welmerex.api.CmService.getNE(neId);
            if (ne == null) {
                return;
            }
            com.welmerex.cm.ont.OntTopComponent tc = com.welmerex.cm.ont.actions.OntListAction.openOntList(ne);
            tc.getOntListTopComponent().selectOntIntable(ontId);
        } catch (IceException | BeanAdaptException | QueryException e) {
            LOGGER.error("Cannot locate ONU " + ontId + " of NE " + neId, e);
        }
    }

    /** Opens the ONU list of the ONU's NE and selects the ONU there. */
    public static void locateOntToBoardPort(com.welmerex.interfaces.bean.cm.ont.OntBean ont) {
        if (ont != null) {
            locateOntInTable(ont.getNeId(), ont.getId());
        }
    }

    /** Opens the NE's frame and selects the board's port (by port number) in its device view. */
    public static boolean locateBoardPort(int neId, int boardId, int portNo) {
        com.welmerex.interfaces.nm.AbstractNmFrame frame = com.welmerex.interfaces.nm.NmWindowManager.getDefault()
                .openNmFrame(neId);
        if (!(frame instanceof com.welmerex.nm.faced.NmFrame)) {
            return false;
        }
        com.welmerex.nm.faced.NmFrame nmFrame = (com.welmerex.nm.faced.NmFrame) frame;
        AbstractBean board = nmFrame.getObjectService().findBeanByOid(String.valueOf(boardId));
        if (!(board instanceof com.welmerex.interfaces.bean.cm.BoardBean)) {
            return false;
        }
        for (com.welmerex.interfaces.bean.cm.PortBean port : com.welmerex.nm.object.ObjectService
                .getPorts((com.welmerex.interfaces.bean.cm.BoardBean) board)) {
            if (port.getPortNo() != null && port.getPortNo() == portNo) {
                nmFrame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                return nmFrame.getDeviceViewTC().selectObject(port, com.welmerex.nm.faced.DeviceViewTopComponent.SELECT);
            }
        }
        return nmFrame.getDeviceViewTC().selectObject(board, com.welmerex.nm.faced.DeviceViewTopComponent.SELECT_AND_EXPAND);
    }

    /** The ONU list open in the NE's frame, or null. */
    public static com.welmerex.cm.ont.OntListTopComponent findOntListTopComponent(int neId) {
        com.welmerex.interfaces.nm.NmWindowManager manager = com.welmerex.interfaces.nm.NmWindowManager.getDefault();
        com.welmerex.interfaces.nm.AbstractNmFrame frame = manager == null ? null : manager.getNmFrame(neId);
        if (frame == null) {
            return null;
        }
        org.netbeans.swing.tabcontrol.TabbedContainer workSpace = frame.getWorkSpace();
        for (int i = 0; i < workSpace.getModel().size(); i++) {
            java.awt.Component component = workSpace.getModel().getTab(i).getComponent();
            if (component instanceof com.welmerex.cm.ont.OntTopComponent) {
                return ((com.welmerex.cm.ont.OntTopComponent) component).getOntListTopComponent();
            }
        }
        return null;
    }
}
