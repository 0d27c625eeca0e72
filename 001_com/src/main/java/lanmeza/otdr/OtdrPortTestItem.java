/*
 * One port's test settings in a fixed order: RemotePort, reserved bytes, action and test type,
 * more reserved bytes, wavelength, three unsigned 16-bit values for range, pulse and acquisition
 * time, three BDouble parameters, two enable flags and a final 64 reserved bytes. The field
 * initialisers give a new instance its defaults until read overwrites them. The query form covers
 * only the RemotePort and the first 12 reserved bytes.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrPortTestItem extends BaseDataBean {

	/**
	 * 对端信息
	 */
	public RemotePort remotePort = new RemotePort();

	/**
	 * 预留
	 */
	public byte[] reserved = new byte[12];

	/**
	 * 测试动作
	 */
	public short action = 1;

	/**
	 * 测试类型
	 */
	public short testType = 1;

	/**
	 * 预留字节，预留
	 */
	public byte[] reserved2 = new byte[64];

	/**
	 * 测试波长
	 */
	public int wavelength = 1650;

	/**
	 * 测试距离
	 */
	public int range = 5000;

	/**
	 * 测试脉宽
	 */
	public int pulse = 10;

	/**
	 * 测试时间
	 */
	public int acquistionTime = 90;

	/**
	 * 测试算式中的折射率
	 */
	public BDouble ior = new BDouble(10, 4, "1.4685");

	/**
	 * 测试算式中的光纤终端阈值
	 */
	public BDouble endOfFiber = new BDouble(10, 2, "5.00");

	/**
	 * 测试算式中的非反射事件阈值
	 */
	public BDouble nonReflectionEventThreshold = new BDouble(10, 2, "0");

	/**
	 * 保存测试使能
	 */
	public short saveTestEnable = 0;

	/**
	 * 测试使能
	 */
	public short testEnable = 0;

	/**
	 * 预留
	 */
	public byte[] reserved3 = new byte[64];

	public void read(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		remotePort.read(payloadParm, in);

		reserved = new byte[12];
		in.read(reserved);

		action = in.readShort();

		testType = in.readShort();

		reserved2 = new byte[64];
		in.read(reserved2);

		// wavelength takes a full signed 32-bit int, unlike the three 16-bit values after it.
		wavelength = in.readInt();

		// range, pulse and acquistionTime are ints in Java but 16-bit unsigned on the wire, so
		// they read as 0 to 65535.
		range = in.readUnsignedShort();

		pulse = in.readUnsignedShort();

		acquistionTime = in.readUnsignedShort();

		// The three BDouble values are read in this order with the same payloadParm; how each is
		// encoded is up to BDouble.
		ior.read(payloadParm, in);

		endOfFiber.read(payloadParm, in);

		nonReflectionEventThreshold.read(payloadParm, in);

		saveTestEnable = in.readShort();

		testEnable = in.readShort();

		reserved3 = new byte[64];
		in.read(reserved3);

	}

	/**
	 * Reads only the leading port and 12 reserved bytes; every later field keeps its previous or
	 * default value.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		remotePort.read(payloadParm, in);

		reserved = new byte[12];
		in.read(reserved);

	}

	public void write(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		remotePort.write(payloadParm, out);

		out.write(reserved);

		out.writeShort(action);

		out.writeShort(testType);

		out.write(reserved2);

		out.writeInt(wavelength);

		// writeShort keeps only the low 16 bits: the default 5000 goes out unchanged, but 70000
		// would go out as 4464.
		out.writeShort(range);

		out.writeShort(pulse);

		out.writeShort(acquistionTime);

		ior.write(payloadParm, out);

		endOfFiber.write(payloadParm, out);

		nonReflectionEventThreshold.write(payloadParm, out);

		out.writeShort(saveTestEnable);

		out.writeShort(testEnable);

		out.write(reserved3);

	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		// The query write uses RemotePort.writeForQuery, while readForQuery uses RemotePort.read.
		remotePort.writeForQuery(payloadParm, out);
		
		out.write(reserved);

	}

	@Override
	public String toString() {
		return "OtdrPortTestItem[" + 
			"\n remotePort = " + remotePort +
			"\n reserved = " + Arrays.toString(reserved) +
			"\n action = " + action +
			"\n testType = " + testType +
			"\n reserved2 = " + Arrays.toString(reserved2) +
			"\n wavelength = " + wavelength +
			"\n range = " + range +
			"\n pulse = " + pulse +
			"\n acquistionTime = " + acquistionTime +
			"\n ior = " + ior +
			"\n endOfFiber = " + endOfFiber +
			"\n nonReflectionEventThreshold = " + nonReflectionEventThreshold +
			"\n saveTestEnable = " + saveTestEnable +
			"\n testEnable = " + testEnable +
			"\n reserved3 = " + Arrays.toString(reserved3) +
			"]";
	}

}
