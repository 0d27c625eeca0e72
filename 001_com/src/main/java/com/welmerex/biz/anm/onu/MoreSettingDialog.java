/*
 * Modal dialog for editing a refresh timing: a label, a number spinner and a trailing label laid
 * out in one FormLayout row. When the content panel is built, the spinner is filled from the
 * shared TimingSetting in MoreSettingCacheData. Confirming writes the spinner value back into that
 * same shared object before disposing, so closing without confirming leaves the setting unchanged.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JSpinnerFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.WindowConstants;

public class MoreSettingDialog extends StandardDialog {

	private JSpinner spTimingTime;
	private JLabel timeLabel;
	private JLabel refrushresultLabel;
	private TimingSetting timingSetting;

	public MoreSettingDialog(Window parent, String title) {
		super(parent, title);
		init();
	}

	@Override
	protected JComponent createContentPanel() {
		 timeLabel = new JLabel();
		 timeLabel.setText(bundle.getString("timing"));
		 // The value given here is replaced by loadData at the end of this method.
		 spTimingTime = JSpinnerFactory.createNumberSpinner(4,1,3600);
		 refrushresultLabel = new JLabel();
		 refrushresultLabel.setText(bundle.getString("refreshResults"));
		// 使用FormLayout、CellConstraints组件布局
		FormLayout layout = new FormLayout(
				"10dlu,p,6dlu,p, 1dlu,p,10dlu",
				"10dlu,p,10dlu");
		JPanel panel = JPanelFactory.createPanel(layout);
			
		CellConstraints cc = new CellConstraints();
		panel.add(timeLabel, cc.xy(2, 2));
		panel.add(spTimingTime, cc.xy(4, 2));
		panel.add(refrushresultLabel, cc.xy(6, 2));
		// This has to run after the spinner is created, because loadData writes straight into
		// spTimingTime.
		loadData();
		return panel;
	}

	@Override
	protected void initSettings() {
		setModal(true);
		setPreferredSize(new Dimension(400, 130));
		setResizable(true);
		pack();
		setLocationRelativeTo(null);
		// 窗口关闭时，dispose窗口
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		this.validate();
	}

	@Override
	protected void onConfirm() {
		saveData();
		setVisible(false);
		dispose();
	}
	
	private void saveData() {
		timingSetting = MoreSettingCacheData.getTimingSetting();
		// Passing through the value's string form turns the spinner's Number into an int.
		timingSetting.setTiming(Integer.parseInt(spTimingTime.getValue() + ""));
	}
	private void loadData() {
		timingSetting = MoreSettingCacheData.getTimingSetting();
		spTimingTime.setValue(timingSetting.getTiming());
	}

}
