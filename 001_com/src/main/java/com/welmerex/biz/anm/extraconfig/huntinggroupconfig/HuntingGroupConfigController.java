/*
 * Prepares and groups table data for a configuration page and recolors its nodes by where the data
 * came from. initPageData rebuilds the page with one empty table per table element. copyPageData
 * moves the table beans of one page into another. getItemDatas groups the rows of table 0 by a key
 * taken from their first two cells, filling the shared map and vector. updateDataSource walks
 * every node tree and marks it with the device or database color and source type, but only after a
 * successful call.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.common.ConfigConstants;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.openide.util.Lookup;

public class HuntingGroupConfigController extends ConfiguraController {

	/**
	 * Index of the table whose rows getItemDatas groups.
	 */
	protected final int tableIndex0 = 0;
	//mg索引与旧数据列表（查询出来的行记录）数据的mapping关系
	protected HashMap<String, ArrayList<NodeDataBean>> mgIndexAndNodeDataBeanMap = new HashMap<String, ArrayList<NodeDataBean>>();
	/**
	 * Holds each group key once, in the order it was first met, because the HashMap keeps no
	 * order; getItemDatas rebuilds it together with the map.
	 */
	protected Vector<String> vecMgIndexs = new Vector<String>();
	/**
	 * Resolved once for the class from the default NetBeans Lookup; it is null when no provider is
	 * registered.
	 */
	protected static IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

	public HuntingGroupConfigController(BusinessBean bean) {
		super(bean);
	}

	/**
	 * Any existing tables are dropped; the result has one empty table per element, in element
	 * order, each carrying the element's index.
	 */
	protected void initPageData(PageDataBean pageData, PageElement pageElement) {
		List<TableDataBean> tableDataBeans = pageData.getTableDatas();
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

	protected ErrorCode deleteDevice(ClientInfoBean clientInfoBean, PageDataBean pageData, int[] rowIndexs, ConfigErrorMessage errorMessage) {
		return new ErrorCode();
	}
	/**
	 * 数据源替换
	 * 
	 * @param from
	 * @param to
	 */
	protected void copyPageData(PageDataBean from, PageDataBean to) {
		// Afterwards "to" has the same table count and order as "from", plus its head reserved
		// data.
		to.clearTableDatas();
		int size = from.getTableSize();
		for (int i = 0; i < size; i++) {
			to.addTableData(from.getTableData(i));
		}
		to.setHeadReservdData(from.getHeadReservdData());
	}

	/**
	 * 获取呼叫组列表
	 * 
	 * @param pageData
	 */
	protected void getItemDatas(PageDataBean pageData) {
		// Both structures are cleared first so that repeated calls reflect only the current rows.
		mgIndexAndNodeDataBeanMap.clear();
		vecMgIndexs.clear();
		TableDataBean oldTableData = pageData.getTableData(tableIndex0);
		NodeDataBean oldRootNode = oldTableData.getNodeData();
		// 保存列表的数据；以mg索引为主键，以NodeDataBean为value保存列表数据
		for (int i = 0; i < oldRootNode.getChildCount(); i++) {
			NodeDataBean oldRowNode = oldRootNode.getChildAt(i);
			// The key joins the values of the row's first two cells with a slash, so values 3 and
			// 7 give "3/7"; each row needs at least two cells.
			String mgIndex = oldRowNode.getChildAt(0).getValue() + "/" + oldRowNode.getChildAt(1).getValue();
			// On the first sighting of a key, the key is recorded in order and given an empty row
			// list; later rows with the same key are only appended.
			if (!mgIndexAndNodeDataBeanMap.containsKey(mgIndex)) {
				vecMgIndexs.add(mgIndex);
				mgIndexAndNodeDataBeanMap.put(mgIndex, new ArrayList<NodeDataBean>());
			}
			//mg索引与旧数据列表数据的mapping关系进行保存
			mgIndexAndNodeDataBeanMap.get(mgIndex).add(oldRowNode);
		}
	}

	/**
	 * 更新颜色
	 * 
	 * @param pageData
	 * @param pageElement
	 * @param device
	 *            是否是设备数据
	 * @param errCode
	 * @param errorMessage
	 */
	protected void updateDataSource(PageDataBean pageData, PageElement pageElement, boolean device, ErrorCode errCode, ConfigErrorMessage errorMessage) {
		// Nothing is recolored when either the code or the message reports failure; a null message
		// counts as no error.
		if (!ErrorCodeUtil.isSuccess(errCode) || (errorMessage != null && !ErrorCodeUtil.isSuccess(errorMessage))) {
			return;
		}
		Color background = ConfigConstants.DATABASE_COLOR;
		DataSourceType sourceType = DataSourceType.DATABASE;
		// 更新读到的颜色
		if (device) {
			background = ConfigConstants.DEVICE_COLOR;
			sourceType = DataSourceType.DEVICE;
		}
		List<TableDataBean> tableDatas = pageData.getTableDatas();
		for (int i = 0; i < tableDatas.size(); i++) {
			TableDataBean tableData = tableDatas.get(i);
			NodeDataBean root = tableData.getNodeData();

			if (root != null) {
				List<NodeDataBean> nodes = root.getNodes();
				updateNode(nodes, background, sourceType);

				// 关联表时只更新第一个表到第三个表
				if (i == 2 && isRelatedTable(pageElement)) {
					return;
				}
			}
		}
	}

	/**
	 * Depth-first recursion sets the color and source type on every node of each subtree; a null
	 * or empty list ends a branch.
	 */
	protected void updateNode(List<NodeDataBean> nodes, Color background, DataSourceType sourceType) {
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		for (NodeDataBean node : nodes) {
			node.getAtrribute().setBackground(background);
			node.getAtrribute().setDataSourceType(sourceType);

			updateNode(node.getNodes(), background, sourceType);
		}
	}
}
