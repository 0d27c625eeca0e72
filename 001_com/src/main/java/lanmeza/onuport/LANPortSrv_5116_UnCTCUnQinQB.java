/*
 * Serializes one Ethernet port's service configuration to and from a binary stream, with read and
 * write keeping one field order. After a length short and a port byte, any length other than 1
 * brings the basic parameters, a counted list of port services, a reserve short only when that
 * list is empty, a bandwidth block and a counted list of binding rules.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，B模式，UnCTC(无CTC要求)
 */
//---------------------------------------------------------------------
public class LANPortSrv_5116_UnCTCUnQinQB extends BaseDataBean
{
   public short bytesOfLANPort = 0; //short 当前以太网端口业务配置信息的总字节数
   public byte portNo = 0; //byte Port No.
   public LANPortSrvBasic basicParm = new LANPortSrvBasic(); //LANPortSrvBasic 基础参数
   public short numOfPortBiz = 0; //short 该端口上待配置的业务总数
   public PortBizBasic_5116UnQinQ[] portBizs = null; //PortBizBasic_5116UnQinQ[numOfPortBiz] 网元上待配置的业务参数数组
   public short reserve = 0; //short 保留位
   public BandwidthThree bindWidth = new BandwidthThree(); //BandwidthThree BandWidth
   public short numOfPortBindingRules = 0; //short 端口分类设置的规则条数
   public Rule[] bindingRules = null; //Rule[numOfPortBindingRules] 端口分类设置规则数组

   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {bytesOfLANPort = is.readShort();portNo = is.readByte();
   // Length 1 means only the header is present: basicParm and bindWidth keep their defaults, and
   // both arrays stay null.
   if (this.bytesOfLANPort==1) return;
   // bindWidth is read whether or not services exist. With count 0 the order is count, reserve,
   // bandwidth, rule count; with count 3 it is count, three services, bandwidth, rule count.
   basicParm.read(parm, is);numOfPortBiz = is.readShort();portBizs = new PortBizBasic_5116UnQinQ[numOfPortBiz];for (int i=0; i<numOfPortBiz; i++) {portBizs[i] = new PortBizBasic_5116UnQinQ();portBizs[i].read(parm, is);}if (numOfPortBiz==0) {reserve = is.readShort();}bindWidth.read(parm, is);numOfPortBindingRules = is.readShort();
   bindingRules = new Rule[numOfPortBindingRules];for (int i=0; i<numOfPortBindingRules; i++) {bindingRules[i] = new Rule();bindingRules[i].read(parm, is);}
   }
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {os.writeShort(bytesOfLANPort);os.writeByte(portNo);
   if (this.bytesOfLANPort==1) return;
   basicParm.write(parm, os);os.writeShort(numOfPortBiz);
   // Service and rule loops run over the array lengths, so each array must match its count or the
   // bytes will not parse back.
   if (numOfPortBiz>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}if (numOfPortBiz==0) {os.writeShort(reserve);}bindWidth.write(parm, os);os.writeShort(numOfPortBindingRules);
   if (numOfPortBindingRules>0) {for (int i=0; i<bindingRules.length; i++) {bindingRules[i].write(parm, os);}}
   }
   public String toString()
   {return "LANPortSrv_5116_UnCTCUnQinQB[\n bytesOfLANPort = "+bytesOfLANPort+"\n portNo = "+portNo+"\n basicParm = "+basicParm+"\n numOfPortBiz = "+numOfPortBiz+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"\n reserve = "+reserve+"\n bindWidth = "+bindWidth+"\n numOfPortBindingRules = "+numOfPortBindingRules+"\n bindingRules = "+java.util.Arrays.toString(bindingRules)+"]";
   }
}
//---------------------------------------------------------------------
