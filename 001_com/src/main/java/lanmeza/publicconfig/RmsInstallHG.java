/*
 * Encodes a list of HG install entries: 32 reserved bytes, a short count and that many 13-byte
 * RmsInstallHgItem records, so two entries take 34 + 26 = 60 bytes. The query pair moves only the
 * 32 reserved bytes, and readForQuery leaves item and RmsInstallHgItems unchanged.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * ONU下HG的安装信息
 * <p>Title: RmsInstallHG</p> 
 */
public class RmsInstallHG extends BaseDataBean 
{
	public static final int RMSINSTALLHG_RESERVED1_BYTE_LENGTH = 32;
	/**
     * 保留字段
     */
	public byte[] reserved1 = new byte[RMSINSTALLHG_RESERVED1_BYTE_LENGTH];
	/**
     * 条数
     */
	public short item = 0;
	/**
     * RmsInstallHgItem
     */
	public RmsInstallHgItem[] RmsInstallHgItems = null;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		reserved1 = new byte[RMSINSTALLHG_RESERVED1_BYTE_LENGTH];
		is.read(reserved1);
		item = is.readShort();
		// The array length comes from the count just read; zero gives an empty array and no item
		// reads.
		RmsInstallHgItems = new RmsInstallHgItem[item];
		for(int i = 0; i < item; i++) {
			RmsInstallHgItems[i] = new RmsInstallHgItem();
			RmsInstallHgItems[i].read(parm, is);
		}
		
	}
	
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException
	{
		reserved1 = new byte[RMSINSTALLHG_RESERVED1_BYTE_LENGTH];
		is.read(reserved1);
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.write(reserved1);
		os.writeShort(item);
		// The loop runs over the array, not over item, so both must match for the count written to
		// describe the records after it.
		if(0 < item) {
			for(int i = 0; i < RmsInstallHgItems.length; i++) {
				RmsInstallHgItems[i].write(parm, os);
			}
		}
		
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.write(reserved1);
	}
	
	@Override
    public String toString() {
        return "RmsInstallHG[\n reserved1" + " = " + Arrays.toString(reserved1) + "\n item" + " = " + item + "\n RmsInstallHgItems" + " = " + Arrays.toString(RmsInstallHgItems) +"]";
    }
}
