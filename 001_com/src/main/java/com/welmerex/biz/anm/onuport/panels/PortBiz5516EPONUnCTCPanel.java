/*
 * A Swing form edits one EPON non-CTC port service on a 5516 device. It builds widgets for TLS,
 * VLAN, translation, QinQ and three bandwidth values, and stacks them in four titled sections.
 * updateComponentValues loads a PortBiz_5516_EPONUnCTC bean into the widgets, and getBean
 * assembles a new bean from them. Most widgets, plus ontBean, bundle, lanNo, dataProvider,
 * serviceIndex and classficationRule, are inherited from PortBizBasicPanel. The ONU type from
 * ontBean changes field ranges, creation defaults and fallback values. initComponents has to run
 * first, because layout and listener registration read the fields it creates.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import lanmeza.onuport.BandwidthThree;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;

/**
 * 5516 EPON 非CTC业务配置界面
 */
public class PortBiz5516EPONUnCTCPanel extends PortBizBasicPanel<PortBiz_5516_EPONUnCTC> {

    /**
     * Holds items with values 0 and 1, and 1 means TLS. The listener in registeRelatedComponents
     * locks most VLAN widgets while 1 is selected.
     */
    private JComboBox tlsComboBox;// TLS模式
    /**
     * Starts at range 0..100000. updateBandWidthTextByOnuType widens the top to 1000000 for some
     * ONU types.
     */
    private JTextField upMinBandWidthText;// 上行最小带宽
    private JTextField upMaxBandWidthText;// 上行最大带宽
    private JTextField downStreamBandWidthText;// 下行带宽

    public PortBiz5516EPONUnCTCPanel(int displayMode, OntBean bean) {
        super(displayMode, bean);
    }

    /**
     * Creates the bean for a new service. Only the service index comes from number, truncated to a
     * byte, so 300 would become 44.
     */
    @Override
    protected PortBiz_5516_EPONUnCTC produceNewDataBean(Number number) {
        PortBiz_5516_EPONUnCTC unctcBean = new PortBiz_5516_EPONUnCTC();
        unctcBean.biascData.serviceIndex = number.byteValue();

        // For types 9674 and 2082, the new bean starts with 1000000 for upstream maximum and
        // downstream. This matches the widened ranges and fallbacks used for those types
        // elsewhere.
        if (ontBean.getType() == 9674
                || ontBean.getType() == 2082) {
            unctcBean.Bandwidth.upMAXAllowedBandwidth = 1000000;
            unctcBean.Bandwidth.downstreamBandwidth = 1000000;
        }

        return unctcBean;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Each item pairs a display label with a numeric string. getSelectedItemValue later reads
        // that string back as the 0 or 1 written to the bean.
        Vector<NameValue> tlsItems = new Vector<NameValue>();
        tlsItems.add(new NameValue(bundle.getString("tlsItem"), "0"));
        tlsItems.add(new NameValue("TLS", "1"));
        tlsComboBox = BizComUtil.createNamedComboBox(tlsItems, "TLS(&L)");
        // Index 0 is the non-TLS item with value 0, so new forms start with the VLAN widgets
        // usable.
        tlsComboBox.setSelectedIndex(0);
        // Initial ranges are 0..100000 for upstream minimum, 256..100000 for upstream maximum and
        // 256..1000000 for downstream. They are then adjusted per ONU type.
        upMinBandWidthText =
                BizComUtil.createNamedNumberRangeTipTextField(0L,
                        100000L,
                        bundle.getString("USMinGuaranteedWidth"));
        upMaxBandWidthText =
                BizComUtil.createNamedNumberRangeTipTextField(256L,
                        100000L,
                        bundle.getString("USMaxAllowedWidth"));

        downStreamBandWidthText =
                BizComUtil.createNamedNumberRangeTipTextField(256L,
                        1000000L,
                        bundle.getString("DSWidth"));

        // Must come after all three bandwidth fields exist, because it changes their ranges.
        updateBandWidthTextByOnuType(ontBean);
    }

