/*
 * Holds one per-port move result: PonInfo, then CommandInfo, then 32 reserved bytes, so the full
 * form is 8 + 3 + 32 = 43 bytes. The query form carries only the 8-byte PonInfo. As a result,
 * readForQuery leaves commandInfo and reserved1 at their constructor defaults.
 */
package lanmeza.sysmaintain.ponshift;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
*PON端口单条迁移结果信息
*/
public class PonValidateCommandInfo extends BaseDataBean {
	/**
	 * PON端口迁移信息
	 */
	public PonInfo ponInfo;
	/**
	 * 迁移命令信息
	 */
	public CommandInfo commandInfo;
	/**
	 * 预留信息
	 */
	public byte[] reserved1;// 32

	public PonValidateCommandInfo() {
		ponInfo = new PonInfo();
		commandInfo = new CommandInfo();
		reserved1 = new byte[32];
	}

	/**
	 * The three parts must be read in the same order that write emits them.
	 */
	public void read(PayloadParm header, DataInputStream dis)
			throws IOException {
		ponInfo.read(header, dis);
		commandInfo.read(header, dis);
		reserved1 = new byte[32];
		dis.read(reserved1);
	}
	public void readForQuery(PayloadParm header, DataInputStream dis)
			throws IOException {
		ponInfo.read(header, dis);
	}
	public void write(PayloadParm header, DataOutputStream dos)
			throws IOException {
		
		ponInfo.write(header, dos);
		commandInfo.write(header, dos);
		dos.write(reserved1);
	}

	/**
	 * This must pair with readForQuery on the receiving side. Parsing these 8 bytes with read
	 * instead would also consume the next 35 bytes of the stream as a CommandInfo and reserved
	 * data.
	 */
	public void writeForQuery(PayloadParm header, DataOutputStream dos)
			throws IOException {
		ponInfo.writeForQuery(header, dos);
	}
	@Override
	public String toString() {
		return "PonValidateCommandInfo[" +
		 "\n ponInfo = " + ponInfo+"\n commandInfo = " + commandInfo+"\n reserved1 = " + Arrays.toString(reserved1)+"]";
	}
	
}
