/*
 * Serializes one Ethernet port's service configuration to and from a binary stream, with read and
 * write walking the same field order. A length short and a port byte come first. Unless the length
 * is 1, they are followed by the basic parameters, a counted list of port services, a reserve
 * short present only when that list is empty, and a counted list of binding rules.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，B模式，UnCTC-UnQinQ(上行)
 */
//---------------------------------------------------------------------
public class LANPortSrv_5116_UnCTCUnQinQ extends BaseDataBean
{
   public short bytesOfLANPort = 0; //short 当前以太网端口业务配置信息的总字节数
   public byte portNo = 0; //byte Port No.
   public LANPortSrvBasic basicParm = new LANPortSrvBasic(); //LANPortSrvBasic 基础参数
   public short numOfPortBiz = 0; //short 该端口上待配置的业务总数
   public PortBiz_5116_UnCTCUnQinQ[] portBizs = null; //PortBiz_5116_UnCTCUnQinQ[numOfPortBiz] 网元上待配置的业务参数数组
   public short reserve = 0; //short 保留位
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public Rule[] bindingRules = null; //Rule[numOfPortBindingRules] 端口分类设置规则数组

   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {bytesOfLANPort = is.readShort();portNo = is.readByte();
   // A length of 1 marks a header-only record: nothing after portNo is consumed, and both arrays
   // stay null.
   if (this.bytesOfLANPort==1) return;
   // Example: a service count of 0 is followed by the reserve short and then the rule count; a
   // count of 2 goes from the second service straight to the rule count. A negative count throws
   // NegativeArraySizeException at the allocation.
   basicParm.read(parm, is);numOfPortBiz = is.readShort();portBizs = new PortBiz_5116_UnCTCUnQinQ[numOfPortBiz];for (int i=0; i<numOfPortBiz; i++) {portBizs[i] = new PortBiz_5116_UnCTCUnQinQ();portBizs[i].read(parm, is);}if (numOfPortBiz==0) {reserve = is.readShort();}numOfPortBindingRules = is.readShort();
   bindingRules = new Rule[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new Rule();bindingRules[i].read(parm, is);}
   }
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {os.writeShort(bytesOfLANPort);os.writeByte(portNo);
   if (this.bytesOfLANPort==1) return;
   basicParm.write(parm, os);os.writeShort(numOfPortBiz);
   // Loops over portBizs.length rather than numOfPortBiz, so the array must hold exactly
   // numOfPortBiz items for the output to parse back.
   if (numOfPortBiz>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}if (numOfPortBiz==0) {os.writeShort(reserve);}os.writeShort(numOfPortBindingRules);
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}
   }
   public String toString()
   {return "LANPortSrv_5116_UnCTCUnQinQ[\n bytesOfLANPort = "+bytesOfLANPort+"\n portNo = "+portNo+"\n basicParm = "+basicParm+"\n numOfPortBiz = "+numOfPortBiz+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n reserve = "+reserve+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"]";
   }
}
//---------------------------------------------------------------------
