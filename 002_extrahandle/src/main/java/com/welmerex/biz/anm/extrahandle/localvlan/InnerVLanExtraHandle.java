/*
 * Drives the editing table of an inner VLAN page, where each row picks a VLAN service from a
 * drop-down and gives a start and end VLAN. preHandle runs dealRelatedData, which does the
 * parent's related-data work first and then fills the service drop-down with names read for the
 * element. The page that supplies those names, and the column holding each name, depend on the
 * device's VLAN version. validateData checks the edited cell and beforeSend checks every row, each
 * collecting messages into a list that handErrorMag shows once at the end. On AN6000-series
 * elements, afterEdit gives the VLAN cells a wider numeric range.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置VLAN属性处理器
 * 
 */
public class InnerVLanExtraHandle extends RelevanceAbstractExtraHandle {

	/** 内置VLAN表下标 */
	private int vLanTableIndex = 0;

	/** 本地VLAN业务列下标 */
	private int vLanServiceCol = 0;

	/** 起始VLAN列下标 */
	private int startVLanCol = 1;

	/** 结束VLAN列下标 */
	private int endVLanCol = 2;

	/**
	 * 构造方法
	 * 
	 */
	public InnerVLanExtraHandle() {
	}

	/**
	 * 提供配置项代码号，以1252配置项处理器为基础
	 * 
	 * @return 配置项代码号
	 * @see RelevanceAbstractExtraHandle#getConfigId()
	 */
	public int getConfigId() {
		return 1252;
	}

	/**
	 * 重载父类方法，在参数类中取出页面各按钮及配置页面
	 * 
	 * @param pageData
	 *            业务配置页面数据
	 * @param pageElement
	 *            页面定义元素
	 * @param bean
	 *            业务配置类
	 * @see RelevanceAbstractExtraHandle#initConfigData(PageDataBean, PageElement, BusinessBean)
	 */
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		// The parent initialisation runs first, and the read-only switch is then applied to the
		// page element that call has set up.
		super.initConfigData(pageData, pageElement, bean);
		// 如果是虚拟业务，表格不可编辑
		if (NeObjectUtil.isBusinessVolt(bean.getNeID())) {
			BizTableUtil.setReadOnly(pageElement);
		}
	}

	/**
	 * 
	 * 方法描述: 完成当前业务下发前所需的前置工作 输入参数：无 返回结果：true-表示完成前置工作成功；false-表示前置工作失败
	 * 
	 * @return true-表示完成前置工作成功；false-表示前置工作失败
	 * @see RelevanceAbstractExtraHandle#preHandle()
	 */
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
		boolean rtnValue = super.dealRelatedData();
		List<String> errorList = new ArrayList<String>();
		// The right side of &= always runs, so the drop-down is filled even when the parent step
		// failed, while a failure from either step still makes the result false.
		rtnValue &= initVLanNameData(errorList);
		// Messages from the name query are shown together here, not one by one as they occur.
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
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		// Only the edited cell is checked, and checkVLanData returns true for other tables and
		// columns, so edits there always pass.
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
	public boolean beforeSend(boolean sendToDevice, int[] rowIndexes) {
		List<String> errorList = new ArrayList<String>();

		boolean rtnValue = true;

		int rows = getTableRowCount(vLanTableIndex);
		for (int row = 0; row < rows; row++) {
			// Each row is checked through the start-column path, which compares that row's start
			// with its end. The loop does not stop at a bad row. For example, with three rows
			// where index 1 fails, the result is false and one message naming row 2 is shown.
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

		// Both branches compare the same start and end pair of curRow and differ only in the
		// message key, so the text can refer to the cell the user changed.
		if (curCol == startVLanCol) {
			int startVLanRow = handleVLanCompare(vLanTableIndex, curRow,
					startVLanCol, curRow, endVLanCol);
			// 起始VLAN不能大于结束VLAN
			if (startVLanRow < 0) {
				String tipMsg = ResourceManager.getMessage(this.getClass(),
						"startVLanCompareMsg");
				// {param1} becomes curRow + 1, so the message shows a 1-based row number; for
				// example, row index 0 reads as 1.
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
		int neID = business.getNeID();

		// 获取VLAN能力信息
		int vlanCapability = 0;

		// With no open frame for this element, vlanCapability stays 0, which selects page 1251 and
		// name column 0 below.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame
					.getObjectService().getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}

		// The VLAN version picks both the page to query and the result column holding the name.
		// Version 1 gives page 2896 and column 1; any other value gives page 1251 and a column
		// equal to the version, so 0 gives column 0.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;
		int serviceVlanNameCol = vlanCapability;

		// 1.更新VLAN业务数据列
		List<Object[]> vlanArray = null;
		try {
			vlanArray = AnmObjectAccess.getVLanServiceByNeId(neID,
					serviceVlanPageId);
		} catch (Exception ex) {
			// On a query failure the error is logged and a message is added to errorList;
			// vlanArray stays null, so the method returns false without changing the drop-down.
			LogUtil.error(ex);
			errorList.add(ResourceManager.getMessage(this.getClass(),
					"tip.queryLocalVLanData"));
		}

		if (vlanArray == null) {
			return false;
		}

		List<String> vlanServiceName = new ArrayList<String>();

		// Each result row adds the toString of its name column, keeping the query order.
		for (Object[] vlanObj : vlanArray) {
			String vlanName = vlanObj[serviceVlanNameCol].toString();
			vlanServiceName.add(vlanName);
		}

		FieldElement fieldElement = getFieldElement(vLanTableIndex,
				vLanServiceCol);

		AbstractCellModel cellModel = fieldElement.getCellModel();
		// Only a select cell model receives the names; with any other model the column is left as
		// is and the method still returns true.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(vlanServiceName);
		}

		return true;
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

		// 获取VLAN能力信息
		int vlanCapability = 0;

		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame
					.getObjectService().getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}

		// The same version lookup as in initVLanNameData, so the relevance built below pairs page
		// 1251 with the same page the names were read from.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;

		// 由内置vlan配置的Vlan是否与vlan业务绑定的vlan相同
		BusinessRelevanceBean relevanceBean = createRelevanceBean(business
				.getNeID(), 1251, serviceVlanPageId);
		relevances.add(relevanceBean);

		return relevances;
	}

	/**
	 * On AN6000-series elements, editing a start or end VLAN cell gives that cell a new numeric
	 * model and a matching tooltip; other element types and columns keep their model. The parent
	 * afterEdit runs in every case, and its result is returned.
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		if (NeObjectUtil.isAN6000Series(business.getNeType())) {
			if (curCol == startVLanCol || curCol == endVLanCol) {

				// VLAN有效范围为1~4085/4090/4091
				NodeDataBean vlanNode = getNodeDataBean(tableIndex, curRow,
						curCol);
				NumberCellModel cellModel = new NumberCellModel(1, 4085);
				List<NumberCellModel.NumberRange> numberRanges = cellModel
						.getNumberRanges();

				// The list from getNumberRanges is extended in place, adding 4090 to 4091 beside
				// the 1 to 4085 given to the constructor.
				numberRanges.add(new NumberCellModel.NumberRange(4090d, 4091d));

				String tip = "(1~4085/4090/4091)";
				vlanNode.getAtrribute().setCellModel(cellModel);
				vlanNode.getAtrribute().setTooltip(tip);

			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
