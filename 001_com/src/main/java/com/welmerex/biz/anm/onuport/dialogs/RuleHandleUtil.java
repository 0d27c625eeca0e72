/*
 * Maps numeric rule field types to names, byte lengths, table cell editors and byte encodings for
 * the rule tables. Static lists (rule fields, operators, Ethernet priorities and the field-15
 * options) are filled on first request, and the same instance is returned after that. The
 * provider-based overloads read an AbstractRuleDataProvider instead. Field codes are grouped as
 * fixed sets: 0–1 MAC, 2–3 IPv4, 12–13 IPv6, 15 drop-down, and every other code is numeric text.
 * Except for versioned IP strings, convertRuleStrToValue encodes a value as a 6-byte buffer with
 * the value in the first len bytes, and convertRuleValueToStr shifts the trailing padding away to
 * read it back.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * 规则表处理辅助工具，处理常用数据类型，规则域，五元组等信息
 * 
 */
public class RuleHandleUtil {
	/**
	 * 
	 * MAC缺省字符串
	 */
	public static final String DEFAULT_MAC = "00-00-00-00-00-00";
	/**
	 * 
	 * IPV4字符串
	 */
	public static final String DEFAULT_IP = "0.0.0.0";
	/**
	 * 缺省的通用地址IPV4地址
	 */
	public static final String DEFAULT_GENERAL_IPV4 = "IPv4;" + DEFAULT_IP;

	/**
	 * 缺省的通用地址IPV6地址
	 */
	public static final String DEFAULT_GENERAL_IPV6 = "IPv6;::ffff:" + DEFAULT_IP;

	/**
	 * 规则域列表
	 */
	private static List<NameValue> ruleFieldList = new ArrayList<NameValue>();

	/**
	 * 数据关系列表
	 */
	private static List<NameValue> operatorList = new ArrayList<NameValue>();

	/**
	 * 以太网优先级列表
	 */
	private static List<NameValue> ethernetPriorityList = new ArrayList<NameValue>();

	/**
	 * 规则域值的映射表，KEY为规则域(ruleType)，VALUE为域值(ruleValue)的名称和值*
	 */
	private static Map<Integer, List<NameValue>> ruleFiledValueMap = new HashMap<Integer, List<NameValue>>();

	/**
	 * Default constructor for RuleHandleUtil
	 */
	public RuleHandleUtil() {
		super();
	}

