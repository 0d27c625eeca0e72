/*
 * Fills the drop-down of column 2 of table 0 for config 10057 with addresses read from configs
 * 3742 and 1983 of the same NE, and keeps column 3 in step with it. preHandle runs dealRelatedData
 * only while an NM frame for the NE is open; that step collects addresses without their slash
 * suffix, IPv4 ones first. beforeSend copies the chosen address into column 3 without its suffix,
 * and updateData copies column 3 back into column 2 so the drop-down shows a matching item.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetPortsBindRelayIPAddressExtraHandle extends RelevanceAbstractExtraHandle{
	/**
	 * 主表中‘绑定中继IP地址’列索引
	 */
	private static final int MAIN_IPV4_COL = 2;
	
	/**
	 * 第一张子表中‘绑定中继IPV4地址’列索引
	 */
	private static final int SUB_IPV4_COL = 0;
	
	/**
	 * 第二张子表中‘绑定中继IPV6地址’列索引
	 */
	private static final int SUB_IPV6_COL = 0;
	
	@Override
	public int getConfigId() {
		return 10057;
	}
	
	@Override
	public boolean preHandle() {
		
		//网元窗口已打开时才处理关联数据
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		// With no frame open, column 2 keeps its current cell model, and the parent's preHandle
		// still runs either way.
		if(frame != null) {
			dealRelatedData();
		}
		
		return super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		// SUB_IPV4_COL is used with table index 0 here, so column 0 of the main table takes its
		// data source from config 1902.
		setFieldDataSrc(getFieldElement(0, SUB_IPV4_COL), 1902, 0, 0, null);
		List<SelectItem> list = new ArrayList<SelectItem>();
		// A failed query reports its error and yields an empty list, so the drop-down may hold
		// only one address family.
		List<SelectItem> IPv4AddressList = getIPv4Address(0);
		List<SelectItem> IPv6AddressList = getIPv6Address(0);
		list.addAll(IPv4AddressList);
		list.addAll(IPv6AddressList);
		// setCellItems runs after the data source is set and replaces the model only if the model
		// then in place is a SelectCellModel.
		setFieldDataSrc(getFieldElement(0, MAIN_IPV4_COL), 1902, 0, 0, null);
		setCellItems(0, MAIN_IPV4_COL, list);
		
		return super.dealRelatedData();
	}
	
	/**
	 * 发数前，需要将列表中显示的带网络号的IP地址去掉网络号
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean, int[])
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
		for (NodeDataBean nodeDataBean : nodeDataBeans) {
			NodeDataBean comBean = nodeDataBean.getChildAt(MAIN_IPV4_COL);
			if (comBean == null) {
				continue;
			}
			NodeDataBean ipBean = nodeDataBean.getChildAt(3);
			String[] names = comBean.getValue().toString().split("/");
			ipBean.setValue(names[0]);
		}
		return true;
	}

	/**
	 * 更新数据时，将IP地址列的值去掉网络号后填入下拉列
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#updateData()
	 */
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		TableDataBean tableDataBean = getPageData().getTableData(0);
		List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
		for (NodeDataBean nodeDataBean : nodeDataBeans) {
			NodeDataBean comBean = nodeDataBean.getChildAt(MAIN_IPV4_COL);
			if (comBean == null) {
				continue;
			}
			NodeDataBean ipBean = nodeDataBean.getChildAt(3);
			// Items in the drop-down are stored without suffixes, so stripping column 3's value
			// lets column 2 match one of them.
			String[] names = ipBean.getValue().toString().split("/");
			comBean.setValue(names[0]);
		}
		return rtnValue;
	}
	

	/**
	 * 获取IPv4地址列表
	 * @param tableIndex
	 * @return list
	 */
	private List<SelectItem> getIPv4Address(int tableIndex) {
		List<SelectItem> list = new ArrayList<SelectItem>();

		ConfigurationBean con = new ConfigurationBean();
		int pageIndex = 3742;
		ErrorCode errorCode = getOtherCfgByConfigId(
				true,
				buildOtherBusinessBean(pageIndex, business.getNeID(),
						business.getNeID(), -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return list;
		}
		// Missing page data or too few tables returns an empty list without any message.
		if (con.getPageData() == null
				|| con.getPageData().getTableDatas().size() <= tableIndex
				|| con.getPageData().getTableData(tableIndex) == null) {
			return list;
		}
		TableDataBean tblData = con.getPageData().getTableData(tableIndex);
		List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
		for (NodeDataBean nodeDataBean : nodeDataBeans) {
			NodeDataBean ipDataBean = nodeDataBean.getChildAt(2);
			// The row's own address is added without the repeat check that sub-row addresses get.
			if (ipDataBean != null && ipDataBean.getValue() != null) {
				String[] names = ipDataBean.getValue().toString().split("/");
				list.add(new SelectItem(names[0], names[0]));
			}
			
			NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode(); // 1:n
			if(subNodeDataBean == null){
				continue;
			}
			List<NodeDataBean> subNodeDataBeans = subNodeDataBean.getNodes();
			for (NodeDataBean subBean : subNodeDataBeans) {
				NodeDataBean ipBean = subBean.getChildAt(0);
				if (ipBean == null || ipBean.getValue() == null) {
					continue;
				}
				String[] ns = ipBean.getValue().toString().split("/");
				SelectItem selectItem = new SelectItem(ns[0], ns[0]);
				if (isRepeated(list, selectItem)) {
					continue;
				}
				list.add(selectItem);
			}
		}
		return list;
	}
	
	/**
	 * 获取IPv6地址列表
	 * @param tableIndex
	 * @return list
	 */
	private List<SelectItem> getIPv6Address(int tableIndex) {
		List<SelectItem> list = new ArrayList<SelectItem>();

		ConfigurationBean con = new ConfigurationBean();
		// For config 1983 only the rows of each row's first loop node are read; the rows' own
		// columns are not used.
		int pageIndex = 1983;
		ErrorCode errorCode = getOtherCfgByConfigId(
				true,
				buildOtherBusinessBean(pageIndex, business.getNeID(),
						business.getNeID(), -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return list;
		}
		if (con.getPageData() == null
				|| con.getPageData().getTableDatas().size() <= tableIndex
				|| con.getPageData().getTableData(tableIndex) == null) {
			return list;
		}
		TableDataBean tblData = con.getPageData().getTableData(tableIndex);
		List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
		for (NodeDataBean nodeDataBean : nodeDataBeans) {
			NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode(); // 1:n
			if(subNodeDataBean == null){
				continue;
			}
			List<NodeDataBean> subNodeDataBeans = subNodeDataBean.getNodes();
			for (NodeDataBean subBean : subNodeDataBeans) {
				NodeDataBean ipBean = subBean.getChildAt(0);
				String[] ns = ipBean.getValue().toString().split("/");
				SelectItem selectItem = new SelectItem(ns[0], ns[0]);
				if (isRepeated(list, selectItem)) {
					continue;
				}
				list.add(selectItem);
			}
		}
		return list;
	}

	/**
	 * Compares by name only with a linear scan; any exception during the scan is printed and
	 * counted as no repeat.
	 */
	private boolean isRepeated(List<SelectItem> list, SelectItem selectItem) {
		try {
			Iterator<SelectItem> iterator = list.iterator();
			while (iterator.hasNext()) {
				SelectItem select = iterator.next();
				if (select.getName().equals(selectItem.getName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * A new SelectCellModel holding only the items replaces the old one; if the field's model is
	 * of another type the items are dropped.
	 */
	private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
		FieldElement fieldElement = getFieldElement(tableIndex, col);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(nameValues);
			fieldElement.setCellModel(selectCellModel);
		}
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Pairs config 1251 with each of the three configs this class reads, on the current NE.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 1251, 1902));
		relevances.add(createRelevanceBean(business.getNeID(), 1251, 3742));
		relevances.add(createRelevanceBean(business.getNeID(), 1251, 1983));
		return relevances;
	}
}
