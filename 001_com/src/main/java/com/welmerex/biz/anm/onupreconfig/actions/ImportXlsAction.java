/*
 * Imports a user-chosen Excel file into the pre-configuration window's tabs. The util parses the
 * file into table models, and the loop then looks for one of two known index beans to learn the
 * file's type. If the window already holds the other type, the user must confirm clearing it
 * before updateTabsByType loads the new models. When no bean is recognised, an error line is
 * printed instead.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ImportXlsAction extends BasePreConfigAction {
	public ImportXlsAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(),
				"ImportXlsAction"));
		this.putValue("IconURL",
				"/com/welmerex/biz/anm/onupreconfig/images/importxls.png");
	}

	public void actionPerformed(ActionEvent e) {

		File selectedFile = PreConfigUtil.getSelectedFile();
		if (selectedFile == null) {
			return;
		}
		String openMsg = ResourceManager
				.getMessage(this.getClass(), "openMsg");
		component.printMessage(openMsg + " " + selectedFile.getPath());
		String importXlsActionIngMsg = ResourceManager.getMessage(this.getClass(),
				"ImportXlsActionIngMsg");
		component.printMessage(importXlsActionIngMsg );
		List<PreConfigTableModel> tableModels = PreConfigUtil.importExcelToTable(selectedFile);
		// An empty result is reported as an error, and nothing in the window changes.
		if(ArrayUtils.isEmpty(tableModels)){
			String importXlsNoDataMsg = ResourceManager.getMessage(this.getClass(),
					"ImportXlsNoDataMsg");
			component.printMessage(importXlsNoDataMsg,IMessageBox.ERROR_TYPE);
			return;
		}
		ConfigIndexBean currentIndexBean = null;
		// When both beans appear, the last model scanned wins, and models with other beans leave
		// the result alone; for example, [other, BEAN8, BEAN1] gives BEAN1.
		for(PreConfigTableModel tableModel : tableModels){
			ConfigIndexBean indexBean = tableModel.getConfigTableElement().getConfigIndexBean();
			// Compared by identity, so only the shared constants themselves are recognised, not
			// equal copies.
			if(indexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO){
				currentIndexBean = PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO;
			}else if(indexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO){
				currentIndexBean = PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO;
			}
		}
		if(currentIndexBean != null){
		    ConfigIndexBean indexBean = component.getCurrentIndexBean();
            // With no current bean, or the same one, the import goes straight to updateTabsByType
            // without clearing.
            if (indexBean != null && indexBean != currentIndexBean) {
                String isContinueTip = ResourceManager.getMessage(this.getClass(), "isContinueWillDeleteData");
                int option = JideOptionPaneFactory.createConfirmDialog(isContinueTip);
                if (option != JOptionPane.OK_OPTION)
                    return;
                // Cancelling leaves the existing data untouched, because clearing happens only
                // after OK.
                component.clearTableData();
            }
			component.updateTabsByType(currentIndexBean,tableModels);
			String importXlsActionSuccessMsg = ResourceManager.getMessage(this.getClass(),
					"ImportXlsActionSuccessMsg");
			component.printMessage(importXlsActionSuccessMsg,IMessageBox.RECEIVE);
		}else{
			String importXlsNoDataMsg = ResourceManager.getMessage(this.getClass(),
					"unknowDeviceTypeMsg");
			component.printMessage(importXlsNoDataMsg,IMessageBox.ERROR_TYPE);
		}

	}

	public String getName() {

		return ResourceManager.getMessage(this.getClass(), "ImportXlsAction");
	}

	public boolean isEnabled() {

		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {

		return 800086;
	}

}
