/*
 * Modal OK/Cancel dialog that shows a caller-supplied component above a right-aligned button bar.
 * The caller makes it visible, which blocks until actionOk or actionCancel hides and disposes it,
 * and then reads getSelectIndex: 0 after an accepted OK, -1 after Cancel or after closing the
 * window. Subclasses can refuse OK by overriding isSelectedDataValid.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConfirmDialog extends JDialog {

	/**
	 * Starts at -1, so closing the window from its title bar, which disposes it without running
	 * either action, reports the same result as Cancel.
	 */
	private int selectIndex = -1;

	public ConfirmDialog(Window owner, JComponent content, String title) {
		super(owner);

		this.setLayout(new BorderLayout());
		this.setModal(true);
		this.setTitle(title);
		this.setSize(new Dimension(500, 350));
		getContentPane().add(content,BorderLayout.CENTER);
		getContentPane().add(getBottomPanel(),BorderLayout.SOUTH);
		this.setLocationRelativeTo(owner);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	@ActionOk
	public void actionOk() {
		// When the check fails the dialog stays open and selectIndex keeps its previous value.
		boolean isValid = isSelectedDataValid();
		if(!isValid)
			return;
		selectIndex = 0;
		this.setVisible(false);
		this.dispose();
		return;
	}

	/**
	 * Hook for subclasses to validate the content before OK is accepted; this base version accepts
	 * everything.
	 */
	protected boolean isSelectedDataValid(){
		return true;
	}

	@ActionCancel
	public void actionCancel() {
		selectIndex = -1;
		this.setVisible(false);
		this.dispose();
		return;
	}

	private JPanel getBottomPanel() {
		// The OK button is labelled from this class's nextStep message, while Cancel uses the
		// shared common bundle.
		String okName = ResourceManager.getMessage(ConfirmDialog.class, "nextStep");
		JButton okButton = JButtonFactory.createButton(okName);
		String cancelName = CommonBundle.getString("cancel");
		JButton cancelButton = JButtonFactory.createButton(cancelName);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				actionOk();
			}
		});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				actionCancel();
			}
		});
		return panel;
	}

	/**
	 * @return 选择的索引，-1表示cancel了选择
	 */
	public int getSelectIndex(){
		return selectIndex;
	}
}
