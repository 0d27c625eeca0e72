package com.welmerex.nm.faced;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.nm.BoardInfoDataBean;
import com.welmerex.interfaces.anm.nm.IBoardInfoDataProvider;
import com.welmerex.interfaces.anm.nm.IBoardInfoProviderFactory;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.nm.ObjectTreeNode;
import com.welmerex.nm.object.ObjectService;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * The device view of an NE frame: the tree of the NE's objects (NE, shelves, boards, ports), each
 * node an {@link ObjectTreeNode} carrying its bean, and below it the board-view panels that the
 * registered {@link com.welmerex.interfaces.nm.INmBoardViewPanelProvider}s offer for the selected
 * object (one tab each; a delayed panel is created when its tab is first shown), and for a board the
 * status that the registered board-info providers give.
 */
public class DeviceViewTopComponent extends TopComponent implements com.welmerex.interfaces.nm.INmBlockDiagram {

    private static final long serialVersionUID = 1L;

    /** {@link #selectObject(AbstractBean, int)}: select the node only. */
    public static final int SELECT = 1;

    /** {@link #selectObject(AbstractBean, int)}: select the node and expand it. */
    public static final int SELECT_AND_EXPAND = 2;

    private final ObjectService objectService;

    private final JTree objTree;

    /** Gives the frame's current inner workspace for the popup's context. */
    private java.util.function.Supplier<org.netbeans.swing.tabcontrol.TabbedContainer> workSpaceSupplier = () -> null;

