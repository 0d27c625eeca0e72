/*
 * Holds every configuration value for one EPON ONU and moves it to and from a stream in a fixed
 * order: an 18-byte head, a variable list of port records, and a 25-byte tail. The head carries
 * six single-byte fields, a 6-byte MAC, an int port-enable mask and a short port count. The count
 * decides how many RmsOnuPortConfig records follow, each encoded by the record itself with the
 * same parm. The tail holds the service VLANs, the two Cos and bandwidth fields, 2 reserved bytes,
 * the NGN VLAN and the IAD address, mask and gateway.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 单个EPON ONU的全部配置项
 * <p>Title: RmsOnuConfig4Nbi_EPON</p> 
 */
public class RmsOnuConfig4Nbi_EPON extends BaseDataBean 
{
	public static final int RMSONUCONFIG4NBI_EPON_STRONUMAC_BYTE_LENGTH = 6;
	public static final int RMSONUCONFIG4NBI_EPON_RESERVED_BYTE_LENGTH = 2;
	/**
     * 标志位
     */
	public byte Flag = 0;
	/**
     * 原因
     */
	public byte Reason = 0;
	/**
     * 板内槽道
     */
	public byte Slot = 0;
	/**
     * 板内PON端口
     */
	public byte Pon = 0;
	/**
     * ONU号码
     */
	public byte OnuNo = 0;
	/**
     * ONU类型
     */
	public byte OnuType = 0;
	/**
     * ONU的物理地址(ONU MAC) 
     */
	public byte[] strOnuMac = new byte[RMSONUCONFIG4NBI_EPON_STRONUMAC_BYTE_LENGTH];
	/**
     * 端口使能掩码
     */
	public int iPortEnableMask = 0;
	/**
     * 接口个数
     */
	public short PortNum = 0;
	/**
     * 各Port属性
     */
	public RmsOnuPortConfig[] vecPortConfig = null;
	/**
     * 数据业务SVLAN
     */
	public short DataSvlan = 0;
	/**
     * IPTV业务SVLAN
     */
	public short IptvSvlan = 0;
	/**
     * VOIP业务SVLAN
     */
	public short VoipSvlan = 0;
	/**
     * Cos1
     */
	public byte Cos1 = 0;
	/**
     * Cos2
     */
	public short Cos2 = 0;
	/**
     * 上行网络侧带宽1
     */
	public byte BandWidth1 = 0;
	/**
     * 上行网络侧带宽2
     */
	public short BandWidth2 = 0;
	/**
     * 备用字段
     */
	public byte[] reserved = new byte[RMSONUCONFIG4NBI_EPON_RESERVED_BYTE_LENGTH];
	/**
     * NGNVlan
     */
	public short NgnVlan = 0;
	/**
     * IadIp
     */
	public int IadIp = 0;
	/**
     * IadMask
     */
	public byte IadMask = 0;
	/**
     * IadGateway
     */
	public int IadGateway = 0;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		Flag = is.readByte();
		Reason = is.readByte();
		Slot = is.readByte();
		Pon = is.readByte();
		OnuNo = is.readByte();
		OnuType = is.readByte();
		strOnuMac = new byte[RMSONUCONFIG4NBI_EPON_STRONUMAC_BYTE_LENGTH];
		is.read(strOnuMac);
		iPortEnableMask = is.readInt();
		PortNum = is.readShort();
		// The port array is sized by PortNum, and the tail can only be found after every port
		// record has consumed its bytes, so the count must match the records that follow or every
		// later field lands in the wrong place.
		vecPortConfig = new RmsOnuPortConfig[PortNum];
		for(int i = 0; i < PortNum; i++) {
			vecPortConfig[i] = new RmsOnuPortConfig();
			vecPortConfig[i].read(parm, is);
		}
		DataSvlan = is.readShort();
		IptvSvlan = is.readShort();
		VoipSvlan = is.readShort();
		// Cos1 and BandWidth1 are single bytes, each followed by a short, packed with no padding
		// between them.
		Cos1 = is.readByte();
		Cos2 = is.readShort();
		BandWidth1 = is.readByte();
		BandWidth2 = is.readShort();
		reserved = new byte[RMSONUCONFIG4NBI_EPON_RESERVED_BYTE_LENGTH];
		is.read(reserved);
		NgnVlan = is.readShort();
		// IadIp and IadGateway are read as raw 32-bit ints, with IadMask as one byte between them.
		IadIp = is.readInt();
		IadMask = is.readByte();
		IadGateway = is.readInt();
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeByte(Flag);
		os.writeByte(Reason);
		os.writeByte(Slot);
		os.writeByte(Pon);
		os.writeByte(OnuNo);
		os.writeByte(OnuType);
		os.write(strOnuMac);
		os.writeInt(iPortEnableMask);
		os.writeShort(PortNum);
		// If PortNum is zero the port array is skipped and may be null; otherwise its length must
		// equal PortNum, since the loop writes array elements while the header states PortNum.
		if(0 < PortNum) {
			for(int i = 0; i < vecPortConfig.length; i++) {
				vecPortConfig[i].write(parm, os);
			}
		}
		os.writeShort(DataSvlan);
		os.writeShort(IptvSvlan);
		os.writeShort(VoipSvlan);
		os.writeByte(Cos1);
		os.writeShort(Cos2);
		os.writeByte(BandWidth1);
		os.writeShort(BandWidth2);
		os.write(reserved);
		os.writeShort(NgnVlan);
		os.writeInt(IadIp);
		os.writeByte(IadMask);
		os.writeInt(IadGateway);
	}
	
	@Override
    public String toString() {
        return "RmsOnuConfig4Nbi_EPON[\n Flag" + " = " + Flag + "\n Reason" + " = " + Reason + "\n Slot" + " = " + Slot + "\n Pon" + " = " + Pon + "\n OnuNo" + " = " + OnuNo + "\n OnuType" + " = " + OnuType + "\n strOnuMac" + " = " + Arrays.toString(strOnuMac) + "\n iPortEnableMask" + " = " + iPortEnableMask + "\n PortNum" + " = " + PortNum + "\n vecPortConfig" + " = " + Arrays.toString(vecPortConfig) + "\n DataSvlan" + " = " + DataSvlan + "\n IptvSvlan" + " = " + IptvSvlan + "\n VoipSvlan" + " = " + VoipSvlan + "\n Cos1" + " = " + Cos1 + "\n Cos2" + " = " + Cos2 + "\n BandWidth1" + " = " + BandWidth1 + "\n BandWidth2" + " = " + BandWidth2 + "\n reserved" + " = " + Arrays.toString(reserved) + "\n NgnVlan" + " = " + NgnVlan + "\n IadIp" + " = " + IadIp + "\n IadMask" + " = " + IadMask + "\n IadGateway" + " = " + IadGateway +"]";
    }
}
