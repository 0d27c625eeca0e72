/*
 * Shows, in a read-only sortable table, the ONUs attached beneath the current ONU, and lets the
 * user jump to one of them in the ONU list window. getContent builds the UI on first use through
 * init. init must run before queryData, because businessBean is created there. queryData fills the
 * request from ontBean and builds a request skeleton: one default row in table 0, holding one
 * default sub-row of table 1. It then reads the device configuration, and handlePageData matches
 * each returned row against the network element's full ONU list to fill the model. The popup
 * action reads slot, PON and grant back from the selected row, finds the same bean, and asks the
 * ONU list window to select it.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * 挂接ONU信息面板
 * 
 */
public class UnderOnuPanel extends AbstractOnuDetailPanel {

	//取下挂ONU配置ID
	private static final int PAGE_ID = 5312;
	//下挂onu表格索引号
	private static final int SUB_TABLE_INDEX = 1;
	/**
	 * Stays null until init runs, so getContent uses it as the built-or-not flag.
	 */
	private JPanel panel;
	/** 表格容器 */
	private JScrollPane jsp = new JScrollPane();
	/** 信息显示标签 */
	private JLabel errorMsgText = new JLabel();
	/** 业务助手 */
	private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
	private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
	/** 业务请求信息 */
	private BusinessBean businessBean;
	/** 页面元素信息 */
	private PageElement pagesElement;
	/** 挂接ONU表格模型 */
	private UnderOnuTableModel onuTableModel;
	/** 挂接ONU表格 */
	private JTable onuTable;
	/**
	 * All ONUs of the network element, reloaded on each successful query in handlePageData.
	 * getOntBean searches it, and locateSelectedOnu uses whatever list was loaded last.
	 */
	private OntBean[] ontBeanArr;
	/** ONU窗口对象 */
	private OntListTopComponent ontListTopComponent;
	
	/** 右键菜单 */
    private JPopupMenu popupMenu;
    
    public String getTitle() {
		return ResourceManager.getMessage(UnderOnuPanel.class, "under_onu");
	}

	public JComponent getContent() {
		if (panel == null) {
			init();
		}
		return panel;
	}
	
	/**
	 * The model must exist before initTable, because the sortable table is created around it.
	 */
	public void init(){
		businessBean = new BusinessBean();
		errorMsgText.setForeground(Color.red);
		onuTableModel = new UnderOnuTableModel();
		
		popupMenu = new JPopupMenu();
        popupMenu.add(new LocateOnOnuListAction());
		
		initTable();
		panel = JPanelFactory.createPanel(new BorderLayout());
		panel.add(jsp, BorderLayout.CENTER);
		panel.add(errorMsgText, BorderLayout.SOUTH);
		UIUtil.setBorder(panel, 0, 0, 0, 0);
	}

