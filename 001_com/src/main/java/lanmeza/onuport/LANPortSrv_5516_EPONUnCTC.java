/*
 * Serializes an Ethernet port's service configuration with no policing or bandwidth block. read
 * and write share the order basic parameters, counted services, counted plain rule groups, IGMP
 * settings, so the two methods must change together.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，ePON UnCTC
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_EPONUnCTC extends BaseDataBean
{
   public LANPortSrvBasic_5516 basicParm = new LANPortSrvBasic_5516(); //LANPortSrvBasic_5516 基础参数
   public short numOfService = 0; //short 业务配置条数
   public PortBiz_5516_EPONUnCTC[] portBizs = null; //PortBiz_5516_EPONUnCTC[numOfService] 业务配置数组
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public RuleGrp[] bindingRules = null; //RuleGrp[numOfPortBindingRules] 端口分类设置规则数组
   public IGMPConfig igmp = new IGMPConfig(); //IGMPConfig IGMP Access Control

   /**
    * Counts are signed shorts: a value of 0 yields an empty array, and a negative one throws
    * NegativeArraySizeException before any item is read.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {basicParm.read(parm, is);numOfService = is.readShort();portBizs = new PortBiz_5516_EPONUnCTC[numOfService];for (int i=0; i<numOfService; i++) {portBizs[i] = new PortBiz_5516_EPONUnCTC();portBizs[i].read(parm, is);}numOfPortBindingRules = is.readShort();
   bindingRules = new RuleGrp[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new RuleGrp();bindingRules[i].read(parm, is);}igmp.read(parm, is);
   }
   /**
    * There is no header or sentinel here, so every field is written on every call.
    */
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {basicParm.write(parm, os);os.writeShort(numOfService);
   // The loops use the array lengths, so portBizs and bindingRules must each hold exactly as many
   // non-null items as their counts; for example, numOfService 2 needs a two-element array.
   if (numOfService>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}os.writeShort(numOfPortBindingRules);
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}igmp.write(parm, os);
   }
   public String toString()
   {return "LANPortSrv_5516_EPONUnCTC[\n basicParm = "+basicParm+"\n numOfService = "+numOfService+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"\n igmp = "+igmp+"]";
   }
}
//---------------------------------------------------------------------
