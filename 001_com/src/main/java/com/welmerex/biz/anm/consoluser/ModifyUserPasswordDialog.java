/*
 * Changes one console user's password. The form shows the name read-only and asks for the old
 * password, the new one and its confirmation. validateInputs checks the two passwords with
 * validatePassword and then the confirmation. assignDialogOption stores the name with both the old
 * and the new password in the option bean.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.component.factory.JLabelFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ModifyUserPasswordDialog extends AbstractConsoleUserDialog {

	private JTextField nameTextField;

	private JPasswordField oldPwdTextField;
	private JPasswordField newPwdTextField;
	private JPasswordField newPwdConfirmTextField;

	public ModifyUserPasswordDialog(int neId, String userName) {
		// Uses the base constructor without an enable flag.
		super(neId, userName);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		this.setTitle(resource.getString("modifyConsolUserPwd"));
		this.setSize(450, 230);
		this.setMinimumSize(new Dimension(340, 220));
		this.setLocationRelativeTo(null);
	}

	@Override
	protected JComponent createOptionPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// 构建出布局对象
		FormLayout layout = new FormLayout(
				"4dlu, pref, 4dlu, pref:grow",
				"4dlu, pref, 6dlu, pref, 6dlu, pref, 4dlu, pref, 4dlu");
		// The four pref rows share one height, while rows 3 and 5 leave a wider 6dlu gap.
		layout.setRowGroups(new int[][] { { 2, 4, 6, 8 } });

		contentPanel.setLayout(layout);

		CellConstraints cc = new CellConstraints();
		JLabel labelName = JLabelFactory.createLabel(resource
				.getString("userName"));
		JLabel labelOldPwd = JLabelFactory.createLabel(resource
				.getString("oldPassword"));
		JLabel labelPwd = JLabelFactory.createLabel(resource
				.getString("newPassword"));
		JLabel labelPwdConfirm = JLabelFactory.createLabel(resource
				.getString("confirmNewPassword"));
		nameTextField = new JTextField();
		nameTextField.setText(this.getUserName());
		// Read-only, and validateInputs never checks it, so the stored name is the one given to
		// the constructor.
		nameTextField.setEditable(false);
		oldPwdTextField = new JPasswordField();
		newPwdTextField = new JPasswordField();
		newPwdConfirmTextField = new JPasswordField();
		labelName.setLabelFor(nameTextField);
		labelOldPwd.setLabelFor(oldPwdTextField);
		labelPwd.setLabelFor(newPwdTextField);
		labelPwdConfirm.setLabelFor(newPwdConfirmTextField);

		contentPanel.add(labelName, cc.xy(2, 2));
		contentPanel.add(labelOldPwd, cc.xy(2, 4));
		contentPanel.add(labelPwd, cc.xy(2, 6));
		contentPanel.add(labelPwdConfirm, cc.xy(2, 8));

		contentPanel.add(nameTextField, cc.xy(4, 2));
		contentPanel.add(oldPwdTextField, cc.xy(4, 4));
		contentPanel.add(newPwdTextField, cc.xy(4, 6));
		contentPanel.add(newPwdConfirmTextField, cc.xy(4, 8));
		return contentPanel;
	}

	@Override
	protected void assignDialogOption() {
		// The confirmation is only compared, never stored.
		this.getDialogOptionBean().setUserName(nameTextField.getText());
		this.getDialogOptionBean().setNewPassWord(
				new String(newPwdTextField.getPassword()));
		this.getDialogOptionBean().setOldPassWord(
				new String(oldPwdTextField.getPassword()));
	}

	@Override
	protected boolean validateInputs() {
		String oldPassword = new String(oldPwdTextField.getPassword());
		String newPassword = new String(newPwdTextField.getPassword());
		String newPasswordConfirm = new String(
				newPwdConfirmTextField.getPassword());
		// The && stops at the first invalid password, so a bad old password skips the check of the
		// new one and returns false with no message from this method. Both must pass before the
		// confirmation is compared, and nothing here requires the new password to differ from the
		// old one.
		if (validatePassword(oldPassword) && validatePassword(newPassword)) {
			if (!newPasswordConfirm.equals(newPassword)) {
				notifyInvalidInput(resource
						.getString("twicePasswordDifferent"));
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