    @Override
    public void layoutComponents() {
        // The order of components matters, because createBaiscPanel places them by index. Index 2,
        // serviceDifferButton, goes in the narrow column beside serviceDifferText.
        JComponent basicPanel =
                createBaiscPanel(bundle.getString("basiceSetting"),
                        tlsComboBox,
                        serviceDifferText,
                        serviceDifferButton,
                        serviceCombox,
                        cVlanModeComboBox,
                        vlanIdText,
                        ponCosCombox,
                        tpIDText);

        JComponent tranPanel =
                createTranPanel(bundle.getString("tranSetting"),
                        translationEnableBox,
                        tranVidText,
                        tranCosCombox,
                        tranTpIDText);

        JComponent qinqPanel =
                createQinqPanel(bundle.getString("qinqSetting"),
                        qinqEnableBox,
                        qinqProfileNameComboBox,
                        serviceNameComboBox,
                        sVlanIdText,
                        qingPonPriCombox,
                        qinqTpIdText);

        JComponent bandWidthPanel =
                createBandWidthPanel(bundle.getString("bandWidthSetting"),
                        upMinBandWidthText,
                        upMaxBandWidthText,
                        downStreamBandWidthText);

        // The four section panels are stacked top to bottom on this panel.
        BizComUtil.setVeticalContinuousComponents(this,
                true,
                basicPanel,
                tranPanel,
                qinqPanel,
                bandWidthPanel);
    }

    /**
     * Lays out exactly eight components by position: two label and field pairs per row on rows 1
     * to 5, and components[7] alone on row 7. Passing fewer than eight throws an index error.
     */
    @Override
    protected JComponent createBaiscPanel(String title, JComponent... components) {
        // Columns 3 and 7 grow, and column 9 is a fixed 15dlu slot for the button. Components 4
        // and 6 span columns 7 to 9, so their right edge lines up with the button on row 1.
        FormLayout formLayout =
                new FormLayout("p,3dlu,p:g,9dlu,p,3dlu,p:g,3dlu,15dlu", "p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        addLabel(panBuilder, ccLabel.xy(1, 1), components[0], cc.xy(3, 1));
        addLabel(panBuilder, ccLabel.xy(5, 1), components[1], cc.xy(7, 1));
        panBuilder.add(components[2], cc.xy(9, 1));
        addLabel(panBuilder, ccLabel.xy(1, 3), components[3], cc.xy(3, 3));
        addLabel(panBuilder, ccLabel.xy(5, 3), components[4], cc.xyw(7, 3, 3));
        addLabel(panBuilder, ccLabel.xy(1, 5), components[5], cc.xy(3, 5));
        addLabel(panBuilder, ccLabel.xy(5, 5), components[6], cc.xyw(7, 5, 3));
        addLabel(panBuilder, ccLabel.xy(1, 7), components[7], cc.xy(3, 7));

        // The grid is wrapped in a rounded border carrying the section title.
        return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
    }

    @Override
    protected void registeRelatedComponents() {
        super.registeRelatedComponents();
        // Runs on every TLS selection change. It resets, locks and unlocks the VLAN, translation
        // and QinQ widgets.
        BizComUtil.registerItemListeners(tlsComboBox, new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                boolean isTLS = MiscUtils.getSelectedItemValue(tlsComboBox) == 1;

                // Entering TLS clears the service, VLAN, COS and translation values and forces
                // C-VLAN mode item 3. Firing its listeners lets widgets that depend on the mode
                // react, and the TPID goes back to 33024, the same fallback getBasicBean uses.
                if (isTLS) {
                    BizComUtil.resetComponentsValue(serviceCombox,
                            vlanIdText,
                            ponCosCombox,
                            translationEnableBox,
                            tranTpIDText,
                            tranVidText,
                            tranCosCombox);
                    MiscUtils.selectItem(cVlanModeComboBox, 3);
                    BizComUtil.fireActionListeners(cVlanModeComboBox);
                    tpIDText.setText(String.valueOf(33024));
                }
                // The same widgets are disabled in TLS and enabled otherwise. qinqEnableBox is
                // disabled but keeps its value.
                BizComUtil.enableComponents(!isTLS,
                        serviceDifferButton,
                        serviceCombox,
                        cVlanModeComboBox,
                        tpIDText,
                        vlanIdText,
                        ponCosCombox,
                        translationEnableBox,
                        tranTpIDText,
                        tranVidText,
                        tranCosCombox,
                        qinqEnableBox);
                // Fired after the enable change, so fields controlled by the translation and QinQ
                // boxes follow the new state.
                BizComUtil.fireActionListeners(translationEnableBox, qinqEnableBox);
            }
        });

        // For types 939 and 940, the service-differentiation button is enabled only when LAN port
        // 2 holds an enabled service bean of this type with exactly two port services. Otherwise
        // it is disabled.
        int type = ontBean.getType();

