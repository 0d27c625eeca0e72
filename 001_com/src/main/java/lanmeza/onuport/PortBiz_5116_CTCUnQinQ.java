/*
 * Serializes a CTC service record without QinQ field by field: a VLAN mode byte, a 30-character
 * service name, TPID, SVLAN VID and CoS, a counted list of inbound encapsulation entries and a
 * five-level bandwidth block. The count byte read just before the list sets how many InOutService
 * entries read creates, and write emits inOutItem before the entries, so the count and the array
 * must agree. The name is held as a char array and reached as a String through getserviceName and
 * setserviceName.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * CTC业务、不带QinQ
 *
 */
public class PortBiz_5116_CTCUnQinQ extends BaseDataBean {
	/* BASIC */
	/* VLAN模式 */
	/* VLAN 模式, 0-tag, 1-C-VLAN*/
	public byte vlanMode = 0;

	/* SERVICE */
	/* 业务名称 */
	public char[ ] serviceName = new char[30];
	/* TPID */
	/* 缺省以太网的TPID标识 */
	public int tpID = 33024;

	/* VLAN */
	/* SVLAN VID */
	public short sVlanID = -1;
	/* SVLAN CoS */
	public byte cos = -1;

	/* IN_OUT_POS */
	/* 入方向封装创建 */
	/* 入方向封装个数 */
	public byte inOutItem = 0;
	/* 入方向封装 */
	public InOutService[ ] inOutServices = null;


	/* Bandwidth */
	/* 带宽参数(第四到八级） */
	public BandwidthFive bindWidth = new BandwidthFive( );

	public PortBiz_5116_CTCUnQinQ( ) {
	}

	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		vlanMode = is.readByte();
		/* VLAN 模式, 0-tag, 1-C-VLAN */
		{
			{
				serviceName = readCharArray(is, 30);
				/* 业务命名 */
			}
		}
		// readUnsignedShort keeps TPID values above 32767, such as the default 33024 (0x8100),
		// positive in the int field; write sends back the low 16 bits with writeShort.
		tpID = is.readUnsignedShort();
		/* 缺省以太网的TPID标识 */
		sVlanID = is.readShort();
		/* SVLAN VID */
		cos = is.readByte();
		/* SVLAN CoS */
		{
			{
				inOutItem = is.readByte();
				/* 入方向封装个数 */
			}
		}
		{
			{
				{
					// A new array sized by the count just read replaces any earlier one; with a
					// count of 0 the array is empty and no entries are read before the bandwidth
					// block.
					inOutServices = new InOutService[inOutItem];
					for (int i = 0; i < inOutItem; i++) {
						{
							inOutServices[i] = new InOutService();
							{
								{
									{
										inOutServices[i].read(parm, is);
										/* 入方向封装 */
									}
								}
							}
						}
					}
				}
			}
		}
		{
			{
				bindWidth.read(parm, is);
				/* 带宽参数(第四到八级） */
			}
		}
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeByte(vlanMode);
		/* VLAN 模式, 0-tag, 1-C-VLAN */
		{
			{
				writeCharArray(os, serviceName);
				/* 业务命名 */

			}
		}
		os.writeShort(tpID);
		/* 缺省以太网的TPID标识 */
		os.writeShort(sVlanID);
		/* SVLAN VID */
		os.writeByte(cos);
		/* SVLAN CoS */
		{
			{
				os.writeByte(inOutItem);
				/* 入方向封装个数 */
			}
		}
		{
			{
				{
					// The count byte comes from inOutItem but the loop writes every element of
					// inOutServices, so a caller changing the array must set inOutItem to its
					// length, and a positive count needs a non-null array.
					if (0 < inOutItem) {
						for (int i = 0; i < inOutServices.length; i++) {
							{
								{
									{
										inOutServices[i].write(parm, os);
										/* 入方向封装 */
									}
								}
							}
						}
					}
				}
			}
		}
		{
			{
				bindWidth.write(parm, os);
				/* 带宽参数(第四到八级） */
			}
		}
	}

	@Override
	public String toString() {
		return "PortBiz_5116_CTCUnQinQ["
				 +"\n vlanMode = " + vlanMode
				 +"\n serviceName = " + (getserviceName())
				 +"\n tpID = " + tpID
				 +"\n sVlanID = " + sVlanID
				 +"\n cos = " + cos
				 +"\n inOutItem = " + inOutItem
				 +"\n inOutServices = " + Arrays.toString(inOutServices)
				 +"\n bindWidth = " + bindWidth
				+"]";
	}


	/**
	 * 业务命名
	 */
	public String getserviceName( ) {
		return charToString(serviceName);
	}

	/**
	 * 业务命名
	 */
	public void setserviceName(String str) {
		setCharFromStr(str, serviceName, 30);
	}
}
