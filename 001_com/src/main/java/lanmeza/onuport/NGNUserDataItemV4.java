package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * NGN user record with VLAN, CoS, login and DHCP option 60 settings, followed by a list of port
 * entries. The fixed part comes first, in the order read and write share. Then come a signed
 * 16-bit port count and that many NGNUserDataPortItemV4 records.
 */
public class NGNUserDataItemV4 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public NGNUserDataItemV4() {
        
    }
    
    public int itemIndex = 0;
    public char[] serviceName = new char[30];
    public short signalVlanId = 0;
    public byte svlanState = 0;
    public short svlanId = 0;
    public byte cos1 = 0;
    public byte cos2 = 0;
    public byte ipConfigMode = 0;
    /**
     * Uses the IP type rather than IPInt, as NGNUserDataItem does. Each type reads and writes its
     * own bytes.
     */
    public com.welmerex.interfaces.bean.biz.BaseDataBean.IP onuPublicIP = new com.welmerex.interfaces.bean.biz.BaseDataBean.IP();
    public com.welmerex.interfaces.bean.biz.BaseDataBean.IP onuPublicIPGateway = new com.welmerex.interfaces.bean.biz.BaseDataBean.IP();
    public char[] ppoeUserName = new char[32];
    public char[] ppoeUserNamePassword = new char[32];
    public byte dhcpOption60Enable = 0;
    public char[] dhcpOption60Value = new char[32];
    public char[] endpointDomainName = new char[64];
    public int onuProtocolPortNO = 0;
    /**
     * reserved2 is a 32-char array handled like the text fields. It therefore has its own getter
     * and setter and appears as a string in toString.
     */
    public char[] reserved2 = new char[32];
    public short portItem = 0;
    public NGNUserDataPortItemV4[] portItems = null;

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        itemIndex = dis.readInt();
        serviceName = this.readCharArray(dis, 30);
        signalVlanId = dis.readShort();
        svlanState = dis.readByte();
        svlanId = dis.readShort();
        cos1 = dis.readByte();
        cos2 = dis.readByte();
        ipConfigMode = dis.readByte();
        onuPublicIP.read(parm, dis);
        onuPublicIPGateway.read(parm, dis);
        ppoeUserName = this.readCharArray(dis, 32);
        ppoeUserNamePassword = this.readCharArray(dis, 32);
        dhcpOption60Enable = dis.readByte();
        dhcpOption60Value = this.readCharArray(dis, 32);
        endpointDomainName = this.readCharArray(dis, 64);
        onuProtocolPortNO = dis.readInt();
        reserved2 = this.readCharArray(dis, 32);
        // The port count comes after every fixed field. A count of zero gives an empty portItems
        // array.
        portItem = dis.readShort();
        portItems = new NGNUserDataPortItemV4[portItem];
        for(int i=0; i<portItem; i++) {
            portItems[i] = new NGNUserDataPortItemV4();
            portItems[i].read(parm, dis);
        }
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeInt(itemIndex);
        this.writeCharArray(dos, serviceName);
        dos.writeShort(signalVlanId);
        dos.writeByte(svlanState);
        dos.writeShort(svlanId);
        dos.writeByte(cos1);
        dos.writeByte(cos2);
        dos.writeByte(ipConfigMode);
        onuPublicIP.write(parm, dos);
        onuPublicIPGateway.write(parm, dos);
        this.writeCharArray(dos, ppoeUserName);
        this.writeCharArray(dos, ppoeUserNamePassword);
        dos.writeByte(dhcpOption60Enable);
        this.writeCharArray(dos, dhcpOption60Value);
        this.writeCharArray(dos, endpointDomainName);
        dos.writeInt(onuProtocolPortNO);
        this.writeCharArray(dos, reserved2);
        dos.writeShort(portItem);
        // For a count of zero or less, only the count is written and portItems may be null.
        // Otherwise portItems.length entries follow, and that length must equal portItem or a
        // reader will take the wrong number of records.
        if(0>=portItem) return;
        for(int i=0; i<portItems.length; i++) {
            portItems[i].write(parm, dos);
        }
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NGNUserDataItemV4[\n");
        sb.append(" itemIndex = " ); sb.append(itemIndex); sb.append("\n");
        sb.append(" serviceName = " ); sb.append(this.getserviceName()); sb.append("\n");
        sb.append(" signalVlanId = " ); sb.append(signalVlanId); sb.append("\n");
        sb.append(" svlanState = " ); sb.append(svlanState); sb.append("\n");
        sb.append(" svlanId = " ); sb.append(svlanId); sb.append("\n");
        sb.append(" cos1 = " ); sb.append(cos1); sb.append("\n");
        sb.append(" cos2 = " ); sb.append(cos2); sb.append("\n");
        sb.append(" ipConfigMode = " ); sb.append(ipConfigMode); sb.append("\n");
        sb.append(" onuPublicIP = " ); sb.append(onuPublicIP); sb.append("\n");
        sb.append(" onuPublicIPGateway = " ); sb.append(onuPublicIPGateway); sb.append("\n");
        sb.append(" ppoeUserName = " ); sb.append(this.getppoeUserName()); sb.append("\n");
        sb.append(" ppoeUserNamePassword = " ); sb.append(this.getppoeUserNamePassword()); sb.append("\n");
        sb.append(" dhcpOption60Enable = " ); sb.append(dhcpOption60Enable); sb.append("\n");
        sb.append(" dhcpOption60Value = " ); sb.append(this.getdhcpOption60Value()); sb.append("\n");
        sb.append(" endpointDomainName = " ); sb.append(this.getendpointDomainName()); sb.append("\n");
        sb.append(" onuProtocolPortNO = " ); sb.append(onuProtocolPortNO); sb.append("\n");
        sb.append(" reserved2 = " ); sb.append(this.getreserved2()); sb.append("\n");
        sb.append(" portItem = " ); sb.append(portItem); sb.append("\n");
        sb.append(" portItems = " ); sb.append(Arrays.toString(portItems)); sb.append("]");
        return sb.toString();
    }
    
    public String getserviceName() {
        return this.charToString(serviceName);
    }

    public void setserviceName(String value) {
        this.setCharFromStr(value, serviceName, 30);
    }

    public String getppoeUserName() {
        return this.charToString(ppoeUserName);
    }

    public void setppoeUserName(String value) {
        this.setCharFromStr(value, ppoeUserName, 32);
    }

    public String getppoeUserNamePassword() {
        return this.charToString(ppoeUserNamePassword);
    }

    public void setppoeUserNamePassword(String value) {
        this.setCharFromStr(value, ppoeUserNamePassword, 32);
    }

    public String getdhcpOption60Value() {
        return this.charToString(dhcpOption60Value);
    }

    public void setdhcpOption60Value(String value) {
        this.setCharFromStr(value, dhcpOption60Value, 32);
    }

    public String getendpointDomainName() {
        return this.charToString(endpointDomainName);
    }

    public void setendpointDomainName(String value) {
        this.setCharFromStr(value, endpointDomainName, 64);
    }

    public String getreserved2() {
        return this.charToString(reserved2);
    }

    /**
     * Same rule as the other setters: the width passed, 32, must equal the declared array size and
     * the width used in read.
     */
    public void setreserved2(String value) {
        this.setCharFromStr(value, reserved2, 32);
    }

}
