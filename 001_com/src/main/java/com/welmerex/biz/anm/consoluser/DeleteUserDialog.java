/*
 * Confirms the deletion of one console user by showing that user's name in a read-only field.
 * createOptionPanel fills the field from getUserName, and validateInputs checks it with
 * validateUserName. assignDialogOption copies it into the option bean as the only value set.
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
import javax.swing.JTextField;

public class DeleteUserDialog extends AbstractConsoleUserDialog {

	private JTextField nameTextField;

	public DeleteUserDialog(int neId, String userName) {
		// Uses the two-argument base constructor, which takes no enable flag.
		super(neId, userName);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		this.setTitle(resource.getString("deleteConsolUser"));
		this.setSize(450, 130);
		this.setMinimumSize(new Dimension(300, 100));
		this.setLocationRelativeTo(null);
	}

	@Override
	protected JComponent createOptionPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// 构建出布局对象
		FormLayout layout = new FormLayout("4dlu, pref, 4dlu, pref:grow",
				"4dlu, pref, 4dlu");

		// One label-field row between two 4dlu gaps; the field column grows with the dialog.
		contentPanel.setLayout(layout);

		CellConstraints cc = new CellConstraints();
		JLabel labelName = JLabelFactory.createLabel(resource
				.getString("userName"));
		nameTextField = new JTextField();
		nameTextField.setText(this.getUserName());
		// Not editable, so the name that is validated and stored is always the base dialog's user
		// name.
		nameTextField.setEditable(false);
		labelName.setLabelFor(nameTextField);

		contentPanel.add(labelName, cc.xy(2, 2));
		contentPanel.add(nameTextField, cc.xy(4, 2));
		return contentPanel;
	}

	@Override
	protected void assignDialogOption() {
		this.getDialogOptionBean().setUserName(nameTextField.getText());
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
