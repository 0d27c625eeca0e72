/*
 * Shows a modal dialog with two read-only fields, server time and user time, filled by asking
 * IExtraBusinessHelper.getTime about the network element from getNeId. actionPerformed builds a
 * new SysTimeDialog and fills the fields before showing it. The refresh button repeats the same
 * request, and cancel or Escape disposes the dialog. The text fields and buttons are created
 * lazily and kept in fields of the action, so every dialog opened from the same action reuses them
 * along with the values from the last request.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.SysTimeBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class SysTimeAction extends AbstractNmAction {

	private JButton refreshButton;

	private JButton cancelButton;

	private JTextField serverTimeTextField;

	private JTextField sysTimeTextField;

	/**
	 * Resolved once, when the action is constructed, from the default Lookup.
	 */
	private IExtraBusinessHelper businessHelper = Lookup
			.getDefault().lookup(IExtraBusinessHelper.class);

	/**
	 * Keys are read from the bundle for the inner SysTimeDialog class; the action and the dialog
	 * share it.
	 */
	private ResourceBundle bundle = ResourceManager
			.getBundle(SysTimeDialog.class);

	private Logger logger = Logger.getLogger(SysTimeAction.class);

	/**
	 * The most recently opened dialog; the cancel button disposes whichever dialog is stored here.
	 */
	private SysTimeDialog dialog;

	public SysTimeAction() {
	}

	public void actionPerformed(ActionEvent e) {
		dialog = new SysTimeDialog();
		// The fields are filled before setVisible because a modal dialog's setVisible blocks until
		// the dialog closes.
		getDateTime();
		dialog.setVisible(true);
	}

	/**
	 * Sends the network element id as both the NE id and the object id, together with the operator
	 * id. The bean is pre-filled from the current field text and is read back only after a
	 * successful result.
	 */
	private void getDateTime() {
		SysTimeBean bean = getBean();
		BusinessBean businessBean = new BusinessBean();
		businessBean.setNeID(getNeId());
		businessBean.setObjectID(getNeId());
		businessBean.setCmdPrivOperId(getOperId());
		int cmdCode = 561;
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = null;
		try {
			errorCode = businessHelper.getTime(ClientInfoFactory.create(0), businessBean,
					cmdCode, bean, errorMessage);
		} catch (Exception e1) {
			logger.error(e1, e1);
		}
		// A failed request clears the fields, so earlier times are not shown as current.
		if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
			getServerTimeTextField().setText("");
			getSysTimeTextField().setText("");
			return;
		}
		getServerTimeTextField().setText(bean.getServerTime());
		getSysTimeTextField().setText(bean.getSysTime());
	}

	/**
	 * Copies whatever the two fields show at the moment into a new bean.
	 */
	private SysTimeBean getBean() {
		SysTimeBean bean = new SysTimeBean();
		String serverTime = getServerTimeTextField().getText();
		bean.setServerTime(serverTime);
		String sysTime = getSysTimeTextField().getText();
		bean.setSysTime(sysTime);
		return bean;
	}

	private JPanel createContentPanel() {
		// Columns are a 20dlu margin, the label, a 15dlu gap, a growing field and a 20dlu margin.
		// Rows are a margin, the server row, a 10dlu gap, the user row and a margin, so cc.xy(2,
		// 2) is the server label and cc.xy(4, 4) the user field.
		FormLayout layout = new FormLayout("20dlu,p,15dlu,p:grow,20dlu",
				"20dlu, p, 10dlu, p, 20dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.add(JLabelFactory.createLabel(bundle.getString("serverTime")),
				cc.xy(2, 2));
		builder.add(getServerTimeTextField(), cc.xy(4, 2));
		builder.add(JLabelFactory.createLabel(bundle.getString("userTime")),
				cc.xy(2, 4));
		builder.add(getSysTimeTextField(), cc.xy(4, 4));
		// Both fields only display results; the user cannot type into them.
		getServerTimeTextField().setEditable(false);
		getSysTimeTextField().setEditable(false);
		return builder.getPanel();
	}

	private JPanel createButtonJPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(getRefreshButton());
		buttonPane.add(getCancelButton());
		return buttonPane;
	}

	private JButton getRefreshButton() {
		// Created once, so the refresh listener is attached only once even though every new dialog
		// calls this getter.
		if (refreshButton == null) {
			refreshButton = JButtonFactory.createButton(bundle
					.getString("refresh"));
			refreshButton.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					getDateTime();
				}
			});
		}
		return refreshButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = JButtonFactory.createButton(bundle
					.getString("cancel"));
			cancelButton.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Disposes the dialog currently held in the field, which is the one showing
					// this button.
					dialog.dispose();
				}
			});
		}
		return cancelButton;
	}

	private JTextField getServerTimeTextField() {
		if (serverTimeTextField == null) {
			this.serverTimeTextField = new JTextField();
		}
		return serverTimeTextField;
	}

	private JTextField getSysTimeTextField() {
		if (sysTimeTextField == null) {
			this.sysTimeTextField = new JTextField();
		}
		return sysTimeTextField;
	}

	class SysTimeDialog extends JDialog {
		public SysTimeDialog() {
			// Parented to the current frame. setBounds fixes the size at 330 by 180, and
			// setLocationRelativeTo(null) then centres the dialog on the screen, replacing the
			// 100, 100 position.
			super(WindowUtil.getCurrentFrame());
			setBounds(100, 100, 330, 180);
			setLocationRelativeTo(null);
			setTitle(bundle.getString("sysTime"));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
			getContentPane().add(createContentPanel(), BorderLayout.CENTER);
			// close the dialog with the escape key
			InputMap inputMap = getRootPane().getInputMap(
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
			// Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
			// whichever child has focus.
			getRootPane().getActionMap().put("esc", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			// Modal, so the caller's setVisible(true) returns only after the dialog is disposed.
			setModal(true);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		}
	}
}
