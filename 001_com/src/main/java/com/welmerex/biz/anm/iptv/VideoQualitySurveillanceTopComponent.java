/*
 * Shows a fixed tree of three IPTV task kinds beside a tabbed area, and opens one task view per
 * kind as a tab for the NE passed to the constructor. Tree and tab selection are kept in step by
 * matching a node's text against a tab's title. Selecting a node focuses the tab with that title
 * or opens a new one, and switching tabs selects the node with that text. Removing a tab stops its
 * component's processor and fires closing on every nested TopComponent. Closing this component
 * detaches its listener and tears down all remaining tabs and the split pane.
 */
package com.welmerex.biz.anm.iptv;

import com.welmerex.biz.anm.iptv.bean.IptvTypeNode;
import com.welmerex.biz.anm.iptv.bean.TaskNodeType;
import com.welmerex.biz.anm.iptv.component.GeneralTabbledTopComponent;
import com.welmerex.biz.anm.iptv.component.IptvOperationTreeCellRender;
import com.welmerex.biz.anm.iptv.restoration.ServicePathRestoration;
import com.welmerex.biz.anm.iptv.rtp.RTPTaskTopComponent;
import com.welmerex.biz.anm.iptv.vmos.VmosTaskTopComponent;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.TabComponent;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListDataEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.ComplexListDataEvent;
import org.netbeans.swing.tabcontrol.event.ComplexListDataListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class VideoQualitySurveillanceTopComponent extends TopComponent implements IHelperAction{
    private final ResourceBundle bundle =
            ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);

    private JTree operTree;
    private Splitpane splitpane;
    private DefaultMutableTreeNode rootNode;
    private TabbedContainer tabbedContainer;
    /**
     * Last IptvTypeNode chosen in the tree; setNode can also replace it.
     */
    private IptvTypeNode node;
    /**
     * Serves as the window name key, the help id, the bundle key of the root label and the value
     * returned by getId.
     */
    private static final String TC_NAME = "VideoQualitySurveillance";
    
    /**
     * Kept so componentClosed can detach it from the tab model, then null it so it is detached
     * only once.
     */
    private ComplexListDataListener complexListDataListener = null;
    /**
     * Passed to every task view created for a tab.
     */
    private NEBean neBean;

    public VideoQualitySurveillanceTopComponent(NEBean neBean) {
        this.neBean = neBean;
        initComponent();
        setName(NbBundle.getMessage(VideoQualitySurveillanceTopComponent.class, TC_NAME));
        setToolTipText(
                NbBundle.getMessage(VideoQualitySurveillanceTopComponent.class, TC_NAME));
    }
    
    private void initComponent() {
        setLayout(new BorderLayout());

        splitpane = new Splitpane();
        splitpane.setWestComponent(createTreePanel());
        splitpane.setWestDriverLocation(250);

        //创建tabbedContainer，用于显示tab页
        tabbedContainer = new TabbedContainer(TabComponent.TTabDataModel.careteInstance(),
                1, new TabComponent.WinsysInfo());
        splitpane.setCenterComponent(tabbedContainer);
        
        //  设置监听去除tab页时的执行动作
        complexListDataListener = new ComplexListDataListener() {
            @Override
            public void indicesAdded(ComplexListDataEvent clde) {
            }

            @Override
            public void indicesRemoved(ComplexListDataEvent clde) {
               
            }

            @Override
            public void indicesChanged(ComplexListDataEvent clde) {
                //DO nothing
            }

            @Override
            public void intervalAdded(ListDataEvent e) {
            	//DO nothing
            }
            @Override
            public void intervalRemoved(ListDataEvent e) {
            	
            	// Only the complex event carries the removed tabs. A plain ListDataEvent skips
            	// cleanup and goes straight to the empty check.
            	if(e instanceof ComplexListDataEvent) {
            		ComplexListDataEvent complexListDataEvent = (ComplexListDataEvent)e;
            		 removeTabData(complexListDataEvent.getAffectedItems());
            	}
                
                if (tabbedContainer.getTabCount() == 0) {
                    //没有打开的tab页时清除树的选中状态
                    operTree.clearSelection();
                }
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                
            }
        };
        tabbedContainer.getModel().addComplexListDataListener(complexListDataListener);
        
        
        //tab页切换时同步选中对应的树节点
        tabbedContainer.getSelectionModel().addChangeListener(cl -> {
            // A negative index means no tab is selected, so the tree is left as is.
            int index = tabbedContainer.getSelectionModel().getSelectedIndex();
            if (index < 0) {
                return;
            }
            
            TabData tab = tabbedContainer.getModel().getTab(index);
            String title = tab.getText();
            // Only direct children of the root are searched, and a node matches when its user
            // object's text equals the tab title. This works only because tab titles and node
            // labels come from the same bundle keys. Setting the selection fires the tree
            // listener, which finds the tab already open and selects it rather than opening
            // another.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) operTree.getModel().getRoot();
            Enumeration children = root.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode nextElement = (DefaultMutableTreeNode) children.nextElement();
                if (nextElement.getUserObject().toString().equals(title)) {
                    operTree.getSelectionModel().setSelectionPath(TreeUtil.getPathFromNode(operTree, nextElement));
                    
                }
            }
        });
        
        
        add(splitpane, BorderLayout.CENTER);
    }
    
    // 删除Tab页
    private void removeTabData(TabData[] tableDatas) {
        // A null array is ignored.
        if(tableDatas == null)
            return;
        for (TabData tabData : tableDatas) {
            // For each tab: stop its processor, fire closing down its component tree, then remove
            // the component from the container.
            stopProssor(tabData.getComponent());
            invokeComponentClosed(tabData.getComponent());
            tabbedContainer.remove(tabData.getComponent());
        }
    }
    
    // 执行关闭配置界面时的逻辑
    private void invokeComponentClosed(Component component) {
        if(component==null)
            return;
        // Depth-first: children are handled before the component itself, so nested TopComponents
        // are closed before the ones containing them.
        if(component instanceof Container) {
            Container container=(Container)component;
            Component [] components = container.getComponents();
            if(components != null)
                for(Component c:components) {
                    invokeComponentClosed(c);
                }
        }
        if(component instanceof TopComponent) {
            TabbConUtil.invokeComponentClosed((TopComponent)component);
            // Clears the tree selection once the last tab is gone, as the removal listener also
            // does.
            if (tabbedContainer.getTabCount() == 0) {
                //没有打开的tab页时清除树的选中状态
                operTree.clearSelection();
            }
        }
    }
    
    public static String getId() {
        return TC_NAME;
    }
    
    
    private Component createTreePanel() {
        
        // Three fixed children whose labels use the same bundle keys as the tab titles from
        // getTitleByNode.
        rootNode = new DefaultMutableTreeNode(bundle.getString(TC_NAME));
        rootNode.add(new IptvTypeNode(TaskNodeType.VMOS, bundle.getString("vmosTitleTopComponent")));
        rootNode.add(new IptvTypeNode(TaskNodeType.RTP, bundle.getString("rtpTopComponent")));
        rootNode.add(new IptvTypeNode(TaskNodeType.RESTORATION, bundle.getString("restorationTopComponent")));

        operTree = new JTree(rootNode);
        operTree.setEditable(false);
        operTree.setRowHeight(20);
        operTree.setCellRenderer(new IptvOperationTreeCellRender());
        operTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Single selection, so the listener deals with one node at a time.
        operTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        operTree.getSelectionModel().addTreeSelectionListener(e -> {
            // Deselection gives a null lead path and is ignored. The root is a plain
            // DefaultMutableTreeNode and is ignored too, since only IptvTypeNode instances open
            // tabs.
            if (e.getNewLeadSelectionPath() == null) 
                return;
            Object selectNodeObject = e.getNewLeadSelectionPath().getLastPathComponent();
            if (selectNodeObject instanceof IptvTypeNode) {
                node = (IptvTypeNode) selectNodeObject;
                actionForSelect(node);
            }
        });

        JPanel treePanel = JPanelFactory.createPanel(new BorderLayout());
        treePanel.add(new JScrollPane(operTree));
        return treePanel;
    }
    public void setNode(IptvTypeNode node) {
        this.node = node;
    }
    /**
     * @return rootNode
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }
    
    @Override
    public String getHelp() {
        return TC_NAME;
    }
    

    private void actionForSelect(IptvTypeNode node) {
        String title = getTitleByNode(node);
        // A non-negative index means a tab with this title is already open and is just selected;
        // otherwise a new view is built and opened as a tab.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index >= 0)
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        else 
            TabbConUtil.openTab(tabbedContainer, title, createTopComponent(node));
    }
    
    /**
     * Any type other than VMOS and RTP maps to the restoration title, matching the default branch
     * of createTopComponent.
     */
    private String getTitleByNode(IptvTypeNode node) {
        switch (node.getNodeType()) {
            case VMOS:
                return bundle.getString("vmosTitleTopComponent");
            case RTP:
                return bundle.getString("rtpTopComponent");
            default:
                return bundle.getString("restorationTopComponent");
        }
    }
    
    private TopComponent createTopComponent(IptvTypeNode node) {
        switch (node.getNodeType()) {
            case VMOS:
                return new VmosTaskTopComponent(neBean);
            case RTP:
                return new RTPTaskTopComponent(neBean);
            default:
                // The restoration view is given the NE both as its object and as its NE before its
                // TopComponent is taken.
                ServicePathRestoration path = new ServicePathRestoration();
                path.setObject(neBean);
                path.setNe(neBean);
                return path.getTopComponent();
        }
    }
    
    @Override
    protected void componentClosed() {
        super.componentClosed();
        // The listener is detached first so the teardown below no longer reaches it. Nulling it
        // stops a second close from detaching it again.
        if (complexListDataListener != null) {
            tabbedContainer.getModel().removeComplexListDataListener(complexListDataListener);
            complexListDataListener = null;
        }
        // Copies the tab list into an array of its own size and tears down each tab the same way a
        // removal event does.
        removeTabData(tabbedContainer.getModel().getTabs()
                .toArray(new TabData[tabbedContainer.getModel().getTabs().size()]));
        if (!ArrayUtils.isEmpty(splitpane.getSelectionChangeListners())) {
            splitpane.removeAllSelectionChangeListners();
        }
        // The split pane is emptied and the reference dropped, so nothing may use it after
        // closing.
        splitpane.removeAll();
        splitpane = null;
    }

    private void stopProssor(Component component) {
        // Only GeneralTabbledTopComponent views have a processor to stop; other components are
        // left untouched.
        if(component instanceof GeneralTabbledTopComponent) {
            GeneralTabbledTopComponent gttc =(GeneralTabbledTopComponent)component;
            gttc.stopProcessor();
        }
    }
}
