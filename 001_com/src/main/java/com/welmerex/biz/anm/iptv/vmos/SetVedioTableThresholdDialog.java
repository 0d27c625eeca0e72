/*
 * Dialog for three packet-count thresholds of the video table: dropped, error and duplicate
 * packets. Confirmed values go into a static map shared by all instances, under the keys "value1",
 * "value2" and "value3" in that order. The listener is then notified with a null event and the
 * dialog closes, and setValue fills the fields in the same order.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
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
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetVedioTableThresholdDialog extends StandardDialog {
	/**
	 * Static, so the last confirmed values persist across dialogs; the keys exist only after the
	 * first confirm, so readers get null from the map before then.
	 */
	public static Map<String, Integer> data = new HashMap<String, Integer>();
	private JTextField dropPack;
	private JTextField errorPack;
	private JTextField duplicatePack;
	private ActionListener listener;
	private ResourceBundle resBundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
	
	/**
	 * init builds the content before the listener is assigned; no size or location is set here.
	 */
	public SetVedioTableThresholdDialog(Window window,String title,ActionListener listener) {
		super(window, title);
		init();
		this.listener = listener;
	}

	protected JComponent createContentPanel() {
		FormLayout fl = new FormLayout("5dlu,p,3dlu,10dlu:g,3dlu",
				"3dlu,p,3dlu,p,3dlu,p,3dlu");
		CellConstraints cc = new CellConstraints();
		JPanel panel = JPanelFactory.createPanel(fl);

		JLabel dropPackLabel =JLabelFactory.createLabel(resBundle.getString("dropPacket"));
		// The upper bound is Integer.MAX_VALUE, so text within this range still fits
		// Integer.parseInt in onConfirm.
		dropPack = JTextFieldFactory.createNumberRangeToolTipField(0L, Integer.MAX_VALUE, 500L, 2);// 0-Integer.MAX_VALUE
		dropPackLabel.setLabelFor(dropPack);
		JLabel ePLabel =JLabelFactory.createLabel(resBundle.getString("errorPacket"));
		errorPack = JTextFieldFactory.createNumberRangeToolTipField(0L, Integer.MAX_VALUE, 500L, 2);// 0-Integer.MAX_VALUE
		ePLabel.setLabelFor(errorPack);
		JLabel dpLabel =JLabelFactory.createLabel(resBundle.getString("duplicatePacket"));
		duplicatePack = JTextFieldFactory.createNumberRangeToolTipField(0L, Integer.MAX_VALUE, 500L, 2);// 0-Integer.MAX_VALUE
		dpLabel.setLabelFor(duplicatePack);

		panel.add(dropPackLabel, cc.xy(2, 2));
		panel.add(dropPack, cc.xy(4, 2));
		panel.add(ePLabel, cc.xy(2, 4));
		panel.add(errorPack, cc.xy(4, 4));
		panel.add(dpLabel, cc.xy(2, 6));
		panel.add(duplicatePack, cc.xy(4, 6));
		panel.setBorder( BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
		
		return panel;
	}

	
	@Override
	protected void onConfirm() {
		// Integer.parseInt needs a whole number within int range; validation only guards against
		// empty fields.
		if (onValidate()) {
			String text = dropPack.getText().trim();
			data.put("value1", Integer.parseInt(text));
			text = errorPack.getText().trim();
			data.put("value2", Integer.parseInt(text));
			text = duplicatePack.getText().trim();
			data.put("value3", Integer.parseInt(text));
			listener.actionPerformed(null);
			closeDialog();
		}
	}

	@Override
	protected boolean onValidate() {
		String text = dropPack.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("enterDropPacket"),null);
			return false;
		}
		
		text = errorPack.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("enterErrorPacket"),null);
			return false;
		}
		
		text = duplicatePack.getText().trim();
		if (text.length() == 0) {
			JideOptionPaneFactory.createMessageDialog(resBundle.getString("enterDuplicatePacket"),null);
			return false;
		}
		return super.onValidate();
	}
	
	/**
	 * Arguments follow the map keys: value1 is dropped packets, value2 error packets, value3
	 * duplicate packets.
	 */
	public void setValue(int value1,int value2,int value3){
		dropPack.setText(String.valueOf(value1));
		errorPack.setText(String.valueOf(value2));
		duplicatePack.setText(String.valueOf(value3));
	}
	
}
