/*
 * Frames a list of PonValidateCommandInfo entries as 32 reserved bytes, a 4-byte count, then that
 * many entries. Each entry takes 43 bytes in the full form or 8 in the query form. read and
 * readForQuery share readValidateInfos, whose boolean argument picks the entry layout. When
 * writing, the stored count is emitted as is while the loop walks the array, so a caller must keep
 * numberOfValidateInfos and validateInfos in agreement.
 */
package lanmeza.sysmaintain.ponshift;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
*PON端口查询结果
*/
public class PonValidateResult extends BaseDataBean {
	/**
	 * 预留信息
	 */
	public byte[] reserved = new byte[32];// 32
	/**
	 * PON端口迁移状态校验信息数量
	 */
	public int numberOfValidateInfos;// 4
	/**
	 * PON端口迁移状态校验信息
	 */
	public PonValidateCommandInfo[] validateInfos;// -1

	public void read(PayloadParm header, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
		numberOfValidateInfos=dis.readInt();
		// For example, a count of 2 consumes 2 × 43 = 86 bytes after the 36-byte prefix.
		validateInfos= readValidateInfos(header, dis, numberOfValidateInfos, false);
	}
	/**
	 * Same header as read; entries are parsed in their query form.
	 */
	public void readForQuery(PayloadParm header, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
		numberOfValidateInfos=dis.readInt();
		validateInfos= readValidateInfos(header, dis, numberOfValidateInfos, true);
	}
	private PonValidateCommandInfo[] readValidateInfos(PayloadParm header, DataInputStream dis, int count, boolean forQuery)
			throws IOException {
		// A negative count is rejected before any entry is read. A count of zero yields an empty
		// array, not null.
		if(count<0){
			throw new IOException("Invalid numberOfValidateInfos: " + count);
		}
		List<PonValidateCommandInfo> infos = new ArrayList<PonValidateCommandInfo>();
		for(int i=0;i<count;i++){
			PonValidateCommandInfo info = new PonValidateCommandInfo();
			if(forQuery){
				info.readForQuery(header, dis);
			}else{
				info.read(header, dis);
			}
			infos.add(info);
		}
		// Entries are parsed one at a time, so an IOException in the middle of the list propagates
		// and no partial array is returned.
		return infos.toArray(new PonValidateCommandInfo[infos.size()]);
	}
	public void write(PayloadParm header, DataOutputStream dos)
			throws IOException {
		
		dos.write(reserved);
		dos.writeInt(numberOfValidateInfos);
		// When the count is zero or negative, no entries are written and validateInfos, null by
		// default, is not touched. For a positive count, the array length rather than the count
		// decides how many entries follow.
		if(0<numberOfValidateInfos){
			for(int i=0;i<validateInfos.length;i++){
				validateInfos[i].write(header, dos);
			}
		}
	}
	/**
	 * Uses the same 36-byte prefix as write, but each entry contributes only its 8-byte PonInfo.
	 */
	public void writeForQuery(PayloadParm header, DataOutputStream dos)
			throws IOException {
		
		dos.write(reserved);
		dos.writeInt(numberOfValidateInfos);
		if(0<numberOfValidateInfos){
			for(int i=0;i<validateInfos.length;i++){
				validateInfos[i].writeForQuery(header, dos);
			}
		}
	}
	@Override
    public String toString() {
        return "PonValidateResult["+
		 "\n reserved = " + Arrays.toString(reserved)+"\n numberOfValidateInfos = " + numberOfValidateInfos+"\n validateInfos = " + Arrays.toString(validateInfos)+"]";
    }
}
