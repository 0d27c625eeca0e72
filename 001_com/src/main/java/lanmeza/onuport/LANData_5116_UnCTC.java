/*
 * Serializes one ONU's LAN port services in big-endian order: a slot byte, an ONU byte, a 16-bit
 * port count, then each port record through that record's own read or write. The query methods
 * carry only the two header bytes, so both ends must agree on which pair is used.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANData_5116_UnCTC extends BaseDataBean {
    public byte slotNO = 0;
    /**
     * This is read as an unsigned byte, so it holds 0 to 255. write keeps only the low 8 bits, so
     * 200 goes out as 0xC8 and reads back as 200.
     */
    public short oNUNO = 0;
    public short numberOfLANPort = 0;
    public LANPortSrv_5116_UnCTC[] portSrvs = null;

    public void read(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        oNUNO = (short)is.readUnsignedByte();
        numberOfLANPort = is.readShort();
        portSrvs = new LANPortSrv_5116_UnCTC[numberOfLANPort];
        for(int i=0;i< numberOfLANPort;i++) {
            portSrvs[i] = new LANPortSrv_5116_UnCTC();
            portSrvs[i].read(parm, is);
        }
    }

    public void readForQuery(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        oNUNO = (short)is.readUnsignedByte();
    }

    public void write(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        os.writeByte(oNUNO);
        os.writeShort(numberOfLANPort);
        // The number of records written follows portSrvs.length, so the array must hold exactly
        // numberOfLANPort entries for a reader to stay aligned. A zero count skips the array,
        // which may then be null.
        if(0<numberOfLANPort) {
            for(int i=0;i< portSrvs.length;i++) {
                portSrvs[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        os.writeByte(oNUNO);
    }

    @Override
    public java.lang.String toString() {
        return (( (((((((("LANData_5116_UnCTC[" + "\n" +" slotNO = ") + slotNO ) + "\n" +" oNUNO = ") + oNUNO ) + "\n" +" numberOfLANPort = ") + numberOfLANPort ) + "\n" +" portSrvs = ") + Arrays.toString(portSrvs) ) + "]"));
    }
}
