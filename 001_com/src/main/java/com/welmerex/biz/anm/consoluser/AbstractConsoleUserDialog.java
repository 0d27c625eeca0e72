/*
 * Provides a modal dialog skeleton for console-user operations. A subclass supplies the option
 * panel, the input validation and the copying of its fields into a DialogOptionBean. This class
 * lays out that panel above a hidden network-element tree and handles the OK, cancel and show/hide
 * buttons. On OK, the subclass's validateInputs runs first, then the tree is walked to gather the
 * ids of checked NET nodes; only if both pass are the options and ids stored in the bean and the
 * dialog closed as affirmed. The tree is built in createContentPanel and freed by destory when the
 * dialog closes through OK, cancel or the window's close control. Only element types listed in
 * supportTypes appear in the tree and in tree search results.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.text.validater.AscIICharValidater;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.IConfigTreeNodeFilter;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

/**
 * 控制台用户对话框基类
 */
public abstract class AbstractConsoleUserDialog extends StandardDialog
{
    /** 本地化 */
    protected ResourceBundle resource = NbBundle.getBundle(this.getClass());
    
    /** 文字验证器 */
    private ITextValidater textVlidater = new AscIICharValidater(false);
    
    /** 对象树 */
    private ChoosedAllTree neTree;
    
    /** 选中的元素ID集合 */
    private List<Integer> selectedNeIds;
    
    /** 选项 */
    private DialogOptionBean dialogOptionBean;
    
    /** 关联对象显示 */
    private boolean showSelectObject = false;
    
    /** 内容面板 */
    private JPanel contentPanel;
    
    /** 树面板 */
    private JPanel treePanel;
    
    /** 长度限制 */
    private static final int USERNAME_MIN_LENGTH = 5;
    /**
     * Bounds are inclusive: lengths 5 through 20 pass for both user names and passwords.
     */
    private static final int USERNAME_MAX_LENGTH = 20;
    private static final int PASSWORD_MIN_LENGTH = 5;
    private static final int PASSWORD_MAX_LENGTH = 20;
    
    /** 网元树高度 */
    private static final int NE_TREE_HEIGHT = 300;
    
    /** 用户名称 */
    private String userName;
    
    /** 网元编号 */
    private int neId;
    
    /** 是否启用 */
    private boolean isEnable;
    
    /** 支持的网元类型 */
    private final List<Integer> supportTypes = Arrays.asList(113, 220, 119, 115,
        219, 256, 300, 253, 503, 504,
        505, 500, 502, 501);
    
    /** 子类可以通过实现此方法来初始化界面，父类仅实现页面布局并提供子类使用的常见方法 */
    protected abstract JComponent createOptionPanel();

    /** 子类可通过此方法将选项布局时的参数和DialogOptionBean绑定，点击确定后获取DialogOptionBean里的参数 */
    protected abstract void assignDialogOption();

    /** 子类可通过此方法校验输入参数 */
    protected abstract boolean validateInputs();
    
    /**
     * 构造方法.
     */
    public AbstractConsoleUserDialog()
    {
        // -1 means no element is preselected, since createNeTreePanel preselects only ids above
        // zero.
        this(-1, null);
    }
    
    /**
     * 构造方法.
     * @param neId 网元ID
     */
    public AbstractConsoleUserDialog(int neId)
    {
        this(neId, null);
    }

    /**
     * 构造方法.
     * @param neId 网元ID
     * @param userName 用户名称
     */
    public AbstractConsoleUserDialog(int neId, String userName)
    {
        // A user is treated as enabled unless the caller says otherwise.
        this(neId, userName, true);
    }

    /**
     * 构造方法.
    
     */
    public AbstractConsoleUserDialog(int neId, String userName, boolean isEnable)
    {
        // Modal, and owned by the application's current frame.
        super(WindowUtil.getCurrentFrame(), true);
        this.userName = userName;
        this.neId = neId;
        this.isEnable = isEnable;
        
    }

    /** {@inheritDoc} */
    protected void initComponents()
    {
        super.initComponents();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());

