/*
 * Shows a bordered panel with a label and three grouped radio buttons, and moves the chosen radio
 * to and from the "onuPmCollectionState" system property as an integer code: allRadio is 1,
 * noneRadio is 2 and vipRadio is 3. getONUPerformcePanel builds the radios, so it has to run
 * before setSelectRadio, setPanelValue or restoreDefaultSelectRadio, which all dereference them.
 * setSelectRadio loads the stored code into the radios, and setPanelValue writes the current
 * choice back. restoreDefaultSelectRadio only selects allRadio and does not store anything.
 */
package com.welmerex.biz.anm.component;

import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.biz.IONUPerformcePanel;
import com.welmerex.interfaces.core.ISystemProperty;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ONUPmCollectionPanel implements IONUPerformcePanel {

	private ResourceBundle bundle = NbBundle.getBundle(ONUPmCollectionPanel.class);
	private JRadioButton allRadio;
	private JRadioButton noneRadio; 
	private JRadioButton vipRadio;

	private ISystemProperty  systemProperty  = Lookup.getDefault().lookup(ISystemProperty.class);

	public ONUPmCollectionPanel() {
	}

	@Override
	public JPanel getONUPerformcePanel() {
		// Each call makes new radios and a new panel and replaces the fields, so the other methods
		// read and set only the radios of the latest panel.
		allRadio = JRadioButtonFactory.createRadioButton(bundle.getString("radio.allCollect"));
		noneRadio = JRadioButtonFactory.createRadioButton(bundle.getString("radio.noneCollect"));
		vipRadio = JRadioButtonFactory.createRadioButton(bundle.getString("radio.collectVipOnu"));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(allRadio);
		buttonGroup.add(vipRadio);
		buttonGroup.add(noneRadio);
		
		// Odd columns and rows are 3dlu gaps; the label sits at column 2 row 2, and the radios
		// stack in column 4 at rows 2, 4 and 6.
		FormLayout formLayout = new FormLayout(
				"3dlu,p,3dlu,p,3dlu",
				"3dlu,p,3dlu,p,3dlu,p,3dlu");
		CellConstraints cellConstraints = new CellConstraints();

		JPanel panel = JPanelFactory.createPanel(formLayout);
		panel.add(JLabelFactory.createLabel(bundle.getString("pmOnuCollectionState")), cellConstraints.xy(2, 2));
		panel.add(allRadio, cellConstraints.xy(4, 2));
		panel.add(vipRadio, cellConstraints.xy(4, 4));
		panel.add(noneRadio, cellConstraints.xy(4, 6));
		MiscUtils.addRoundCornerBorder(panel, bundle.getString("pmOnuCollectTitle"));
		return panel;
	}

	@Override
	public void setPanelValue() {
		systemProperty.addProperty("onuPmCollectionState", getRadioValue());
	}

	@Override
	public void setSelectRadio() {
		// A null property value becomes the text "null" here and falls back to code 1; any other
		// non-numeric text makes Integer.valueOf throw NumberFormatException.
		String onuPmCollectMode = String.valueOf(systemProperty.getProperty("onuPmCollectionState"));
		//默认为全量采集 
		int val = 1;
		if("null".equalsIgnoreCase(onuPmCollectMode))
			val = 1;
		else
			val = Integer.valueOf(onuPmCollectMode);
		setRadioValue(val);
	}

	// ==========================================================================
	// 获得当前radio的状态
	// ==========================================================================
	public int getRadioValue() {
		// The ButtonGroup allows at most one selected radio; if none is selected, the result stays
		// 1.
		int radioValue = 1;
		if (allRadio.isSelected())
			radioValue = 1;
		if (vipRadio.isSelected())
			radioValue = 3;
		if (noneRadio.isSelected())
			radioValue = 2;
		return radioValue;
	}

	// ==========================================================================
	// 设置radio的状态
	// ==========================================================================
	private void setRadioValue(int radioValue) {
		// Codes other than 1, 2 or 3 leave the current selection untouched.
		if (radioValue == 1)
			allRadio.setSelected(true);
		if (radioValue == 2)
			noneRadio.setSelected(true);
		if (radioValue == 3)
			vipRadio.setSelected(true);
	}

	@Override
	public void restoreDefaultSelectRadio() {
		allRadio.setSelected(true);
	}

}
