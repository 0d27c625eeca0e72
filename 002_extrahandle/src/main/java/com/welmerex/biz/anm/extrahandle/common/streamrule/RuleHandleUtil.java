/*
 * Static helpers for stream-filter rule rows. They build a default rule, look up field items,
 * operator items, ranges and data lengths from an IRuleDataProvider, pick a table cell editor by
 * field type, and convert rule values between display strings and a byte field of up to six bytes.
 * Field types 0 and 1 are handled as MAC, 2 and 3 as IPv4, and every other type as a plain number.
 * convertRuleStrToValue pads a value out to six bytes, and convertRuleValueToStr shifts right by
 * the same amount of padding before formatting.
 */
package com.welmerex.biz.anm.extrahandle.common.streamrule;

import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class RuleHandleUtil {

	public static final String DEFAULT_MAC = "00-00-00-00-00-00";
	public static final String DEFAULT_IP = "0.0.0.0";

	/**
	 * 根据环境信息获取一个默认的规则对象，类型和协议都是列表的第一个， 值为对应类型的默认值：IP=0.0.0.0 MAC=00-00-00-00-00-00
	 * 其他=0
	 * 
	 * @return 返回默认RuleBean，如果参数有问 题返回null
	 */
	public static RuleBean getDefaultRule(IRuleDataProvider dataSource, int ruleID) {
		// A missing provider or list gives null. An empty list leaves the type or operator at
		// whatever RuleBean starts with. The first item's value must be an Integer, or the cast
		// fails.
		if (dataSource == null || dataSource.getFieldList() == null || dataSource.getOperationList() == null) {
			return null;
		}
		RuleBean rule = new RuleBean();
		rule.setId(ruleID);
		if (dataSource.getFieldList().size() > 0) {
			rule.setType((Integer) dataSource.getFieldList().get(0).getValue());
		}
		if (dataSource.getOperationList().size() > 0) {
			rule.setOperator((Integer) dataSource.getOperationList().get(0).getValue());
		}

		if (isMACField(rule.getType())) {
			rule.setValue(DEFAULT_MAC);
		} else if (isIPField(rule.getType())) {
			rule.setValue(DEFAULT_IP);
		} else {
			rule.setValue("0");
		}
		return rule;
	}

	/**
	 * Returns null when the provider, its map or the key is missing, so callers must check before
	 * reading the bounds.
	 */
	public static DataRange getRange(IRuleDataProvider dataSource, int value) {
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
	 * 获取字段对应的表格编辑器组件
	 */
	public static TableCellEditor getTableCellEditor(IRuleDataProvider dataSource, int value) {
		// MAC and IP editors never read dataSource; every other type dereferences it below, so it
		// must be non-null there.
		if (isMACField(value)) {
			JTextField textField = TextFieldFactory.createMacTextField(2);
			return new DefaultCellEditor(textField);
		}
		if (isIPField(value)) {
			JTextField textField = TextFieldFactory.createIpv4TextField(2);
			return new DefaultCellEditor(textField);
		}

		JTextField textField = null;
		// 优先去取范围
		if (dataSource.getDataRangeMap() != null && dataSource.getDataRangeMap().containsKey(value)) {
			DataRange range = dataSource.getDataRangeMap().get(value);
			// Both bounds are narrowed from long to int for the editor and its client properties;
			// the tooltip for a range of 0 to 255 reads "[0,255]".
			textField = TextFieldFactory.createIntegerRangeTextField((int) range.getMinValue(), (int) range.getMaxValue(),
					2);
			textField.putClientProperty("minVal", (int) range.getMinValue());
			textField.putClientProperty("maxVal", (int) range.getMaxValue());
			textField.putClientProperty("ctooltip", "[" + range.getMinValue() + "," + range.getMaxValue() + "]");
		} else {
			textField = TextFieldFactory.createIntegerRangeTextField(1);
		}
		return new DefaultCellEditor(textField);
	}

	/**
	 * 获取字段对应的规则类型项
	 */
	public static SelectItem getRuleTypeItem(IRuleDataProvider dataSource, int value) {
		if (dataSource == null) {
			return null;
		}
		List<SelectItem> ruleFields = dataSource.getFieldList();
		if (ruleFields == null) {
			return null;
		}
		for (SelectItem nameValue : ruleFields) {
			// The int argument is boxed to Integer and passed to the item's equals, so only items
			// whose value is an Integer can match. Null items are skipped and the first match
			// wins.
			if (nameValue != null && nameValue.getValue().equals(value)) {
				return nameValue;
			}
		}
		return null;
	}

	/**
	 * 获取字段对应的数据长度，找不到返回-1
	 */
	public static int getDataLength(IRuleDataProvider dataSource, int value) {
		if (dataSource == null) {
			return -1;
		}
		Map<Integer, Integer> dataLenMap = dataSource.getDataLenMap();
		if (dataLenMap != null && dataLenMap.containsKey(value)) {
			return dataLenMap.get(value);
		}
		return -1;
	}

	/**
	 * 获取运算符
	 */
	public static SelectItem getOperationItem(IRuleDataProvider dataSource, int value) {
		if (dataSource == null || dataSource.getOperationList() == null) {
			return null;
		}
		for (SelectItem nameValue : dataSource.getOperationList()) {
			if (nameValue != null && nameValue.getValue().equals(value)) {
				return nameValue;
			}
		}
		return null;
	}

	/**
	 * 判断类型再有效范围
	 */
	public static boolean isComboxField(int value) {
		// True exactly for the union of the MAC types (0, 1) and the IP types (2, 3).
		return (value == 0 || value == 1 || value == 2 || value == 3);
	}

	/**
	 * 判断是否是Ip
	 */
	public static boolean isIPField(int value) {
		return (value == 2 || value == 3);
	}

	/**
	 * 判断是否是MAC
	 */
	public static boolean isMACField(int value) {
		return (value == 0 || value == 1);
	}

	public static String convertRuleValueToStr(int fieldType, int len, byte[] valueBytes) {
		long value = ConfigUtils.bytesToLong(valueBytes);
		// Drops the trailing pad that convertRuleStrToValue adds: len 2 shifts right by (6 - 2) *
		// 8 = 32 bits. A len of 6 or more leaves the value unshifted.
		if (len < 6) {
			value = (value >> ((6 - len) * 8));
		}
		if (isIPField(fieldType)) {
			BigInteger ipBigInt = BigInteger.valueOf(value);
			return IPUtil.bigIntToString(true, ipBigInt);
		} else if (isMACField(fieldType)) {
			return ConfigUtils.longToMac(value);
		} else {
			return String.valueOf(value);
		}
	}

	public static byte[] convertRuleStrToValue(int fieldType, int len, String ruleValueStr) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// 根据规则值长度处理(包含MAC或者IP)
			final int maxRowCount = 6;
			// A len outside 1 to 6 writes nothing, so the method returns an empty array rather
			// than null.
			if (len > 0 && len <= maxRowCount) {
				byte[] valueBytes = null;
				if (isIPField(fieldType)) {
					valueBytes = ConfigUtils.ipv4ToBytes(ruleValueStr);
				} else if (isMACField(fieldType)) {
					valueBytes = ConfigUtils.macToBytes(ruleValueStr);
				} else {
					// 如果前端传来的值非法，则此处会抛出异常
					long longValue = Long.valueOf(ruleValueStr.trim());
					valueBytes = ConfigUtils.longToBytes(longValue, len);
				}

				// 补充头0字节数
				if (valueBytes.length < len) {
					// Leading zeros fill up to len, and trailing zeros then fill up to six bytes.
					// For example, a 4-byte IPv4 value with len 6 gets two leading zeros and no
					// trailing ones, while len 2 always gets four trailing zero bytes.
					os.write(new byte[len - valueBytes.length]);
				}
				os.write(valueBytes);
				// 补充尾0字节数
				if (len < maxRowCount) {
					os.write(new byte[maxRowCount - len]);
				}
			}
			return os.toByteArray();
		} catch (IOException e) {
			LogUtil.error(e);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				LogUtil.error(e);
			}
		}
		// Reached only after a write or close has thrown IOException and been logged.
		return null;
	}
}
