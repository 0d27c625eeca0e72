/*
 * Serializes an Ethernet port's service configuration as basic parameters, IGMP and MLD settings,
 * then a counted list of services, with read and write sharing that order. No rule list or
 * bandwidth block follows, so the record ends after the last service.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，ePON V4
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_EPONV4 extends BaseDataBean
{
   public LANPortSrvBasic_5516_EPONV4 basicParm = new LANPortSrvBasic_5516_EPONV4(); //LANPortSrvBasic_5516_EPONV4 基础参数
   public IGMPV4Config igmp = new IGMPV4Config(); //IGMPV4Config IGMP and MLD Profiles
   public short numOfService = 0; //short 业务配置条数
   public PortBiz_5516_EPONV4[] biascDatas = null; //PortBiz_5516_EPONV4[numOfService] 业务配置数组

   /**
    * A count of 0 leaves biascDatas as an empty array and ends the read; a negative count throws
    * NegativeArraySizeException.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {basicParm.read(parm, is);igmp.read(parm, is);numOfService = is.readShort();biascDatas = new PortBiz_5516_EPONV4[numOfService];for (int i=0; i<numOfService; i++) {biascDatas[i] = new PortBiz_5516_EPONV4();biascDatas[i].read(parm, is);}
   }
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {basicParm.write(parm, os);igmp.write(parm, os);os.writeShort(numOfService);
   // Loops over biascDatas.length, so the array must match numOfService for the written count to
   // be accurate.
   if (numOfService>0) {for (int i=0; i<biascDatas.length; i++) {biascDatas[i].write(parm, os);}}
   }
   public String toString()
   {return "LANPortSrv_5516_EPONV4[\n basicParm = "+basicParm+"\n igmp = "+igmp+"\n numOfService = "+numOfService+"\n biascDatas = "+java.util.Arrays.toString(biascDatas)+"]";
   }
}
//---------------------------------------------------------------------
