/*
 * Collects a start and an end IPv4 address and expands them into every address of that inclusive
 * range. onValidate rejects a start above the end and ranges of more than 10000 addresses before
 * deferring to the inherited validation. getIps then turns the accepted range into address
 * strings.
 */
package com.welmerex.biz.anm.northrule;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Window;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 输入目标IP初始地址和结束地址
 */
public class AddIpRangeDialog extends StandardDialog {
	/**
	 * Assigned only in createContentPanel, so getIps and onValidate need the content panel to be
	 * built first.
	 */
	private JTextField startIpText;
	private JTextField endIpText;
	private ResourceBundle rb = ResourceManager.getBundle(AddIpRangeDialog.class);

	public AddIpRangeDialog(Window window, String title) {
		super(window, title);
		init();
	}

	protected JComponent createContentPanel() {
		JLabel startIpLabel = JLabelFactory.createLabel(rb.getString("label.startIp"));
		JLabel endIpLabel = JLabelFactory.createLabel(rb.getString("label.endIp"));
		startIpText = JTextFieldFactory.createIPv4TextField();
		startIpLabel.setLabelFor(startIpText);
		endIpText = JTextFieldFactory.createIPv4TextField();
		endIpLabel.setLabelFor(endIpText);
		// Columns are margin, label, growing text field, required marker and margin; the start
		// address sits on row 2 and the end address on row 4.
		FormLayout fl = new FormLayout("3dlu,p,3dlu,p:g,3dlu,p,3dlu", "5dlu,p,5dlu,p,5dlu");
		JPanel panel = new JPanel(fl);
		CellConstraints cc = new CellConstraints();
		panel.add(startIpLabel, cc.xy(2, 2));
		panel.add(startIpText, cc.xy(4, 2));
		panel.add(JLabelFactory.createRequiredLabel(), cc.xy(6, 2));
		panel.add(endIpLabel, cc.xy(2, 4));
		panel.add(endIpText, cc.xy(4, 4));
		panel.add(JLabelFactory.createRequiredLabel(), cc.xy(6, 4));
		return panel;
	}
	
	protected Dimension getDefaultSize() {
		return new Dimension(250, 150);
	}
	
	public List<String> getIps(){
		List<String> ips = new ArrayList<String>();
		long start = IPUtil.stringToBigInt(startIpText.getText()).longValue();
		long end = IPUtil.stringToBigInt(endIpText.getText()).longValue();
		// start到end的所有ip
		for(long i = start; i <= end; i++){
			String ip = IPUtil.bigIntToString(true, BigInteger.valueOf(i));
			ips.add(ip);
		}
		return ips;
	}

	@Override
	protected boolean onValidate() {
		long start = IPUtil.stringToBigInt(startIpText.getText()).longValue();
		long end = IPUtil.stringToBigInt(endIpText.getText()).longValue();
		if(start > end){
			JideOptionPaneFactory.createMessageDialog(rb.getString("msg.startIpAfterEndIp"), this);
			return false;
		}
		if(end - start + 1 > 10000){
			JideOptionPaneFactory.createMessageDialog(rb.getString("msg.maxIpNumber"), this);
			return false;
		}
		return super.onValidate();
	}
}
