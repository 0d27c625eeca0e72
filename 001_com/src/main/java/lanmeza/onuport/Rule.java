/*
 * Reads and writes one rule record by handing it to a parser class looked up by name through the
 * thread's context class loader. When that lookup or the delegate fails, it falls back to a
 * built-in 8-byte layout. read and write follow the same pattern, so the two directions stay
 * symmetric.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Rule extends BaseDataBean {
		public byte type=0;	/** Type */
		public byte[] value=new byte[6];	/** Value */
		public short oprator=0;	/** Operator */

	public Rule() {
		super();
	}

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        // A new parser instance is loaded and created on every call. Any exception, whether from a
        // missing class, a failed cast or the delegate itself, is printed and sends control to the
        // fallback.
        try {
            Class clazz = Class
                    .forName("com.welmerex.biz.anm.specialparser.RulePayloadParser",
                            true, Thread.currentThread()
                                    .getContextClassLoader());
            ISpecialPayloadParser specailHandle = (ISpecialPayloadParser) clazz
                    .newInstance();
            specailHandle.read(parm, is, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback layout: one type byte, six value bytes, one operator byte.
            this.type = is.readByte();
            this.value = new byte[6];
            is.read(this.value);
            // The operator byte is read unsigned, so 0xC8 becomes 200 rather than -56; writeByte
            // on the way out keeps only the low 8 bits, so 200 is written back as 0xC8.
            this.oprator = (short) is.readUnsignedByte();
        }
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        try {
            Class clazz = Class
                    .forName("com.welmerex.biz.anm.specialparser.RulePayloadParser",
                            true, Thread.currentThread()
                                    .getContextClassLoader());
            ISpecialPayloadParser specailHandle = (ISpecialPayloadParser) clazz
                    .newInstance();
            specailHandle.write(parm, os, this);
        } catch (Exception e) {
            e.printStackTrace();
            os.writeByte(this.type);
            // value is written at its current length, so it must stay six bytes for the fallback
            // record to keep its size.
            os.write(value);
            os.writeByte(this.oprator);
        }
    }

    @Override
    public String toString() {
        return "Rule["
            + "\n type = " + this.type
            + "\n value = " + java.util.Arrays.toString(this.value)
            + "\n oprator = " + this.oprator
            + "]";
    }

}
