/*
 * For config 3787, gives column 4 of table 0 an IP editor without a mask and, before sending,
 * blocks a row whose begin address in column 2 and end address in column 3 end in different
 * suffixes after the slash.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

public class SetIPPoolExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 3787;
	}

	@Override
	public boolean preHandle() {
		GeneralIPCellModel model = new GeneralIPCellModel();
		model.setUseMask(false);
		FieldElement fieldElement = getFieldElement(0, 4);
		fieldElement.setCellModel(model);
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		// Sending proceeds only if validateSingleRow accepts the table with the row check below; a
		// failing row has already shown its message.
		return AnmTableExtraHandleUtil.validateSingleRow(
				getPageData().getTableData(0),
				new AnmTableExtraHandleUtil.ISingleRowValidator() {
					@Override
					public boolean isValid(int row) {
						String strBeginIP = getPageData().getTableData(0)
								.getNodeData(row, 2).toString();
						String strEndIP = getPageData().getTableData(0)
								.getNodeData(row, 3).toString();

						String strBeginMask = strBeginIP.split("/")[1];
						String strEndMask = strEndIP.split("/")[1];

						if (!strBeginMask.equals(strEndMask)) {
							List<String> errorList = new ArrayList<String>();
							// The row number put into the message is one-based.
							errorList.add(ResourceManager.getMessage(
									SetIPPoolExtraHandle.class,
									"MaskNotSameTip")
									.replace("{1}", row + 1 + "")
									.replace("{2}", strBeginMask)
									.replace("{3}", strEndMask));
							handErrorMag(errorList);
							return false;
						} else {
							return true;
						}

					}
				});

	}

}
