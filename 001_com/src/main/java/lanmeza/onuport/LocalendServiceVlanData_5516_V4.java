package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Same framing as LocalendServiceVlanData_5516, but the records are
 * LocalendServiceVlanDataItem_5516_V4.
 */
public class LocalendServiceVlanData_5516_V4 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public LocalendServiceVlanData_5516_V4() {
        
    }
    
    public byte[] reserved = new byte[32];
    public short item = 0;
    public LocalendServiceVlanDataItem_5516_V4[] items = null;

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        reserved = new byte[32];
        dis.readFully(reserved);
        item = dis.readShort();
        items = new LocalendServiceVlanDataItem_5516_V4[item];
        for(int i=0; i<item; i++) {
            items[i] = new LocalendServiceVlanDataItem_5516_V4();
            items[i].read(parm, dis);
        }
    }
    
    /**
     * Header only, with no count or records. item and items are left as they were.
     */
    public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException  {
        reserved = new byte[32];
        dis.readFully(reserved);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.write(reserved);
        dos.writeShort(item);
        // For a count of zero or less, only the header and count go out and items may be null.
        // Otherwise items.length records are written, and that must equal item.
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
        sb.append("LocalendServiceVlanData_5516_V4[\n");
        sb.append(" reserved = " ); sb.append(Arrays.toString(reserved)); sb.append("\n");
        sb.append(" item = " ); sb.append(item); sb.append("\n");
        sb.append(" items = " ); sb.append(Arrays.toString(items)); sb.append("]");
        return sb.toString();
    }

}
