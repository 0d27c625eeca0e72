/*
 * Encodes and decodes a list of FlowClassificationItem entries: 32 reserved bytes, a signed 16-bit
 * rule count, then each item in stream order. The query pair carries only the reserved block.
 * readForQuery therefore leaves ruleNum and items as they were, and writeForQuery sends neither.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FlowClassificationRule extends BaseDataBean
{
	public byte[] reserved = new byte[32];
	public short ruleNum = 0;
	public FlowClassificationItem[] items = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.reserved = new byte[32];
		is.read(this.reserved);
		this.ruleNum = is.readShort();
		// Negative counts fail before allocation. An accepted zero gives an empty array, not null.
		if (this.ruleNum < 0) {
			throw new IOException("Invalid ruleNum: " + this.ruleNum);
		}
		this.items = new FlowClassificationItem[this.ruleNum];
		for (int i = 0; i < this.ruleNum; i++) {
			this.items[i] = new FlowClassificationItem();
			this.items[i].read(parm, is);
		}
	}

	@Override
	public void readForQuery(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.reserved = new byte[32];
		is.read(this.reserved);
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(this.reserved);
		os.writeShort(this.ruleNum);
		// When ruleNum is positive, items must hold exactly ruleNum entries, because read consumes
		// as many items as the count written just before.
		if (0 < (this.ruleNum)) {
			for (int i = 0; i < this.items.length; i++) {
				this.items[i].write(parm, os);
			}
		}
	}

	@Override
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(this.reserved);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("FlowClassificationRule[").append("\n");
		sb.append(" reserved = ").append(Arrays.toString(this.reserved)).append("\n");
		sb.append(" ruleNum = ").append(this.ruleNum).append("\n");
		sb.append(" items = ").append(Arrays.toString(this.items));
		sb.append("]");
		return sb.toString();
	}
}
