package com.welmerex.platform;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * The network tree of the main window: the NEs that the server holds, with their boards, the
 * boards' ports and the ONUs behind each PON port. A node's popup lists the actions of the layer
 * folder {@code NetworkTree/<kind>} (kind Ne, Board, Port or Onu) with those of its NE type, each aware of the
 * node's object and its NE; a double-click on an NE opens its NE frame.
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
            boolean frameOpen = NmWindowManager.getDefault().getNmFrame(item.ne.getObjId()) != null;
            JPopupMenu popup = LayerMenus.popup(actions(item.bean, item.ne), context(item));
            if (!frameOpen && NmWindowManager.getDefault().getNmFrame(item.ne.getObjId()) != null) {
                // the frame opened for the popup's actions stays behind this window until one runs
                SwingUtilities.getWindowAncestor(this).toFront();
            }
            // the actions work in the NE frame: the chosen one finds it open
            openFrameFirst(popup.getComponents(), item.ne.getObjId());
            if (popup.getComponentCount() > 0) {
                popup.show(this, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && item.bean instanceof NEBean) {
            NmWindowManager.getDefault().openNmFrame(item.ne.getObjId());
        }
    }

    /**
     * The objects an action of the node's popup works on: the node's object and its NE; for a
     * board, port or ONU also the workspace of the NE's frame (opened for it), where their pages
     * open; for an NE also its node of the config tree, as the NE trees of the frames hand it.
     */
    private static Lookup context(Item item) {
        if (item.bean != item.ne) {
            return Lookups.fixed(item.bean, item.ne,
                    NmWindowManager.getDefault().openNmFrame(item.ne.getObjId()).getCurrentInnerWorkSpace());
        }
        IConfigTreeManager configTree = Lookup.getDefault().lookup(IConfigTreeManager.class);
        ConfigTreeNode node = configTree == null ? null : configTree.find(item.ne.getObjId());
        return node instanceof ConfigBean
                ? Lookups.fixed(item.ne, new TristateMutableTreeNode((ConfigBean) node)) : Lookups.fixed(item.ne);
    }

    /** Makes each item of the popup open the NE's frame (or bring it to front) before its action runs. */
    private static void openFrameFirst(Component[] items, int neId) {
        for (Component c : items) {
            if (c instanceof JMenu) {
                openFrameFirst(((JMenu) c).getMenuComponents(), neId);
            } else if (c instanceof JMenuItem) {
                // listeners run last-added first, so this runs before the item's action
                ((JMenuItem) c).addActionListener(e -> NmWindowManager.getDefault().openNmFrame(neId));
            }
        }
    }

    /**
     * The actions of the popup of the object's node: those of its kind's folder, and those registered for its NE type
     * only ({@code NetworkTree/NeType/<type>/<kind>}), each in the place of a general one of its name.
     */
    public static List<Action> actions(AbstractBean bean, NEBean ne) {
        return LayerMenus.withOwn(Utilities.actionsForPath(FOLDER + kind(bean)),
                Utilities.actionsForPath(FOLDER + "NeType/" + ne.getNeType() + "/" + kind(bean)));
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
    public static final class Item {

        final AbstractBean bean;

        final NEBean ne;

        final String label;

        Item(AbstractBean bean, NEBean ne, String label) {
            this.bean = bean;
            this.ne = ne;
            this.label = label;
        }

        /** The node's object. */
        public AbstractBean getBean() {
            return bean;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