    public DeviceViewTopComponent(ObjectService objectService) {
        this.objectService = objectService;
        NEBean ne = objectService.getNEBean();
        setName(ne.getName());
        setDisplayName(ne.getName());
        objTree = new JTree(new DefaultTreeModel(buildTree()));
        objTree.setShowsRootHandles(true);
        objTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                maybeShowPopup(e);
            }
        });
        setLayout(new BorderLayout());
        javax.swing.JSplitPane split = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT,
                new JScrollPane(objTree), panelTabs);
        split.setResizeWeight(0.6);
        add(split, BorderLayout.CENTER);
        objTree.addTreeSelectionListener(e -> showPanels());
        panelTabs.addChangeListener(e -> createSelectedPanel());
    }

    /** Tabs of the board-view panels of the selected object. */
    private final javax.swing.JTabbedPane panelTabs = new javax.swing.JTabbedPane();

    /** Providers of the delayed tabs not created yet, by tab component. */
    private final java.util.Map<java.awt.Component, com.welmerex.interfaces.nm.INmBoardViewPanelProvider> pending =
            new java.util.HashMap<>();

    private AbstractBean panelBean;

    /** Shows the tabs of the providers that apply to the selected object. */
    private void showPanels() {
        TreePath path = objTree.getSelectionPath();
        Object last = path == null ? null : path.getLastPathComponent();
        AbstractBean bean = last instanceof ObjectTreeNode ? ((ObjectTreeNode) last).getBean() : null;
        panelTabs.removeAll();
        pending.clear();
        panelBean = bean;
        if (bean == null) {
            return;
        }
        for (com.welmerex.interfaces.nm.INmBoardViewPanelProvider provider : Lookup.getDefault()
                .lookupAll(com.welmerex.interfaces.nm.INmBoardViewPanelProvider.class)) {
            try {
                if (!provider.isAvailable(this, bean)) {
                    continue;
                }
                if (provider.isDelayCreate()) {
                    javax.swing.JPanel holder = new javax.swing.JPanel(new BorderLayout());
                    pending.put(holder, provider);
                    panelTabs.addTab(provider.getTitle(), holder);
                } else {
                    panelTabs.addTab(provider.getTitle(), provider.createPanel(this, bean));
                }
            } catch (RuntimeException ex) {
                java.util.logging.Logger.getLogger(DeviceViewTopComponent.class.getName())
                        .log(java.util.logging.Level.WARNING, "Board view panel " + provider.getTitle() + " failed", ex);
            }
        }
        if (bean instanceof BoardBean) {
            addBoardStatus((BoardBean) bean);
        }
        createSelectedPanel();
    }

    /**
     * The tab "Board status" of a board: a row (name, value) per item that the registered board-info providers
     * available for the board give, read in the background; the table's popup is the board's, with the table in
     * the actions' context (an action may act on the chosen row).
     */
    private void addBoardStatus(BoardBean board) {
        List<IBoardInfoDataProvider> providers = new ArrayList<>();
        for (IBoardInfoProviderFactory factory : Lookup.getDefault().lookupAll(IBoardInfoProviderFactory.class)) {
            IBoardInfoDataProvider provider = factory.createDataProvider(board);
            if (provider != null && provider.isAvailable()) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            return;
        }
        DefaultTableModel model = new DefaultTableModel(new Object[] {NbBundle.getMessage(DeviceViewTopComponent.class,
                "boardStatusName"), NbBundle.getMessage(DeviceViewTopComponent.class, "boardStatusValue")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table = new JTable(model);
        new SwingWorker<List<BoardInfoDataBean>, Void>() {
            @Override
            protected List<BoardInfoDataBean> doInBackground() {
                List<BoardInfoDataBean> rows = new ArrayList<>();
                for (IBoardInfoDataProvider provider : providers) {
                    rows.addAll(provider.query());
                }
                return rows;
            }

            @Override
            protected void done() {
                try {
                    for (BoardInfoDataBean row : get()) {
                        model.addRow(new Object[] {row.getName(), row.getStatus() == 1 ? (Object) row.getValue()
                                : NbBundle.getMessage(DeviceViewTopComponent.class, "boardStatusFailed")});
                    }
                } catch (InterruptedException | java.util.concurrent.ExecutionException ex) {
                    java.util.logging.Logger.getLogger(DeviceViewTopComponent.class.getName())
                            .log(java.util.logging.Level.WARNING, "Board status failed", ex);
                }
            }
        }.execute();
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                showBoardStatusPopup(e, board, table);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showBoardStatusPopup(e, board, table);
            }
        });
        panelTabs.addTab(NbBundle.getMessage(DeviceViewTopComponent.class, "boardStatus"), new JScrollPane(table));
    }

    /**
     * The board's popup over the status table, the pressed row chosen; actions that
     * {@link AbstractNmAction#accept} hides are left out.
     */
    private void showBoardStatusPopup(java.awt.event.MouseEvent e, BoardBean board, JTable table) {
        int row = table.rowAtPoint(e.getPoint());
        if (!e.isPopupTrigger() || row < 0) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        NEBean ne = objectService.getNEBean();
        List<Object> context = new ArrayList<>(java.util.Arrays.asList(board, ne, table));
        if (workSpaceSupplier.get() != null) {
            context.add(workSpaceSupplier.get());
        }
        javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
        for (javax.swing.Action action : Utilities.actionsForPath(NeFrameMenus.popupFolder(board))) {
            javax.swing.Action made = action instanceof ContextAwareAction
                    ? ((ContextAwareAction) action).createContextAwareInstance(Lookups.fixed(context.toArray())) : action;
            if (made instanceof AbstractNmAction) {
                AbstractNmAction nmAction = (AbstractNmAction) made;
                if (nmAction.getNe() == null) {
                    nmAction.setNe(ne);
                    nmAction.setObject(board);
                }
                if (nmAction.accept(board) == null) {
                    continue;
                }
            }
            if (made != null && made.getValue(javax.swing.Action.NAME) == null) {
                // unnamed: the text its package bundle gives under the class's simple name, as in the board's popup
                made.putValue(javax.swing.Action.NAME,
                        com.welmerex.component.manager.ResourceManager.getMessage(made.getClass(), made.getClass().getSimpleName()));
            }
            if (made != null) {
                popup.add(made);
            }
        }
        if (popup.getComponentCount() > 0) {
            popup.show(table, e.getX(), e.getY());
        }
    }

    /** Creates the selected tab's panel when it was delayed. */
    private void createSelectedPanel() {
        java.awt.Component selected = panelTabs.getSelectedComponent();
        com.welmerex.interfaces.nm.INmBoardViewPanelProvider provider = selected == null ? null : pending.remove(selected);
        if (provider != null && selected instanceof javax.swing.JPanel) {
            ((javax.swing.JPanel) selected).add(provider.createPanel(this, panelBean), BorderLayout.CENTER);
            ((javax.swing.JPanel) selected).revalidate();
        }
    }

    private ObjectTreeNode buildTree() {
        NEBean ne = objectService.getNEBean();
        ObjectTreeNode root = new ObjectTreeNode(ne);
        root.setName(ne.getName());
        List<BoardBean> placed = new ArrayList<>();
        for (ShelfBean shelf : objectService.getShelfBeans()) {
            ObjectTreeNode shelfNode = new ObjectTreeNode(shelf);
            shelfNode.setName("Shelf " + shelf.getSheflNo());
            root.add(shelfNode);
            if (shelf.getSlotBeans() == null) {
                continue;
            }
            for (SlotBean slot : shelf.getSlotBeans()) {
                BoardBean board = slot.getCurrentBoardBean();
                if (board != null) {
                    shelfNode.add(boardNode(board));
                    placed.add(board);
                }
            }
        }
        for (BoardBean board : objectService.getBoards()) {
            if (!placed.contains(board)) {
                root.add(boardNode(board));
            }
        }
        return root;
    }

    private static ObjectTreeNode boardNode(BoardBean board) {
        ObjectTreeNode node = new ObjectTreeNode(board);
        String name = board.getBoardDisplayName() != null ? board.getBoardDisplayName() : board.getName();
        node.setName(board.getSlotNo() + "-" + name);
        for (PortBean port : ObjectService.getPorts(board)) {
            ObjectTreeNode portNode = new ObjectTreeNode(port);
            portNode.setName(port.getPortDisplayName() != null ? port.getPortDisplayName() : port.getPortName());
            node.add(portNode);
        }
        return node;
    }

    /** Sets where the popup finds the frame's current inner workspace. */
    public void setWorkSpaceSupplier(java.util.function.Supplier<org.netbeans.swing.tabcontrol.TabbedContainer> supplier) {
        this.workSpaceSupplier = supplier;
    }

    private void maybeShowPopup(java.awt.event.MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = objTree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        objTree.setSelectionPath(path);
        Object last = path.getLastPathComponent();
        if (!(last instanceof ObjectTreeNode)) {
            return;
        }
        javax.swing.JPopupMenu popup = NeFrameMenus.popup(((ObjectTreeNode) last).getBean(),
                objectService.getNEBean(), workSpaceSupplier.get());
        if (popup.getComponentCount() > 0) {
            popup.show(objTree, e.getX(), e.getY());
        }
    }

    public JTree getObjTree() {
        return objTree;
    }

    public ObjectService getObjectService() {
        return objectService;
    }

    /**
     * Selects the node of the object (found by bean, else by object id) and scrolls to it; with
     * {@link #SELECT_AND_EXPAND} it is also expanded. False when the tree has no such node.
     */
    public boolean selectObject(AbstractBean bean, int mode) {
        ObjectTreeNode node = findNode(bean);
        if (node == null) {
            return false;
        }
        TreePath path = new TreePath(node.getPath());
        objTree.setSelectionPath(path);
        if (mode >= SELECT_AND_EXPAND) {
            objTree.expandPath(path);
        }
        objTree.scrollPathToVisible(path);
        requestActive();
        return true;
    }

    private ObjectTreeNode findNode(AbstractBean bean) {
        if (bean == null) {
            return null;
        }
        ObjectTreeNode root = (ObjectTreeNode) objTree.getModel().getRoot();
        ObjectTreeNode byOid = null;
        Enumeration<TreeNode> nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            ObjectTreeNode node = (ObjectTreeNode) nodes.nextElement();
            if (node.getBean() == bean) {
                return node;
            }
            if (byOid == null && bean.getOid() != null && node.getBean() != null
                    && node.getBean().getClass() == bean.getClass()
                    && Objects.equals(bean.getOid(), node.getBean().getOid())) {
                byOid = node;
            }
        }
        return byOid;
    }

    /**
     * True when the NE reports the board (by its slot) as the standby board of a main/standby
     * pair; false when it is the working board or the state cannot be read.
     */
    public boolean isSlaver(BoardBean board) {
        IBoardStatusHelper helper = Lookup.getDefault().lookup(IBoardStatusHelper.class);
        if (helper == null || board == null || board.getSlotNo() == null) {
            return false;
        }
        List<BoardStatusBean> states = new ArrayList<>();
        helper.queryBoardStatus(ClientInfoFactory.create(0), objectService.getNEBean().getObjId(), states,
                new ConfigErrorMessage());
        for (BoardStatusBean state : states) {
            if (board.getSlotNo().equals(state.getSlotNo())) {
                // the NE flags its working board (isSlaver, as the parts read it); the other of the pair stands by
                return !state.isSlaver();
            }
        }
        return false;
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
