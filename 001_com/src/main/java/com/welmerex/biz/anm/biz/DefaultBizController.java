package com.welmerex.biz.anm.biz;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.common.ConfigConstants;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 
 * Description: The default implementation of controller for business.
 */
public class DefaultBizController extends AbstractController {

	/**
	 * biz helper.
	 */
	private IBusinessHelper businessHelper;

	/**
	 * current configuration bean.
	 */
	protected ConfigurationBean configuration = new ConfigurationBean();
	
	/**
	 * constructor.
	 * 
	 * @param bean business info.
	 */
	public DefaultBizController(BusinessBean bean) {
		super(bean);

		// An IBusinessHelper must be registered, since every read, write and page-element call
		// goes through it.
		businessHelper =
			Lookup.getDefault().lookup(IBusinessHelper.class);

	}

	/**
	 * read  the page relative information from the xml file.
	 * 
	 * @return configuration info for business.
	 */
	public PageElement readPageElement(ClientInfoBean clientInfo, BusinessBean bean) {
		// clientInfo is not used; the element depends only on the bean.
		return businessHelper.readPageElement(bean);
	}
	
	/**
	 * initialization. Read page element and initial the page.
	 */
	public void initialize() {
		PageElement element = readPageElement(ClientInfoFactory.create(0), businessBean);
		// Operations and page data are set only when an element is read; the other methods rely on
		// initialize having found one.
		if (element != null) {
			configuration.setPageElement(element);

			initOperationTypes(element);
			PageDataBean pagedat = new PageDataBean();
			// The page data is set on the configuration before initQueryData, which reads it back
			// through getPageData.
			configuration.setPageData(pagedat);
			super.initialize(pagedat, element);
			initQueryData(element, pagedat);
		}
	}

	private void initOperationTypes(PageElement element) {
		int oType = businessBean.getOperType();
		//Write and delete operation privileges
		boolean privWrite = true;
		boolean privDel = true;
		// Without a command privilege id both privileges stay true, and the operation type alone
		// decides.
		if (businessBean.getCmdPrivOperId() != null) {
			privWrite = CurrentUser.isHasDevPermission(businessBean
					.getCmdPrivOperId().getWriteOperId(), businessBean
					.getNeType(), businessBean.getNeID());

			privDel = CurrentUser.isHasDevPermission(businessBean
					.getCmdPrivOperId().getDeleteOperId(), businessBean
					.getNeType(), businessBean.getNeID());
		}
		
		List<OperationType> oList = new ArrayList<OperationType>();
		// Each operation-type bit enables one operation. DELETE, ADD, WRITE_DATABASE and
		// WRITE_DEVICE also need write privilege. For example, oType 0x198 with write privilege
		// gives WRITE_DATABASE, READ_DATABASE, READ_DEVICE, WRITE_DEVICE and then BATCHMODIFY;
		// without write privilege it gives only the two reads.
		if ((oType & 2) == 2 && privWrite) {
			oList.add(OperationType.DELETE);
		}

		if ((oType & 4) == 4 && privWrite) {
			oList.add(OperationType.ADD);
		}

		if ((oType & 8) == 8 && privWrite) {
			oList.add(OperationType.WRITE_DATABASE);
		}

		// Read operations need no privilege.
		if ((oType & 0x10) == 0x10) {
			oList.add(OperationType.READ_DATABASE);
		}

		if ((oType & 0x80) == 0x80) {
			oList.add(OperationType.READ_DEVICE);
		}

		if ((oType & 0x100) == 0x100  && privWrite) {
			oList.add(OperationType.WRITE_DEVICE);
		}
		// Device delete depends on the delete privilege, not the write one.
		if ((oType & 0x1000) == 0x1000  && privDel) {
			oList.add(OperationType.DELETE_DEVICE);//Synchronous Delete
		}
		
		//如果写数据库或者写设备权限有， 那么批量修改也有，除非设置了0x400000标志
		if ( privWrite && (oList.contains(OperationType.WRITE_DEVICE) || oList.contains(OperationType.WRITE_DATABASE))
				&&(oType & 0x400000) != 0x400000) {
			// This check tests list contents, so it must stay after the write entries are added;
			// moved earlier, it would never add BATCHMODIFY.
			oList.add(OperationType.BATCHMODIFY);
		}
		
        Map<Integer,Integer> boardMap = businessBean.getBoardMap();
        
        // && binds tighter than ||, so a non-empty board map or multi-select alone enables object
        // selection.
        if (boardMap != null && !boardMap.isEmpty() || businessBean.isIsObjectMutiSelect()) {
            oList.add(OperationType.SELECT_OBJECT);
        }
		
		element.setOperations(oList);
	}

	
	
