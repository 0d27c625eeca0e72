/*
 * Groups unregistered-device records for one slot and PON in the 5516 layout: slot, PON, 16
 * reserved bytes, a signed 16-bit count, then that many Unauth_info_5516 records. read and write
 * follow the same order, and each record decodes or encodes itself from the shared stream.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 未注册ONU列表表项
*/
public class Unauth_Basic_5516 extends BaseDataBean{
	public short slotNO = 0;

	public short ponNo = 0;

	public byte[] reserved1 = new byte[16];

	public short item = 0;

	public Unauth_info_5516 infos[] = null;

	public Unauth_Basic_5516() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		slotNO = bis.readShort();
		ponNo = bis.readShort();
		reserved1 = new byte[16];
		bis.read(reserved1);
		item = bis.readShort();
		// Negative counts are refused with an IOException; zero gives an empty infos array.
		if(item<0){
			throw new IOException("invalid item count: " + item);
		}
		infos = new Unauth_info_5516[item];
		for(int i=0;i<item;i++){
			infos[i] = new Unauth_info_5516();
			infos[i].read(payloadParm,bis);
		}
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		bos.writeShort(slotNO);
		bos.writeShort(ponNo);
		bos.write(reserved1);
		bos.writeShort(item);
		// With item 0 nothing follows the count and infos is not touched, so it may be null.
		if(0<item){
			for(int i=0;i<infos.length;i++){
				infos[i].write(payloadParm,bos);
			}
		}
	}

	@Override
	public String toString(){
		return "Unauth_Basic_5516[" +
			"\n slotNO = " + slotNO +
			"\n ponNo = " + ponNo +
			"\n reserved1 = " + Arrays.toString(reserved1) +
			"\n item = " + item +
			"\n infos = " + Arrays.toString(infos) +
			"]";
	}
}
