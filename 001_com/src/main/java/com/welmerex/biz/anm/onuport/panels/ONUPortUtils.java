package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import lanmeza.onuport.BandwidthFive;
import lanmeza.onuport.BandwidthThree;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBizBasic_5116UnQinQ;
import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBizBasic_5516_V4;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_CTCUnQinQ;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5116_UnCTCUnQinQ;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;

public class ONUPortUtils {

	/**
	 * Every key used in this class (serviceType_0, tagMode_2, itemCnt and so on) is read from the
	 * bundle of LANPortSrvBasicPanel. A missing key makes getString throw
	 * MissingResourceException, and for the static lists that happens while the class loads.
	 */
	private static final ResourceBundle BUNDLE = ResourceManager.getBundle(LANPortSrvBasicPanel.class);

	/**
	 * These shared, mutable lists are filled once by the static block, so any change a caller
	 * makes to one is seen by every other user.
	 */
	public static final Vector<NameValue> VEC_SERVICETYPE = new Vector<NameValue>();
	public static final Vector<NameValue> VEC_TAGMODE = new Vector<NameValue>();
	public static final Vector<NameValue> VEC_CVLANMODE = new Vector<NameValue>();

	public static final Vector<NameValue> VEC_TLS = new Vector<NameValue>();

	public static final Vector<NameValue> VEC_SPEED = new Vector<NameValue>();
	public static final Vector<NameValue> VEC_DUPLEX = new Vector<NameValue>();

	static {
		// Service type codes are "0" and "1", and each label key is the prefix plus the code.
		for (int i = 0; i < 2; i++) {
			VEC_SERVICETYPE.add(new NameValue(BUNDLE.getString("serviceType_" + i), i + ""));// 业务类型
		}

		for (int i = 0; i < 3; i++) {
			VEC_TAGMODE.add(new NameValue(BUNDLE.getString("tagMode_" + i), i + ""));// TAG模式
		}

		// The loop starts at 1, so CVLAN mode codes are "1".."3" and no entry exists for 0. Tag
		// mode codes, by contrast, run "0".."2".
		for (int i = 1; i < 4; i++) {
			VEC_CVLANMODE.add(new NameValue(BUNDLE.getString("cvlanMode_" + i), i + ""));// VLAN模式
		}

		for (int i = 0; i < 2; i++) {
			VEC_TLS.add(new NameValue(BUNDLE.getString("tls_" + i), i + ""));// 是否支持TLS
		}

		// Speed codes follow position, from "0" for 10M up to "4" for 25000M. These labels are
		// literal text and are not localized.
		VEC_SPEED.add(new NameValue("10M", "0"));// 速率
		VEC_SPEED.add(new NameValue("100M", "1"));
		VEC_SPEED.add(new NameValue("1000M", "2"));
		VEC_SPEED.add(new NameValue("10000M", "3"));
		VEC_SPEED.add(new NameValue("25000M", "4"));

		VEC_DUPLEX.add(new NameValue(BUNDLE.getString("HalfDuplex"), "0"));// 双工模式
		VEC_DUPLEX.add(new NameValue(BUNDLE.getString("FullDuplex"), "1"));

	}

	public static String getServiceTypeName(int serviceType) {
		return MiscUtils.getNameFromVector(serviceType, VEC_SERVICETYPE);
	}

	/**
	 * Maps true to the localized "enable" text and false to "disable".
	 */
	public static String getEnableName(boolean enable) {
		return enable ? BUNDLE.getString("enable") : BUNDLE.getString("disable");
	}

	public static String getTagModeName(int mode) {
		return MiscUtils.getNameFromVector(mode, VEC_TAGMODE);
	}

	public static String getCVLANModeName(int mode) {
		return MiscUtils.getNameFromVector(mode, VEC_CVLANMODE);
	}

	public static String getTLSName(int tls) {
		return MiscUtils.getNameFromVector(tls, VEC_TLS);
	}