	/**
	 * initial the page data.
	 * @param pagedata
	 */
	private void initPageData(PageDataBean pagedata){
		// Tables are created only when none exist, so a repeated call keeps existing rows; each
		// empty table takes its element's index.
		if (pagedata.getTableDatas().isEmpty()) {
			List<TableElement> telems = getPageElement().getTableElements();
			for (int i = 0; i < telems.size(); i++) {
				TableElement ele = telems.get(i);
				TableDataBean table = new TableDataBean();
				NodeDataBean tableroot = new NodeDataBean();
				table.setNodeData(tableroot);
				table.setIndex(ele.getIndex());
				NodeDataBean rowitem = new NodeDataBean(Integer.valueOf(0), 2);
				table.setItemNode(rowitem);
				pagedata.addTableData(table);
			}
		}
	}
	
	/**
	 * Initial the datas of one table to the table data.
	 * 
	 * @param tableIndex table index.
	 * @param initRowsWay init rows way in configuration xml file.
	 */
	private void initTableRows(int tableIndex, InitRowsType initRowsWay) {
		// Rows are appended to any rows the table already holds.
		int rows = getInitRowCount(tableIndex, initRowsWay);
		TableDataBean table = getPageData().getTableData(tableIndex);
		
		NodeDataBean root = table.getNodeData();
		if (root == null) {
			root = new NodeDataBean();
			table.setNodeData(root);
		}
		List<NodeDataBean> rowsdata = root.getNodes();
		if (rowsdata == null) {
			rowsdata = new ArrayList<NodeDataBean>();
			root.setNodes(rowsdata);
		}
		TableElement tableElement = getPageElement().getTableElement(tableIndex);
		rowsdata.addAll(ConfigUtils.createNewRowDataBean(tableElement, table, rows, businessBean));
	}

	/**
	 * 
	 * @param tableIndex table index.
	 * @param initRowsWay init rows way.
	 * @return initial row count.
	 */
	private int getInitRowCount(int tableIndex, InitRowsType initRowsWay) {
		int rows = 0;
		// initRowsWay must not be null; any way not listed below gives 0 rows.
		if (initRowsWay == InitRowsType.INVALID) {
			return 0;
		} else if (initRowsWay.equals(InitRowsType.PORTCOUNT)) {
			rows = getPonCount();//The row count of PON port table is same with port count.
			// The table's max rows is overwritten with the port count, so a later MAXROWCOUNT read
			// of this table returns the port count.
			getPageElement().getTableElement(tableIndex).setMaxrows(rows);
		} else if (initRowsWay.equals(InitRowsType.MAXROWCOUNT)) {
			rows = getPageElement().getTableElement(tableIndex).getMaxrows();
		} else if (initRowsWay.equals(InitRowsType.ONEROW)) {
			rows = 1;
		} else if (initRowsWay.equals(InitRowsType.TWOROW)) {
			rows = 2;
		} else if (initRowsWay.equals(InitRowsType.THREEROW)) {
			rows = 3;
		} else if (initRowsWay.equals(InitRowsType.CICLE)) {
			rows = 1;
		}

		return rows;
	}

	/**
	 * @param tableIndex table index.
	 * @param rowCount2Add added row count.
	 */
	public void addRows(int tableIndex, int rowCount2Add) {
		
		TableElement tableElement = getPageElement().getTableElement(tableIndex);
		TableDataBean table = getPageData().getTableData(tableIndex);
		List<NodeDataBean> newRows =
			ConfigUtils.createNewRowDataBean(tableElement, table, rowCount2Add, businessBean);
		// For related tables, each new main row gets its own subtable holding the subtable's
		// initial row count.
		if (isRelatedTable() && tableIndex == 0) {
			
			TableElement subTableElement =
				getPageElement().getTableElement(1);
			InitRowsType initRowsWay = subTableElement.getInitRowsWay();
			int initRowCount =
				getInitRowCount(1, initRowsWay);
			//If it's the main table, add row data beans to subtable
			for (int i = 0; i < newRows.size(); i++) {
				NodeDataBean rootNode = getSubTableRoot(newRows.get(i));
				// With an extra handler and subtable auto-init off, the subtable root is still
				// created but gets no rows.
				if (extraHandler != null && !businessBean.isIsSubTableAutoInit()) {
					continue;
				}
				List<NodeDataBean> subRows =
					ConfigUtils.createNewRowDataBean(
							subTableElement, null, initRowCount, businessBean);
				for (NodeDataBean newRowNode : subRows) {
					rootNode.addNode(newRowNode);
				}
			}
		}
		
		NodeDataBean root = table.getNodeData();
		List<NodeDataBean> rowsdata = root.getNodes();
		if (rowsdata == null) {
			rowsdata = new ArrayList<NodeDataBean>();
			root.setNodes(rowsdata);
		}
		// New rows go after the existing ones; nothing is replaced.
		rowsdata.addAll(newRows);
	}
	/**
	 * @param rowIndexs row index array to delete.
	 */
	public void deleteRows(int tableIndex, int[] rowIndexs) {
		Arrays.sort(rowIndexs);
	}
	
