/*
 * Maintains the MIP table of config 1398 and links each row to md/ma entries read from configs
 * 1395 and 1396. Before a refresh, it fills the MEP port select with uplink ports plus trunk
 * groups. It also builds md-ma select items whose values are 1-based row positions in 1396. After
 * the md-ma cell is edited, the chosen position is turned back into md and ma indices. On update,
 * the stored md and ma indices are turned forward into that position. Each step rereads 1396 for
 * this NE.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 上联卡维护中间点(MIP)配置，关联md/ma
 */
public class UplinkCardMipConfigExtraHandle extends RelevanceAbstractExtraHandle{
	/**
	 * Config id that getConfigId reports for this handle.
	 */
	public final static int CONFIG_ID = 1398;

	/**
	 * Page table holding the MIP rows; every read, edit and select list here uses this table.
	 */
	private int tableIndex1 = 0;
	/**
	 * Column positions in that table: mdMaName holds a 1-based 1396 row position, mdIndex and
	 * maIndex hold the real indices, and mepPortNo holds a port or trunk value.
	 */
	private int mdMaName = 1;// mdma名称
	private int mdIndex = 2;
	private int maIndex = 3;
	private int mepPortNo = 5;// mep口

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		// 数据处理：设置刷新需带上关联对象的值。
		return dealRelatedData();
	}

	/**
	 * Before a refresh, this rebuilds the MEP port list and the md-ma select list. It returns
	 * false if the port query or reading 1396 or 1395 failed.
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean dealRelatedData() {
		// Combined with &= and plain assignment, so one failure makes the result false while the
		// remaining steps still run.
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		// The port list is filled first. A failed port query makes this false, so its error
		// is shown.
		rtnValue &= getUpLinkPorts(errorList);// 查询上联口
		/**
		 * 目的：为了获得最新的md ma
		 */
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Both id arguments are the NE id. The code reads the md index from column 1 of 1396 table
		// 0 and the ma name from column 4.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);

		/**
		 * 目的：为了获得最新的md
		 */
		ConfigurationBean newConfiguration1 = new ConfigurationBean();
		// In 1395, column 0 is matched against the 1396 md index and column 2 supplies the md
		// name.
		ErrorCode errorCode1 = getOtherCfgByConfigId(true, buildOtherBusinessBean(1395, business.getNeID(), business.getNeID(), -1, -1), newConfiguration1);

		List<SelectItem> mdMaList = new ArrayList<SelectItem>();
		/**
		 * 查询ma数据，然后组装，如：[MD:md1][MA:ma1]
		 */
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			// When 1396 fails, no items are built and the md-ma select keeps its previous list.
			rtnValue = false;
			// 提示错误码
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
			if (null != dataBean) {
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					// 下拉项的值按序号i+1取
					long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
					String maName = newConfiguration.getPageData().getTableStrValue(0, i, 4);
					/**
					 * 遍历配置1395，和1396匹配
					 */
					if (!ErrorCodeUtil.isSuccess(errorCode1)) {
						// This check sits inside the 1396 row loop, so a failed 1395 read shows
						// its message once per 1396 row and adds no items.
						rtnValue = false;
						// 提示错误码
						handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
					} else {
						TableDataBean dataBean1 = newConfiguration1.getPageData().getTableData(0);
						if (null != dataBean1) {
							for (int j = 0; j < dataBean1.getRowCount(); j++) {
								Long index2 = newConfiguration1.getPageData().getTableLongValue(0, j, 0);
								// index2 is unboxed to compare with the primitive index1, so a
								// null cell here throws NullPointerException.
								if (index1 == index2) {
									String mdName = newConfiguration1.getPageData().getTableStrValue(0, j, 2);
									// Example: 1396 row i = 2 with ma name ma1, matched to md name
									// md1, gives the item "[MD:md1][MA:ma1]" with value 3. Several
									// matching 1395 rows add several items with the same value.
									Long value = (long) (i + 1);
									SelectItem mdMaItem = new SelectItem("[MD:" + mdName + "][MA:" + maName + "]", value);
									mdMaList.add(mdMaItem);
								}
							}
						}
					}

				}
			}

			/**
			 * md-ma下拉列表的元素设置为以上获取的，如md1-ma2,这样
			 */
			/**
			 * 获取第一个表的md-ma字段。
			 */
			FieldElement mdMaFieldElement = getPageElement().getTableElement(tableIndex1).getFieldElements().get(mdMaName);
			AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
			// The list is applied only when the column's cell model is a SelectCellModel.
			if (mdMaCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) mdMaCellModel;
				selectCellModel.setItems(mdMaList);
			}
		}
		// Because && short-circuits, the base class handling is skipped when any step above
		// failed.
		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		/**
		 * 目的：为了获得最新的ma
		 */
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Reread so the 1-based positions match the ones dealRelatedData put into the select
		// items, as long as 1396 has not changed in between.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);

		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		/**
		 * 遍历table1
		 */
		for (int i = 0; i < tableDataBean.getRowCount(); i++) {
			// 获取table1的第i行mdIndex
			Long mdIndexLong = getTableLongValue(tableIndex1, i, mdIndex);
			Long maIndexLong = getTableLongValue(tableIndex1, i, maIndex);
			// 获取table1得mdMa,该节点存的实际为最新1396中的值
			NodeDataBean mdMaNodeDataBean = tableDataBean.getNodeData(i, mdMaName);
			/**
			 * 查询ma数据，然后组装，如：md1_ma1
			 */
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				// The error is reported once per table row. An empty table reports nothing and
				// returns true.
				rtnValue = false;
				// 提示错误码
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			} else {
				TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
				if (null != newDataBean) {
					for (int j = 0; j < newDataBean.getRowCount(); j++) {
						Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
						// Example: a row with md index 2 and ma index 5 that equals 1396 row j = 3
						// gets md-ma value 4. With no match, the stored value is left as it was.
						Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
						/**
						 * 遍历table2,如果表2和表1的mdIndex和maIndex都匹配，将mdMa的值修改为该表2对应的索引值
						 */
						if (mdIndexLong.equals(mdIndex2) && maIndexLong.equals(maIndex2)) {
							// 将md-ma下拉列表的值设置为表2对应的序号
							mdMaNodeDataBean.setValue((long) (j + 1));
						}
					}
				}
			}
		}
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		// Only an edit of the md-ma column in the MIP table is handled; any other cell returns
		// true with nothing changed.
		if (tableIndex == this.tableIndex1 && curCol == mdMaName) {
			NodeDataBean mdMaNameModeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, curCol);
			if (mdMaNameModeBean == null || mdMaNameModeBean.getValue() == null) {
				// An empty selection leaves the md and ma indices untouched.
				return true;
			}
			/**
			 * 以上定位到mdMa选择框的bean
			 */
			Long mdMaIndex = null;
			// The cast relies on the select values being Long, as the items built in
			// dealRelatedData are.
			mdMaIndex = (Long) mdMaNameModeBean.getValue();
			NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, mdIndex);
			NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, maIndex);
			/**
			 * 目的：为了获得最新的ma
			 */
			ConfigurationBean newConfiguration = new ConfigurationBean();
			ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				rtnValue = false;
				// 提示错误码
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			} else {
				TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
				if (null != dataBean) {
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						/**
						 * 按行序号(i+1)匹配mdMa选择值，回填mdIndex和maIndex
						 */
						// The selected value is compared with the 1-based row position in 1396. The
						// md index comes from column 1 and the ma index from column 2.
						if (mdMaIndex.longValue() == i + 1) {
							Long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
							Long index2 = newConfiguration.getPageData().getTableLongValue(0, i, 2);
							// Example: value 2 copies 1396 row i = 1 into the row. A value outside
							// 1..row count changes nothing.
							mdIndexNodeBean.setValue(index1);
							maIndexNodeBean.setValue(index2);
						}
					}
				}
			}
		}
		return rtnValue;
	}

	/**
	 * 获得上联口，包含2层PORT层及以下和TRUNK组
	 * 
	 * @param errorList 错误信息列表
	 */
	private boolean getUpLinkPorts(List<String> errorList) {
		boolean rtnValue = true;
		int neId = business.getNeID();
		String errorMsg = "";
		Map<Integer, String> portMap = null;
		try {
			// Map keys become select values and map values become display names.
			portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg") + msg;
		}
		// errorMsg is set only in the catch block. When it is nonempty, the error is recorded,
		// shown and the result becomes false.
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			handErrorMag(errorMsg);
			rtnValue = false;
			errorMsg = "";
		}

		List<SelectItem> ports = new ArrayList<SelectItem>();
		// After a failed query portMap stays null, so the select gets trunk items only.
		if (portMap != null) {
			for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				Integer value = entry.getKey();
				ports.add(new SelectItem(name, value));
			}

		}
		// Trunk items follow the ports. Ports keep the map's iteration order, and trunks come
		// after them already sorted.
		ports.addAll(getTrunkItems());
		FieldElement flowPortFieldElement = getFieldElement(tableIndex1, mepPortNo);
		AbstractCellModel cellModel = flowPortFieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(ports);
		}
		return rtnValue;
	}

	/**
	 * 获得trunk端口下拉项
	 * 
	 * @return 下拉项集合
	 */
	private List<SelectItem> getTrunkItems() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Each child of table 0's root node is a 1277 row whose first child holds the trunk id.
		ErrorCode error = getOtherCfgByConfigId(true, buildOtherBusinessBean(1277, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		if (!ErrorCodeUtil.isSuccess(error)) {
			handErrorMag(error.toString());
			// On failure the list is empty, so the port select gets no trunk entries.
			return list;
		}
		if (cfgBean.getPageData().getTableSize() == 0) {
			return list;
		}
		NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
		if (node != null && node.getNodes() != null) {
			List<NodeDataBean> nodeDatabeans = node.getNodes();
			for (NodeDataBean nodeDataBean : nodeDatabeans) {
				// Assumes every row node has at least one child.
				Object obj1 = nodeDataBean.getNodes().get(0).getValue();
				// Only digit strings pass, so null or non-numeric ids are skipped. For example, id
				// 3 gives value 53.
				if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
					String prefixTrunk = ResourceManager.getMessage(getClass(), "trunkGroup");
					list.add(new SelectItem(prefixTrunk + obj1.toString(), Integer.parseInt(obj1.toString()) + 50));// trunk端口的值为50+trunkid
				}
			}
			// Sorted with SelectItemComparator before being appended to the ports.
			Collections.sort(list, new SelectItemComparator());
			return list;
		}

		return list;
	}

	/**
	 * Compares values numerically when both are Integer, so 52 precedes 60. Otherwise it compares
	 * by display name.
	 */
	private class SelectItemComparator implements Comparator<SelectItem> {

		@Override
		public int compare(SelectItem o1, SelectItem o2) {
			if (o1.getValue() instanceof Integer && o2.getValue() instanceof Integer) {
				Integer a = (Integer) o1.getValue();
				Integer b = (Integer) o2.getValue();
				return a.compareTo(b);
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		}

	}

	/**
	 * 添加关联配置，本例中关联配置4278
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle#createRelevanceBeans
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		// The single relevance entry is built for this NE from ids 4278 and 1396.
		relevances.add(createRelevanceBean(business.getNeID(), 4278, 1396));

		return relevances;
	}
}
