/*
 * Decodes and encodes a physical-address list in the 5116 layout: 32 reserved bytes, a signed
 * 32-bit count, then that many Physic_Whitelist_Basic_5116 entries. Unlike the 5516 lists it has
 * no delete form, and it uses a 4-byte count instead of a 2-byte one.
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
 * ONU物理地址注册列表
*/
public class Physic_Whitelist_5116 extends BaseDataBean{
	public byte[] reserved = new byte[32];

	public int item = 0;

	public Physic_Whitelist_Basic_5116 basics[] = null;

	public Physic_Whitelist_5116() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		reserved = new byte[32];
		bis.read(reserved);
		item = bis.readInt();
		// A negative int count is refused with an IOException before any entry is read.
		if(item<0){
			throw new IOException("invalid item count: " + item);
		}
		// Entries go into an ArrayList and are copied to basics only after the loop. If an entry
		// fails partway, basics keeps its earlier value.
		List<Physic_Whitelist_Basic_5116> list = new ArrayList<Physic_Whitelist_Basic_5116>();
		for(int i=0;i<item;i++){
			Physic_Whitelist_Basic_5116 basic = new Physic_Whitelist_Basic_5116();
			basic.read(payloadParm,bis);
			list.add(basic);
		}
		basics = list.toArray(new Physic_Whitelist_Basic_5116[list.size()]);
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		bos.write(reserved);
		// The count goes out as a 4-byte int to match readInt in read.
		bos.writeInt(item);
		if(0<item){
			for(int i=0;i<basics.length;i++){
				basics[i].write(payloadParm,bos);
			}
		}
	}

	@Override
	public String toString(){
		return "Physic_Whitelist_5116[" +
			"\n reserved = " + Arrays.toString(reserved) +
			"\n item = " + item +
			"\n basics = " + Arrays.toString(basics) +
			"]";
	}
}
