/*
 * Builds the add-user form: name, password and confirmation fields, role and level combo boxes,
 * and an enable check box. createOptionPanel creates the widgets and keeps them in fields.
 * validateInputs and assignDialogOption read those fields back, so both rely on the panel having
 * been built first.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AddUserDiolaog extends AbstractConsoleUserDialog {

	private JTextField nameTextField;

	private JPasswordField pwdTextField;

	private JPasswordField pwdConfirmTextField;

	@SuppressWarnings("rawtypes")
	private JComboBox userRoleField;

	@SuppressWarnings("rawtypes")
	private JComboBox userLevelField;

	private JCheckBox enableCheckBox;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AddUserDiolaog(int neId, String userName, boolean isEnable) {
		super(neId, userName, isEnable);
	}

	@Override
	protected void initComponents() {
		// Runs the base setup before setting the title, the size and a screen-centred position.
		super.initComponents();
		this.setTitle(resource.getString("addConsolUser"));
		this.setSize(450, 220);
		this.setMinimumSize(new Dimension(300, 280));
		this.setLocationRelativeTo(null);
	}

	@Override
	protected JComponent createOptionPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(16, 10, 0, 10));

		// 构建出布局对象
		FormLayout layout = new FormLayout(
				"3dlu, pref, 3dlu, pref:grow",
				"3dlu, pref, 6dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 2dlu");
		// Rows 2 to 10 hold the label-field pairs and share one height through this group; row 12
		// holds only the check box and stays outside the group.
		layout.setRowGroups(new int[][] { { 2, 4, 6, 8, 10 } });

		contentPanel.setLayout(layout);

		CellConstraints cc = new CellConstraints();
		JLabel labelName = JLabelFactory.createLabel(resource
				.getString("userName"));
		JLabel labelPwd = JLabelFactory.createLabel(resource
				.getString("password"));
		JLabel labelPwdConfirm = JLabelFactory.createLabel(resource
				.getString("confirmPassword"));
		JLabel labelUserRole = JLabelFactory.createLabel(resource
				.getString("userRole"));
		JLabel labelUserLevel = JLabelFactory.createLabel(resource
				.getString("userLevel"));
		nameTextField = new JTextField();
		pwdTextField = new JPasswordField();
		pwdConfirmTextField = new JPasswordField();
		// The combo lists these NameValue pairs in this order, so Normal, paired with "0", is
		// selected at start. The levels below run from "0" to "3" in the same way.
		Vector<NameValue> userRole = new Vector<NameValue>();
		userRole.add(new NameValue("Normal", "0"));
		userRole.add(new NameValue("Admin", "1"));
		userRole.add(new NameValue("Local admin", "2"));
		userRoleField = new JComboBox(userRole);
		Vector<NameValue> userLevel = new Vector<NameValue>();
		userLevel.add(new NameValue("Administrator", "0"));
		userLevel.add(new NameValue("Operator", "1"));
		userLevel.add(new NameValue("Manager", "2"));
		userLevel.add(new NameValue("Guest", "3"));
		userLevelField = new JComboBox(userLevel);
		labelUserLevel.setLabelFor(userLevelField);
		labelUserRole.setLabelFor(userRoleField);
		labelName.setLabelFor(nameTextField);
		labelPwd.setLabelFor(pwdTextField);
		labelPwdConfirm.setLabelFor(pwdConfirmTextField);

		enableCheckBox = JCheckBoxFactory.createCheckBox(
				resource.getString("button.enable"), true);

		contentPanel.add(labelName, cc.xy(2, 2));
		contentPanel.add(labelPwd, cc.xy(2, 4));
		contentPanel.add(labelPwdConfirm, cc.xy(2, 6));
		contentPanel.add(labelUserRole, cc.xy(2, 8));
		contentPanel.add(labelUserLevel, cc.xy(2, 10));
		// The check box sits in the label column of row 12, with no field beside it.
		contentPanel.add(enableCheckBox, cc.xy(2, 12));

		contentPanel.add(nameTextField, cc.xy(4, 2));
		contentPanel.add(pwdTextField, cc.xy(4, 4));
		contentPanel.add(pwdConfirmTextField, cc.xy(4, 6));
		contentPanel.add(userRoleField, cc.xy(4, 8));
		contentPanel.add(userLevelField, cc.xy(4, 10));
		return contentPanel;
	}

	@Override
	protected boolean validateInputs() {
		String userName = nameTextField.getText();
		// Checks stop at the first failure: the name, then the password, then an exact match with
		// the confirmation, so "abc" against "abc " fails. Only the mismatch shows a message from
		// this method; the other two failures return false with no message added here.
		String password = new String(pwdTextField.getPassword());
		String passwordConfirm = new String(pwdConfirmTextField.getPassword());
		if (!validateUserName(userName)) {
			return false;
		}
		if (!validatePassword(password)) {
			return false;
		} else if (!passwordConfirm.equals(password)) {
			notifyInvalidInput(resource.getString("twicePasswordDifferent"));
			return false;
		}
		return true;
	}

	@Override
	protected void assignDialogOption() {
		// Stores the name, the password, the enable state and the combo selections as read by
		// MiscUtils.getSelectedItemValue; the confirmation text is checked but never stored.
		this.getDialogOptionBean().setUserName(nameTextField.getText());
		this.getDialogOptionBean().setNewPassWord(
				new String(pwdTextField.getPassword()));
		this.getDialogOptionBean().setIsEnable(enableCheckBox.isSelected());
		this.getDialogOptionBean().setUserRole(
				MiscUtils.getSelectedItemValue(userRoleField));
		this.getDialogOptionBean().setUserLevel(
				MiscUtils.getSelectedItemValue(userLevelField));
	}
}
