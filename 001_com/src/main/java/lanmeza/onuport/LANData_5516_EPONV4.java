/*
 * Converts one ONU's LAN port services to and from big-endian bytes. The layout is 32 reserved
 * bytes, then 16-bit slot, PON, ONU and port-count fields, then each port record handled by its
 * own read or write. The header is 40 bytes, and the query pair stops after the ONU number at 38
 * bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANData_5516_EPONV4 extends BaseDataBean {
    public byte[] reserved = new byte[32];
    /**
     * The slot is 16 bits wide in this layout, so it takes two bytes on the wire.
     */
    public short slotNO = 0;
    public short ponNo = 0;
    public short oNUNO = 0;
    /**
     * This defaults to 1, so a newly built instance needs portSvrs holding one record before write
     * is called.
     */
    public short numberOfLANPort = 1;
    public LANPortSrv_5516_EPONV4[] portSvrs = null;

    public void read(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readShort();
        ponNo = is.readShort();
        oNUNO = is.readShort();
        numberOfLANPort = is.readShort();
        // The array is rebuilt from the count on every read, replacing the default. A count of
        // zero leaves it empty.
        portSvrs = new LANPortSrv_5516_EPONV4[numberOfLANPort];
        for(int i=0;i< numberOfLANPort;i++) {
            portSvrs[i] = new LANPortSrv_5516_EPONV4();
            portSvrs[i].read(parm, is);
        }
    }

    public void readForQuery(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readShort();
        ponNo = is.readShort();
        oNUNO = is.readShort();
    }

    public void write(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeShort(slotNO);
        os.writeShort(ponNo);
        os.writeShort(oNUNO);
        os.writeShort(numberOfLANPort);
        // Records are written by array length, so portSvrs must have exactly numberOfLANPort
        // entries for a reader to parse the stream back.
        if(0<numberOfLANPort) {
            for(int i=0;i< portSvrs.length;i++) {
                portSvrs[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeShort(slotNO);
        os.writeShort(ponNo);
        os.writeShort(oNUNO);
    }

    @Override
    public java.lang.String toString() {
        return (( (((((((((((("LANData_5516_EPONV4[" + "\n" +" reserved = ") + Arrays.toString(reserved) ) + "\n" +" slotNO = ") + slotNO ) + "\n" +" ponNo = ") + ponNo ) + "\n" +" oNUNO = ") + oNUNO ) + "\n" +" numberOfLANPort = ") + numberOfLANPort ) + "\n" +" portSvrs = ") + Arrays.toString(portSvrs) ) + "]"));
    }
}
