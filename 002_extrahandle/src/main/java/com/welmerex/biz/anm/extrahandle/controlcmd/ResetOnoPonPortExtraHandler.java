/*
 * Keeps the off-time column (5) editable only while the PON switch column (4) holds 0 and the ONU
 * type is neither GPON nor XGPON according to cmStaticDataProvider. updateData applies this rule
 * to every row when several objects are selected, or to row 0 otherwise, and afterEdit reapplies
 * it when the switch column changes. With multi-selection, each row's ONU type comes from matching
 * its slot, PON and ONU number (columns 0 to 2) against the network element's ONT list, which is
 * fetched once through IDataModel and cached.
 */
package com.welmerex.biz.anm.extrahandle.controlcmd;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import org.openide.util.Lookup;

/**
 * 
 * 类功能简述:设置Pon端口的开关，并且随着开关的打开关闭设置关闭时间是否可编辑
 */
public class ResetOnoPonPortExtraHandler extends AbstractExtraHandle {

	/**
	 * O配置ID
	 */
	public static final int CONFIG_ID = 3188;

	/**
	 * Pon口开关列
	 */
	public static final int COL_PON_SWITCH = 4;

	/**
	 * 关闭时间
	 */
	public static final int COL_OFF_TIME = 5;
	
	/**
	 * Lazily filled by getOntBean and kept for the handler's lifetime; it stays null while
	 * fetching fails, so the next call tries again.
	 */
	private OntBean[] ontBeans;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean updateData() {
		// 多选的情况需要设置多行的是否可编辑
		if (business.isIsObjectMutiSelect()) {
			for (int row = 0; row < this.getTableRowCount(0); row++) {
				// Rows with no matching ONT are skipped, so their editability is left as it was.
				OntBean bean = getOntBean(row);
				if (bean != null) {
					int onuType = bean.getType();
					setTimeEditable(row, onuType);
				}
			}
		} else {
			setTimeEditable(0, business.getOnuType());
		}

		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (curCol == COL_PON_SWITCH) {
			// Falls back to the business-level ONU type when a multi-selected row has no matching
			// ONT.
			int onuType = business.getOnuType();

			if (business.isIsObjectMutiSelect()) {
				OntBean ontBean = getOntBean(curRow);
				if (ontBean != null) {
					onuType = ontBean.getType();
				}
			}
			setTimeEditable(curRow, onuType);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 获取对应的ont 属性
	 * 
	 * @param curRow 当前行
	 * @return 匹配的ont，找不到或查询失败返回null
	 */
	private OntBean getOntBean(int curRow) {
		if (ontBeans == null) {
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			try {
				// Uses the client info from ClientInfoFactory.create(0) and the current NE ID;
				// either exception is logged and the row gets no ONT.
				ontBeans = dataModel.getONTByNe(ClientInfoFactory.create(0), business.getNeID());
			} catch (IceException e) {
				LogUtil.error(e);
				return null;
			} catch (QueryException e) {
				LogUtil.error(e);
				return null;
			}
		}
		// compare slot,pon,onu

		int slot = Integer.parseInt(this.getNodeDataBean(0, curRow, 0).getValue().toString());
		int pon = Integer.parseInt(this.getNodeDataBean(0, curRow, 1).getValue().toString());
		int onuNo = Integer.parseInt(this.getNodeDataBean(0, curRow, 2).getValue().toString());
		for (OntBean ontBean : ontBeans) {
			if (ontBean.getSlotNo() == slot && ontBean.getPonId() == pon && ontBean.getGrantNo() == onuNo) {
				return ontBean;
			}
		}
		return null;
	}

	/**
	 * 判断pon开关列 是否为开状态，如果为开状态且ONU不是GPON/XGPON类型，则“断电重置时间”列可编辑，否则“断电重置时间”列不可编辑
	 * 
	 * @param row 行号
	 * @param onuType ONU类型
	 */
	private void setTimeEditable(int row, int onuType) {
		NodeDataBean data = this.getNodeDataBean(0, row, COL_PON_SWITCH);
		// An empty switch cell leaves the off-time column's editability unchanged.
		if (data == null || data.getValue() == null) {
			return;
		}
		if (0 == Integer.valueOf(data.getValue().toString())) {
			// Editable only for ONU types that are neither GPON nor XGPON; any switch value other
			// than 0 always locks the column.
			this.setColEditable(0, row, COL_OFF_TIME, !cmStaticDataProvider.isGPONOnt(onuType) && !cmStaticDataProvider.isXGPONOnt(onuType));
		} else {
			this.setColEditable(0, row, COL_OFF_TIME, false);
		}

	}
}
