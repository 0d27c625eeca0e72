/*
 * Wraps a list of port service profiles in a binary message with three layouts: full (32 reserved
 * bytes, an int count, then each profile in full), query (the 32 reserved bytes alone), and delete
 * (reserved bytes, count, then each profile's 4-byte index). Each read method mirrors the write
 * method of the same form, so a message must be read in the form it was written in. readProfiles
 * holds the shared profile decoding and picks the full or delete layout for each profile.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *	网口通道配置
 *
 */
public class LANPortServiceProfileVce extends BaseDataBean 
{	
	/* 保留字段 */
	public byte[] reserved1 = new byte[32];
	
	/** 列表数量 */
	public int item = 0;
	
	/* 端口服务配置 */
	public LANPortServiceProfile[] profiles = null;
	
	public void read(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		item = dataInputStream.readInt();
		profiles = readProfiles(pp, dataInputStream, item, false);
	}
	
	/**
	 * Builds count profiles one after another from the stream; with forDelete true each read takes
	 * only the index. A negative count throws IOException, and zero returns an empty array.
	 */
	private static LANPortServiceProfile[] readProfiles(PayloadParm pp, DataInputStream dataInputStream, int count, boolean forDelete) throws IOException
	{
		if (count < 0)
		{
			throw new IOException("Invalid profile count: " + count);
		}
		List<LANPortServiceProfile> list = new ArrayList<LANPortServiceProfile>();
		for (int i=0; i<count; i++) 
		{
			LANPortServiceProfile profile = new LANPortServiceProfile();
			if (forDelete)
			{
				profile.readForDelete(pp, dataInputStream);
			}
			else
			{
				profile.read(pp, dataInputStream);
			}
			list.add(profile);
		}
		return list.toArray(new LANPortServiceProfile[list.size()]);
	}
	
	public void readForQuery(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
	}
	
	/**
	 * Each profile is read in its delete form, the 4-byte index alone, as writeForDelete writes it.
	 */
	public void readForDelete(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		item = dataInputStream.readInt();
		profiles = readProfiles(pp, dataInputStream, item, true);
	}
	
	public void write(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{		
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// Only profiles.length entries are written after item, so item must match that length for
		// a reader to stay aligned.
		if (0 < item)
		{
			for (int i=0; i<profiles.length; i++) 
			{
				profiles[i].write(pp, dataOutputStream);
			}
		}
	}
	
	public void writeForQuery(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{		
		dataOutputStream.write(reserved1);
	}
	
	public void writeForDelete(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{		
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		if (0 < item)
		{
			for (int i=0; i<profiles.length; i++) 
			{
				profiles[i].writeForDelete(pp, dataOutputStream);
			}
		}
	}
	
	@Override
	public String toString() {
		return "LANPortServiceProfileVce[\n" +
			" reserved1 = " + Arrays.toString(reserved1) + "\n"+
			" item = " + item + "\n"+
			" profiles = " + Arrays.toString(profiles) + "]";
	}
}
