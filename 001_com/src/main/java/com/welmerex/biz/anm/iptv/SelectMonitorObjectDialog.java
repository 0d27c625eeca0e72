/*
 * Lets the user pick exactly one network object of a given node type beneath one NE from a
 * checkbox tree, and records it as a MonitorPoint. A constructor stores the target type and
 * detection point, then initTree builds the filtered tree through createTreeManager, which expands
 * it with expandSelfNode, and then sets checkboxes before init runs. The filter reads the
 * moniPoint and monitorPoint fields, so they must be set before initTree. On confirmation,
 * onValidate accepts only a single checked node of the target type. It then replaces monitorPoint
 * with a fresh instance filled by walking up that node's ancestors.
 */
package com.welmerex.biz.anm.iptv;

import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

public class SelectMonitorObjectDialog extends StandardDialog {
    /**
     * Built by createTreeManager. initTree, createContentPanel and getSelectedObject all read it,
     * so it must exist before the dialog content is created.
     */
    protected ChoosedAllTree treeManager;
    private DetectionPoint moniPoint;
    /**
     * In the relate constructor it holds the slot and port numbers that restrict BOARD and PORT
     * nodes. onValidate replaces it with a new instance describing the chosen node, which
     * getMonitorPoint then returns.
     */
    private MonitorPoint monitorPoint;
    /**
     * Only checked nodes of this type count as a selection in getSelectedObject.
     */
    private NodeType targetType;
    protected ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    
    public SelectMonitorObjectDialog(Window parent) {
        super(parent,"");
        this.setTitle(bundle.getString("objectSelect"));
    }
    
    /**
     * Relate variant: isRelate true makes the tree keep only the board whose number equals
     * monitorPoint's slot number and the port whose number equals its slot port number. The fields
     * are assigned before initTree because the filter reads them.
     */
    public SelectMonitorObjectDialog(Window parent, NEBean bean, NodeType type, DetectionPoint moniPoint , MonitorPoint monitorPoint) {
        this(parent);
        this.targetType = type;
        this.moniPoint = moniPoint;
        this.monitorPoint = monitorPoint;
        initTree(bean,type,true);
        init();
    }
    
    /**
     * Without a monitor point, board filtering depends only on the detection point.
     */
    public SelectMonitorObjectDialog(Window parent, NEBean bean, NodeType type, DetectionPoint moniPoint) {
        this(parent);
        this.targetType = type;
        this.moniPoint = moniPoint;
        initTree(bean,type,false);
        init();
    }
    private void initTree(NEBean bean,NodeType type, boolean isRelate) {
        // 获取当前NE的ID
        final List<Integer> allNeIds = Arrays.asList(bean.getObjId());
        //得到条件树所在的部件
        createTreeManager(allNeIds, type, isRelate);
        //得到树中的所有节点
        CheckBoxTree checkBoxTree = treeManager.getTree();
        TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();
        // The breadth-first walk visits every node once, root included.
        Enumeration en = root.breadthFirstEnumeration();
             
        //选中条件树节点
        Set<Long> selectIdSet= new HashSet<Long>();
        while (en.hasMoreElements()) {
            TristateMutableTreeNode node = (TristateMutableTreeNode) en.nextElement();
            if(node.getType() == NodeType.NET){
                // Only NET nodes that match the NE and are valid contribute ids; for all other
                // nodes the loop only sets the checkbox flag.
                if(allNeIds.contains((int)node.getId()) && node.isValid())
                    selectIdSet.add(node.getId());
            }
            // Only nodes of the target type get a checkbox. Ancestors stay visible for navigation
            // but cannot be ticked, and setSelectNodes leaves them (and what is below them) unchosen.
            node.setHasCheckBox(node.getType()==type);
        }
        // Applied after the walk, once every node's checkbox flag is set.
        treeManager.setSelectNodes(selectIdSet);
    }
 
