/*
 * Binds the optical power dialog to column 6 of table 1 for configuration 6220. preHandle installs
 * one shared OptModuleParaInfoDialog on that field. startEdit reloads that dialog from the edited
 * cell's bytes and attaches it to the cell's node, so each edit shows the clicked row's records.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 光模块参数信息扩展机制处理类
 */
public class OptModuleParaInfoExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 6220;
	}

	@Override
	public boolean preHandle() {
		FieldElement channelFieldElement = this.getFieldElement(1, 6);
		channelFieldElement.setStyle(FieldStyle.DIALOG);
		channelFieldElement.setCellModel(new OptModuleParaInfoDialog(new ArrayList<OptModuleParaInfoBean>()));
		return true;
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {

		if (tableIndex == 1 && curCol == 6) {
			FieldElement field = this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
			// Acts only when the node exists and the field still holds the dialog set by
			// preHandle; anything else falls through and returns true.
			if (nodeDataBean != null && field.getCellModel() != null && field.getCellModel() instanceof OptModuleParaInfoDialog) {
				// 获取dialog弹框的针对控件
				OptModuleParaInfoDialog cellModel = (OptModuleParaInfoDialog) field.getCellModel();

				List<OptModuleParaInfoBean> beans = null;
				if (nodeDataBean.getValue() != null) {
					byte[] byteData = (byte[]) nodeDataBean.getValue();
					beans = OptModuleParaInfoDialog.changeByteDataToBean(byteData);
				}
				// A null cell value becomes an empty list, so the dialog shows no rows.
				if (beans == null) {
					beans = new ArrayList<OptModuleParaInfoBean>();
				}
				cellModel.initData(beans);
				nodeDataBean.getAtrribute().setCellModel(cellModel);
			}
		}
		return true;
	}

}
