/*
 * Holds one port's test result: a port reference, test settings and times, a list of sample points
 * and a list of result events. read and write walk the same fixed order: port, 12 reserved bytes,
 * method, start and end times, timing, range and frequency, pulse and wavelength, refractive index
 * and wiring length, 16 reserved bytes, sample count and samples, 16 reserved bytes, event count
 * and events. Any field change must therefore be made in both methods. The query forms cover only
 * the port and the first reserved block.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Field order in the class follows wire order, and the two arrays stay null until read fills them.
 */
public class OtdrTestedResultItem extends BaseDataBean
{

	// otdr 逻辑端口
	public RemotePort remotePort = new RemotePort();

	// 保留
	public byte[] reserved = new byte[12];

	// 测试方式 (int 16)
	public short testMethod = 0;

	// 开始时间
	public BDate startTime = new BDate();

	// 结束时间
	public BDate endTime = new BDate();

	// 获取时间
	public int acquistionTime = 0;

	// 测试范围 (无符号 int 16)
	public int range = 0;

	// 获取频率 (无符号 int 32)
	public long acquistionFrequency = 0;

	// 脉宽 (int 32)
	public int pulse = 0;

	// 波长（测试波长）(int 32)
	public int wavelength = 0;

	// 折射率
	public BDouble ior = new BDouble(10, 4, "1.4685");

	// 布线长度
	public BDouble wiringLength = new BDouble(10, 2, "0");

	// 保留
	public byte[] reserved2 = new byte[16];

	// 样本点数（曲线长度） (int 32)
	public int acquistionLength = 0;

	// 样本数
	public int acquistionItem = 0;

	// 样本点
	public AcquistionPosition[] acquistion = null;

	// 保留
	public byte[] reserved3 = new byte[16];

	// 事件数量
	public int eventItem = 0;

	// 事件
	public OtdrResultEvent[] events = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
			this.remotePort.read(payloadParm, dStream);

			// 保留
			this.reserved = new byte[12];
			dStream.read(this.reserved);

			// testMethod is a signed 16-bit value.
			this.testMethod = dStream.readShort();

			this.startTime.read(payloadParm, dStream);

			this.endTime.read(payloadParm, dStream);

			this.acquistionTime = dStream.readInt();

			// Read as unsigned 16-bit into an int so large values stay positive, e.g. bytes FF FF
			// give 65535 rather than -1.
			this.range = dStream.readUnsignedShort();

			// The signed int is widened to long and masked to recover the unsigned 32-bit value:
			// bytes FF FF FF FF read as -1, and -1 & 0xFFFFFFFFL is 4294967295.
			this.acquistionFrequency = dStream.readInt() & 0xFFFFFFFFL;

			this.pulse = dStream.readInt();

			this.wavelength = dStream.readInt();

			// ior and wiringLength encode themselves through BDouble; the defaults 1.4685 and 0
			// set in the field declarations are overwritten here.
			this.ior.read(payloadParm, dStream);

			this.wiringLength.read(payloadParm, dStream);

			// 保留
			this.reserved2 = new byte[16];
			dStream.read(this.reserved2);

			// acquistionLength is stored as-is and does not size the sample list; only
			// acquistionItem controls how many samples follow.
			this.acquistionLength = dStream.readInt();

			this.acquistionItem = dStream.readInt();
			// A negative count is rejected as malformed input before any sample is read.
			if(this.acquistionItem < 0){
				throw new IOException("Invalid acquistion count: " + this.acquistionItem);
			}

			// The reserved3 block and the event count follow directly after the last sample, so a
			// sample that consumes the wrong number of bytes shifts every later field.
			List<AcquistionPosition> acquistionList = new ArrayList<AcquistionPosition>();
			for(int i = 0; i < this.acquistionItem; i++){
				AcquistionPosition position = new AcquistionPosition();
				position.read(payloadParm, dStream);
				acquistionList.add(position);
			}
			this.acquistion = acquistionList.toArray(new AcquistionPosition[0]);
			// 保留
			this.reserved3 = new byte[16];
			dStream.read(this.reserved3);

