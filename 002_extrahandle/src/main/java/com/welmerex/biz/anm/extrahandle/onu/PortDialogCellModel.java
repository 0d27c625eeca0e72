/*
 * Dialog cell editor that picks a port through a ChooseMultiPortPanel and puts the port number of
 * the first selected port into the cell. The table framework shows the panel dialog's content pane
 * at 500 by 700 and calls validate to decide whether OK may close. OK is forwarded to the inner
 * dialog's OK button so that its listeners run, and getData then reads the panel's selected port
 * beans.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.SelectObjectUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.SelectPortBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.awt.Container;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

public class PortDialogCellModel extends DialogCellModel {

	private ChooseMultiPortPanel choosePanel;

	private List<SelectPortBean> ports = new LinkedList<SelectPortBean>();
	private SelectPortBean port;
	private Integer ponValue;

	public PortDialogCellModel(BusinessBean businessBean) {
		// The panel is built once here and reused each time this cell's dialog opens, so earlier
		// selections live in it.
		choosePanel = new ChooseMultiPortPanel(1, businessBean);
	}

	@Override
	public JPanel getPanel() {
		Container container = choosePanel.dialog.getContentPane();
		// When the dialog's content pane is not a JPanel, null is returned and no panel is shown.
		if (container instanceof JPanel) {
			return (JPanel) choosePanel.dialog.getContentPane();
		}
		return null;
	}

	public int getDialogWidth() {
		return 500;
	}

	public int getDialogHeight() {
		return 700;
	}

	public String getDialogTitle() {
		return choosePanel.dialog.getDialogTitle();
	}

	public Object doOkAction() {
		// Only fires the inner OK button's listeners; the chosen value is produced separately by
		// getData.
		MiscUtils.fireButtonActionlisteners(choosePanel.dialog.getOkButton());
		return null;
	}

	public boolean validate() {
		Map<Long, Vector<ObjectBean>> selectMap = choosePanel.dialog.getSelectedMap();
		long[] selectedIds = SelectObjectUtil.getSelectIds(selectMap);
		// Zero selections show the portIsNull message and block OK. Exactly one selection passes
		// without any panel checks, and several go through checkValidateByChild. A null id array
		// skips the first two branches and goes to the panel check.
		if (selectedIds != null && selectedIds.length < 1) {
			JideOptionPaneFactory.createDetailsDialog(ResourceManager.getBundle(PortDialogCellModel.class)
					.getString("portIsNull"));
			return false;
		} else if (selectedIds != null && selectedIds.length == 1) {
			return true;
		} else if (!choosePanel.checkValidateByChild(choosePanel.dialog)) {
			return false;
		}

		return true;
	}

	public void doCancelAction() {
	}

	public Object setData(Object value) {
		return value;
	}

	@Override
	public Object getData() {
		Map<Long, Vector<ObjectBean>> selectMap = choosePanel.dialog.getSelectedMap();
		SelectObjectUtil.getSelectIds(selectMap);
		ports = choosePanel.getSelectPortBeans();
		// Only the first selected port counts: with ports A and B selected, the cell receives A's
		// port number. An empty or null list yields null.
		if (ports != null && ports.size() >= 1) {
			this.port = ports.get(0);
			ponValue = port.getPortNo();
			return ponValue;
		}
		return null;
	}

	public ChooseMultiPortPanel getChoosePanel() {
		return choosePanel;
	}

	public void setChoosePanel(ChooseMultiPortPanel choosePanel) {
		this.choosePanel = choosePanel;
	}
}