	/**
	 * 语音编码方式选项，可由布局配置 biz_anm_voice（格式 名称:值）追加一项
	 */
	public static Vector<NameValue> createVoiceModeOption() {
		// The layout map may be null, and then only the five built-in codecs are returned. Codes
		// do not follow list order: G.711A is "1" and G.711U is "0".
		Map<String, String> map = PlatFormLoaderFilter.getLayoutMap();
		Vector<NameValue> vecVoiceCodeMode = new Vector<NameValue>();
		vecVoiceCodeMode.add(new NameValue("G.711A", "1"));
		vecVoiceCodeMode.add(new NameValue("G.711U", "0"));
		vecVoiceCodeMode.add(new NameValue("G.723 ", "2"));
		vecVoiceCodeMode.add(new NameValue("G.729", "3"));
		vecVoiceCodeMode.add(new NameValue("G.722", "4"));
		if (null != map) {
			if (map.containsKey("biz_anm_voice")) {
				String nameValue = map.get("biz_anm_voice");
				// The configured value is split on ':' into name and code, so "X:5" adds name "X"
				// with code "5". The value must contain a ':'; without one, index 1 does not exist
				// and an ArrayIndexOutOfBoundsException is thrown.
				vecVoiceCodeMode.add(new NameValue(nameValue.split(":")[0], nameValue.split(":")[1]));
			}
		}
		return vecVoiceCodeMode;
	}

	public static Vector<NameValue> createFaxControlModeOption() {
		// Each create* method builds a new Vector on every call, so a caller can change its copy
		// without affecting others.
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(BUNDLE.getString("Passthrough"), "0"));
		vector.add(new NameValue(BUNDLE.getString("SS"), "1"));
		vector.add(new NameValue(BUNDLE.getString("AutoVBD"), "2"));

