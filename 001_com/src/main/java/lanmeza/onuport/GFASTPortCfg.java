/*
 * Encodes and decodes a batch of GfastPortCfgData entries: 32 reserved bytes, a signed 32-bit
 * count, then the entries. The full and query forms share this header and differ only in which
 * form each entry takes. Both read paths therefore go through readDataList with a flag, and both
 * write paths loop the array after writing Number. A query-form entry stops after its fixed
 * header, while a full entry also carries its port list.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GFASTPortCfg extends BaseDataBean
{
	public byte[] reserved = new byte[32];
	public int Number = 0;
	public GfastPortCfgData[] GastPortCfgDataList = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.reserved = new byte[32];
		// readFully blocks until all 32 bytes arrive and throws EOFException if the stream ends
		// first. A short message fails here instead of shifting every later field.
		is.readFully(this.reserved);
		this.Number = is.readInt();
		this.GastPortCfgDataList = readDataList(parm, is, this.Number, false);
	}

	/**
	 * The query form parses the layout written by writeForQuery, with each entry in its query form.
	 */
	@Override
	public void readForQuery(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.reserved = new byte[32];
		is.readFully(this.reserved);
		this.Number = is.readInt();
		this.GastPortCfgDataList = readDataList(parm, is, this.Number, true);
	}

	/**
	 * Reads count entries in stream order. A count of zero gives an empty array, never null. A
	 * negative count fails before anything more is read. forQuery reads each entry in its query form.
	 */
	private static GfastPortCfgData[] readDataList(PayloadParm parm, DataInputStream is, int count, boolean forQuery)
		throws IOException
	{
		if (count < 0) {
			throw new IOException("Invalid Number: " + count);
		}
		// The list grows only as entries actually parse, so a huge declared count allocates
		// nothing ahead of the data present; a truncated stream fails inside an entry's read.
		List<GfastPortCfgData> list = new ArrayList<GfastPortCfgData>();
		for (int i = 0; i < count; i++) {
			GfastPortCfgData data = new GfastPortCfgData();
			if (forQuery) {
				data.readForQuery(parm, is);
			} else {
				data.read(parm, is);
			}
			list.add(data);
		}
		return list.toArray(new GfastPortCfgData[list.size()]);
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(this.reserved);
		os.writeInt(this.Number);
		// Entries go out only for a positive Number. The array then has to hold Number entries so
		// that readDataList on the other side consumes the same count.
		if (0 < (this.Number)) {
			for (int i = 0; i < this.GastPortCfgDataList.length; i++) {
				this.GastPortCfgDataList[i].write(parm, os);
			}
		}
	}

	@Override
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(this.reserved);
		os.writeInt(this.Number);
		if (0 < (this.Number)) {
			for (int i = 0; i < this.GastPortCfgDataList.length; i++) {
				this.GastPortCfgDataList[i].writeForQuery(parm, os);
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("GFASTPortCfg[").append("\n");
		sb.append(" reserved = ").append(Arrays.toString(this.reserved)).append("\n");
		sb.append(" Number = ").append(this.Number).append("\n");
		sb.append(" GastPortCfgDataList = ").append(Arrays.toString(this.GastPortCfgDataList));
		sb.append("]");
		return sb.toString();
	}
}
