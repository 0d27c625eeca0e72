/*
 * Edits the CATV enable flag and RF output offset of an AN5516 ONU port. The offset field is
 * editable only while the checkbox is selected: the checkbox listener handles user clicks and
 * setComponentValue sets it directly when loading. setComponentValue also saves slot, PON and ONU
 * numbers for getObject and disables the whole pane when the data provider reports the RMS state
 * as enabled. checkValidation checks that the offset text parses as a short before getObject
 * parses it again into a new bean.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.CATVProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import lanmeza.onuport.CATVServiceData_5516_V4;

public class CATVV4Tabpane extends AbstractDetailComponent<BaseDataBean> {

    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private JCheckBox cbxEnabled = JCheckBoxFactory.createCheckBox(bundle.getString("CATVEnable"));
    private JLabel label;
    private JTextField textField;

    private CATVProtocalType protocalType;

    private short slotNo;
    private short ponNo;
    private short onuNo;

    public CATVV4Tabpane() {
        super(1);
        cbxEnabled.addActionListener(createSelectedListener());
        //ui
        label = JLabelFactory.createLabel();
        label.setText(bundle.getString("rfOutputOffset"));
        
        // The field is created with a -127 to 127 range, its tooltip is then cleared, and it
        // starts read-only until the checkbox is selected.
        textField = BizComUtil.createNumberRangeTipTextField(-127L, 127L);
        textField.setToolTipText(null);
        textField.setColumns(10);
        textField.setEditable(false);
        
        setLayout(new BorderLayout());
        add(JPanelFactory.createContinuousComponentPanel(new Component[]{cbxEnabled}), BorderLayout.NORTH);
        add(JPanelFactory.createContinuousComponentPanel(new Component[]{label, textField}), BorderLayout.CENTER);
    }

    /**
     * The listener toggles editability on user clicks only; a JCheckBox fires action events on
     * clicks but not on setSelected calls, which is why setComponentValue sets editability itself.
     */
    private ActionListener createSelectedListener(){
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if(cbxEnabled.isSelected()){
                    textField.setEditable(true);
                } else {
                    textField.setEditable(false);
                }
                updateUI();
            }
        };
    }
    
    @Override
    public void setComponentValue(BaseDataBean obj) {

        if (obj instanceof CATVServiceData_5516_V4) {
            protocalType = CATVProtocalType.TYPE_AN5516;
            CATVServiceData_5516_V4 dat = (CATVServiceData_5516_V4) obj;
            cbxEnabled.setSelected(dat.isEnable());
            // Needed because setSelected above does not fire the action listener, so editability
            // would otherwise keep its previous state.
            textField.setEditable(cbxEnabled.isSelected());
            // When the loaded bean is disabled, the offset text is not touched and keeps whatever
            // the field held before.
            if (cbxEnabled.isSelected()) {
                // rfOutputOffset is a short shown as decimal text, for example -5 becomes "-5".
                textField.setText(Short.valueOf(dat.rfOutputOffset).toString());
            }

            slotNo = dat.slotNO;
            ponNo = dat.ponNo;
            onuNo = dat.onuNO;
            
            // getTc is cast to ONUPortBizTopComponent, so this pane only works inside that
            // component; the pane is disabled while RMS state is enabled, and nothing in this
            // method enables it again.
            ONUPortBizTopComponent onuTc = (ONUPortBizTopComponent) getTc();
            ONUBizDataProvider provider = (ONUBizDataProvider) onuTc.getDataProvider();

            if (provider.isRmsStateEnable()) {
                setEnabled(false);
            }
        }

    }

    @Override
    public BaseDataBean getObject() {
        if (protocalType == CATVProtocalType.TYPE_AN5516) {
            CATVServiceData_5516_V4 dat = new CATVServiceData_5516_V4();
            dat.setEnable(cbxEnabled.isSelected());
            if(cbxEnabled.isSelected()){
                // parseShort throws NumberFormatException on empty or non-numeric text, which
                // checkValidation rejects.
                dat.rfOutputOffset = Short.parseShort(textField.getText());
            } else {
                // An unchecked pane always sends an offset of 0, whatever text the field still
                // holds.
                dat.rfOutputOffset = 0;
            }

            dat.slotNO = (byte) slotNo;
            dat.ponNo = ponNo;
            dat.onuNO = onuNo;
            return dat;
        } else {
            return null;
        }
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only parsing is checked: with the box selected, "-40" passes while "" or "abc" fails; with
     * it cleared, validation always passes.
     */
    public boolean checkValidation() {
        if (cbxEnabled.isSelected()) {
            try {
                Short.parseShort(textField.getText());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public String getTName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setEnabled(boolean bln) {
        super.setEnabled(bln);
        if (cbxEnabled != null) {
            cbxEnabled.setEnabled(bln);
        }
        // Enabling the text field here does not make it editable; editability is still governed by
        // the checkbox state.
        if(textField != null){
            textField.setEnabled(bln);
        }
    }
}
