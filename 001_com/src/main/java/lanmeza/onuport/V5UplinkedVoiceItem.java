/*
 * Serialises one voice line entry: a 16-character interface name through the base class helpers, a
 * 32-bit telephone number and a two-byte L3 address.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class V5UplinkedVoiceItem extends BaseDataBean {
		public char[] interfaceName = new char[16];	/** Interface Name */
		public long telephoneNo=0;	/** Telephone No. */
		public short l3Address=0;	/** L3 Address */

	public V5UplinkedVoiceItem() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.interfaceName = readCharArray(is, 16);
        // Masking with 0xFFFFFFFFL reads the int as unsigned, so bytes FF FF FF FF give 4294967295
        // instead of -1.
        this.telephoneNo = is.readInt() & 0xFFFFFFFFL;
        this.l3Address = is.readShort();
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        this.writeCharArray(os, this.interfaceName);
        // The cast keeps only the low 32 bits: 4294967295 goes back out as FF FF FF FF, and larger
        // values lose their high bits.
        os.writeInt((int)this.telephoneNo);
        os.writeShort(this.l3Address);
    }

    @Override
    public String toString() {
        return "V5UplinkedVoiceItem["
            + "\n interfaceName = " + this.getinterfaceName()
            + "\n telephoneNo = " + this.telephoneNo
            + "\n l3Address = " + this.l3Address
            + "]";
    }
    public String getinterfaceName(){
    	return this.charToString(this.interfaceName);
    }
    public void setinterfaceName(String str){
    	// The limit of 16 matches the length read and written for the name.
    	this.setCharFromStr(str, this.interfaceName,16);
    }

}
