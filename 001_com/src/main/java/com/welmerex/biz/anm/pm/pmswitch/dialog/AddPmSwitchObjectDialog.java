/*
 * Abstract modal dialog in which the user checks nodes in a filtered configuration tree, with OK
 * handling left to subclasses through actionOk. The constructor builds the tree panel
 * (createPanel, then getTreePanel, then createTree) and the OK/Cancel bar, and closing the window
 * frees the tree. Subclasses can collect checked nodes with getAllSelectedNode. They can then pass
 * that list to actionQuerySelected, which turns each node into a PmSwitchObjectBean, groups the
 * beans into NE, board and ONU lists, and hands the map to the given top component.
 */
package com.welmerex.biz.anm.pm.pmswitch.dialog;

import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTopComponent;
import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectType;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public abstract class AddPmSwitchObjectDialog extends JDialog implements IHelperAction
{
    /**
     * Both buttons are created at field initialisation, before the constructor body runs, so
     * getBottomPanel can attach their listeners.
     */
    private JButton okButton = JButtonFactory.createButton(CommonBundle.getString("ok"));

    private JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));

    /**
     * 树形管理器的树
     */
    protected ConfigAllTree configAllTree;

    protected ChoosedAllTree treeManager;

    private Logger logger = Logger.getLogger(AddPmSwitchObjectDialog.class);

    private PmSwitchTopComponent topComponent;

    /**
     * @param owner 父窗口
     */
    public AddPmSwitchObjectDialog(Window owner, PmSwitchTopComponent topcomponent)
    {
        super(owner);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.topComponent = topcomponent;
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // disposed.
        this.setModal(true);
        this.setTitle(NbBundle.getMessage(AddPmSwitchObjectDialog.class, "addPmSwitchObject"));
        this.setSize(new Dimension(350, 500));
        this.setMinimumSize(new Dimension(350, 500));
        // Building the panel here runs createTree, so configAllTree is assigned by the time the
        // constructor returns and actionOk can use it.
        this.getContentPane().add(createPanel(), BorderLayout.CENTER);
        this.getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
        // pack may change the 350x500 size to the preferred size, but the minimum size set just
        // above still holds.
        this.pack();
        this.setLocationRelativeTo(owner);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // windowClosed fires after dispose, whether from the window's close box or from
                // actionCancel. The null check covers a tree that was never assigned.
                if (configAllTree != null)
                {
                    configAllTree.onFree();
                }
            }
        });
    }

    public abstract void actionOk();

    private JPanel createPanel()
    {
        // The columns are a 3dlu margin, a pref column, a 3dlu gap, a growing fill column and a
        // 3dlu margin. The single content row is at least 100dlu and grows; xyw(2, 2, 3) spans the
        // tree panel across columns 2 to 4.
        PanelBuilder builder = new PanelBuilder(new FormLayout("3dlu,pref,3dlu,fill:pref:grow,3dlu",
                "3dlu,100dlu:grow,3dlu"));
        CellConstraints cc = new CellConstraints();
        builder.add(getTreePanel(), cc.xyw(2, 2, 3));
        return builder.getPanel();
    }

    private void createTree()
    {
        // Keyed by node id, this map records every NET node the filter rejects and is handed to
        // FilterBean as its cannot-lazy map.
        final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

        final List<Integer> typeList = new ArrayList<Integer>();

        // Only NET nodes whose type detail is one of these codes pass the filter.
        typeList.addAll(Arrays.asList(new Integer[] { 300, 503, 504, 253, 505, 500 }));

        ITreeNodeFilter nodeFilter = new ITreeNodeFilter()
        {
            @Override
            public boolean filterNode(TristateMutableTreeNode node)
            {
                long id = node.getId();
                if (node.getType() == NodeType.LOGICFIELD)
                {
                    return FilterUtils.filterLogicNode(node);
                }
                else if (node.getType() == NodeType.NET)
                {
                    // NET nodes are assumed to carry a ConfigBean as their user object, and the
                    // cast fails otherwise.
                    ConfigBean configBean = (ConfigBean) node.getUserObject();
                    int neType = configBean.getTypeDetail();
                    if (typeList.contains(neType))
                    {
                        return false;
                    }
                    else
                    {
                        cannotLazyNodeMap.put(id, node);
                        return true;
                    }

                }
                return false;
            }
        };

        // Only logic-field and NET levels are shown in the tree.
        List<NodeType> showTypes = Arrays.asList(new NodeType[] { NodeType.LOGICFIELD, NodeType.NET });

        FilterBean filterBean = new FilterBean(nodeFilter, null, null, null, null, true, showTypes, cannotLazyNodeMap);
        configAllTree = new ConfigAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
    }

    protected JPanel getTreePanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        IConfigTreeManager objTreeManager = Lookup.getDefault().lookup(IConfigTreeManager.class);

        createTree();
        // Hiding the root shows its children as top-level entries.
        configAllTree.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(configAllTree.getScrollPane());

        PmSwitchTreeToolBar bar = new PmSwitchTreeToolBar(configAllTree, this);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);
        configAllTree.getTree().setRootVisible(false);

        panel
                .setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AddPmSwitchObjectDialog.class,
                        "objfilter")));
        return panel;
    }

    @ActionCancel
    public void actionCancel()
    {
        // Disposing fires the windowClosed listener, which frees the tree.
        dispose();
    }

    /**
     * @return 底部面板
     */
    private JPanel getBottomPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(cancelButton);
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // OK does not close the dialog itself; closing is left to the subclass's actionOk.
                actionOk();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                actionCancel();
            }
        });

        return panel;
    }

    @Override
    public String getHelp()
    {
        return "AddPmSwitchObjectDialog";
    }

    /**
     * 添加节点信息
     * 
     * @param parent
     *            资源树节点
     * @param list
     *            选中的资源节点
     */
    protected void getAllSelectedNode(TristateTreeNode parent, List<NodeType> types,
            List<TristateTreeNode> list)
    {
        // The root's status is never inspected; only its children are walked. For non-root nodes,
        // NONE prunes the whole subtree. A fully checked leaf whose type is in types is added. A
        // fully checked leaf of another type adds nothing. A node with children is descended into,
        // and a NET node with children is added even when its type is not in types. For example, a
        // partly checked NET node over one fully checked board (with BOARD in types) yields [NET,
        // board].
        if (parent.isRoot())
        {
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list);
            }
        }
        else
        {
            NodeStatus nodeStatus = parent.getStatus();
            if (nodeStatus == NodeStatus.NONE)
            {
                return;
            }

            // Every non-root node is assumed to carry a ConfigBean.
            ConfigBean configBean = (ConfigBean) parent.getUserObject();

            if (nodeStatus == NodeStatus.ALL && parent.getChildCount() == 0)
            {
                if (types.contains(configBean.getType()))
                {
                    list.add(parent);
                    return;
                }
            }
            if (parent.getChildCount() > 0)
            {
                for (int i = 0; i < parent.getChildCount(); i++)
                {
                    // A NET node with children is appended once, ahead of its children.
                    if (NodeType.NET == configBean.getType() && i == 0)
                    {
                        list.add(parent);
                    }
                    getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list);

                }
            }
        }
    }

    protected void actionQuerySelected(final List<TristateTreeNode> selectNodes, PmSwitchTopComponent pmSwitchTopComponent)
    {
        // A null list changes nothing. An empty list still stores a map holding three empty lists.
        if (selectNodes != null)
        {
            Map<Integer, List<PmSwitchObjectBean>> pmObjects = new HashMap<Integer, List<PmSwitchObjectBean>>();
            List<PmSwitchObjectBean> neList = new ArrayList<PmSwitchObjectBean>();
            List<PmSwitchObjectBean> boardList = new ArrayList<PmSwitchObjectBean>();
            List<PmSwitchObjectBean> onuList = new ArrayList<PmSwitchObjectBean>();
            for (int i = 0; i < selectNodes.size(); i++)
            {
                ConfigBean configBean = (ConfigBean) selectNodes.get(i).getUserObject();
                // The parent node must also hold a ConfigBean. Its uniId, narrowed to int, becomes
                // the bean's parent id.
                ConfigBean parentBean = (ConfigBean) ((TristateTreeNode) selectNodes.get(i).getParent()).getUserObject();
                int parentId = (int) parentBean.getUniId();
                PmSwitchObjectBean pmSwitchObjectBean = new PmSwitchObjectBean();
                pmSwitchObjectBean.setParentBeanId(parentId);
                // A node that is not NET, BOARD or ONT still gets a bean built, but the bean is
                // added to no list and is dropped.
                if (configBean.getType() == NodeType.NET)
                {
                    pmSwitchObjectBean.seteObjectType(PmSwitchObjectType.EN_OBJECT_NE);
                    neList.add(pmSwitchObjectBean);
                }
                else if (configBean.getType() == NodeType.BOARD)
                {
                    pmSwitchObjectBean.seteObjectType(PmSwitchObjectType.EN_OBJECT_BOARD);
                    // Board beans take their shelf and slot from the BoardConfigBean; ONT beans
                    // below also take PON port and ONU number.
                    pmSwitchObjectBean.setiShelfID(((BoardConfigBean) configBean).getShelfNo());
                    pmSwitchObjectBean.setiSlotNo(((BoardConfigBean) configBean).getBoardNo());
                    boardList.add(pmSwitchObjectBean);
                }
                else if (configBean.getType() == NodeType.ONT)
                {
                    pmSwitchObjectBean.seteObjectType(PmSwitchObjectType.EN_OBJECT_ONU);
                    pmSwitchObjectBean.setiShelfID(((OntConfigBean) configBean).getShelfNo());
                    pmSwitchObjectBean.setiSlotNo(((OntConfigBean) configBean).getBoardNo());
                    pmSwitchObjectBean.setiPonNo(((OntConfigBean) configBean).getPortNo());
                    pmSwitchObjectBean.setiOnuNo(((OntConfigBean) configBean).getOntNo());
                    onuList.add(pmSwitchObjectBean);
                }
                // These common fields are filled after the type branch, so they are set for every
                // node whatever its type.
                pmSwitchObjectBean.setiNeID(configBean.getNetId());
                // The long uniId is narrowed to int, so values outside the int range wrap.
                pmSwitchObjectBean.setiObjectId((int) configBean.getUniId());
                pmSwitchObjectBean.setiObjectName(configBean.getObject().toString());
            }
            // All three keys are always present, each mapped to a list that may be empty.
            pmObjects.put(10, neList); // 网元 列表
            pmObjects.put(100, boardList); // 单板 列表
            pmObjects.put(1000, onuList); // Onu列表
            // The whole map is handed to the top component in a single call.
            pmSwitchTopComponent.setPmObjects(pmObjects);
            System.out.println("nelistSize =" + neList.size());
        }
    }
}
