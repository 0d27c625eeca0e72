/*
 * Converts switch interface descriptions between a SwitchInterfaceInfo (type, unit, slot, card,
 * port, channel, virtual number) and a packed integer logical index, and turns either form into a
 * display string. The bit layout depends on the device family that SnmObjectAccess reports for the
 * info's NE type: one layout for S2800, a wider one for S5800/S4800/S4820/S2800CB, a separate R820
 * ethernet layout and a simple OEM one. phycalToLogicIndex packs an info into an index.
 * logicIndexToInfo unpacks an index into the caller's object, and logicIndexToString formats those
 * filled fields, so decoding must come before formatting. logicToPhyIfInfo and logicToPhyIndex
 * decode the base layout on their own, without an NE type check.
 */
package com.welmerex.biz.anm;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

public class SwitchIndexConvertor implements ISwitchIndexConvertor {

	// port:Port
	public static final String PORT_TYPE_PHI = "Port";
	// trunk:Eth-Trunk
	public static final String PORT_TYPE_TRUNK = "Eth-Trunk";

	public static final String PORT_SEPARATOR = "/";

	public static final int INTERFACE_TYPE_PHY = 0;
	public static final int INTERFACE_TYPE_AG = 1;
	public static final int INTERFACE_TYPE_M8012T_AG = 10;
	public static final int INTERFACE_TYPE_SUBV = 3;
	public static final int MPTP_TYPE_TRUNK = 10;
	public static final int MPTP_TYPE_OUTBAND = 9;
	public static final int INTERFACE_TYPE_PHYANDAG = 3;

	/**
	 * Field widths for the base layout: type, unit and slot are 4 bits, port is 6 bits, channel
	 * and virtual number are 12 bits, and the aggregation number is 8 bits.
	 */
	public static final long UNIT_TYPE_MASK = 0xF;
	public static final long UNIT_UNIT_MASK = 0xF;
	public static final long UNIT_SLOT_MASK = 0xF;
	public static final long UNIT_PORT_MASK = 0x3F;
	public static final long UNIT_CHANNEL_MASK = 0xFFF;
	public static final long UNIT_VP_MASK = 0xFFF;
	public static final long UNIT_ETHAGG_MASK = 0xFF;

	/**
	 * Base layout positions: port at bit 0, slot at 6, unit at 10, type at 14 and channel at 18,
	 * so the fields do not overlap; virtual and aggregation numbers reuse bit 0 because only one
	 * of port or number is packed for a given type.
	 */
	public static final long UNIT_CHANNEL_SHIFT = 18;
	public static final long UNIT_TYPE_SHIFT = 14;
	public static final long UNIT_UNIT_SHIFT = 10;
	public static final long UNIT_SLOT_SHIFT = 6;
	public static final long UNIT_PORT_SHIFT = 0;

	public static final long UNIT_VP_SHIFT = 0;
	public static final long UNIT_ETHAGG_SHIFT = 0;

	/**
	 * Interface type codes stored in the type field and used as switch cases by every encode and
	 * decode path.
	 */
	public static final int USP_END_ETH = 1;
	public static final int USP_END_ETHAGG = 2;
	public static final int USP_END_VLAN = 3;
	public static final int USP_END_TUNNEL = 4;
	public static final int USP_END_LOOPBACK = 5;
	public static final int USP_END_NULL = 6;
	public static final int USP_END_TDM = 7;
	public static final int USP_END_ATM = 8;
	public static final int USP_END_STM = 9;
	public static final int USP_END_POS = 10;
	public static final int USP_END_EPON = 11;
	public static final int USP_END_GPON = 12;
	public static final int USP_END_PONAGG = 13;
	public static final int USP_END_UART = 14;
	/**
	 * Negative port codes that both directions pass through as the whole index instead of packing
	 * them.
	 */
	public static final int USP_CPU_PORT = -2;
	public static final int USP_INTERNAL_PORT = -3;
	public static final int LOOP_BACK = 0x8000000;
	public static final int IN_BAND = 0x7000000;
	public static final int OUT_BAND = 0x2;
	public static final int OUT_BAND_HIDE1 = 0x000000;

