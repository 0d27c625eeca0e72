/*
 * Shows the batch operations in a left tree and the selected operation's panel on the right.
 * Operations are found through the platform Lookup as INeBatchConfig services, sorted by position,
 * and wrapped in tree nodes. Selecting a node, by click or by name through
 * actionForSelect(String), stores it as the current node and swaps the right-hand panel to that
 * node's panel. The object-select dialog later reads the current node to get its operation and to
 * send back chosen NE ids.
 */
package com.welmerex.biz.anm.nebatchconfig;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.MiscUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

@TopComponent.Description(preferredID = "NeBatchConfigTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class NeBatchConfigTopComponent extends TopComponent {
    private final ResourceBundle bundle = ResourceManager.getBundle(NeBatchConfigTopComponent.class);
    private JTree operTree;
    private Splitpane splitpane;
    private DefaultMutableTreeNode rootNode;
    /**
     * Current operation node, null until a row is selected or actionForSelect(String) matches a
     * name.
     */
    private NeBatchOperationTreeNode node;

    public NeBatchConfigTopComponent() {
        initComponent();
        setName(NbBundle.getMessage(NeBatchConfigTopComponent.class, "NeBatchConfigTopComponent"));
        setToolTipText(NbBundle.getMessage(NeBatchConfigTopComponent.class, "NeBatchConfigTopComponent"));
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        setLayout(new BorderLayout());
        splitpane = new Splitpane();
        splitpane.setWestComponent(createTreePanel());
        splitpane.setWestDriverLocation(250);
        splitpane.setCenterComponent(createTablePanel());
        add(splitpane,BorderLayout.CENTER);
    }

    /**
     * @return 返回当前组件ID
     */
    public static String getId() {
        // Matches the preferredID in the class annotation, so the select dialog can find this
        // window by id.
        return "NeBatchConfigTopComponent";
    }

    /**
     * 切换右侧工作区
     * 
     * @param neBatchOperationTreeNode 树节点
     */
    public void actionForSelect(NeBatchOperationTreeNode neBatchOperationTreeNode) {
        splitpane.setCenterComponent(neBatchOperationTreeNode.getPanel());
    }

    /**
     * 根据操作名称进行子节点选段
     * 
     * @param operateName 操作节点名
     */
    public void actionForSelect(String operateName) {
        // Mnemonic markers are stripped from the incoming name before it is compared with the
        // trimmed node labels.
        operateName = MiscUtils.removeMnemonic(operateName);
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            if (rootNode.getChildAt(i) instanceof NeBatchOperationTreeNode) {
                NeBatchOperationTreeNode neBatchOperationTreeNode = (NeBatchOperationTreeNode) rootNode.getChildAt(i);
                String nodeName = neBatchOperationTreeNode.getUserObject().toString().trim();
                if (operateName.equals(nodeName)) {
                    setNode(neBatchOperationTreeNode);
                    // Row 0 is the visible root and the operation nodes are its leaf children, so
                    // child i sits at row i+1. Selecting the row also fires the selection
                    // listener, which swaps the panel.
                    operTree.setSelectionRow(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * 创建树组件
     * 
     * @return 返回树组件
     */
    private Component createTreePanel() {
        rootNode = new DefaultMutableTreeNode(bundle.getString("NeBatchConfigTopComponent"));
        // 由SPI系统对INeBatchConfig进行动态装配，新建功能仅需要实现INeBatchConfig接口。
        Collection<? extends INeBatchConfig> operations = Lookup.getDefault().lookupAll(INeBatchConfig.class);
        //添加Lookup排序
        operations.stream().sorted((o1, o2) -> o1.position() - o2.position()).forEach(oper -> rootNode.add(new NeBatchOperationTreeNode(oper,oper.getConfigName())));
        
        operTree = new JTree(rootNode);
        operTree.setEditable(false);
        operTree.setRowHeight(20);
        operTree.setCellRenderer(new NeBatchOperationTreeCellRender());
        operTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        operTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        operTree.getSelectionModel().addTreeSelectionListener(e ->{
                TreePath newLeadPath = e.getNewLeadSelectionPath();
                // 选中被清除时没有新路径
                if (newLeadPath == null) {
                    return;
                }
                Object selectNodeObject = newLeadPath.getLastPathComponent();
                if (selectNodeObject instanceof NeBatchOperationTreeNode) {
                    node = (NeBatchOperationTreeNode)selectNodeObject;
                    actionForSelect(node);
                }
        });
        
        JPanel treePanel = JPanelFactory.createPanel(new BorderLayout());
        treePanel.add(new JScrollPane(operTree));
        return treePanel;
    }

    /**
     * 创建操作组件空表格
     * 
     * @return 返回组件
     */
    private Component createTablePanel() {
        return null;
    }

    /**
     * The select dialog dereferences this, so an operation must be selected before that dialog
     * opens.
     */
    public NeBatchOperationTreeNode getNode() {
        return node;
    }

    public void setNode(NeBatchOperationTreeNode node) {
        this.node = node;
    }
    
}
