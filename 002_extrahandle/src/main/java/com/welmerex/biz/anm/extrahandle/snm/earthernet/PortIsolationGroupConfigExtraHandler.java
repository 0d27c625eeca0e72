/*
 * Configures port isolation groups under configuration id 0x4349. Creation uses
 * AddPortIsolationGroupDialog, and column 4, the member ports, is shown through toCustomString for
 * the element's NE type.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AddPortIsolationGroupDialog;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

public class PortIsolationGroupConfigExtraHandler extends
		SwitchInterfaceListExtraHandle {

	@Override
	public int getConfigId() {
		return 0x4349;
	}

	@Override
	public DefaultStandardDialog instanceCreateDialog(
			GeneralConfigComponent component) {
		return new AddPortIsolationGroupDialog(component);
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{4};
	}
	
	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		// The column tested here must match the one listed by getConvertColumns.
		if(column == 4){
			return toCustomString(this.business.getNeType(), orginalValue.toString());
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}
	
}
