/*
 * Builds a Swing panel with three IPv4 text fields for IP address, mask and gateway, laid out in a
 * JGoodies form. The constructor sets their default values, and getPanel places each label and
 * field on its own row.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class GateWayPanel extends JPanel {

    private JTextField ipTextField = JTextFieldFactory.createIPv4TextField();

    private JTextField maskTextField = JTextFieldFactory.createIPv4TextField();

    private JTextField gateWayTextField = JTextFieldFactory.createIPv4TextField();

    public GateWayPanel() {
        this.setLayout(new BorderLayout());
        // Defaults are set before the form is built, with the mask at 255.255.255.0.
        ipTextField.setText("0.0.0.0");
        maskTextField.setText("255.255.255.0");
        gateWayTextField.setText("0.0.0.0");
        // The form sits in CENTER of the BorderLayout, so it takes all the panel's space.
        this.add(getPanel(), BorderLayout.CENTER);
        this.setSize(350, 220);
    }

    private JPanel getPanel() {
        // Columns are gap, label, gap, growing field, gap. The three pref rows are split by 3dlu
        // gaps, so content goes at rows 2, 4 and 6 and columns 2 and 4.
        PanelBuilder builder = new PanelBuilder(new FormLayout(
                "3dlu,pref,3dlu,pref:grow,3dlu"
                ,       "3dlu,pref,3dlu,pref,3dlu,pref,3dlu"
        ));
        CellConstraints cc = new CellConstraints();
        builder.add(JLabelFactory.createLabel("IP地址(&P):",ipTextField), cc.xy(2,2));
        builder.add(ipTextField,cc.xy(4,2));

        builder.add(JLabelFactory.createLabel("掩码(&M):",maskTextField), cc.xy(2,4));
        builder.add(maskTextField,cc.xy(4,4));

        builder.add(JLabelFactory.createLabel("网关(&G):",gateWayTextField), cc.xy(2,6));
        builder.add(gateWayTextField,cc.xy(4,6));
        return builder.getPanel();
    }

    /**
     * Only the IP field has an accessor; the mask and gateway fields have none.
     */
    public JTextField getIpTextField() {
        return ipTextField;
    }
}
