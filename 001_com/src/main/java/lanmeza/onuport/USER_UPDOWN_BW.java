/*
 * Carries per-port bandwidth entries for one ONU, addressed by slot and ONU number, in two wire
 * forms. The full form is a slot byte, an ONU byte, a two-byte port count and that many
 * PORT_UPDOWN_BW_5116 records. The query form is just the two address bytes. read pairs with
 * write, and readForQuery pairs with writeForQuery.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class USER_UPDOWN_BW extends BaseDataBean {
	public byte SlotNo = 0;	/** 槽位号 */
	public byte OnuNo = 0;	/** ONU号 */
	public short numOfFEPort = 0;	/** 以太网口的总个数 */
	public PORT_UPDOWN_BW_5116[] BandWidthPorts = null;	/** PORT_UPDOWN_BW */

    public USER_UPDOWN_BW() {
        super();
    }

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        this.SlotNo = is.readByte();
        this.OnuNo = is.readByte();
        this.numOfFEPort = is.readShort();
        // numOfFEPort is a signed short, so a count of 0x8000 or more reads as negative and the
        // allocation throws NegativeArraySizeException.
        this.BandWidthPorts = new PORT_UPDOWN_BW_5116[this.numOfFEPort];
        for (int BandWidthPorts_count = 0; BandWidthPorts_count < this.numOfFEPort; BandWidthPorts_count++) {
            this.BandWidthPorts[BandWidthPorts_count] = new PORT_UPDOWN_BW_5116();
            this.BandWidthPorts[BandWidthPorts_count].read(parm, is);
        }
    }

    /**
     * Only the address is read here; numOfFEPort and BandWidthPorts keep whatever they held
     * before.
     */
    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        this.SlotNo = is.readByte();
        this.OnuNo = is.readByte();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(this.SlotNo);
        os.writeByte(this.OnuNo);
        os.writeShort(this.numOfFEPort);
        // The loop goes by the array length, so BandWidthPorts must be set and hold numOfFEPort
        // entries whenever the count is positive.
        if (0 < this.numOfFEPort) {
            for (int BandWidthPorts_count = 0; BandWidthPorts_count < this.BandWidthPorts.length; BandWidthPorts_count++) {
                this.BandWidthPorts[BandWidthPorts_count].write(parm, os);
            }
        }
    }

    /**
     * Writes a 2-byte payload with no count, matching what readForQuery consumes.
     */
    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(this.SlotNo);
        os.writeByte(this.OnuNo);
    }

    @Override
    public String toString() {
        return "USER_UPDOWN_BW[" + "\n SlotNo = " + this.SlotNo + "\n OnuNo = " + this.OnuNo + "\n numOfFEPort = " + this.numOfFEPort + "\n BandWidthPorts = " + Arrays.toString(this.BandWidthPorts) +
                "]";
    }

}
