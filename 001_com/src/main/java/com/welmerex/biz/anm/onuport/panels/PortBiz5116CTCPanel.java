/*
 * Editing panel for one 5116 ONU port service, built on the combo boxes and text fields inherited
 * from PortBizBasicPanel. Before any components are created, doBeforeInitComponents sets hasBand
 * when the data provider reports the AN5116 CTC protocol type. That flag then decides whether the
 * five bandwidth fields exist and are laid out, and whether beans are PortBiz_5116_CTC wrappers or
 * bare PortBizBasic_5116. updateComponentValues copies a bean into the widgets and keeps its
 * service index and classification rule. getBean reads the widgets back into a new bean, passing a
 * fallback value for each text field.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

import lanmeza.onuport.BandwidthFive;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;

public class PortBiz5116CTCPanel extends PortBizBasicPanel<BaseDataBean> {

    /**
     * The five bandwidth fields are created only in initComponents when hasBand is true; otherwise
     * they stay null.
     */
    private JTextField upMinBandWidthText;
    private JTextField upMaxBandWidthText;
    private JTextField downMinBandWidthText;
    private JTextField downMaxBandWidthText;
    private JTextField upFixedBandWidthText;

    public PortBiz5116CTCPanel(int displayMode, OntBean bean) {
        super(displayMode, bean);
    }

    @Override
    protected void doBeforeInitComponents() {
        // hasBand must be set here, before initComponents and layoutComponents run, because both
        // of them branch on it.
        super.doBeforeInitComponents();

        hasBand = (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC);
    }

    @Override
    protected BaseDataBean produceNewDataBean(Number index) {
        PortBizBasic_5116 portBasic = new PortBizBasic_5116();
        portBasic.serviceIndex = index.byteValue();
        if (hasBand) {
            PortBiz_5116_CTC ctcBean = new PortBiz_5116_CTC();
            ctcBean.baicParm = portBasic;
            return ctcBean;
        } else {
            return portBasic;
        }
    }

    @Override
    public void initComponents() {
        super.initComponents();

        if (hasBand) {
            upMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
                    bundle.getString("USMinGuaranteedWidth"));
            // The upstream maximum accepts 256 to 1000000; the other four bandwidth fields accept
            // 0 to 1000000.
            upMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(256L, 1000000L,
                    bundle.getString("USMaxAllowedWidth"));
            downMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
                    bundle.getString("DSMinGuaranteedWidth"));
            downMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
                    bundle.getString("DSMaxAllowedWidth"));
            upFixedBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
                    bundle.getString("USFixedBandwidth"));
        }
    }

    @Override
    public void layoutComponents() {
        JComponent basicPanel = this.createBaiscPanel(bundle.getString("basiceSetting"),
                serviceCombox, serviceDifferText, serviceDifferButton,
                cVlanModeComboBox, vlanIdText, ponCosCombox, tpIDText);

        JComponent tranPanel = this.createTranPanel(bundle.getString("tranSetting"),
                translationEnableBox, tranVidText, tranCosCombox, tranTpIDText);

        JComponent qinqPanel = this.createQinqPanel(bundle.getString("qinqSetting"),
                qinqEnableBox, qinqProfileNameComboBox, serviceNameComboBox,
                sVlanIdText, qingPonPriCombox, qinqTpIdText);

        // The bandwidth panel is stacked last, below the basic, translation and QinQ panels, and
        // only when its fields exist.
        if (hasBand) {
            JComponent bandWidthPanel = createBandWidthPanel(bundle.getString("bandWidthSetting"),
                    upMinBandWidthText, upMaxBandWidthText, downMinBandWidthText, downMaxBandWidthText, upFixedBandWidthText);

            BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel, bandWidthPanel);
        } else {
            BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel);
        }
    }

    @Override
    protected void updateComponentValues(BaseDataBean bean) {
        if (bean == null) {
            return;
        }

        // A bare basic bean fills only the basic widgets. A CTC wrapper fills them from baicParm
        // and then fills the bandwidth fields from bindWidth.
        if (bean instanceof PortBizBasic_5116) {
            this.updateComponentValues((PortBizBasic_5116) bean);
        } else if (bean instanceof PortBiz_5116_CTC) {
            PortBiz_5116_CTC ctcBean = (PortBiz_5116_CTC) bean;
            this.updateComponentValues(ctcBean.baicParm);
            // bindWidth can be null, for example on a bean from produceNewDataBean; the overload
            // then returns without touching the fields.
            this.updateComponentValues(ctcBean.bindWidth);
        }
    }

    private void updateComponentValues(BandwidthFive bindWidth) {
        if (bindWidth == null) {
            return;
        }

        BizComUtil.setTextIntValue(upMinBandWidthText, bindWidth.upMINGuaranteedBandwidth);
        BizComUtil.setTextIntValue(upMaxBandWidthText, bindWidth.upMAXAllowedBandwidth);
        BizComUtil.setTextIntValue(downMinBandWidthText, bindWidth.downMINGuaranteed);
        BizComUtil.setTextIntValue(downMaxBandWidthText, bindWidth.downMAXAllowedBandwidth);
        BizComUtil.setTextIntValue(upFixedBandWidthText, bindWidth.upstreamFixedBandwidth);
    }

    private void updateComponentValues(PortBizBasic_5116 bean) {
        if (bean == null) {
            return;
        }

        // The index and rule are kept on the panel so getBasicBean can write them back unchanged;
        // a rule with 3 entries shows as "3" followed by the localized item label.
        this.serviceIndex = bean.serviceIndex;
        this.classficationRule = bean.classficationRule;
        int count = bean.classficationRule.entries;
        this.serviceDifferText.setText(count + " " + bundle.getString("item"));

        // Combo boxes are matched by the string form of the stored byte, so a serviceType of 2
        // selects the item whose value is "2".
        MiscUtils.setComboBoxSelectedValue(serviceCombox,
                String.valueOf(bean.serviceType));

        MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox,
                String.valueOf(bean.cvlanMode));

        BizComUtil.setTextIntValue(tpIDText, bean.tpID);

        BizComUtil.setTextIntValue(vlanIdText, bean.cVlanID);

        MiscUtils.setComboBoxSelectedValue(ponCosCombox,
                String.valueOf(bean.cos));

        translationEnableBox.setSelected(bean.isTranslateState());

        BizComUtil.setTextIntValue(tranTpIDText, bean.translateTPID);

        BizComUtil.setTextIntValue(tranVidText, bean.translateValue);

        MiscUtils.setComboBoxSelectedValue(tranCosCombox,
                String.valueOf(bean.translateCOS));

        qinqEnableBox.setSelected(bean.isQqinQState());

        MiscUtils.setComboBoxSelectedValue(qinqProfileNameComboBox, bean.getqinqProfileName());
        MiscUtils.setComboBoxSelectedValue(serviceNameComboBox, bean.getqinqServiceName());

        BizComUtil.setTextIntValue(qinqTpIdText, bean.qinqTPID);

        BizComUtil.setTextIntValue(sVlanIdText, bean.qinqSvlanId);


        MiscUtils.setComboBoxSelectedValue(qingPonPriCombox,
                bean.qinqCOS + "");

        // This runs after every value is set, so the action listeners on the VLAN mode,
        // translation and QinQ controls act on the loaded state. For example, the translation
        // listener clears tranVidText when the loaded bean has translation off.
        BizComUtil.fireActionListeners(cVlanModeComboBox, translationEnableBox, qinqEnableBox);
    }

    @Override
    public BaseDataBean getBean() {
        // The basic bean is always built first. With bandwidth, it becomes baicParm of a new
        // wrapper, which is the bean returned.
        PortBizBasic_5116 basicBean = this.getBasicBean();
        if (hasBand) {
            PortBiz_5116_CTC unCTCBean = new PortBiz_5116_CTC();
            unCTCBean.baicParm = basicBean;
            unCTCBean.bindWidth = this.getBandwidthFive();
            // This is set only after bindWidth is attached, so the value is the whole wrapper's
            // getSize() minus 2, bandwidth block included. Without bandwidth, the basic bean's own
            // size minus 2 is used.
            unCTCBean.baicParm.bytesOfPortSrv = (short) (unCTCBean.getSize() - 2);
            return unCTCBean;
        } else {
            basicBean.bytesOfPortSrv = (short) (basicBean.getSize() - 2);
            return basicBean;
        }
    }

    /**
     * Fallbacks when a field yields no value: upstream minimum 640, upstream maximum 100000,
     * downstream minimum 640, downstream maximum 1000000, fixed 0.
     */
    private BandwidthFive getBandwidthFive() {
        BandwidthFive bandwidthFive = new BandwidthFive();
        bandwidthFive.upMINGuaranteedBandwidth = BizComUtil.getTextIntValue(upMinBandWidthText, 640);
        bandwidthFive.upMAXAllowedBandwidth = BizComUtil.getTextIntValue(upMaxBandWidthText, 100000);
        bandwidthFive.downMINGuaranteed = BizComUtil.getTextIntValue(downMinBandWidthText, 640);
        bandwidthFive.downMAXAllowedBandwidth = BizComUtil.getTextIntValue(downMaxBandWidthText, 1000000);
        bandwidthFive.upstreamFixedBandwidth = BizComUtil.getTextIntValue(upFixedBandWidthText, 0);

        return bandwidthFive;
    }

    private PortBizBasic_5116 getBasicBean() {
        PortBizBasic_5116 newDataBean = new PortBizBasic_5116();
        // serviceIndex is the value stored by updateComponentValues, so a loaded service keeps its
        // index.
        newDataBean.serviceIndex = serviceIndex.byteValue();
        newDataBean.classficationRule = this.classficationRule;
        newDataBean.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);

        newDataBean.cvlanMode = (byte) MiscUtils.getSelectedItemValue(cVlanModeComboBox);

        // The three TPID fields fall back to 33024, and the three VLAN id fields fall back to -1.
        newDataBean.tpID = BizComUtil.getTextIntValue(tpIDText, 33024);
        newDataBean.cVlanID = BizComUtil.getTextShortValue(vlanIdText, (short) -1);

        newDataBean.cos = (byte) MiscUtils.getSelectedItemValue(ponCosCombox);

        newDataBean.setTranslateState(translationEnableBox.isSelected());

        newDataBean.translateTPID = BizComUtil.getTextIntValue(tranTpIDText, 33024);

        newDataBean.translateValue = BizComUtil.getTextShortValue(tranVidText, (short) -1);

        newDataBean.translateCOS = (byte) MiscUtils.getSelectedItemValue(
                tranCosCombox);

        newDataBean.setQqinQState(qinqEnableBox.isSelected());

        newDataBean.setqinqServiceName(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox));

        newDataBean.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 33024);
        newDataBean.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short) -1);

        newDataBean.qinqCOS = (byte) MiscUtils.getSelectedItemValue(
                qingPonPriCombox);
        String qinqName = MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox);
        newDataBean.setqinqProfileName(qinqName);

        // qinqSvlanFlag becomes 1 only when the selected profile's map entry has at least 5
        // elements and a non-empty element 1. Otherwise it keeps the new bean's default.
        if (qinqBindInfoMap.containsKey(qinqName)) {
            Object profileDatas[] = qinqBindInfoMap.get(qinqName);
            if ((profileDatas != null) && profileDatas.length >= 5
                    && (profileDatas[1] != null
                    && (!profileDatas[1].equals("")))) {
                newDataBean.qinqSvlanFlag = 1;
            }
        }

        return newDataBean;
    }

    @Override
    public void registeRelatedComponents() {
        super.registeRelatedComponents();

        translationEnableBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // When translation is unchecked, the translated VLAN id is cleared, so
                // getBasicBean then uses its -1 fallback.
                if (!translationEnableBox.isSelected()) {
                    tranVidText.setText("");
                }
            }
        });

        // these ONU types get the basic and translation settings read-only
        int type = ontBean.getType();
        if (type == 995
                || type == 997
                || type == 1004) {
            BizComUtil.enableComponents(false, this.serviceCombox, this.cVlanModeComboBox,
                    this.tpIDText, this.vlanIdText, this.ponCosCombox, this.translationEnableBox,
                    this.tranTpIDText, this.tranVidText, this.tranCosCombox);
        }

        // Type 1004 additionally locks the five bandwidth fields.
        if (type == 1004) {
            BizComUtil.enableComponents(false, this.upMinBandWidthText, this.upMaxBandWidthText,
                    this.downMinBandWidthText, this.downMaxBandWidthText, this.upFixedBandWidthText);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // The size is 510x620 with bandwidth and 430x480 without. When MiscUtils.isLocalChina() is
        // false, 100 is added to the width, giving 610x620 or 530x480.
        Dimension dimension = null;
        if (hasBand) {
            dimension = new Dimension(510, 620);
        } else {
            dimension = new Dimension(430, 480);
        }

        if (!MiscUtils.isLocalChina()) {
            dimension.width += 100;
        }

        return dimension;
    }

    @Override
    protected boolean isAN5516() {
        // This panel always reports false for isAN5516.
        return false;
    }
}
