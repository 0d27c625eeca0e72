/*
 * Drives the editing table of an inner VLAN page whose rows pick a layer-2 VLAN service, a start
 * and end VLAN and, when the page defines it, an uplink port. dealRelatedData, reached through
 * preHandle, fills the service drop-down from the configuration of page vlanPageIndex. When the
 * port column exists, it also fills the port drop-down from the uplink and trunk ports read for
 * the element. validateData checks the edited cell and beforeSend checks every row, comparing
 * start and end VLAN within a row, with messages shown once through handErrorMag.
 * createRelevanceBeans adds the port relevance under the same port-column test.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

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
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内置VLAN属性处理器
 * 
 */
public class InnerVlan511602ExtraHandle extends RelevanceAbstractExtraHandle {

	/** 共享级联端口下标 */
	private int upLinkPortCol = 4;

	/** 内置VLAN表下标 */
	private int vLanTableIndex = 0;

	/** 本地VLAN业务列下标 */
	private int vLanServiceCol = 0;

	/** 起始VLAN列下标 */
	private int startVLanCol = 1;

	/** 结束VLAN列下标 */
	private int endVLanCol = 2;

	/** 二层vlan业务编码 */
	private int vlanPageIndex = 663;

	/**
	 * 构造方法
	 * 
	 */
	public InnerVlan511602ExtraHandle() {
	}

