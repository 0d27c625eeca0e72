/*
 * Dialog cell model whose popup action shows no dialog of its own; it calls the IHgCallBack's
 * onOpen with the row index fixed at construction. Its panel and title are empty, OK returns null
 * and validate always accepts, so the callback owns the editing and getData puts nothing in the
 * cell.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

public class RemoteManagerDialogCellModel extends DialogCellModel {

	/**
	 * slotNo and ponNo are only set through their setters; the constructor leaves both at 0 and
	 * does not keep the business bean.
	 */
	private int slotNo;
	private int ponNo;
	private int row;

	private IHgCallBack callBack;

	public RemoteManagerDialogCellModel(BusinessBean businessBean,
			IHgCallBack iHgCallBack, int rowIndex) {
		callBack = iHgCallBack;
		row = rowIndex;
	}

	public int getPonNo() {
		return ponNo;
	}

	public void setPonNo(int ponNo) {
		this.ponNo = ponNo;
	}

	public int getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}

	@Override
	public JPanel getPanel() {
		return new JPanel();
	}

	public int getDialogWidth() {
		return 500;
	}

	public int getDialogHeight() {
		return 700;
	}

	public String getDialogTitle() {
		return "";
	}

	public Action getPopupDialogAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// With a null callback the action does nothing.
				if (callBack != null)
					callBack.onOpen(row);
			}
		};
	}

	public Object doOkAction() {
		return null;
	}

	public boolean validate() {
		return true;
	}

	public void doCancelAction() {
	}

	public Object setData(Object value) {
		return value;
	}

	@Override
	public Object getData() {
		return null;
	}
}
