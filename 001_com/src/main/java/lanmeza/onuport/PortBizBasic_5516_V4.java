package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 业务参数（V4不支持ONU版本（E8-C或EC2）的公共数据）
 *
 */
public class PortBizBasic_5516_V4 extends BaseDataBean {
	/* 字节数（包括该字段），E8-C后包含end Length */
	public short bytesOfPortSrv = 0; // 2
	/* 业务序号 */
	public short serviceIndex = 0; // 2
	/* 业务类型
	 * 0: TLS业务
	 * 1: Internet业务
	 * 2: Internet利旧业务
	 * 3: Voice业务
	 * 4: Voice利旧业务
	 * 5: INTERACTIVE业务
	 * 6: INTERACTIVE利旧业务
	 * 7: MULTICAST业务
	 * 8: Catv业务
	 * 9: iad业务 */
	public byte serviceType = 0; // 1

	/* VLAN模式  0: 标识标签  1:：标识C-Vlan模式  2: 标识C-Vlan 转换模式 3:透传 */
	public byte cvlanMode = 3; // 1
	/* 缺省以太网的TPID标识 */
	public int tpID = 33024; // 2
	/* 用户业务VLAN的VID */
	public short vlanID = -1; // 2
	/* 业务流COS优先级 */
	public short cos = -1; // 2
	/* VLAN 转换 0-false 1-true */
	public byte bTranslateState = 0; // 1
	/*终端侧以太网的TPID标识*/
	public int translateTPID = 33024; // 2
	/* 要把PC用户的VLAN转换成的VID */
	public short translateValue = -1; // 2
	/* 要把PC用户的VLAN转换成的COS */
	public short translateCOS = -1; // 2
	/* QinQ 0-false 1-true*/
	public byte bQinQState = 0; // 1
	/* QINQ Profile Name*/
	public int qinqProfileName = -1; // 4
	/* QINQ Service Name*/
	public int qinqServiceName = -1; // 4
	/* 业务的TPID标识 */
	public int qinqTPID = 33024; // 2
	/* 用户业务SVLAN的Vid */
	public short qinqSvlanId = -1; // 2
	/* 用户业务SVLAN的COS */
	public short qinqCOS = -1; // 2
	/* TLS 0~disable 1~Enable */
	public byte tls = 0; // 1
	/* byte[]( 预留） 原型为unsigned char[]*/
	public byte[] reserved1 = new byte[18]; //18

	/* 00bit-0~没有绑定EoC业务   1~绑定EoC业务,与语音业务之间的关系，一个是三层，一个是二层 */
	public byte serviceProfileBindingInfo = 0; // 1
	/** short(封装模板ProfileID) */
	public short serviceModelProfileID = 0; // 2
	/** short(带标签模板ProfileID) */
	public short svlanProfileID = 0; // 2
	/** short(下行规则ProfileID) */
	public short downStreamRuleProfileID = 0; // 2
	/** short(上行规则ProfileID) */
	public short upStreamRuleProfileID = 0; // 2
	/** Isp VLAN. 缺省为0 */
	public int ispVlan = 0; // 2
	/** Isp COS. 缺省为0  */
	public byte ispCos = 0; // 1
	/** Bandwidth Profile（上行） */
	public short upBandWidthProfile = 0; // 2
	/** Bandwidth Profile（下行） */
	public short downBandWidthProfile = 0; // 2
	/** 业务类型 0-TR069,1-SIP，2-H248，3-IAD_DATA，4-Multicast，5-IAD_VOICE */
	public byte dataServiceType = 0; // 1
	/** 优先级队列 */
	public byte priorityQueue = 0; // 1
	/** GEM port */
	public short gemport = 0; // 2
	/** byte[]( 预留）保护域 */
	public byte[] reserved3= new byte[5]; // 原型为unsigned char[]

	/* 上行规则组标准（上行、下行和IPv6 PD ） */
	public RuleGrp classficationRule= new RuleGrp( );
	/* RESERVE( 预留） 保护域   */
	public byte[] reserved4 = new byte[32];  /* 原型为unsigned char[]*/
	public PortBizBasic_5516_V4( ) {
	}

