package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A 32-byte reserved header, a signed 16-bit count, then that many item records. The query form
 * carries only the header.
 */
public class LocalendServiceVlanData_5516 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public LocalendServiceVlanData_5516() {
        
    }
    
    public byte[] reserved = new byte[32];
    public short item = 0;
    public LocalendServiceVlanDataItem_5516[] items = null;

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        reserved = new byte[32];
        dis.readFully(reserved);
        item = dis.readShort();
        items = new LocalendServiceVlanDataItem_5516[item];
        for(int i=0; i<item; i++) {
            items[i] = new LocalendServiceVlanDataItem_5516();
            items[i].read(parm, dis);
        }
    }
    
    /**
     * Reads only the 32-byte header. item and items keep whatever values they held before.
     */
    public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException  {
        reserved = new byte[32];
        dis.readFully(reserved);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.write(reserved);
        dos.writeShort(item);
        // For a count of zero or less, items is never touched and may be null. Otherwise
        // items.length records follow, and that length must match item.
        if(0>=item) return;
        for(int i=0; i<items.length; i++) {
            items[i].write(parm, dos);
        }
    }
    
    public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.write(reserved);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocalendServiceVlanData_5516[\n");
        sb.append(" reserved = " ); sb.append(Arrays.toString(reserved)); sb.append("\n");
        sb.append(" item = " ); sb.append(item); sb.append("\n");
        sb.append(" items = " ); sb.append(Arrays.toString(items)); sb.append("]");
        return sb.toString();
    }

}
