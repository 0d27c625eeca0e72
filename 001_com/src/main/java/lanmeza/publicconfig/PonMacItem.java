/*
 * Encodes one PON port as its number, a short count of ONU entries and that many OnuMacItem
 * records, each of which reads and writes its own bytes on the same stream.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 单个PON端口下所有ONU的MAC
 * <p>Title: PonMacItem</p> 
 */
public class PonMacItem extends BaseDataBean 
{
	/**
     * PON号
     */
	public short shPon = 0;
	/**
     * ONU个数
     */
	public short shItem = 0;
	/**
     * OnuMacItem
     */
	public OnuMacItem[] onuMac = null;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		shPon = is.readShort();
		shItem = is.readShort();
		onuMac = new OnuMacItem[shItem];
		for(int i = 0; i < shItem; i++) {
			onuMac[i] = new OnuMacItem();
			onuMac[i].read(parm, is);
		}
		
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeShort(shPon);
		os.writeShort(shItem);
		// With shItem at zero onuMac is never touched, so it may stay null; otherwise its length
		// must equal shItem.
		if(0 < shItem) {
			for(int i = 0; i < onuMac.length; i++) {
				onuMac[i].write(parm, os);
			}
		}
		
	}
	
	@Override
    public String toString() {
        return "PonMacItem[\n shPon" + " = " + shPon + "\n shItem" + " = " + shItem + "\n onuMac" + " = " + Arrays.toString(onuMac) +"]";
    }
}
