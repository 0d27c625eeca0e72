/*
 * Swing panel holding a checkbox tree of one NE's ports, from which the user picks the ports to
 * run call simulations on. Checking a port adds one row bean to each of the six call-in and
 * call-out tables of the owning SimulationPanel, and unchecking removes the rows by a computed id.
 * The isONTNe flag chooses between two modes: selecting PORT nodes under boards, or selecting
 * ONT_PORT nodes under ONTs with at most one per ONT. A caller constructs the panel, calls
 * initializePortPanel, and must set simulationPanel before the user checks nodes.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInEndBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInQueryBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInStartBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutEndBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutQueryBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutStartBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.SitimulateBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.select.AbstractNodeSelectListener;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.NeTreeManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.OntPortConfigBean;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.openide.util.NbBundle;

public class SimulationChoosePortPanel extends JPanel {
	/**
	 * Default port type-detail codes used by the tree filter; subclasses can supply another list
	 * through getPortTypedetailList.
	 */
	private static final int VOICE_PORT = 1059;
	private static final int CVTA_PORT = 9639;

	/**
	 * Copied from the business bean at construction; setNeId changes only this field, not the
	 * bean.
	 */
	protected Integer neId;

	/**
	 * Stays null unless set through setTable, and onClosed skips the table when it is null.
	 */
	protected JTable table = null;

	protected BusinessBean businessBean;
	
	private boolean isONTNe;

	/**
	 * The select listeners dereference this without a null check, so it must be set before any
	 * node is checked.
	 */
	protected SimulationPanel simulationPanel;

	protected ChoosedAllTree treeManager;

	/**
	 * Taken from treeManager; the filter reads this field when it runs, not when the filter is
	 * created.
	 */
	protected NeTreeManager neTreeManager;

	/**
	 * Defaults to non-ONT mode, where ONT ports are the selectable nodes.
	 */
	public SimulationChoosePortPanel(BusinessBean businessBean) {
		this(Integer.MAX_VALUE , businessBean , false);
	}
	
	public SimulationChoosePortPanel(BusinessBean businessBean , boolean isONTNe) {
		this(Integer.MAX_VALUE , businessBean , isONTNe);
	}

	/**
	 * Only stores state and sets the layout; the tree is not built until initializePortPanel is
	 * called.
	 */
	public SimulationChoosePortPanel(int maxSelectSize , BusinessBean businessBean , boolean isONTNe) {
		this.businessBean = businessBean;
		this.isONTNe = isONTNe;
		this.neId = businessBean.getNeID();
		this.setLayout(new BorderLayout());
	}

	/**
	 * The order matters: the tree must exist before its panel is added and before listeners are
	 * attached to it.
	 */
	public void initializePortPanel() {
		createTreeManager(getBusinessBean() , getIsOtnNe());
		this.add(treeManager.getPanel(), BorderLayout.CENTER);
		setTreeSelectListener(getIsOtnNe());
	}
	
	/**
	 * Returns a new mutable list on each call, so createTreeManager can copy it and subclasses can
	 * override it.
	 */
	protected List<Integer> getPortTypedetailList(){
		List<Integer> portTypeList = new LinkedList<Integer>();
		portTypeList.add(VOICE_PORT);
		portTypeList.add(CVTA_PORT);
		return portTypeList;
	}
	
	/**
	 * Builds the filter and the show, selectable and disabled type lists for the mode, then
	 * creates and initializes the ChoosedAllTree rooted at the bean's NE.
	 */
	public void createTreeManager(BusinessBean business , boolean isONTNe){
		List<NodeType> types = Arrays.asList(NodeType.PORT, NodeType.ONT_PORT);
		List<Integer> typeDetailList = new LinkedList<Integer>();
		typeDetailList.addAll(getPortTypedetailList());
		// Shared across every filter call made by this tree and passed to CoreUtils.getNode
		// together with the allowed types.
		Map<Long, ConfigTreeNode> map = new ConcurrentHashMap<Long, ConfigTreeNode>();
		
		// The filter reads the businessBean field, not the business parameter, so it uses whatever
		// bean is current when it runs.
		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				long id = node.getId();
				if(node.getType() == NodeType.LOGICFIELD)
				{
				    return FilterUtils.filterLogicNode(node);
				}
				// NET and BOARD nodes match only when they equal the bean's NE id and board
				// number, so one NE and one board remain.
				if (node.getType() == NodeType.NET) {
					return node.getUniId() == businessBean.getNeID();
				}
				if (node.getType() == NodeType.BOARD) {
					return node.getNo() == businessBean.getBoardNo();
				}
				// In non-ONT mode, PON and ONT nodes are also pinned to the bean's PON and ONU
				// numbers. In ONT-NE mode these nodes fall through to CoreUtils.getNode.
				if(!isONTNe){
					if (node.getType() == NodeType.PORT) {
						return node.getNo() == businessBean.getPortNO();
					}
					if (node.getType() == NodeType.ONT) {
						return node.getNo() == businessBean.getOnuNo();
					}					
				}				
				return CoreUtils.getNode(id, node.getType(), types,
						typeDetailList, map, neTreeManager);
			}

		};

		List<NodeType> showTypes = null;
		List<NodeType> canSelectType = null;
		List<NodeType> disableType = null;
		// ONT-NE mode makes only PORT nodes checkable; the other mode adds ONT and ONT_PORT levels
		// and makes only ONT_PORT checkable, disabling every level above it.
		if(isONTNe){
			showTypes = Arrays.asList(NodeType.LOGICFIELD , NodeType.NET ,NodeType.SHELF , NodeType.BOARD, NodeType.PORT);
			canSelectType = Arrays.asList(NodeType.PORT);
			disableType = Arrays.asList(NodeType.LOGICFIELD , NodeType.NET , NodeType.SHELF , NodeType.BOARD);
		}else{
			showTypes = Arrays.asList(NodeType.LOGICFIELD , NodeType.NET ,NodeType.SHELF , NodeType.BOARD, NodeType.PORT,NodeType.ONT, NodeType.ONT_PORT);
			canSelectType = Arrays.asList(NodeType.ONT_PORT);
			disableType = Arrays.asList(NodeType.LOGICFIELD , NodeType.NET , NodeType.SHELF , NodeType.BOARD , NodeType.PORT ,NodeType.ONT);
		}
		FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true,
				showTypes, null);
		filterBean.setDisableTypes(disableType);
		
		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(),
				business.getNeID(), new AlmTreeRender(false), filterBean, false);
		// Assigned before init() so the filter already has the NE tree manager if it runs during
		// initialization.
		neTreeManager = (NeTreeManager) treeManager.getNeTreeManager();
		treeManager.init();
	}

	/**
	 * Builds two selection listeners and attaches only the one for the given mode; the NE delete
	 * listener is registered again on every call.
	 */
	public void setTreeSelectListener(boolean isONTNe) {
		AbstractNodeSelectListener ontPortSelectListener = new AbstractNodeSelectListener(){
			@Override
			public void nodeSelect(TristateTreeNode aNode, boolean select) {
				if(!(aNode instanceof TristateMutableTreeNode))
		        {
		            return;
		        }
		        TristateMutableTreeNode node = (TristateMutableTreeNode)aNode;
		        // Only ONT_PORT nodes are handled; any other node type is ignored.
		        if(node.getType() != NodeType.ONT_PORT)
		        {
		            return;
		        }
		        ConfigBean configBean = node.getUzerObject();
		        if(configBean instanceof OntPortConfigBean)
		        {
		        	TristateMutableTreeNode ontNode = (TristateMutableTreeNode)node.getParent();
		        	OntPortConfigBean ontPortConfigBean = (OntPortConfigBean)configBean;
		        	short slot = (short)(ontPortConfigBean.getBoardNo());
		        	short pon = (short)(ontPortConfigBean.getPortNo());
		        	short onu= (short)(ontPortConfigBean.getOntNo());
		        	short port = (short)(ontPortConfigBean.getNo());
		        	// The port number is resolved from the parent ONT's type detail and the node's
		        	// label, so it can differ from the config bean's number.
		        	port = (short)CoreUtils.getNoByRealNo(ontNode.getTypeDetail(), node.toString());
		        	// The same id keys removal, so the add and delete paths must derive slot, PON,
		        	// ONU and port identically.
		        	long id = SitimulateBean.calculateID(slot, pon, onu, port);
		        	
		        	// Checking adds one bean to each of the six tables; unchecking removes the row
		        	// with this id from each one.
		        	if(select) {
			        	CallInStartBean callInStartBean = new CallInStartBean(slot, pon, onu, port);
			        	CallInQueryBean callInQueryBean = new CallInQueryBean(slot, pon, onu, port);
			        	CallInEndBean callInEndBean = new CallInEndBean(slot, pon, onu, port);
			        	
			        	CallOutStartBean callOutStartBean = new CallOutStartBean(slot, pon, onu, port);
			        	CallOutQueryBean callOutQueryBean = new CallOutQueryBean(slot, pon, onu, port);
			        	CallOutEndBean callOutEndBean = new CallOutEndBean(slot, pon, onu, port);
			            
			            simulationPanel.getCallInStartTopcomponent().endAdd(callInStartBean);
			            simulationPanel.getCallInQueryTopcomponent().endAdd(callInQueryBean);
			            simulationPanel.getCallInEndTopcomponent().endAdd(callInEndBean);
			            
			            simulationPanel.getCallOutStartTopcomponent().endAdd(callOutStartBean);
			            simulationPanel.getCallOutQueryTopcomponent().endAdd(callOutQueryBean);
			            simulationPanel.getCallOutEndTopcomponent().endAdd(callOutEndBean);			            
		        	}else{
		        		simulationPanel.getCallInStartTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallInQueryTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallInEndTopcomponent().getReportCallBack().onDelete(id);
		        		
		        		simulationPanel.getCallOutStartTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallOutQueryTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallOutEndTopcomponent().getReportCallBack().onDelete(id);
		        	}
		        }
			}
			@Override
			public boolean nodeSelectValidate(final TristateTreeNode node , boolean selected){
				if(!selected){
					return super.nodeSelectValidate(node , selected);
				}
				TristateMutableTreeNode ontNode = (TristateMutableTreeNode)node
				        .getParent();
				for (int i = 0; i < ontNode.getChildCount(); i++)
				{
					TristateMutableTreeNode child = (TristateMutableTreeNode)ontNode
					        .getChildAt(i);
					if (child.isChecked() && child.getId() != node.getId())
					{
					        String validateErr = NbBundle
					                        .getBundle(SimulationChoosePortPanel.class)
					                        .getString("selectedOnuNumError");
					        JideOptionPaneFactory
					                        .createDetailsDialog(validateErr);
					       		return false;
					}
				}
				return super.nodeSelectValidate(node , selected);
			}
		};

		  // Any delete event for this NE clears all six tables, whatever beans it carries; add and
		  // update events are ignored.
		  CoreUtils.getIObjectTreeManager().addNeTreeListeners(businessBean.getNeID(), new ICMMsgBeanListener(){
			@Override
			public void add(List<AbstractTypeBean> beans) {
			}

			@Override
			public void delete(List<AbstractTypeBean> beans) {
				// The event may arrive before a SimulationPanel is attached, so the panel is
				// checked for null here.
				if(simulationPanel == null){
					return;
				}
				simulationPanel.getCallInStartTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallInQueryTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallInEndTopcomponent().getTableModel().clearTable();
				
				simulationPanel.getCallOutStartTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallOutQueryTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallOutEndTopcomponent().getTableModel().clearTable();
			}

			@Override
			public void update(List<AbstractTypeBean> beans) {
			}});
		  
		// Used in ONT-NE mode: the slot comes from the parent board and PON and ONU are fixed at
		// 0, so the id is calculateID(slot, 0, 0, port).
		AbstractNodeSelectListener portSelectListener = new AbstractNodeSelectListener() {
			
			@Override
			public void nodeSelect(TristateTreeNode aNode, boolean select) {		
				if(!(aNode instanceof TristateMutableTreeNode))
			    {
					return;
			    }
			    TristateMutableTreeNode node = (TristateMutableTreeNode)aNode;
			    if(node.getType() != NodeType.PORT)
			    {
			        return;
			    }
			    TristateMutableTreeNode portNode = node;
			    TristateMutableTreeNode boardNode = (TristateMutableTreeNode)portNode.getParent();
			    short slot = (short)(boardNode.getNo());
			    short pon = 0;
			    short onu= 0;
			    short port = (short)(portNode.getNo());
			    long id = SitimulateBean.calculateID(slot, pon, onu, port);
			    // This changes the shared business bean on every port check or uncheck, so the
			    // last touched board's type wins.
			    businessBean.setBoardType(boardNode.getTypeDetail());
			    
	        	if(select) {
			        
			        CallInStartBean callInStartBean = new CallInStartBean();
			        callInStartBean.setSlot(slot);
			        callInStartBean.setPortNo(port);
			        String portName = portNode.toString();
			        String portNo = String.valueOf(port);
			        // The NE node is two levels above the board, matching the NET, SHELF, BOARD,
			        // PORT order of the shown types.
			        TristateMutableTreeNode neNode = (TristateMutableTreeNode)(boardNode.getParent().getParent());
			        int neType = neNode.getTypeDetail();
			        String portNameOrValue = portNo;
			        // this NE type identifies ports by name instead of number
			        if(256 == neType)
			        {
			        	portNameOrValue = portName;
			        }
			        // All six beans carry the same slot, port number and port label.
			        callInStartBean.setPortNoOrName(portNameOrValue);

			        CallInQueryBean callInQueryBean = new CallInQueryBean();
					
			        callInQueryBean.setSlot(slot);
			        callInQueryBean.setPortNo(port);
			        callInQueryBean.setPortNoOrName(portNameOrValue);
		
			        CallInEndBean callInEndBean = new CallInEndBean();
			        callInEndBean.setSlot(slot);
			        callInEndBean.setPortNo(port);
			        callInEndBean.setPortNoOrName(portNameOrValue);

			        CallOutStartBean callOutStartBean = new CallOutStartBean();
			        callOutStartBean.setSlot(slot);
			        callOutStartBean.setPortNo(port);
			        callOutStartBean.setPortNoOrName(portNameOrValue);

			        CallOutQueryBean callOutQueryBean = new CallOutQueryBean();
			        callOutQueryBean.setSlot(slot);
			        callOutQueryBean.setPortNo(port);
			        callOutQueryBean.setPortNoOrName(portNameOrValue);
			  
			        CallOutEndBean callOutEndBean = new CallOutEndBean();
			        callOutEndBean.setSlot(slot);
			        callOutEndBean.setPortNo(port);
			        callOutEndBean.setPortNoOrName(portNameOrValue);

			        simulationPanel.getCallInStartTopcomponent().endAdd(callInStartBean);
			        simulationPanel.getCallInQueryTopcomponent().endAdd(callInQueryBean);
			        simulationPanel.getCallInEndTopcomponent().endAdd(callInEndBean);
			        
			        simulationPanel.getCallOutStartTopcomponent().endAdd(callOutStartBean);
			        simulationPanel.getCallOutQueryTopcomponent().endAdd(callOutQueryBean);
			        simulationPanel.getCallOutEndTopcomponent().endAdd(callOutEndBean);
		        	}else{
		        		simulationPanel.getCallInStartTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallInQueryTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallInEndTopcomponent().getReportCallBack().onDelete(id);
		        		
		        		simulationPanel.getCallOutStartTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallOutQueryTopcomponent().getReportCallBack().onDelete(id);
		        		simulationPanel.getCallOutEndTopcomponent().getReportCallBack().onDelete(id);
		        	}
			}
		};
		// Only the listener for the current mode is registered; the other one is discarded.
		if(isONTNe){
			treeManager.getTree().getTreeSelectListeners().add(portSelectListener);
		}else{
			treeManager.getTree().getTreeSelectListeners().add(ontPortSelectListener);
		}
	}

	public Integer getNeId() {
		return neId;
	}

	/**
	 * The business bean keeps its own NE id, which the filter and listener registration use.
	 */
	public void setNeId(Integer neId) {
		this.neId = neId;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public ChoosedAllTree getTreeManager() {
		return treeManager;
	}

	public void setTreeManager(ChoosedAllTree treeManager) {
		this.treeManager = treeManager;
	}

	/**
	 * Stops any cell edit in progress so it is not left open when the panel closes.
	 */
	protected void onClosed() {
		if (table != null) {
			TableUtil.stopEdit(table);
		}
	}
	
	public BusinessBean getBusinessBean(){
		return businessBean;
	}
	
	public boolean getIsOtnNe(){
		return isONTNe;
	}
	
	/**
	 * The filter and listeners read this field when they run, so a new bean affects later
	 * filtering and selections. The NE delete listener stays registered under the previous NE id.
	 */
	public void setBusinessBean(BusinessBean businessBean){
		this.businessBean = businessBean;
	}
	
	public SimulationPanel getSimulationPanel() {
		return simulationPanel;
	}

	/**
	 * Must be called before the user checks tree nodes, because the select listeners write into
	 * this panel's tables.
	 */
	public void setSimulationPanel(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}
}