		return vector;
	}

	public static Vector<NameValue> createBillingTypeOption() {
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(BUNDLE.getString("16KC"), "0"));
		vector.add(new NameValue(BUNDLE.getString("12KC"), "1"));
		vector.add(new NameValue(BUNDLE.getString("reversePolarity"), "2"));
		vector.add(new NameValue(BUNDLE.getString("noBilling"), "3"));

		return vector;
	}

	public static Vector<NameValue> createEnableOption() {
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(BUNDLE.getString("disable"), "0"));
		vector.add(new NameValue(BUNDLE.getString("enable"), "1"));

		return vector;
	}

	public static Vector<NameValue> createFaxModeOption() {
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(BUNDLE.getString("Transparent"), "0"));
		vector.add(new NameValue("T.38", "1"));

		return vector;
	}

	public static Vector<NameValue> createDTMFModeOption() {
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(BUNDLE.getString("Transparent"), "0"));
		vector.add(new NameValue("RFC2833", "1"));
		vector.add(new NameValue("SIP Info", "2"));

		return vector;
	}

	/**
	 * COS 选项
	 */
	public static Vector<NameValue> createCosOption() {
		Vector<NameValue> vecCos = new Vector<NameValue>();
		// An empty label with code "-1" is the "unset" choice and matches the -1 marker used by
		// shortValueToObj and getShortValue. Codes 0..7 follow, for 9 entries in all.
		vecCos.add(new NameValue("", "-1"));// -1 表示无效
		for (int i = 0; i < 8; i++) {
			vecCos.add(new NameValue(i + "", i + ""));
		}
		return vecCos;
	}

	public static Vector<NameValue> createDataServiceType() {
		Vector<NameValue> vecDataServiceType = new Vector<NameValue>();
		// The codes are sparse (0, 2, 6, 7, 8, 10-13), and each bundle key ends with its code.
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType0"), "0"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType2"), "2"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType6"), "6"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType7"), "7"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType8"), "8"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType10"), "10"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType11"), "11"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType12"), "12"));
		vecDataServiceType.add(new NameValue(BUNDLE.getString("dataServiceType13"), "13"));
		return vecDataServiceType;
	}

	/**
	 * return 端口业务表各列的值
	 */
	public static Object getPortBizTableColValue(PortBizBasic_5516 dat, int column) {
		// Column layout: 0-4 are the basic fields, 5-8 translation, 9-14 QinQ, 15 TLS and 16 the
		// rule count. Any other column gives "". TPIDs are unsigned and go through
		// unSignedShortValueToObj, while VLAN IDs are signed, so their unset markers show as empty
		// (null) cells.
		switch (column) {
		case 0:
			return getServiceTypeName(dat.serviceType);
		case 1:
			return getCVLANModeName(dat.cvlanMode);
		case 2:
			return unSignedShortValueToObj(dat.tpID);
		case 3:
			return shortValueToObj(dat.vlanID);
		case 4:
			// cos is cast to short so a stored -1 still matches the marker: -1 becomes null, and 3
			// becomes Short 3.
			return shortValueToObj((short) dat.cos);
		// TRANSLATE
		case 5:
			return getEnableName(dat.isTranslateState());
		case 6:
			return unSignedShortValueToObj(dat.translateTPID);
		case 7:
			return shortValueToObj(dat.translateValue);
		case 8:
			return shortValueToObj((short) dat.translateCOS);
		// QINQ
		case 9:
			return getEnableName(dat.isQinQState());
		case 10:
			return dat.getqinqProfileName();
		case 11:
			return dat.getqinqServiceName();
		case 12:
			return unSignedShortValueToObj(dat.qinqTPID);
		case 13:
			return shortValueToObj(dat.qinqSvlanId);
		case 14:
			return shortValueToObj((short) dat.qinqCOS);
		case 15:
			return getTLSName(dat.tls);
		case 16:
			// The entry count is joined to the localized suffix, so 4 rules display as "4"
			// followed by the itemCnt text.
			return dat.classficationRule.entries + BUNDLE.getString("itemCnt");
		}
		return "";
	}

	/**
	 * Uses the same column numbers as the 5516 overload, but column 3 reads cVlanID, column 9 uses
	 * isQqinQState, and column 15 always shows "N/A" because no TLS value is read.
	 */
	public static Object getPortBizTableColValue(PortBizBasic_5116 dat, int column) {
		switch (column) {
		case 0:
			return getServiceTypeName(dat.serviceType);
		case 1:
			return getCVLANModeName(dat.cvlanMode);
		case 2:
			return unSignedShortValueToObj(dat.tpID);
		case 3:
			return shortValueToObj(dat.cVlanID);
		case 4:
			return shortValueToObj((short) dat.cos);
		// TRANSLATE
		case 5:
			return getEnableName(dat.isTranslateState());
		case 6:
			return unSignedShortValueToObj(dat.translateTPID);
		case 7:
			return shortValueToObj(dat.translateValue);
		case 8:
			return shortValueToObj((short) dat.translateCOS);
		// QINQ
		case 9:
			return getEnableName(dat.isQqinQState());
		case 10:
			return dat.getqinqProfileName();
		case 11:
			return dat.getqinqServiceName();
		case 12:
			return unSignedShortValueToObj(dat.qinqTPID);
		case 13:
			return shortValueToObj(dat.qinqSvlanId);
		case 14:
			return shortValueToObj((short) dat.qinqCOS);
		case 15:
			return "N/A";
		case 16:
			return dat.classficationRule.entries + BUNDLE.getString("itemCnt");
		}
		return "";
	}

	/**
	 * 端口VLAN表各列的值
	 */
	public static String getPortVlanMainNSubTableItem(PortVlanData_5006 data, int slotNo, int portNo) {
		// Adds up the slot records whose slotNo matches. A portNo of 0 is a wildcard that matches
		// every port. The result is "main|sub": two matching records with itemCnt 3 and 2, whose
		// ports carry 1+4 and 2 services, give "5|7". A null slots list gives "0|0".
		int mainItemCnt = 0;
		int subItemCnt = 0;
		if (data.slots != null) {
			for (PortVlanSlotData_5006 slotData : data.slots) {
				boolean isPortEqual = (portNo == 0) || portNo == slotData.portNo;
				if (slotNo == slotData.slotNo && isPortEqual) {
					mainItemCnt += slotData.itemCnt;
					if (slotData.ports != null) {
						for (PortVlanMainItem_5006 portData : slotData.ports) {
							subItemCnt += portData.nmberOfService;
						}
					}
				}
			}
		}
		return mainItemCnt + "|" + subItemCnt;
	}

	/**
	 * Works like the 5006 overload but reads the slot and port fields.
	 */
	public static String getPortVlanMainNSubTableItem(PortVlanData_5220 data, int slotNo, int portNo) {
		int mainItemCnt = 0;
		int subItemCnt = 0;
		if (data.slots != null) {
			for (PortVlanSlotData_5220 slotData : data.slots) {
				boolean isPortEqual = (portNo == 0) || portNo == slotData.port;
				if (slotNo == slotData.slot && isPortEqual) {
					mainItemCnt += slotData.itemCnt;
					if (slotData.ports != null) {
						for (PortVlanMainItem_5220 portData : slotData.ports) {
							subItemCnt += portData.nmberOfService;
						}
					}
				}
			}
		}
		return mainItemCnt + "|" + subItemCnt;
	}

	/**
	 * 端口VLAN表各列的值 10B
	 */
	public static String getPortVlanMainNSubTableItem10B(PortVlanData_10B data, int slotNo, int portNo) {
		// Produces a single count with no "|" part: the nmberOfService of the one port object in
		// each matching record. Port 0 again matches all ports.
		int mainItemCnt = 0;
		if (data.slots != null) {
			for (PortVlanSlotData_10B slotData : data.slots) {
				boolean isPortEqual = (portNo == 0) || portNo == slotData.portNo;
				if (slotNo == slotData.slotNo && isPortEqual) {
					mainItemCnt += slotData.port.nmberOfService;
				}
			}
		}
		return mainItemCnt + "";
	}

	/**
	 * 新增一个 是否使用 的复选框.
	 */
	public static JCheckBox createPortInUseCheckBox(JPanel panParent) {
		// The wrapping panel is added at BorderLayout.NORTH of panParent. The box is returned so
		// the caller can read it and pass it to setCheckBoxsRelated.
		final JCheckBox cbxInUse = new JCheckBox(BUNDLE.getString("InUse"));
		JPanel panCbx = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panCbx.add(cbxInUse);

		panParent.add(panCbx, BorderLayout.NORTH);
		return cbxInUse;
	}

	public static void setCheckBoxsRelated(final JCheckBox cbx, final JToggleButton[] subCbxs,
			final JComponent[] componentsNoRelated,
			final Container... pans) {
		// The listener acts only on action events, so the panels do not reflect the box's starting
		// state until the box is clicked or its listeners are fired.
		cbx.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// When selected, everything in each container is enabled except
				// componentsNoRelated and the label and scroll-pane classes. Each sub-toggle's
				// listeners then run, so the sub-toggle can narrow that blanket enable back to its
				// own state.
				if (cbx.isSelected()) {// 可以配置，则下面的可以修改。
					for (final Container pan : pans) {
						MiscUtils.setContainerEnableExcept(pan, true, componentsNoRelated,
								new Class[] { JLabel.class, MultilineLabel.class, JScrollPane.class });
					}
					if (subCbxs != null) {
						// This loop variable shadows the outer cbx; inside the loop it is the
						// sub-toggle.
						for (JToggleButton cbx : subCbxs) {
							MiscUtils.fireCheckBoxActionlisteners(cbx);
						}
					}
				} else {
					// When deselected, the same set is disabled and the sub-toggles are not fired.
					for (final Container pan : pans) {
						MiscUtils.setContainerEnableExcept(pan, false, componentsNoRelated,
								new Class[] { JLabel.class, MultilineLabel.class, JScrollPane.class });
					}
				}
			}
		});
	}

	/**
	 * short以-1无效。(针对s16类型进行转换)
	 */
	public static Object shortValueToObj(short val) {
		// For signed 16-bit fields, -1 becomes null (an empty cell) and any other value is boxed
		// as a Short.
		if (val == -1) {
			return null;
		}
		return val;
	}

	/**
	 * 以65535（0xffff）表示无效。(针对u16类型进行转换)
	 */
	public static Object unSignedShortValueToObj(int val) {
		// For unsigned 16-bit fields, 65535 becomes null and other values are boxed as Integer;
		// TPID 33024 stays 33024.
		if (val == 65535) {
			return null;
		}
		return val;
	}

	/**
	 * u16类型
	 * 
	 * @return :若无效时0xffff，否则实际的值。int类型（因无unsigned 类型，以int表达）
	 */
	public static int getUnSignedShortShortValue(Object obj) {
		// This reverses unSignedShortValueToObj: null or empty text gives 0xffff. Other text is
		// parsed with Integer.valueOf, so non-numeric text throws NumberFormatException, and no
		// check keeps the result inside 0..65535.
		if (obj == null) {
			return 0xffff;
		}
		if (obj.toString().equals("")) {
			return 0xffff;
		}
		return Integer.valueOf(obj.toString());
	}

	/**
	 * 返回 short 类型的值；<br>
	 * short无效时用-1表示。其他情况返回实际的值。
	 * 
	 */
	public static short getShortValue(Object obj) {
		// This reverses shortValueToObj: null or empty text gives -1, and "4094" gives 4094.
		// Short.valueOf throws NumberFormatException for non-numeric text or values outside
		// -32768..32767.
		if (obj == null) {
			return -1;
		}
		if (obj.toString().equals("")) {
			return -1;
		}
		return Short.valueOf(obj.toString());
	}

	public static boolean isAN5516(LANProtocalType protocalType) {
		// Covers GPON old and new, EPON CTC and UnCTC, and 07C. TYPE_AN5516_V4 is tested
		// separately by isAN5516V4.
		return (protocalType == LANProtocalType.TYPE_AN5516_GPONOld
				|| protocalType == LANProtocalType.TYPE_AN5516_GPONNew
				|| protocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC
				|| protocalType == LANProtocalType.TYPE_AN5516_EPONCTC
				|| protocalType == LANProtocalType.TYPE_5516_07C);
	}

	public static boolean isAN5516V4(LANProtocalType protocalType) {
		return protocalType == LANProtocalType.TYPE_AN5516_V4;
	}

	/**
	 * 根据VLAN模式与业务过滤
	 * 
	 * @param cVlanModeValue 小于0表示全部
	 * @param serviceType 小于0表示全部
	 */
	public static <T extends BaseDataBean> List<Short> get5516VlanIDs(List<T> baseDataBeans, int cVlanModeValue,
			int serviceType) {
		List<Short> vlanList = new ArrayList<Short>();
		// A null list gives an empty list. Null beans, and beans that neither accessor recognizes,
		// are skipped. Duplicate VLAN IDs are kept in input order.
		if (baseDataBeans == null) {
			return vlanList;
		}
		PortBizBasic_5516 basic5516;
		for (BaseDataBean dataBean : baseDataBeans) {
			if (dataBean == null) {
				continue;
			}
			// V4 beans are tested first because they hold a PortBizBasic_5516_V4 block, which
			// get5516Basic would not return.
			if (dataBean instanceof PortBiz_5516_EPONV4) {
				PortBizBasic_5516_V4 basic5516v4 = get5516BasicV4(dataBean);
				if (basic5516v4 == null) {
					continue;
				}
				// A negative filter matches everything. cVlanModeValue 2 with serviceType -1 keeps
				// every bean in mode 2, whatever its service.
				if (cVlanModeValue >= 0 && cVlanModeValue != basic5516v4.cvlanMode) {
					continue;
				}
				if (serviceType >= 0 && serviceType != basic5516v4.serviceType) {
					continue;
				}

				vlanList.add(basic5516v4.vlanID);

			} else {
				basic5516 = get5516Basic(dataBean);
				if (basic5516 == null) {
					continue;
				}
				if (cVlanModeValue >= 0 && cVlanModeValue != basic5516.cvlanMode) {
					continue;
				}
				if (serviceType >= 0 && serviceType != basic5516.serviceType) {
					continue;
				}

				vlanList.add(basic5516.vlanID);
			}

		}
		return vlanList;
	}

	public static List<Short> get5116VlanIDs(List<BaseDataBean> baseDataBeans, int cVlanModeValue, int serviceType) {
		// Filtering is done by get5116DataBeans, and get5116Basic is called again on each survivor
		// to read its cVlanID. A null list gives an empty result.
		List<BaseDataBean> dataList = get5116DataBeans(baseDataBeans, cVlanModeValue, serviceType);
		List<Short> vlanList = new ArrayList<Short>();
		PortBizBasic_5116 basic5116;
		for (BaseDataBean dataBean : dataList) {
			if (dataBean == null) {
				continue;
			}
			basic5116 = get5116Basic(dataBean);
			if (basic5116 == null) {
				continue;
			}
			vlanList.add(basic5116.cVlanID);
		}
		return vlanList;
	}

	public static List<BaseDataBean> get5116DataBeans(List<BaseDataBean> baseDataBeans, int cVlanModeValue,
			int serviceType) {
		// Returns the original wrapper beans, not their basic blocks, in input order. A negative
		// mode or service value means "any".
		List<BaseDataBean> dataList = new ArrayList<BaseDataBean>();
		if (baseDataBeans == null) {
			return dataList;
		}
		PortBizBasic_5116 basic5116;
		for (BaseDataBean dataBean : baseDataBeans) {
			if (dataBean == null) {
				continue;
			}
			basic5116 = get5116Basic(dataBean);
			if (basic5116 == null) {
				continue;
			}
			if (cVlanModeValue >= 0 && cVlanModeValue != basic5116.cvlanMode) {
				continue;
			}
			if (serviceType >= 0 && serviceType != basic5116.serviceType) {
				continue;
			}
			dataList.add(dataBean);
		}
		return dataList;
	}

	public static <T extends BaseDataBean> PortBizBasic_5516 get5516Basic(T baseDataBean) {
		if (baseDataBean == null) {
			return null;
		}
		// The first matching instanceof wins, so EPONUnCTCB is tested before EPONUnCTC. Any other
		// type gives null, and callers skip that bean.
		if (baseDataBean instanceof PortBiz_5516_EPONUnCTCB) {
			return ((PortBiz_5516_EPONUnCTCB) baseDataBean).biascData;
		}
		if (baseDataBean instanceof PortBiz_5516_EPONUnCTC) {
			return ((PortBiz_5516_EPONUnCTC) baseDataBean).biascData;
		}
		if (baseDataBean instanceof PortBiz_5516_EPONCTC) {
			return ((PortBiz_5516_EPONCTC) baseDataBean).biascData;
		}
		if (baseDataBean instanceof PortBiz_5516_07C) {
			return ((PortBiz_5516_07C) baseDataBean).biascData;
		}
		return null;
	}

	public static <T extends BaseDataBean> PortBizBasic_5516_V4 get5516BasicV4(T baseDataBean) {
		if (baseDataBean == null) {
			return null;
		}
		// Only PortBiz_5516_EPONV4 carries the V4 basic block; anything else gives null.
		if (baseDataBean instanceof PortBiz_5516_EPONV4) {
			return ((PortBiz_5516_EPONV4) baseDataBean).biascData;
		}

		return null;
	}

	public static BandwidthFive get5116BandwidthFive(BaseDataBean baseDataBean) {
		// CTC wrappers carry a BandwidthFive and UnCTC wrappers a BandwidthThree (see
		// get5116BandwidthThree). A null or any other bean gives null.
		if (baseDataBean != null && baseDataBean instanceof PortBiz_5116_CTC) {
			return ((PortBiz_5116_CTC) baseDataBean).bindWidth;
		} else if (baseDataBean != null && baseDataBean instanceof PortBiz_5116_CTCUnQinQ) {
			return ((PortBiz_5116_CTCUnQinQ) baseDataBean).bindWidth;
		}
		return null;
	}

	public static BandwidthThree get5116BandwidthThree(BaseDataBean baseDataBean) {
		if (baseDataBean != null && baseDataBean instanceof PortBiz_5116_UnCTC) {
			return ((PortBiz_5116_UnCTC) baseDataBean).bindWidth;
		} else if (baseDataBean != null && baseDataBean instanceof PortBiz_5116_UnCTCUnQinQ) {
			return ((PortBiz_5116_UnCTCUnQinQ) baseDataBean).bindWidth;
		}
		return null;
	}

	public static PortBizBasic_5116 get5116Basic(BaseDataBean baseDataBean) {
		if (baseDataBean == null) {
			return null;
		}
		// A bare basic block is returned as it is. UnCTC and CTC wrappers yield their baicParm,
		// and UnQinQ wrappers are not matched here.
		if (baseDataBean instanceof PortBizBasic_5116) {
			return (PortBizBasic_5116) baseDataBean;
		}

		if (baseDataBean instanceof PortBiz_5116_UnCTC) {
			return ((PortBiz_5116_UnCTC) baseDataBean).baicParm;
		}
		if (baseDataBean instanceof PortBiz_5116_CTC) {
			return ((PortBiz_5116_CTC) baseDataBean).baicParm;
		}
		return null;
	}

	public static PortBizBasic_5116UnQinQ get5116BasicUnQinQ(BaseDataBean baseDataBean) {
		if (baseDataBean == null) {
			return null;
		}
		if (baseDataBean instanceof PortBizBasic_5116UnQinQ) {
			return (PortBizBasic_5116UnQinQ) baseDataBean;
		}

		// Only the UnCTC UnQinQ wrapper yields a block. CTCUnQinQ returns null, the same as
		// unmatched types.
		if (baseDataBean instanceof PortBiz_5116_UnCTCUnQinQ) {
			return ((PortBiz_5116_UnCTCUnQinQ) baseDataBean).baicParm;
		}
		if (baseDataBean instanceof PortBiz_5116_CTCUnQinQ) {
			return null;
		}
		return null;
	}

	public static <T extends BaseDataBean> int numberOf5516PortBiz(List<T> baseDataBeans, int cVlanModeValue,
			int serviceValue) {
		int result = 0;
		PortBizBasic_5516 basic5516;
		// The list is iterated directly, so it must not be null. Unlike get5516VlanIDs there is no
		// V4 branch, so V4 beans are never counted.
		for (T baseDataBean : baseDataBeans) {
			if (baseDataBean == null) {
				continue;
			}
			basic5516 = get5516Basic(baseDataBean);
			if (basic5516 == null) {
				continue;
			}
			if (cVlanModeValue >= 0 && basic5516.cvlanMode != cVlanModeValue) {
				continue;
			}
			if (serviceValue >= 0 && basic5516.serviceType != serviceValue) {
				continue;
			}
			result++;
		}
		return result;

	}

	public static <T extends BaseDataBean> int numberOf5516PortBiz(Map<Integer, List<T>> mapPortBiz, int cVlanModeValue,
			int serviceValue) {
		int result = 0;
		// Adds up the filtered counts over every port's list; the map and each list must be
		// non-null.
		for (Entry<Integer, List<T>> entry : mapPortBiz.entrySet()) {
			result += numberOf5516PortBiz(entry.getValue(), cVlanModeValue, serviceValue);
		}
		return result;
	}

	public static int numberOf5116PortBiz(List<BaseDataBean> baseDataBeans, int cVlanModeValue, int serviceValue) {
		int result = 0;
		PortBizBasic_5116 basic5116;
		// Applies the same skip rules and negative-means-any filters as get5116DataBeans, but only
		// counts the matches.
		for (BaseDataBean baseDataBean : baseDataBeans) {
			if (baseDataBean == null) {
				continue;
			}
			basic5116 = get5116Basic(baseDataBean);
			if (basic5116 == null) {
				continue;
			}
			if (cVlanModeValue >= 0 && basic5116.cvlanMode != cVlanModeValue) {
				continue;
			}
			if (serviceValue >= 0 && basic5116.serviceType != serviceValue) {
				continue;
			}
			result++;
		}
		return result;

	}

	public static int numberOf5116PortBiz(Map<Integer, List<BaseDataBean>> mapPortBiz, int cVlanModeValue,
			int serviceValue) {
		int result = 0;
		for (Entry<Integer, List<BaseDataBean>> entry : mapPortBiz.entrySet()) {
			result += numberOf5116PortBiz(entry.getValue(), cVlanModeValue, serviceValue);
		}
		return result;
	}

	public static <T extends BaseDataBean> int numberOfPortBiz(Map<Integer, List<T>> mapPortBiz) {
		int result = 0;
		for (Entry<Integer, List<T>> entry : mapPortBiz.entrySet()) {
			// Counts every entry, null beans included, with no filtering.
			result += entry.getValue().size();
		}
		return result;
	}

	public static <T extends BaseDataBean> int numberOfLanPortBiz(int lanPort, Map<Integer, List<T>> mapPortBiz) {
		int result = 0;
		// lanPort must be a key in the map; if it is missing, get returns null and size() throws
		// NullPointerException.
		result += mapPortBiz.get(lanPort).size();
		return result;
	}

	public static Vector<NameValue> getTDMBoardsByNe(int neId) {
		Vector<NameValue> vector = new Vector<NameValue>();

		// Walks every slot of every shelf of the element's window, so an NmFrame must exist for
		// neId. Empty slots are skipped.
		for (ShelfBean shelfBean : NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getShelfBeans()) {
			for (SlotBean slot : shelfBean.getSlotBeans()) {
				BoardBean currentBoard = slot.getCurrentBoardBean();
				if (currentBoard == null) {
					continue;
				}
				int type = currentBoard.getBoardType();
				// TDM 板卡类型
				if (type == 959
						|| type == 974
						|| type == 1064
						|| type == 1061)
				{
					// Each matching board is inserted at index 0, so boards appear in reverse
					// order of discovery. The code is the slot number as text.
					vector.insertElementAt(
							new NameValue(currentBoard.getBoardDisplayName(), currentBoard.getSlotNo() + ""),
							0);
				}
			}
		}
		// The empty choice with code "0" goes first. With TDM boards found in slots 3 and then 5,
		// the list is "", slot 5, slot 3.
		vector.insertElementAt(new NameValue("", "0"), 0);
		return vector;
	}

	public static Vector<NameValue> createOld5116VlanMode(boolean isFTTH) {
		// The FTTH variant offers only tag mode 0, while the other variant also offers 1. The
		// capacity of 1 is only a starting size.
		Vector<NameValue> vecTagMode = new Vector<NameValue>(1);
		vecTagMode.add(new NameValue(getTagModeName(0), "0"));
		if (!isFTTH) {
			vecTagMode.add(new NameValue(getTagModeName(1), "1"));
		}
		return vecTagMode;
	}

	public static Vector<NameValue> createOld5116Cos(boolean isFTTH) {
		// FTTH uses three levels (low/medium/high as 0..2); otherwise the 9-entry createCosOption
		// list with -1 is returned.
		if (isFTTH) {
			Vector<NameValue> vecCos = new Vector<NameValue>(3);
			vecCos.add(new NameValue(BUNDLE.getString("low"), "0"));
			vecCos.add(new NameValue(BUNDLE.getString("medium"), "1"));
			vecCos.add(new NameValue(BUNDLE.getString("high"), "2"));
			return vecCos;
		} else {
			return createCosOption();
		}
	}
}