    private void createTreeManager(final List<Integer> allNeIds, NodeType type,final boolean isRelate) {
        //设置能够选择的节点类型
        List<NodeType> types = Arrays.asList(type);
        
        // 根据类型过滤最底层的子节点
        List<Integer> typeDetailList = null;
        // Created once per tree build and captured by the filter, so every CoreUtils.getNode call
        // for this tree receives the same map instance.
        Map<Long,ConfigTreeNode> map = new ConcurrentHashMap<Long, ConfigTreeNode>();
        ITreeNodeFilter nodeFilter =new ITreeNodeFilter() {      
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                
                // Checks run in order and the first matching case returns. In relate mode a BOARD
                // or PORT is therefore decided by its number alone, and the detection-point board
                // checks below are never reached for it. Example: relate mode with slot number 3
                // keeps only the board numbered 3, even for OLT_PORT.
                long id = node.getId();
                // 逻辑域过滤
                if (node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNodeForNeId(node, allNeIds);
                }
                if (node.getType() == NodeType.NET) {
                    return allNeIds.contains((int) id);
                }
               
                if(node.getType() == NodeType.BOARD && isRelate){
                    ConfigBean object = node.getObject();
                    // A null monitorPoint rejects every board and port in relate mode.
                    return  monitorPoint != null && object.getNo() == monitorPoint.getSlotNum();

                }
                
                if(node.getType() == NodeType.PORT && isRelate){
                    ConfigBean object = node.getObject();
                    return  monitorPoint != null  && object.getNo() == monitorPoint.getSlotPortNum();
                }

                
                // OLT_PORT keeps only boards whose type detail the static data provider reports as
                // PON boards; INNER_PORT below keeps business boards instead.
                if(node.getType() == NodeType.BOARD && moniPoint == DetectionPoint.OLT_PORT ){
                    ConfigBean object = node.getObject();
                    int boardPortType = object.getTypeDetail();
                    return  cmStaticDataProvider.isPonBoard(boardPortType);
                }
                
                if(node.getType() == NodeType.BOARD && moniPoint == DetectionPoint.INNER_PORT ){
                    ConfigBean object = node.getObject();
                    int boardPortType = object.getTypeDetail();
                    return  cmStaticDataProvider.isBusinessBoard(boardPortType);
                }
               
                if(node.getType() == NodeType.ONT_PORT && moniPoint == DetectionPoint.ONU_LAN ){
                    ConfigBean object = node.getObject();
                    // The port name is read from the ConfigBean's nested object. ONU_LAN keeps
                    // names starting with LAN and ONU_PON those starting with PON, matched
                    // case-sensitively.
                    String portName = (String) object.getObject().getObject();
                  
                    return portName.startsWith("LAN") ;
                }
                
                if(node.getType() == NodeType.ONT_PORT && moniPoint == DetectionPoint.ONU_PON ){
                    ConfigBean object = node.getObject();
                    String portName = (String) object.getObject().getObject();
                  
                    return portName.startsWith("PON") ;
                }
               
                // Every node not decided above, of any type or detection point, goes to
                // CoreUtils.getNode with the selectable types, a null type detail list and the
                // shared map.
                return CoreUtils.getNode(id, node.getType(), types, typeDetailList, map, getNeTreeManager());
                    
            }
        };
        
        // Visible levels are the chain from logic field down to the target type, taken from
        // getNodeTypes.
        List<NodeType> showTypes=getNodeTypes(type);
        // 设置树过滤器
        List<NodeType> canSelectType=types;
        // Only the target type is selectable; the filter and the shown levels travel in the same
        // bean.
        FilterBean filterBean = new FilterBean(nodeFilter,canSelectType, null, null, null, true, showTypes, null);
        //创建部件
        treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
        
