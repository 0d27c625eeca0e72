/*
 * Decodes and encodes a physical-address list in the 5516 layout: 32 reserved bytes, a signed
 * 16-bit count, then entries handled by Physic_Whitelist_Basic_5516. read/write exchange complete
 * entries. readForDelete/writeForDelete exchange the shortened form that ends after the profile
 * field.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * ONU物理地址注册列表
*/
public class Physic_Whitelist_5516 extends BaseDataBean{
	public byte[] reserved = new byte[32];

	public short item = 0;

	public Physic_Whitelist_Basic_5516 basics[] = null;

	public Physic_Whitelist_5516() {
	}

	/**
	 * Unlike the 5116 list, the count is two bytes and basics is allocated before the loop. An
	 * entry that fails partway leaves the remaining slots null.
	 */
	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		reserved = new byte[32];
		bis.read(reserved);
		item = bis.readShort();
		if(item<0){
			throw new IOException("invalid item count: " + item);
		}
		basics = new Physic_Whitelist_Basic_5516[item];
		for(int i=0;i<item;i++){
			basics[i] = new Physic_Whitelist_Basic_5516();
			basics[i].read(payloadParm,bis);
		}
	}

	/**
	 * Same header as read; only the per-entry method differs.
	 */
	public void readForDelete(PayloadParm payloadParm, DataInputStream bis) throws IOException
	{
		reserved = new byte[32];
		bis.read(reserved);
		item = bis.readShort();
		if(item<0){
			throw new IOException("invalid item count: " + item);
		}
		basics = new Physic_Whitelist_Basic_5516[item];
		for(int i=0;i<item;i++){
			basics[i] = new Physic_Whitelist_Basic_5516();
			basics[i].readForDelete(payloadParm,bis);
		}
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		bos.write(reserved);
		bos.writeShort(item);
		if(0<item){
			for(int i=0;i<basics.length;i++){
				basics[i].write(payloadParm,bos);
			}
		}
	}

	/**
	 * Header written the same way as in write, followed by each entry's delete form.
	 */
	public void writeForDelete(PayloadParm payloadParm, DataOutputStream bos) throws IOException
	{
		bos.write(reserved);
		bos.writeShort(item);
		if(0<item){
			for(int i=0;i<basics.length;i++){
				basics[i].writeForDelete(payloadParm,bos);
			}
		}
	}

	@Override
	public String toString(){
		return "Physic_Whitelist_5516[" +
			"\n reserved = " + Arrays.toString(reserved) +
			"\n item = " + item +
			"\n basics = " + Arrays.toString(basics) +
			"]";
	}
}