        // ESC
        InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Escape and Ctrl+F4 anywhere in the window run the same cancel action as the Cancel
        // button, so they also set the cancelled result and free the tree.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "cancel");

        getRootPane().getActionMap().put("cancel", createCancelAction());
        // 窗口关闭时释放树资源
        addWindowListener(new WindowAdapter()
        {
            // Runs on title-bar closing, which does not go through the cancel action.
            public void windowClosing(WindowEvent e)
            {
                destory();
            }
        });
    }
    /** {@inheritDoc} */
    public JComponent createBannerPanel()
    {
        // No banner is shown above the content.
        return null;
    }
    
    /** {@inheritDoc} */
    public JComponent createContentPanel()
    {
        //总界面，上面是用户设计的界面；下面是网元树；
        contentPanel = new JPanel(new BorderLayout());
        // 创建显示控件
        contentPanel.add(createOptionPanel(), BorderLayout.NORTH);
        // 创建树控件
        treePanel = createNeTreePanel();
        // The tree is built now but hidden until the show button reveals it; OK reads its checked
        // nodes whether or not it is visible.
        contentPanel.add(treePanel, BorderLayout.CENTER);
        treePanel.setVisible(false);
        return contentPanel;
    }

    /** @return the username */
    public String getUserName()
    {
        return userName;
    }

    /** @return the isEnable */
    public boolean isIsEnableUser()
    {
        return isEnable;
    }
    
    /** @return the dialogOptionBean */
    protected DialogOptionBean getDialogOptionBean()
    {
        // Created lazily so that subclasses and the OK action share one bean.
        if (dialogOptionBean == null)
        {
            dialogOptionBean = new DialogOptionBean();
        }
        return dialogOptionBean;
    }

    /**
     * Lays out a show/hide tree button on the left and OK and Cancel on the right; Enter triggers
     * OK because it is the root pane's default button.
     */
    @Override
    /** 重新定义bottom区域 */
    public ButtonPanel createButtonPanel()
    {
        // Create the ok, cancel and other buttons
        ButtonPanel buttonPanel = new ButtonPanel();
        final JButton okButton = JButtonFactory.createButton(resource.getString("okButtonText"), createOKAction());
        final JButton cancelButton = JButtonFactory.createButton(resource.getString("cancelButtonText"), createCancelAction());
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);

        final JButton showButton = JButtonFactory.createButton(resource.getString("button.show"));
        showButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Toggling sets the width to 450 and changes the height by the tree's 300 pixels.
                // For example, 450x220 becomes 450x520 when the tree is shown and returns to
                // 450x220 when it is hidden. The visibility change is queued so it happens after
                // the resize.
                if (showSelectObject)
                {
                    showSelectObject = false;
                    // 按钮文字
                    TextAndMnemonicUtil.setTextAndMnemonic(showButton, resource.getString("button.show"));
                    setSize(450, getHeight() - NE_TREE_HEIGHT);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            treePanel.setVisible(false);
                        }
                    });
                }
                else
                {
                    showSelectObject = true;
                    // 按钮文字
                    TextAndMnemonicUtil.setTextAndMnemonic(showButton, resource.getString("button.hide"));
                    setSize(450, getHeight() + NE_TREE_HEIGHT);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            treePanel.setVisible(true);
                        }
                    });
                }
            }
        });

        // Nine columns: 3dlu gaps surround the show button in column 2, and a growing empty label
        // in column 4 pushes OK (column 6) and Cancel (column 8) to the right edge.
        FormLayout layout = new FormLayout("3dlu," + "p," + "3dlu," + "p:g," + "3dlu," + "p," + "3dlu,p," + "3dlu", "1dlu,p,1dlu");
        buttonPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
        buttonPanel.add(showButton, cc.xy(2, 2));
        buttonPanel.add(new JLabel(), cc.xy(4, 2));
        buttonPanel.add(okButton, cc.xy(6, 2));
        buttonPanel.add(cancelButton, cc.xy(8, 2));

        return buttonPanel;
    }

    /**
     * 创建OK动作
     */
    protected AbstractAction createOKAction()
    {
        return new AbstractAction()
        {
            /**
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e)
            {
                // Subclass validation runs first and short-circuits, so the tree is checked only
                // once the fields are valid; each failing check shows its own message and leaves
                // the dialog open.
                if (validateInputs() && checkSelectedNeIds())
                {
                    // The subclass fills the bean before the element ids are added, and the tree
                    // is freed before the dialog is disposed.
                    assignDialogOption();
                    getDialogOptionBean().setSelectedNeIds(selectedNeIds);
                    setDialogResult(RESULT_AFFIRMED);
                    setVisible(false);
                    destory();
                    dispose();
                }
            }
        };
    }
    
    /**
     * 创建取消动作
     * 
     * @return 取消动作
     */
    protected AbstractAction createCancelAction()
    {
        return new AbstractAction()
        {
            /**
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e)
            {
                // Shared by the Cancel button and the Escape and Ctrl+F4 bindings.
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                destory();
                dispose();
            }
        };
    }

    /**
     * 校验是否选中了有效元素
     *
     * @return 是否选中了有效网元
     */
    private boolean checkSelectedNeIds()
    {
        // Only NET nodes are collected; logical-field nodes are walked but never returned.
        List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();
        List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(NodeType.NET));
        
        getAllSelectedNode((TristateTreeNode) neTree.getRoot(), types, selectNodes);

        // Reset on every attempt, so a failed OK leaves an empty list rather than stale ids.
        selectedNeIds = new ArrayList<Integer>();
        if (ArrayUtils.isEmpty(selectNodes))
        {
            notifyInvalidInput(resource.getString("warning.selectObject"));
            return false;
        }
        // Each collected node's ConfigBean id becomes one entry; for example, three checked
        // elements give three ids in depth-first tree order.
        for(int i =0;i<selectNodes.size();i++)
        {
            ConfigBean configBean =(ConfigBean)selectNodes.get(i).getUserObject();
            selectedNeIds.add(configBean.getId());
        }

        return true;
    }
    
    /**
     * 递归查询树中符合条件的选中节点
     * 
     * @param parent 要查询的对象
     * @param types  节点类型
     * @param list   返回的节点集合
     */
    private void getAllSelectedNode(TristateTreeNode parent,List<NodeType> types,List<TristateTreeNode> list)
    {
    	// The root's own user object is never read; only its children are visited.
    	if (parent.isRoot())
        {
            for(int i =0;i<parent.getChildCount();i++)
            {
                getAllSelectedNode((TristateTreeNode)parent.getChildAt(i),types,list);
            }
            return;
        }
        ConfigBean configBean = (ConfigBean) parent.getUserObject();
        // Logical-field nodes are always descended into regardless of their own check state, so
        // checked elements under a partly checked group are still found.
        if (configBean.getType() == NodeType.LOGICFIELD)
        {
            if (types.contains(configBean.getType()) && parent.isChecked())
            {
                list.add(parent);
            }
            if (parent.getChildCount() > 0)
            {
                for (int i = 0; i < parent.getChildCount(); i++)
                {
                    getAllSelectedNode((TristateTreeNode)parent.getChildAt(i), types, list);
                }
            }
            else
            {
                return;
            }
        }
        else
        {
            // For any other node, the state of the whole subtree decides: NONE prunes it;
            // otherwise a node of a wanted type is added, even if only a descendant is checked.
            NodeStatus nodeStatus = getStatus(parent);
            if (nodeStatus != NodeStatus.NONE)
            {
                if (types.contains(configBean.getType()))
                {
                    list.add(parent);
                }
            	if (parent.getChildCount() > 0)
            	{
            		for (int i = 0; i < parent.getChildCount(); i++)
            		{
            			getAllSelectedNode((TristateTreeNode)parent.getChildAt(i), types, list);
            		}
            	}
            	else
            	{
            		return;
            	}
            }
        }
    }
    
    /**
     * 遍历获取节点的状态
     * @param node 要获取的节点
     * @return (node)状态 全选，半选，全不选
     */
    private NodeStatus getStatus(TristateTreeNode node)
    {
        // A null node counts as fully unselected.
        if (node == null)
        {
            return NodeStatus.NONE;
        }

        boolean isAllSelected = true; // 假设为全选
        boolean isAllUnSelected = true; // 假设为全不选

        // The breadth-first enumeration includes the node itself, so a checked leaf is ALL, an
        // unchecked leaf is NONE, and a checked node with one unchecked child is HALF.
        @SuppressWarnings("unchecked")
        Enumeration<TristateTreeNode> nodes = node.breadthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            TristateTreeNode child = nodes.nextElement();
            if (child.isChecked())
            {
                isAllUnSelected = false;
            }
            else
            {
                isAllSelected = false;
            }
        }

        if (isAllSelected)
        {
            return NodeStatus.ALL;
        }
        else if (isAllUnSelected)
        {
            return NodeStatus.NONE;
        }
        return NodeStatus.HALF;
    }

    /**
     * 验证用户名
     * 
     * @param name
     * @return
     */
    protected boolean validateUserName(String name)
    {
        // 如果用户名包含空白字符，返回false
        if (!name.matches("\\S*"))
        {
            // The whitespace test comes first, so a name with a space gets this message even if
            // its length is also wrong; an empty name passes here and fails the length test
            // instead. A null name throws NullPointerException.
            notifyInvalidInput(resource.getString("userNameContainSpace"));
            return false;
        }

        // 如果用户名长度小于最小长度或大于最大长度，返回false
        if (name.length() < USERNAME_MIN_LENGTH || name.length() > USERNAME_MAX_LENGTH)
        {
            // The bundle text receives 5 and 20 as its two format arguments.
            notifyInvalidInput(String.format(resource.getString("userNameLength"), USERNAME_MIN_LENGTH, USERNAME_MAX_LENGTH));
            return false;
        }
        
        // Must start with a letter followed only by letters, digits, comma, hyphen, underscore or
        // dot; for example, admin_1 passes, while 1admin and ad@min fail.
        if(!name.matches("^[a-zA-Z]([a-zA-Z0-9,\\-_.])*"))
        {
            notifyInvalidInput(resource.getString("asciiUserName"));
            return false;
        }

        return true;
    }

    /**
     * 验证密码
     * 
     * @param password
     * @return
     */
    protected boolean validatePassword(String password)
    {
        // 如果用户密码包含空白字符，返回false
        if (!password.matches("\\S*"))
        {
            notifyInvalidInput(resource.getString("passwordContainSpace"));
            return false;
        }

        // 如果用户密码长度小于最小长度或大于最大长度，返回false
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH)
        {
            // Same inclusive 5-to-20 bounds as user names, passed as the two format arguments.
            notifyInvalidInput(String.format(resource.getString("passwordLength"), PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH));
            return false;
        }
        
        // The final character check is delegated to textVlidater; a password reaches it only after
        // passing the whitespace and length tests.
        if (!textVlidater.accept(password))
        {
            notifyInvalidInput(resource.getString("asciiPassword"));
            return false;
        }

        return true;
    }
    
    /**
     * 提示消息
     * 
     * @param message
     */
    protected void notifyInvalidInput(String message)
    {
        // Shown modally over this dialog, so validation pauses until the user dismisses the
        // message.
        JideOptionPane.showMessageDialog(this, message, resource.getString("invalidInput"), JideOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * 创建网元选择树面板
     */
    private JPanel createNeTreePanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        
        // 根据传入参数选择树中的网元节点
        neTree = createObjectTree();
        // Only a positive neId preselects that element; it is widened to long because the tree
        // takes a set of long ids.
        if (neId > 0)
        {
            Set<Long> ids = new HashSet<Long>();
            ids.add((long) neId);
            neTree.setSelectNodes(ids);
        }

        panel.add(createTreeToolBar(), BorderLayout.NORTH);
        panel.add(neTree.getScrollPane(), BorderLayout.CENTER);

        // 网元树底部全选框
        JCheckBox checkBox = JCheckBoxFactory.createSelectAllCheckBox(neTree.getCheckBoxTree());
        // The select-all box at the bottom acts on the same checkbox tree that OK reads.
        panel.add(checkBox, BorderLayout.SOUTH);

        panel.setBorder(BorderFactory.createTitledBorder(resource.getString("title.bindedNeList")));
        // The preferred height equals NE_TREE_HEIGHT, the amount the show button adds to or
        // removes from the dialog.
        panel.setPreferredSize(new Dimension(430, NE_TREE_HEIGHT));
        return panel;
    }
    
    /**
     * 创建树工具栏
     */
    private Component createTreeToolBar()
    {
        // The title label fills the growing column, and the search toolbar gets a fixed 150dlu
        // column.
        PanelBuilder builder = new PanelBuilder(new FormLayout("3dlu,fill:pref:grow,3dlu,150dlu,3dlu", "1dlu,pref,1dlu"));
        CellConstraints cc = new CellConstraints();

        // 标题label
        JLabel titleLabel = JLabelFactory.createLabel();
        titleLabel.setText(resource.getString("lable.selectObject"));

		builder.add(titleLabel, cc.xy(2, 2));

        SearchParm sp = new SearchParm();
        // Search results that are element property beans are kept only when their element type is
        // in supportTypes; any other object passes.
        sp.setNodeFilter(new IConfigTreeNodeFilter()
        {
            public boolean filterNode(Object node)
            {
                if (node instanceof NePropertyBean)
                {
                    NePropertyBean bean = (NePropertyBean) node;
                    return supportTypes.contains(bean.getNeType());
                }
                return true;
            }
        });

        // The toolbar searches within neTree using the filter above, with this dialog as its
        // owner.
        TreeToolBar toolBar = new TreeToolBar(neTree, sp, this);

        builder.add(toolBar, cc.xy(4, 2));

        return builder.getPanel();
    }

    /**
     *  创建对象树
     *
     *@return
     */
    private ChoosedAllTree createObjectTree()
    {
        // Filled by the filter below with every NET node it examines, including rejected types,
        // and handed to the FilterBean.
        final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
    	//对象树显示的类型
        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
        //可选择的节点类型
        List<NodeType> canSelectType = Arrays.asList(NodeType.NET);
       
        ITreeNodeFilter targetNodeFilter = new ITreeNodeFilter()
         {
             public boolean filterNode(TristateMutableTreeNode node)
             {
                 NodeType nodeType = node.getType();

                 ConfigBean cfgBean = node.getObject();
                 // Nodes without a ConfigBean are hidden.
                 if (null == cfgBean)
                 {
                     return false;
                 }
                 // Element nodes stay visible only when their type detail is in supportTypes;
                 // logical-field nodes are judged by FilterUtils against the same list; every
                 // other type is hidden.
                 if (NodeType.NET.equals(nodeType)) {
                     int nodeNeType = cfgBean.getTypeDetail();
                     cannotLazyNodeMap.put(node.getId(), node);
                     if (supportTypes.contains(nodeNeType)) {
                         return true;
                     }
                 }
                 else if (NodeType.LOGICFIELD.equals(nodeType))
                 {
                     return FilterUtils.filterLogicNode(node, supportTypes);

                 }
                 return false;
             }
         };

    // Only NET nodes are selectable, while both logical-field and NET nodes are shown.
    FilterBean targetFilterBean = new FilterBean(targetNodeFilter, canSelectType, null, null, null, true, showTypes,
                                                         cannotLazyNodeMap);

         return new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), targetFilterBean);
     }
    
    /**
     * 释放树相关资源
     */
    private void destory()
    {
        // neTree exists only after createContentPanel has run, so closing before that has nothing
        // to free.
        if (neTree != null)
        {
            neTree.onFree();
        }
    }
}
