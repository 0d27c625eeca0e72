package com.welmerex.biz.anm.onuport;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IObjectService2;
import java.util.Map;
import java.util.TreeMap;

import lanmeza.onuport.CATVServiceData_5116;
import lanmeza.onuport.CATVServiceData_5516;
import lanmeza.onuport.CATVServiceData_5516_V4;
import lanmeza.onuport.E1ServiceData_5116;
import lanmeza.onuport.E1ServiceData_5516;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortBiz_5116_CTCUnQinQ;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * Hands out port-level business data for one ONU by testing the concrete type of the LAN, voice
 * and E1 board beans. The first matching branch wins, so a listed type that extends another listed
 * type must stay above it.
 */
public class ONUBizDataProvider extends AbstractDataProvider {

	//ONU基本信息
	protected OntBean ontBean;
	//LAN板信息
	private BaseDataBean lanData;
	//VOIP板信息
	private BaseDataBean voiceData;
	//E1板信息
	private BaseDataBean e1Data;
	// <端口号,E1板端口数据>
	private Map<Integer,BaseDataBean>  mapE1PortData = new TreeMap<Integer,BaseDataBean>() ;
	// <端口号,VOiP板端口数据>
	private Map<Integer,BaseDataBean>  mapVoicePortData = new TreeMap<Integer,BaseDataBean>() ;
	
