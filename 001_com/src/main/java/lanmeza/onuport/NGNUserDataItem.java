package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * NGN user record. The field order is the wire order and must match in read and write. Each IPInt
 * field reads and writes its own bytes.
 */
public class NGNUserDataItem extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public NGNUserDataItem() {
        
    }
    
    public char[] serviceName = new char[30];
    public long telephoneNO = 0;
    public com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt onuPublicIP = new com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt();
    public com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt onuPublicIPSubnet = new com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt();
    public com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt onuPublicIPGateway = new com.welmerex.interfaces.bean.biz.BaseDataBean.IPInt();
    public char[] endpointDomainName = new char[64];
    public int onuProtocolPortNO = 0;
    public char[] endPointUserName = new char[20];
    public char[] sipUserName = new char[16];
    public char[] sipUserPassword = new char[16];

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        serviceName = this.readCharArray(dis, 30);
        // telephone number is an unsigned 32-bit value on the wire
        telephoneNO = dis.readInt()& 0xFFFFFFFFL;
        onuPublicIP.read(parm, dis);
        onuPublicIPSubnet.read(parm, dis);
        onuPublicIPGateway.read(parm, dis);
        // The widths used in read (30, 64, 20, 16, 16) must match both the array sizes declared
        // above and the lengths passed to the setters.
        endpointDomainName = this.readCharArray(dis, 64);
        onuProtocolPortNO = dis.readInt();
        endPointUserName = this.readCharArray(dis, 20);
        sipUserName = this.readCharArray(dis, 16);
        sipUserPassword = this.readCharArray(dis, 16);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        this.writeCharArray(dos, serviceName);
        // The cast keeps the low 32 bits and undoes the mask in read. For example, 4294967295 is
        // written as the int -1, which is the same four bytes FF FF FF FF. Any bits above 32 are
        // dropped.
        dos.writeInt((int) telephoneNO);
        onuPublicIP.write(parm, dos);
        onuPublicIPSubnet.write(parm, dos);
        onuPublicIPGateway.write(parm, dos);
        this.writeCharArray(dos, endpointDomainName);
        dos.writeInt(onuProtocolPortNO);
        this.writeCharArray(dos, endPointUserName);
        this.writeCharArray(dos, sipUserName);
        this.writeCharArray(dos, sipUserPassword);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NGNUserDataItem[\n");
        sb.append(" serviceName = " ); sb.append(this.getserviceName()); sb.append("\n");
        sb.append(" telephoneNO = " ); sb.append(telephoneNO); sb.append("\n");
        sb.append(" onuPublicIP = " ); sb.append(onuPublicIP); sb.append("\n");
        sb.append(" onuPublicIPSubnet = " ); sb.append(onuPublicIPSubnet); sb.append("\n");
        sb.append(" onuPublicIPGateway = " ); sb.append(onuPublicIPGateway); sb.append("\n");
        sb.append(" endpointDomainName = " ); sb.append(this.getendpointDomainName()); sb.append("\n");
        sb.append(" onuProtocolPortNO = " ); sb.append(onuProtocolPortNO); sb.append("\n");
        sb.append(" endPointUserName = " ); sb.append(this.getendPointUserName()); sb.append("\n");
        sb.append(" sipUserName = " ); sb.append(this.getsipUserName()); sb.append("\n");
        sb.append(" sipUserPassword = " ); sb.append(this.getsipUserPassword()); sb.append("]");
        return sb.toString();
    }
    
    public String getserviceName() {
        return this.charToString(serviceName);
    }

    /**
     * The length given to setCharFromStr is the field's declared width, 30 here. The two must stay
     * equal, as must the width read uses.
     */
    public void setserviceName(String value) {
        this.setCharFromStr(value, serviceName, 30);
    }

    public String getendpointDomainName() {
        return this.charToString(endpointDomainName);
    }

    public void setendpointDomainName(String value) {
        this.setCharFromStr(value, endpointDomainName, 64);
    }

    public String getendPointUserName() {
        return this.charToString(endPointUserName);
    }

    public void setendPointUserName(String value) {
        this.setCharFromStr(value, endPointUserName, 20);
    }

    public String getsipUserName() {
        return this.charToString(sipUserName);
    }

    public void setsipUserName(String value) {
        this.setCharFromStr(value, sipUserName, 16);
    }

    public String getsipUserPassword() {
        return this.charToString(sipUserPassword);
    }

    public void setsipUserPassword(String value) {
        this.setCharFromStr(value, sipUserPassword, 16);
    }

}
