/*
 * Serializes one ONU's LAN port services in big-endian order: 32 reserved bytes, a slot byte,
 * 16-bit PON and ONU numbers, a 16-bit port count, then each port record through its own read or
 * write. That makes a 39-byte header before the records. The query pair stops after the ONU
 * number, at 37 bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANData_5516_07C extends BaseDataBean {
    /**
     * write sends the whole array, while both readers take exactly 32 bytes, so the array must
     * stay 32 bytes long for the fields after it to line up.
     */
    public byte[] reserved = new byte[32];
    public byte slotNO = 0;
    public short ponNo = 0;
    public short oNUNO = 0;
    public short numberOfLANPort = 0;
    public LANPortSrv_5516_07C[] portSvrs = null;

    public void read(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        // readFully blocks until all 32 bytes arrive and throws EOFException if the stream ends
        // first.
        is.readFully(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        // readShort is signed, so ONU numbers above 32767 show as negative, though write sends the
        // same 16 bits back.
        oNUNO = is.readShort();
        numberOfLANPort = is.readShort();
        portSvrs = new LANPortSrv_5516_07C[numberOfLANPort];
        for(int i=0;i< numberOfLANPort;i++) {
            portSvrs[i] = new LANPortSrv_5516_07C();
            portSvrs[i].read(parm, is);
        }
    }

    public void readForQuery(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.readFully(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        oNUNO = is.readShort();
    }

    public void write(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(oNUNO);
        os.writeShort(numberOfLANPort);
        // The number of records written follows portSvrs.length, so it must match the count
        // written just above. A zero count leaves the array unused.
        if(0<numberOfLANPort) {
            for(int i=0;i< portSvrs.length;i++) {
                portSvrs[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(BaseDataBean.PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(oNUNO);
    }

    @Override
    public java.lang.String toString() {
        return (( (((((((((((("LANData_5516_07C[" + "\n" +" reserved = ") + Arrays.toString(reserved) ) + "\n" +" slotNO = ") + slotNO ) + "\n" +" ponNo = ") + ponNo ) + "\n" +" oNUNO = ") + oNUNO ) + "\n" +" numberOfLANPort = ") + numberOfLANPort ) + "\n" +" portSvrs = ") + Arrays.toString(portSvrs) ) + "]"));
    }
}