	/**
	 * Reads the fields in exactly the order write sends them, with no tag or length check. Every
	 * width here must match write. There are 53 bytes through reserved1 and 25 more through
	 * reserved3, then the rule group and 32 reserved bytes: 110 bytes plus the rule group.
	 */
	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		// Taken as sent; it is not checked against the number of bytes actually consumed.
		bytesOfPortSrv = is.readShort();
		/* 字节数（包括该字段），E8-C后包含end Length */
		serviceIndex = is.readShort();
		/* 业务序号 */
		serviceType = is.readByte();
		/* 业务类型 */
		cvlanMode = is.readByte();
		/* VLAN模式 */
		tpID = is.readUnsignedShort();
		/* 缺省以太网的TPID标识 */
		vlanID = is.readShort();
		/* 用户业务VLAN的VID */
		cos = is.readShort();
		/* 业务流COS优先级 */
		bTranslateState = is.readByte();
		/* VLAN 转换 */
		translateTPID = is.readUnsignedShort();
		/* 终端侧以太网的TPID标识 */
		translateValue = is.readShort();
		/* 要把PC用户的VLAN转换成的VID */
		translateCOS = is.readShort();
		/* 要把PC用户的VLAN转换成的COS */
		bQinQState = is.readByte();
		/* QinQ */
		qinqProfileName = is.readInt();
		/* QINQ Profile Name */
		qinqServiceName = is.readInt();
		/* QINQ Service Name */
		qinqTPID = is.readUnsignedShort();
		/* 业务的TPID标识 */
		qinqSvlanId = is.readShort();
		/* 用户业务SVLAN的Vid */
		qinqCOS = is.readShort();
		/* 用户业务SVLAN的COS */
		tls = is.readByte();
		/* TLS */
		{
			{
				// A fresh 18-byte array replaces the field, so an array of another length set by a
				// caller never changes how many bytes are read.
				reserved1 = new byte[18];
				is.read(reserved1); /*原型为unsigned char[]*/
			}
		}

