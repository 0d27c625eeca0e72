/*
 * Lets the user switch one console user on or off. The name appears read-only from getUserName,
 * and the check box starts from isIsEnableUser. validateInputs checks only the name, and
 * assignDialogOption stores the name and the check box state in the option bean.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EnableUserDialog extends AbstractConsoleUserDialog {

	private JTextField nameTextField;

	private JCheckBox enableCheckBox;

	public EnableUserDialog(int neId, String userName, boolean isEnable) {
		super(neId, userName, isEnable);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		this.setTitle(resource.getString("enableConsolUserTitle"));
		this.setSize(450, 160);
		this.setMinimumSize(new Dimension(330, 160));
		this.setLocationRelativeTo(null);
	}

	@Override
	protected JComponent createOptionPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// 构建出布局对象
		FormLayout layout = new FormLayout("4dlu, pref, 4dlu, pref:grow",
				"4dlu, pref, 6dlu, pref, 0dlu");

		// Row 2 holds the name pair and row 4 the check box; the trailing 0dlu row adds no bottom
		// space.
		contentPanel.setLayout(layout);

		CellConstraints cc = new CellConstraints();
		JLabel labelName = JLabelFactory.createLabel(resource
				.getString("userName"));

		enableCheckBox = JCheckBoxFactory.createCheckBox(
				resource.getString("enableConsolUser"), this.isIsEnableUser());

		nameTextField = new JTextField();
		nameTextField.setText(this.getUserName());
		// Read-only, so validation always sees the name supplied to the dialog.
		nameTextField.setEditable(false);

		contentPanel.add(labelName, cc.xy(2, 2));
		// xyw spans three columns from column 2, so the check box runs under both the label and
		// the field.
		contentPanel.add(enableCheckBox, cc.xyw(2, 4, 3));

		contentPanel.add(nameTextField, cc.xy(4, 2));
		return contentPanel;
	}

	@Override
	protected void assignDialogOption() {
		this.getDialogOptionBean().setUserName(nameTextField.getText());
		// The state is stored even when it is unchanged from the initial value.
		this.getDialogOptionBean().setIsEnable(enableCheckBox.isSelected());
	}

	@Override
	protected boolean validateInputs() {
		String userName = nameTextField.getText();
		if (!validateUserName(userName)) {
			return false;
		}
		return true;
	}
}
