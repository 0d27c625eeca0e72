/*
 * Encodes and decodes one classification entry in big-endian order: a 16-bit rule ID, a fixed
 * 20-element name, 8 reserved bytes, a signed 16-bit item count, then that many
 * FlowClassificationDetail records. read and write walk the same field order. A written entry
 * parses back correctly only if itemCnt matches the number of records written.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FlowClassificationItem extends BaseDataBean
{
	public short ruleID = 0;
	public char[] ruleName = new char[20];
	public byte[] reserved = new byte[8];
	public short itemCnt = 0;
	public FlowClassificationDetail[] items = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.ruleID = is.readShort();
		this.ruleName = readCharArray(is, 20);
		this.reserved = new byte[8];
		is.read(this.reserved);
		this.itemCnt = is.readShort();
		// The count comes from a signed short, so it is at most 32767. A negative count is
		// rejected before any array is allocated, and zero yields an empty array rather than null.
		if (this.itemCnt < 0) {
			throw new IOException("Invalid itemCnt: " + this.itemCnt);
		}
		this.items = new FlowClassificationDetail[this.itemCnt];
		for (int i = 0; i < this.itemCnt; i++) {
			this.items[i] = new FlowClassificationDetail();
			this.items[i].read(parm, is);
		}
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.ruleID);
		writeCharArray(os, this.ruleName);
		os.write(this.reserved);
		os.writeShort(this.itemCnt);
		// With a zero count the items array is not touched and may stay null. With a positive
		// count it must be non-null, and its length decides how many records follow the count just
		// written.
		if (0 < (this.itemCnt)) {
			for (int i = 0; i < this.items.length; i++) {
				this.items[i].write(parm, os);
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("FlowClassificationItem[").append("\n");
		sb.append(" ruleID = ").append(this.ruleID).append("\n");
		sb.append(" ruleName = ").append(getruleName()).append("\n");
		sb.append(" reserved = ").append(Arrays.toString(this.reserved)).append("\n");
		sb.append(" itemCnt = ").append(this.itemCnt).append("\n");
		sb.append(" items = ").append(Arrays.toString(this.items));
		sb.append("]");
		return sb.toString();
	}

	public String getruleName()
	{
		return charToString(this.ruleName);
	}

	public void setruleName(String str)
	{
		setCharFromStr(str, this.ruleName, 20);
	}
}
