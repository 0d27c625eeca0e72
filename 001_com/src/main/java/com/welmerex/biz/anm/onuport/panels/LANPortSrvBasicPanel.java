/*
 * Edits the basic settings of one ONU LAN port (port number, port enable, flow control,
 * auto-negotiation, speed and duplex) and converts them to and from four bean classes. setBean
 * records which bean class it was given in type and fills the controls. It then finds the ONU data
 * provider through the enclosing tabbed pane and adds or removes speed choices to suit the port.
 * getBean builds a bean of that same class from the controls, so setBean must run first for
 * getBean to return the form that was loaded. setEnabled reads the provider that setBean stores to
 * decide whether the port-enable box may change.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailTabbedPane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.bizextra.OltRmsBean;
import com.welmerex.interfaces.anm.cm.IOltRegManageHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.Lookup;

import lanmeza.onuport.LANPortSrvBasic;
import lanmeza.onuport.LANPortSrvBasic_5516;
import lanmeza.onuport.LANPortSrvBasic_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;

public class LANPortSrvBasicPanel extends JPanel{

	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	
	/**
	 * The port number is displayed rather than typed in. It starts disabled and is filled by
	 * setPortNo, and getBean and setBean parse it back as a number.
	 */
	private JTextField txtPortNO = new JTextField();
	
	private JCheckBox cbxEnabled = JCheckBoxFactory.createCheckBox(bundle.getString("PortEnable"));
	private JCheckBox cbxAutoNegotiation;	
	private JComboBox cbSpeed;
	private DefaultComboBoxModel cbSpeedModel;
	private JComboBox cbDuplex;
	
	private JCheckBox cbxFlowControl = JCheckBoxFactory.createCheckBox(bundle.getString("FlowControlEnalbe"));
	
	/**
	 * Records which bean class setBean last received: 0 LANPortSrvBasic_5516, 1 LANPortSrvBasic, 2
	 * LANPortSrv_5516_GPONOld, 3 LANPortSrvBasic_5516_EPONV4. getBean builds that same class, and
	 * the value stays 0 until setBean runs.
	 */
	private int type = 0;
	
	/**
	 * Null until setBean finds it through the parent chain; setEnabled checks for null before
	 * using it.
	 */
	private ONUBizDataProvider provider;
	public LANPortSrvBasicPanel() {

		// The columns are label, gap, a 100dlu field and a growing filler; rows 3 and 5 span all
		// four columns.
		FormLayout formLayout = new FormLayout("p,3dlu,100dlu,100dlu:g","p,3dlu,p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout,this);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();
		
		txtPortNO.setEnabled(false);
		
		panBuilder.addLabel(bundle.getString("PortNo"), ccLabel.xy(1, 1),txtPortNO,cc.xy(3, 1));
		
		panBuilder.add(JPanelFactory.createContinuousComponentPanel(new Component[] {cbxEnabled,cbxFlowControl}),
				cc.xyw(1, 3, 4));
		
		panBuilder.add(createAutoNegotiation(), cc.xyw(1, 5, 4));

	}
	
	/**
	 * Builds the bordered group and assigns the auto-negotiation box and the speed and duplex
	 * combos, which the field initialisers leave unset. The speed model is kept in cbSpeedModel so
	 * that setBean can add and remove entries later.
	 */
	private JComponent createAutoNegotiation(){
		cbxAutoNegotiation = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));
		cbSpeedModel = new DefaultComboBoxModel(ONUPortUtils.VEC_SPEED);
		cbSpeed = new JComboBox(cbSpeedModel);
		cbDuplex = new JComboBox(ONUPortUtils.VEC_DUPLEX);
		// Ties speed and duplex to the auto-negotiation box. setEnabled applies the matching rule:
		// both combos are usable only while auto-negotiation is unchecked.
		MiscUtils.registeRalatedComponentsWithCheckBox(cbxAutoNegotiation, false, new JComponent[]{cbSpeed,cbDuplex});
		FormLayout formLayout = new FormLayout("p,3dlu,p:g,20dlu,p,3dlu,p:g","p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();
		
		panBuilder.add(cbxAutoNegotiation,cc.xy(1, 1));
		panBuilder.addLabel(bundle.getString("PortSpeed"), ccLabel.xy(1, 3),cbSpeed,cc.xy(3, 3));
		panBuilder.addLabel(bundle.getString("Duplex"), ccLabel.xy(5, 3),cbDuplex,cc.xy(7, 3));
		
		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), bundle.getString("PortAutoNegotiation"));
	}
	
	/**
	 * Builds the bean class that matches type, reading the controls at call time. It returns null
	 * when type is outside 0 to 3.
	 */
	public BaseDataBean getBean(){
			
		if(type==0)
		{			
			LANPortSrvBasic_5516  data = new LANPortSrvBasic_5516();
			data.info = getBasic();
			// Byte.valueOf accepts only -128 to 127, so a larger port number throws
			// NumberFormatException here, while the type 2 branch reads the number as a short.
			data.portNO = Byte.valueOf(this.txtPortNO.getText());
			return data;
		}
		else if(type==1)
		{
			// A plain LANPortSrvBasic carries no port number, so the text field is not read.
			return getBasic();
		}
		else if(type==2)
		{
			LANPortSrv_5516_GPONOld data = new LANPortSrv_5516_GPONOld() ;
			data.setEnabled(cbxEnabled.isSelected());
			data.setFlowControl(cbxFlowControl.isSelected());
			data.setAutoNegotiation(cbxAutoNegotiation.isSelected());
			data.speed  = (byte)MiscUtils.getSelectedItemValue(cbSpeed);
			data.duplex = (byte)MiscUtils.getSelectedItemValue(cbDuplex);
			data.portNO = getPortNo();
			return data;
		}else if(type == 3){
			LANPortSrvBasic_5516_EPONV4 data = new LANPortSrvBasic_5516_EPONV4();
			data.portNO = Byte.valueOf(this.txtPortNO.getText());
			data.info.bEnabled = cbxEnabled.isSelected()?(byte)1:(byte)0;
			data.info.setFlowControl(cbxFlowControl.isSelected());
			// Enable and auto-negotiation are stored as bytes, 1 for on and 0 for off, matching
			// the 1 == tests used in setBean.
			data.info.bAutoNegotiation = cbxAutoNegotiation.isSelected()?(byte)1:(byte)0;
			data.info.speed = (byte)MiscUtils.getSelectedItemValue(cbSpeed);
			data.info.duplex = (byte)MiscUtils.getSelectedItemValue(cbDuplex);
			return data;
		}
		
		return null;
	}
	
	
	/**
	 * Loads a bean into the controls, then reshapes the speed list for this port. It must be
	 * called once the panel sits inside an AbstractDetailTabbedPane whose top component is an
	 * ONUPortBizTopComponent, because the provider is reached through that parent chain.
	 */
	public void setBean(BaseDataBean bean){
		boolean isHas1000M = false;
		boolean isSupport10000M = false;
		boolean isSupport2500M = false;
		
		int speed=0;
		// The instanceof tests run in this order and the first match sets type. A bean of none of
		// these classes leaves type and the controls unchanged, with speed at 0.
		if(bean instanceof LANPortSrvBasic_5516)
		{
			type = 0;
			LANPortSrvBasic_5516 portSrv = (LANPortSrvBasic_5516) bean;
			this.setPortNo(portSrv.portNO);
			setByBaseInfo(portSrv.info);	
			speed =   portSrv.info.speed;
		}
		else if(bean instanceof LANPortSrvBasic)
		{
			// This class brings no port number, so txtPortNO must already hold a number from an
			// earlier call, or the port number parse below fails.
			type = 1;
			setByBaseInfo((LANPortSrvBasic) bean);
			speed =  ((LANPortSrvBasic) bean).speed;
		}
		else if(bean instanceof LANPortSrv_5516_GPONOld)
		{
			type = 2;
			LANPortSrv_5516_GPONOld portSrv = (LANPortSrv_5516_GPONOld) bean;
			this.setPortNo(portSrv.portNO);
			cbxEnabled.setSelected(portSrv.isEnabled());
			cbxFlowControl.setSelected(portSrv.isFlowControl());
			cbxAutoNegotiation.setSelected(portSrv.isAutoNegotiation());
			MiscUtils.setComboBoxSelectedValue(cbSpeed, portSrv.speed+"");
			MiscUtils.setComboBoxSelectedValue(cbDuplex, portSrv.duplex+"");
			speed =  portSrv.speed;
		}
		else if(bean instanceof LANPortSrvBasic_5516_EPONV4)
		{
			type = 3;
			
			LANPortSrvBasic_5516_EPONV4 portSrv = (LANPortSrvBasic_5516_EPONV4) bean;
			this.setPortNo(portSrv.portNO);
			setByBaseInfo(portSrv.info);
			
			cbxEnabled.setSelected(1 == portSrv.info.bEnabled);	
			cbxFlowControl.setSelected(portSrv.info.isFlowControl());
			cbxAutoNegotiation.setSelected(1 == portSrv.info.bAutoNegotiation);
			MiscUtils.setComboBoxSelectedValue(cbSpeed, portSrv.info.speed+"");
			MiscUtils.setComboBoxSelectedValue(cbDuplex, portSrv.info.duplex+"");
			speed = portSrv.info.speed;
		}
		
		// JCheckBox.setSelected does not fire ActionListeners, so they are fired here to bring the
		// speed and duplex combos in line with the auto-negotiation state just loaded.
		MiscUtils.fireCheckBoxActionlisteners(cbxAutoNegotiation);
		
		AbstractDetailTabbedPane tabbedPane = MiscUtils.lookupParent(this,AbstractDetailTabbedPane.class);
		ONUPortBizTopComponent tc = (ONUPortBizTopComponent) tabbedPane.getTc();
		provider = (ONUBizDataProvider) tc.getDataProvider();
		
		//0.以太网口
		LANProtocalType protocalType = provider.getLanProtocalType();
		
		//1.获取OntType
		int onuType = provider.getOntBean().getType();
		
		//2.PortNo
		int portNO = Integer.valueOf(this.txtPortNO.getText());
		
		isHas1000M = OnuportValidator.isNegotiationSpeedHas1000M(onuType, portNO, protocalType);
		
		// Port numbers are 1-based, so portNO - 1 gives the list index; for example, port 1 reads
		// element 0.
		int portType = provider.getLstLanPorts().get(portNO - 1).getPortTypeId();
		isSupport10000M = (portType == 9683);
		
		// Each speed entry is found by its value in the model: "3" follows port type 9683, "4"
		// follows port type 4059, and "2" follows OnuportValidator. After an add, the loaded speed
		// is selected again, because the earlier selection ran before the entry existed. For
		// example, a bean with speed 3 on a 9683 port adds "10000M"/"3" and then selects it.
		if (isSupport10000M && !this.isExsitedSpeed(3))
		{
			cbSpeedModel.addElement(new NameValue("10000M", "3"));
			MiscUtils.setComboBoxSelectedValue(cbSpeed, speed + "");
		}
		
		if (!isSupport10000M && this.isExsitedSpeed(3))
		{
			cbSpeedModel.removeElementAt(getSpeedIndex(3));
		}
		
		// A loaded speed of 3 that this port cannot offer leaves the combo with no selection.
		if (!isSupport10000M && speed == 3)
		{
			cbSpeed.setSelectedIndex(-1);
		}
		
		isSupport2500M = (portType == 4059);
		
		if (isSupport2500M && !this.isExsitedSpeed(4))
		{
			cbSpeedModel.addElement(new NameValue("2500M", "4"));
			MiscUtils.setComboBoxSelectedValue(cbSpeed, speed + "");
		}
		
		if (!isSupport2500M && this.isExsitedSpeed(4))
		{
			cbSpeedModel.removeElementAt(getSpeedIndex(4));
		}
		
		if (isHas1000M && !this.isExsitedSpeed(2))
		{
			cbSpeedModel.addElement(new NameValue("1000M", "2"));
			MiscUtils.setComboBoxSelectedValue(cbSpeed, speed + "");
		}
		
		if (!isHas1000M && this.isExsitedSpeed(2))
		{
			cbSpeedModel.removeElementAt(getSpeedIndex(2));
		}
	}
	
	/**
	 * Compares each model entry's value, parsed as an int, with speedValue. Every value must be
	 * numeric text, or Integer.valueOf throws.
	 */
	private boolean isExsitedSpeed(int speedValue)
	{
		NameValue nameValue;
		for(int i=0;i<cbSpeedModel.getSize();i++)
		{
			nameValue = (NameValue)cbSpeedModel.getElementAt(i);
			int value = Integer.valueOf(nameValue.value);
			if (value == speedValue)
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Performs the same scan but returns the position of the match. setBean calls it only after
	 * isExsitedSpeed returned true, so the fallback 0 is not reached from there.
	 */
	private int getSpeedIndex(int speedValue)
	{
		NameValue nameValue;
		for(int i=0;i<cbSpeedModel.getSize();i++)
		{
			nameValue = (NameValue)cbSpeedModel.getElementAt(i);
			int value = Integer.valueOf(nameValue.value);
			if (value == speedValue)
				return i;
		}
		
		return 0;
	}
	
	
	/**
	 * Queries IOltRegManageHelper for the RMS enable state of the ONU's network element, then
	 * looks for the entry of the ONU's slot. It returns true when the query fails, when no entry
	 * matches the NE id or slot, or when the matching slot state or NE state is 0. Otherwise it
	 * returns false.
	 */
	private boolean isCardRmsClose(ONUBizDataProvider prov)
	{
		List<OltRmsBean> outRmsData = new ArrayList<OltRmsBean>(); //输出查询参数
		IOltRegManageHelper helper = Lookup.getDefault().lookup(IOltRegManageHelper.class);
		BusinessBean busErrorBean	= new BusinessBean();			//业务错误码
		ConfigErrorMessage errorMessage = new ConfigErrorMessage(); //下发错误信息
		
		List<Integer> listNeId = new ArrayList<Integer>();
		int neId = prov.getOntBean().getNeId();
		listNeId.add(neId);
		//调用接口获取遥控关闭的NE信息列表
		ErrorCode errorCodeRMS = helper.queryRMSEnableState(listNeId, ClientInfoFactory.create(0), outRmsData,errorMessage,busErrorBean);
		
		// The query counts as successful if ErrorCodeUtil reports success or getMyErrorCode
		// returns 0.
		boolean result = ErrorCodeUtil.isSuccess(errorCodeRMS) || 0 == helper.getMyErrorCode(errorCodeRMS);
		if(!result)
			return true;
		
		if(result)
		{
			 for (OltRmsBean oltRmsBean : outRmsData) 
			 {
				if(oltRmsBean.getiNeId() == neId)
				{
					List<OltRmsBean.CardRmsInfo> infos = oltRmsBean.getListCardRms();
					for (OltRmsBean.CardRmsInfo info : infos) 
					{
						if(info.getiSlotNo() == prov.getOntBean().getSlotNo())
						{
							return info.getiSlotState() == 0 ||oltRmsBean.getiState() == 0;
						}
					}
				}
			 }
		}
		
		return true;
	}
	

	
	/**
	 * Collects the five shared settings from the controls. Type 0 wraps the result and type 1
	 * returns it, while types 2 and 3 set the same values on their own fields.
	 */
	public LANPortSrvBasic getBasic(){
		LANPortSrvBasic basic = new LANPortSrvBasic();
		basic.setEnabled(cbxEnabled.isSelected());
		basic.setFlowControl(cbxFlowControl.isSelected());
		basic.setAutoNegotiation(cbxAutoNegotiation.isSelected());
		basic.speed = (byte)MiscUtils.getSelectedItemValue(cbSpeed);
		basic.duplex = (byte)MiscUtils.getSelectedItemValue(cbDuplex);
		return basic;
	}
	
	public void setPortNo(short portNO){
		this.txtPortNO.setText(portNO+"");
	}
	
	/**
	 * Parses the text as a short, so it throws NumberFormatException when the field is empty or
	 * not a number.
	 */
	public short getPortNo(){
		return Short.valueOf(this.txtPortNO.getText());
	}
	
	/**
	 * The combos receive the string form of the byte values; for example, speed 2 is passed as
	 * "2".
	 */
	private void setByBaseInfo(LANPortSrvBasic portSrv){
		cbxEnabled.setSelected(portSrv.isEnabled());
		cbxFlowControl.setSelected(portSrv.isFlowControl());
		cbxAutoNegotiation.setSelected(portSrv.isAutoNegotiation());
		MiscUtils.setComboBoxSelectedValue(cbSpeed, portSrv.speed+"");
		MiscUtils.setComboBoxSelectedValue(cbDuplex, portSrv.duplex+"");
	}
	/**
	 * @return the cbxAutoNegotiation
	 */
	public JCheckBox getCbxAutoNegotiation() {
		return cbxAutoNegotiation;
	}
	/**
	 * @return the cbxEnabled
	 */
	public JCheckBox getCbxEnabled() {
		return cbxEnabled;
	}
	/**
	 * @return the cbxFlowControl
	 */
	public JCheckBox getCbxFlowControl() {
		return cbxFlowControl;
	}
	
	public JTextField getTxtPortNO()
	{
		return txtPortNO;
	}
	
	/**
	 * Passes the state on to each control. The port number field follows it too, so enabling the
	 * panel makes that field editable even though the constructor disabled it. The port-enable box
	 * changes only when a provider exists and reports RMS state enabled, so before setBean it
	 * keeps its current state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		
		txtPortNO.setEnabled(enabled);
		//当遥控关闭时，端口使能不能下发
		if(provider!=null&&provider.isRmsStateEnable())
		{
			cbxEnabled.setEnabled(enabled);
		}
		cbxAutoNegotiation.setEnabled(enabled);
		// Speed and duplex stay disabled while auto-negotiation is checked, even when the panel is
		// enabled.
		cbSpeed.setEnabled(enabled && !cbxAutoNegotiation.isSelected());
		cbDuplex.setEnabled(enabled && !cbxAutoNegotiation.isSelected());
		cbxFlowControl.setEnabled(enabled);
		super.setEnabled(enabled);
	}
}
