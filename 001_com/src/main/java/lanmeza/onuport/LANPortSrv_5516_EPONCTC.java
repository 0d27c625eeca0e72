/*
 * Serializes an Ethernet port's service configuration without a length header or a bandwidth
 * block. Fields go in one order for both read and write: basic parameters, policing, a counted
 * list of services, a counted list of rule groups, then IGMP settings. Any change to one method
 * must be matched in the other.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，ePON CTC
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_EPONCTC extends BaseDataBean
{
   public LANPortSrvBasic_5516 basicParm = new LANPortSrvBasic_5516(); //LANPortSrvBasic_5516 基础参数
   public PolicingConfig policing = new PolicingConfig(); //PolicingConfig 上行流量控制配置
   public short numOfService = 0; //short 业务配置条数
   public PortBiz_5516_EPONCTC[] portBizs = null; //PortBiz_5516_EPONCTC[numOfService] 业务配置数组
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public RuleGrpCTC[] bindingRules = null; //RuleGrpCTC[numOfPortBindingRules] 端口分类设置规则数组
   public IGMPConfig igmp = new IGMPConfig(); //IGMPConfig IGMP Access Control

   /**
    * With a service count of 0 the array is empty, and the next short read is the rule count.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {basicParm.read(parm, is);policing.read(parm, is);numOfService = is.readShort();portBizs = new PortBiz_5516_EPONCTC[numOfService];for (int i=0; i<numOfService; i++) {portBizs[i] = new PortBiz_5516_EPONCTC();portBizs[i].read(parm, is);}numOfPortBindingRules = is.readShort();
   bindingRules = new RuleGrpCTC[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new RuleGrpCTC();bindingRules[i].read(parm, is);}igmp.read(parm, is);
   }
   /**
    * The count is written from numOfService, not from the array, so the field must be kept in step
    * with portBizs when services are added or removed.
    */
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {basicParm.write(parm, os);policing.write(parm, os);os.writeShort(numOfService);
   if (numOfService>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}os.writeShort(numOfPortBindingRules);
   // IGMP settings follow the rules unconditionally, even when the rule count is 0.
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}igmp.write(parm, os);
   }
   public String toString()
   {return "LANPortSrv_5516_EPONCTC[\n basicParm = "+basicParm+"\n policing = "+policing+"\n numOfService = "+numOfService+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"\n igmp = "+igmp+"]";
   }
}
//---------------------------------------------------------------------
