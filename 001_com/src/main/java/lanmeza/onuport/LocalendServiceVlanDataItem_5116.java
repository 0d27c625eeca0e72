package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------
/**
 * 本端业务VLAN数据项
 */
//---------------------------------------------------------------------
public class LocalendServiceVlanDataItem_5116 extends BaseDataBean
{
   /**
    * The reader always takes 30 characters, so this array should keep 30 entries for the fields
    * after it to line up. setserviceName fills it using a fixed length of 30.
    */
   public char[] serviceName = new char[30]; //char[30] Service Name
   public short startingVLANID = 0; //short Port VLAN ID
   public short endingVLANID = 0; //short Ending Port VLAN ID
   public byte interfaceNO = 0; //byte LAN or WAN Interface Number for PPPoE Dial
   public byte tag = 0; //byte Flag indicate if the service VLAN id is tagged, 1=Tag, 0=Untag

   public void read(PayloadParm parm, DataInputStream is) throws IOException
   {
// Wire order is name, starting VLAN, ending VLAN, interface number, then tag. Write follows the
// same order, giving 6 bytes after the name.
serviceName = readCharArray(is, 30);startingVLANID = is.readShort();endingVLANID = is.readShort();interfaceNO = is.readByte();tag = is.readByte();   }
   public void write(PayloadParm parm, DataOutputStream os) throws IOException
   {
writeCharArray(os, serviceName);   os.writeShort(startingVLANID);os.writeShort(endingVLANID);os.writeByte(interfaceNO);os.writeByte(tag);   }
   public String toString()
   {return "LocalendServiceVlanDataItem_5116[\n serviceName = "+getserviceName()+"\n startingVLANID = "+startingVLANID+"\n endingVLANID = "+endingVLANID+"\n interfaceNO = "+interfaceNO+"\n tag = "+tag+"]";
   }
   public String getserviceName()
   {return charToString(serviceName);
   }
   public void setserviceName(String str)
   {setCharFromStr(str,serviceName,30);
   }
}
//---------------------------------------------------------------------
