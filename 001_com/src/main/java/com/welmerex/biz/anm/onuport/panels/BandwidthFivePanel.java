/*
 * Edits the five bandwidth values of a BandwidthFive bean in a labelled form with a rounded,
 * titled border. Each value has its own range-checked text field. getBean copies the field texts
 * into a new bean, setBean writes a bean's values back into the fields, and enableAllComponets and
 * setEnabled switch all five fields together.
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

import lanmeza.onuport.BandwidthFive;

public class BandwidthFivePanel extends JPanel {
    /**
     * Labels and the border title are looked up under LANPortSrvBasicPanel, so every key used here
     * must exist in that bundle.
     */
    private ResourceBundle bundle = ResourceManager
            .getBundle(LANPortSrvBasicPanel.class);

    /**
     * The minimum and fixed fields are created with the range 0 to 1000000; the two maximum fields
     * start at 256 instead of 0.
     */
    private JTextField spUSMINGuaranteedWidth = BizComUtil
            .createNumberRangeTipTextField(0L, 1000000L);

    private JTextField spUSMAXAllowedBandwidth = BizComUtil
            .createNumberRangeTipTextField(256L, 1000000L);

    private JTextField spDSMINGuaranteedWidth = BizComUtil
            .createNumberRangeTipTextField(0L, 1000000L);

    private JTextField spDSMAXAllowedBandwidth = BizComUtil
            .createNumberRangeTipTextField(256L, 1000000L);

    private JTextField spUSFixedBandwidth = BizComUtil
            .createNumberRangeTipTextField(0L, 1000000L);

    public BandwidthFivePanel() {
        // Three columns (label, 3dlu gap, growing field) and nine rows, where rows 2, 4, 6 and 8
        // are 3dlu gaps, so the pairs sit in the odd rows 1 to 9.
        FormLayout formLayout = new FormLayout("p,3dlu,p:g",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout, this);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        panBuilder.addLabel(bundle.getString("USMinGuaranteedWidth"), ccLabel
                .xy(1, 1), spUSMINGuaranteedWidth, cc.xy(3, 1));
        panBuilder.addLabel(bundle.getString("USMaxAllowedWidth"), ccLabel.xy(
                1, 3), spUSMAXAllowedBandwidth, cc.xy(3, 3));
        panBuilder.addLabel(bundle.getString("DSMinGuaranteedWidth"), ccLabel
                .xy(1, 5), spDSMINGuaranteedWidth, cc.xy(3, 5));
        panBuilder.addLabel(bundle.getString("DSMaxAllowedWidth"), ccLabel.xy(
                1, 7), spDSMAXAllowedBandwidth, cc.xy(3, 7));
        panBuilder.addLabel(bundle.getString("USFixedBandwidth"), ccLabel.xy(1,
                9), spUSFixedBandwidth, cc.xy(3, 9));
        MiscUtils.addRoundCornerBorder(this, bundle.getString("BoardwidthSet"));
    }

    public BandwidthFive getBean() {
        // A new bean is built on each call, so later edits reach a bean only through another
        // getBean call; the fields are read top to bottom in form order.
        BandwidthFive bean = new BandwidthFive();
        bean.upMINGuaranteedBandwidth = BizComUtil.getTextIntValue(
                spUSMINGuaranteedWidth, 0);
        bean.upMAXAllowedBandwidth = BizComUtil.getTextIntValue(
                spUSMAXAllowedBandwidth, 0);
        bean.downMINGuaranteed = BizComUtil.getTextIntValue(
                spDSMINGuaranteedWidth, 0);
        bean.downMAXAllowedBandwidth = BizComUtil.getTextIntValue(
                spDSMAXAllowedBandwidth, 0);
        bean.upstreamFixedBandwidth = BizComUtil.getTextIntValue(
                spUSFixedBandwidth, 0);
        return bean;
    }

    public void setBean(BandwidthFive bean) {
        // Every field of bean is read, so a null bean throws a NullPointerException before any
        // field is set.
        BizComUtil.setTextIntValue(spUSMINGuaranteedWidth,
                bean.upMINGuaranteedBandwidth);
        BizComUtil.setTextIntValue(spUSMAXAllowedBandwidth,
                bean.upMAXAllowedBandwidth);
        BizComUtil
                .setTextIntValue(spDSMINGuaranteedWidth, bean.downMINGuaranteed);
        BizComUtil.setTextIntValue(spDSMAXAllowedBandwidth,
                bean.downMAXAllowedBandwidth);
        BizComUtil.setTextIntValue(spUSFixedBandwidth,
                bean.upstreamFixedBandwidth);
    }

    /**
     * Changes only editability, so the values stay readable and the fields keep their enabled
     * look. setEnabled below greys the fields out and also changes the panel itself.
     */
    public void enableAllComponets(boolean enable) {
        spUSMINGuaranteedWidth.setEditable(enable);
        spUSMAXAllowedBandwidth.setEditable(enable);
        spDSMINGuaranteedWidth.setEditable(enable);
        spDSMAXAllowedBandwidth.setEditable(enable);
        spUSFixedBandwidth.setEditable(enable);
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

    public JTextField getSpDSMAXAllowedBandwidth() {
        return spDSMAXAllowedBandwidth;
    }

    public JTextField getSpDSMINGuaranteedWidth() {
        return spDSMINGuaranteedWidth;
    }

    public JTextField getSpUSFixedBandwidth() {
        return spUSFixedBandwidth;
    }

    public JTextField getSpUSMAXAllowedBandwidth() {
        return spUSMAXAllowedBandwidth;
    }

    public JTextField getSpUSMINGuaranteedWidth() {
        return spUSMINGuaranteedWidth;
    }

    public void setEnabled(boolean enabled) {
        spUSMINGuaranteedWidth.setEnabled(enabled);
        spUSMAXAllowedBandwidth.setEnabled(enabled);
        spDSMINGuaranteedWidth.setEnabled(enabled);
        spDSMAXAllowedBandwidth.setEnabled(enabled);
        spUSFixedBandwidth.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