		// The second block starts here, 53 bytes into the record.
		serviceProfileBindingInfo = is.readByte();
		/* 0-bit 没有绑定EoC业务 1-绑定EoC业务 */
		serviceModelProfileID = is.readShort();
		/* 封装模板ProfileID */
		svlanProfileID = is.readShort();
		/* 带标签模板ProfileID */
		downStreamRuleProfileID = is.readShort();
		/* 下行规则ProfileID */
		upStreamRuleProfileID = is.readShort();
		/* 上行规则ProfileID */
		ispVlan = is.readUnsignedShort();
		/* Isp VLAN. 缺省为0 */
		ispCos = is.readByte();
		/* Isp COS. 缺省为0 */
		upBandWidthProfile = is.readShort();
		/* Bandwidth Profile（上行） */
		downBandWidthProfile = is.readShort();
		/* Bandwidth Profile（下行） */
		dataServiceType = is.readByte();
		/* 业务类型 0-TR069，1-SIP，2-H248，3-IAD_DATA，4-Multicast，5-IAD_VOICE */
		priorityQueue = is.readByte();
		/* 优先级队列 */
		gemport = is.readShort();
		/* GEM port */
		{
			{
				// A fresh 5-byte array, for the same reason as reserved1.
				reserved3 = new byte[5];
				is.read(reserved3); // 原型为unsigned char[]
			}
		}
		{
			{
				// The rule group sits between the two reserved blocks. Its size comes from
				// RuleGrp, so reserved4 lines up only if RuleGrp reads exactly what it writes.
				classficationRule.read(parm,is);
				/* 上行规则组 */
			}
		}
		{
			{
				reserved4 = new byte[32];
				is.read(reserved4); /* 原型为unsigned char[]*/
			}
		}
	}

	/**
	 * Mirror of read. The TPID fields and ispVlan are ints read unsigned, so the default 33024
	 * (0x8100) stays positive. writeShort keeps only the low 16 bits, so an ispVlan of 65536 would
	 * go out as 0. Short fields left at -1 go out as 0xFFFF.
	 */
	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		// Sent as stored and not recomputed from the fields, so the caller keeps it in step with
		// the real size.
		os.writeShort(bytesOfPortSrv);
		/* 字节数（包括该字段） */
		os.writeShort(serviceIndex);
		/* 业务序号 */
		os.writeByte(serviceType);
		/* 业务类型 */
		os.writeByte(cvlanMode);
		/* VLAN模式 */
		os.writeShort(tpID);
		/* 缺省以太网的TPID标识 */
		os.writeShort(vlanID);
		/* 用户业务VLAN的VID */
		os.writeShort(cos);
		/* 业务流COS优先级 */
		os.writeByte(bTranslateState);
		/* VLAN 转换 */
		os.writeShort(translateTPID);
		/* 终端侧以太网的TPID标识 */
		os.writeShort(translateValue);
		/* 要把PC用户的VLAN转换成的VID */
		os.writeShort(translateCOS);
		/* 要把PC用户的VLAN转换成的COS */
		os.writeByte(bQinQState);
		/* QinQ */
		os.writeInt(qinqProfileName);
		/* QINQ Profile Name */
		os.writeInt(qinqServiceName);
		/* QINQ Service Name */
		os.writeShort(qinqTPID);
		/* 业务的TPID标识 */
		os.writeShort(qinqSvlanId);
		/* 用户业务SVLAN的Vid */
		os.writeShort(qinqCOS);
		/* 用户业务SVLAN的COS */
		os.writeByte(tls);
		/* TLS */
		{
			{
				// Writes the whole array, so reserved1 must stay 18 bytes long or every later
				// field shifts.
				os.write(reserved1);

			}
		}

		os.writeByte(serviceProfileBindingInfo);
		/* 0-bit 没有绑定EoC业务 1-绑定EoC业务 */
		os.writeShort(serviceModelProfileID);
		/* 封装模板ProfileID */
		os.writeShort(svlanProfileID);
		/* 带标签模板ProfileID */
		os.writeShort(downStreamRuleProfileID);
		/* 下行规则ProfileID */
		os.writeShort(upStreamRuleProfileID);
		/* 上行规则ProfileID */
		os.writeShort(ispVlan);
		/* Isp VLAN. 缺省为0 */
		os.writeByte(ispCos);
		/* Isp COS. 缺省为0 */
		os.writeShort(upBandWidthProfile);
		/* Bandwidth Profile（上行） */
		os.writeShort(downBandWidthProfile);
		/* Bandwidth Profile（下行） */
		os.writeByte(dataServiceType);
		/* 业务类型 0-TR069，1-SIP，2-H248，3-IAD_DATA，4-Multicast，5-IAD_VOICE */
		os.writeByte(priorityQueue);
		/* 优先级队列 */
		os.writeShort(gemport);
		/* GEM port */
		{
			{
				// reserved3 must stay 5 bytes long for the rule group to start where read expects
				// it.
				os.write(reserved3);

			}
		}
		{
			{
				classficationRule.write(parm, os);
				/* 上行规则组 */
			}
		}
		{
			{
				// reserved4 must stay 32 bytes long; it closes the record.
				os.write(reserved4);

			}
		}
	}

	@Override
	public String toString() {
		// One field per line; arrays are printed element by element.
		return "PortBizBasic_5516_V4["
				 +"\n bytesOfPortSrv = " + bytesOfPortSrv
				 +"\n serviceIndex = " + serviceIndex
				 +"\n serviceType = " + serviceType
				 +"\n cvlanMode = " + cvlanMode
				 +"\n tpID = " + tpID
				 +"\n vlanID = " + vlanID
				 +"\n cos = " + cos
				 +"\n bTranslateState = " + bTranslateState
				 +"\n translateTPID = " + translateTPID
				 +"\n translateValue = " + translateValue
				 +"\n translateCOS = " + translateCOS
				 +"\n bQinQState = " + bQinQState
				 +"\n qinqProfileName = " + qinqProfileName
				 +"\n qinqServiceName = " + qinqServiceName
				 +"\n qinqTPID = " + qinqTPID
				 +"\n qinqSvlanId = " + qinqSvlanId
				 +"\n qinqCOS = " + qinqCOS
				 +"\n tls = " + tls
				 +"\n reserved1 = " + Arrays.toString(reserved1)
				 +"\n serviceProfileBindingInfo = " + serviceProfileBindingInfo
				 +"\n serviceModelProfileID = " + serviceModelProfileID
				 +"\n svlanProfileID = " + svlanProfileID
				 +"\n downStreamRuleProfileID = " + downStreamRuleProfileID
				 +"\n upStreamRuleProfileID = " + upStreamRuleProfileID
				 +"\n ispVlan = " + ispVlan
				 +"\n ispCos = " + ispCos
				 +"\n upBandWidthProfile = " + upBandWidthProfile
				 +"\n downBandWidthProfile = " + downBandWidthProfile
				 +"\n dataServiceType = " + dataServiceType
				 +"\n priorityQueue = " + priorityQueue
				 +"\n gemport = " + gemport
				 +"\n reserved3 = " + Arrays.toString(reserved3)
				 +"\n classficationRule = " + classficationRule
				 +"\n reserved4 = " + Arrays.toString(reserved4)
				+"]";
	}


	/**
	 * Any nonzero byte counts as true; the setter below stores only 1 or 0.
	 */
	public boolean isTranslateState() {
		return bTranslateState != 0;
	} 


	public void setTranslateState(boolean bVal) {
		this.bTranslateState = (byte)(bVal ? 1 : 0);
	} 


	/**
	 * Any nonzero byte counts as true; the setter stores only 1 or 0.
	 */
	public boolean isQinQState() {
		return bQinQState != 0;
	} 


	public void setQinQState(boolean bVal) {
		this.bQinQState = (byte)(bVal ? 1 : 0);
	}
}
