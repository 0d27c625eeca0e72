/*
 * Modal confirmation dialog that shows a read-only, word-wrapped message above a confirm prompt,
 * with OK and Cancel buttons. showDialog clears hasPressedOk and then blocks in setVisible(true)
 * until the dialog is hidden. Only the OK action sets the flag before closing, so Cancel, Escape,
 * Ctrl+F4 and the window close button all make showDialog return false.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ConfirmSendCmdDialog extends JDialog {
	private JTextArea detailArea;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set to true only by the OK action and reset at the start of each showDialog call.
	 */
	private boolean hasPressedOk;

	public ConfirmSendCmdDialog(Frame frame, String title, String msg, String confirmMsg) {
		super(frame, true);
		setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		// The dialog size depends on the locale check: 415x265 when it is true, 470x305 otherwise.
		if (MiscUtils.isLocalChina()) {
			setBounds(100, 100, 415, 265);
		} else {
			setBounds(100, 100, 470, 305);
		}
		// Runs after setBounds, so the final size is used when the dialog is centred on screen.
		setLocationRelativeTo(null);
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
		getContentPane().add(createContentPanel(msg, confirmMsg), BorderLayout.CENTER);
		// Escape and Ctrl+F4 reach the cancel action whenever the dialog window has focus, not
		// only when a button does.
		InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "cancel");
		getRootPane().getActionMap().put("cancel", getCancelAction());
		// Closing from the title bar disposes the dialog without touching the flag, so it counts
		// as a cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public boolean showDialog() {
		hasPressedOk = false;
		// The dialog is modal because of super(frame, true), so this call returns only after an
		// action hides it; the flag read next reflects the user's choice.
		setVisible(true);
		return hasPressedOk;
	}

	private JPanel createContentPanel(String msg, String confirmMsg) {
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		detailArea = new JTextArea();
		detailArea.setText(msg);
		detailArea.setEditable(false);
		detailArea.setLineWrap(true);
		detailArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(detailArea);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(scrollPane, BorderLayout.CENTER);
		JLabel label = JLabelFactory.createLabel(confirmMsg);
		label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(label, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel createButtonJPanel() {
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getOkButton());
		buttonPanel.add(getCancelButton());
		southPanel.add(buttonPanel, BorderLayout.EAST);
		southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return southPanel;
	}

	protected JButton getOkButton() {
		// Created lazily on first access and reused after that.
		if (okButton == null) {
			okButton = JButtonFactory.createButton(CommonBundle.getString("ok"), getOkAction());
		}
		return okButton;
	}

	protected Action getOkAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 8030776856230467166L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag must be set before hiding, because hiding releases showDialog, which
				// then reads it.
				hasPressedOk = true;
				setVisible(false);
				dispose();
			}
		};
	}

	protected JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"), getCancelAction());
		}
		return cancelButton;
	}

	/**
	 * Each call returns a new action instance, so the Escape binding and the Cancel button get
	 * separate instances that behave the same way.
	 */
	private Action getCancelAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 8030776883230467166L;

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
	}


}