	/**
	 * When the row has no loop node, a leading node and then a new table node are appended to the
	 * row, and the new table node is returned.
	 */
	public NodeDataBean getSubTableRoot(NodeDataBean rowNode) {
		NodeDataBean tableNode = rowNode.getFirstLoopNode();
		if (tableNode == null) {
			rowNode.addNode(
					new NodeDataBean(Integer.valueOf(0), 2));
			tableNode = new NodeDataBean(null, 5);
			rowNode.addNode(tableNode);
		}
		return tableNode;
	}	
	/**
	 * @return pon count of the board.
	 */
	private int getPonCount() {
		int boardType = businessBean.getBoardType();
		List<BoardViewBean> src = new ArrayList<BoardViewBean>();
		IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
		model.getBoardViews(boardType, src);

		// Only the first board view of the type is counted; with no view the table gets 0 rows.
		if (!src.isEmpty()) {
			BoardViewBean view = src.get(0);
			return view.getPortBeans().size();
		}
		return 0;
	}
	
	/**
	 * create initial query data, and update the page data.
	 * 
	 * @param element information of the page elements.
	 * @param pagedata value object to transfer data.
	 */
	private void initQueryData(PageElement element, PageDataBean pagedata) {
		initPageData(pagedata);
		// Only table 0 gets initial rows; other tables, including a subtable, keep only their
		// empty roots.
		for (int i = 0; i < element.getTableSize(); i++) {
			if (i == 0) {
				TableElement ele = element.getTableElement(i);
				initTableRows(i, ele.getInitRowsWay());
			}
		}
	}
	
	/**
	 * update all nodes' data source by device or database.
	 * 
	 * @param isDevice read from device.
	 */
	private void updateDataSource(boolean isDevice) {
		Color c = ConfigConstants.DATABASE_COLOR;
		DataSourceType dtype = DataSourceType.DATABASE;
		if (isDevice) {
			c = ConfigConstants.DEVICE_COLOR;
			dtype = DataSourceType.DEVICE;
		}
		List<TableDataBean> tablesdata = getPageData().getTableDatas();
		for (int i = 0; i < tablesdata.size(); ++i) {
			TableDataBean tdb = tablesdata.get(i);
			NodeDataBean root = tdb.getNodeData();
			if (root != null) {
				List<NodeDataBean> nodes = root.getNodes();
				updateNode(nodes, c, dtype);
				if (i == 2 && isRelatedTable()) {
					return;
				}
			}
		}
	}
	
	/**
	 * update the dataraw source for nodes.
	 * 
	 * @param nodes nodes.
	 * @param c color.
	 * @param dsource source.
	 */
	private void updateNode(List<NodeDataBean> nodes, Color c, DataSourceType dsource) {
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		for (NodeDataBean n : nodes) {
			n.getAtrribute().setBackground(c);
			n.getAtrribute().setDataSourceType(dsource);
			// Recursion reaches subtable rows nested under main rows, so every node gets the same
			// source and color.
			updateNode(n.getNodes(), c, dsource);
		}
	}
	