	/* 下列常量为R820的接口索引向字符串的索引规则 */
	public static final int R820_PORT_TYPE_OFFSET = 27;
	/**
	 * R820 ethernet layout: type in bits 27-31, frame (kept as unit) in 24-26, slot in 18-23, port
	 * in 12-17 and the VLAN (kept as channel) in the low 12 bits.
	 */
	public static final int R820_PORT_TYPE_MASK = 0x1F;
	public static final int R820_FRAME_OFFSET = 24;
	public static final int R820_FRAME_MASK = 0x7;
	public static final int R820_SLOT_OFFSET = 18;
	public static final int R820_SLOT_MASK = 0x3F;
	public static final int R820_PORT_INDEX_OFFSET = 12;
	public static final int R820_PORT_INDEX_MASK = 0x3F;
	public static final int R820_VLAN_MASK = 0xFFF;
	public static final int R820_PROT_TYPE_ETH_INTF = 1; // ETH

	/**
	 * Entity type codes matched against the info's type by getPhyString and getEntityName after
	 * logicIndexToInfo has read an entity index.
	 */
	private static final int INTERFACE = 0;
	private static final int OTHER = 1;
	private static final int UNKOWN = 2;
	private static final int CHASSIS = 3;
	private static final int BACKPLANE = 4;
	private static final int CONTAINER = 5;
	private static final int POWER = 6;
	private static final int FAN = 7;
	private static final int SENSOR = 8;
	private static final int MODULE = 9;
	private static final int PORT = 10;
	private static final int STACK = 11;
	private static final int CPU = 12;
	private static final int MEMORY = 13;
	private static final int VOLTAGE = 14;

