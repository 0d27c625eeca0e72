package lanmeza.onuport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One learned MAC address: six raw bytes with no length prefix.
 */
public class MacLearningTableOnPortInfo5116 extends com.welmerex.interfaces.bean.biz.BaseDataBean
{
    public MacLearningTableOnPortInfo5116() {
        
    }
    
    public byte[] macAddr = new byte[6];

    public void read(PayloadParm parm, DataInputStream dis) throws IOException  {
        macAddr = new byte[6];
        dis.read(macAddr);
    }
    
    public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
        // The array must stay six bytes long, since nothing on the wire marks where an entry ends.
        dos.write(macAddr);
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MacLearningTableOnPortInfo5116[\n");
        sb.append(" macAddr = " ); sb.append(Arrays.toString(macAddr)); sb.append("]");
        return sb.toString();
    }

}