        //展开根及其自己的节点
        TristateMutableTreeNode rootNode = (TristateMutableTreeNode) treeManager.getTree().getModel()
                .getRoot();
        // Expansion happens right after the tree is built, before initTree sets checkboxes and
        // selection.
        expandSelfNode(rootNode);
    }
    
    /** 展开rootNode及其自己的节点
     * @param rootNode
     */
    private  void expandSelfNode(TristateMutableTreeNode rootNode){
        // Recursion stops at leaves.
        if(rootNode.getChildCount() < 1){
            return;
        }
        int childCount = rootNode.getChildCount();
        TristateMutableTreeNode child  = null;
        for(int i =0;i<childCount;i++){
            child = (TristateMutableTreeNode) rootNode.getChildAt(i);
            // NET nodes are expanded and descended into. A SHELF child is expanded and the return
            // ends the loop, so later siblings at that level are neither expanded nor visited.
            // Logic-field nodes are only made visible, and other nodes are visited without being
            // expanded.
            if(child.getType() == NodeType.NET){
                ConfigTreeUtil.expandNode(treeManager.getTree(), child);
                expandSelfNode(child);
            }else if(child.getType() == NodeType.SHELF){
                ConfigTreeUtil.expandNode(treeManager.getTree(), child);
                return;
            }else{
                if(child.getType() == NodeType.LOGICFIELD){
                    treeManager.getTree().makeVisible(TreeUtil.getPath(child));
                }
                expandSelfNode(child);
            }
        }
    }
    
    /**
     * Maps the target type to the node levels shown in the tree, each list running from logic
     * field down to the type itself. Example: PORT shows LOGICFIELD, NET, SHELF, BOARD and PORT.
     * Any type not listed falls back to LOGICFIELD and NET only.
     */
    private List<NodeType> getNodeTypes(NodeType nodeType) {
        List<NodeType> nodeTypes;
        switch (nodeType) {
            case BOARD:
                nodeTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF,
                        NodeType.BOARD);
                break;
            case PORT:
                nodeTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF,
                        NodeType.BOARD, NodeType.PORT);
                break;
            case ONT:
                nodeTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF,
                        NodeType.BOARD, NodeType.PORT, NodeType.ONT);
                break;
            case ONT_PORT:
                nodeTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF,
                        NodeType.BOARD, NodeType.PORT, NodeType.ONT, NodeType.ONT_PORT);
                break;
            default:
                nodeTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
                break;
        }
        return nodeTypes;
    }
    

    @Override
    protected JComponent createContentPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        
        // Hides the root so the tree starts at its first level. The toolbar acts on the same
        // treeManager that fills the scroll pane below it.
        treeManager.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(treeManager.getScrollPane());
        TreeToolBar bar = new TreeToolBar(treeManager, this);
        panel.add(bar,BorderLayout.NORTH);
        panel.add(treeManager.getScrollPane(),BorderLayout.CENTER);
        return panel;
    }


    @Override
    protected Dimension getDefaultSize() {
        return new Dimension(400,500);
    }

    @Override
    public boolean showDialog() {
        TreePath path = treeManager.getTree().getSelectionPath();
        if (path == null) {
            return super.showDialog();
        }

         return super.showDialog();
    } 
    /**
     * @return the monitorPoint
     */
    public MonitorPoint getMonitorPoint() {
        // After a successful onValidate this is the new instance holding the chosen object's name
        // and the numbers set along its ancestor path.
        return monitorPoint;
    }
    /**
     * @param monitorPoint the monitorPoint to set
     */
    public void setMonitorPoint(MonitorPoint monitorPoint) {
        this.monitorPoint = monitorPoint;
    }
    
    /**
     * 返回选中的MO
     * 
     * @return
     */
    private List<TristateMutableTreeNode> getSelectedObject() {
        // Walks breadth-first and skips unchecked nodes and nodes of other types. It stops as soon
        // as a second match is found, so the list holds zero, one or two entries; two only signal
        // a multiple selection to onValidate.
        List<TristateMutableTreeNode> nodes = new ArrayList<TristateMutableTreeNode>();
        CheckBoxTree checkBoxTree = treeManager.getTree();
        TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();
        Enumeration en = root.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            TristateMutableTreeNode node = (TristateMutableTreeNode) en.nextElement();
            // Filter settings
            if (!node.isChecked()) {
                continue;
            }
            if (node.getType() != targetType) {
                continue;
            }

            // 最多收集两个节点，用于判断是否多选
            if (!nodes.isEmpty()) {
                nodes.add(node);
                break;
            }
            nodes.add(node);
        }
        return nodes;
    }
    
    @Override
    protected boolean onValidate() {
        // Returning false keeps the dialog open after a message: tips1 when nothing of the target
        // type is checked, tips2 when more than one is.
        List<TristateMutableTreeNode> selectedObject = getSelectedObject();
        if (selectedObject.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("tips1"),WindowUtil.getCurrentComponent());
            return false;
        }
        if (selectedObject.size() > 1) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("tips2"),WindowUtil.getCurrentComponent());
            return false;
        }
        TristateMutableTreeNode selectedNode = selectedObject.get(0);
        // The new MonitorPoint must exist before getObjectName, which writes slot, port and ONU
        // numbers into this field. Any monitorPoint passed to the constructor is replaced here.
        monitorPoint = new MonitorPoint();
        String monitObject = getObjectName(selectedNode);
        monitorPoint.setObjectName(monitObject);
        return true;
    }

    private String getObjectName(TreeNode selectedNode) {
        // Recursively builds a colon-joined name from the board down to the chosen node and
        // records each level's number in monitorPoint. Example: an ONT_PORT L1 whose ancestors are
        // ONT A-7, port P2 and board B1 gives B1:P2:7:L1. On the way it sets the ONU port, ONU,
        // slot port and slot numbers.
        String objectName = "";
        TristateMutableTreeNode node = (TristateMutableTreeNode) selectedNode;
        switch (node.getType()) {
            case BOARD:
                monitorPoint.setSlotNum(node.getUzerObject().getNo());
                objectName = (String) node.getUzerObject().getObject().getObject();
                break;
            case PORT:
                monitorPoint.setSlotPortNum(node.getUzerObject().getNo());
                String portName = (String) node.getUzerObject().getObject().getObject();
                objectName =getObjectName(node.getParent())+":"+portName;
                break;
            case ONT:
                monitorPoint.setOnuNum(node.getUzerObject().getNo());
                String ontName = (String) node.getUzerObject().getObject().getObject();
                // Keeps only the text after the first hyphen; with no hyphen, indexOf gives -1 and
                // the whole name is kept.
                String tempName = ontName.substring(ontName.indexOf("-") + 1);

                objectName =getObjectName(node.getParent())+":"+tempName;
                break;
            case ONT_PORT:
                monitorPoint.setOnuPortNum(node.getUzerObject().getNo());
                String ontPortName = (String) node.getUzerObject().getObject().getObject();
                objectName =getObjectName(node.getParent())+":"+ontPortName;
                break;
            // Any other type returns an empty name and records no number.
            default:
                break;
        }
        return objectName;
    }
    
}
