/*
 * Dialog for editing five video quality thresholds held in a static ThresholdInfoBean shared by
 * every instance. Callers fill the fields from the bean with setValue. On confirm the dialog
 * checks that no field is empty, parses the texts back into the bean, notifies the listener given
 * at construction and closes.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.ThresholdInfoBean;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetThresholdDialog extends StandardDialog {
	/**
	 * Static, so thresholds confirmed in one dialog are seen by every other instance and by any
	 * code reading this field.
	 */
	public static  ThresholdInfoBean thresholdBean = new ThresholdInfoBean();
	private JTextField vmosField;
	private JTextField dfField;
	private JTextField mlrField;
	private JTextField plrField;
	private JTextField vmosNormalPercentField;
	private ActionListener listener;
	private ResourceBundle resBundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
	
	/**
	 * init runs before the listener is assigned; the fixed 350 by 400 size and the null relative
	 * location center the dialog on the screen.
	 */
	public SetThresholdDialog(final Window window,String title,ActionListener listener) {
		super(window, title);
		init();
		this.listener = listener;
		setSize(350,400);
		setLocationRelativeTo(null);
	}

	protected JComponent createContentPanel() {
		// Components go in rows 2, 4, 6, 8 and 12 between 3dlu gaps; row 10 holds nothing.
		FormLayout fl = new FormLayout("5dlu,p,3dlu,10dlu:g,3dlu",
				"3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
		CellConstraints cc = new CellConstraints();
		JPanel panel = JPanelFactory.createPanel(fl);

		JLabel vmosLabel =JLabelFactory.createLabel(resBundle.getString("vmosThres"));
		vmosField = JTextFieldFactory.createDoubleTextField(1,0.0,5.0);// 0-5
		vmosLabel.setLabelFor(vmosField);
		JLabel dfLabel = JLabelFactory.createLabel(resBundle.getString("dfThres"));
		dfField = JTextFieldFactory.createNumberRangeToolTipField(10L, 1000L, 50L, 2);// 10-1000
		dfLabel.setLabelFor(dfField);
		JLabel mlrLabel = JLabelFactory.createLabel(resBundle.getString("mlrThres"));
		mlrField = JTextFieldFactory.createNumberRangeToolTipField(0L, 1000L, 100L, 2);// 0-1000
		JLabel plrLabel = JLabelFactory.createLabel(resBundle.getString("plrThres"));
		plrField = JTextFieldFactory.createNumberRangeToolTipField(0L, 1000L, 20L, 2);// 0-1000
		plrLabel.setLabelFor(plrField);
		JLabel vmosNormalPercentLabel = JLabelFactory.createLabel(resBundle.getString("vmosNormalPercentThres"));
		vmosNormalPercentField = JTextFieldFactory.createDoubleTextField(2, 90.0, 99.0);// 90-99 百分比
		vmosNormalPercentLabel.setLabelFor(vmosNormalPercentField);
		
		panel.add(vmosLabel, cc.xy(2, 2));
		panel.add(vmosField, cc.xy(4, 2));
		panel.add(dfLabel, cc.xy(2, 4));
		panel.add(dfField, cc.xy(4, 4));
		panel.add(mlrLabel, cc.xy(2, 6));
		panel.add(mlrField, cc.xy(4, 6));
		panel.add(plrLabel, cc.xy(2, 8));
		panel.add(plrField, cc.xy(4, 8));
		panel.add(vmosNormalPercentLabel, cc.xy(2, 12));
		panel.add(vmosNormalPercentField, cc.xy(4, 12));
		panel.setBorder( BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
		
		return panel;
	}

	@Override
	protected void onConfirm() {
		if (onValidate()) {
			setThresholdValue();
			// The listener gets a null event, so it must not read the event; it runs after the
			// bean is updated and before the dialog closes.
			listener.actionPerformed(null);
			closeDialog();
		}
	}
	
	/**
	 * Copies the static bean into the fields; call it before showing the dialog so it opens with
	 * the current thresholds.
	 */
	public void setValue(){
		vmosField.setText(String.valueOf(thresholdBean.getVmos()));
		dfField.setText(String.valueOf(thresholdBean.getDf()));
		mlrField.setText(String.valueOf(thresholdBean.getMlr()));
		plrField.setText(String.valueOf(thresholdBean.getPlr()));
		vmosNormalPercentField.setText(String.valueOf(thresholdBean.getVmosNormalRatio()));
	}
	
	/**
	 * df and mlr are parsed with Integer.valueOf, so they need whole-number text such as "50",
	 * while vmos, plr and the normal ratio are parsed as doubles; this runs only after onValidate
	 * has rejected empty fields.
	 */
	private void setThresholdValue(){
		String text = vmosField.getText().trim();
		thresholdBean.setVmos(Double.valueOf(text));
		text = dfField.getText().trim();
		thresholdBean.setDf(Integer.valueOf(text));
		text = mlrField.getText().trim();
		thresholdBean.setMlr(Integer.valueOf(text));
		text = plrField.getText().trim();
		thresholdBean.setPlr(Double.valueOf(text));
		text = vmosNormalPercentField.getText().trim();
		thresholdBean.setVmosNormalRatio(Double.valueOf(text));
	}
	
	@Override
	protected boolean onValidate() {
		String text = vmosField.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("vmosThreshold"),null);
			return false;
		}
		
		text = dfField.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("dfThreshold"),null);
			return false;
		}
		
		text = mlrField.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("mlrThreshold"),null);
			return false;
		}
		
		text = plrField.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("plrAndIdr"),null);
			return false;
		}
		
		text = vmosNormalPercentField.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("vmosStandardThreshold"),null);
			return false;
		}
	
		return super.onValidate();
	}
	
}