	/**
	 * whether the second table is a sub-table of the first one.
	 * 
	 * @return true for related tables.
	 */
	public boolean isRelatedTable() {
		List<TableElement> tableElements = 
			getPageElement().getTableElements();
		// Only a page of exactly two tables can be related.
		if (tableElements.size() == 2) {
			TableElement mainTable = tableElements.get(0);
			TableElement subTable = tableElements.get(1);
			List<Integer> subTableIndexs = mainTable.getRelatedTables();
			if(subTableIndexs != null){
				if (subTableIndexs.contains(subTable.getIndex())) {
					//The second table is sub-table.
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * read configuration from database.
	 * 
	 * @return error code.
	 */
	public ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo) {
		ErrorCode code = null;
		PageDataBean pagedata = getPageData();
		// Query rows are built only when table 0 is missing or empty, so rows already present go
		// to the helper as they are.
		if (pagedata.getTableData(0) == null || pagedata.getTableData(0).getRowCount() <=0) {
			initQueryData(getPageElement(), pagedata);
		}
		code = businessHelper.readDatabaseConfiguration(clientInfo, businessBean, pagedata);
		// If the helper leaves no tables, empty ones are rebuilt so later code can index them.
		if (pagedata.getTableDatas().isEmpty()) {
			initPageData(pagedata);
		}
		configuration.setPageData(pagedata);
		initConfigData(getPageData(),getPageElement(),businessBean);
		// This runs last, so every node, including those from initConfigData, is marked as
		// database data.
		updateDataSource(false);
		
		return code;
	}
	
	/**
	 * write configuration to database.
	 * 
	 * @param pageData page data.
	 * @return Error code.
	 */
	public ErrorCode writeDatabaseConfiguration(
			ClientInfoBean clientInfo, PageDataBean pageData) {
		return businessHelper.writeDatabaseConfiguration(clientInfo, businessBean, pageData);
	}
	
	//////////////////////////////////////
	/////////// device operation//////////
	
	/**
	 * Initialize device configuration.
	 * 
	 * @return error code.
	 */
	public ErrorCode initDeviceConfiguration(ClientInfoBean clientInfo, ConfigErrorMessage emsg) {
		ErrorCode code = null;
		PageDataBean pagedata = getPageData();
		// Unlike the read methods, table 0 is not seeded first; the helper gets the page data as
		// it is.
		code = businessHelper.initDeviceConfiguration(clientInfo, businessBean, pagedata, emsg);
		if (pagedata.getTableDatas().isEmpty()) {
			initPageData(pagedata);
		}
		configuration.setPageData(pagedata);
		updateDataSource(true);

		return code;
	}
	
	/**
	 * get pageData.
	 * 
	 * @return pageData (Model)
	 */
	public PageDataBean getPageData() {
		return configuration.getPageData();
	}

	/**
	 * get pageElement.
	 * 
	 * @return pageElement (Model)
	 */
	public PageElement getPageElement() {
		return configuration.getPageElement();
	}
	
	/**
	 * read page data from binary data.
	 * @param buf payload.
	 * @return error code.
	 */
	public ErrorCode initConvertPB(byte[] buf) {
		ErrorCode code = null;
		// Fresh page data is built, so the payload replaces the current data instead of merging
		// into it, and it is marked as database data.
		PageDataBean pagedata = new PageDataBean();
		code = businessHelper.convertPayload2PageData(
				businessBean.getNeType(), businessBean.getConfigID(), buf, pagedata);
		//If pagedata.getTableDatas is empty,init one.
		if (pagedata.getTableDatas().isEmpty()) {
			initPageData(pagedata);
		}
		configuration.setPageData(pagedata);
		updateDataSource(false);
		return code;
	}
	
	/**
	 * read configuration from device.
	 * 
	 * @param isWriteUpdate 
	 * @param emsg 
	 * 
	 * @return error code.
	 */
	public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, boolean isWriteUpdate, ConfigErrorMessage emsg) {
		ErrorCode code = null;
		PageDataBean pagedata = getPageData();
		if (pagedata.getTableData(0) == null
				|| pagedata.getTableData(0).getRowCount() <= 0) {
			initQueryData(getPageElement(), pagedata);
		}
		code =
			businessHelper.readDeviceConfiguration(
					clientInfo, businessBean, pagedata, isWriteUpdate, emsg);
		configuration.setPageData(pagedata);
		initConfigData(getPageData(),getPageElement(),businessBean);
		updateDataSource(true);
		return code;
	}
	
	
	/**
	 * read configuration from file data.
	 * 
	 * @param isWriteUpdate 
	 * @param emsg 
	 * 
	 * @return error code.
	 */
	public ErrorCode readFileConfiguration(ClientInfoBean clientInfo, boolean isWriteUpdate, ConfigErrorMessage emsg, byte[] data) {
		ErrorCode code = null;
		PageDataBean pagedata = getPageData();
		if (pagedata.getTableData(0) == null
				|| pagedata.getTableData(0).getRowCount() <= 0) {
			initQueryData(getPageElement(), pagedata);
		}
		code =
			businessHelper.readFileConfiguration(clientInfo, businessBean, pagedata, isWriteUpdate, emsg, data);
		configuration.setPageData(pagedata);
		initConfigData(getPageData(),getPageElement(),businessBean);
		// File data is marked as device data, the same as a device read.
		updateDataSource(true);
		return code;
	}
	/**
	 * write configuration to device.
	 * 
	 * @param pageData page data.
	 * @param emsg 
	 * @return error code.
	 */
	public ErrorCode writeDeviceConfiguration(
			ClientInfoBean clientInfo, PageDataBean pageData, ConfigErrorMessage emsg) {
		return businessHelper.writeDeviceConfiguration(
				clientInfo, businessBean, pageData, emsg);
	}

	/**
	 * delete configuration from device.
	 * 
	 * @param pageData page data.
	 * @param emsg 
	 * @return error code.
	 */
	public ErrorCode deleteDeviceConfiguration(
			ClientInfoBean clientInfo, PageDataBean pageData, ConfigErrorMessage emsg) {
		return businessHelper.deleteDeviceConfiguration(
				clientInfo, businessBean, pageData, emsg);
	}
}
