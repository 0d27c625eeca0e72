/*
 * Encodes and decodes one ONU's record: slot, PON and ONU numbers as 16-bit values, 14 reserved
 * bytes, a signed 16-bit port count, then that many GfastPortcfgPort records. The query form stops
 * after the reserved bytes, so readForQuery leaves Portnumber and the port array untouched and
 * writeForQuery emits a 20-byte header only. For example, a full record with Portnumber 2 takes 6
 * + 14 + 2 + 2 × 3 = 28 bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GfastPortCfgData extends BaseDataBean
{
	public short slotNO = 0;
	public short ponNo = 0;
	public short onuNo = 0;
	public byte[] reserved1 = new byte[14];
	public short Portnumber = 0;
	public  GfastPortcfgPort[] GastPortCfgPortDataList = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.slotNO = is.readShort();
		this.ponNo = is.readShort();
		this.onuNo = is.readShort();
		this.reserved1 = new byte[14];
		is.readFully(this.reserved1);
		this.Portnumber = is.readShort();
		// A negative count throws only after slot, PON, ONU and reserved fields on this object
		// have already been overwritten.
		if (this.Portnumber < 0) {
			throw new IOException("Invalid Portnumber: " + this.Portnumber);
		}
		this.GastPortCfgPortDataList = new GfastPortcfgPort[this.Portnumber];
		for (int i = 0; i < this.Portnumber; i++) {
			this.GastPortCfgPortDataList[i] = new GfastPortcfgPort();
			this.GastPortCfgPortDataList[i].read(parm, is);
        }
	}

	@Override
	public void readForQuery(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.slotNO = is.readShort();
		this.ponNo = is.readShort();
		this.onuNo = is.readShort();
		this.reserved1 = new byte[14];
		is.readFully(this.reserved1);
    }

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.slotNO);
		os.writeShort(this.ponNo);
		os.writeShort(this.onuNo);
		os.write(this.reserved1);
		os.writeShort(this.Portnumber);
		// A zero count skips the loop, so the port array may be null. A positive count requires a
		// non-null array whose length matches the count just written.
		if (0 < (this.Portnumber)) {
			for (int i = 0; i < this.GastPortCfgPortDataList.length; i++) {
				this.GastPortCfgPortDataList[i].write(parm, os);
			}
		}
	}

	@Override
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.slotNO);
		os.writeShort(this.ponNo);
		os.writeShort(this.onuNo);
		os.write(this.reserved1);
    }

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("GfastPortCfgData[").append("\n");
		sb.append(" slotNO = ").append(this.slotNO).append("\n");
		sb.append(" ponNo = ").append(this.ponNo).append("\n");
		sb.append(" onuNo = ").append(this.onuNo).append("\n");
		sb.append(" reserved1 = ").append(Arrays.toString(this.reserved1)).append("\n");
		sb.append(" Portnumber = ").append(this.Portnumber).append("\n");
		sb.append(" GastPortCfgPortDataList = ").append(Arrays.toString(this.GastPortCfgPortDataList));
		sb.append("]");
		return sb.toString();
	}
}