        if (type == 939 || type == 940) {
            boolean enable = false;
            BaseDataBean baseDataBean =
                    dataProvider.getLANPortSrvByPortNo(2);

            if (baseDataBean != null
                    && baseDataBean instanceof LANPortSrv_5516_EPONUnCTC
                    && ((LANPortSrv_5516_EPONUnCTC) baseDataBean).basicParm.info.isEnabled()
                    && ((LANPortSrv_5516_EPONUnCTC) baseDataBean).portBizs != null
                    && ((LANPortSrv_5516_EPONUnCTC) baseDataBean).portBizs.length == 2) {
                enable = true;
            }
            serviceDifferButton.setEnabled(enable);
        }
    }

    /**
     * 根据ONU类型 更新上下行带宽 范围显示
     * 
     * @param onu onu
     */
    private void updateBandWidthTextByOnuType(OntBean onu) {
        // With no ONU, the ranges set at creation stay in force.
        if (onu == null) {
            return;
        }
        int onuType = onu.getType();

        // Types 940 and 943 widen both upstream ranges only on LAN 1. Type 9674 widens them on
        // every LAN.
        if ((onuType == 940 || onuType == 943)
                && lanNo == 1) {
            BizComUtil.changeTextNumberRange(upMinBandWidthText, 0, 1000000);
            BizComUtil.changeTextNumberRange(upMaxBandWidthText, 256, 1000000);
        }

        if (onuType == 9674) {
            BizComUtil.changeTextNumberRange(upMinBandWidthText, 0, 1000000);
            BizComUtil.changeTextNumberRange(upMaxBandWidthText, 256, 1000000);
        }

        // Type 2082 widens only the upstream maximum, so its minimum stays at 0..100000.
        if (ontBean.getType() == 2082) {
            BizComUtil.changeTextNumberRange(upMaxBandWidthText, 256, 1000000);
        }

        // Applied for every type, so the downstream range is always 256..1000000.
        BizComUtil.changeTextNumberRange(downStreamBandWidthText, 256, 1000000);
    }

    /**
     * The bean is built from the current widget values, not from the bean that was loaded.
     */
    @Override
    public PortBiz_5516_EPONUnCTC getBean() {
        PortBiz_5516_EPONUnCTC newDataBean = new PortBiz_5516_EPONUnCTC();
        newDataBean.biascData = getBasicBean();
        newDataBean.Bandwidth = getBandwidthThree();

        // Set last, because the size depends on both parts just assigned. A getSize of 60 gives
        // 58.
        newDataBean.biascData.bytesOfPortSrv = (short) (newDataBean.getSize() - 2);
        return newDataBean;
    }

    /**
     * Combo values are cast to byte. Empty numeric fields fall back to the second argument: 33024
     * for TPIDs and -1 for VLAN IDs. serviceIndex and classficationRule are copied from fields
     * that updateComponentValues set, so they are written back unchanged.
     */
    private PortBizBasic_5516 getBasicBean() {
        PortBizBasic_5516 biascData = new PortBizBasic_5516();

        biascData.tls = (byte) MiscUtils.getSelectedItemValue(tlsComboBox);
        biascData.serviceIndex = serviceIndex.byteValue();
        biascData.classficationRule = classficationRule;
        biascData.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);
        biascData.cvlanMode = (byte) MiscUtils.getSelectedItemValue(cVlanModeComboBox);
        biascData.tpID = BizComUtil.getTextIntValue(tpIDText, 33024);
        biascData.vlanID = BizComUtil.getTextShortValue(vlanIdText, (short) -1);
        biascData.cos = (byte) MiscUtils.getSelectedItemValue(ponCosCombox);
        biascData.setTranslateState(translationEnableBox.isSelected());
        biascData.translateTPID =
                BizComUtil.getTextIntValue(tranTpIDText, 33024);
        biascData.translateValue = BizComUtil.getTextShortValue(tranVidText, (short) -1);
        biascData.translateCOS = (byte) MiscUtils.getSelectedItemValue(tranCosCombox);
        biascData.setQinQState(qinqEnableBox.isSelected());
        biascData.setqinqProfileName(MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox));
        biascData.setqinqServiceName(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox));
        biascData.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 33024);
        biascData.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short) -1);
        biascData.qinqCOS = (byte) MiscUtils.getSelectedItemValue(qingPonPriCombox);
        return biascData;
    }

    /**
     * Fallbacks are 640 for upstream minimum, 100000 for upstream maximum and 1000000 for
     * downstream.
     */
    private BandwidthThree getBandwidthThree() {
        BandwidthThree bandwidthThree = new BandwidthThree();
        bandwidthThree.upMINGuaranteedBandwidth =
                BizComUtil.getTextIntValue(upMinBandWidthText, 640);

        bandwidthThree.upMAXAllowedBandwidth =
                BizComUtil.getTextIntValue(upMaxBandWidthText, 100000);

        bandwidthThree.downstreamBandwidth =
                BizComUtil.getTextIntValue(downStreamBandWidthText, 1000000);

        // Types 9674 and 2082 reread the upstream maximum with a fallback of 1000000, matching
        // their creation default. The downstream reread keeps the same fallback.
        if (ontBean.getType() == 9674
                || ontBean.getType() == 2082) {
            bandwidthThree.upMAXAllowedBandwidth =
                    BizComUtil.getTextIntValue(upMaxBandWidthText, 1000000);
            bandwidthThree.downstreamBandwidth =
                    BizComUtil.getTextIntValue(downStreamBandWidthText, 1000000);
        }
        return bandwidthThree;
    }

    @Override
    protected void updateComponentValues(PortBiz_5516_EPONUnCTC bean) {

        // A null bean or null basic part leaves every widget as it was.
        if (bean == null || bean.biascData == null) {
            return;
        }
        MiscUtils.setComboBoxSelectedValue(tlsComboBox, String.valueOf(bean.biascData.tls));
        // Kept so that getBasicBean can write the index and rule back, since no widget edits them.
        serviceIndex = bean.biascData.serviceIndex;
        classficationRule = bean.biascData.classficationRule;
        int count = bean.biascData.classficationRule.entries;

        // Outside a Chinese locale, a count of 0 or 1 shows the literal " Item", as in "1 Item".
        // Larger counts show a space and the bundle word. In a Chinese locale the word follows the
        // number with no space.
        if (!MiscUtils.isLocalChina()) {

            if (count <= 1) {
                serviceDifferText.setText(count + " Item");
            } else {
                serviceDifferText.setText(count + " " + bundle.getString("item"));
            }
        } else {
            serviceDifferText.setText(count + bundle.getString("item"));
        }

        MiscUtils.setComboBoxSelectedValue(serviceCombox, String.valueOf(bean.biascData.serviceType));
        MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox,
                String.valueOf(bean.biascData.cvlanMode));
        BizComUtil.setTextIntValue(tpIDText, bean.biascData.tpID);
        BizComUtil.setTextIntValue(vlanIdText, bean.biascData.vlanID);
        MiscUtils.setComboBoxSelectedValue(ponCosCombox, String.valueOf(bean.biascData.cos));
        translationEnableBox.setSelected(bean.biascData.isTranslateState());
        BizComUtil.setTextIntValue(tranTpIDText, bean.biascData.translateTPID);
        BizComUtil.setTextIntValue(tranVidText, bean.biascData.translateValue);
        MiscUtils.setComboBoxSelectedValue(tranCosCombox,
                String.valueOf(bean.biascData.translateCOS));
        qinqEnableBox.setSelected(bean.biascData.isQinQState());
        MiscUtils.setComboBoxSelectedValue(qinqProfileNameComboBox,
                bean.biascData.getqinqProfileName());
        MiscUtils.setComboBoxSelectedValue(serviceNameComboBox,
                bean.biascData.getqinqServiceName());
        BizComUtil.setTextIntValue(qinqTpIdText, bean.biascData.qinqTPID);
        BizComUtil.setTextIntValue(sVlanIdText, bean.biascData.qinqSvlanId);
        // Concatenating with an empty string gives the same text as String.valueOf on the other
        // combo values.
        MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, bean.biascData.qinqCOS + "");
        BizComUtil.setTextIntValue(upMinBandWidthText,
                bean.Bandwidth.upMINGuaranteedBandwidth);
        BizComUtil.setTextIntValue(upMaxBandWidthText, bean.Bandwidth.upMAXAllowedBandwidth);
        BizComUtil.setTextIntValue(downStreamBandWidthText, bean.Bandwidth.downstreamBandwidth);
        // Fired after all values are set, so widgets that depend on the mode and the two check
        // boxes match the loaded state.
        BizComUtil.fireActionListeners(cVlanModeComboBox, translationEnableBox, qinqEnableBox);
    }

    @Override
    public Dimension getPreferredSize() {
        // Non-Chinese locales get a panel 100 pixels wider, 580 instead of 480. The height is 600
        // in both cases.
        if (!MiscUtils.isLocalChina()) {
            return new Dimension(580, 600);
        } else {
            return new Dimension(480, 600);
        }
    }
}
