package com.welmerex.nm.anm.faced;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * A business configuration window of an NE frame: the object's business menu (from
 * {@link IBuzMenuProvider}) above a tabbed container where the commands' pages open (built by
 * {@link IBuzTableUICreator}; commands naming an action run through {@link ICommandActionExecutor}).
 * Subclasses say which object (the NE itself, or an ONU) the pages are for.
 */
public abstract class BizBaseTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    protected final NEBean neBean;

    private final TabbedContainer tabbedContainer = new TabbedContainer(TabbedContainer.TYPE_EDITOR);

    protected BizBaseTopComponent(NEBean neBean, String title) {
        this.neBean = neBean;
        setName(title);
        setDisplayName(title);
        setLayout(new BorderLayout());
        // The container sits in a panel of this window: pages find the window as the container's
        // grandparent.
        JPanel content = new JPanel(new BorderLayout());
        content.add(tabbedContainer, BorderLayout.CENTER);
        add(content, BorderLayout.CENTER);
        TabbConUtil.tellsOpened(tabbedContainer);
    }

    /** The business config tree: menu groups, with the commands as {@link CmdLeafNode} leaves. */
    private final javax.swing.JTree cmdTree = new javax.swing.JTree(new javax.swing.tree.DefaultTreeModel(
            new javax.swing.tree.DefaultMutableTreeNode()));

    /**
     * Builds the business config tree from the object's business menu; call at the end of the
     * subclass constructor. Opening a command (double click or Enter) opens its pages or runs its
     * action.
     */
    protected void initMenu() {
        IBuzMenuProvider provider = getMenuProvider();
        if (provider == null) {
            return;
        }
        JMenu menu = provider.getMenuByDevType(neBean.getNeType(), getDevType(), getObjType(), createMenuFilter());
        if (menu == null || menu.getItemCount() == 0) {
            return;
        }
        javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode(getName());
        addMenuNodes(root, menu, provider);
        cmdTree.setModel(new javax.swing.tree.DefaultTreeModel(root));
        cmdTree.setRootVisible(false);
        cmdTree.setShowsRootHandles(true);
        for (int row = 0; row < cmdTree.getRowCount(); row++) {
            cmdTree.expandRow(row);
        }
        cmdTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSelectedCommand();
                }
            }
        });
        cmdTree.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    openSelectedCommand();
                }
            }
        });
        javax.swing.JScrollPane treePane = new javax.swing.JScrollPane(cmdTree);
        treePane.setPreferredSize(new java.awt.Dimension(220, 300));
        add(treePane, BorderLayout.WEST);
    }

    private void addMenuNodes(javax.swing.tree.DefaultMutableTreeNode parent, JMenu menu, IBuzMenuProvider provider) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                javax.swing.tree.DefaultMutableTreeNode group = new javax.swing.tree.DefaultMutableTreeNode(item.getText());
                addMenuNodes(group, (JMenu) item, provider);
                if (group.getChildCount() > 0) {
                    parent.add(group);
                }
            } else if (item != null && item.getClientProperty("cmdid") != null) {
                long cmdId;
                try {
                    cmdId = Long.parseLong(item.getClientProperty("cmdid").toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                CmdItemBean cmdItem = provider.getCmdItemById(cmdId);
                if (cmdItem == null) {
                    continue;
                }
                List<CmdPageBean> pages = provider.getPagesByCmdId(cmdId, getObjType(), getDevType(), neBean.getNeType());
                CmdLeafNode leaf = new CmdLeafNode(new com.welmerex.interfaces.anm.operationtree.CmdLeafParm(cmdItem,
                        pages == null ? new java.util.ArrayList<>() : pages));
                leaf.setName(item.getText().replaceAll("\\(.*?\\)", ""));
                parent.add(leaf);
            }
        }
    }

    private void openSelectedCommand() {
        javax.swing.tree.TreePath path = cmdTree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof CmdLeafNode) {
            CmdLeafNode leaf = (CmdLeafNode) path.getLastPathComponent();
            openTabByNode(leaf, leaf.toString());
        }
    }

    /** The business config tree. */
    public javax.swing.JTree getCmdTree() {
        return cmdTree;
    }

    protected static IBuzMenuProvider getMenuProvider() {
        return Lookup.getDefault().lookup(IBuzMenuProvider.class);
    }

    /** The object type of the business menu (8 for an ONU). */
    protected abstract int getObjType();

    /** The device type the menu is for (the ONU's type, or the NE's type). */
    protected abstract int getDevType();

    /** The ONU the pages are for, or null for the NE's own pages. */
    protected abstract OntBean getOntBean();

    /** The board the pages are for, or null. */
    protected BoardBean getBoardBean() {
        return null;
    }

    protected abstract IBuzMenuFilter createMenuFilter();

    public NEBean getNeBean() {
        return neBean;
    }

    /** The container where the pages open. */
    public TabbedContainer getTabbedContainer() {
        return tabbedContainer;
    }

    /**
     * Opens (or selects) the pages of the command the node stands for (a {@link CmdLeafNode}'s
     * command and pages, else the command whose id is the node's id) under the given title.
     */
    public boolean openTabByNode(DefaultDualTreeNode node, String title) {
        if (node instanceof CmdLeafNode && ((CmdLeafNode) node).getCmdLeafParm() != null) {
            CmdLeafNode leaf = (CmdLeafNode) node;
            List<CmdPageBean> pages = leaf.getCmdLeafParm().getLstPage();
            CmdItemBean item = leaf.getCmdLeafParm().getCmdItem();
            long cmdId = item != null ? item.getSubIndex() : node.getId();
            return openCmd(cmdId, title, pages == null || pages.isEmpty() ? null : pages, null);
        }
        return openCmd(node.getId(), title, null, null);
    }

    /**
     * Opens the pages of a command as a tab titled {@code title} (selecting it when already open).
     * {@code pages} null reads them from the menu provider; {@code payLoad} is handed to the pages
     * to locate an object.
     */
    protected boolean openCmd(long cmdId, String title, List<CmdPageBean> pages, Map<Integer, byte[]> payLoad) {
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index >= 0 && payLoad == null) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
            return true;
        }
        IBuzMenuProvider provider = getMenuProvider();
        CmdItemBean item = provider == null ? null : provider.getCmdItemById(cmdId);
        if (item != null && item.getAction() != null && !item.getAction().trim().isEmpty()) {
            ICommandActionExecutor executor = Lookup.getDefault().lookup(ICommandActionExecutor.class);
            if (executor == null) {
                return false;
            }
            executor.executeAction(title, item.getAction().trim(), neBean, getOntBean(), item, null, tabbedContainer);
            return true;
        }
        if (pages == null) {
            pages = provider == null ? Collections.<CmdPageBean>emptyList()
                    : provider.getPagesByCmdId(cmdId, getObjType(), getDevType(), neBean.getNeType());
        }
        if (pages == null || pages.isEmpty()) {
            return false;
        }
        BuzTableUIParm parm = createParm(title, pages);
        parm.setCmdId(cmdId);
        parm.setMapPayLoad(payLoad);
        return openParm(title, parm, index);
    }

    private BuzTableUIParm createParm(String title, List<CmdPageBean> pages) {
        BuzTableUIParm parm = new BuzTableUIParm();
        parm.setActionName(title);
        parm.setNeId(neBean.getObjId());
        parm.setNeType(neBean.getNeType());
        parm.setSourceObjectType(getObjType());
        parm.setLstPage(pages);
        OntBean ont = getOntBean();
        if (ont != null) {
            parm.setObjId(ont.getId());
            parm.setBoardNo(ont.getSlotNo());
            parm.setPortNo(ont.getPonId());
            parm.setOnuNo(ont.getGrantNo());
            parm.setOnuType(ont.getType());
        } else if (getBoardBean() != null) {
            parm.setObjId(getBoardBean().getObjId());
            parm.setBoardNo(getBoardBean().getSlotNo());
            parm.setSourceObjectType(BoardBizCfgTopComponent.SOURCE_BOARD);
        } else {
            parm.setObjId(neBean.getObjId());
        }
        return parm;
    }

    private boolean openParm(String title, BuzTableUIParm parm, int openIndex) {
        IBuzTableUICreator creator = Lookup.getDefault().lookup(IBuzTableUICreator.class);
        JComponent component = creator == null ? null : creator.createUI(parm);
        if (component == null) {
            return false;
        }
        if (openIndex >= 0) {
            TabbConUtil.closeTab(tabbedContainer.getModel().getTab(openIndex).getComponent());
            tabbedContainer.getModel().removeTab(openIndex);
        }
        TabbConUtil.openTab(tabbedContainer, title, component);
        return true;
    }

    /**
     * Opens the page with the parameter's page index, handing it the selected object's id so it
     * selects that object; false when this window has no such page.
     */
    public boolean loacateBiz(NmBizLocateParm locate) {
        IBuzMenuProvider provider = getMenuProvider();
        if (provider == null) {
            return false;
        }
        List<CmdPageBean> pages = provider.getPagesByDevType(neBean.getNeType(), getDevType(), getObjType(),
                createMenuFilter(), true);
        if (pages == null) {
            return false;
        }
        for (CmdPageBean page : pages) {
            if (page.getPageIndex() == locate.getPageIndex()) {
                String title = page.getName();
                BuzTableUIParm parm = createParm(title, Collections.singletonList(page));
                byte[] payLoad = locate.getPayLoad();
                if (payLoad != null) {
                    Map<Integer, byte[]> map = new HashMap<>();
                    map.put(page.getPageIndex(), payLoad);
                    parm.setMapPayLoad(map);
                }
                return openParm(title, parm, TabbConUtil.getTabIndexByTitle(tabbedContainer, title));
            }
        }
        return false;
    }

    /** The window closed (its tab, or its NE frame): so are the pages open in its tabs. */
    @Override
    protected void componentClosed() {
        for (int i = 0; i < tabbedContainer.getModel().size(); i++) {
            TabbConUtil.closeTab(tabbedContainer.getModel().getTab(i).getComponent());
        }
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
