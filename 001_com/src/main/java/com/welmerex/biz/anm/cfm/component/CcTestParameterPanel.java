/*
 * Builds a read-only form that shows the CC test settings held in a CfmConfigurationBean: MD/MA
 * name, MEP id, MAC type and destination MAC. The constructor stores the bean before initPanel
 * runs, because every widget is filled from it once; later changes to the bean do not show up
 * here. All four inputs are disabled, so the panel only displays values.
 */
package com.welmerex.biz.anm.cfm.component;

import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CcTestParameterPanel extends JPanel {
	private ResourceBundle bundle = ResourceManager
			.getBundle(CcTestParameterPanel.class);
	protected CfmConfigurationBean bean;
	private JLabel mDMANameLabel;
	private JTextField mDMaNameField;
	private JLabel mepIdLabel;
	private JTextField mepIdField;
	private JLabel lockMacTypeLabel;
	private JComboBox lockMacTypeComboBox;

	private JLabel lockDestinationMacLabel;
	private JTextField lockDestinationMacField;

	public CcTestParameterPanel(final CfmConfigurationBean bean) {
		this.bean = bean;
		this.initPanel();
	}
	private void initPanel() {
		CellConstraints cc = new CellConstraints();
		// Seven columns: labels in 1 and 5, fields in the growing columns 3 and 7, with gap
		// columns between; rows 1 and 3 hold content and row 2 is a 5dlu gap.
		String formlayoutXString = "pref,5dlu,pref:g,10dlu,pref,5dlu,pref:g"; // formlayout
		// X
		// direction
		String formlayoutYString = "pref:g,5dlu,pref:g"; // formlayout Y
		// direction
		FormLayout formLayout = new FormLayout(formlayoutXString,
				formlayoutYString);
		this.setLayout(formLayout);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Every bundle key used here must exist for this class, since ResourceBundle.getString
		// throws MissingResourceException otherwise.
		this.mDMANameLabel = JLabelFactory
				.createLabel(bundle.getString("mDMAName"));
		this.mDMaNameField = new JTextField(bean.getMdMaName());
		this.mepIdLabel = JLabelFactory
				.createLabel(bundle.getString("mepId"));
		this.mepIdField = JTextFieldFactory.createNameTextField();
		this.mepIdField.setText(String.valueOf(bean.getMepId()));

		this.lockMacTypeLabel = JLabelFactory
				.createLabel(bundle.getString("lockMacType"));
		this.lockMacTypeComboBox = JComboboxFactory.createCombobox();
		// Item order matters: Multicast sits at index 0 and Unicast at 1, matching their values,
		// because the selection below uses the bean's ccmMacType directly as an index.
		this.lockMacTypeComboBox.addItem(new NameValue(bundle
				.getString("Multicast"), "0"));
		this.lockMacTypeComboBox.addItem(new NameValue(bundle
				.getString("Unicast"), "1"));
		// A ccmMacType of 1 selects Unicast; values outside -1 to 1 make setSelectedIndex throw
		// IllegalArgumentException.
		lockMacTypeComboBox.setSelectedIndex(bean.getCcmMacType());

		this.lockDestinationMacLabel = JLabelFactory
				.createLabel(bundle.getString("lockDestinationMac"));
		this.lockDestinationMacField = JTextFieldFactory.createNameTextField();
		this.lockDestinationMacField.setText(bean.getCcmMacAddress());

		this.add(this.mDMANameLabel, cc.xy(1, 1));
		this.add(this.mDMaNameField, cc.xy(3, 1));
		this.add(this.mepIdLabel, cc.xy(5, 1));
		this.add(this.mepIdField, cc.xy(7, 1));

		this.add(this.lockMacTypeLabel, cc.xy(1, 3));
		this.add(this.lockMacTypeComboBox, cc.xy(3, 3));
		this.add(this.lockDestinationMacLabel, cc.xy(5, 3));
		this.add(this.lockDestinationMacField, cc.xy(7, 3));

		mDMaNameField.setEnabled(false);
		mepIdField.setEnabled(false);
		lockMacTypeComboBox.setEnabled(false);
		lockDestinationMacField.setEnabled(false);
	}
}
