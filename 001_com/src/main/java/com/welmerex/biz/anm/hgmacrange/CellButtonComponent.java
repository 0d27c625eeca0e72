/*
 * Wraps a button in a borderless text field so it can sit in a table cell, centred between two
 * opaque filler labels that carry the cell's background.
 */
package com.welmerex.biz.anm.hgmacrange;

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
        button.setMargin(new Insets(0, 0, 0, 0));
        // Two growing 1dlu side columns centre the button at its preferred width; the second row
        // adds a 1dlu gap below it.
        FormLayout fl = new FormLayout("1dlu:g,p,1dlu:g", "f:p,1dlu");
        setLayout(fl);
        CellConstraints cc = new CellConstraints();
        JLabel lb = new JLabel();
        lb.setOpaque(true);
        add(lb, cc.xy(1, 1));
        add(button, cc.xy(2, 1));
        lb = new JLabel();
        lb.setOpaque(true);
        add(lb, cc.xy(3, 1));
        setBorder(null);
    }

    @Override
    public void setBackground(Color bg) {
        // Passing the colour to every child keeps the filler labels and the button matching the
        // cell.
        super.setBackground(bg);
        Component[] components = getComponents();
        for (Component comp : components) {
            comp.setBackground(bg);
        }
    }

}
