/*
 * Encodes the protection-group list as 32 reserved bytes, a short count and that many 36-byte
 * PonPsgInfoItem records, so three groups take 34 + 3 × 36 = 142 bytes. read rebuilds the array
 * from the count; write emits the count field and then every array element.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * PON保护组接口信息
 * <p>Title: PonPsgInfo</p> 
 */
public class PonPsgInfo extends BaseDataBean 
{
	public static final int PONPSGINFO_RESERVED1_BYTE_LENGTH = 32;
	/**
     * 保留字段
     */
	public byte[] reserved1 = new byte[PONPSGINFO_RESERVED1_BYTE_LENGTH];
	/**
     * 条数
     */
	public short item = 0;
	/**
     * PonPsgInfoItem
     */
	public PonPsgInfoItem[] stPonPsgInfoItem = null;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		reserved1 = new byte[PONPSGINFO_RESERVED1_BYTE_LENGTH];
		is.read(reserved1);
		item = is.readShort();
		// A zero count yields an empty array, and the stream is left just past the 34-byte header.
		stPonPsgInfoItem = new PonPsgInfoItem[item];
		for(int i = 0; i < item; i++) {
			stPonPsgInfoItem[i] = new PonPsgInfoItem();
			stPonPsgInfoItem[i].read(parm, is);
		}
		
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.write(reserved1);
		os.writeShort(item);
		if(0 < item) {
			for(int i = 0; i < stPonPsgInfoItem.length; i++) {
				stPonPsgInfoItem[i].write(parm, os);
			}
		}
		
	}
	
	@Override
    public String toString() {
        return "PonPsgInfo[\n reserved1" + " = " + Arrays.toString(reserved1) + "\n item" + " = " + item + "\n stPonPsgInfoItem" + " = " + Arrays.toString(stPonPsgInfoItem) +"]";
    }
}
