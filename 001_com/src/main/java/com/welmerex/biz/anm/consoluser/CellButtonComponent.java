/*
 * Wraps a button in a borderless text field, centred between two opaque labels that fill the
 * growing side columns.
 */
package com.welmerex.biz.anm.consoluser;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CellButtonComponent extends JTextField {

	public CellButtonComponent(JButton button) {
		// Zero margins remove the padding around the button's text.
		button.setMargin(new Insets(0, 0, 0, 0));
		FormLayout layout = new FormLayout("1dlu:g,p,1dlu:g", "f:p,1dlu");
		this.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		JLabel lb = new JLabel();
		lb.setOpaque(true);
		this.add(lb, cc.xy(1, 1));
		this.add(button, cc.xy(2, 1));
		lb = new JLabel();
		lb.setOpaque(true);
		this.add(lb, cc.xy(3, 1));
		this.setBorder(null);
	}

	@Override
	public void setBackground(Color bg) {
		// Passes the colour on to the button and both labels, so the whole cell shows one
		// background.
		super.setBackground(bg);
		Component[] components = this.getComponents();
		for (Component com : components) {
			com.setBackground(bg);
		}
	}
}