	/**
	 * Picks the layout from the NE type and returns 0 for null input, NE type 0, a type code the
	 * switch does not handle, or a device family that no branch matches.
	 */
	@Override
	public long phycalToLogicIndex(SwitchInterfaceInfo switchIndexInfo) {
		// Starting at 0 makes every early exit below return 0.
		int logicIndex = 0;
		int type;
		if (null == switchIndexInfo || 0 == switchIndexInfo.getNeType()) {
			return logicIndex;
		} else if (SnmObjectAccess.isS2800(switchIndexInfo.getNeType())) {
			type = (int) switchIndexInfo.getType();
			// The type goes in first; for example, type 1 (ETH) gives 0x4000.
			logicIndex = type << UNIT_TYPE_SHIFT;
			switch (type) {
			case USP_END_ETHAGG:
				// The aggregation number is stored zero-based at bit 0 and the channel is stored
				// at bit 18.
				logicIndex |= (switchIndexInfo.getVirtualnum() - 1) << UNIT_VP_SHIFT
						| switchIndexInfo.getChannel() << UNIT_CHANNEL_SHIFT;
				break;
			case USP_END_ETH:
			case USP_END_EPON:
			case USP_END_GPON:
			case USP_END_TDM:
				// CPU and internal ports skip packing and the +1 step, so -2 or -3 comes back
				// unchanged, and logicIndexToInfo checks for exactly these values.
				if ((USP_CPU_PORT == switchIndexInfo.getPort())
						|| (USP_INTERNAL_PORT == switchIndexInfo.getPort())) {
					logicIndex = (int) switchIndexInfo.getPort();
					return logicIndex;
				} else {
					// Unit, slot and port are stored zero-based; for example, ETH unit 1, slot 2,
					// port 3 gives 0x4000 | 0x40 | 0x2 = 0x4042, and the +1 below makes it 0x4043.
					logicIndex |= ((switchIndexInfo.getUnit() - 1) << UNIT_UNIT_SHIFT)
							| ((switchIndexInfo.getSlot() - 1) << UNIT_SLOT_SHIFT)
							| ((switchIndexInfo.getPort() - 1) << UNIT_PORT_SHIFT);
				}
				break;
			case USP_END_LOOPBACK:
				// Loopback keeps its virtual number one-based, and the loopback decode likewise
				// adds nothing back.
				logicIndex |= switchIndexInfo.getVirtualnum() << UNIT_VP_SHIFT;
				break;
			case USP_END_VLAN:
			case USP_END_TUNNEL:
			case USP_END_NULL:
			case USP_END_PONAGG:
				logicIndex |= (switchIndexInfo.getVirtualnum() - 1) << UNIT_VP_SHIFT;
				break;
			default:
				return logicIndex;
			}
			// Every packed S-series index is raised by one, so 0 never stands for a real
			// interface; the decoders subtract one and return null when the result is -1.
			logicIndex = logicIndex + 1;
			if (0 != logicIndex) {
				return logicIndex;
			} else {
				return 0;
			}

		} else if (SnmObjectAccess.isS5800(switchIndexInfo.getNeType())
				|| SnmObjectAccess.isS4800(switchIndexInfo.getNeType())
				|| SnmObjectAccess.isS4820(switchIndexInfo.getNeType())
				|| SnmObjectAccess.isS2800CB(switchIndexInfo.getNeType())) {
			type = (int) switchIndexInfo.getType();
			logicIndex = type << UNIT_TYPE_SHIFT;
			switch (type) {
			case USP_END_ETHAGG:
				logicIndex |= (switchIndexInfo.getVirtualnum() - 1) << UNIT_VP_SHIFT
						| switchIndexInfo.getChannel() << UNIT_CHANNEL_SHIFT + 4;
				break;
			case USP_END_ETH:
			case USP_END_EPON:
			case USP_END_GPON:
			case USP_END_TDM:
				if ((USP_CPU_PORT == switchIndexInfo.getPort())
						|| (USP_INTERNAL_PORT == switchIndexInfo.getPort())) {
					logicIndex = (int) switchIndexInfo.getPort();
					return logicIndex;
				} else {
					// Shifts read as 18, 10, 6, 0 and 22, so the unit (zero-based) sits above the
					// type; slot, card and port are stored as given. For example, ETH unit 1, slot
					// 0, card 1, port 5 gives 0x4045, then 0x4046.
					logicIndex |= ((switchIndexInfo.getUnit() - 1) << UNIT_UNIT_SHIFT + 8)
							| ((switchIndexInfo.getSlot()) << UNIT_SLOT_SHIFT + 4)
							| ((switchIndexInfo.getCard()) << UNIT_SLOT_SHIFT)
							| ((switchIndexInfo.getPort()) << UNIT_PORT_SHIFT)
							| ((switchIndexInfo.getChannel()) << UNIT_CHANNEL_SHIFT + 4);
				}
				break;
			case USP_END_LOOPBACK:
				logicIndex |= switchIndexInfo.getVirtualnum() << UNIT_VP_SHIFT;
				break;
			case USP_END_VLAN:
			case USP_END_TUNNEL:
			case USP_END_NULL:
			case USP_END_PONAGG:
				logicIndex |= (switchIndexInfo.getVirtualnum() - 1) << UNIT_VP_SHIFT;
				break;
			default:
				return logicIndex;
			}
			logicIndex = logicIndex + 1;
			if (0 != logicIndex) {
				return logicIndex;
			} else {
				return 0;
			}
		} else if (SnmObjectAccess.isR820(switchIndexInfo.getNeType())
				&& switchIndexInfo.getType() == R820_PROT_TYPE_ETH_INTF) {
			// No +1 offset and no masking are applied; for example, unit 1, slot 1, port 2,
			// channel 0 gives 0x1000000 | 0x40000 | 0x2000 | 0x8000000 = 0x9042000.
			logicIndex |= switchIndexInfo.getChannel();
			logicIndex |= (switchIndexInfo.getPort() << (R820_PORT_INDEX_OFFSET));
			logicIndex |= (switchIndexInfo.getSlot() << (R820_SLOT_OFFSET));
			logicIndex |= (switchIndexInfo.getUnit() << (R820_FRAME_OFFSET));
			logicIndex |= (switchIndexInfo.getType() << (R820_PORT_TYPE_OFFSET));
			return logicIndex;
		} else if (SnmObjectAccess.isOEM(switchIndexInfo.getNeType())) {
			// OEM indexes hold the zero-based slot at bit 10, the zero-based card at bit 6 and the
			// zero-based port at bit 0, with no +1 and no type switch.
			type = (int) switchIndexInfo.getType();
			logicIndex = type << UNIT_TYPE_SHIFT;
			logicIndex |= ((switchIndexInfo.getSlot() - 1) << UNIT_UNIT_SHIFT)
					| ((switchIndexInfo.getCard() - 1) << UNIT_SLOT_SHIFT)
					| ((switchIndexInfo.getPort() - 1));
		}
		return logicIndex;
	}

