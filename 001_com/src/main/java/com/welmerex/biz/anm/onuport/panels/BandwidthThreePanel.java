/*
 * Edits the three bandwidth values of a BandwidthThree bean: upstream minimum, upstream maximum
 * and one downstream value. The form uses the same layout as BandwidthFivePanel and takes its
 * labels from the LANPortSrvBasicPanel bundle. getBean copies the field texts into a new bean,
 * setBean fills the fields from one, and enableAllComponets switches the editability of all three.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.onuport.BandwidthThree;

public class BandwidthThreePanel extends JPanel {
    private ResourceBundle bundle = ResourceManager
            .getBundle(LANPortSrvBasicPanel.class);

    /**
     * The upstream fields use an upper limit of 100000, ten times lower than the downstream
     * field's 1000000, and the upstream maximum starts at 256.
     */
    private JTextField spUSMINGuaranteedWidth = BizComUtil
            .createNumberRangeTipTextField(0L, 100000L);

    private JTextField spUSMAXAllowedBandwidth = BizComUtil
            .createNumberRangeTipTextField(256L, 100000L);

    private JTextField spDSBandwidth = BizComUtil
            .createNumberRangeTipTextField(0L, 1000000L);

    public BandwidthThreePanel() {
        // Five rows: the fields sit in rows 1, 3 and 5, with 3dlu gap rows between.
        FormLayout formLayout = new FormLayout("p,3dlu,p:g", "p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout, this);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        panBuilder.addLabel(bundle.getString("USMinGuaranteedWidth"), ccLabel
                .xy(1, 1), spUSMINGuaranteedWidth, cc.xy(3, 1));
        panBuilder.addLabel(bundle.getString("USMaxAllowedWidth"), ccLabel.xy(
                1, 3), spUSMAXAllowedBandwidth, cc.xy(3, 3));
        panBuilder.addLabel(bundle.getString("DSWidth"), ccLabel.xy(1, 5),
                spDSBandwidth, cc.xy(3, 5));
        MiscUtils.addRoundCornerBorder(this, bundle.getString("BoardwidthSet"));
    }

    public BandwidthThree getBean() {
        BandwidthThree bean = new BandwidthThree();
        bean.upMINGuaranteedBandwidth = BizComUtil.getTextIntValue(
                spUSMINGuaranteedWidth, 0);
        bean.upMAXAllowedBandwidth = BizComUtil.getTextIntValue(
                spUSMAXAllowedBandwidth, 0);
        bean.downstreamBandwidth = BizComUtil.getTextIntValue(spDSBandwidth, 0);
        return bean;
    }

    /**
     * getBean and setBean cover the same three fields, so a new field must be added to both and to
     * the layout rows.
     */
    public void setBean(BandwidthThree bean) {
        BizComUtil.setTextIntValue(spUSMINGuaranteedWidth,
                bean.upMINGuaranteedBandwidth);
        BizComUtil.setTextIntValue(spUSMAXAllowedBandwidth,
                bean.upMAXAllowedBandwidth);
        BizComUtil.setTextIntValue(spDSBandwidth, bean.downstreamBandwidth);
    }

    public JTextField getSpDSBandwidth() {
        return spDSBandwidth;
    }

    public JTextField getSpUSMAXAllowedBandwidth() {
        return spUSMAXAllowedBandwidth;
    }

    public JTextField getSpUSMINGuaranteedWidth() {
        return spUSMINGuaranteedWidth;
    }

    /**
     * Only editability changes. This class does not override setEnabled, and JPanel.setEnabled
     * does not pass down to child components, so disabling the panel leaves these fields enabled.
     */
    public void enableAllComponets(boolean enable) {
        spDSBandwidth.setEditable(enable);
        spUSMAXAllowedBandwidth.setEditable(enable);
        spUSMINGuaranteedWidth.setEditable(enable);
    }
}
