/*
 * Swing panel that edits one ONU port service entry, exchanging a PortBiz_5516_EPONUnCTCB bean
 * whose core settings sit in a PortBizBasic_5516. It adds a TLS selector to the inherited widgets
 * and stacks the basic, translation and QinQ groups vertically. When testEnabled and isGponOnu
 * both hold, it also shows, loads and saves the data service type and the priority queue.
 * updateComponentValues pushes a bean into the widgets and fires listeners so that dependent
 * enable states follow, and getBean builds a new bean from the widgets. initComponents must run
 * before layoutComponents and registeRelatedComponents, because both of those use tlsComboBox,
 * which is created there.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;

/**
 * 新版ONU的设置面板对象
 */
@SuppressWarnings("serial")
public class PortBiz5516GPONNewPanel extends PortBizBasicPanel<PortBiz_5516_EPONUnCTCB> {
	/**
	 * Read by getBean and by the TLS listener registered in registeRelatedComponents, and loaded
	 * from biascData.tls by updateComponentValues.
	 */
	private JComboBox tlsComboBox;// TLS（0：非TLS；1：TLS）
		
	/**
	 * 构造函数
	 * 
	 * @param mode 工作模式
	 * @param ont ONT对象
	 */
	public PortBiz5516GPONNewPanel(int mode, OntBean ont) {
		super(mode, ont);
	}	
	
	/**
	 * 构建和返回新建的PortBiz_5516_EPONUnCTCB对象
	 * 
	 * @param index 业务索引
	 * @return 新建的PortBiz_5516_EPONUnCTCB对象
	 */
	@Override
	protected PortBiz_5516_EPONUnCTCB produceNewDataBean(Number index) {
		// Only the service index is set here; byteValue truncates, so an index of 300 is stored as
		// 44.
		PortBiz_5516_EPONUnCTCB newPONOld = new PortBiz_5516_EPONUnCTCB();
		newPONOld.biascData.serviceIndex = index.byteValue();	//设置业务索引
		return newPONOld;
	}
	
	/**
	 * 初始化组件
	 * 
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		// 创建TLS选择框（0：非TLS；1：TLS）
		Vector<NameValue> tlsItems = new Vector<NameValue>();
		// The non-TLS item comes first, so the default selection of index 0 below starts new
		// entries as non-TLS.
		tlsItems.add(new NameValue(bundle.getString("tlsItem"), "0"));
		tlsItems.add(new NameValue("TLS", "1"));
		tlsComboBox = BizComUtil.createNamedComboBox(tlsItems, "TLS(&L)");
		tlsComboBox.setSelectedIndex(0);
	}
	
	/**
	 * 设置组件布局
	 * 基本设置、转换设置、QINQ设置依次纵向排列；
	 * 当前为GPON ONU时，基本设置中另显示数据业务类型和优先级队列
	 */
	@Override
	protected void layoutComponents() {
		JComponent basicPanel = null;
		// Both flags must be true; the two GPON-only widgets are then appended to the basic group.
		if (testEnabled && isGponOnu){	//当前为GPON ONU时， 显示数据业务类型和优先级队列
			basicPanel = createBaiscPanel(bundle.getString("basiceSetting"), tlsComboBox, 
					serviceDifferText, serviceDifferButton, serviceCombox, cVlanModeComboBox, vlanIdText, 
					ponCosCombox, tpIDText, dataServiceTypeCombox, priorityQueueText);
		}else{	basicPanel = createBaiscPanel(bundle.getString("basiceSetting"), tlsComboBox, 
					serviceDifferText, serviceDifferButton, serviceCombox, cVlanModeComboBox, vlanIdText, 
					ponCosCombox, tpIDText);
		}

		JComponent tranPanel = createTranPanel(bundle.getString("tranSetting"), translationEnableBox, 
				tranVidText, tranCosCombox, tranTpIDText);
		JComponent qinqPanel = createQinqPanel(bundle.getString("qinqSetting"), qinqEnableBox,
				qinqProfileNameComboBox, serviceNameComboBox, sVlanIdText, qingPonPriCombox, qinqTpIdText);
		
		// The argument order fixes the top-to-bottom order of the three groups.
		BizComUtil.setVeticalContinuousComponents(this, true, basicPanel, tranPanel, qinqPanel);
	}
	
