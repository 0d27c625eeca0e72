/*
 * Builds a Swing form for one ONU port service on an AN5516 device and converts it to and from a
 * binary data bean. The flag hasBand is set before components are built, and it decides whether
 * the form gets a fifth bandwidth section and whether beans are PortBiz_5516_EPONCTC (basic data
 * plus BandwidthFive) or PortBiz_5516_07C (basic data only). getBean reads the widgets into a
 * fresh PortBizBasic_5516, wraps it, then stamps its byte size. updateComponentValues goes the
 * other way, unwrapping the bean and pushing each field back into its widget. A TLS selector locks
 * the basic VLAN controls while TLS is chosen.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import lanmeza.onuport.BandwidthFive;
import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;

/**
 * <code>
 * +-------------------------------------------------------------+
 * | bascicPanel                                                 |
 * +-------------------------------------------------------------+
 * | tranPanel                                                   |
 * +-------------------------------------------------------------+
 * | qinqPanel                                                   |
 * +-------------------------------------------------------------+
 * | bandWidthPanel                                              |
 * +-------------------------------------------------------------+
 * </code>
 * 
 */
public class PortBiz5516EPONCTCPanel extends PortBizBasicPanel<BaseDataBean> {
	/**
	 * Two entries: a localized non-TLS label with value "0" and "TLS" with value "1"; the selected
	 * value is written straight into the bean's tls byte.
	 */
	private JComboBox tlsComboBox;
	/**
	 * The five bandwidth fields are created only when hasBand is true and stay null otherwise;
	 * getBandFive and the bandwidth update are reached only on that branch.
	 */
	private JTextField upMinBandWidthText;
	private JTextField upMaxBandWidthText;
	private JTextField downMinBandWidthText;
	private JTextField downMaxBandWidthText;
	private JTextField upFixedBandWidthText;

	public PortBiz5516EPONCTCPanel(int displayMode, OntBean bean) {
		super(displayMode, bean);
	}

	@Override
	protected void doBeforeInitComponents() {
		super.doBeforeInitComponents();
		// hasBand is set here because initComponents, layoutComponents, getBean,
		// updateComponentValues and getPreferredSize all branch on it.
		this.hasBand = (this.dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC);
	}

