/*
 * Top-level unregistered-device list in the 5116 layout: 32 reserved bytes, a signed 32-bit count
 * and that many Unauth_Basic_5116 records. The query form (readForQuery/writeForQuery) carries
 * only the 36-byte header and leaves basics untouched. read/write carry the records as well.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 未注册ONU列表
*/
public class Unauth_List_5116 extends BaseDataBean{
	public byte[] reserved = new byte[32];

	public int objectItem = 0;

	public Unauth_Basic_5116 basics[] = null;

	public Unauth_List_5116() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		reserved = new byte[32];
		bis.read(reserved);
		objectItem = bis.readInt();
		if(objectItem<0){
			// Only negative counts are refused here; a zero count produces an empty basics array.
			throw new IOException("invalid object item count: " + objectItem);
		}
		// Records are collected first and stored to basics only after all have been read, so a
		// failure partway leaves the earlier basics value in place.
		List<Unauth_Basic_5116> list = new ArrayList<Unauth_Basic_5116>();
		for(int i=0;i<objectItem;i++){
			Unauth_Basic_5116 basic = new Unauth_Basic_5116();
			basic.read(payloadParm,bis);
			list.add(basic);
		}
		basics = list.toArray(new Unauth_Basic_5116[list.size()]);
	}

	/**
	 * No count check and no records: objectItem is kept as received, and basics keeps whatever it
	 * held before.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream bis) throws IOException
	{
		reserved = new byte[32];
		bis.read(reserved);
		objectItem = bis.readInt();
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		bos.write(reserved);
		bos.writeInt(objectItem);
		if(0<objectItem){
			for(int i=0;i<basics.length;i++){
				basics[i].write(payloadParm,bos);
			}
		}
	}

	/**
	 * Writes only the 36-byte header; objectItem goes out even though no records follow it.
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream bos) throws IOException
	{
		bos.write(reserved);
		bos.writeInt(objectItem);
	}

	@Override
	public String toString(){
		return "Unauth_List_5116[" +
			"\n reserved = " + Arrays.toString(reserved) +
			"\n objectItem = " + objectItem +
			"\n basics = " + Arrays.toString(basics) +
			"]";
	}
}