	/**
	 * Fills and returns the caller's object instead of creating a new one; the S-series branches
	 * return null for index 0, and the null-or-zero NE type check returns null in the non-entity
	 * path.
	 */
	@Override
	public SwitchInterfaceInfo logicIndexToInfo(SwitchInterfaceInfo switchIndexInfo, long switchIndex) {

		// physical indexes carry their type in the high bits
		long realIndex = (switchIndex >> 28) & 0xf;
		// S4820 reads an 8-bit entity type from bits 24-31; for example, 0x07012345 gives 7 here,
		// while the 4-bit read from bits 28-31 used for the other families gives 0.
		if (SnmObjectAccess.isS4820(switchIndexInfo.getNeType())) {
			realIndex = (switchIndex >> 24) & 0xff;
		}
		// A non-zero entity type marks an entity index, except for the negative CPU and internal
		// port codes. It is split into 4-bit fields: channel at 20, virtualnum 16, slot 12, card 8,
		// port 4, unit 0. phyType 1 makes logicIndexToString use getPhyString.
		if (realIndex > 0 && switchIndex != USP_CPU_PORT && switchIndex != USP_INTERNAL_PORT) {

			switchIndexInfo.setPhyType(1);
			switchIndexInfo.setType(realIndex);
			switchIndexInfo.setChannel((switchIndex >> 20) & 0xf);
			switchIndexInfo.setVirtualnum((switchIndex >> 16) & 0xf);
			switchIndexInfo.setSlot((switchIndex >> 12) & 0xf);
			switchIndexInfo.setCard((switchIndex >> 8) & 0xf);
			switchIndexInfo.setPort((switchIndex >> 4) & 0xf);
			switchIndexInfo.setUnit((switchIndex) & 0xf);
		} else {
			if (null == switchIndexInfo || 0 == switchIndexInfo.getNeType()) {
				return null;
			}
			String phyIndex = "";
			if (switchIndex == LOOP_BACK) {
				phyIndex = "Loopback";
			} else if (switchIndex == OUT_BAND) {
				phyIndex = "Outband";
			}
			if (SnmObjectAccess.isS2800(switchIndexInfo.getNeType())) {
				// Restores an ETH info on unit 1, slot 1 with the negative code as the port, the
				// inverse of the pass-through in phycalToLogicIndex.
				if (switchIndex == USP_CPU_PORT || switchIndex == USP_INTERNAL_PORT) {
					switchIndexInfo.setType(USP_END_ETH);
					switchIndexInfo.setUnit(1);
					switchIndexInfo.setSlot(1);
					switchIndexInfo.setPort(switchIndex);
					switchIndexInfo.setChannel(0);
					return switchIndexInfo;
				}
				// Removes the +1 added when packing; for example, 0x4043 becomes 0x4042.
				switchIndex = switchIndex - 1;
				if (switchIndex == -1) {
					return null;
				}
				// A zero type field leaves the type at 0 unless the caller had already set a type
				// above 1, which is then kept.
				long endType = (switchIndex >> UNIT_TYPE_SHIFT) & UNIT_TYPE_MASK;
				if (endType > 0) {
					switchIndexInfo.setType(endType);
				} else if (switchIndexInfo.getType() > 1) {
					endType = switchIndexInfo.getType();
				}

				switchIndexInfo.setType(endType);
				switch ((int) endType) {
				case USP_END_ETH:
				case USP_END_EPON:
				case USP_END_GPON:
				case USP_END_TDM: {
					// Adding one restores one-based values; 0x4042 decodes to unit 1, slot 2, port
					// 3, channel 0.
					switchIndexInfo.setUnit(((switchIndex >> UNIT_UNIT_SHIFT) & UNIT_UNIT_MASK) + 1);
					switchIndexInfo.setSlot(((switchIndex >> UNIT_SLOT_SHIFT) & UNIT_SLOT_MASK) + 1);
					switchIndexInfo.setPort(((switchIndex >> UNIT_PORT_SHIFT) & UNIT_PORT_MASK) + 1);
					switchIndexInfo.setChannel((switchIndex >> UNIT_CHANNEL_SHIFT) & UNIT_CHANNEL_MASK);

				}
					break;
				case USP_END_ETHAGG: {
					// The aggregation number is read with the 8-bit mask and made one-based again.
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & UNIT_ETHAGG_MASK) + 1);
					switchIndexInfo.setChannel((switchIndex >> UNIT_CHANNEL_SHIFT) & UNIT_CHANNEL_MASK);

				}
					break;
				case USP_END_VLAN:
				case USP_END_TUNNEL:
				case USP_END_NULL:
				case USP_END_PONAGG: {
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK) + 1);
				}
					break;
				case USP_END_LOOPBACK: {
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK));
				}
					break;
				default:
					// For an unknown type, the decremented index itself is kept as the virtual
					// number.
					switchIndexInfo.setVirtualnum(switchIndex);
				}

			}

			else if (SnmObjectAccess.isS5800(switchIndexInfo.getNeType())
					|| SnmObjectAccess.isS4800(switchIndexInfo.getNeType())
					|| SnmObjectAccess.isS4820(switchIndexInfo.getNeType())
					|| SnmObjectAccess.isS2800CB(switchIndexInfo.getNeType())) {
				if (switchIndex == USP_CPU_PORT || switchIndex == USP_INTERNAL_PORT) {
					switchIndexInfo.setType(USP_END_ETH);
					switchIndexInfo.setUnit(1);
					switchIndexInfo.setSlot(1);
					switchIndexInfo.setPort(switchIndex);
					switchIndexInfo.setChannel(0);
					return switchIndexInfo;
				}
				switchIndex = switchIndex - 1;
				if (switchIndex == -1) {
					return null;
				}
				long endType = (switchIndex >> UNIT_TYPE_SHIFT) & UNIT_TYPE_MASK;
				if (endType > 0) {
					switchIndexInfo.setType(endType);
				} else if (switchIndexInfo.getType() > 1) {
					endType = switchIndexInfo.getType();
				}
				switchIndexInfo.setType(endType);
				switch ((int) endType) {
				case USP_END_ETH:
				case USP_END_EPON:
				case USP_END_GPON:
				case USP_END_TDM: {
					// As in packing, the shifts read as 18, 10, 6, 0 and 22, and only the unit
					// gets +1; 0x4046 becomes 0x4045 and decodes to unit 1, slot 0, card 1, port
					// 5.
					switchIndexInfo.setUnit(((switchIndex >> UNIT_UNIT_SHIFT + 8) & UNIT_UNIT_MASK) + 1);
					switchIndexInfo.setSlot(((switchIndex >> UNIT_SLOT_SHIFT + 4) & UNIT_SLOT_MASK));
					switchIndexInfo.setCard(((switchIndex >> UNIT_SLOT_SHIFT) & UNIT_SLOT_MASK));
					switchIndexInfo.setPort(((switchIndex >> UNIT_PORT_SHIFT) & UNIT_PORT_MASK));
					switchIndexInfo.setChannel((switchIndex >> (UNIT_CHANNEL_SHIFT + 4)) & UNIT_CHANNEL_MASK);

				}
					break;
				case USP_END_ETHAGG: {
					// This family reads only 5 bits of aggregation number.
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & 0x1f) + 1);
					switchIndexInfo.setChannel((switchIndex >> (UNIT_CHANNEL_SHIFT + 4)) & UNIT_CHANNEL_MASK);

				}
					break;
				case USP_END_VLAN:
				case USP_END_TUNNEL:
				case USP_END_NULL:
				case USP_END_PONAGG: {
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK) + 1);
				}
					break;
				case USP_END_LOOPBACK: {
					switchIndexInfo.setVirtualnum(((switchIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK));
				}
					break;
				default:
					switchIndexInfo.setVirtualnum(switchIndex);
				}
			} else if (SnmObjectAccess.isR820(switchIndexInfo.getNeType())) {
				// 拆分R820接口索引，带入Info中供使用
				long type = ((switchIndex >> R820_PORT_TYPE_OFFSET) & R820_PORT_TYPE_MASK);
				// Unlike the S-series branches, any caller type above 0 is kept when the index's
				// type field is zero.
				if (type > 0) {
					switchIndexInfo.setType(type);
				} else if (switchIndexInfo.getType() > 0) {
					type = switchIndexInfo.getType();
				}
				switchIndexInfo.setType(type);
				switch ((int) type) {
				case R820_PROT_TYPE_ETH_INTF:
					// 拆分ETH接口索引
					switchIndexInfo.setUnit(((switchIndex >> R820_FRAME_OFFSET) & R820_FRAME_MASK));
					switchIndexInfo.setSlot(((switchIndex >> R820_SLOT_OFFSET) & R820_SLOT_MASK));
					switchIndexInfo.setPort(((switchIndex >> R820_PORT_INDEX_OFFSET) & R820_PORT_INDEX_MASK));
					// Nothing is added back, so 0x9042000 decodes to type 1, unit 1, slot 1, port
					// 2, channel 0, matching phycalToLogicIndex.
					switchIndexInfo.setChannel(switchIndex & R820_VLAN_MASK);
					break;
				default:
					// 其他类型的，保存其逻辑表示
					switchIndexInfo.setVirtualnum(switchIndex);
					break;
				}
			} else if (SnmObjectAccess.isOEM(switchIndexInfo.getNeType())) {
				// OEM keeps the whole index as the port, which logicIndexToString then passes to
				// greentnetPortFormat.
				switchIndexInfo.setPort(switchIndex);
			}
		}
		return switchIndexInfo;
	}

	/**
	 * Checks run in order: null, then entity form (except on R820), then OEM, then interface type;
	 * TDM, tunnel, PONAGG, NULL and unknown types give "N/A".
	 */
	@Override
	public String logicIndexToString(SwitchInterfaceInfo switchInterfaceInfo) {
		String phyIndex = "";
		if (switchInterfaceInfo == null) {
			return "N/A";
		}
		if (switchInterfaceInfo.getPhyType() == 1
				&& !SnmObjectAccess.isR820(switchInterfaceInfo.getNeType())) {
			return getPhyString(switchInterfaceInfo);
		}
		if (SnmObjectAccess.isOEM(switchInterfaceInfo.getNeType())) {
			return greentnetPortFormat(switchInterfaceInfo.getPort() + "");
		}
		switch ((int) switchInterfaceInfo.getType()) {
		case USP_END_ETH:
		case USP_END_EPON:
		case USP_END_GPON: {

			// 4D devices print unit/slot/card/port, for example "1/0/1/5", 3D devices print
			// slot/card/port, and the others print slot/port.
			if (SnmObjectAccess.is4DconvertAlgorithm(switchInterfaceInfo.getNeType())) {
				phyIndex = switchInterfaceInfo.getUnit() + PORT_SEPARATOR + switchInterfaceInfo.getSlot()
						+ PORT_SEPARATOR + switchInterfaceInfo.getCard() + PORT_SEPARATOR + switchInterfaceInfo
						.getPort();
			} else if (SnmObjectAccess.is3DconvertAlgorithm(switchInterfaceInfo.getNeType())) {
				phyIndex = switchInterfaceInfo.getSlot() + PORT_SEPARATOR + switchInterfaceInfo.getCard()
						+ PORT_SEPARATOR + switchInterfaceInfo.getPort();
			} else if (SnmObjectAccess.isR820(switchInterfaceInfo.getNeType())) {
				// R820 ports 1 to 4 get the XGE prefix and all other ports GE; for example, unit
				// 1, slot 1, port 2 prints "XGE1/1/2".
				if (switchInterfaceInfo.getPort() < 5 && switchInterfaceInfo.getPort() > 0) {
					phyIndex = "XGE" + switchInterfaceInfo.getUnit() + PORT_SEPARATOR + switchInterfaceInfo.getSlot()
							+ PORT_SEPARATOR + switchInterfaceInfo.getPort();
				} else {
					phyIndex = "GE" + switchInterfaceInfo.getUnit() + PORT_SEPARATOR + switchInterfaceInfo.getSlot()
							+ PORT_SEPARATOR + switchInterfaceInfo.getPort();
				}
			} else {

				phyIndex = switchInterfaceInfo.getSlot() + PORT_SEPARATOR + switchInterfaceInfo.getPort();
			}
		}
			break;
		case USP_END_LOOPBACK:
			phyIndex = "Loopback" + switchInterfaceInfo.getVirtualnum();
			break;
		case USP_END_ETHAGG:
			phyIndex = "Eth-Trunk" + switchInterfaceInfo.getVirtualnum();
			break;
		case USP_END_VLAN:
			phyIndex = "VLAN" + switchInterfaceInfo.getVirtualnum();
			break;
		case USP_END_NULL:
		default:
			phyIndex = "N/A";
		}
		return phyIndex;
	}

	/**
	 * These public checks pass the NE type straight to SnmObjectAccess.
	 */
	public boolean is4DconvertAlgorithm(int neType) {
		return SnmObjectAccess.is4DconvertAlgorithm(neType);
	}

	public boolean is3DconvertAlgorithm(int neType) {
		return SnmObjectAccess.is3DconvertAlgorithm(neType);
	}

	public boolean isR820(int neType) {
		return SnmObjectAccess.isR820(neType);
	}

	/**
	 * Fan and power print slot and channel, for example type 7, slot 1, channel 2 gives "Fan-1/2";
	 * type 2 gives "N/A"; every other type prints card/port/channel.
	 */
	private String getPhyString(SwitchInterfaceInfo switchInterfaceInfo) {
		String result = "N/A";

		if ((switchInterfaceInfo.getType() == FAN) || (switchInterfaceInfo.getType() == POWER)) {
			result = getEntityName(switchInterfaceInfo.getType()) + "-" + switchInterfaceInfo.getSlot()
					+ PORT_SEPARATOR + switchInterfaceInfo.getChannel();
		} else if (switchInterfaceInfo.getType() == 2) {
			return result;
		} else {
			result = getEntityName(switchInterfaceInfo.getType()) + "-" + switchInterfaceInfo.getCard()
					+ PORT_SEPARATOR + switchInterfaceInfo.getPort() + PORT_SEPARATOR + switchInterfaceInfo
					.getChannel();
		}
		return result;

	}

	/**
	 * Sensor prints as "Temper", and codes with no case, including INTERFACE and UNKOWN, print as
	 * "Unknown".
	 */
	private String getEntityName(long type) {
		String strName = "";
		switch ((int) type) {
		case OTHER:
			strName = "Other";
			break;
		case CHASSIS:
			strName = "Chassis";
			break;
		case BACKPLANE:
			strName = "BackPlane";
			break;
		case CONTAINER:
			strName = "Container";
			break;
		case POWER:
			strName = "Power";
			break;
		case FAN:
			strName = "Fan";
			break;
		case SENSOR:
			strName = "Temper";
			break;
		case MODULE:
			strName = "Module";
			break;
		case PORT:
			strName = "Port";
			break;
		case STACK:
			strName = "Stack";
			break;
		case CPU:
			strName = "CPU";
			break;
		case MEMORY:
			strName = "Memory";
			break;
		case VOLTAGE:
			strName = "Voltage";
			break;
		default:
			strName = "Unknown";
			break;
		}

		return strName;
	}

	/**
	 * Adds "e0/" before each port in a comma list whose items may be dash ranges; for example,
	 * "1,3-5" becomes "e0/1,e0/3-e0/5". An empty string gives "", and split drops trailing empty
	 * parts, so "1," gives "e0/1". str must not be null.
	 */
	public String greentnetPortFormat(String str) {
		String rlt = "";
		if (str.indexOf(",") != -1) {
			String[] ports = str.split(",");
			for (int i = 0; i < ports.length; i++) {
				String port = ports[i];
				if (port.indexOf("-") != -1) {
					String[] subports = port.split("-");
					for (int j = 0; j < subports.length; j++) {
						String subport = subports[j];
						rlt += "e0/" + subport;
						if (j != subports.length - 1) rlt += "-";
					}
				} else {
					rlt += "e0/" + port;
				}
				if (i != ports.length - 1) rlt += ",";
			}
		} else if (str.indexOf("-") != -1) {
			String[] subports = str.split("-");
			for (int j = 0; j < subports.length; j++) {
				String subport = subports[j];
				rlt += "e0/" + subport;
				if (j != subports.length - 1) rlt += "-";
			}
		} else if (!str.equals("")) {
			rlt += "e0/" + str;
		}
		return rlt;
	}

	/**
	 * neType only chooses the 3D layout; the other values come from logicToPhyIfInfo, whose
	 * zero-based numbers are printed as decoded except the aggregation and VLAN numbers, which get
	 * +1.
	 */
	public String logicToPhyIndex(int neType, int logicIndex) {
		String phyIndex = "";
		if (logicIndex == LOOP_BACK) {
			phyIndex = "LOOP_BACK";
		} else if (logicIndex == OUT_BAND) {
			phyIndex = "Outband";
		} else {
			SwitchInterfaceInfo phyIfInfo = logicToPhyIfInfo(logicIndex);
			if (phyIfInfo == null) {
				return "N/A";
			}
			switch ((int) phyIfInfo.getType()) {
			case USP_END_ETH:
			case USP_END_EPON:
			case USP_END_GPON:
				// Slot and port are printed zero-based; for example, 0x4043 decodes to slot 1,
				// port 2 and prints "1/2".
				phyIndex = phyIfInfo.getSlot() + PORT_SEPARATOR + phyIfInfo.getPort();
				if (SnmObjectAccess.is3DconvertAlgorithm(neType)) {
					phyIndex =
							phyIfInfo.getCard() + PORT_SEPARATOR + "0" + PORT_SEPARATOR + phyIfInfo.getPort();
				}
				break;
			case USP_END_ETHAGG:

				phyIndex = "Eth-Trunk" + " " + (phyIfInfo.getVirtualnum() + 1);
				break;
			case USP_END_VLAN:
				phyIndex = "VLAN" + (phyIfInfo.getVirtualnum() + 1);
				break;
			case USP_END_LOOPBACK:
				phyIndex = "Loopback" + phyIfInfo.getVirtualnum();
				break;
			default:
				phyIndex = "";
			}

		}
		return phyIndex;
	}

	/**
	 * Decodes the base layout into a new object without adding back the one-based offsets, so
	 * 0x4043 gives type 1, unit 0, slot 1, port 2. It returns null for index 0 or an unhandled
	 * type.
	 */
	public SwitchInterfaceInfo logicToPhyIfInfo(int logicIndex) {
		SwitchInterfaceInfo phyIfInfo = new SwitchInterfaceInfo();
		long endType;
		if ((USP_CPU_PORT == logicIndex) || (USP_INTERNAL_PORT == logicIndex)) {
			phyIfInfo.setType(1);
			phyIfInfo.setUnit(1);
			phyIfInfo.setSlot(1);
			phyIfInfo.setPort(logicIndex);
			phyIfInfo.setChannel(0);
			return phyIfInfo;
		}
		logicIndex = logicIndex - 1;
		if (logicIndex == -1) {
			return null;
		}
		endType = (logicIndex >> UNIT_TYPE_SHIFT) & 0xf;

		phyIfInfo.setType(endType);
		switch ((int) endType) {
		case USP_END_ETH:
		case USP_END_EPON:
		case USP_END_GPON:
		case USP_END_TDM:
			phyIfInfo.setUnit((logicIndex >> UNIT_UNIT_SHIFT) & UNIT_UNIT_MASK);
			phyIfInfo.setSlot((logicIndex >> UNIT_SLOT_SHIFT) & UNIT_SLOT_MASK);
			phyIfInfo.setPort((logicIndex >> UNIT_PORT_SHIFT) & UNIT_PORT_MASK);
			phyIfInfo.setChannel((logicIndex >> UNIT_CHANNEL_SHIFT) & UNIT_CHANNEL_MASK);
			break;
		case USP_END_ETHAGG:

			phyIfInfo.setVirtualnum((logicIndex >> UNIT_VP_SHIFT) & UNIT_ETHAGG_MASK);
			phyIfInfo.setChannel((logicIndex >> UNIT_CHANNEL_SHIFT) & UNIT_CHANNEL_MASK);
			break;
		case USP_END_VLAN:
		case USP_END_TUNNEL:
		case USP_END_NULL:
		case USP_END_PONAGG:
			phyIfInfo.setVirtualnum((logicIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK);
			break;
		case USP_END_LOOPBACK:
			phyIfInfo.setVirtualnum((logicIndex >> UNIT_VP_SHIFT) & UNIT_VP_MASK);
			break;
		default:
			return null;
		}

		return phyIfInfo;
	}
}
