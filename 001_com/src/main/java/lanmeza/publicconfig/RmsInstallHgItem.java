/*
 * Encodes one HG install entry as a fixed 13-byte record: five single bytes for slot, PON, ONU
 * number, ONU type and ONU port, a 6-byte HG identifier, then a short data VLAN. read and write
 * follow the same order, so a record written here reads back field for field.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 单个HG的安装信息
 * <p>Title: RmsInstallHgItem</p> 
 */
public class RmsInstallHgItem extends BaseDataBean 
{
	public static final int RMSINSTALLHGITEM_STRHGID_BYTE_LENGTH = 6;
	/**
     * slot
     */
	public byte Slot = 0;
	/**
     * pon
     */
	public byte Pon = 0;
	/**
     * ONU ID
     */
	public byte OnuNo = 0;
	/**
     * onu类型
     */
	public byte OnuType = 0;
	/**
     * ONU端口号
     */
	public byte onuPort = 0;
	/**
     * HG标识
     */
	public byte[] strHgID = new byte[RMSINSTALLHGITEM_STRHGID_BYTE_LENGTH];
	/**
     * 数据业务Vlan
     */
	public short DataVlan = 0;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		// Each location field is one byte here, while the ping-test items carry slot, pon and ONU
		// number as shorts, so these values are read as signed bytes from -128 to 127.
		Slot = is.readByte();
		Pon = is.readByte();
		OnuNo = is.readByte();
		OnuType = is.readByte();
		onuPort = is.readByte();
		strHgID = new byte[RMSINSTALLHGITEM_STRHGID_BYTE_LENGTH];
		is.read(strHgID);
		DataVlan = is.readShort();
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeByte(Slot);
		os.writeByte(Pon);
		os.writeByte(OnuNo);
		os.writeByte(OnuType);
		os.writeByte(onuPort);
		os.write(strHgID);
		os.writeShort(DataVlan);
	}
	
	@Override
    public String toString() {
        return "RmsInstallHgItem[\n Slot" + " = " + Slot + "\n Pon" + " = " + Pon + "\n OnuNo" + " = " + OnuNo + "\n OnuType" + " = " + OnuType + "\n onuPort" + " = " + onuPort + "\n strHgID" + " = " + Arrays.toString(strHgID) + "\n DataVlan" + " = " + DataVlan +"]";
    }
}
