package com.welmerex.platform;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The network tree of the main window: the NEs that the server holds, with their boards, the
 * boards' ports and the ONUs behind each PON port. A node's popup lists the actions of the layer
 * folder {@code NetworkTree/<kind>} (kind Ne, Board, Port or Onu), each aware of the node's object
 * and its NE; a double-click on an NE opens its NE frame.
 */
public class NetworkTree extends JTree {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(NetworkTree.class);

    /** The popup folder of each kind of object. */
    public static final String FOLDER = "NetworkTree/";

    public NetworkTree() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode("Network")));
        setRootVisible(false);
        setShowsRootHandles(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onMouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                onMouse(e);
            }
        });
    }

    /** Reads the network from the server and shows it. */
    public void reload() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        IPropertyBeanManager properties = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        for (Integer neId : new TreeSet<>(properties.getNeMap().keySet())) {
            try {
                NEBean ne = model.getNE(ClientInfoFactory.create(0), neId);
                DefaultMutableTreeNode neNode = new DefaultMutableTreeNode(new Item(ne, ne, ne.getName()));
                List<OntBean> onts = new ArrayList<>();
                for (OntBean ont : model.getONTByNe(ClientInfoFactory.create(0), neId)) {
                    onts.add(ont);
                }
                for (BoardBean board : CmService.queryBoardsByNeId(neId)) {
                    DefaultMutableTreeNode boardNode = new DefaultMutableTreeNode(new Item(board, ne, board.getName()));
                    if (board.getFrontView() != null) {
                        for (PortBean port : board.getFrontView().getPortBeans()) {
                            DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(new Item(port, ne, port.getPortName()));
                            for (OntBean ont : onts) {
                                if (ont.getBoardId() == board.getObjId() && Objects.equals(ont.getPonId(), port.getPortNo())) {
                                    portNode.add(new DefaultMutableTreeNode(new Item(ont, ne, ont.getName())));
                                }
                            }
                            boardNode.add(portNode);
                        }
                    }
                    neNode.add(boardNode);
                }
                root.add(neNode);
            } catch (Exception ex) {
                LOG.error("cannot read NE " + neId, ex);
            }
        }
        setModel(new DefaultTreeModel(root));
    }

    private void onMouse(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null || !(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof Item)) {
            return;
        }
        Item item = (Item) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (e.isPopupTrigger()) {
            setSelectionPath(path);
            JPopupMenu popup = LayerMenus.popup(FOLDER + kind(item.bean), item.bean == item.ne
                    ? Lookups.fixed(item.ne) : Lookups.fixed(item.bean, item.ne));
            if (popup.getComponentCount() > 0) {
                popup.show(this, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && item.bean instanceof NEBean) {
            NmWindowManager.getDefault().openNmFrame(item.ne.getObjId());
        }
    }

    /** The popup folder's name for the kind of object. */
    static String kind(AbstractBean bean) {
        if (bean instanceof NEBean) {
            return "Ne";
        } else if (bean instanceof BoardBean) {
            return "Board";
        } else if (bean instanceof PortBean) {
            return "Port";
        }
        return "Onu";
    }

    /** A node's object, its NE and its label. */
    static final class Item {

        final AbstractBean bean;

        final NEBean ne;

        final String label;

        Item(AbstractBean bean, NEBean ne, String label) {
            this.bean = bean;
            this.ne = ne;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
