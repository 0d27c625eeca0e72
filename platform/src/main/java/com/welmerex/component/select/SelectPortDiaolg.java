package com.welmerex.component.select;

import com.welmerex.component.chooseex.IMapChoosePanel;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;

/**
 * A modal dialog to choose objects (ports...) in a check box tree. The choice is given as objects
 * grouped by NE id ({@link #getSelectedMap()}, read from the tree's check state each time); where
 * asked, OK lets the parent panel check it first. The content pane can also be shown elsewhere
 * with the buttons hidden.
 */
public class SelectPortDiaolg extends JDialog implements IMapChoosePanel {

    private static final long serialVersionUID = 1L;

    private final JTree sourceTree;
    private final Map<Long, Vector<ObjectBean>> selectMap;
    private final int alignment;
    private final long[] selectedIds;
    private final IMapChoosePanel parentPanel;
    private final boolean validateByParent;
    private final JButton okButton = JButtonFactory.createButton(CommonBundle.getString("ok"));
    private final JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));
    private INodeFilter nodeFilter;
    private Map<Long, DefaultDualTreeNode> selectNodeMap;
    private boolean needRead = true;
    private boolean confirmed;

    public SelectPortDiaolg(Window owner, String title, JTree sourceTree, Map<Long, Vector<ObjectBean>> selectMap,
            int alignment, long[] selectedIds, IMapChoosePanel parentPanel) {
        this(owner, title, sourceTree, selectMap, alignment, selectedIds, parentPanel, true);
    }

    /** With {@code validateByParent}, OK closes only where the parent panel accepts the choice. */
    public SelectPortDiaolg(Window owner, String title, JTree sourceTree, Map<Long, Vector<ObjectBean>> selectMap,
            int alignment, long[] selectedIds, IMapChoosePanel parentPanel, boolean validateByParent) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.sourceTree = sourceTree;
        this.selectMap = selectMap == null ? new HashMap<Long, Vector<ObjectBean>>() : selectMap;
        this.alignment = alignment;
        this.selectedIds = selectedIds;
        this.parentPanel = parentPanel;
        this.validateByParent = validateByParent;
    }

    /** The filter the tree was built with (kept for the parent panel's checks). */
    public void setNodeFilter(INodeFilter nodeFilter) {
        this.nodeFilter = nodeFilter;
    }

    public INodeFilter getNodeFilter() {
        return nodeFilter;
    }

    /** A map that the dialog fills with the checked nodes by key. */
    public void setSelectNodeMap(Map<Long, DefaultDualTreeNode> selectNodeMap) {
        this.selectNodeMap = selectNodeMap;
    }

    /** Whether {@link #init()} checks the nodes of the chosen keys in the tree (true by default). */
    public void setNeedRead(boolean needRead) {
        this.needRead = needRead;
    }

    public void init(String title) {
        setTitle(title);
        init();
    }

    /** Builds the content: the tree, with OK and Cancel below. */
    public void init() {
        if (needRead && sourceTree instanceof CheckBoxTree) {
            TreeHelper.setStatus((CheckBoxTree) sourceTree, selectedIds, true);
        }
        okButton.addActionListener(e -> {
            getSelectedMap();
            if (!validateByParent || parentPanel == null || parentPanel.checkValidateByChild(this)) {
                confirmed = true;
                dispose();
            }
        });
        cancelButton.addActionListener(e -> dispose());
        int flow = alignment == SwingConstants.LEFT ? FlowLayout.LEFT
                : alignment == SwingConstants.RIGHT ? FlowLayout.RIGHT : FlowLayout.CENTER;
        JPanel buttons = new JPanel(new FlowLayout(flow));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(sourceTree), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(420, 560);
        setLocationRelativeTo(getOwner());
    }

    /** Shows the dialog until it closes; true where the choice was confirmed. */
    public boolean showDialog() {
        confirmed = false;
        setVisible(true);
        return confirmed;
    }

    public String getDialogTitle() {
        return getTitle();
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /** The checked leaf objects by NE id (ports as port objects), read from the tree now. */
    @Override
    public Map<Long, Vector<ObjectBean>> getSelectedMap() {
        selectMap.clear();
        if (selectNodeMap != null) {
            selectNodeMap.clear();
        }
        Object root = sourceTree.getModel().getRoot();
        if (!(root instanceof DefaultDualTreeNode)) {
            return selectMap;
        }
        for (Enumeration<TreeNode> e = ((DefaultDualTreeNode) root).depthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (!(n instanceof DefaultDualTreeNode) || !n.isLeaf() || !((DefaultDualTreeNode) n).isChecked()) {
                continue;
            }
            DefaultDualTreeNode node = (DefaultDualTreeNode) n;
            long neId = neIdOf(node);
            selectMap.computeIfAbsent(neId, k -> new Vector<ObjectBean>()).add(toBean(node, neId));
            if (selectNodeMap != null) {
                selectNodeMap.put(TreeHelper.keyOf(node), node);
            }
        }
        return selectMap;
    }

    /** The parent panel's check of a choice, where there is a parent; else any choice passes. */
    @Override
    public boolean checkValidateByChild(IMapChoosePanel chooser) {
        return parentPanel == null || parentPanel.checkValidateByChild(chooser);
    }

    private static long neIdOf(DefaultDualTreeNode node) {
        for (TreeNode n = node; n != null; n = n.getParent()) {
            if (n instanceof NENode) {
                return ((NENode) n).getId();
            }
        }
        return 0;
    }

    private static ObjectBean toBean(DefaultDualTreeNode node, long neId) {
        ObjectBean bean;
        if (node instanceof PortNode && node.getParent() instanceof BoardNode) {
            BoardNode board = (BoardNode) node.getParent();
            PortObjectBean port = new PortObjectBean();
            port.setBoardNo(board.getNo());
            port.setBoardId((int) board.getId());
            if (board.getParent() instanceof ShelfNode) {
                port.setShelfNo(((ShelfNode) board.getParent()).getNo());
            }
            bean = port;
        } else {
            bean = new ObjectBean();
        }
        bean.setObjectId(node.getId());
        bean.setObjectNo(node.getNo());
        bean.setObjectName(node.toString());
        bean.setType(node.getNodeType());
        bean.setNeId((int) neId);
        return bean;
    }
}
