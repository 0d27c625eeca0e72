package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One service VLAN record of fixed layout. Read and write handle the fields in the same order, so
 * any field added, removed or moved must change in both together.
 */
public class LocalendServiceVlanDataItem_5516 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public LocalendServiceVlanDataItem_5516() {
        
    }
    
    public char[] serviceName = new char[30];
    public short startingVLANID = 0;
    public short endingVLANID = 0;
    public short interfaceNO = 0;
    public byte tag = 0;
    public short serviceType = 0;
    public byte[] reserved2 = new byte[14];

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        serviceName = this.readCharArray(dis, 30);
        startingVLANID = dis.readShort();
        endingVLANID = dis.readShort();
        interfaceNO = dis.readShort();
        tag = dis.readByte();
        serviceType = dis.readShort();
        // Allocating a fresh 14-byte buffer means read consumes 14 bytes even if a caller put an
        // array of another length in reserved2.
        reserved2 = new byte[14];
        dis.readFully(reserved2);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        this.writeCharArray(dos, serviceName);
        dos.writeShort(startingVLANID);
        dos.writeShort(endingVLANID);
        dos.writeShort(interfaceNO);
        dos.writeByte(tag);
        dos.writeShort(serviceType);
        // reserved2 is written as it stands, so it must hold exactly 14 bytes to keep the record
        // length unchanged.
        dos.write(reserved2);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocalendServiceVlanDataItem_5516[\n");
        sb.append(" serviceName = " ); sb.append(this.getserviceName()); sb.append("\n");
        sb.append(" startingVLANID = " ); sb.append(startingVLANID); sb.append("\n");
        sb.append(" endingVLANID = " ); sb.append(endingVLANID); sb.append("\n");
        sb.append(" interfaceNO = " ); sb.append(interfaceNO); sb.append("\n");
        sb.append(" tag = " ); sb.append(tag); sb.append("\n");
        sb.append(" serviceType = " ); sb.append(serviceType); sb.append("\n");
        sb.append(" reserved2 = " ); sb.append(Arrays.toString(reserved2)); sb.append("]");
        return sb.toString();
    }
    
    public String getserviceName() {
        return this.charToString(serviceName);
    }

    public void setserviceName(String value) {
        this.setCharFromStr(value, serviceName, 30);
    }

}
