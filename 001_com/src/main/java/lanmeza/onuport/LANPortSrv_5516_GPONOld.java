package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * ONU以太网端口业务配置数据，GPON(old,无PortBizBasic)
 */
//---------------------------------------------------------------------
public class LANPortSrv_5516_GPONOld extends BaseDataBean
{
   public short bytesOfLANPort = 0; //short 当前以太网端口业务配置信息的总字节数
   /**
    * Port number is a short here, not a byte as in the 5116 entries.
    */
   public short portNO = 0; //short Port No.
   public byte bEnabled = 1; //byte Admin state (0=Disabled, 1=Enabled)	N/A
   public byte bAutoNegotiation = 1; //byte Auto Negotiation  (1=enabled, 2=disabled)
   public byte speed = 1; //byte Speed Mode(only takes effect on correspond ONT PHY port) 0=forbidden, 1=adaptive, 2=10Mbps FDX, 3=10Mbps HDX, 4=100Mbps FDX, 5=100Mbps HDX, 6=1000Mbps FDX N/A
   public byte duplex = 1; //byte Duplex Mode(only takes effect on correspond ONT PHY port) 0=forbidden, 1=Adaptive, 2=Full Duplex, 3=Half Duplex N/A
   public byte bFlowControl = 0; //byte Flow Control N/A
   public byte bEnablePortRateLimit = 0; //byte 是否打开以太网端口速率限制(0=disabled, 1=enabled)
   public int upstreamPortRateLimit = 0; //int Rate Limit for Upstream Traffic	Kbps (640~1000000)
   public int downstreamPortRateLimit = 0; //int Rate Limit for Downstream Traffic	Kbps (640~1000000)
   public short numOfPortBiz = 0; //short 该端口上待配置的业务总数
   public PortBiz_5516_GPONOld[] portBizs = null; //PortBiz_5516_GPONOld[numOfPortBiz] 网元上待配置的业务参数数组

   /**
    * The fixed part is 20 bytes: two shorts (4), six flag bytes (6), two int rate limits (8) and
    * the service count (2). Service entries follow. Unlike the 5116 layout, a length of 1 does not
    * end the entry early.
    */
   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {bytesOfLANPort = is.readShort();portNO = is.readShort();bEnabled = is.readByte();bAutoNegotiation = is.readByte();speed = is.readByte();duplex = is.readByte();bFlowControl = is.readByte();bEnablePortRateLimit = is.readByte();upstreamPortRateLimit = is.readInt();downstreamPortRateLimit = is.readInt();numOfPortBiz = is.readShort();portBizs = new PortBiz_5516_GPONOld[numOfPortBiz];for (int i=0; i<numOfPortBiz; i++) {portBizs[i] = new PortBiz_5516_GPONOld();portBizs[i].read(parm, is);}
   }
   /**
    * bytesOfLANPort is written as stored, not recomputed from the other fields. portBizs must hold
    * exactly numOfPortBiz entries, and it may be null only when that count is zero.
    */
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {os.writeShort(bytesOfLANPort);os.writeShort(portNO);os.writeByte(bEnabled);os.writeByte(bAutoNegotiation);os.writeByte(speed);os.writeByte(duplex);os.writeByte(bFlowControl);os.writeByte(bEnablePortRateLimit);os.writeInt(upstreamPortRateLimit);os.writeInt(downstreamPortRateLimit);os.writeShort(numOfPortBiz);if (numOfPortBiz>0) {for (int i=0; i<portBizs.length; i++) {portBizs[i].write(parm, os);}}
   }
   public String toString()
   {return "LANPortSrv_5516_GPONOld[\n bytesOfLANPort = "+bytesOfLANPort+"\n portNO = "+portNO+"\n bEnabled = "+bEnabled+"\n bAutoNegotiation = "+bAutoNegotiation+"\n speed = "+speed+"\n duplex = "+duplex+"\n bFlowControl = "+bFlowControl+"\n bEnablePortRateLimit = "+bEnablePortRateLimit+"\n upstreamPortRateLimit = "+upstreamPortRateLimit+"\n downstreamPortRateLimit = "+downstreamPortRateLimit+"\n numOfPortBiz = "+numOfPortBiz+"\n portBizs = "+java.util.Arrays.toString(portBizs)+"]";
   }

   /**
    * Any nonzero byte counts as enabled. The setter only ever stores 0 or 1.
    */
   public boolean isEnabled()
   {return bEnabled != 0x00;
   }
   public void setEnabled(boolean bVal)
   {bEnabled = (byte)(bVal ? 0x01 : 0x00);
   }
   /**
    * Auto negotiation uses 1 and 2, not 0 and 1. Only 2 reads as disabled, so a stray 0 counts as
    * enabled.
    */
   public boolean isAutoNegotiation()
   {return bAutoNegotiation != 0x02;
   }
   public void setAutoNegotiation(boolean bVal)
   {bAutoNegotiation = (byte)(bVal ? 0x01 : 0x02);
   }
   public boolean isFlowControl()
   {return bFlowControl != 0x00;
   }
   public void setFlowControl(boolean bVal)
   {bFlowControl = (byte)(bVal ? 0x01 : 0x00);
   }
   /**
    * As with isEnabled, any nonzero byte means the rate limit is on, and the setter stores only 0
    * or 1.
    */
   public boolean isEnablePortRateLimit()
   {return bEnablePortRateLimit != 0x00;
   }
   public void setEnablePortRateLimit(boolean bVal)
   {bEnablePortRateLimit = (byte)(bVal ? 0x01 : 0x00);
   }
}
//---------------------------------------------------------------------
