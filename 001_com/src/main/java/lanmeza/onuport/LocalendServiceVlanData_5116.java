package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A list made of a signed 16-bit count followed by that many LocalendServiceVlanDataItem_5116
 * records.
 */
public class LocalendServiceVlanData_5116 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public LocalendServiceVlanData_5116() {
        
    }
    
    public short item = 0;
    public LocalendServiceVlanDataItem_5116[] items = null;

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        item = dis.readShort();
        items = new LocalendServiceVlanDataItem_5116[item];
        for(int i=0; i<item; i++) {
            items[i] = new LocalendServiceVlanDataItem_5116();
            items[i].read(parm, dis);
        }
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        dos.writeShort(item);
        // For a count of zero or less only the count is sent, and items may be null. Otherwise
        // items.length records follow, so it must equal item.
        if(0>=item) return;
        for(int i=0; i<items.length; i++) {
            items[i].write(parm, dos);
        }
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocalendServiceVlanData_5116[\n");
        sb.append(" item = " ); sb.append(item); sb.append("\n");
        sb.append(" items = " ); sb.append(Arrays.toString(items)); sb.append("]");
        return sb.toString();
    }

}
