/*
 * Encodes a group of rules as a one-byte count followed by that many Rule records, each parsed or
 * written by Rule itself.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RuleGrp extends BaseDataBean {

		public byte entries=0;	/** Entries */
		public Rule[]  rules=null;	/** Rules */

	public RuleGrp() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.entries = is.readByte();
        // The count is a signed byte, so a count of 0x80 or above reads as negative and the array
        // allocation throws NegativeArraySizeException.
        this.rules=new Rule[this.entries];
        for(int rules_count=0;rules_count<this.entries; rules_count++) {
            this.rules[rules_count] = new Rule();
            this.rules[rules_count].read(parm, is);
        }
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeByte(this.entries);
        // The loop runs over the array length rather than the count, so rules must be non-null and
        // exactly as long as entries for the output to read back.
        if(0<this.entries){
            for(int rules_count=0;rules_count<this.rules.length; rules_count++) {
                this.rules[rules_count].write(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "RuleGrp["
            + "\n entries = " + this.entries
            + "\n rules = " + java.util.Arrays.toString(this.rules)
            + "]";
    }

}
