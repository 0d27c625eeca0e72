/*
 * Builds a Swing window for configuring ONU and device port services: a tree of port nodes, a tab
 * pane chosen for each node class, a toolbar of read and write buttons, and a message box along
 * the bottom. setArgs stores the bean and resolves neBean, initalTreeModel picks the root node
 * class from the NE type and bean type, and buildTreeModel fills that root from the
 * ONUBizDataProvider. Toolbar actions set the provider's isDB flag before they save or refresh,
 * then setDataSrcType syncs the status label and every tab node's save button text to that source.
 * updateButtonsEnable runs on each tree selection change and after a load, enabling buttons from
 * the selection count, node type and RMS state. Messages go through printMsg, which moves display
 * onto the event dispatch thread.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.AbstractBizTreeTopComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onuport.actions.BatchModifyAction;
import com.welmerex.biz.anm.onuport.nodes.CATVNode;
import com.welmerex.biz.anm.onuport.nodes.DevNeNode;
import com.welmerex.biz.anm.onuport.nodes.DevNeNode10B;
import com.welmerex.biz.anm.onuport.nodes.DevNeNode5220;
import com.welmerex.biz.anm.onuport.nodes.DevPortNode;
import com.welmerex.biz.anm.onuport.nodes.DevPortNode10B;
import com.welmerex.biz.anm.onuport.nodes.DevPortNode5220;
import com.welmerex.biz.anm.onuport.nodes.E1GrpNodeEx;
import com.welmerex.biz.anm.onuport.nodes.E1LeafNode;
import com.welmerex.biz.anm.onuport.nodes.LANGrpNodeEx;
import com.welmerex.biz.anm.onuport.nodes.LANLeafNode;
import com.welmerex.biz.anm.onuport.nodes.ONURootNode;
import com.welmerex.biz.anm.onuport.nodes.VoiceGrpNodeEx;
import com.welmerex.biz.anm.onuport.nodes.VoiceLeafNode;
import com.welmerex.biz.anm.onuport.tabpanes.CATVTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.CATVV4Tabpane;
import com.welmerex.biz.anm.onuport.tabpanes.E1PortTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrv5516GPONNewTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrv5516GPONOldTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvCTCTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvUnCTCTabpane;
import com.welmerex.biz.anm.onuport.tabpanes.LanPortSrvV4Tabpane;
import com.welmerex.biz.anm.onuport.tabpanes.VoicePortTabpane;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.cm.IFlagSettingListener;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.google.common.collect.Lists;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.Lookup;

/**
 * ONU端口业务配置窗口
 */
public class ONUPortBizTopComponent extends AbstractBizTreeTopComponent {

    
    /**
     * Object the window was opened for, assigned by setArgs; OntBean, BoardBean and NEBean each
     * take their own branch in initalTreeModel, buildTreeModel and the toolbar layout.
     */
    private AbstractBean bean;
    
    /**
     * Created by initalTreeModel and cleared and refilled by buildTreeModel, so initalTreeModel
     * must run before any build.
     */
    private AbstractRootNode rootNode;
    
    /**
     * Created in createTreePanel; setDataSrcType writes to it, so the tree panel must exist before
     * any data source switch.
     */
    private JLabel txtDataSrcType;//数据来源
    /**
     * 后台收发消息到此处显示
     */
    private MessageBox messageBox = new MessageBox();
    
    /**
     * Handed to the ONUBizDataProvider in createDataProvider.
     */
    private CmdPrivOperId privOperId;
    
    /**
     * 删除（写入默认端口数据）
     */
    private JButton btDeleteDevice;
    
    /**
     * 写入设备
     */
    private JButton btWriteDev;
    
    /**
     * 写入数据库
     */
    private JButton btWriteDB;
    
    /**
     * Table the batch-modify button works on; set from outside through setTableToBatchModify, and
     * while it is null the button does nothing.
     */
    private JTable tableToBatchModify;
    /**
     * Only created when the bean is not an OntBean, so it stays null for ONT windows; that is why
     * onLoadDataEnd and setTableToBatchModify test it for null.
     */
    private JButton btBatchModfy;
    /**
     * Created for every bean type but placed on the toolbar only for non-ONT beans;
     * updateButtonsEnable toggles it in both cases.
     */
    private JButton btWriteDevSelected;
    
    /**
     * Network element of the bean: the bean itself for an NEBean, otherwise fetched from the NM
     * frame by NE id in setArgs; buildTreeModel and the NE type 300 checks read it.
     */
    private NEBean neBean;
    
	/**
	 * Resolved through the default Lookup when the instance is created; supplies the port
	 * identifiers that buildTreeModel shows as port names.
	 */
	private IFlagSettingHelper flagHelper=Lookup.getDefault().lookup(IFlagSettingHelper.class);

