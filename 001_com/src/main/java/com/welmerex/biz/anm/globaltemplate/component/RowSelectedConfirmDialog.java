/*
 * Modal dialog that asks whether an action applies to all rows, the current row or the selected
 * rows, and reports the choice as one of the mode constants. The constructor builds three radio
 * buttons in one ButtonGroup, preselects the mode passed in, and adds OK and Cancel buttons. After
 * setVisible(true) returns, the caller reads getSelectIndex: ALLROW_MODE, CURRENTROW_MODE or
 * SELECTEDROW_MODE after OK, and CANCELROW_MODE after Cancel or after closing the window.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RowSelectedConfirmDialog extends JDialog {

	/**
	 * CANCELROW_MODE equals the -1 that selectIndex starts with and that actionCancel stores.
	 */
	public static final int CANCELROW_MODE = -1;
	public static final int ALLROW_MODE = 0;
	public static final int CURRENTROW_MODE = 1;
	public static final int SELECTEDROW_MODE = 2;
	private int selectIndex = -1;


	private JRadioButton radioButtonAllRow = null;
	private JRadioButton radioButtonCurrentRow = null;
	private JRadioButton radioButtonSelectedRow = null;

	public RowSelectedConfirmDialog(Window owner) {

		// Uses the frame returned by WindowUtil.getCurrentFrame() as owner and starts with the
		// all-rows option selected.
		this(WindowUtil.getCurrentFrame(),ALLROW_MODE);
	}

	public RowSelectedConfirmDialog(Window owner, int originalSelectMode) {
		super(owner);

		this.setLayout(new BorderLayout());
		this.setModal(true);

		// Labels come from the resource bundle looked up for the runtime class; a missing key
		// makes getString throw MissingResourceException.
		ResourceBundle rb = ResourceManager.getBundle(this.getClass());
		String tip = rb.getString("configSelectRange");
		this.setTitle(tip);
		Dimension d = new Dimension(300, 170);
		this.setSize(d);
		this.setMinimumSize(d);
		
		// The buttons must exist before createContentPanel runs, because that method adds and
		// selects these fields.
		radioButtonAllRow = new JRadioButton(rb.getString("all"));
		radioButtonCurrentRow = new JRadioButton(rb.getString("currentLine"));
		radioButtonSelectedRow = new JRadioButton(rb.getString("selectLine"));

		JPanel panel = createContentPanel(originalSelectMode);
		tip = rb.getString("selectRange");
		panel.setBorder(BorderFactory.createTitledBorder(tip));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
		this.setLocationRelativeTo(owner);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	private JPanel createContentPanel(int originalSelectMode) {
		JPanel panel = new JPanel(new GridLayout(3, 1, 10, 1));
		ButtonGroup bg = new ButtonGroup();
		// The display order is All, Selected, Current, which differs from the numeric order of the
		// mode constants.
		panel.add(radioButtonAllRow);
		panel.add(radioButtonSelectedRow);
		panel.add(radioButtonCurrentRow);

		bg.add(radioButtonAllRow);
		bg.add(radioButtonSelectedRow);
		bg.add(radioButtonCurrentRow);
		switch (originalSelectMode) {
		case ALLROW_MODE:
			radioButtonAllRow.setSelected(true);
			break;
		case CURRENTROW_MODE:
			radioButtonCurrentRow.setSelected(true);
			break;
		case SELECTEDROW_MODE:
			radioButtonSelectedRow.setSelected(true);
			break;
		// Unknown modes, CANCELROW_MODE included, fall back to All, so exactly one button is
		// selected when the dialog opens.
		default:
			radioButtonAllRow.setSelected(true);
			break;
		}
		return panel;
	}

	@ActionOk
	public void actionOk() {
		// The ButtonGroup keeps one button selected once the constructor has preselected one, so
		// one branch matches; the mapping goes by button, not by display position.
		if (radioButtonAllRow.isSelected()) {
			selectIndex = ALLROW_MODE;
		} else if (radioButtonCurrentRow.isSelected()) {
			selectIndex = CURRENTROW_MODE;
		} else if (radioButtonSelectedRow.isSelected()) {
			selectIndex = SELECTEDROW_MODE;
		}
		this.setVisible(false);
		this.dispose();
		return;
	}

	@ActionCancel
	public void actionCancel() {
		selectIndex = -1;
		this.setVisible(false);
		this.dispose();
		return;
	}

	private JPanel getBottomPanel() {
		String okName = CommonBundle.getString("ok");
		JButton okButton = JButtonFactory.createButton(okName);
		String cancelName = CommonBundle.getString("cancel");
		JButton cancelButton = JButtonFactory.createButton(cancelName);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionOk();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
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
