/*
 * Dialog panel that wraps a GTabPane and turns its OK, Apply and Create actions into add or edit
 * calls on that pane. Each action validates through the pane, disables the buttons, builds a bean
 * with getBeanForAdd or getBeanForEdit and passes it to addData or editData. It then shows the
 * returned error code and either closes the dialog or re-enables the buttons. setTabbedPane must
 * be called first, since nearly every method dereferences tabbedPane.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.component.abstractcomponent.AbstractPanel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public class AddTabPanel extends AbstractPanel<GTabBean> implements IHelperAction {
	private GTabPane tabbedPane;
	private GTabBean bean;
	/**
	 * Read by endAddBean: when true, a successful add keeps the dialog open. onCreate sets it;
	 * onOk and the OK action clear it.
	 */
	private boolean isAddFromApply;
	private boolean isAddOrCopy = true;

	public AddTabPanel() {
	}

	public AddTabPanel(int mode) {
		super();
		setCreateOrEdit(mode == 1);
	}

	public void reset() {
		tabbedPane.reset();
	}

	public String getCopyButtonName() {
		return null;
	}

	/**
	 * Once the add-mode validation passes, every button that exists is disabled, so a second click
	 * cannot start another add while this one is running.
	 */
	private boolean addBean() {
		if (!tabbedPane.validateForAddMode()) {
			return false;
		}
		if (getOkButton() != null) {
			getOkButton().setEnabled(false);
		}
		if (getApplyButton() != null) {
			getApplyButton().setEnabled(false);
		}
		if (getCreateButton() != null) {
			getCreateButton().setEnabled(false);
		}
		if (getCopyButton() != null) {
			getCopyButton().setEnabled(false);
		}
		bean = tabbedPane.getBeanForAdd();
		ErrorCode errorCode = tabbedPane.addData(bean);
		endAddBean(errorCode);
		return ErrorCodeUtil.isSuccess(errorCode);
	}

	private void endAddBean(ErrorCode errorCode) {
		// 错误码提示
		ErrorCodeUtil.showAlertMsg(errorCode);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			// A failed add always falls through to re-enable the buttons, and a successful one
			// does too when the add was started from Create.
			if (!isAddFromApply) {
				dispose();
				return;
			}
		}
		if (getOkButton() != null) {
			getOkButton().setEnabled(true);
		}
		if (getApplyButton() != null) {
			getApplyButton().setEnabled(true);
		}
		if (getCreateButton() != null) {
			getCreateButton().setEnabled(true);
		}
		if (getCopyButton() != null) {
			getCopyButton().setEnabled(true);
		}
	}

	/**
	 * Edit counterpart of addBean, with the same button handling, but it validates with
	 * validateForEditMode and clones the loaded bean through getBeanForEdit, so setPaneValues must
	 * have supplied a bean first.
	 */
	private boolean editBean() {
		if (!tabbedPane.validateForEditMode()) {
			return false;
		}
		if (getOkButton() != null) {
			getOkButton().setEnabled(false);
		}
		if (getApplyButton() != null) {
			getApplyButton().setEnabled(false);
		}
		if (getCreateButton() != null) {
			getCreateButton().setEnabled(false);
		}
		if (getCopyButton() != null) {
			getCopyButton().setEnabled(false);
		}
		bean = tabbedPane.getBeanForEdit();
		ErrorCode errorCode = tabbedPane.editData(bean);

		endEditBean(errorCode);
		return ErrorCodeUtil.isSuccess(errorCode);
	}

	private void endEditBean(ErrorCode errorCode) {
		// 错误码提示
		ErrorCodeUtil.showAlertMsg(errorCode);
		// Unlike endAddBean, any successful edit closes the dialog, whatever isAddFromApply holds.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			dispose();
			return;
		}
		if (getOkButton() != null) {
			getOkButton().setEnabled(true);
		}
		if (getApplyButton() != null) {
			getApplyButton().setEnabled(true);
		}
		if (getCreateButton() != null) {
			getCreateButton().setEnabled(true);
		}
		if (getCopyButton() != null) {
			getCopyButton().setEnabled(true);
		}
	}

	/**
	 * Returns null here, as getCopyButton does, so the create and copy button checks in the add
	 * and edit paths do nothing unless a subclass overrides these getters.
	 */
	public JButton getCreateButton() {
		return null;
	}

	public JButton getCopyButton() {
		return null;
	}

	public JComponent getContentPane() {
		return tabbedPane;
	}

	@Override
	public void setPaneValues(GTabBean tabBean) {
		tabbedPane.setBean(tabBean);
	}

	@Override
	public GTabBean getPaneValues() {
		return null;
	}

	public boolean validation() {
		if (!tabbedPane.validateForAddMode()) {
			return false;
		}
		return true;
	}

	public void onOk() {
		isAddFromApply = false;
		addBean();
	}

	public Action getOkAction() {
		if (okAction == null) {
			// Created lazily and cached in the inherited okAction field. addBean repeats the
			// add-mode check and, on success with the flag false, already disposes through
			// endAddBean.
			okAction = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (validation()) {
						isAddFromApply = false;
						boolean result = addBean();
						if (result) {
							dispose();
						}
					}
				}
			};
		}
		return okAction;
	}

	protected Action getApplyAction() {
		if (applyAction == null) {
			// Runs the add-mode check, then editBean, which applies the edit-mode check; on
			// success endEditBean has already disposed.
			applyAction = new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (validation()) {
						boolean result = editBean();
						if (result) {
							dispose();
						}
					}
				}
			};
		}
		return applyAction;
	}

	public void onApply() {
		isAddFromApply = true;
		editBean();
	}

	/**
	 * Adds without closing: with the flag true, a successful add re-enables the buttons so another
	 * entry can follow.
	 */
	public void onCreate() {
		isAddFromApply = true;
		addBean();
	}

	public void onCopy() {
	}

	public boolean isIsAddOrCopy() {
		return isAddOrCopy;
	}

	public void setIsAddOrCopy(boolean isAddOrCopy) {
		this.isAddOrCopy = isAddOrCopy;
	}

	public GTabPane getTabbedPane() {
		return tabbedPane;
	}

	public void setTabbedPane(GTabPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}

	public String getHelp() {
		return "tabPane";
	}
}
