/*
 * Builds the Swing panel for editing one service of an AN5116 Ethernet port and converts between
 * its form controls and port beans. doBeforeInitComponents sets hasBand from the provider's LAN
 * protocol type. That flag then decides whether bandwidth fields are created and laid out, whether
 * beans wrap the basic parameters in a PortBiz_5116_UnCTC with a BandwidthThree, and how large the
 * panel is. updateComponentValues pushes a bean into the controls and fires their listeners so
 * dependent controls follow. getBean builds a fresh bean from the controls, using a default for
 * each field that gives no value.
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

import lanmeza.onuport.BandwidthThree;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_UnCTC;

/**
 * AN5116非CTC以太网口面板
 */
public class PortBiz5116UnCTCPanel extends
        PortBizBasicPanel<BaseDataBean> {

	// 最小上行带宽
	private JTextField upMinBandWidthText;
	// 最大上行带宽
	private JTextField upMaxBandWidthText;
	// 下行带宽
	private JTextField downStreamBandWidthText;
	
	public PortBiz5116UnCTCPanel(int displayMode, OntBean ontBean) {
		super(displayMode, ontBean);
	}
	
	@Override
	protected void doBeforeInitComponents() {
		super.doBeforeInitComponents();
		// Only the TYPE_AN5116_UnCTC protocol gets bandwidth fields. Any other protocol type
		// leaves hasBand false, and the panel then shows only the basic, translation and QinQ
		// groups.
		hasBand = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC;
	}

	@Override
	protected BaseDataBean produceNewDataBean(Number index) {
		// The index is narrowed with byteValue, so values above 127 wrap to negative bytes (128
		// becomes -128). With bandwidth, the basic bean is not returned itself but nested as
		// baicParm of the wrapper.
		PortBizBasic_5116 portBasic = new PortBizBasic_5116();
		portBasic.serviceIndex = index.byteValue();
		
		if(hasBand){
			PortBiz_5116_UnCTC ctcBean = new PortBiz_5116_UnCTC();
			ctcBean.baicParm = portBasic;
			return ctcBean;
		}
		return portBasic;
	}
	
	@Override
	public void initComponents() {
		super.initComponents();
		if(hasBand){
			// Initial ranges are 0 to 100000 for minimum upstream, 256 to 100000 for maximum
			// upstream and 256 to 1000000 for downstream. The ONU type check that follows may
			// widen them.
			upMinBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(
					0L, 100000L, bundle.getString("USMinGuaranteedWidth"));
			upMaxBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(
					256L, 100000L, bundle.getString("USMaxAllowedWidth"));
			downStreamBandWidthText = BizComUtil.createNamedNumberRangeTipTextField(
					256L, 1000000L, bundle.getString("DSWidth"));
			updateBandWidthTextByOnuType(ontBean);
		}
	}

	@Override
	public void layoutComponents() {
		JComponent basicPanel = createBaiscPanel(bundle.getString("basiceSetting"), serviceCombox, 
				serviceDifferText, serviceDifferButton, cVlanModeComboBox, vlanIdText, 
				ponCosCombox, tpIDText);
		JComponent tranPanel = createTranPanel(bundle.getString("tranSetting"), translationEnableBox,
				tranVidText, tranCosCombox, tranTpIDText);
		JComponent qinqPanel = createQinqPanel(bundle.getString("qinqSetting"), qinqEnableBox,
				qinqProfileNameComboBox, serviceNameComboBox, sVlanIdText, qingPonPriCombox, qinqTpIdText);
		
		// The groups are stacked vertically in this order. The bandwidth group is appended last
		// only when hasBand is true, because its text fields are never created otherwise.
		if(hasBand){
			JComponent bandWidthPanel = createBandWidthPanel(bundle.getString("bandWidthSetting"),
					upMinBandWidthText, upMaxBandWidthText, downStreamBandWidthText);
			BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel, bandWidthPanel);
		}else{
			BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel);
		}
	}
	
	@Override
	protected void registeRelatedComponents() {
		super.registeRelatedComponents();
		
		// 特定ONT类型下分类规则按钮不可用
		if (ontBean.getType() == 939
				|| ontBean.getType() == 932) {
			// For these two ONT types the rule button is disabled and the rule is cleared, so
			// getBasicBean later copies a null classficationRule into the bean.
			serviceDifferButton.setEnabled(false);
			classficationRule = null;
		}
		
		// 注册转换使能下拉框的事件监听
		translationEnableBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Clearing the translated VLAN ID when translation is switched off makes getBean
				// store its fallback of -1 instead of a stale value.
				if(!translationEnableBox.isSelected()){
					tranVidText.setText("");
				}
			}
		});
	}

	@Override
	protected void updateComponentValues(BaseDataBean bean) {
		if(bean == null){
			return;
		}
		
		// A bean is routed by its runtime type. A basic bean fills only the shared controls, while
		// the wrapper fills them from baicParm and fills the bandwidth fields from bindWidth.
		if(bean instanceof PortBizBasic_5116){
			updateComponentValues((PortBizBasic_5116)bean);
		}
		else if(bean instanceof PortBiz_5116_UnCTC){
			 PortBiz_5116_UnCTC unCTCBean = (PortBiz_5116_UnCTC)bean;
			 updateComponentValues(unCTCBean.baicParm);
			 updateComponentValues(unCTCBean.bindWidth);
		}
	}
	
	private void updateComponentValues(BandwidthThree bindWidth){
		// This is reached only through the wrapper branch above, and the three text fields exist
		// only when hasBand is true.
		BizComUtil.setTextIntValue(upMinBandWidthText, bindWidth.upMINGuaranteedBandwidth);
		BizComUtil.setTextIntValue(upMaxBandWidthText, bindWidth.upMAXAllowedBandwidth);
		BizComUtil.setTextIntValue(downStreamBandWidthText, bindWidth.downstreamBandwidth);
	}

	private void updateComponentValues(PortBizBasic_5116 bean){
		if(bean == null){
			return;
		}
		
		// serviceIndex and classficationRule are kept in fields rather than controls, so
		// getBasicBean can copy them unchanged into the bean it builds.
		serviceIndex = bean.serviceIndex;
		classficationRule = bean.classficationRule;
		int count = bean.classficationRule.entries;
		// The text shows the rule's entry count followed by the localized word for items; 3
		// entries show as "3 " and that word.
		serviceDifferText.setText(count + " " + bundle.getString("item"));
		MiscUtils.setComboBoxSelectedValue(
				serviceCombox, String.valueOf(bean.serviceType));
		MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox,
				String.valueOf(bean.cvlanMode));
		BizComUtil.setTextIntValue(tpIDText, bean.tpID);
		BizComUtil.setTextIntValue(vlanIdText, bean.cVlanID);
		MiscUtils.setComboBoxSelectedValue(
				ponCosCombox, String.valueOf(bean.cos));
		translationEnableBox.setSelected(bean.isTranslateState());
		BizComUtil.setTextIntValue(tranTpIDText, bean.translateTPID);
		BizComUtil.setTextIntValue(tranVidText, bean.translateValue);
		MiscUtils.setComboBoxSelectedValue(
				tranCosCombox, String.valueOf(bean.translateCOS));
		qinqEnableBox.setSelected(bean.isQqinQState());
		
		// 设置qinq相关组件 
		MiscUtils.setComboBoxSelectedValue(qinqProfileNameComboBox,bean.getqinqProfileName());
		MiscUtils.setComboBoxSelectedValue(serviceNameComboBox,bean.getqinqServiceName());
		BizComUtil.setTextIntValue(qinqTpIdText, bean.qinqTPID);
		BizComUtil.setTextIntValue(sVlanIdText, bean.qinqSvlanId);
		MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, bean.qinqCOS+"");
		
		// 触发事件，激活相应的组件
		BizComUtil.fireActionListeners(cVlanModeComboBox, translationEnableBox, qinqEnableBox);
	}
	
	@Override
	public BaseDataBean getBean() {
		PortBizBasic_5116 basicBean = getBasicBean();
		if(hasBand){
			PortBiz_5116_UnCTC unCTCBean = new PortBiz_5116_UnCTC();
			unCTCBean.baicParm = basicBean;
			unCTCBean.bindWidth = getBandWidthThree();
			// bytesOfPortSrv holds the serialized size minus 2. With bandwidth the size comes from
			// the wrapper, so the bandwidth bytes are counted; a wrapper size of 40 stores 38.
			unCTCBean.baicParm.bytesOfPortSrv = (short)(unCTCBean.getSize()-2);
			
			return unCTCBean;
		}else{
			// Without bandwidth the length comes from the basic bean alone.
			basicBean.bytesOfPortSrv = (short)(basicBean.getSize() - 2);
		}
		return basicBean;
	}
	
	private BandwidthThree getBandWidthThree(){
		BandwidthThree bindWidth = new BandwidthThree();
		// The second argument is the fallback: 640 for minimum upstream and 100000 each for
		// maximum upstream and downstream.
		bindWidth.upMINGuaranteedBandwidth = BizComUtil.getTextIntValue(upMinBandWidthText, 640);
		bindWidth.upMAXAllowedBandwidth = BizComUtil.getTextIntValue(upMaxBandWidthText, 100000);
		bindWidth.downstreamBandwidth = BizComUtil.getTextIntValue(downStreamBandWidthText, 100000);
		
		return bindWidth;
	}
	
	private PortBizBasic_5116 getBasicBean(){
		PortBizBasic_5116 newDataBean = new PortBizBasic_5116();
		newDataBean.serviceIndex = serviceIndex.byteValue();
		newDataBean.classficationRule = classficationRule;
		newDataBean.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);
		newDataBean.cvlanMode = (byte)MiscUtils.getSelectedItemValue(cVlanModeComboBox);
		// 0x8100 is the standard IEEE 802.1Q tag protocol identifier and serves as the TPID
		// fallback here and for the translation and QinQ TPIDs. VLAN IDs fall back to -1.
		newDataBean.tpID = BizComUtil.getTextIntValue(tpIDText,0x8100);
		newDataBean.cVlanID = BizComUtil.getTextShortValue(vlanIdText, (short)-1);
		newDataBean.cos = (byte)MiscUtils.getSelectedItemValue(ponCosCombox);
		newDataBean.setTranslateState(translationEnableBox.isSelected());
		newDataBean.translateTPID = BizComUtil.getTextIntValue(tranTpIDText,0x8100);
		newDataBean.translateValue = BizComUtil.getTextShortValue(tranVidText, (short)-1);
		newDataBean.translateCOS = (byte)MiscUtils.getSelectedItemValue(tranCosCombox);

		newDataBean.setQqinQState(qinqEnableBox.isSelected());
		
		// QinQ
		newDataBean.setqinqServiceName(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox));
		newDataBean.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText,0x8100);
		newDataBean.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short)-1);
		newDataBean.qinqCOS = (byte)MiscUtils.getSelectedItemValue(qingPonPriCombox);
		
		String qinqName = MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox);
		newDataBean.setqinqProfileName(qinqName);
		
		// 根据qinq Profile 绑定信息设置SVlan 标识变量的值
		if(qinqBindInfoMap.containsKey(qinqName)){
			// qinqSvlanFlag becomes 1 only if the selected profile's binding info has at least
			// five elements and a non-null, non-empty second element. Otherwise the flag keeps the
			// new bean's initial value.
			Object[] objs = qinqBindInfoMap.get(qinqName);
			// 防止objs数组越界或成员为null
			if(objs != null && objs.length >= 5 && objs[1] != null && !objs[1].equals(""))
				newDataBean.qinqSvlanFlag = 1;
		}
		
		return newDataBean;
	}
	
	//根据ONT类型更新上下行带宽设置框
	private void updateBandWidthTextByOnuType(OntBean onu){
		if(onu == null){
			return;
		}
		
		int onuType = onu.getType();

		//特定ONT类型的PON-2口放宽最小上行带宽和下行带宽的范围
		if((onuType == 940 || ontBean.getType() == 943)
				&& onu.getPonId() == 1){ // PON-2口
			// This widens minimum upstream from 0..100000 to 0..1000000. Downstream is re-applied
			// with the 256..1000000 bounds it was created with.
			BizComUtil.changeTextNumberRange(upMinBandWidthText, 0, 1000000);
			BizComUtil.changeTextNumberRange(downStreamBandWidthText, 256, 1000000);
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		//有带宽设置时面板高度要大些
		Dimension dimension = null;
		if(hasBand){
			// With no bandwidth and a non-Chinese locale, the result is 580 by 500 (480 plus 100).
			dimension = new Dimension(580, 575);
		}else{
			dimension = new Dimension(480, 500);
		}
		//非中文环境加宽面板
		if(!MiscUtils.isLocalChina()){
			dimension.width += 100;
		}
		return dimension;
	}

	@Override
	protected boolean isAN5516() {
		return false;
	}
}