	@Override
	protected BaseDataBean produceNewDataBean(Number index) {
		PortBizBasic_5516 portBasic = new PortBizBasic_5516();
		// The index is narrowed to a byte, so values above 127 wrap; for example 200 becomes -56.
		portBasic.serviceIndex = index.byteValue();
		if (this.hasBand) {
			PortBiz_5516_EPONCTC ctcBean = new PortBiz_5516_EPONCTC();
			ctcBean.biascData = portBasic;
			return ctcBean;
		} else {
			PortBiz_5516_07C cBean = new PortBiz_5516_07C();
			cBean.biascData = portBasic;
			return cBean;
		}
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		Vector<NameValue> tlsItems = new Vector<NameValue>();
		tlsItems.add(new NameValue(bundle.getString("tlsItem"), "0"));
		tlsItems.add(new NameValue("TLS", "1"));
		tlsComboBox = BizComUtil.createNamedComboBox(tlsItems, "TLS(&L)");
		tlsComboBox.setSelectedIndex(0);
		if (this.hasBand) {
			// Ranges are 0 to 1,000,000 except upstream maximum, whose floor is 256.
			upMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
					bundle.getString("USMinGuaranteedWidth"));
			upMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(256L, 1000000L,
					bundle.getString("USMaxAllowedWidth"));
			downMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
					bundle.getString("DSMinGuaranteedWidth"));
			downMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
					bundle.getString("DSMaxAllowedWidth"));
			upFixedBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 1000000L,
					bundle.getString("USFixedBandwidth"));
			if (ONUType.isSpecialAN5200Type(ontBean.getType())) {
				// Runs after the downstream fields were assigned above, so it replaces them.
				updateBandWidthComponents();
			}

		}
	}

	private void updateBandWidthComponents() {
		// Same labels as the fields built in initComponents, but the upper bound rises tenfold
		// from 1,000,000 to 10,000,000.
		downMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 10000000L,
				bundle.getString("DSMinGuaranteedWidth"));
		downMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(0L, 10000000L,
				bundle.getString("DSMaxAllowedWidth"));
	}

	@Override
	protected void layoutComponents() {
		// Parameter order must match the order createBaiscPanel expects; the TLS box goes first
		// here.
		JComponent basicPanel = createBaiscPanel(bundle.getString("basiceSetting"), this.tlsComboBox,
				this.serviceDifferText, this.serviceDifferButton, this.serviceCombox, this.cVlanModeComboBox,
				this.vlanIdText, this.ponCosCombox, this.tpIDText);
		JComponent tranPanel = createTranPanel(bundle.getString("tranSetting"), this.translationEnableBox,
				this.tranVidText, this.tranCosCombox, this.tranTpIDText);
		JComponent qinqPanel = createQinqPanel(bundle.getString("qinqSetting"), this.qinqEnableBox,
				this.qinqProfileNameComboBox, this.serviceNameComboBox, this.sVlanIdText, this.qingPonPriCombox,
				this.qinqTpIdText);

		if (this.hasBand) {
			JComponent bandWidthPanel = createBandWidthPanel(bundle.getString("bandWidthSetting"),
					this.upMinBandWidthText, this.upMaxBandWidthText, this.downMinBandWidthText,
					this.downMaxBandWidthText, this.upFixedBandWidthText);
			// The bandwidth panel is appended last, matching the layout sketch in the class
			// comment.
			BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel, bandWidthPanel);
		} else {
			BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel);
		}
	}

	@Override
	public BaseDataBean getBean() {
		// Builds a new bean on every call instead of editing the one last loaded, so callers get a
		// detached snapshot of the widgets.
		PortBizBasic_5516 basicBean = getBasicBean();
		if (this.hasBand) {
			PortBiz_5516_EPONCTC ctcBean = new PortBiz_5516_EPONCTC();
			ctcBean.biascData = basicBean;
			ctcBean.bindWidth = getBandFive();
			// bytesOfPortSrv is derived from getSize() only after bindWidth is attached, so the
			// count covers the bandwidth block; set it earlier and the size would be short by that
			// block. The stored value is the total size minus two bytes.
			ctcBean.biascData.bytesOfPortSrv = (short) (ctcBean.getSize() - 2);
			return ctcBean;
		} else {
			PortBiz_5516_07C cBean = new PortBiz_5516_07C();
			cBean.biascData = basicBean;
			cBean.biascData.bytesOfPortSrv = (short) (cBean.getSize() - 2);
			return cBean;
		}
	}

	private BandwidthFive getBandFive() {
		BandwidthFive bindWidth = new BandwidthFive();
		// The second argument of each getTextIntValue call is the fallback value it is given, e.g.
		// 640 for both minimums and 1,000,000 for the downstream maximum.
		bindWidth.upMINGuaranteedBandwidth = BizComUtil.getTextIntValue(upMinBandWidthText, 640);
		bindWidth.upMAXAllowedBandwidth = BizComUtil.getTextIntValue(upMaxBandWidthText, 100000);
		bindWidth.downMINGuaranteed = BizComUtil.getTextIntValue(downMinBandWidthText, 640);
		bindWidth.downMAXAllowedBandwidth = BizComUtil.getTextIntValue(downMaxBandWidthText, 1000000);
		bindWidth.upstreamFixedBandwidth = BizComUtil.getTextIntValue(upFixedBandWidthText, 0);
		return bindWidth;
	}

	private PortBizBasic_5516 getBasicBean() {
		PortBizBasic_5516 newDataBean = new PortBizBasic_5516();
		newDataBean.tls = (byte) MiscUtils.getSelectedItemValue(tlsComboBox);

		// serviceIndex and classficationRule are not read from widgets; they are the values kept
		// by the last updateComponentValues call and are copied back unchanged.
		newDataBean.serviceIndex = serviceIndex.byteValue();
		newDataBean.classficationRule = classficationRule;
		newDataBean.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);
		newDataBean.cvlanMode = (byte) MiscUtils.getSelectedItemValue(cVlanModeComboBox);
		// 33024 is 0x8100, the IEEE 802.1Q tag protocol identifier, used as the fallback for all
		// three TPID fields.
		newDataBean.tpID = BizComUtil.getTextIntValue(tpIDText, 33024);
		// A VLAN ID of -1 is the fallback handed to getTextShortValue for each VLAN field.
		newDataBean.vlanID = BizComUtil.getTextShortValue(vlanIdText, (short) -1);
		newDataBean.cos = (byte) MiscUtils.getSelectedItemValue(ponCosCombox);
		newDataBean.setTranslateState(translationEnableBox.isSelected());
		newDataBean.translateTPID = BizComUtil.getTextIntValue(tranTpIDText, 33024);
		newDataBean.translateValue = BizComUtil.getTextShortValue(tranVidText, (short) -1);
		newDataBean.translateCOS = (byte) MiscUtils.getSelectedItemValue(tranCosCombox);
		newDataBean.setQinQState(qinqEnableBox.isSelected());
		newDataBean.setqinqProfileName(MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox));
		newDataBean.setqinqServiceName(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox));
		newDataBean.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 33024);
		newDataBean.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short) -1);
		newDataBean.qinqCOS = (byte) MiscUtils.getSelectedItemValue(qingPonPriCombox);
		return newDataBean;
	}

	@Override
	public void updateComponentValues(BaseDataBean bean) {
		if (bean == null) {
			return;
		}
		// 07C is tested first; a bean of neither type leaves the form untouched. Bandwidth values
		// are applied only when the panel was built with hasBand, otherwise the null bandwidth
		// fields would be written to.
		if (bean instanceof PortBiz_5516_07C) {
			updateComponentValues(((PortBiz_5516_07C) bean).biascData);
		} else if (bean instanceof PortBiz_5516_EPONCTC) {
			PortBiz_5516_EPONCTC ctcBean = (PortBiz_5516_EPONCTC) bean;
			updateComponentValues(ctcBean.biascData);
			if (this.hasBand) {
				updateComponentValues(ctcBean.bindWidth);
			}
		}
	}

	private void updateComponentValues(PortBizBasic_5516 bean) {
		if (bean == null) {
			return;
		}
		MiscUtils.setComboBoxSelectedValue(tlsComboBox, String.valueOf(bean.tls));

		serviceIndex = bean.serviceIndex;
		classficationRule = bean.classficationRule;

		// The entry count is shown as text, e.g. 3 becomes "3 " plus the localized item word
		// outside China, "1 Item" in English for counts of 0 or 1, and no space in the Chinese
		// locale.
		int count = bean.classficationRule.entries;
		if (!MiscUtils.isLocalChina()) {
			if (count <= 1) {
				serviceDifferText.setText(count + " Item");
			} else {
				serviceDifferText.setText(count + " " + bundle.getString("item"));
			}
		} else {
			serviceDifferText.setText(count + bundle.getString("item"));
		}

		MiscUtils.setComboBoxSelectedValue(serviceCombox, String.valueOf(bean.serviceType));
		MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox, String.valueOf(bean.cvlanMode));

		BizComUtil.setTextIntValue(tpIDText, bean.tpID);
		BizComUtil.setTextIntValue(vlanIdText, bean.vlanID);
		MiscUtils.setComboBoxSelectedValue(ponCosCombox, String.valueOf(bean.cos));

		translationEnableBox.setSelected(bean.isTranslateState());
		BizComUtil.setTextIntValue(tranTpIDText, bean.translateTPID);
		BizComUtil.setTextIntValue(tranVidText, bean.translateValue);
		MiscUtils.setComboBoxSelectedValue(tranCosCombox, String.valueOf(bean.translateCOS));

		qinqEnableBox.setSelected(bean.isQinQState());
		MiscUtils.setComboBoxSelectedValue(this.qinqProfileNameComboBox, bean.getqinqProfileName());
		MiscUtils.setComboBoxSelectedValue(this.serviceNameComboBox, bean.getqinqServiceName());
		BizComUtil.setTextIntValue(qinqTpIdText, bean.qinqTPID);
		BizComUtil.setTextIntValue(sVlanIdText, bean.qinqSvlanId);
		MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, bean.qinqCOS+"");
		// Fired after all values are set so listeners on these three controls see the loaded state
		// and can enable or disable their dependent fields.
		BizComUtil.fireActionListeners(cVlanModeComboBox, translationEnableBox, qinqEnableBox);
	}

	/**
	 * Maps each BandwidthFive field to its text field, in the same pairing getBandFive reads them
	 * back.
	 */
	private void updateComponentValues(BandwidthFive bean) {
		if (bean == null) {
			return;
		}
		BizComUtil.setTextIntValue(upMinBandWidthText, bean.upMINGuaranteedBandwidth);
		BizComUtil.setTextIntValue(upMaxBandWidthText, bean.upMAXAllowedBandwidth);
		BizComUtil.setTextIntValue(downMinBandWidthText, bean.downMINGuaranteed);
		BizComUtil.setTextIntValue(downMaxBandWidthText, bean.downMAXAllowedBandwidth);
		BizComUtil.setTextIntValue(upFixedBandWidthText, bean.upstreamFixedBandwidth);
	}

	@Override
	public void registeRelatedComponents() {
		super.registeRelatedComponents();
		BizComUtil.registerItemListeners(this.tlsComboBox, new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent ie) {
				// TLS is chosen when the selected item's value is 1.
				boolean isTLS = (MiscUtils.getSelectedItemValue(tlsComboBox) == 1);
				if (isTLS) {
					// Choosing TLS resets service type, VLAN ID and CoS, selects item 3 in the
					// C-VLAN mode box and fires its listeners, then forces the TPID to 0x8100.
					BizComUtil.resetComponentsValue(serviceCombox, vlanIdText, ponCosCombox);
					MiscUtils.selectItem(cVlanModeComboBox, 3);
					BizComUtil.fireActionListeners(cVlanModeComboBox);
					tpIDText.setText(String.valueOf(33024));
				}
				// The same controls are disabled while TLS is selected and enabled again
				// otherwise; leaving TLS restores editing but not the reset values.
				BizComUtil.enableComponents(!isTLS, serviceDifferButton, serviceCombox, cVlanModeComboBox, tpIDText,
						vlanIdText, ponCosCombox);
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dimension = null;
		if (this.hasBand) {
			// With bandwidth the panel is 520 by 680, without it 480 by 500.
			dimension = new Dimension(520, 680);
		} else {
			dimension = new Dimension(480, 500);
		}
		if (!MiscUtils.isLocalChina()) {
			// Outside the Chinese locale 100 pixels of width are added, giving 620 by 680 or 580
			// by 500.
			dimension.width += 100;
		}
		return dimension;
	}
}
