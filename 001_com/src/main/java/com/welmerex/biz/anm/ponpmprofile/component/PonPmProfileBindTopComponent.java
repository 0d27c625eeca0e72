/*
 * Builds a two-pane view for binding PM profiles to network elements: a checkbox tree of logical
 * domains and accepted element types on the left, and a binding table above a message area on the
 * right. Clicking an element node in the tree hands its id to the table panel, then reads the
 * element's current bindings into the table model and the available profile names into the table's
 * choice list. Both reads go through PmProfileBindObjUtil.readDevice with different request codes.
 * Each read reports its outcome in the one lazily created message box.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.biz.anm.ponpmprofile.util.PmProfileBindObjUtil;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class PonPmProfileBindTopComponent extends TopComponent {
    
    /**
     * The window title, the progress message and the failure prefix all come from this class's
     * bundle.
     */
    private final ResourceBundle bundle = NbBundle.getBundle(PonPmProfileBindTopComponent.class);
    
    private JScrollPane neBindTabScrollPane = new JScrollPane();
    
    private ConfigAllTree treeManager;
    
    private NeBindPmProfileTablePanel neBindProfileTablePanel;
    
    private MessageBox messageBox;
    
    public PonPmProfileBindTopComponent() {
        
        setName(bundle.getString("PonPmProfileBindTopComponent"));
        initComponents();
        
    }
    
    
    
    private void initComponents(){
        Splitpane splitPane = new Splitpane();
        Splitpane rightTc = new Splitpane();
        neBindProfileTablePanel = new NeBindPmProfileTablePanel();
        // The table panel gets a back-reference to this component before it is placed in the right
        // split pane.
        neBindProfileTablePanel.setProfileBindTc(this);
        rightTc.setCenterComponent(neBindProfileTablePanel);
        // Calling getMessageBox here creates the box during construction, so queryBindedProfile
        // can later read the messageBox field directly without finding it null.
        rightTc.setSouthComponent(getMessageBox().getContentPane());
        rightTc.setSouthDriverLocation(150);
        rightTc.setSouthDriverLocation(200);
        ViewMode propertyMode = new ViewMode();
        String neBindTabTitle = NbBundle.getMessage(this.getClass(), "neBindStateTabTitle");
        // createTreePane must run before addTab because it replaces neBindTabScrollPane with a new
        // instance; adding the tab first would show the replaced, empty pane.
        createTreePane();
        propertyMode.addTab(neBindTabTitle, neBindTabScrollPane, true);
        splitPane.setWestComponent(propertyMode);
        splitPane.setWestDriverLocation(250);
        splitPane.setCenterComponent(rightTc);
        setLayout(new BorderLayout());
        this.add(splitPane);
    }
    
    /**
     * Creates the box on the first call and returns that same instance afterwards, so every query
     * writes to one message area.
     */
    public MessageBox getMessageBox() {
        if(messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }
    
    private void createTreePane() {
        neBindTabScrollPane = new JScrollPane();
        // Element type codes kept in the tree; the same list drives both the element check and the
        // logical-domain check in the filter below.
        List<Integer> acceptNeTypes = Arrays.asList(113, 220, 119, 501, 502);
        //节点过滤：网元节点只保留指定类型，逻辑域节点按网元类型过滤
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                // Logical domain nodes are not judged by their own type but handed to FilterUtils
                // together with the accepted element types.
                if (node.getType() == NodeType.LOGICFIELD) {
                    if (!MiscUtils.isNullOrEmpty(acceptNeTypes)) {
                        return FilterUtils.filterLogicNode(node, acceptNeTypes);
                    }
                    return FilterUtils.filterLogicNode(node, CmUtil::isLogicSupported);
                }

                // Any other node passes only if it is an element whose type detail is in the list;
                // for example an element of type 220 is kept and one of type 300 is dropped.
                return node.getType() == NodeType.NET && acceptNeTypes.contains(node.getTypeDetail());
            }
        };

        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.NM);
        // Logical domains, elements and NM nodes are all shown, but only element nodes can be
        // selected.
        List<NodeType> canSelectType = Arrays.asList(NodeType.NET);
        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, false,
                showTypes, null);
        this.treeManager = new ConfigAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
        this.treeManager.getTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(! (e.getSource() instanceof CheckBoxTree)) {
                    return;
                }
                CheckBoxTree chechBoxTree = (CheckBoxTree) e.getSource();
                TreePath path = chechBoxTree.getPathForLocation(e.getX(), e.getY());
                // The instanceof test also rejects a null path, which getPathForLocation returns
                // when the click falls outside every row.
                if(!(path instanceof TreePath) || !(path.getLastPathComponent() instanceof TristateMutableTreeNode)) {
                    return;
                }
                TristateMutableTreeNode clickedNode = (TristateMutableTreeNode)path.getLastPathComponent();
                // Clicks on domain or NM nodes stop here, so only element nodes start the queries.
                if(clickedNode.getType() != NodeType.NET) {
                    return;
                }
                int neId = clickedNode.getUzerObject().getNetId();
                // The id is handed to the table panel before either query runs.
                neBindProfileTablePanel.setNeId(neId);
                getMessageBox().showMessage(bundle.getString("queryBindedProfile"));
                // The returned error code is not checked, so the profile list is read whether or
                // not the binding query succeeded.
                queryBindedProfile(neId);
                // A failure of this query shows an error and leaves only the empty choice.
                queryProfiles(neId);
                super.mouseReleased(e);
            }
        });
        neBindTabScrollPane.setViewportView(treeManager.getTree());
    }
    
    /**
     * Builds the choice list with an empty first entry followed by the names from the page data;
     * for example profiles A and B give the list "", A, B.
     */
    private void setProfileCellModel(PageDataBean bean) {
        List<String> names = new ArrayList<>();
        names.add("");
        names.addAll(bean.getTableStrColValue(0, 0));
        Vector<String> cellModel = new Vector<>();
        cellModel.addAll(names);
        neBindProfileTablePanel.setProfileCellModel(cellModel);
    }
    
    /**
     * On success the profile names become the choice model; on failure the model holds only the
     * empty entry and the failure text is shown in red.
     */
    private void queryProfiles(int neId) {
        ConfigurationBean profileCfgBean = new ConfigurationBean();
        ConfigErrorMessage errMsg = new ConfigErrorMessage();
        ErrorCode errCodeProfiles = PmProfileBindObjUtil.readDevice(neId, profileCfgBean, 6275, errMsg);
        if(ErrorCodeUtil.isSuccess(errCodeProfiles)) {
            setProfileCellModel(profileCfgBean.getPageData());
        } else {
            Vector<String> cellModel = new Vector<>();
            cellModel.add("");
            neBindProfileTablePanel.setProfileCellModel(cellModel);
            getMessageBox().showMessage(bundle.getString("fail")+ErrorCodeUtil.getErrorMsg(errCodeProfiles, errMsg),Color.red,IMessageBox.ERROR_TYPE);
        }
    }
    
    /**
     * On success the table model takes the new bean and refreshes; on failure the table keeps its
     * previous rows. The message box shows either the failure prefix plus the error text in red or
     * the plain result message, and the code is returned to the caller.
     */
    private ErrorCode queryBindedProfile(int neId) {
        ConfigurationBean cfgBean = new ConfigurationBean();
        ConfigErrorMessage errMsg = new ConfigErrorMessage();
        ErrorCode errCode = PmProfileBindObjUtil.readDevice(neId, cfgBean, 6276, errMsg);
        if(ErrorCodeUtil.isSuccess(errCode)) {
            neBindProfileTablePanel.getPonPmProfileBindTableModel().setConfigurationBean(cfgBean);
            neBindProfileTablePanel.getPonPmProfileBindTableModel().refreshTable();
        }
        if(!ErrorCodeUtil.isSuccess(errCode, errMsg)) {
            messageBox.showMessage(bundle.getString("fail")+ErrorCodeUtil.getErrorMsg(errCode, errMsg),Color.red,IMessageBox.ERROR_TYPE);
        } else {
            messageBox.showMessage(ErrorCodeUtil.getErrorMsg(errCode));
        }
        return errCode;
    }
    
    /**
     * Returns the tree built in createTreePane.
     */
    public ConfigAllTree getTreeManager() {
        return treeManager;
    }
}
