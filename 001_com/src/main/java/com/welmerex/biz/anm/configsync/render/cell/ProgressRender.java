/*
 * Renders a table cell's progress as a ColorProgressBar inside one padded panel that is shared by
 * every cell. The bar's state is set from the row's ConfigSyncNe when the model is an
 * IExtraTableTcModel. Selection and focus do not change how the cell looks.
 */
package com.welmerex.biz.anm.configsync.render.cell;

import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.topcomponent.MyDefaultTableCellRender;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import unmapi.cfgsync.CfgSyncResult;

public class ProgressRender extends MyDefaultTableCellRender {
	private ColorProgressBar colorProgressBar;

	public ProgressRender() {
		FormLayout layout = new FormLayout("3dlu,p:g,3dlu", "4px,p:g,4px");
		CellConstraints cc = new CellConstraints();
		// Assigns the panel inherited from the base renderer; it is returned for every cell, and
		// FormLayout gives it 3dlu of padding on the sides and 4px above and below.
		panel = new JPanel(layout);
		panel.setOpaque(false);
		colorProgressBar = new ColorProgressBar();
		panel.add(colorProgressBar, cc.xy(2, 2));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object object,
			boolean isSelected, boolean hasFocus, int selectRow, int column) {
		// Converts the view row to a model row so that sorted or filtered tables read the right
		// object.
		int actualRow = table.convertRowIndexToModel(selectRow);
		TableModel model = table.getModel();
		if (model instanceof IExtraTableTcModel) {
			IExtraTableTcModel<ConfigSyncNe> actualModel = (IExtraTableTcModel<ConfigSyncNe>) model;
			ConfigSyncNe cne = actualModel.getObjectByRow(actualRow);
			// A missing row object or null progress shows 0% but keeps whatever color the previous
			// cell set.
			if (cne == null || cne.getProgress() == null) {
				colorProgressBar.setProgress(0);
				return panel;
			}
			boolean isSuccess = false;
			// A null result, or a result equal to the SUCCESS or INVALID ordinal, paints green;
			// any other result paints red.
			if (cne.getResult() == null
					|| cne.getResult().equals(
							CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal())
					|| cne.getResult().equals(
							CfgSyncResult.CFGSYNCRESULT_INVALID.ordinal())) {
				isSuccess = true;
			}
			colorProgressBar.setSuccess(isSuccess);
			if (cne.getProgress() != null) {
				colorProgressBar.setProgress(cne.getProgress());
			} else {
				colorProgressBar.setProgress(0);
			}
		}

		// For other model types nothing is updated, so the bar shows the state left by the last
		// cell that was rendered.
		return panel;
	}
}
