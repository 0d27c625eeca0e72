/*
 * Lays out one PON port move request as 76 bytes: 32 reserved bytes, a 4-byte int, the 8-byte
 * PonInfo, then 32 more reserved bytes. The constructor allocates both reserved arrays and the
 * PonInfo, so write works on a fresh instance and emits zeros for the reserved parts.
 */
package lanmeza.sysmaintain.ponshift;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
*PON端口迁移操作
*/
public class PonShiftInfo extends BaseDataBean {
	/**
	 * 预留信息
	 */
	public byte[] reserved;// 32
	public int iObjectItem;// 4
	/**
	 * PON端口迁移信息
	 */
	public PonInfo ponInfo;// 8
	/**
	 * 预留信息
	 */
	public byte[] reserved1;// 32

	public PonShiftInfo() {
		reserved = new byte[32];
		// Defaults to 1, which is the value written unless a caller changes it.
		iObjectItem =1;
		ponInfo = new PonInfo();
		reserved1 = new byte[32];
	}

	public void read(PayloadParm header, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
		iObjectItem=dis.readInt();
		// Reuses the PonInfo made by the constructor, overwriting its fields in place.
		ponInfo.read(header, dis);
		reserved1 = new byte[32];
		dis.read(reserved1);
	}

	public void write(PayloadParm header, DataOutputStream dos)
			throws IOException {
		
		dos.write(reserved);
		dos.writeInt(iObjectItem);
		ponInfo.write(header, dos);
		dos.write(reserved1);
	}
	@Override
	public String toString() {
		return "PonShiftInfo[" +
		 "\n reserved = " + Arrays.toString(reserved)+"\n iObjectItem = " + iObjectItem+"\n ponInfo = " + ponInfo+"\n reserved1 = " + Arrays.toString(reserved1)+"]";
	}
	
}
