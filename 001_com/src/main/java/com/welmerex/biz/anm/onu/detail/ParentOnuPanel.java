/*
 * Shows the upstream ("parent") ONU of the ONU whose details are open, read from the device
 * configuration. queryData fills a BusinessBean from the current ontBean, builds a one-row request
 * PageDataBean from the cached page layout and reads the device configuration. On success,
 * handlePageData turns the returned slot, PON and ONU numbers into one table row, matched against
 * the NE's ONU list. init, reached through getContent, must run before queryData, because
 * businessBean and the table model are created there. A right-click menu on a row locates that ONU
 * in the ONU list tab of the NE's window, and query failures appear in a red label under the
 * table.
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
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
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

public class ParentOnuPanel extends AbstractOnuDetailPanel{

	/**
	 * Red text under the table that shows query failures; clear empties it and sets the red colour
	 * again.
	 */
	private JLabel errorMsgText = new JLabel();
	
	private JPanel panel;
	private JScrollPane jsp = new JScrollPane();
	
	/**
	 * Both services are fetched once from the global Lookup when the panel is constructed.
	 */
	private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
	private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
	
	private BusinessBean businessBean;
	/**
	 * Page layout read on the first query and reused by every later query.
	 */
	private PageElement pagesElement;
	private PageDataBean pageDataBean;
	
	/** tableModel */
	private ParentOnuTableModel parentOnuTableModel;
	private JTable parentOnuTable;
	/**
	 * Every ONU of the current NE, reloaded by each successful query and searched by getOntBean
	 * both when filling the table and when locating a row.
	 */
	private OntBean[] ontBeanArr;
	/**
	 * Found on the first locate request and kept afterwards.
	 */
	private OntListTopComponent ontListTopComponent;
	
	/** popup menu*/
	private JPopupMenu popupMenu;
	
	public String getTitle() {
		return ResourceManager.getMessage(getClass(), "parent_onu");
	}

	/**
	 * The UI is built lazily, on the first request only.
	 */
	public JComponent getContent() {		
		if (panel == null) {
			init();
		}
		return panel;
	}
	/**
	 * The model and popup menu are created before initTable, because the table is built on that
	 * model and its mouse listener shows that menu.
	 */
	public void init() {
		businessBean = new BusinessBean();
		
		errorMsgText.setForeground(Color.red);
		parentOnuTableModel = new ParentOnuTableModel();
		popupMenu = new JPopupMenu();
		popupMenu.add(new LocateOnOnuListAction());
		
		initTable();
		panel = JPanelFactory.createPanel(new BorderLayout());
		panel.add(jsp, BorderLayout.CENTER);
		panel.add(errorMsgText, BorderLayout.SOUTH);
		UIUtil.setBorder(panel, 0, 0, 0, 0);
	}
	
	
	/**
	 * Rows are cleared first, so a failed or empty query leaves an empty table. With no current
	 * ONU, a blank ErrorCode is returned without contacting the device.
	 */
	public ErrorCode queryData() {
		// clear data
		if (parentOnuTableModel != null) {
			clearModel(parentOnuTableModel);
		}
		if (ontBean == null) {
			return new ErrorCode();
		}
		businessBean.setObjectID(ontBean.getId());
		businessBean.setNeID(ontBean.getNeId());
		businessBean.setConfigID(getConfigId());
		businessBean.setBoardNo(ontBean.getSlotNo());
		businessBean.setPortNO(ontBean.getPonId());
		businessBean.setOnuNo(ontBean.getGrantNo());
		businessBean.setBoardType(-1);
		
		if (pagesElement == null) {
			pagesElement = businessHelper.readPageElement(businessBean);
		}
		pageDataBean = new PageDataBean();
		initQueryData(pageDataBean, pagesElement);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, false, errorMessage);

		// The read counts as successful only when both the returned error code and the per-item
		// error message indicate success.
		if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
			handlePageData(pageDataBean);
		}else{
			// A transport-level error adds its own text to the message. Otherwise, a config error
			// code other than 1 adds the first object error if a list exists, else the main error.
			String errorMsg = ResourceManager.getMessage(AbstractOnuBizConfigPanel.class, "queryFailed");
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
			} else {
				if (errorMessage.getErrorCode() != 1) {
					List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
					if (objectError != null) {
						errorMsg += objectError.get(0).getErrorString();
					} else {
						errorMsg += errorMessage.getMainError();
					}
				}
			}
			errorMsgText.setText(errorMsg);
		}		
		// Set on every path, so the table reappears after clear has removed it from the scroll
		// pane.
		jsp.setViewportView(parentOnuTable);
		
		return errorCode;
	}
	/**
	 * Asks the capability helper whether the type's UNI type number marks a capable ONU.
	 */
	public boolean isOnuCap(OntTypeBean ontTypeBean){
		IOnuCapabilitySetHelper onuCapabilitySetHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
		return onuCapabilitySetHelper.isCapOnu(ontTypeBean.getUniTypeNo());
	}
	/**
	 * Fixed configuration id that selects the page read through the business helper.
	 */
	public int getConfigId() {
		return 10037;
	}

	@Override
	public void clear() {
		super.clear();
		jsp.setViewportView(null);
		errorMsgText.setText("");
		errorMsgText.setForeground(Color.red);
	}
	
	/**
	 * Row 0 is removed repeatedly until the model is empty, firing one removal event per row.
	 */
	private void clearModel(DefaultTableModel model) {
		while(model.getRowCount()>0){
			model.removeRow(0);
		}
	}
	protected boolean useTimer() {
		return true;
	}
	/**
	 * Builds the request skeleton: one empty TableDataBean per table element, then one blank row
	 * in table 0.
	 */
	private void initQueryData(PageDataBean pageData, PageElement pageElement) {
		initPageData(pageData, pageElement);
		initTableRows(pageData, pageElement, 0);
	}

	private void initPageData(PageDataBean pageData, PageElement pageElement) {
		List<TableDataBean> tableDataBeans = pageData.getTableDatas();
		// Emptied first, so a reused bean never carries tables from an earlier layout.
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

	private void initTableRows(PageDataBean pageData, PageElement pageElement, int tableIndex) {
		int rows = 1;		
		addRows(pageData, pageElement, tableIndex, rows);
	}

	/**
	 * Appends rowCount generated rows under the table's root node, creating the row list if the
	 * root has none. For example, initTableRows passes 1, so table 0 gets exactly one row.
	 */
	private void addRows(PageDataBean pageData, PageElement pageElement, int tableIndex, int rowCount) {
		TableElement tableElement = pageElement.getTableElement(tableIndex);
		TableDataBean tableData = pageData.getTableData(tableIndex);
		List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(tableElement, tableData, rowCount, businessBean);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> rowNodes = root.getNodes();
		if (rowNodes == null) {
			rowNodes = new ArrayList<NodeDataBean>();
			root.setNodes(rowNodes);
		}
		rowNodes.addAll(newRowDataBeans);
	}
	/**
	 * Unavailable until both the NE and the current ONU are set; after that, both the NE-type
	 * check and the ONU-type check must pass.
	 */
	public boolean isAvailable() {
		if(neBean == null || currentOnu == null){
			return false;
		}
		return NeObjectUtil.isAN5516Series(neBean.getNeType()) && NeObjectUtil.isHGSeriesOnuType(currentOnu.getType()); 
	}
	/**
	 * Creates the main table and its popup menu listener
	 */
	private void initTable() {
		parentOnuTable = TableFactory.createSortableTable(parentOnuTableModel);
		parentOnuTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if(e.isPopupTrigger()){
					showPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()){
					showPopup(e);
				}
			}
			
			// Selects the row under the pointer, so the locate action works on the clicked row; a
			// click below the last row shows no menu. Both press and release are checked because
			// Swing platforms differ in which event is the popup trigger.
			private void showPopup(MouseEvent e) {
				int rowIndex = parentOnuTable.rowAtPoint(e.getPoint());
				if (rowIndex >= 0) {
					parentOnuTable.setRowSelectionInterval(rowIndex, rowIndex);
					popupMenu.show(parentOnuTable, e.getX(), e.getY());
				}
			}
		});
	}
	/**
	 * Fills the table with the parent ONU read from the device
	 */
	private void handlePageData(PageDataBean dataBean) {
		try{
			// The NE's full ONU list is reloaded on every query, so the lookup sees current data.
			ontBeanArr = dataModel.getONTByNe(ClientInfoFactory.create(0), ontBean.getNeId());
			if(!dataBean.getTableDatas().isEmpty()){
				// Cells 4 to 7 of row 0 in table 0 give the slot, PON, ONU and DSL numbers; the
				// first three arrive as Long and are narrowed to int.
				Object pslot = dataBean.getTableValue(0, 0, 4);
				Object ppon = dataBean.getTableValue(0, 0, 5);
				Object ponu = dataBean.getTableValue(0, 0, 6);
				Object dslNo = dataBean.getTableValue(0, 0, 7);
				OntBean ont = new OntBean();
				// When the device returns no slot, the current ONU's own position is used for the
				// lookup instead.
				if(pslot != null){
					ont.setNeId(ontBean.getNeId());
					ont.setSlotNo((int)(long)(Long)pslot);
					ont.setPonId((int)(long)(Long)ppon);
					ont.setGrantNo((int)(long)(Long)ponu);
				}else{
					ont.setNeId(ontBean.getNeId());
					ont.setSlotNo(ontBean.getSlotNo());
					ont.setPonId(ontBean.getPonId());
					ont.setGrantNo(ontBean.getGrantNo());
				}
				//获取上联ONU的信息OntBean
				OntBean parentOnuBean = getOntBean(ont.getSlotNo(), ont.getPonId(), ont.getGrantNo());
				// At most one row is added per query. When no ONU matches, the row shows an empty
				// bean's fields next to the DSL number.
				parentOnuTableModel.addObject(dslNo, parentOnuBean);
			}
		}catch(Exception e){
			Logger.getLogger(getClass()).error(e, e);
			errorMsgText.setText(ResourceManager.getMessage(AbstractOnuBizConfigPanel.class, "queryFailed"));
		}
	}
	/**
	 * 根据槽道编号、端口号和ONU编号查找相应的OntBean
	 * @param slotNo
	 * @param ponId
	 * @param grantNo
	 * @return
	 */
	private OntBean getOntBean(Integer slotNo, Integer ponId, Integer grantNo) {
		// Linear scan that returns the first ONU matching all three numbers. Without a match, or
		// without a loaded list, it returns a new empty bean, never null.
		if(ontBeanArr != null){
			for(OntBean bean : ontBeanArr){
				if(slotNo.equals(bean.getSlotNo()) && ponId.equals(bean.getPonId()) && grantNo.equals(bean.getGrantNo())){
					return bean;
				}
			}
		}
		return new OntBean();
	}

	/**
	 * Reads columns 0 to 2 of the selected row as text and parses them back to integers. For
	 * example, a row showing 3, 2, 5 looks up the ONU at slot 3, PON 2, ONU 5 and selects its id
	 * in the ONU list.
	 */
	private void locateSelectedOnu() {
		int rowIndex = parentOnuTable.getSelectedRow();
		if(rowIndex >= 0){
			Integer slotNo = Integer.valueOf(parentOnuTableModel.getValueAt(rowIndex, 0).toString());
			Integer ponId = Integer.valueOf(parentOnuTableModel.getValueAt(rowIndex, 1).toString());
			Integer grantNo = Integer.valueOf(parentOnuTableModel.getValueAt(rowIndex, 2).toString());
			OntBean underOnuBean = getOntBean(slotNo, ponId, grantNo);
			if(underOnuBean != null) {
				if(ontListTopComponent == null){
					findOntListTopComponent();
				}
				// If the list component is not in the selected tab, it stays null and locating
				// does nothing; the search is repeated on the next request.
				if (ontListTopComponent != null) {
					ontListTopComponent.selectOntIntable(underOnuBean.getId());
				}
			}
		}
	}
	
	private void findOntListTopComponent(){
		// Finds the NE's window, takes the selected tab of its current inner workspace and
		// searches that tab's component tree for the ONU list.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
		TabbedContainer tabContainer = frame.getCurrentInnerWorkSpace();
		Component currentCom = tabContainer.getModel().getTab(tabContainer.getSelectionModel().getSelectedIndex())
				.getComponent();
		ontListTopComponent = MiscUtils.lookupChild(currentCom, OntListTopComponent.class);
	}
	
	/**
	 * locate 
	 */
	public class LocateOnOnuListAction extends AbstractAction {

		public LocateOnOnuListAction() {
			// Menu label taken from this panel's resource bundle.
			super(ResourceManager.getMessage(ParentOnuPanel.class, "locate_on_onu_list"));
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			locateSelectedOnu();
		}
	}	
	
}
