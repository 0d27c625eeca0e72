/*
 * Serializes an Ethernet port's service configuration with no leading length or port header, so
 * every field is present on every call. read and write share one order: basic parameters,
 * policing, a counted list of services, a bandwidth block, a counted list of rule groups, then
 * IGMP settings. Each nested bean handles its own bytes, so the stream must sit exactly at this
 * record's start.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，07C
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_07C extends BaseDataBean
{
   public LANPortSrvBasic_5516 basicParm = new LANPortSrvBasic_5516(); //LANPortSrvBasic_5516 基础参数
   public PolicingConfig policing = new PolicingConfig(); //PolicingConfig 上行流量控制配置
   public short numOfService = 0; //short 业务配置条数
   public PortBiz_5516_07C[] portBizs = null; //PortBiz_5516_07C[numOfService] 业务配置数组
   public BandwidthFive bindWidth = new BandwidthFive(); //BandwidthFive BandWidth
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public RuleGrpCTC[] bindingRules = null; //RuleGrpCTC[numOfPortBindingRules] 端口分类设置规则数组
   public IGMPConfig igmp = new IGMPConfig(); //IGMPConfig IGMP Access Control

   /**
    * A service count of 0 yields an empty array and moves straight to the bandwidth block; a
    * negative count throws NegativeArraySizeException.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {basicParm.read(parm, is);policing.read(parm, is);numOfService = is.readShort();portBizs = new PortBiz_5516_07C[numOfService];for (int i=0; i<numOfService; i++) {portBizs[i] = new PortBiz_5516_07C();portBizs[i].read(parm, is);}bindWidth.read(parm, is);numOfPortBindingRules = is.readShort();
   bindingRules = new RuleGrpCTC[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new RuleGrpCTC();bindingRules[i].read(parm, is);}igmp.read(parm, is);
   }
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {basicParm.write(parm, os);policing.write(parm, os);os.writeShort(numOfService);
   // Writing iterates portBizs.length rather than numOfService, so the two must agree; with a
   // positive count the array must not be null.
   if (numOfService>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}bindWidth.write(parm, os);os.writeShort(numOfPortBindingRules);
   // igmp closes the record and is written even when there are no rules.
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}igmp.write(parm, os);
   }
   public String toString()
   {return "LANPortSrv_5516_07C[\n basicParm = "+basicParm+"\n policing = "+policing+"\n numOfService = "+numOfService+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n bindWidth = "+bindWidth+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"\n igmp = "+igmp+"]";
   }
}
//---------------------------------------------------------------------
