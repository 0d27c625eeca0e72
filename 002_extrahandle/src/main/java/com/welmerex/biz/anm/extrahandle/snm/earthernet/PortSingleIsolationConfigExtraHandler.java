/*
 * Configures unidirectional port isolation under configuration id 0x434A. Creation uses
 * AddPortSingleIsolationDialog, and column 3 is passed through toCustomString for the element's NE
 * type before display.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AddPortSingleIsolationDialog;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

public class PortSingleIsolationConfigExtraHandler extends
		SwitchInterfaceListExtraHandle {

	@Override
	public int getConfigId() {
		return 0x434A;
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{3};
	}

	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		// Only column 3, the one listed by getConvertColumns, is converted; other columns go to
		// the superclass.
		if(column == 3){
			return toCustomString(business.getNeType(), orginalValue.toString());
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}

	@Override
	public DefaultStandardDialog instanceCreateDialog(
			GeneralConfigComponent component) {
		return new AddPortSingleIsolationDialog(component);
	}
	
}
