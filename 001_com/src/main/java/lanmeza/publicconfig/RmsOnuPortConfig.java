/*
 * Reads and writes one ONU port entry as three big-endian bytes: a one-byte port number followed
 * by a two-byte data CVLAN, in the same order both ways.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RmsOnuPortConfig extends BaseDataBean{
	
	/**
	 * 端口号
	 */
	public byte PortNo;        // 1
	/**
	 * 数据CVLAN
	 */
	public short  DataCvlan;        // 2
	
	public RmsOnuPortConfig(){
		super();
		PortNo=0;
		DataCvlan=0;
	}
	
	/**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
	public void read(PayloadParm pay, DataInputStream inputStream)
    		throws IOException {
		// PortNo is a signed byte, so wire values above 127 come back negative; writeByte sends
		// the same low eight bits back out, so the value round-trips.
		PortNo = inputStream.readByte();
		DataCvlan = inputStream.readShort();

	}
	
	/**
	* 将数据库字段解析成字节数组流输出。
	* @param pay PayloadParm对象
	* @param outputStream DataOutputStream输出流对象
	*/
	public void write(PayloadParm pay,DataOutputStream outputStream)
		throws IOException {
		outputStream.writeByte(PortNo);
		outputStream.writeShort(DataCvlan);
	}
	
	@Override
	public String toString() {
    	return "RmsOnuPortConfig[\n PortNo = " + PortNo
    	       + "\n DataCvlan = " + DataCvlan
            + "]";
    }

}
