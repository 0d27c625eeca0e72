/*
 * Encodes a per-slot list of PON port entries: 32 reserved bytes, the slot as a short, an item
 * count as a short, then that many PonMacItem records, each read or written by the item itself.
 * The query pair carries only the 34-byte prefix of reserved bytes and slot, leaving shItem and
 * stPonMac as they were.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 板内所有PON端口与ONU的MAC
 * <p>Title: PonMac</p> 
 */
public class PonMac extends BaseDataBean 
{
	public static final int PONMAC_RESERVED1_BYTE_LENGTH = 32;
	/**
     * 保留字段
     */
	public byte[] reserved1 = new byte[PONMAC_RESERVED1_BYTE_LENGTH];
	/**
     * Slot
     */
	public short shSlot = 0;
	/**
     * item
     */
	public short shItem = 0;
	/**
     * PonMacItem
     */
	public PonMacItem[] stPonMac = null;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		reserved1 = new byte[PONMAC_RESERVED1_BYTE_LENGTH];
		is.read(reserved1);
		shSlot = is.readShort();
		shItem = is.readShort();
		// The array is sized from the count just read; a count of zero gives an empty array and no
		// item reads.
		stPonMac = new PonMacItem[shItem];
		for(int i = 0; i < shItem; i++) {
			stPonMac[i] = new PonMacItem();
			stPonMac[i].read(parm, is);
		}
		
	}
	
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException
	{
		reserved1 = new byte[PONMAC_RESERVED1_BYTE_LENGTH];
		is.read(reserved1);
		shSlot = is.readShort();
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.write(reserved1);
		os.writeShort(shSlot);
		os.writeShort(shItem);
		// The count comes from shItem but the loop walks stPonMac, so the two must agree for a
		// reader to parse the output back.
		if(0 < shItem) {
			for(int i = 0; i < stPonMac.length; i++) {
				stPonMac[i].write(parm, os);
			}
		}
		
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.write(reserved1);
		os.writeShort(shSlot);
	}
	
	@Override
    public String toString() {
        return "PonMac[\n reserved1" + " = " + Arrays.toString(reserved1) + "\n shSlot" + " = " + shSlot + "\n shItem" + " = " + shItem + "\n stPonMac" + " = " + Arrays.toString(stPonMac) +"]";
    }
}
