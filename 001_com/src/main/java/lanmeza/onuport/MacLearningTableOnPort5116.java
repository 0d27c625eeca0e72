package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Slot, onu and port numbers, one byte each, then a signed 16-bit count of MAC entries. The query
 * form sends only the three address bytes, and the full form also carries the table.
 */
public class MacLearningTableOnPort5116 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public MacLearningTableOnPort5116() {
        
    }
    
    public byte slotNO = 0;
    public byte onuNo = 0;
    public byte portNO = 0;
    public short number = 0;
    public MacLearningTableOnPortInfo5116[] infos = null;

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        slotNO = dis.readByte();
        onuNo = dis.readByte();
        portNO = dis.readByte();
        number = dis.readShort();
        infos = new MacLearningTableOnPortInfo5116[number];
        for(int i=0; i<number; i++) {
            infos[i] = new MacLearningTableOnPortInfo5116();
            infos[i].read(parm, dis);
        }
    }
    
    /**
     * Reads the three address bytes only. number and infos keep their earlier values.
     */
    public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException  {
        slotNO = dis.readByte();
        onuNo = dis.readByte();
        portNO = dis.readByte();
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeByte(slotNO);
        dos.writeByte(onuNo);
        dos.writeByte(portNO);
        dos.writeShort(number);
        // A count of zero or less sends no entries and never touches infos, which may be null.
        // Otherwise infos.length entries follow and must equal number.
        if(0>=number) return;
        for(int i=0; i<infos.length; i++) {
            infos[i].write(parm, dos);
        }
    }
    
    public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeByte(slotNO);
        dos.writeByte(onuNo);
        dos.writeByte(portNO);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MacLearningTableOnPort5116[\n");
        sb.append(" slotNO = " ); sb.append(slotNO); sb.append("\n");
        sb.append(" onuNo = " ); sb.append(onuNo); sb.append("\n");
        sb.append(" portNO = " ); sb.append(portNO); sb.append("\n");
        sb.append(" number = " ); sb.append(number); sb.append("\n");
        sb.append(" infos = " ); sb.append(Arrays.toString(infos)); sb.append("]");
        return sb.toString();
    }

}