    /**
     * Moves the base class's first child into the centre of a split pane and puts the message box
     * in the south, 150 px high, behind a fixed 5 px divider that cannot be slid. Discontiguous
     * selection lets several nodes be picked at once, and updateButtonsEnable then disables the
     * write and delete buttons.
     */
    public ONUPortBizTopComponent(String name, AbstractBean abstractBean, CmdPrivOperId privOperId) {
        super(abstractBean, privOperId);
        setName(name);

        Splitpane splitPane = new Splitpane();
        // getComponent(0) is the content the base class has already added; it is reparented into
        // the split pane before the split pane itself is added.
        splitPane.setCenterComponent(getComponent(0));
        JTree tree = getTree();
        tree.setCellRenderer(new ONUPortBizTreeCellRender());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        System.out.println(tree.getMouseListeners());
        System.out.println(tree.getTreeSelectionListeners());

        splitPane.setSouthComponent(messageBox.getContentPane());
        splitPane.setSouthDriverLocation(150);
        splitPane.setDriverSize(5);
        splitPane.setSlideable(false);
        this.add(splitPane);
    }

    /**
     * 右键弹出节点菜单
     */
    public MouseListener getMouseListener(final JTree userTree) {
        // Popups are offered only while isSaved() is true, so no node menu appears while edits are
        // pending. Both press and release are checked because the platform decides on which of the
        // two isPopupTrigger is true.
        return new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && ONUPortBizTopComponent.this.isSaved()) {
                    showPopupMenu(e);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger() && ONUPortBizTopComponent.this.isSaved()) {
                    showPopupMenu(e);
                }
            }

            // Uses the node under the cursor, not the current selection; clicks outside any row,
            // or a menu path for which PopMenuLoader returns null, show nothing.
            private void showPopupMenu(MouseEvent e) {
                TreePath path = userTree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    AbstractTreeNode clkNode = (AbstractTreeNode) path.getLastPathComponent();
                    JPopupMenu pop = PopMenuLoader.getPopupMenuByPath(clkNode.getPopupMenuPath(), clkNode);
                    if (pop != null) {
                        pop.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        };
    }

    @Override
    protected boolean isUseSplitPane() {
        return true;
    }

    @Override
    protected void setArgs(Object... objs) {
        // objs must hold an AbstractBean at index 0 and a CmdPrivOperId at index 1, otherwise the
        // casts throw.
        bean = (AbstractBean) objs[0];
        privOperId = (CmdPrivOperId) objs[1];
        // ONT beans give their NE id through getNeId and boards through getNetId; for any other
        // bean type that is not an NEBean, neBean keeps its earlier value.
        if (bean instanceof OntBean) {
            int neId = ((OntBean) bean).getNeId();
            neBean = NmWindowManager.getDefault().getNmFrame(neId).getNEBean();
        } else if (bean instanceof BoardBean) {
            int neId = ((BoardBean) bean).getNetId();
            neBean = NmWindowManager.getDefault().getNmFrame(neId).getNEBean();
        } else if (bean instanceof NEBean) {
            neBean = (NEBean) bean;
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getToolTip() {
        return "";
    }

    @Override
    public ONUBizDataProvider createDataProvider() {
        // The IMsgPrinter callback routes provider messages into printMsg, so they reach the
        // message box with the same level-to-colour mapping.
        return new ONUBizDataProvider(bean, new ONUBizDataProvider.IMsgPrinter() {

            @Override
            public void print(int level, String msg) {
                ONUPortBizTopComponent.this.printMsg(level, msg);
            }
        },privOperId);
    }

    @Override
    public TreeModel initalTreeModel() {
        // NE type 300 takes precedence over the bean type, so for example a board of type 9678 on
        // such an NE gets DevNeNode5220, not DevNeNode10B.
        if (neBean !=null && neBean.getNeType().intValue() == 300) {
            rootNode = new DevNeNode5220(this);
            return new DefaultTreeModel(rootNode);
        }
    	// 根据ont或devPorts初始化rootNode
        if (bean instanceof OntBean) {
            rootNode = new ONURootNode(this);
        } else if (bean instanceof BoardBean) {
            Integer boardType = ((BoardBean) bean).getBoardType();
            if (boardType.intValue() == 9678) {
                rootNode = new DevNeNode10B(this);
            } else {
                rootNode = new DevNeNode(this);
            }
        } else {
            rootNode = new DevNeNode(this);
        }
        return new DefaultTreeModel(rootNode);
    }
    
    /**
     * 加入“数据来源类型”的状态条显示
     */
    @Override
    protected JPanel createTreePanel() {
        // The label goes into the SOUTH slot of the base tree panel; BorderLayout stretches it to
        // full width, so only the 26 px height of the preferred size matters.
        txtDataSrcType = new JLabel();
        txtDataSrcType.setBorder(MatteBorderFactory.createMatteBorder(1));
        txtDataSrcType.setPreferredSize(new Dimension(20, 26));
        JPanel pan = super.createTreePanel();
        pan.add(txtDataSrcType,java.awt.BorderLayout.SOUTH);
        
        return pan;
    }
    
    /**
     * 设置数据源类型，设置写参数按钮的文字说明
     */
    private void setDataSrcType(boolean isDB) {
        String btnText;
        if (isDB) {
            txtDataSrcType.setText(ResourceManager.getMessage (getClass(), "DataSrcTypeDB"));
            btnText = ResourceManager.getMessage (DefaultBizOperactionBuilder.class, "writeDatabase");
        } else {
            txtDataSrcType.setText (ResourceManager.getMessage (this.getClass(), "DataSrcTypeDev"));
            btnText = ResourceManager.getMessage (DefaultBizOperactionBuilder.class, "writeDevice");
        }
        updateSaveBtnText ((TreeNode)getTree ().getModel ().getRoot (), btnText);
    }
    
    /**
     * 更新树枝节点上的“写入(设备、库)”按钮文字
     */
    private void updateSaveBtnText (TreeNode node, String text) {
        // Depth-first walk; an AbstractTabNode gets the new text and its own children are not
        // visited, while other nodes pass the text to each child.
        if (node instanceof AbstractTabNode)
            TextAndMnemonicUtil.setTextAndMnemonic (((AbstractTabNode)node).getBtnSave (), text);
        else if (node.getChildCount () >= 0) {
            Enumeration e = node.children ();
            while (e.hasMoreElements ()) {
                TreeNode n = (TreeNode)e.nextElement ();
                updateSaveBtnText (n, text);
            }
        }
    }
    
    @Override
    public void buildTreeModel() {
        // The root's children are removed first, so repeated refreshes rebuild the tree instead of
        // adding duplicate groups.
        rootNode.setUserObject(bean.toString());
        rootNode.removeAllChildren();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        // The listener is searched for in the component tree of the NM frame's top workspace; when
        // none is found, identifiers are only used as node names and nothing is pushed to a
        // listener.
        IFlagSettingListener listener = findFlagSettingListener(NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getTopWorkSpace());
        if (bean instanceof OntBean) {
            // The lists start empty, so a group whose protocol type is null or whose port list is
            // empty fails the size checks below and gets no group node.
            List<PortBean> portBeanList = new ArrayList<PortBean>();
            List<PortBean> lanPortBeanList = new ArrayList<PortBean>();
            List<PortBean> voicePortBeanList = new ArrayList<PortBean>();
            List<PortBean> e1PortBeanList = new ArrayList<PortBean>();
            if (dataProvider.getLanProtocalType() != null && !dataProvider.getLstLanPorts().isEmpty()) {
                lanPortBeanList = dataProvider.getLstLanPorts();
                portBeanList.addAll(lanPortBeanList);
            }
            if (dataProvider.getVoiceProtocalType() != null && !dataProvider.getLstVoicePorts().isEmpty()) {
                voicePortBeanList = dataProvider.getLstVoicePorts();
                portBeanList.addAll(voicePortBeanList);
            }
            if (dataProvider.getE1ProtocalType() != null && !dataProvider.getLstE1Ports().isEmpty()) {
                e1PortBeanList = dataProvider.getLstE1Ports();
                portBeanList.addAll(e1PortBeanList);
            }
			// 一次性查所有端口的标识字段
			Map<Integer, FlagBean> flagBeanMap = getOntPortIdentifiers(bean, portBeanList);
            // sequence is the 1-based position inside a group, not the port number: LAN ports
            // numbered 5 and 6 become leaves 1 and 2. It is the leaf id that isLanPortUsed and
            // later the delete button receive.
            int sequence = 1;
            // Counts ports without an identifier across all three groups, so that one null
            // notification can be sent after every group is built.
            int nullFlagCounter = 0;
            if (0 < lanPortBeanList.size()) {
                LANGrpNodeEx lanGrpNode = new LANGrpNodeEx();
                for (PortBean portBean : lanPortBeanList) {
					FlagBean flag = flagBeanMap.get(portBean.getPortNo());
					// The leaf label is the port's non-empty identifier, or else its port name.
					LANLeafNode leafNode = new LANLeafNode(sequence, getPortName(flag, portBean));
					if (null == flag) {
						nullFlagCounter++;
					} else if (listener != null) {
						listener.flagSetting(flag);
					}
                    // Enabled state is asked of the provider by position in the group.
                    leafNode.setIsEnabled(dataProvider.isLanPortUsed(sequence));
                    lanGrpNode.add(leafNode);
                    sequence++;
                }
                rootNode.add(lanGrpNode);
            }
            if (0 < voicePortBeanList.size()) {
                // Reset so that voice leaves number from 1 again, separately from the LAN group.
                sequence = 1;
                VoiceGrpNodeEx voiceGrpNode = new VoiceGrpNodeEx();
                for (PortBean portBean : voicePortBeanList) {
                	FlagBean flag = flagBeanMap.get(portBean.getPortNo());
					VoiceLeafNode leafNode = new VoiceLeafNode(sequence, getPortName(flag, portBean));
					if (null == flag) {
						nullFlagCounter++;
					} else if (listener != null) {
						listener.flagSetting(flag);
					}
                    leafNode.setIsEnabled(dataProvider.isVoicePortUsed(sequence));
                    voiceGrpNode.add(leafNode);
                    sequence++;
                }
                rootNode.add(voiceGrpNode);
            }
            if (0 < e1PortBeanList.size()) {
                // Reset so that E1 leaves also number from 1.
                sequence = 1;
                E1GrpNodeEx e1GrpNode = new E1GrpNodeEx();
                for (PortBean portBean : e1PortBeanList) {
                	FlagBean flag = flagBeanMap.get(portBean.getPortNo());
					E1LeafNode leafNode = new E1LeafNode(sequence, getPortName(flag, portBean));
					if (null == flag) {
						nullFlagCounter++;
					} else if (listener != null) {
						listener.flagSetting(flag);
					}
                    leafNode.setIsEnabled(dataProvider.isE1PortUsed(sequence));
                    e1GrpNode.add(leafNode);
                    sequence++;
                }
                rootNode.add(e1GrpNode);
            }
			// After every found identifier has been passed on, a single null is sent if at least
			// one port had none.
			if (0 != nullFlagCounter && listener != null) {
				listener.flagSetting(null);
			}
            if (dataProvider.getCatvProtocalType() != null
                    && dataProvider.getCatvPort() != null) {
                // 仅当CATV类型不为空且CATV端口不为空才显示CATVNode
                CATVNode catvNode = new CATVNode();
                // ONT type 1144 shows the CATV node only when the platform loader filter enables
                // it; other types show it whenever type and port are both present.
                if (((OntBean) bean).getType() == 1144) {
                    if (PlatFormLoaderFilter.isThailandTrueTestEnabled()) {
                        rootNode.add(catvNode);
                    }
                } else {
                    rootNode.add(catvNode);
                }
            }
        } else if (bean instanceof BoardBean) {
            // For a board the root shows the NE's text instead of the bean's, and only that one
            // board is added.
            rootNode.setUserObject(dataProvider.getNeBean().toString());
            addBoard2Tree((BoardBean) bean);
        } else if (bean instanceof NEBean) {
            int neType = ((NEBean) bean).getNeType();
            // For an NE every board from the object service is considered, keeping only those that
            // OnuportValidator accepts for this NE type.
            List<BoardBean> lstBoards = dataProvider.getObjectService().getBoards();
            for (BoardBean board : lstBoards) {
                if (!OnuportValidator.isMDUBoardSupportVLAN(neType, board.getBoardType())) {
                    continue;
                }
                addBoard2Tree(board);
            }
        }
        // After each rebuild the label and save buttons follow the provider's current isDB flag.
        setDataSrcType(dataProvider.isIsDB());
    }

    /**
     * 单板添加到端口配置列表
     */
    private void addBoard2Tree(BoardBean board) {
        // The board node class is DevPortNode by default, DevPortNode5220 on NE type 300 (checked
        // first) and DevPortNode10B for board type 9678; it is always given port index 0 and is
        // added even when the front view has no ports.
        AbstractTreeNode boardNode = new DevPortNode(board.getSlotNo(), 0, board.toString());
        if (neBean != null && neBean.getNeType().intValue() == 300) {
            boardNode = new DevPortNode5220(board.getSlotNo(), 0, board.toString());
        } else if (board.getBoardType().intValue() == 9678) {
            boardNode = new DevPortNode10B(board.getSlotNo(), 0, board.toString());
        }
        rootNode.add(boardNode);
        if (board.getFrontView() != null && board.getFrontView().getPortBeans() != null) {
            // Child ports are chosen by board type before the NE type 300 case, so a 9678 board on
            // NE type 300 gets a DevPortNode5220 parent with DevPortNode10B children.
            if (board.getBoardType().intValue() == 9612) {
                //9612需要把PON口删除
                for (PortBean portBean : board.getFrontView().getPortBeans()) {
                    // Port names are compared ignoring case, and the index passed to each child is
                    // the port number minus 1, so port 3 becomes index 2.
                    if (!portBean.getPortName().equalsIgnoreCase("PON"))
                        boardNode.add(new DevPortNode(board.getSlotNo(),
                                portBean.getPortNo() - 1, portBean.getPortName()));
                }
            } else if (board.getBoardType().intValue() == 9678) {
                for (PortBean portBean : board.getFrontView().getPortBeans()) {
                    // Only ports of type id 934 are kept, and their port numbers are passed
                    // unchanged.
                    if (portBean.getPortTypeId().intValue() == 934) {
                        boardNode.add(new DevPortNode10B(board.getSlotNo(),
                                portBean.getPortNo(), portBean.getPortName()));
                    }
                }
            } else if (board.getBoardType().intValue() == 2032) {
                for (PortBean portBean : board.getFrontView().getPortBeans()) {
                    // Only type 934 ports are kept, shifted down by 2: port 3 becomes index 1.
                    if (portBean.getPortTypeId().intValue() == 934) {
                        boardNode.add(new DevPortNode(board.getSlotNo(),
                                portBean.getPortNo() - 2, portBean.getPortName()));
                    }
                }
            } else if (neBean !=null && neBean.getNeType().intValue() == 300) {
                // On NE type 300 every front-view port is added unshifted as a DevPortNode5220.
                for (PortBean portBean : board.getFrontView().getPortBeans()) {
                    boardNode.add(new DevPortNode5220(board.getSlotNo(),
                            portBean.getPortNo(), portBean.getPortName()));
                }
			} else {
				// Any other board adds every front-view port unshifted as a DevPortNode.
				for (PortBean portBean : board.getFrontView().getPortBeans()) {
					boardNode.add(new DevPortNode(board.getSlotNo(), portBean.getPortNo(),
							portBean.getPortName()));
				}
            }
        }
    }

	@Override
	public String getCmdBarMenuPath() {
		return null;
	}

	@Override
	protected boolean initTabsBeforeLoadData()
	{
		return false;
	}
	
    @Override
    public Map<Class, Class> getTabNode2TabPaneMap() {
        Map<Class, Class> map = new HashMap<Class, Class>();
        Class lanClass = null;
        ONUBizDataProvider provider = (ONUBizDataProvider) getDataProvider();

        // The LAN pane depends on the provider's LAN protocol type; a null or unlisted type leaves
        // LANLeafNode without a pane.
        LANProtocalType lanProtocalType = provider.getLanProtocalType();
        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
            lanClass = LANPortSrv5516GPONOldTabpane.class;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
            lanClass = LANPortSrv5516GPONNewTabpane.class;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
            lanClass = LANPortSrvUnCTCTabpane.class;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_CTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ
                || lanProtocalType == LANProtocalType.TYPE_5516_07C
                || lanProtocalType == LANProtocalType.TYPE_5116_07C) {
            lanClass = LANPortSrvCTCTabpane.class;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
            lanClass = LanPortSrvV4Tabpane.class;
        }
        if (lanClass != null) {
            map.put(LANLeafNode.class, lanClass);
        }

        // Voice and E1 leaves get their panes whenever their protocol type is set.
        if (provider.getVoiceProtocalType() != null) {
            map.put(VoiceLeafNode.class, VoicePortTabpane.class);
        }
        if (provider.getE1ProtocalType() != null) {
            map.put(E1LeafNode.class, E1PortTabpane.class);
        }
        // The CATV branch expects the bean to be an OntBean, since it reads the ONT type and NE id
        // from it.
        if (provider.getCatvProtocalType() != null) {
            // CATV类型不为空
            OntBean ontBean = null;
            if (bean instanceof OntBean) {
                ontBean = (OntBean) bean;
            }
            int type = ontBean.getType();
            int hasCapability = 0;
            // The capability bean comes from the NE's object service; when it or its capability is
            // missing, hasCapability stays 0.
            DeviceCapabilityBean cap = NmWindowManager.getDefault()
                    .getNmFrame(ontBean.getNeId()).getObjectService().getData(
                            DeviceCapabilityBean.class);
            if (cap != null && cap.getCapability() != null) {
                hasCapability = cap.getCapability().getCatvServiceVersion();
            }
            // CATV service version 1 selects the V4 pane for every ONT type; otherwise types other
            // than 1144, 1500 and 1501 use CATVTabpane, and those three get a pane only when the
            // platform loader filter is enabled.
            if (hasCapability == 1) {
                map.put(CATVNode.class, CATVV4Tabpane.class);
            } else if (type != 1144
                    && type != 1500
                    && type != 1501) {
                map.put(CATVNode.class, CATVTabpane.class);
            } else if (PlatFormLoaderFilter.isThailandTrueTestEnabled()) {
                if (hasCapability == 1) {
                    map.put(CATVNode.class, CATVV4Tabpane.class);
                } else {
                    map.put(CATVNode.class, CATVTabpane.class);
                }
            }
        }
        return map;
    }
    
    @Override
    protected Component createCmdBar() {
        JToolBar component = ToolBarFactory.createToolBar();
        // Button captions come from DefaultBizOperactionBuilder's bundle with mnemonics removed;
        // only the write-selected caption uses this class's bundle.
        ResourceBundle resource = ResourceManager.getBundle (DefaultBizOperactionBuilder.class);

        JButton btReadDev = JButtonFactory
                .createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
                        MiscUtils.removeMnemonic(resource.getString("readDevice")));
        btWriteDev = JButtonFactory.createToolButton(IconFactory
                        .getImageIcon("com/welmerex/biz/core/icons/writeDeviceNew.png"),
                MiscUtils.removeMnemonic(resource.getString("writeDevice")));
        
        JButton btReadDB = JButtonFactory.createToolButton (IconFactory.getImageIcon
                ("com/welmerex/biz/core/icons/readDatabaseNew.png"), MiscUtils.removeMnemonic(resource.getString ("readDataBase")));

        btWriteDB = JButtonFactory.createToolButton (IconFactory.getImageIcon
                ("com/welmerex/biz/core/icons/writeDatabaseNew.png"), MiscUtils.removeMnemonic(resource
                        .getString ("writeDatabase")));
        btDeleteDevice = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/deleteDeviceNew.png")
                        , MiscUtils.removeMnemonic(resource.getString("deleteDevice")));
        

        btWriteDevSelected = JButtonFactory.createToolButton(
                IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDevice2.png"),
                MiscUtils.removeMnemonic(ResourceManager.getBundle(this.getClass()).getString("writeDevSelected")));
        
        // Reading from the device is a refresh with isDB set to false.
        btReadDev.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // 刷新
            	refreshBizData(false);
            }
        });//-------------------------------refresh
        // Uses only the lead selection path, which must end in an ISaveData node; the provider is
        // switched to device mode before save(true) so the save targets the device, then label and
        // button texts follow.
        btWriteDev.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // 写入设备
                TreePath selPath = getTree().getSelectionPath();
                if (selPath == null || !(selPath.getLastPathComponent() instanceof ISaveData)) {
                    printMsg(1, ResourceManager.getMessage(ONUPortBizTopComponent.class, "unSavable"));
                } else {
                    ((ONUBizDataProvider)getDataProvider ()).setIsDB (false);
                    ((ISaveData) selPath.getLastPathComponent()).save(true);
                    setDataSrcType(false);
                    getTree ().updateUI ();
                }
            }
        });//-----------------------------------------write dev
        // Reading from the database is a refresh with isDB set to true.
        btReadDB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	// 刷新DB
            	refreshBizData(true);
            }
        });//----------------------------------readDB
        // Same flow as writing to the device, with the provider switched to database mode before
        // the save.
        btWriteDB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // 写入数据库
                TreePath selPath = getTree().getSelectionPath();
                if (selPath == null || !(selPath.getLastPathComponent() instanceof ISaveData)) {
                    printMsg(1, ResourceManager.getMessage(ONUPortBizTopComponent.class, "unSavable"));
                } else {
                    ((ONUBizDataProvider)getDataProvider ()).setIsDB (true);
                    ((ISaveData) selPath.getLastPathComponent()).save(true);
                    setDataSrcType(true);
                    getTree ().updateUI ();
                }
            }
        });//---------------------------------write db
        // Proceeds only when the confirm dialog returns 0. The selected leaf is saved with the
        // provider's default data for its id, which is the 1-based group position set in
        // buildTreeModel; CATV needs no id.
        btDeleteDevice.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	if (JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(ONUPortBizTopComponent.class, "DeleteConfirm"))
            		!= 0) {
            		return;
            	}
            	ONUBizDataProvider provider = (ONUBizDataProvider) getDataProvider();
            	provider.setIsDB(false);
            	TreePath selPath = getTree().getSelectionPath();
            	Object objNode=selPath.getLastPathComponent();
            	// Saving is turned off before the defaults are written and turned back on only
            	// when the write fails.
            	setSavable(false);
            	ErrorCode errorCode = new ErrorCode();
            	if (objNode instanceof LANLeafNode){
            		int portNo = ((LANLeafNode)objNode).getId();
            		errorCode = ((LANLeafNode)objNode).saveBean(provider.getDefaultLanPortData(portNo));
            	}
            	else if (objNode instanceof VoiceLeafNode){
            		int portNo = ((VoiceLeafNode)objNode).getId();
            		errorCode = ((VoiceLeafNode)objNode).saveBean(provider.getDefaultVoicePortData(portNo));
            	}
            	else if (objNode instanceof E1LeafNode){
            		int portNo = ((E1LeafNode)objNode).getId();
            		errorCode = ((E1LeafNode)objNode).saveBean(provider.getDefaultE1PortData(portNo));
            	}
            	else if (objNode instanceof  CATVNode){
            		errorCode = ((CATVNode)objNode).saveBean(provider.getDefaultCatvPortData());
            		
            	}
            	if(!ErrorCodeUtil.isSuccess(errorCode))
            	{
            		setSavable(true);
            	}
            	getTree().updateUI();
            	setDataSrcType(false);
            }
        });
        
        // A null selection returns silently, while a node that is not ISaveData prints the
        // unSavable message. DevPortNode and DevPortNode5220 write only their selected objects;
        // any other savable node does a full save to the device.
        btWriteDevSelected.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                TreePath selectionPath = getTree().getSelectionPath();
                if (selectionPath == null)
                {
                    return;
                }
                Object selectedComponent = selectionPath.getLastPathComponent();
                if (!(selectedComponent instanceof ISaveData))
                {
                    printMsg(1,
                            ResourceManager.getMessage(ONUPortBizTopComponent.class, "unSavable"));
                }
                else
                {
                    ((ONUBizDataProvider)getDataProvider()).setIsDB(false);
                    if (selectedComponent instanceof DevPortNode)
                    {
                        ((DevPortNode)selectedComponent).saveSelectedObjects();
                    }
                    else if (selectedComponent instanceof DevPortNode5220)
                    {
                        ((DevPortNode5220)selectedComponent).saveSelectedObjects();
                    }
                    else
                    {
                        ((ISaveData)selectedComponent).save(true);
                    }

                    setDataSrcType(false);
                    getTree().updateUI();
                }
            }
        });
        
        // The batch button hands the table registered through setTableToBatchModify to a new
        // BatchModifyAction on each click.
        if(!(bean instanceof OntBean)){
            btBatchModfy=JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png"),resource.getString("batchModify") );
            btBatchModfy.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if(tableToBatchModify==null){
                        return;
                    }
                    BatchModifyAction action=new BatchModifyAction();
                    action.table=tableToBatchModify;
                    action.actionPerformed(e);
                }
            });
            component.add(btBatchModfy, 0);
            component.add(btWriteDevSelected, 0);
        }else{
            component.add(btDeleteDevice, 0);
        }
        component.add (btWriteDev, 0);
        component.add (btReadDev, 0);
        component.add (btWriteDB, 0);
        component.add (btReadDB, 0);
        getTree().addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateButtonsEnable();
			}
		});
        return component;
    }

	/**
	 * isEnable becomes false while the RMS state is enabled, either for an ONT on an AN5516-series
	 * NE other than type 500, or on NE type 115; it then blocks device writes and delete.
	 */
	private void updateButtonsEnable() {
		TreePath path = getTree().getSelectionPath();
		AbstractDataProvider dataProvider = getDataProvider();
		boolean isEnable=true;
        if(dataProvider!=null && dataProvider instanceof ONUBizDataProvider){
        	ONUBizDataProvider bizDataProvider=(ONUBizDataProvider)dataProvider;
			if (NeObjectUtil.isAN5516Series(bizDataProvider.neType)
					&& 500 != bizDataProvider.neType && null != bizDataProvider.getOntBean()) {
				// AN5516系列（非500类型）的ONT，RMS状态使能时禁止写设备和删除
				isEnable = !bizDataProvider.isRmsStateEnable();
			} else if (115 == bizDataProvider.neType) {
				isEnable = !bizDataProvider.isRmsStateEnable();
			}
        }
        
        // With no selection only delete and write-selected are disabled; the other buttons keep
        // their state.
        if(path==null)
        {
        	btDeleteDevice.setEnabled(false);
        	this.btWriteDevSelected.setEnabled(false);
        	return;
        }
        TreePath[] treePaths = getTree().getSelectionPaths();
        // With several nodes selected, delete and both write buttons are disabled and
        // write-selected is left as it was.
        if(treePaths.length>1)
        {
        	btDeleteDevice.setEnabled(false);
        	btWriteDB.setEnabled(false);
        	btWriteDev.setEnabled(false);
	        return;
        }
        // With a single selection, writing to the database is always allowed, while device writes
        // follow isEnable; for example with RMS enabled on an AN5516 ONT, write DB is on and write
        // device is off. The two read buttons are not touched here.
        btWriteDB.setEnabled(true);
        btWriteDev.setEnabled(isEnable);
        Object objNode=path.getLastPathComponent();
        // Delete applies only to a tab node and write-selected only to DevPortNode or
        // DevPortNode5220.
        btDeleteDevice.setEnabled(objNode instanceof AbstractTabNode &&isEnable);
        this.btWriteDevSelected.setEnabled((objNode instanceof DevPortNode || objNode instanceof DevPortNode5220)
                && isEnable);
	}
    /**
     * After the base handling, the batch button is enabled only when a table has been registered,
     * the node following the root in preorder (its first child) is expanded through TreeUtil, and
     * the buttons are re-evaluated for the current selection.
     */
    @Override
    public void onLoadDataEnd(ErrorCode errCode) {
        super.onLoadDataEnd(errCode);
        if(btBatchModfy!=null){
            btBatchModfy.setEnabled(tableToBatchModify!=null);
        }
        TreeUtil.expandNode (tree, ((DefaultMutableTreeNode)treeModel.getRoot ()).getNextNode (), false);
        updateButtonsEnable();
    }
    /**
     * After the base update, turns on the save button of the selected tab node, if the selection
     * is one.
     */
    @Override
    public void setSavable(boolean isSavable)
    {
    	super.setSavable(isSavable);
        TreePath selPath = this.getTree().getSelectionPath();
        Object obj = selPath == null ? null : selPath.getLastPathComponent();
        if (obj != null && obj instanceof  AbstractTabNode)
        {
        	((AbstractTabNode)obj).getBtnSave().setEnabled(true);
        }
    }
    @Override
    public void printMsg(int level, final String msg) {
        // Level 1 shows in blue, level 2 in red and any other level in black.
        final Color color;
        if (level == 1)
            color = Color.blue;
        else if (level == 2)
            color = Color.red;
        else
            color = Color.BLACK;
        // The load task calls this from a background thread, so off the event dispatch thread the
        // message is queued with invokeLater; msg and color are final so the Runnable can capture
        // them.
        if(SwingUtilities.isEventDispatchThread()){
            messageBox.showMessage(msg,color);
        }else{
            SwingUtilities.invokeLater(new Runnable(){    
                public void run(){
                    messageBox.showMessage(msg,color);
                }
            });
        }
    }
    
    @Override
    protected TaskBean createLoadDataTaskBean() {
        // Prints the level 0 start message, then loads all data in the background; the done task
        // passes the resulting error code to onLoadDataEnd. No validator is used, and the task
        // title is the Read message followed by the window name.
        IBackgroundTask bgTask = new IBackgroundTask() {
            public ErrorCode run() {
                printMsg(0, ResourceManager.getMessage(ONUPortBizTopComponent.class, "SendSucess"));
                return getDataProvider().loadAllData();
             }
        };

        IDoneTask doneTask = new IDoneTask() {
            public void run(ErrorCode errorCode) {
                onLoadDataEnd(errorCode);
            }
        };

        IValidator validator = null;
        return new TaskBean (ResourceManager.getMessage(ONUPortBizTopComponent.class, "Read") + getName(), bean.toString(),
                bgTask, doneTask,
                validator);
    }
    
    @Override
    protected int getDividerLocation() {
        return 220;
    }
    
    @Override
    protected boolean isKeepSelectionAfterRefresh() {
    	return true;
	}
    
    /**
     * 设置将要进行批量修改的表
     */
    public void setTableToBatchModify(JTable table){
        this.tableToBatchModify=table;
        if(btBatchModfy!=null){
            btBatchModfy.setEnabled(this.tableToBatchModify!=null);
        }
    }

    /**
     * An outside refresh always reads from the device.
     */
    @Override
    public void refreshData() {
    	refreshBizData(false);
    }
    
    /**
     * isDB is set before super.refreshData so the load reads from the chosen source; the label and
     * button texts are updated afterwards.
     */
    private void refreshBizData(boolean isReadDb){
    	 ((ONUBizDataProvider)getDataProvider ()).setIsDB (isReadDb);
         super.refreshData();
         setDataSrcType(isReadDb);
    }

	/*
	 * 取端口标识
	 */
	private FlagBean getOntPortIdentifier(AbstractBean abstractBean, PortBean portBean) {
		int neId = -1;
		int objId = -1;
		boolean isOnt = true;
		if (abstractBean instanceof OntBean) {
			neId = ((OntBean) abstractBean).getNeId();
			objId = ((OntBean) abstractBean).getId();
		} else if (abstractBean instanceof BoardBean) {
			neId = ((BoardBean) abstractBean).getNetId();
			objId = ((BoardBean) abstractBean).getObjId();
			isOnt = false;
		}
		int portNo = portBean.getPortNo();
		List<FlagBean> flagBeans = Lists.newArrayList();
		ErrorCode errorCode = flagHelper.getObjectIdentifier(ClientInfoFactory.create(0), objId, portNo, flagBeans);
		if (ErrorCodeUtil.isSuccess(errorCode) && flagBeans.size() > 0) {
			return flagBeans.get(0);
		}
		return null;
	}

	/**
	 * Builds a port-number-to-FlagBean map from one batch call; null entries are skipped, a later
	 * bean with the same port number replaces an earlier one, and a failed call gives an empty
	 * map, so every port falls back to its port name.
	 */
	private Map<Integer, FlagBean> getOntPortIdentifiers(AbstractBean abstractBean, List<PortBean> portBeans) {
		Map<Integer, FlagBean> map = new HashMap<Integer, FlagBean>();
		int objId = -1;
		boolean isOnt = true;
		if (abstractBean instanceof OntBean) {
			// objId stays -1 when the bean is neither an ONT nor a board.
			objId = ((OntBean) abstractBean).getId();
		} else if (abstractBean instanceof BoardBean) {
			objId = ((BoardBean) abstractBean).getObjId();
			isOnt = false;
		}
		List<FlagBean> flagBeans = Lists.newArrayList();
		ErrorCode errorCode = flagHelper.getObjectIdentifiers(ClientInfoFactory.create(0), objId, portBeans,
				flagBeans);
		if (ErrorCodeUtil.isSuccess(errorCode) && flagBeans.size() > 0) {
			for (FlagBean flagBean : flagBeans) {
				if (null != flagBean) {
					map.put(flagBean.getPortNo(), flagBean);
				}
			}
		}
		return map;
	}	
	/*
	 * 如果有标识，返回标识
	 */
	private String getPortName(FlagBean flagBean, PortBean portBean) {
		// A non-empty identifier wins: identifier "Room 12" on port "LAN1" labels the node "Room
		// 12", while an empty identifier keeps "LAN1".
		if (flagBean != null && !flagBean.getIdentifier().isEmpty()) {
			return flagBean.getIdentifier();
		}
		return portBean.getPortName();
	}
	/*
	 * 寻找Component进行递归
	 */
	private IFlagSettingListener findFlagSettingListener(Container parent) {
		if (parent == null) {
			return null;
		}
		Component[] components = parent.getComponents();
		if (components == null) {
			return null;
		}

		for (Component component : components) {
			if (component instanceof IFlagSettingListener) {
				return (IFlagSettingListener) component;
			} else if (component instanceof Container) {
				Container container = (Container) component;
				IFlagSettingListener listener = findFlagSettingListener(container);
				if (listener != null) {
					return listener;
				}
			}
		}

		return null;
	}
    
}