	/**
	 * 提供配置项代码号
	 * 
	 * @return 配置项代码号
	 * @see RelevanceAbstractExtraHandle#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 1053 };
	}

	/**
	 * 方法描述: 完成当前业务下发前所需的前置工作 输入参数：无 返回结果：true-表示完成前置工作成功；false-表示前置工作失败
	 * 
	 * @return true-表示完成前置工作成功；false-表示前置工作失败
	 * @see RelevanceAbstractExtraHandle#preHandle()
	 */
	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}

	/**
	 * 重载父类方法，进行业务关联数据处理
	 * 
	 * @return 是否成功，true-成功，false-失败
	 */
	@Override
	public boolean dealRelatedData() {
		// The right side of each &= always runs, so both drop-downs are filled even after an
		// earlier step fails, while any failure still makes the result false.
		boolean rtnValue = super.dealRelatedData();
		List<String> errorList = new ArrayList<String>();
		rtnValue &= initVLanNameData(errorList);
		// The port column is optional in the page definition; a null field element means the page
		// has none, and port loading is skipped.
		if (getFieldElement(vLanTableIndex, upLinkPortCol) != null) {
			rtnValue &= handPortCol(errorList);
		}
		handErrorMag(errorList);

		return rtnValue;
	}

	/**
	 * 方法描述: 对于填写的数据进行合理性验证，一般做范围校验，比对验证等，有错误信息或者结果不合理的情况下，弹出提示信息框 输入参数：tableIndex 表索引 curRow
	 * 数据所在行 curCol 数据所在列 返回结果：true-表示成功；false-表示失败
	 * 
	 * @param tableIndex
	 * 
	 *            表索引
	 * @param curRow
	 * 
	 *            数据所在行
	 * @param curCol
	 * 
	 *            数据所在列
	 * @return true-表示成功；false-表示失败
	 * @see RelevanceAbstractExtraHandle#validateData(int, int, int)
	 */
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		// Edits outside vLanTableIndex, or in columns other than start and end, return true from
		// checkVLanData and always pass.
		rtnValue &= checkVLanData(tableIndex, curRow, curCol, errorList);
		handErrorMag(errorList);

		return rtnValue;
	}

	/**
	 * 方法描述: 完成当前业务各列表下发的顺序控制，参数说明表和行，和巡检下发是否下发当前业务的控制 输入参数：rowIndexes 当前试图下各表，对应执行下发的行索引数组
	 * 返回结果：true-完成下发前的处理，可以下发当前业务；false-不需要下发当前业务
	 * 
	 * @param sendToDevice
	 *            true-下发，false-巡检下发
	 * 
	 * @param rowIndexes
	 *            当前试图下各表，对应执行下发的行索引数组
	 * 
	 * @see RelevanceAbstractExtraHandle#beforeSend(boolean, int[])
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rowIndexes) {
		List<String> errorList = new ArrayList<String>();

		boolean rtnValue = true;

		int rows = getTableRowCount(vLanTableIndex);
		for (int row = 0; row < rows; row++) {
			// Every row goes through the start-column path, and the loop continues past bad rows,
			// so each failing row adds its own message naming its 1-based row number.
			rtnValue &= checkVLanData(vLanTableIndex, row, startVLanCol,
					errorList);
		}
		handErrorMag(errorList);

		return rtnValue;
	}

	/**
	 * <p>
	 * 方法名称：checkVLanData
	 * <p>
	 * <p>
	 * 功能描述：检查VLAN数据合法性
	 * <p>
	 * 
	 * @param tableIndex
	 *            表索引
	 * @param curRow
	 *            行数
	 * @param curCol
	 *            列数
	 * @param errorList
	 *            错误列表
	 * @return boolean true-合法; false-非法
	 */
	private boolean checkVLanData(int tableIndex, int curRow, int curCol,
			List<String> errorList) {
		boolean rtnValue = true;
		// 如果更改表不是指定表，直接跳过，不做处理
		if (vLanTableIndex != tableIndex) {
			return rtnValue;
		}

		if (curCol == startVLanCol) {
			int startVLanRow = handleVLanCompare(vLanTableIndex, curRow,
					startVLanCol, curRow, endVLanCol);
			// 起始VLAN不能大于结束VLAN
			if (startVLanRow < 0) {
				String tipMsg = ResourceManager.getMessage(this.getClass(),
						"startVLanCompareMsg");
				// {param1} becomes curRow + 1; for example, row index 4 is reported as 5.
				errorList.add(tipMsg.replace("{param1}", String
						.valueOf(curRow + 1)));
				rtnValue &= false;
			}

		} else if (curCol == endVLanCol) {
			int startVLanRow = handleVLanCompare(vLanTableIndex, curRow,
					startVLanCol, curRow, curCol);
			// 起始VLAN不能大于结束VLAN
			if (startVLanRow < 0) {
				String tipMsg = ResourceManager.getMessage(this.getClass(),
						"endVLanCompareMsg");
				errorList.add(tipMsg.replace("{param1}", String
						.valueOf(curRow + 1)));
				rtnValue &= false;
			}
		}
		return rtnValue;
	}

	/**
	 * Title: initVLanNameData Description:初始化VLAN业务数据
	 * 
	 * @param errorList
	 *            错误列表
	 * @return boolean true-成功; false-失败
	 */
	private boolean initVLanNameData(List<String> errorList) {
		// 1.更新VLAN业务数据列

		// 二层VLAN业务编码
		ConfigurationBean cfgBean = new ConfigurationBean();
		// The configuration of page vlanPageIndex for this element is read into cfgBean, and the
		// rows below are taken from its page data.
		ErrorCode error = this.getOtherCfgByConfigId(true,
				buildOtherBusinessBean(vlanPageIndex, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);
		// A failed read is shown at once through handErrorMag with the error text appended, not
		// added to errorList, and the service drop-down is left unchanged.
		if (!ErrorCodeUtil.isSuccess(error)) {
			handErrorMag(ResourceManager.getMessage(this.getClass(),
					"qureyVlanCfgErrorMsg") + error.toString());
			return false;
		}

		List<String> vlanServiceName = new ArrayList<String>();
		PageDataBean pageDataBean = cfgBean.getPageData();
		// Names come only from the first table. Each row node with at least two children adds
		// child 1's value when it is a String; null rows, shorter rows and other value types are
		// skipped. For example, a row whose children hold 10 and "video" adds "video".
		if (pageDataBean != null && pageDataBean.getTableSize() > 0) {
			NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
			if (rootNode != null) {
				for (NodeDataBean rowDataBean : rootNode.getNodes()) {
					if (rowDataBean == null || rowDataBean.getChildCount() < 2) {
						continue;
					}
					Object obj = rowDataBean.getChildAt(1).getValue();
					if (obj != null && obj instanceof String) {
						vlanServiceName.add((String) obj);
					}
				}
			}
		}

		FieldElement fieldElement = getFieldElement(vLanTableIndex,
				vLanServiceCol);

		AbstractCellModel cellModel = fieldElement.getCellModel();
		// With a model other than a select model the names are dropped, and true is still
		// returned.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(vlanServiceName);
		}

		return true;
	}

	/**
	 * 处理端口列数据
	 * 
	 * @param errorList
	 *            错误列表
	 * @return true-成功; false-失败
	 */
	private boolean handPortCol(List<String> errorList) {
		boolean rtnValue = true;
		int neId = business.getNeID();

		String errorMsg = "";
		Map<Integer, String> portMap = null;
		// A failed query adds one message to errorList and leaves its map null, but rtnValue stays
		// true, so this method returns true even when both queries fail.
		try {
			portMap = AnmObjectAccess.getUpLinkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(),
					"qureyUplinkPortErrorMsg")
					+ msg;
		}
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			// errorMsg is reset so the trunk check below does not add the uplink message a second
			// time.
			errorMsg = "";
		}

		Map<Integer, List<Integer>> trunkMap = null;
		try {
			trunkMap = AnmObjectAccess.getTrunkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(),
					"qureyTrunkPortErrorMsg")
					+ msg;
		}
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
		}

		final List<SelectItem> ports = new ArrayList<SelectItem>();
		List<Integer> portSet = new ArrayList<Integer>();
		final Set<SelectItem> trunkList = new HashSet<SelectItem>();
		if (trunkMap != null) {
			for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
				// Each trunk becomes an item named "Trunk" plus its key, with value key + 50; for
				// example, trunk 3 gives "Trunk3" with value 53. Its member ports are collected
				// into portSet.
				String name = "Trunk" + entry.getKey();
				Integer value = entry.getKey() + 50;
				trunkList.add(new SelectItem(name, value));
				portSet.addAll(entry.getValue());
			}
		}

		if (portMap != null) {
			// Trunk member ports are removed from portMap, so such a port is offered only through
			// its trunk, not on its own as well.
			for (Integer portNo : portSet) {
				portMap.remove(portNo);
			}
			for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				Integer value = entry.getKey();
				ports.add(new SelectItem(name, value));
			}
		}

		// Item order is plain uplink ports in portMap's iteration order, then trunks in the
		// unspecified order of a HashSet, then an item with an empty name and value 65535 last.
		// The last item is added even when both maps are null.
		ports.addAll(trunkList);
		ports.add(new SelectItem("", 65535));
		// The port column is known to exist here, because dealRelatedData only calls this method
		// after finding its field element.
		FieldElement fieldElement = getFieldElement(vLanTableIndex, upLinkPortCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(ports);
		}

		return rtnValue;
	}

	/**
	 * 提供关联资源列表
	 * 
	 * @return 关联资源列表
	 * @see RelevanceAbstractExtraHandle#createRelevanceBeans()
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		// 由内置vlan配置的Vlan是否与二层vlan绑定的vlan相同
		relevances.add(createRelevanceBean(business.getNeID(), 1403,
				vlanPageIndex));

		// 存在上联端口列时，关联端口配置
		if (getFieldElement(vLanTableIndex, upLinkPortCol) != null) {
			relevances.add(createRelevanceBean(business.getNeID(), 556, 672));
		}
		return relevances;
	}
}