	/**
	 * Rows are cleared first, so a failed or skipped query leaves an empty table. With no ontBean
	 * a new ErrorCode is returned and no device read is made. The page element is read once and
	 * then reused on later queries.
	 */
	public ErrorCode queryData() {
		if(onuTableModel != null){
			clearModel(onuTableModel);
		}
		if (ontBean == null) {
			return new ErrorCode();
		}
		businessBean.setObjectID(ontBean.getId());
		businessBean.setNeID(ontBean.getNeId());
		businessBean.setConfigID(PAGE_ID);// 设置挂接ONU 配置id
		businessBean.setBoardNo(ontBean.getSlotNo());
		businessBean.setPortNO(ontBean.getPonId());
		businessBean.setOnuNo(ontBean.getGrantNo());

		if (pagesElement == null) {
			pagesElement = businessHelper.readPageElement(businessBean);
		}
		PageDataBean pageDataBean = new PageDataBean();
		initQueryData(pageDataBean, pagesElement);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
				pageDataBean, false, errorMessage);
		if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
			// 查询成功
			handlePageData(pageDataBean);
		} else {
			// The message starts with the generic prefix. If the call itself failed, its text is
			// appended. Otherwise, if the config message code is not 1, the first object error or
			// else the main error is appended.
			String errorMsg = ResourceManager.getMessage(AbstractOnuBizConfigPanel.class,
					"queryFailed");
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
			}
			else if (errorMessage.getErrorCode() != 1) {
				List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
				if (objectError != null) {
					// Only the first object error is shown, even when several are returned.
					errorMsg += objectError.get(0).getErrorString();
				}
				else {
					errorMsg += errorMessage.getMainError();
				}
			}
			errorMsgText.setText(errorMsg);
		}
		// Reattaches the table on every query, because clear detaches it from the scroll pane.
		jsp.setViewportView(onuTable);
		return errorCode;
	}
	
	/**
	 * Undoes what queryData shows: the table is detached and the label emptied until the next
	 * query.
	 */
	public void clear(){
		super.clear();
		jsp.setViewportView(null);
		errorMsgText.setText("");
		errorMsgText.setForeground(Color.red);
	}
	
	/**
	 * True only when the network element type is in the AN5516 series and the ONU type equals
	 * 9646; a null element or ONU gives false.
	 */
	public boolean isAvailable() {
		if(neBean == null || currentOnu == null)
			return false;
		return NeObjectUtil.isAN5516Series(neBean.getNeType()) && currentOnu.getType() == 9646;
	}

	@Override
	protected boolean useTimer() {
		return true;
	}
	
	private void initTable() {
		onuTable = TableFactory.createSortableTable(onuTableModel);
		// Both press and release are checked because Swing reports the popup trigger on different
		// events depending on the platform.
		onuTable.addMouseListener(new MouseAdapter(){

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()){
					showPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()){
					showPopup(e);
				}
			}
			
			private void showPopup(MouseEvent e){
				int rowIndex = onuTable.rowAtPoint(e.getPoint());
				// A click below the last row gives -1, so no menu appears. Otherwise the clicked
				// row is selected, so the locate action acts on it.
				if (rowIndex >= 0){
					onuTable.setRowSelectionInterval(rowIndex, rowIndex);
					popupMenu.show(onuTable, e.getX(), e.getY());
				}
			}
		});
	}
	
	/**
	 * 定位当前选中的onu
	 */
	private void locateSelectedOnu(){
		int rowIndex = onuTable.getSelectedRow();
		if(rowIndex >= 0){
			// Converts the view row to a model row, since sorting can reorder the view.
			rowIndex = onuTable.convertRowIndexToModel(rowIndex);
			// Columns 3, 4 and 5 are slot, PON and grant number, in the order
			// UnderOnuTableModel.addObject writes them.
			Integer slotNo = Integer.valueOf(onuTableModel.getValueAt(rowIndex, 3).toString());
			Integer ponId = Integer.valueOf(onuTableModel.getValueAt(rowIndex, 4).toString());
			Integer grantNo = Integer.valueOf(onuTableModel.getValueAt(rowIndex, 5).toString());
			// getOntBean gives a bean from the last loaded list, or a new empty bean when nothing
			// matches.
			OntBean underOnuBean = getOntBean(slotNo, ponId, grantNo);
			if(underOnuBean != null){
				// The window is looked up once and then cached for later locate actions.
				if(ontListTopComponent == null){
					findOntListTopComponent();
				}
				if(ontListTopComponent != null){
					ontListTopComponent.selectOntIntable(underOnuBean.getId());
				}
			}
		}
	}
	
	/**
	 * 在当前网元窗口选中的页签中查找ONU列表窗口
	 */
	private void findOntListTopComponent() {
		// Searches only the tab currently selected in the network element's frame.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
		TabbedContainer tabContainer = frame.getCurrentInnerWorkSpace();
		Component currentCom  = tabContainer.getModel().getTab(tabContainer.getSelectionModel().getSelectedIndex()).getComponent();
		ontListTopComponent = MiscUtils.lookupChild(currentCom, OntListTopComponent.class);
	}
	/**
	 * Removes row 0 repeatedly until the model has no rows.
	 */
	private void clearModel(DefaultTableModel model) {
		while (model.getRowCount() > 0) {
			model.removeRow(0);
		}
	}
	/**
	 * 初始化查询数据
	 * 
	 * @param pageData
	 * @param pageElement
	 */
	private void initQueryData(PageDataBean pageData, PageElement pageElement) {
		// Creates one empty table entry per table element, then adds a single default row to table
		// 0.
		initPageData(pageData, pageElement);
		initTableRows(pageData, pageElement, 0);
	}
	
	/**
	 * 初始化配置数据中页面数据
	 * 
	 * @param pageData
	 * @param pageElement
	 */
	private void initPageData(PageDataBean pageData, PageElement pageElement) {
		List<TableDataBean> tableDataBeans = pageData.getTableDatas();
		// Drops any existing table entries so each table element gets exactly one entry.
		tableDataBeans.clear();

		List<TableElement> elements = pageElement.getTableElements();
		for (int i = 0; i < elements.size(); i++) {
			TableElement element = elements.get(i);
			TableDataBean tableData = new TableDataBean();
			tableData.setNodeData(new NodeDataBean());
			tableData.setIndex(element.getIndex());
			tableData.setItemNode(new NodeDataBean(0, 2));
			pageData.addTableData(tableData);
		}

	}

	/**
	 * 初始化配置数据中表格数据
	 * 
	 * @param pageData
	 * @param pageElement
	 * @param tableIndex
	 */
	private void initTableRows(PageDataBean pageData, PageElement pageElement, int tableIndex) {
		int rows = 1;// 表格下挂ONU表格设置成默认空数据，有些是有数据，有些是没数据，为了统一，设置为默认空数据，1条。
		addRows(pageData, pageElement, tableIndex, rows);
	}
	
	/**
	 * 根据表格元素，添加指定行数
	 * 
	 * @param pageData
	 * @param pageElement
	 * @param tableIndex
	 *            表格索引
	 * @param rowCount
	 *            添加数量
	 */
	private void addRows(PageDataBean pageData, PageElement pageElement, int tableIndex, int rowCount) {

		// 表格元素
		TableElement tableElement = pageElement.getTableElement(tableIndex);
		// 表格数据
		TableDataBean tableData = pageData.getTableData(tableIndex);

		// 添加行
		List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(tableElement, tableData, rowCount,
				businessBean);
		// Only top-level rows get a sub-table. Each new row gets a placeholder node holding one
		// default sub-table row.
		if (tableIndex == 0) {
			// 为每一行增加下挂ONU子表格数据

			TableElement subTableElement = pageElement.getTableElement(SUB_TABLE_INDEX);

			for (int i = 0; i < newRowDataBeans.size(); i++) {
				// 获取子表格的根节点
				NodeDataBean root = getSubTableRoot(newRowDataBeans.get(i));
				// 创建新行
				List<NodeDataBean> subRowDataBeans = ConfigUtils.createNewRowDataBean(subTableElement, null, 1,
						businessBean);
				// 将新的行节点加入占位节点
				for (NodeDataBean subNode : subRowDataBeans) {
					root.addNode(subNode);
				}
			}
		}

		// 将新增数据添加到数据类
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> rowNodes = root.getNodes();
		if (rowNodes == null) {
			rowNodes = new ArrayList<NodeDataBean>();
			root.setNodes(rowNodes);
		}
		rowNodes.addAll(newRowDataBeans);
	}

	/**
	 * 获取第二级表格行节点
	 * 
	 * @param rowNode
	 * @return
	 */
	private NodeDataBean getSubTableRoot(NodeDataBean rowNode) {
		// Returns the row's first loop node. If there is none, two nodes are appended and the
		// second is returned, so later sub-rows land inside it.
		NodeDataBean tableNode = rowNode.getFirstLoopNode();
		if (tableNode == null) {
			rowNode.addNode(new NodeDataBean(0, 2));

			tableNode = new NodeDataBean(null, 5);
			rowNode.addNode(tableNode);
		}
		return tableNode;
	}

	/**
	 * Reads the answer from table 1. Only rows with exactly 5 field nodes are used. Fields 0 to 3
	 * are taken as DSL number, slot, PON and grant, each row is resolved to an ONU bean and added
	 * to the model. Any exception, such as a non-numeric value, is logged and stops the loop,
	 * keeping the rows already added.
	 */
	private void handlePageData(PageDataBean pageDataBean) {
		try {
			TableDataBean dataBean = pageDataBean.getTableData(SUB_TABLE_INDEX);
			NodeDataBean nodeData = dataBean.getNodeData();
			if (nodeData == null) {
				return;
			}
			ontBeanArr = dataModel.getONTByNe(ClientInfoFactory.create(0), ontBean.getNeId());
			List<NodeDataBean> rowRodes = nodeData.getNodes();
			if (rowRodes != null && rowRodes.size() > 0) {
				for (NodeDataBean rowRode : rowRodes) {
					List<NodeDataBean> fieldNodes = rowRode.getNodes();
					//由于下挂的onu表格默认空行存在，表格最少有一个原始空行，所以表格的属性节点数为5
					if(fieldNodes == null || fieldNodes.size() != 5)
						continue;
					Object dslNo = fieldNodes.get(0).getValue();
					Integer slotNo = Integer.valueOf(fieldNodes.get(1).getValue().toString());
					Integer ponId = Integer.valueOf(fieldNodes.get(2).getValue().toString());
					Integer grantNo = Integer.valueOf(fieldNodes.get(3).getValue().toString());
					OntBean underOnuBean = getOntBean(slotNo, ponId, grantNo);
					onuTableModel.addObject(dslNo, underOnuBean);
				}
			}
		} catch (Exception e) {
			Logger.getLogger(UnderOnuPanel.class).error(e, e);
		}
	}

	/**
	 * Scans linearly for the first bean whose slot, PON and grant all equal the arguments. For
	 * example, 3/2/7 matches only a bean with slot 3, PON 2 and grant 7. With no list or no match
	 * it returns a new empty OntBean, never null.
	 */
	private OntBean getOntBean(Integer slotNo, Integer ponId, Integer grantNo) {
		OntBean underOnuBean = new OntBean();
		if (ontBeanArr == null) {
			return underOnuBean;
		}
		for (OntBean bean : ontBeanArr) {
			if (slotNo.equals(bean.getSlotNo()) && ponId.equals(bean.getPonId()) && grantNo.equals(bean.getGrantNo())) {
				underOnuBean = bean;
				break;
			}
		}
		return underOnuBean;
	}
	
	/**
	 * 定位对应ONU对象
	 */
	public class LocateOnOnuListAction extends AbstractAction{
		
		/**
		 * The menu label comes from the panel's resource key.
		 */
		public LocateOnOnuListAction() {
			super(ResourceManager.getMessage(UnderOnuPanel.class, "locate_on_onu_list"));
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			locateSelectedOnu();
		}
	}
}