	/**
	 * 获取从用户界面设置的数值，并构建返回对应数据对象
	 * 
	 * @return 当前设置的端口业务数据对象
	 */
	@Override
	public PortBiz_5516_EPONUnCTCB getBean(){
		// A fresh bean is built on each call, so the widgets are not bound to any earlier bean.
		PortBiz_5516_EPONUnCTCB newDataBean = new PortBiz_5516_EPONUnCTCB();
		newDataBean.biascData = new PortBizBasic_5516();
		newDataBean.biascData.tls = (byte) MiscUtils.getSelectedItemValue(tlsComboBox);
		// Not read from a widget: this is the rule object kept by updateComponentValues, so the
		// same reference is passed back.
		newDataBean.biascData.classficationRule = classficationRule;	//设置服务差异化规则
		newDataBean.biascData.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);
		if (testEnabled && isGponOnu){	//当前为GPONONU时， 再设置portSvrType和 priorityQueue
			newDataBean.portSvrType = (byte) MiscUtils.getSelectedItemValue(this.dataServiceTypeCombox);
			// 0 is passed as the fallback value for the priority queue text.
			newDataBean.priorityQueue = (byte) BizComUtil.getTextShortValue(priorityQueueText, (short) 0);
		}
		newDataBean.biascData.cvlanMode = (byte)MiscUtils.getSelectedItemValue(cVlanModeComboBox);
		// 0x8100 is the standard 802.1Q TPID used as the fallback; the VLAN fallback 0xffff
		// becomes -1 as a short.
		newDataBean.biascData.tpID = BizComUtil.getTextIntValue(tpIDText, 0x8100);
		newDataBean.biascData.vlanID = BizComUtil.getTextShortValue(vlanIdText, (short) 0xffff);
		newDataBean.biascData.cos = (byte) MiscUtils.getSelectedItemValue(ponCosCombox);
		//转换设置
		newDataBean.biascData.setTranslateState(translationEnableBox.isSelected());
		newDataBean.biascData.translateTPID = BizComUtil.getTextIntValue(tranTpIDText, 0x8100);
		newDataBean.biascData.translateValue = BizComUtil.getTextShortValue(tranVidText, (short) 0xffff);		
		newDataBean.biascData.translateCOS = (byte) MiscUtils.getSelectedItemValue(tranCosCombox);
		//QINQ设置
		newDataBean.biascData.setQinQState(qinqEnableBox.isSelected());
		newDataBean.biascData.setqinqProfileName(MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox));	//ProfileName设置
		newDataBean.biascData.setqinqServiceName(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox));	//ServiceName设置
		newDataBean.biascData.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 0x8100);
		newDataBean.biascData.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short) 0xffff);		
		newDataBean.biascData.qinqCOS= (byte) MiscUtils.getSelectedItemValue(qingPonPriCombox);
		//计算值设置
		newDataBean.biascData.serviceIndex = serviceIndex.byteValue();
		// Stores the bean size less two bytes; for example, a getSize of 40 gives 38.
		newDataBean.biascData.bytesOfPortSrv = (short) (newDataBean.getSize()-2);
		
		return newDataBean;
	}

	/**
	 * 以正在操作的数据对象，更新显示界面
	 * 
	 * @param bean 正在操作的数据对象
	 */
	@Override
	public void updateComponentValues(PortBiz_5516_EPONUnCTCB bean) {
		// A null bean or null core data leaves every widget unchanged.
		if(null == bean || null == bean.biascData){
			return;
		}
		
		//更新 TLS
		MiscUtils.setComboBoxSelectedValue(tlsComboBox, String.valueOf(bean.biascData.tls));
		
		//更新基本数值
		serviceIndex = bean.biascData.serviceIndex;
		
		classficationRule = bean.biascData.classficationRule;//设置服务差异化规则	
		int count = bean.biascData.classficationRule.entries;
		//非中文环境时数字与单位之间加空格
		if(!MiscUtils.isLocalChina()){
			// Outside the Chinese locale, 0 or 1 entries use the literal singular " Item", while 3
			// entries give "3 " followed by the bundle text; the Chinese branch adds no space.
			if(count<=1)
				serviceDifferText.setText(count+" Item");
			else
				serviceDifferText.setText(count+" "+bundle.getString("item"));
		}else{
			serviceDifferText.setText(count+bundle.getString("item"));
		}
		MiscUtils.setComboBoxSelectedValue(serviceCombox, String.valueOf(bean.biascData.serviceType));
		//数据业务类型及优先级队列
		if (testEnabled && isGponOnu){	//当前为GPON ONU时
			MiscUtils.setComboBoxSelectedValue(dataServiceTypeCombox, String.valueOf(bean.portSvrType));
			BizComUtil.setTextIntValue(priorityQueueText, bean.priorityQueue);
		}
		MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox, String.valueOf(bean.biascData.cvlanMode));
		BizComUtil.setTextIntValue(tpIDText, bean.biascData.tpID);
		BizComUtil.setTextIntValue(vlanIdText, bean.biascData.vlanID);
		MiscUtils.setComboBoxSelectedValue(ponCosCombox, String.valueOf(bean.biascData.cos));
		//转换设置
		translationEnableBox.setSelected(bean.biascData.isTranslateState());
		BizComUtil.setTextIntValue(tranTpIDText, bean.biascData.translateTPID);
		BizComUtil.setTextIntValue(tranVidText, bean.biascData.translateValue);
		MiscUtils.setComboBoxSelectedValue(tranCosCombox, String.valueOf(bean.biascData.translateCOS));
		//QINQ设置
		qinqEnableBox.setSelected(bean.biascData.isQinQState());
		MiscUtils.setComboBoxSelectedValue(qinqProfileNameComboBox, bean.biascData.getqinqProfileName());	//ProfileName设置
		MiscUtils.setComboBoxSelectedValue(serviceNameComboBox, bean.biascData.getqinqServiceName());	//ServiceName设置	
		BizComUtil.setTextIntValue(qinqTpIdText, bean.biascData.qinqTPID);
		BizComUtil.setTextIntValue(sVlanIdText, bean.biascData.qinqSvlanId);
		MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, bean.biascData.qinqCOS+"");
		//触发组件事件响应
		BizComUtil.fireActionListeners(cVlanModeComboBox, translationEnableBox,  qinqEnableBox);
	}
	
	/**
	 * 注册组件与组件之间的关系
	 * 当前为GPON ONU时，另注册服务类型与数据业务类型、优先级队列的联动
	 */
	@Override
	public void registeRelatedComponents(){
		super.registeRelatedComponents();
		
		// Selecting TLS (value 1) resets the VLAN and translation widgets, picks index 3 of the
		// VLAN mode list and ticks QinQ; the same set of controls is then disabled under TLS and
		// enabled otherwise.
		BizComUtil.registerItemListeners(tlsComboBox, new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				boolean isTLS = MiscUtils.getSelectedItemValue(tlsComboBox)==1;
				if (isTLS) {
					//1复位显示值
					BizComUtil.resetComponentsValue(serviceCombox, vlanIdText, ponCosCombox,//服务类型，VLAN ID，COS
							translationEnableBox, tranTpIDText, tranVidText, tranCosCombox);	//转换设置选择项（包含子项）
					//2列表选择
					MiscUtils.selectItem(cVlanModeComboBox, 3);
					// Fired right after the programmatic selection so that components depending on
					// the VLAN mode update at once.
					BizComUtil.fireActionListeners(cVlanModeComboBox);
					//3文本框默认值
					tpIDText.setText(String.valueOf(0x8100));
					//4复选框默认选中	
					qinqEnableBox.setSelected(true);
				}				
				//显示状态
				BizComUtil.enableComponents(!isTLS, PortBiz5516GPONNewPanel.this.serviceDifferButton, PortBiz5516GPONNewPanel.this.serviceCombox,	//服务差异化
						PortBiz5516GPONNewPanel.this.cVlanModeComboBox, PortBiz5516GPONNewPanel.this.tpIDText, PortBiz5516GPONNewPanel.this.vlanIdText, //单层VLAN设置
						PortBiz5516GPONNewPanel.this.ponCosCombox, PortBiz5516GPONNewPanel.this.translationEnableBox, PortBiz5516GPONNewPanel.this.tranTpIDText, PortBiz5516GPONNewPanel.this.tranVidText, PortBiz5516GPONNewPanel.this.tranCosCombox, //转换设置
						PortBiz5516GPONNewPanel.this.qinqEnableBox);	//QinQ设置
				// Re-fires the checkbox listeners so their sub-fields follow the enable state and
				// the QinQ selection just set.
				BizComUtil.fireActionListeners(translationEnableBox, qinqEnableBox);//触发事件响应
			}			
		});
		// Registered only if both flags hold when this method runs; later changes to the flags add
		// no listener.
		if (testEnabled && isGponOnu){	//当前为GPON ONU时
			//服务类型值为1时，数据业务类型和优先级队列放弃编辑
			BizComUtil.registerItemListeners(serviceCombox, new ItemListener() {	//服务类型
				@Override
				public void itemStateChanged(ItemEvent ie) {
					// A service type value of 1 disables both GPON fields, and any other value
					// enables them; getBean still reads them whatever their enabled state.
					boolean isMangement = MiscUtils.getSelectedItemValue(serviceCombox)==1;
					if (isMangement) {//禁用数据业务类型和优先级队列
						dataServiceTypeCombox.setEnabled(false);
						priorityQueueText.setEnabled(false);
					}else{
						dataServiceTypeCombox.setEnabled(true);
						priorityQueueText.setEnabled(true);
					}
				}			
			});
		}
	}
	
	/**
	 * 返回窗口的推荐尺寸
	 * 
	 * @return 窗口的推荐尺寸
	 */
	@Override
	public Dimension getPreferredSize(){
		//非中文环境时使用较宽的尺寸
		if (!MiscUtils.isLocalChina()){
			// Outside the Chinese locale the width grows from 480 to 580, while the height stays
			// at 500.
			return new Dimension(580, 500);
		}
		return new Dimension(480,500);
	}
}
