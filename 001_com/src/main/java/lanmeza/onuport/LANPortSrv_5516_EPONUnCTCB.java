/*
 * Serializes an Ethernet port's service configuration that adds a bandwidth block after the
 * services. read and write use the order basic parameters, counted services, bandwidth, counted
 * plain rule groups, IGMP settings, and any change to one method must be mirrored in the other.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，ePON UnCTC UnQinQ
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_EPONUnCTCB extends BaseDataBean
{
   public LANPortSrvBasic_5516 basicParm = new LANPortSrvBasic_5516(); //LANPortSrvBasic_5516 基础参数
   public short numOfService = 0; //short 业务配置条数
   public PortBiz_5516_EPONUnCTCB[] portBizs = null; //PortBiz_5516_EPONUnCTCB[numOfService] 业务配置数组
   public BandwidthThree Bandwidth = new BandwidthThree(); //BandwidthThree BandWidth
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public RuleGrp[] bindingRules = null; //RuleGrp[numOfPortBindingRules] 端口分类设置规则数组
   public IGMPConfig igmp = new IGMPConfig(); //IGMPConfig IGMP Access Control

   /**
    * The bandwidth block is read whether or not services exist; with numOfService 0 it follows the
    * count directly.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {basicParm.read(parm, is);numOfService = is.readShort();portBizs = new PortBiz_5516_EPONUnCTCB[numOfService];for (int i=0; i<numOfService; i++) {portBizs[i] = new PortBiz_5516_EPONUnCTCB();portBizs[i].read(parm, is);}Bandwidth.read(parm, is);numOfPortBindingRules = is.readShort();
   bindingRules = new RuleGrp[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new RuleGrp();bindingRules[i].read(parm, is);}igmp.read(parm, is);
   }
   /**
    * There is no length header or sentinel here, so every field is written on every call.
    */
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {basicParm.write(parm, os);os.writeShort(numOfService);
   // Service and rule loops follow the array lengths, so each array must hold exactly its count of
   // non-null items for the written bytes to read back into the same counts.
   if (numOfService>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}Bandwidth.write(parm, os);os.writeShort(numOfPortBindingRules);
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}igmp.write(parm, os);
   }
   public String toString()
   {return "LANPortSrv_5516_EPONUnCTCB[\n basicParm = "+basicParm+"\n numOfService = "+numOfService+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n Bandwidth = "+Bandwidth+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"\n igmp = "+igmp+"]";
   }
}
//---------------------------------------------------------------------
