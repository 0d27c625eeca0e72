/*
 * Shows a port's upstream and downstream policing settings side by side, each in a box headed by
 * an enable checkbox with its numeric fields registered to it. setBean copies a PolicingConfig
 * into the widgets and fires the checkbox listeners so dependent state follows. It then sets the
 * upstream CIR limit from the ONU type, port and LAN protocol found through the enclosing tabbed
 * pane. getBean builds a new PolicingConfig from the current text. Box labels come from each
 * field's name, so names must be set before the boxes are built.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailTabbedPane;
import com.welmerex.component.util.MiscUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.onuport.PolicingConfig;

/**
 * ONU上下行限速配置.
 *
 */
public class PolicingConfigPanel extends JPanel {
    /**
     * Keys are resolved from the bundle of LANPortSrvBasicPanel, not of this class.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private JCheckBox cbxUSPolicing = JCheckBoxFactory.createCheckBox(bundle.getString("Enable")); // 上行限速
    /**
     * The upstream CIR starts at 0 to 100000 until setBean picks the limit; CBS and EBS reach
     * 4294967294, beyond the int range, so getBean reads them as long.
     */
    private JTextField spUSPolicingCIR = BizComUtil.createNumberRangeTipTextField(0L, 100000L);
    private JTextField spUSCBS = BizComUtil.createNumberRangeTipTextField(0L, 4294967294L);
    private JTextField spUSEBS = BizComUtil.createNumberRangeTipTextField(0L, 4294967294L);
    private JCheckBox cbxDSPolicing;
    private JTextField spDSPolicingCIR;
    private JTextField spDSPIR;

    public PolicingConfigPanel() {
        spUSPolicingCIR.setName(bundle.getString("PolicingCIR"));
        spUSCBS.setName(bundle.getString("CBS"));
        spUSEBS.setName(bundle.getString("EBS"));
        cbxDSPolicing = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));
        // Downstream CIR and PIR accept 0 to 0xFFFFFF.
        spDSPolicingCIR = BizComUtil.createNumberRangeTipTextField(0L, 0xFFFFFFL);
        spDSPIR = BizComUtil.createNumberRangeTipTextField(0L, 0xFFFFFFL);
        spDSPolicingCIR.setName(bundle.getString("DSPolicingCIR"));
        spDSPIR.setName(bundle.getString("DSPIR"));
        // One row of two boxes: upstream on the left, downstream on the right.
        setLayout(new GridLayout(1, 2));
        add(cratePanel(bundle.getString("PolicingState"), cbxUSPolicing, spUSPolicingCIR, spUSCBS, spUSEBS));
        add(cratePanel(bundle.getString("DSPolicingState"), cbxDSPolicing, spDSPolicingCIR, spDSPIR));
    }

    /**
     * Builds a form with the checkbox on row 1 and up to three label-field pairs on rows 3, 5 and
     * 7, each label taken from the field's getName. At least two components are required, and a
     * fourth or later is registered with the checkbox but not placed. A null title returns the
     * bare panel; otherwise it gets a titled round-corner border.
     */
    public static JComponent cratePanel(String title, JCheckBox cbx, JComponent... components) {
        FormLayout formLayout = new FormLayout("p,3dlu,p:g", "p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);

        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        panBuilder.add(cbx, cc.xy(1, 1));
        panBuilder.addLabel(components[0].getName(), ccLabel.xy(1, 3), components[0], cc.xy(3, 3));
        panBuilder.addLabel(components[1].getName(), ccLabel.xy(1, 5), components[1], cc.xy(3, 5));
        if (components.length > 2) {
            panBuilder.addLabel(components[2].getName(), ccLabel.xy(1, 7), components[2], cc.xy(3, 7));
        }
        MiscUtils.registeRalatedComponentsWithCheckBox(cbx, true, components);
        if (title != null) {
            return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
        }
        return panBuilder.getPanel();
    }


    /**
     * 设置限速配置对象
     */
    public void setBean(int portNO, PolicingConfig bean) {
        cbxUSPolicing.setSelected(bean.isUSPolicing());
        BizComUtil.setTextIntValue(spUSCBS, bean.iUSCBS);
        BizComUtil.setTextIntValue(spUSEBS, bean.iUSEBS);
        BizComUtil.setTextIntValue(spUSPolicingCIR, bean.iUSPolicingCIR);
        cbxDSPolicing.setSelected(bean.isDSPolicing());
        BizComUtil.setTextIntValue(spDSPIR, bean.iDSPIR);
        BizComUtil.setTextIntValue(spDSPolicingCIR, bean.iDSPolicingCIR);

        // setSelected does not fire action events, so the listeners are fired explicitly to bring
        // the registered fields in line with the loaded state.
        MiscUtils.fireCheckBoxActionlisteners(cbxUSPolicing);
        MiscUtils.fireCheckBoxActionlisteners(cbxDSPolicing);
        
        // 限速配置上行CIR对于部分Onu限制为0~1000000
        AbstractDetailTabbedPane tabbedPane = MiscUtils.lookupParent(this, AbstractDetailTabbedPane.class);
        ONUPortBizTopComponent tc = (ONUPortBizTopComponent)tabbedPane.getTc();
        ONUBizDataProvider provider =(ONUBizDataProvider) tc.getDataProvider();
        LANProtocalType protocalType = provider.getLanProtocalType();
        boolean isHasMillion = OnuportValidator.isPolicingCIRMaxMillion(provider.getOntBean().getType(), portNO, protocalType);
        if(isHasMillion){
        	BizComUtil.changeTextNumberRange(spUSPolicingCIR, 0, 1000000);
        }else{
        	BizComUtil.changeTextNumberRange(spUSPolicingCIR, 0, 100000);
        }
    }

    /**
     * 获取限速配置对象
     */
    public PolicingConfig getBean() {
        PolicingConfig config = new PolicingConfig();
        config.setUSPolicing(cbxUSPolicing.isSelected());
        // 0 is passed as each field's default; CBS and EBS are read as long, the other values as
        // int.
        config.iUSCBS = BizComUtil.getTextValue(spUSCBS, 0L).longValue();
        config.iUSEBS = BizComUtil.getTextValue(spUSEBS, 0L).longValue();
        config.iUSPolicingCIR = BizComUtil.getTextIntValue(spUSPolicingCIR, 0);

        config.setDSPolicing(cbxDSPolicing.isSelected());
        config.iDSPIR = BizComUtil.getTextIntValue(spDSPIR, 0);
        config.iDSPolicingCIR = BizComUtil.getTextIntValue(spDSPolicingCIR, 0);

        return config;
    }

    /**
     * 获取下行限速是否启用
     * @return JCheckBox
     */
    public JCheckBox getCbxDSPolicing() {
        return cbxDSPolicing;
    }

    /**
     * 获取上行限速是否启用
     * @return JCheckBox
     */
    public JCheckBox getCbxUSPolicing() {
        return cbxUSPolicing;
    }
    
    /**
     * Pushes the enabled state to every checkbox and field directly, because JPanel.setEnabled
     * does not reach child components.
     */
    public void setEnabled(boolean enabled){
        cbxUSPolicing.setEnabled(enabled);
        spUSPolicingCIR.setEnabled(enabled);
        spUSCBS.setEnabled(enabled);
        spUSEBS.setEnabled(enabled);
        cbxDSPolicing.setEnabled(enabled);
        spDSPolicingCIR.setEnabled(enabled);
        spDSPIR.setEnabled(enabled);
        super.setEnabled(enabled);
    }

}
