/*
 * Encodes a rule group that starts with three one-byte priority fields: precedence, mapped queue
 * and Ethernet priority. A one-byte count and that many Rule records follow. read and write share
 * this order, and each Rule handles its own bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RuleGrpCTC extends BaseDataBean {
		public byte pPrecedence=0;	/** Priority Precedence */
		public byte queueMapped=0;	/** Queue Mapped */
		public byte ethernetPriority=0;	/** Ethernet Priority */
		public byte entries=0;	/** Entries */
		public Rule[]  rules=null;	/** Rules */

	public RuleGrpCTC() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.pPrecedence = is.readByte();
        this.queueMapped = is.readByte();
        this.ethernetPriority = is.readByte();
        // entries is a signed byte; counts from 0x80 upward come out negative and make the array
        // allocation throw NegativeArraySizeException.
        this.entries = is.readByte();
        this.rules=new Rule[this.entries];
        for(int rules_count=0;rules_count<this.entries; rules_count++) {
            this.rules[rules_count] = new Rule();
            this.rules[rules_count].read(parm, is);
        }
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeByte(this.pPrecedence);
        os.writeByte(this.queueMapped);
        os.writeByte(this.ethernetPriority);
        os.writeByte(this.entries);
        // A count of zero or less writes only the four header bytes. Otherwise every element of
        // rules is written, so the array must exist and match the count for a reader to stay
        // aligned.
        if(0<this.entries){
            for(int rules_count=0;rules_count<this.rules.length; rules_count++) {
                this.rules[rules_count].write(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "RuleGrpCTC["
            + "\n pPrecedence = " + this.pPrecedence
            + "\n queueMapped = " + this.queueMapped
            + "\n ethernetPriority = " + this.ethernetPriority
            + "\n entries = " + this.entries
            + "\n rules = " + java.util.Arrays.toString(this.rules)
            + "]";
    }

}
