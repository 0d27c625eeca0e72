package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Compared with LocalendServiceVlanDataItem_5516, this record starts with a 4-byte index, has no
 * interfaceNO or tag, and keeps 8 reserved bytes instead of 14. The field order is the wire order
 * for both read and write.
 */
public class LocalendServiceVlanDataItem_5516_V4 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public LocalendServiceVlanDataItem_5516_V4() {
        
    }
    
    public int index = 0;
    public char[] serviceName = new char[30];
    public short startingVLANID = 0;
    public short endingVLANID = 0;
    public short serviceType = 0;
    public byte[] reserved2 = new byte[8];

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        index = dis.readInt();
        serviceName = this.readCharArray(dis, 30);
        startingVLANID = dis.readShort();
        endingVLANID = dis.readShort();
        serviceType = dis.readShort();
        // Reallocated so that exactly 8 bytes are consumed. Write sends reserved2 unchanged, so it
        // must stay 8 bytes long.
        reserved2 = new byte[8];
        dis.readFully(reserved2);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeInt(index);
        this.writeCharArray(dos, serviceName);
        dos.writeShort(startingVLANID);
        dos.writeShort(endingVLANID);
        dos.writeShort(serviceType);
        dos.write(reserved2);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocalendServiceVlanDataItem_5516_V4[\n");
        sb.append(" index = " ); sb.append(index); sb.append("\n");
        sb.append(" serviceName = " ); sb.append(this.getserviceName()); sb.append("\n");
        sb.append(" startingVLANID = " ); sb.append(startingVLANID); sb.append("\n");
        sb.append(" endingVLANID = " ); sb.append(endingVLANID); sb.append("\n");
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