	//对象转换服务接口
	private IObjectService2 objectService;
	//Catv类型
	private CATVProtocalType  catvProtocalType;
	//E1板类型
	private E1ProtocalType e1ProtocalType;
	/**
	 * 获得一个默认的CATV板数据
	 */
	public BaseDataBean getDefaultCatvPortData()
	{
		BaseDataBean dataBean = null;
		// This stays 0 when the capability bean or its capability part is null, and 0 means the
		// non-V4 CATV bean.
		int hasCapability = 0;

		DeviceCapabilityBean cap = (DeviceCapabilityBean)objectService.getData(DeviceCapabilityBean.class);
		if(null != cap && cap.getCapability() != null){
			hasCapability = cap.getCapability().getCatvServiceVersion();
		}
		if(catvProtocalType == CATVProtocalType.TYPE_AN5516){

			// Only a capability value of exactly 1 selects the V4 layout. Any other value,
			// including the 0 left when no capability bean is found, falls back to the plain 5516
			// layout.
			if(hasCapability == 1)
			{
				dataBean = new CATVServiceData_5516_V4();
				((CATVServiceData_5516_V4)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
				((CATVServiceData_5516_V4)dataBean).ponNo = (short)(byte)ontBean.getPonId() ;
				((CATVServiceData_5516_V4)dataBean).onuNO = (short)ontBean.getGrantNo() ;
			}
			else{
				dataBean = new CATVServiceData_5516();
				((CATVServiceData_5516)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
				((CATVServiceData_5516)dataBean).ponNo = (short)(byte)ontBean.getPonId() ;
				((CATVServiceData_5516)dataBean).onuNO = (short)ontBean.getGrantNo() ;
			}
		}
		else if(e1ProtocalType == E1ProtocalType.TYPE_AN5116){
			// The 5116 CATV bean gets only slot and ONU numbers. No pon number is set on it.
			dataBean = new CATVServiceData_5116();
			((CATVServiceData_5116)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
			((CATVServiceData_5116)dataBean).onuNO = (short)ontBean.getGrantNo() ;
		}
		return dataBean;
	}
	
	/**
	 * 获得一个LAN口的服务信息		
	 */
	public BaseDataBean getLANPortSrvByPortNo(int portSequence)
	{
		// Existing services are found by their stored port number, not by array position. When
		// none matches, a new bean carrying only that port number is returned and is not added to
		// lanData.
		if(lanData instanceof LANData_5516_GPONOld){
			if(((LANData_5516_GPONOld)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_GPONOld pot :((LANData_5516_GPONOld)lanData).portSvrs)
				{
					if(pot.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_GPONOld portData = new LANPortSrv_5516_GPONOld();
			// GPONOld keeps the port number as a short. The other layouts below cast it to byte,
			// so a port number of 128 would be stored as -128.
			portData.portNO = (short) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTCB){
			if(((LANData_5516_EPONUnCTCB)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONUnCTCB pot :((LANData_5516_EPONUnCTCB)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONUnCTCB portData = new LANPortSrv_5516_EPONUnCTCB();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTC){
			if(((LANData_5516_EPONUnCTC)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONUnCTC pot :((LANData_5516_EPONUnCTC)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONUnCTC portData = new LANPortSrv_5516_EPONUnCTC();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONCTC){
			if(((LANData_5516_EPONCTC)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONCTC pot :((LANData_5516_EPONCTC)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONCTC portData = new LANPortSrv_5516_EPONCTC();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONV4){
			if(((LANData_5516_EPONV4)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONV4 pot :((LANData_5516_EPONV4)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONV4 portData = new LANPortSrv_5516_EPONV4();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTC)
		{
			if(((LANData_5116_UnCTC)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTC pot :((LANData_5116_UnCTC)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTC portData = new LANPortSrv_5116_UnCTC();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCB)
		{ 
			if(((LANData_5116_UnCTCB)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCB pot :((LANData_5116_UnCTCB)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCB portData = new LANPortSrv_5116_UnCTCB();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_CTC)
		{ 
			if(((LANData_5116_CTC)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_CTC pot :((LANData_5116_CTC)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_CTC portData = new LANPortSrv_5116_CTC();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_07C)
		{ 
			if(((LANData_5116_07C)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_07C pot :((LANData_5116_07C)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_07C portData = new LANPortSrv_5116_07C();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_07C){
			if(((LANData_5516_07C)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_07C pot :((LANData_5516_07C)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_07C portData = new LANPortSrv_5516_07C();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQ)
		{
			if(((LANData_5116_UnCTCUnQinQ)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCUnQinQ pot :((LANData_5116_UnCTCUnQinQ)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCUnQinQ portData = new LANPortSrv_5116_UnCTCUnQinQ();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQB)
		{
			if(((LANData_5116_UnCTCUnQinQB)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCUnQinQB pot :((LANData_5116_UnCTCUnQinQB)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCUnQinQB portData = new LANPortSrv_5116_UnCTCUnQinQB();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_CTCUnQinQ)
		{ 
			if(((LANData_5116_CTCUnQinQ)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_CTCUnQinQ pot :((LANData_5116_CTCUnQinQ)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_CTCUnQinQ portData = new LANPortSrv_5116_CTCUnQinQ();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		// Returns null when lanData is null or is none of the listed layouts.
		return null;
	}
	
	/**
	 * 获得一个LAN口的业务信息		
	 */
	public BaseDataBean[] getLANPortBizByPortNo(int portSequence)
	{
		// A missing LAN board gives an empty array, never null.
		if(lanData == null)
			return new BaseDataBean[0];
		// These are plain ifs rather than else-ifs. An out-of-range index in a matching branch
		// falls through the remaining tests to the empty array at the end.
		if(lanData instanceof LANData_5516_GPONOld){
			LANData_5516_GPONOld lanDatas= (LANData_5516_GPONOld)lanData;
			if(lanDatas.portSvrs != null)
			{
				// Here the port number is used as an array index, not matched against a portNO
				// field as in getLANPortSrvByPortNo. Only the upper bound is checked, so callers
				// must pass a non-negative value.
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONUnCTCB){
			LANData_5516_EPONUnCTCB lanDatas= (LANData_5516_EPONUnCTCB)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONUnCTC){
			LANData_5516_EPONUnCTC lanDatas= (LANData_5516_EPONUnCTC)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONCTC){
			LANData_5516_EPONCTC lanDatas= (LANData_5516_EPONCTC)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null)
			{
				// The V4 layout keeps its per-port business entries in biascDatas rather than
				// portBizs.
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].biascDatas;
			}
		}
		if(lanData instanceof LANData_5116_UnCTC)
		{
			LANData_5116_UnCTC lanDatas= (LANData_5116_UnCTC)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_UnCTCB)
		{
			LANData_5116_UnCTCB lanDatas= (LANData_5116_UnCTCB)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_CTC)
		{
			LANData_5116_CTC lanDatas= (LANData_5116_CTC)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_07C)
		{
			LANData_5116_07C lanDatas= (LANData_5116_07C)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5516_07C){
			LANData_5516_07C lanDatas= (LANData_5516_07C)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5116_UnCTCUnQinQ)
		{ 
			LANData_5116_UnCTCUnQinQ lanDatas= (LANData_5116_UnCTCUnQinQ)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5116_UnCTCUnQinQB)
		{
			LANData_5116_UnCTCUnQinQB lanDatas= (LANData_5116_UnCTCUnQinQB)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5116_CTCUnQinQ)
		{
			LANData_5116_CTCUnQinQ lanDatas= (LANData_5116_CTCUnQinQ)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return new PortBiz_5116_CTCUnQinQ[]{lanDatas.portSrvs[portSequence].portBiz};
			}
		}
		return new BaseDataBean[0];
	}
	
	/**
	 * 获得LAN口模板是否选择的默认配置
	 */
	public boolean getLANPortAttributeProfileID()
	{
		// With no LAN data, the default profile is reported as selected.
		if(lanData == null)
			return true;
		// Only the EPONV4 layout carries port profile bindings. Every other layout reports the
		// default.
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null){
				for(int i = 0; i < lanDatas.portSvrs.length; i++){
					// A single port with a non-zero binding means a non-default profile has been
					// chosen.
					if(lanDatas.portSvrs[i].igmp.portProfileBindingInfo != 0){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 获得LAN业务模板是否选择的默认配置
	 */
	public boolean geServiceProfileBindingInfo()
	{
		if(lanData == null)
			return true;
		// This returns false as soon as any business entry on any EPONV4 port has a non-zero
		// service profile binding. A null biascDatas array on a port is skipped.
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null){
				for(int i = 0; i < lanDatas.portSvrs.length; i++){
					if(lanDatas.portSvrs[i].biascDatas != null){
						for(int j = 0; j < lanDatas.portSvrs[i].biascDatas.length; j++){
							PortBiz_5516_EPONV4 biascData = lanDatas.portSvrs[i].biascDatas[j];
							if(0 != biascData.biascData.serviceProfileBindingInfo){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	

	/**
	 *  获得一个Voip口的服务信息		
	 */
	public BaseDataBean getVoicePortSrvByPortNo(int portSequence)
	{
		// The map is looked up by port number, autoboxed to an Integer key.
		BaseDataBean data = mapVoicePortData.get(portSequence);
		if(data != null)
			return data;
		
		// A port with no stored data gets a fresh bean with no port number set. It is not put into
		// mapVoicePortData, so each call returns a new object.
		if(voiceData instanceof VoiceServiceData_5516){
			data = new VoicePort_5516();
		}
		else if(voiceData instanceof VoiceServiceData_5116){
			data = new VoicePort_5116();
		}
		else if(voiceData instanceof VoiceServiceData_5116UnQinQ){
			data = new VoicePortCommonUnQinQ();
		}
		
		// Null when voiceData is null or is none of the three listed types.
		return data;
	}
	
	/**
	 * 获得一个E1口的服务信息		
	 */
	public BaseDataBean getE1PortSrvByPortNo(int portSequence)
	{
		// Same lookup as the voice ports. A missing entry yields a new, unstored bean, or null
		// when e1Data is none of the two listed types.
		BaseDataBean data = mapE1PortData.get(portSequence);
		if(data != null)
			return data;
		
		if(e1Data instanceof E1ServiceData_5516){
			data = new E1ServicePort_5516();
		}
		else if(e1Data instanceof E1ServiceData_5116){
			data = new E1ServicePort_5116();
		}
		
		return data;
	}
	
	/**
	 * 获得LAN板的全部端口数据	
	 */
	public BaseDataBean[] getAllLANPortSrvs()
	{
		// The result stays null when lanData is null, is an unlisted layout, or has no port array.
		BaseDataBean[] objs = null;
		if(lanData instanceof LANData_5516_GPONOld){
			LANData_5516_GPONOld lanDatas= (LANData_5516_GPONOld)lanData;
			// This hands back the array held by lanData itself, not a copy, so changes to its
			// elements are seen through lanData.
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTCB){
			LANData_5516_EPONUnCTCB lanDatas= (LANData_5516_EPONUnCTCB)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTC){
			LANData_5516_EPONUnCTC lanDatas= (LANData_5516_EPONUnCTC)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONCTC){
			LANData_5516_EPONCTC lanDatas= (LANData_5516_EPONCTC)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5116_UnCTC){
			LANData_5116_UnCTC lanDatas= (LANData_5116_UnCTC)lanData;
			objs = lanDatas.portSrvs;
		}
		 else if(lanData instanceof LANData_5116_UnCTCB){
			LANData_5116_UnCTCB lanDatas= (LANData_5116_UnCTCB)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_CTC){
			LANData_5116_CTC lanDatas= (LANData_5116_CTC)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_07C){
			LANData_5116_07C lanDatas= (LANData_5116_07C)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5516_07C){
			LANData_5516_07C lanDatas= (LANData_5516_07C)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQ){
			LANData_5116_UnCTCUnQinQ lanDatas= (LANData_5116_UnCTCUnQinQ)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQB){
			LANData_5116_UnCTCUnQinQB lanDatas= (LANData_5116_UnCTCUnQinQB)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_CTCUnQinQ){
			LANData_5116_CTCUnQinQ lanDatas= (LANData_5116_CTCUnQinQ)lanData;
			objs = lanDatas.portSrvs;
		}
		return objs;
	}
}