	/**
	 * 获取规则域列表
	 * 
	 * @return List<NameValue> 规则域列表
	 */
	public static List<NameValue> getRuleFieldList() {

		// The list is built once: the first call fills the shared static list and every later call
		// returns that same instance, so a caller that modifies the returned list changes what all
		// later callers see.
		if (!ruleFieldList.isEmpty()) {
			return ruleFieldList;
		}

		// The bundle is resolved against this class, so the ruleItem keys must exist in its
		// resource file.
		ResourceBundle bundle = ResourceManager.getBundle(RuleHandleUtil.class);

		// Values are two-digit hexadecimal codes; the 17 entries run from 00 to 10, which is field
		// types 0 to 16, and this is why getRuleField(int) parses them in radix 16.
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem1"), "00"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem2"), "01"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem3"), "02"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem4"), "03"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem5"), "04"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem6"), "05"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem7"), "06"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem8"), "07"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem9"), "08"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem10"), "09"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem11"), "0A"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem12"), "0B"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem13"), "0C"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem14"), "0D"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem15"), "0E"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem16"), "0F"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem17"), "10"));

		return ruleFieldList;
	}

	/**
	 * 根据类型获取规则域的值范围
	 * 
	 * @param ruleFielType
	 *            规则域类型
	 * @return List<NameValue> 规则域的值范围
	 */
	public static List<NameValue> getRuleFiledValueList(int ruleFielType) {

		// Once filled, the map only holds key 15, so every other field type returns null; callers
		// must treat null as "no options".
		if (!ruleFiledValueMap.isEmpty()) {
			return ruleFiledValueMap.get(ruleFielType);
		}

		List<NameValue> ipVersionList = new ArrayList<NameValue>();
		ipVersionList.add(new NameValue("v4", "0"));
		ipVersionList.add(new NameValue("v6", "1"));

		// Key 15 is the only type isComboxField accepts, and option values are decimal codes that
		// convertRuleValueToStr compares against the decoded number.
		ruleFiledValueMap.put(15, ipVersionList);

		return ruleFiledValueMap.get(ruleFielType);
	}

	/**
	 * 规则域数据长度
	 * 
	 * @return Map<Integer, Integer> 规则域数据长度
	 */
	public static Map<Integer, Integer> getDataLenMap() {
		// Builds a new map on every call and covers all 17 types, 0 to 16, with each type's byte
		// length: for example 6 for MAC types 0 and 1 and 4 for IPv4 types 2 and 3.
		Map<Integer, Integer> dataLenMap = new HashMap<Integer, Integer>();

		dataLenMap.put(0, 6);
		dataLenMap.put(1, 6);

		dataLenMap.put(2, 4);
		dataLenMap.put(3, 4);

		dataLenMap.put(4, 2);
		dataLenMap.put(5, 2);

		dataLenMap.put(6, 1);
		dataLenMap.put(7, 1);

		dataLenMap.put(8, 1);

		dataLenMap.put(9, 2);
		dataLenMap.put(10, 2);

		dataLenMap.put(11, 28);
		dataLenMap.put(12, 28);

		dataLenMap.put(13, 1);
		dataLenMap.put(14, 4);

		dataLenMap.put(15, 2);

		dataLenMap.put(16, 1);

		return dataLenMap;
	}

	/**
	 * 获取数据关系列表
	 * 
	 * @return List<NameValue> 数据关系列表
	 */
	public static List<NameValue> getOperatorList() {
		// Uses the same fill-once pattern as getRuleFieldList; the seven operator codes 00 to 06
		// are parsed in radix 16 by getOperator.
		if (!operatorList.isEmpty()) {
			return operatorList;
		}

		operatorList.add(new NameValue("=", "00"));
		operatorList.add(new NameValue("!=", "01"));
		operatorList.add(new NameValue("<=", "02"));
		operatorList.add(new NameValue(">=", "03"));
		operatorList.add(new NameValue(ResourceManager.getMessage(RuleHandleUtil.class, "operationItem1"), "04"));
		operatorList.add(new NameValue(ResourceManager.getMessage(RuleHandleUtil.class, "operationItem2"), "05"));
		operatorList.add(new NameValue(ResourceManager.getMessage(RuleHandleUtil.class, "operationItem3"), "06"));
		return operatorList;
	}

	/**
	 * 获取以太网优先级列表。<br>
	 * 0-7，及不使能。
	 * 
	 * @return List<NameValue> 以太网优先级列表
	 */
	public static List<NameValue> getEthernetPriorityList() {
		// Holds nine entries, priorities 0 to 7 plus a disable entry with the value -1.
		if (!ethernetPriorityList.isEmpty()) {
			return ethernetPriorityList;
		}

		ethernetPriorityList.add(new NameValue("0", "0"));
		ethernetPriorityList.add(new NameValue("1", "1"));
		ethernetPriorityList.add(new NameValue("2", "2"));
		ethernetPriorityList.add(new NameValue("3", "3"));
		ethernetPriorityList.add(new NameValue("4", "4"));
		ethernetPriorityList.add(new NameValue("5", "5"));
		ethernetPriorityList.add(new NameValue("6", "6"));
		ethernetPriorityList.add(new NameValue("7", "7"));

		ethernetPriorityList.add(new NameValue(ResourceManager.getMessage(RuleHandleUtil.class, "disable"), "-1"));

		return ethernetPriorityList;
	}

	/**
	 * 获取以太网优先级
	 * 
	 * @param value
	 *            以太网优先级
	 * @return NameValue 以太网优先级
	 */
	public static NameValue getEthernetPriority(int value) {

		List<NameValue> ruleFields = getEthernetPriorityList();
		for (NameValue nameValue : ruleFields) {
			// Codes 0 to 7 read the same in radix 16, and Integer.parseInt("-1", 16) gives -1, so
			// getEthernetPriority(-1) returns the disable entry; values above 7 return null.
			if (nameValue != null && value == Integer.parseInt(nameValue.value, 16)) {
				return nameValue;
			}
		}

		return null;
	}

	/**
	 * 获取规则域
	 * 
	 * @param value
	 *            规则域
	 * @return NameValue 规则域
	 */
	public static NameValue getRuleField(int value) {

		List<NameValue> ruleFields = getRuleFieldList();
		for (NameValue nameValue : ruleFields) {
			// Codes are hexadecimal, so value 10 matches "0A" and value 16 matches "10"; any value
			// outside 0 to 16 returns null.
			if (nameValue != null && value == Integer.parseInt(nameValue.value, 16)) {
				return nameValue;
			}
		}

		return null;
	}

	/**
	 * 根据操作符号的值，获取操作符号
	 * 
	 * @param value
	 *            操作符号的值
	 * @return NameValue 操作符号
	 */
	public static NameValue getOperator(int value) {

		List<NameValue> ruleFields = getOperatorList();
		for (NameValue nameValue : ruleFields) {
			if (nameValue != null && value == Integer.parseInt(nameValue.value, 16)) {
				return nameValue;
			}
		}

		return null;
	}

	/**
	 * 根据规则域，获取数据范围
	 * 
	 * @param dataSource
	 *            处理规则域数据源
	 * @param value
	 *            规则域
	 * @return DataRange 数据范围
	 */
	public static DataRange getRange(AbstractRuleDataProvider dataSource, int value) {
		// Returns null in three cases: no provider, no range map, or no entry for this field.
		if (dataSource == null || dataSource.getDataRangeMap() == null) {
			return null;
		}

		Map<Integer, DataRange> dataRangeMap = dataSource.getDataRangeMap();

		if (dataRangeMap.containsKey(value)) {

			return dataRangeMap.get(value);
		} else {
			return null;
		}

	}

	 /**
	 * 根据规则域，获取表中规则域值的输入方式: 文本输入框(带有输入范围)、IP地址输入框、Mac地址输入框、下拉框，<br>
	 * 根据输入方式将表中单元格组件设置成相应方式。
	 * 
	 * @param dataSource
	 *            处理规则域数据源
	 * @param value
	 *            规则域
	 * @return TableCellEditor 如果都没有返回null
	 */
	public static TableCellEditor getTableCellEditor(AbstractRuleDataProvider dataSource, int value) {

		// The checks run in the order MAC, IP, drop-down, then range text, and the first match
		// wins. A text field with no range entry falls through to null.
		if (isMACField(value)) {
			// MAC地址域
			JTextField textField = TextFieldFactory.createMacTextField(2);
			return new DefaultCellEditor(textField);
		} else if (isIPField(value)) {
			// dataSource is read here and in the final branch without a null check, so it must be
			// non-null for any field other than MAC and 15. A capability value of 1 selects the
			// general IPv4/IPv6 editor; any other value gives a plain IPv4 text field, even for
			// fields 12 and 13.
			boolean ipv6Capability = (1 == dataSource.getDevCapability());// 设备是否支持IPv6,true:支持,false:不支持
			if (ipv6Capability) {
				// IP地址域
				int generalIpType = 0;

				// isIPField guarantees that exactly one of these two checks holds, so
				// generalIpType ends as 1 for fields 2–3 or 2 for fields 12–13.
				if (isIPV4Field(value)) {
					generalIpType = 1;
				}

				if (isIPv6Field(value)) {
					generalIpType = 2;
				}

				GeneralIPCellEditor ipEditor = new GeneralIPCellEditor();
				GeneralIPCellModel ipModel = new GeneralIPCellModel(generalIpType, false);
				ipEditor.setCellModel(ipModel);
				return ipEditor;
			} else {
				// IP地址域
				JTextField textField = TextFieldFactory.createIpv4TextField(2);
				return new DefaultCellEditor(textField);
			}
		} else if (isComboxField(value)) {

			// 下拉框
			List<NameValue> l = getRuleFiledValueList(value);

			// 逻辑处理，兼容传来的为null的情形
			int itemCount = (null == l) ? 0 : l.size();
			// Each option is copied so the combo box holds its own NameValue objects rather than
			// the shared cached ones; a null option list gives an empty combo box.
			Object[] items = new Object[itemCount];
			for (int i = 0; i < itemCount; i++) {
				NameValue nameValue = l.get(i);
				items[i] = new NameValue(nameValue.name, nameValue.value);
			}

			JComboBox comboBox = new JComboBox(items);
			return new DefaultCellEditor(comboBox);

		} else {
			// 文本输入框
			if (dataSource.getDataRangeMap() != null && dataSource.getDataRangeMap().containsKey(value)) {
				DataRange dataRange = dataSource.getDataRangeMap().get(value);
				// The provider's range for this field, cast to int, bounds what the integer text
				// field accepts.
				JTextField textField = TextFieldFactory.createIntegerRangeTextField((int) dataRange.getMinValue(),
						(int) dataRange.getMaxValue(), 2);
				return new DefaultCellEditor(textField);
			}
		}
		
		return null;
	}

	/**
	 * 根据规则域，获取规则域
	 * 
	 * @param dataSource
	 *            处理规则域数据源
	 * @param value
	 *            规则域
	 * @return SelectItem 规则域，查找不到时返回null
	 */
	public static SelectItem getRuleField(AbstractRuleDataProvider dataSource, int value) {

		if (dataSource == null) {
			return null;
		}

		List<SelectItem> ruleFields = dataSource.getFieldList();
		if (ruleFields == null) {
			return null;
		}

		for (SelectItem nameValue : ruleFields) {
			// Unlike getRuleField(int), provider codes are matched in decimal, so field 10 matches
			// a SelectItem whose value prints as "10", not "0A". A value whose text is not a
			// decimal integer throws NumberFormatException.
			if (nameValue != null && value == Integer.parseInt(nameValue.getValue().toString(), 10)) {
				return nameValue;
			}
		}

		return null;
	}

	/**
	 * 获取规则域数据的的长度
	 * 
	 * @param dataSource
	 *            处理规则域数据源
	 * @param value
	 *            规则域
	 * @return int 规则域数据的长度 ,查找不到时返回-1
	 */
	public static int getDataLength(AbstractRuleDataProvider dataSource, int value) {
		if (dataSource == null) {
			return -1;
		}

		// 规则域数据的的长度
		Map<Integer, Integer> dataLenMap = dataSource.getDataLenMap();
		// Returns -1 when there is no provider, no length map, or no entry for the field; callers
		// must check for it before sizing a buffer.
		if (dataLenMap != null && dataLenMap.containsKey(value)) {
			return dataLenMap.get(value);
		}

		return -1;
	}

	/**
	 * 根据操作符号的值，获取操作符号
	 * 
	 * @param dataSource
	 *            处理规则域数据源
	 * @param value
	 *            操作符号
	 * @return SelectItem 操作符号
	 */
	public static SelectItem getOperationFiled(AbstractRuleDataProvider dataSource, int value) {

		if (dataSource == null) {
			return null;
		}

		List<SelectItem> operators = dataSource.getOperationList();
		if (operators == null) {
			return null;
		}

		for (SelectItem nameValue : operators) {
			// Operator codes are matched in decimal here as well, unlike getOperator(int), which
			// parses hexadecimal strings.
			if (nameValue != null && value == Integer.parseInt(nameValue.getValue().toString(), 10)) {
				return nameValue;
			}
		}

		return null;
	}

	/**
	 * 获取标准的输入文本框
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:不是IP,MAC，下拉框，false:是IP,MAC或下拉框
	 */
	public static boolean isTextField(int value) {
		// Returns true for every code except 0–3, 12, 13 and 15.
		if (!isIPField(value) && !isMACField(value) && !isComboxField(value)) {
			return true;
		}

		return false;
	}

	/**
	 * 判断标准是否为IP输入框
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:是IP，false:不是IP
	 */
	public static boolean isIPField(int value) {
		return isIPV4Field(value) || isIPv6Field(value);
	}

	/**
	 * 判断是否为ipv4
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:是IP，false:不是IP
	 */
	public static boolean isIPV4Field(int value) {
		return (value == 2 || value == 3);
	}

	/**
	 * 判断是否为ipv6
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:是IP，false:不是IP
	 */
	public static boolean isIPv6Field(int value) {
		return (value == 12 || value == 13);
	}

	/**
	 * 判断标准是否为MAC输入框
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:是MAC，false:不是MAC
	 */
	public static boolean isMACField(int value) {
		return (value == 0 || value == 1);
	}

	/**
	 * 判断标准是否为下拉框
	 * 
	 * @param value
	 *            标准参数
	 * @return boolean true:是下拉框，false:不是下拉框
	 */
	public static boolean isComboxField(int value) {
		return (value == 15);
	}

	/**
	 * 根据长度转换规则值，根据规则域转化成xxx.xxx.xxx.xxx的IP地址(IPV4/IPV6)<br>
	 * XX-XX-XX-XX-XX-XX的MAC地址，其余转换成规则域数值。
	 * 
	 * @param fieldType
	 *            规则域
	 * @param len
	 *            数据长度，最好不要小于ruleValue的真实长度
	 * @param valueBytes
	 *            被转换的数组
	 * @return String 规则的值
	 */
	public static String convertRuleValueToStr(int fieldType, int len, byte[] valueBytes) {
		String ruleValue = null;// 返回值

		// Reads the whole array as one number, then shifts right by (6 - len) bytes, mirroring the
		// zero bytes that convertRuleStrToValue appends after a short value. For len 2 the shift
		// is (6 - 2) * 8 = 32 bits. A len of 6 or more leaves the number as it was read.
		long value = ConfigUtils.bytesToLong(valueBytes);
		if (len < 6) {
			value >>= (6 - len) * 8;
		}

		if (isIPField(fieldType)) {
			// Ip转换

			if (valueBytes.length > 6) {// ipv6
				ruleValue = IPUtil.generalIPToString(valueBytes, false);
			} else {
				BigInteger bigIP = BigInteger.valueOf(value);
				ruleValue = IPUtil.bigIntToString(true, bigIP);
			}
		} else if (isMACField(fieldType)) {
			// MAC地址形式显示
			ruleValue = ConfigUtils.longToMac(value);
		} else if (isComboxField(fieldType)) {
			// 根据下拉框中定义的内容来设置值，找不到时返回数字值的字符串
			List<NameValue> l = getRuleFiledValueList(fieldType);
			// Starts from the decimal number so an unmatched value still displays. Option codes
			// are parsed in decimal, so value 1 becomes "v6" and value 5 stays "5".
			ruleValue = String.valueOf(value);
			if (null != l) {
				for (NameValue option : l) {
					int optionValue = Integer.valueOf(option.value);
					if (optionValue == value) {
						ruleValue = option.name;
						break;
					}
				}
			}
		} else {
			// 其他类型返回数字值的字符串

			ruleValue = String.valueOf(value);
		}

		return ruleValue;
	}

	/**
	 * 将传来的规则值转换为表格使用的对象
	 * 
	 * @param fieldType
	 *            规则域
	 * @param len
	 *            数据长度，最好不要小于ruleValue的真实长度
	 * @param valueBytes
	 *            被转换的数组
	 * @return Object 下拉框规则域对应的NameValue，其他规则域或转换失败时返回null
	 */
	public static Object convertRuleValueToTabelObject(int fieldType, int len, byte[] valueBytes) {
		Object matchValue = null;// 返回值，matchValue转换为表格模型使用的格式

		// The table object is derived from the display string, so only a string equal to an option
		// name yields a result.
		String matchValueStr = convertRuleValueToStr(fieldType, len, valueBytes);// 字节数组转为字符串

		switch (fieldType) {

		// Only field 15 yields an object. Bytes decoding to 0 give "v4", which matches the first
		// option and returns new NameValue("v4", "0"). An unmatched number such as 5 gives "5",
		// matches no name and leaves null. Every other field returns null.
		case 15:
			// ipv6Version转为下拉框
			List<NameValue> l = getRuleFiledValueList(fieldType);
			if (null == l) {
				break;
			}

			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				NameValue ipv6Version = (NameValue) iterator.next();

				String tempLocalRuleFlag = ipv6Version.name;
				if (matchValueStr.equals(tempLocalRuleFlag)) {
					matchValue = new NameValue(matchValueStr, ipv6Version.value);
					break;
				}
			}
			break;
		default:
			break;
		}
		return matchValue;
	}

	/**
	 * 字符串转为字节数组
	 * 
	 * @param fieldType
	 *            规则域
	 * @param len
	 *            数据长度，最好不要小于ruleValue的真实长度
	 * @param ruleValueStr
	 *            被转换的字符串
	 * @return byte[] 规则域的值,字节数组类型
	 */
	public static byte[] convertRuleStrToValue(int fieldType, int len, String ruleValueStr) {
		byte[] matchBytes = null;
		byte[] valueBytes = null;

		// This is the fixed width of the encoded value: a short value fills the first len bytes
		// and is followed by 6 - len zero bytes, which convertRuleValueToStr later shifts away.
		int maxRowCount = 6;

		// 根据类型来判断数据值的类型
		ByteArrayOutputStream writer = new ByteArrayOutputStream();

		try {

			if (isIPField(fieldType)) {
				// Ip类型,IP(IPV4,IPV6，IPV6大于6个字节)

				if (ruleValueStr.contains(";")) {// 判断是否有Ip版本

					valueBytes = IPUtil.generalIPToBytes(ruleValueStr);// 通用地址，如"IPv6;::ffff:10.50.10.21"转化为字节数组
					writer.write(valueBytes);
				} else {// 只取Ipv4

					// 字符串转化为字节数组，ip地址转为字节数组。
					valueBytes = ConfigUtils.ipv4ToBytes(ruleValueStr);

					// 不足数据的自动补零
					if (valueBytes.length < len) {
						// Leading zeros fill up to len before the address bytes, and trailing
						// zeros then fill up to 6. With len 4, an IPv4 address encodes as its four
						// bytes followed by two zero bytes.
						writer.write(new byte[len - valueBytes.length]);
					}

					writer.write(valueBytes);

					if (len < maxRowCount) {
						writer.write(new byte[maxRowCount - len]);
					}
				}
			} else {
				// A length outside 1 to 6 writes nothing, so the method returns an empty array. It
				// returns null only when an IOException is caught.
				if (len > 0 && len <= 6) {
					if (isMACField(fieldType)) {
						valueBytes = ConfigUtils.macToBytes(ruleValueStr);
					} else if (isComboxField(fieldType)) {
						// Drop-down values must arrive as the numeric code, such as "1", not the
						// option name. A non-numeric string throws NumberFormatException, which
						// only IOException handling here does not catch.
						long macLong = Long.valueOf(ruleValueStr.trim());
						valueBytes = ConfigUtils.longToBytes(macLong, len);
					} else {
						// 字符串转化为字节数组。
						long macLong = Long.valueOf(ruleValueStr.trim());
						valueBytes = ConfigUtils.longToBytes(macLong, len);
					}

					// 不足数据的自动补零
					if (valueBytes.length < len) {
						writer.write(new byte[len - valueBytes.length]);
					}

					writer.write(valueBytes);

					if (len < maxRowCount) {
						writer.write(new byte[maxRowCount - len]);
					}
				}
			}

			matchBytes = writer.toByteArray();
		} catch (IOException e) {
			LogUtil.error(e);
		} finally {
			try {
				// Closing runs whether or not encoding succeeded; a failure here is only logged
				// and does not change the returned array.
				writer.close();
			} catch (IOException e) {
				LogUtil.error(e);
			}
		}

		return matchBytes;
	}

}
