package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Port configuration keyed by slot and PON number. Only PortEnable carries a setting. The reserved
 * blocks are kept as read and written back byte for byte, so a read followed by a write preserves
 * them.
 */
public class MsanPortCfgData extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public MsanPortCfgData() {
        
    }
    
    public short slotNO = 0;
    public short ponNo = 0;
    public byte[] reserved1 = new byte[2];
    public byte[] reserved2 = new byte[2];
    public byte[] reserved3 = new byte[8];
    public byte[] reserved4 = new byte[4];
    public byte PortEnable = 0;
    public byte[] reserved5 = new byte[16];

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        slotNO = dis.readShort();
        ponNo = dis.readShort();
        reserved1 = new byte[2];
        dis.readFully(reserved1);
        reserved2 = new byte[2];
        dis.readFully(reserved2);
        reserved3 = new byte[8];
        dis.readFully(reserved3);
        reserved4 = new byte[4];
        dis.readFully(reserved4);
        PortEnable = dis.readByte();
        reserved5 = new byte[16];
        dis.readFully(reserved5);
    }
    
    /**
     * The query form stops after reserved4. PortEnable and reserved5 are neither read nor changed.
     */
    public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException  {
        slotNO = dis.readShort();
        ponNo = dis.readShort();
        reserved1 = new byte[2];
        dis.readFully(reserved1);
        reserved2 = new byte[2];
        dis.readFully(reserved2);
        reserved3 = new byte[8];
        dis.readFully(reserved3);
        reserved4 = new byte[4];
        dis.readFully(reserved4);
    }
    
    /**
     * Full layout: 2+2+2+2+8+4 = 20 header bytes, 1 byte of PortEnable and 16 reserved bytes, 37
     * in all. This holds only while each reserved array keeps its declared length.
     */
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeShort(slotNO);
        dos.writeShort(ponNo);
        dos.write(reserved1);
        dos.write(reserved2);
        dos.write(reserved3);
        dos.write(reserved4);
        dos.writeByte(PortEnable);
        dos.write(reserved5);
    }
    
    /**
     * Sends the same 20-byte header as the full form, without PortEnable and reserved5.
     */
    public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeShort(slotNO);
        dos.writeShort(ponNo);
        dos.write(reserved1);
        dos.write(reserved2);
        dos.write(reserved3);
        dos.write(reserved4);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MsanPortCfgData[\n");
        sb.append(" slotNO = " ); sb.append(slotNO); sb.append("\n");
        sb.append(" ponNo = " ); sb.append(ponNo); sb.append("\n");
        sb.append(" reserved1 = " ); sb.append(Arrays.toString(reserved1)); sb.append("\n");
        sb.append(" reserved2 = " ); sb.append(Arrays.toString(reserved2)); sb.append("\n");
        sb.append(" reserved3 = " ); sb.append(Arrays.toString(reserved3)); sb.append("\n");
        sb.append(" reserved4 = " ); sb.append(Arrays.toString(reserved4)); sb.append("\n");
        sb.append(" PortEnable = " ); sb.append(PortEnable); sb.append("\n");
        sb.append(" reserved5 = " ); sb.append(Arrays.toString(reserved5)); sb.append("]");
        return sb.toString();
    }

}