			this.eventItem = dStream.readInt();
			if(this.eventItem < 0){
				throw new IOException("Invalid event count: " + this.eventItem);
			}

			List<OtdrResultEvent> eventList = new ArrayList<OtdrResultEvent>();
			for(int i = 0; i < this.eventItem; i++){
				OtdrResultEvent event = new OtdrResultEvent();
				event.read(payloadParm, dStream);
				eventList.add(event);
			}
			this.events = eventList.toArray(new OtdrResultEvent[0]);
		
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
			// Only the port and the reserved block are consumed, leaving the stream just after
			// them. All later fields keep whatever values they already held.
			this.remotePort.read(payloadParm, dStream);

			// 保留
					this.reserved = new byte[12];
					dStream.read(this.reserved);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

			this.remotePort.write(payloadParm, dStream);

			// 保留
			dStream.write(this.reserved);

			dStream.writeShort(this.testMethod);

			this.startTime.write(payloadParm, dStream);

			this.endTime.write(payloadParm, dStream);

			dStream.writeInt(this.acquistionTime);

			// writeShort keeps the low 16 bits of range, so 65535 goes out as FF FF and comes back
			// as 65535 through readUnsignedShort.
			dStream.writeShort(this.range);

			// The int cast keeps the low 32 bits, the inverse of the mask in read: 4294967295
			// becomes -1 and is written as FF FF FF FF.
			dStream.writeInt((int)this.acquistionFrequency);

			dStream.writeInt(this.pulse);

			dStream.writeInt(this.wavelength);

			this.ior.write(payloadParm, dStream);

			this.wiringLength.write(payloadParm, dStream);

			// 保留
			dStream.write(this.reserved2);

			dStream.writeInt(this.acquistionLength);

			dStream.writeInt(this.acquistionItem);

			// The counts are written from the fields, but the loops run over the array lengths, so
			// each count must match its array for the output to decode.
			if(0 < this.acquistionItem)
			{
				for(int i = 0; i < this.acquistion.length; i++){
					this.acquistion[i].write(payloadParm, dStream);
				}
			}
			// 保留
			dStream.write(this.reserved3);

			dStream.writeInt(this.eventItem);

			if(0 < this.eventItem)
			{					
				for(int i = 0; i < this.events.length; i++){
					this.events[i].write(payloadParm, dStream);
				}
			}
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{
		
		// Uses the port's query encoding, which differs from write only in how the nested otdrPort
		// is written.
		this.remotePort.writeForQuery(payloadParm, dStream);
		// 保留
		dStream.write(this.reserved);
		
	}

	@Override
	public String toString()
	{
		return "OtdrTestedResultItem[" + "\n" + " remotePort = " + this.remotePort
				+ "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " testMethod = " + this.testMethod
				+ "\n" + " startTime = " + this.startTime
				+ "\n" + " endTime = " + this.endTime
				+ "\n" + " acquistionTime = " + this.acquistionTime
				+ "\n" + " range = " + this.range
				+ "\n" + " acquistionFrequency = " + this.acquistionFrequency
				+ "\n" + " pulse = " + this.pulse
				+ "\n" + " wavelength = " + this.wavelength
				+ "\n" + " ior = " + this.ior
				+ "\n" + " wiringLength = " + this.wiringLength
				+ "\n" + " reserved2 = " + Arrays.toString(this.reserved2)
				+ "\n" + " acquistionLength = " + this.acquistionLength
				+ "\n" + " acquistionItem = " + this.acquistionItem
				+ "\n" + " acquistion = " + Arrays.toString(this.acquistion)
				+ "\n" + " reserved3 = " + Arrays.toString(this.reserved3)
				+ "\n" + " eventItem = " + this.eventItem
				+ "\n" + " events = " + Arrays.toString(this.events)
				+ "]";
	}

}
