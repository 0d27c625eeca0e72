/*
 * Edits the CATV enable flag of an ONU port for two device types, AN5516 and AN5116.
 * setComponentValue reads an incoming bean, records which type it was in protocalType and keeps
 * its slot, PON and ONU numbers in fields. getObject later builds a new bean of that same type
 * from the checkbox state and those saved numbers. setComponentValue must therefore run before
 * getObject; until it has seen a bean of either type, getObject returns null.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.CATVProtocalType;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import lanmeza.onuport.CATVServiceData_5116;
import lanmeza.onuport.CATVServiceData_5516;

public class CATVTabpane extends AbstractDetailComponent<BaseDataBean> {

    /**
     * The bundle field must be declared above cbxEnabled, because field initializers run in order
     * and the checkbox label is read from this bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private JCheckBox cbxEnabled = JCheckBoxFactory.createCheckBox(bundle.getString("CATVEnable"));

    /**
     * Stays null until setComponentValue receives a bean of one of the two handled types; a bean
     * of any other type leaves this and the saved numbers unchanged.
     */
    private CATVProtocalType protocalType;

    private short slotNo;
    private short ponNo;
    private short onuNo;

    public CATVTabpane() {
        super(1);
        setLayout(new BorderLayout());
        add(JPanelFactory.createContinuousComponentPanel(new Component[]{cbxEnabled}), BorderLayout.NORTH);
    }

    @Override
    public void setComponentValue(BaseDataBean obj) {

        if (obj instanceof CATVServiceData_5516) {
            protocalType = CATVProtocalType.TYPE_AN5516;
            CATVServiceData_5516 dat = (CATVServiceData_5516) obj;
            cbxEnabled.setSelected(dat.isEnable());

            slotNo = dat.slotNO;
            ponNo = dat.ponNo;
            onuNo = dat.onuNO;
        } else if (obj instanceof CATVServiceData_5116) {
            protocalType = CATVProtocalType.TYPE_AN5116;
            CATVServiceData_5116 dat = (CATVServiceData_5116) obj;
            cbxEnabled.setSelected(dat.isEnable());

            slotNo = dat.slotNO;
            onuNo = dat.onuNO;
            // The AN5116 bean gives no PON number here, so it is reset to 0 rather than keeping
            // one from an earlier AN5516 bean.
            ponNo = 0;
        }

    }

    @Override
    public BaseDataBean getObject() {
        // A fresh bean is built each time; only the enable flag comes from the UI, while slot, PON
        // and ONU numbers are the ones saved by setComponentValue.
        if (protocalType == CATVProtocalType.TYPE_AN5516) {
            CATVServiceData_5516 dat = new CATVServiceData_5516();
            dat.setEnable(cbxEnabled.isSelected());

            dat.slotNO = (byte) slotNo;
            dat.ponNo = ponNo;
            dat.onuNO = onuNo;
            return dat;
        } else if (protocalType == CATVProtocalType.TYPE_AN5116) {
            CATVServiceData_5116 dat = new CATVServiceData_5116();
            dat.setEnable(cbxEnabled.isSelected());

            dat.slotNO = (byte) slotNo;
            // The ONU number is copied as a short, so values above 127 keep their value.
            dat.onuNO = onuNo;

            return dat;
        } else {
            return null;
        }
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean checkValidation() {
        return true;
    }

    public String getTName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The null check covers a call that arrives before field initializers have run, which Java
     * allows if a superclass constructor invokes this override.
     */
    @Override
    public void setEnabled(boolean bln) {
        super.setEnabled(bln);
        if (cbxEnabled != null) {
            cbxEnabled.setEnabled(bln);
        }
    }
}
