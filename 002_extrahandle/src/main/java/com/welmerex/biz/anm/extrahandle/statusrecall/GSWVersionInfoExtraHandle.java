/*
 * Sets up the version info table for config 10029. preHandle turns column 3 into a drop-down of
 * every board type known to the looked-up ICmStaticDataProvider. In test mode, updateData copies
 * each row's column 3 value into column 4. These are the CARD_NAME and CARD_CODE positions.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class GSWVersionInfoExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 10029;
	private static final int CARD_NAME = 3;
	private static final int CARD_CODE = 4;

	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * Builds a new model on each call. Each item shows the type name and holds the board type
	 * number as an Integer.
	 */
	private SelectCellModel getBoardCellModel() {
		SelectCellModel selectCellModel = new SelectCellModel();
		List<SelectItem> nameValues = new ArrayList();
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
				.lookup(ICmStaticDataProvider.class);
		List<BoardTypeBean> list = cmStaticDataProvider.getAllBoardTypes();
		for (BoardTypeBean bean : list) {
			nameValues.add(new SelectItem(bean.getTypeName(), Integer.valueOf(bean.getBoardtype())));
		}
		selectCellModel.setItems(nameValues);
		return selectCellModel;
	}

	@Override
	public boolean preHandle() {
		FieldElement fe = getFieldElement(0, 3);
		SelectCellModel model = getBoardCellModel();
		// Replaces column 3's cell model before super.preHandle runs.
		fe.setCellModel(model);
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;

		if (PlatFormLoaderFilter.isTestEnabled()) {
			int rowcount = getPageData().getTableData(0).getRowCount();
			for (int i = 0; i < rowcount; i++) {
				NodeDataBean cardNameNode = getNodeDataBean(0, i, 3, new int[0]);
				NodeDataBean cardCodeNode = getNodeDataBean(0, i, 4, new int[0]);
				// Values are copied as they are, with no lookup through the select items.
				cardCodeNode.setValue(cardNameNode.getValue());
			}
		}
		// Returns true without calling super.updateData().
		return rtnValue;
	}
}
