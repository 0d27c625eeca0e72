/*
 * Converts flow-classification rules between a packed byte layout and FlowClassRuleEx beans, and
 * supplies the lookup tables an editor needs: rule fields, operators, per-field value lengths,
 * value ranges and combobox options. The constructor fills those tables once, and the decode and
 * encode methods then consult them through getValidRuleValueLength, getRuleFieldValueType and the
 * option lookups, so a field id needs a length entry before a rule using it is encoded. After a
 * 2-byte rule count, each rule holds a 2-byte seq, field and operator, then a first value, 16
 * reserved bytes, a second value and 16 more reserved bytes. The device capability given at
 * construction decides whether the decoder may size IP values in the longer general-IP form.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.LongValueRangeBean;
import com.welmerex.interfaces.bean.NameValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 功能描述：应用浏览器流分类规则-数据提供者的缺省逻辑实现。
 */
public class FlowRuleExDataProviderImpl implements FlowClassRuleExDataProvider<FlowClassRuleEx>
{
	/**
	 * Selectable rule fields as display name plus two-digit id string; lookups parse the id with
	 * Integer.valueOf, so "07" matches 7.
	 */
	private final List<NameValue> ruleFieldList = new ArrayList<NameValue>();

	/**
	 * Operators in the same name/id form; ids 7 and 8 are the only ones whose rules get a second
	 * value when decoded or displayed.
	 */
	private final List<NameValue> ruleOperatorList = new ArrayList<NameValue>();

	/**
	 * Combobox options per field id; the constructor fills only field 15, and addNewItems adds
	 * field 20.
	 */
	private final Map<Integer, List<NameValue>> ruleValueSelectionList = new HashMap<Integer, List<NameValue>>();

	/**
	 * Meaningful byte count of a value inside its 6-byte slot, per field id.
	 */
	private final Map<Integer, Integer> ruleDataLengthMap = new HashMap<Integer, Integer>();

	/**
	 * Allowed numeric range per field id; most ids share the range constants of
	 * LongValueRangeBean.
	 */
	private final Map<Integer, LongValueRangeBean> ruleDataRangeMap = new HashMap<Integer, LongValueRangeBean>();

	/**
	 * Slot width of a non-general value; the decoder also reads the second value of an operator
	 * other than 7 or 8 with this width.
	 */
	private static final int FIXEDRULEVALUELEN = 6;

	/** ipv4时的通用ip字节长度 */
	private static final int GENERALIP_V4_LEN = 16;

	/** ipv6时的通用ip字节长度 */
	private static final int GENERALIP_V6_LEN = 28;

	/**
	 * Only capability 1 lets the decoder read the general IP type from a value and size it as 16
	 * or 28 bytes.
	 */
	private final int devPublicCap;

	/**
	 * Instance initializers run before the constructor body, so the bundle is ready when the
	 * tables are filled; a missing key makes getString throw MissingResourceException and
	 * construction fails.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

	public FlowRuleExDataProviderImpl()
	{
		// Capability 1 is the default, so general-IP decoding is on unless a caller passes another
		// value.
		this(1);// 缺省能力
	}

	public FlowRuleExDataProviderImpl(int devPublicCap)
	{
		this.devPublicCap = devPublicCap;

		// 规则因子
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem0"), "00"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem1"), "01"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem2"), "02"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem3"), "03"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem4"), "04"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem5"), "05"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem6"), "06"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem7"), "07"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem8"), "08"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem9"), "09"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem10"), "10"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem11"), "11"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem12"), "12"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem15"), "15"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem16"), "16"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem17"), "17"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem18"), "18"));
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem22"), "22"));
		// 运算符
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem0"), "00"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem1"), "01"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem4"), "04"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem5"), "05"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem7"), "07"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem8"), "08"));

		// 各规则因子类型对应的长度
		ruleDataLengthMap.put(0, 6);
		// Fields 0 and 1 are MAC fields and use the whole 6-byte slot; IP fields 2 and 3 below use
		// 4 bytes, with the last 2 slot bytes left zero.
		ruleDataLengthMap.put(1, 6);
		ruleDataLengthMap.put(2, 4);
		ruleDataLengthMap.put(3, 4);
		ruleDataLengthMap.put(4, 2);
		ruleDataLengthMap.put(5, 2);
		ruleDataLengthMap.put(6, 1);
		ruleDataLengthMap.put(7, 1);
		ruleDataLengthMap.put(8, 1);
		ruleDataLengthMap.put(9, 2);
		ruleDataLengthMap.put(10, 2);
		ruleDataLengthMap.put(11, 1);
		ruleDataLengthMap.put(12, 2);
		ruleDataLengthMap.put(15, 2);
		ruleDataLengthMap.put(16, 1);
		ruleDataLengthMap.put(17, 4);
		ruleDataLengthMap.put(18, 1);
		ruleDataLengthMap.put(22, 4);

		// 各规则因子类型对应的有效范围
		ruleDataRangeMap.put(0, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(1, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(2, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(3, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(4, LongValueRangeBean.RANGE_4085);
		ruleDataRangeMap.put(5, LongValueRangeBean.RANGE_65535);
		ruleDataRangeMap.put(6, LongValueRangeBean.RANGE_255);
		ruleDataRangeMap.put(7, LongValueRangeBean.RANGE_7);
		ruleDataRangeMap.put(8, LongValueRangeBean.RANGE_255);
		ruleDataRangeMap.put(9, LongValueRangeBean.RANGE_65535);
		ruleDataRangeMap.put(10, LongValueRangeBean.RANGE_65535);
		ruleDataRangeMap.put(11, LongValueRangeBean.RANGE_255);
		ruleDataRangeMap.put(12, LongValueRangeBean.RANGE_4085);

		// Ids 13 and 14 get a range although the field and length tables have no entry for them.
		ruleDataRangeMap.put(13, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(14, LongValueRangeBean.RANGE_DEFAULT);
		ruleDataRangeMap.put(15, LongValueRangeBean.RANGE_1);
		ruleDataRangeMap.put(16, LongValueRangeBean.RANGE_255);
		ruleDataRangeMap.put(17, LongValueRangeBean.RANGE_65535);
		ruleDataRangeMap.put(18, LongValueRangeBean.RANGE_255);

		// Field 22 is the only one given an explicit range, 1 to 65535, instead of a shared
		// constant.
		ruleDataRangeMap.put(22, new LongValueRangeBean(1L, 65535L));

		// 各规则因子类型对应的规则值选项
		// 规则因子:IP版本
		List<NameValue> ipVersionList = new ArrayList<NameValue>();
		ipVersionList.add(new NameValue("v4", "00"));
		ipVersionList.add(new NameValue("v6", "01"));
		// Option values "00" and "01" parse to 0 and 1, which is what the decoder looks up from
		// the 2-byte value of field 15.
		ruleValueSelectionList.put(15, ipVersionList);

	}

	/** 增补新项 */
	protected void addNewItems()
	{
		// 规则因子
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem20new"), "20"));

		// 各规则因子类型对应的长度
		ruleDataLengthMap.put(20, 1);

		// 各规则因子类型对应的有效范围
		ruleDataRangeMap.put(20, LongValueRangeBean.RANGE_1);

		// 各规则因子类型对应的规则值选项
		List<NameValue> ruleItem20List = new ArrayList<NameValue>();
		// The constructor does not call this, so field 20 exists only after a caller or subclass
		// runs it; a second call appends field 20 to the field list again while the map entries
		// are just replaced.
		ruleItem20List.add(new NameValue(bundle.getString("rulevalue1.item1"), "1"));
		// Field 20 has a single option with value "1"; a decoded number with no matching option
		// cannot be shown as a name.
		ruleValueSelectionList.put(20, ruleItem20List);

	}

	@Override
	public int getDevCapability()
	{
		return devPublicCap;
	}

	@Override
	public int getMaxRowCount()
	{
		// Fixed limit of 8 rules, independent of device capability; the encoder stores the count
		// in one byte.
		return 8;
	}

	@Override
	public List<FlowClassRuleEx> getBeanListFromValueArray(byte[] byteValueArray)
	{
		// Null input yields null, while 2 bytes or fewer yield an empty list, which is what the
		// encoder writes for no rules.
		if (byteValueArray == null)
		{
			return null;
		}
		List<FlowClassRuleEx> ruleList = new ArrayList<FlowClassRuleEx>();

		int totalLength = byteValueArray.length;

		if (totalLength <= 2)
		{
			// 空数据
			return ruleList;
		}
		int index;

		// 1个字节固定格式为0，1个字节为规则项个数
		byte[] itemValueBytes = new byte[2];
		index = 0;
		// Both header bytes are read together as the rule count; the encoder writes a zero byte
		// followed by the count byte.
		System.arraycopy(byteValueArray, index, itemValueBytes, 0, itemValueBytes.length);// 规则项个数
		index += itemValueBytes.length;

		int ruleTotalCount = (int) ConfigUtils.bytesToLong(itemValueBytes);

		// Any exception in the loop, such as an arraycopy past the end of truncated data, is
		// logged and the rules decoded so far are returned.
		try
		{
			for (int i = 0; i < ruleTotalCount; i++)
			{
				FlowClassRuleEx rule = new FlowClassRuleEx();

				// seq
				itemValueBytes = new byte[2];
				System.arraycopy(byteValueArray, index, itemValueBytes, 0, itemValueBytes.length);
				index += itemValueBytes.length;
				long itemValue = ConfigUtils.bytesToLong(itemValueBytes);
				int seqId = Long.valueOf(itemValue).intValue();
				rule.setSeqId(seqId);

				// ruleField
				itemValueBytes = new byte[2];
				System.arraycopy(byteValueArray, index, itemValueBytes, 0, itemValueBytes.length);
				index += itemValueBytes.length;
				itemValue = ConfigUtils.bytesToLong(itemValueBytes);
				int ruleFieldValue = Long.valueOf(itemValue).intValue();
				// An id missing from the field list gives a null field here, and for a non-IP id
				// the later length lookup then throws, ending decoding through the catch.
				rule.setRuleField(getRuleField(ruleFieldValue));

				// Operator
				itemValueBytes = new byte[2];
				System.arraycopy(byteValueArray, index, itemValueBytes, 0, itemValueBytes.length);
				index += itemValueBytes.length;
				itemValue = ConfigUtils.bytesToLong(itemValueBytes);
				int operatorValue = Long.valueOf(itemValue).intValue();
				// An unknown operator id leaves a null operator; with any id other than 7 or 8 no
				// second value is set.
				rule.setOperator(getRuleOperator(operatorValue));

				// length of the rule value (peeked, index is not advanced)
				itemValueBytes = new byte[4];
				// These 4 bytes are the start of the first value; getDynamicLength reads them as a
				// type code when the field is an IP field.
				System.arraycopy(byteValueArray, index, itemValueBytes, 0, itemValueBytes.length);

				// 规则值长度为动态：通用IP1（ipv4）=16；通用IP2（ipv6）=28；非通用IP=6
				int ruleDynamicValueLen = this.getDynamicLength(ruleFieldValue, itemValueBytes);

				// A length of 0 adds no rule and consumes none of its value bytes.
				if (ruleDynamicValueLen != 0)
				{

					// read the rule value
					byte[] ruleValueBytes = new byte[ruleDynamicValueLen];
					// Example: a plain value takes 6 bytes, so the first value and its reserved
					// block span 22 bytes after the 6 header bytes.
					System.arraycopy(byteValueArray, index, ruleValueBytes, 0, ruleValueBytes.length);
					index += ruleValueBytes.length;
					// skip the reserved data
					byte[] reservedData = new byte[16];
					System.arraycopy(byteValueArray, index, reservedData, 0, reservedData.length);
					index += reservedData.length;
					// read the second rule value

					int secondRuleDynamicValueLen = ruleDynamicValueLen;

					// 仅运算符7、8使用第二个规则值
					if (7 != operatorValue && 8 != operatorValue)
					{
						secondRuleDynamicValueLen = FIXEDRULEVALUELEN;
					}

					// For operator 7 or 8 the second value has the first value's width; otherwise
					// 6 bytes, so a general IPv6 first value with operator 0 takes 28 + 16 + 6 +
					// 16 bytes after the header.
					byte[] secondValueBytes = new byte[secondRuleDynamicValueLen];
					System.arraycopy(byteValueArray, index, secondValueBytes, 0, secondValueBytes.length);
					index += secondValueBytes.length;
					// skip the reserved data
					reservedData = new byte[16];
					System.arraycopy(byteValueArray, index, reservedData, 0, reservedData.length);
					index += reservedData.length;

					// A length over 6 means the general format decoded by IPUtil; otherwise the
					// slot holds a plain IPv4 address.
					if (isIPField(ruleFieldValue))
					{
						// 通用IP格式（16或28个字节）
						if (FIXEDRULEVALUELEN < ruleDynamicValueLen)
						{
							String ip1 = IPUtil.generalIPToString(ruleValueBytes, false);
							rule.setRuleValue(ip1);
							if (7 == operatorValue || 8 == operatorValue)
							{
								String ip2 = IPUtil.generalIPToString(secondValueBytes, false);
								rule.setSecondRuleValue(ip2);
							}
						}
						else
						{
							// 取前四个字节转成ip地址
							int ruleValueLen = 4;
							// Only 4 of the 6 slot bytes are the address; the encoder writes the
							// remaining 2 as zero.
							byte[] ipValueBytes = new byte[ruleValueLen];
							System.arraycopy(ruleValueBytes, 0, ipValueBytes, 0, ipValueBytes.length);

							byte[] secondipValueBytes = new byte[ruleValueLen];
							System.arraycopy(secondValueBytes, 0, secondipValueBytes, 0, secondipValueBytes.length);

							long ipValue = ConfigUtils.bytesToLong(ipValueBytes);
							long secondipValue = ConfigUtils.bytesToLong(secondipValueBytes);

							BigInteger bigInt = BigInteger.valueOf(ipValue);
							rule.setRuleValue(IPUtil.bigIntToString(true, bigInt));

							if (7 == operatorValue || 8 == operatorValue)
							{
								BigInteger secondBigInt = BigInteger.valueOf(secondipValue);
								rule.setSecondRuleValue(IPUtil.bigIntToString(true, secondBigInt));
							}
						}
					}
					else
					{

						// Non-IP fields read only their meaningful leading bytes, e.g. field 7
						// reads 1 byte of its slot and field 5 reads 2.
						int ruleValueLen = this.getValidRuleValueLength(ruleFieldValue);

						byte[] ruleValBytes = new byte[ruleValueLen];
						System.arraycopy(ruleValueBytes, 0, ruleValBytes, 0, ruleValBytes.length);

						byte[] secondruleValBytes = new byte[ruleValueLen];
						System.arraycopy(secondValueBytes, 0, secondruleValBytes, 0, secondruleValBytes.length);

						long ruleValue = ConfigUtils.bytesToLong(ruleValBytes);
						long secondRuleValue = ConfigUtils.bytesToLong(secondruleValBytes);
						// MAC fields read all 6 bytes as one number and format it as a MAC string.
						if (isMACField(ruleFieldValue))
						{
							rule.setRuleValue(ConfigUtils.longToMac(ruleValue));

							if (7 == operatorValue || 8 == operatorValue)
							{
								rule.setSecondRuleValue(ConfigUtils.longToMac(secondRuleValue));
							}
						}
						else if (isComboboxField(ruleFieldValue))
						{
							// The number is matched against option values; a number with no option
							// leaves option null and the name access throws, which ends decoding
							// through the catch.
							NameValue option = getSelectdRuleValue(ruleFieldValue, Long.valueOf(ruleValue).intValue());
							rule.setRuleValue(option.name);

							if (7 == operatorValue || 8 == operatorValue)
							{
								NameValue secondOption = getSelectdRuleValue(ruleFieldValue,
										Long.valueOf(secondRuleValue).intValue());
								rule.setSecondRuleValue(secondOption.name);
							}
						}
						else
						{
							// Other fields keep the decimal form of the number, e.g. field 5
							// holding 80 gives "80".
							rule.setRuleValue(String.valueOf(ruleValue));

							if (7 == operatorValue || 8 == operatorValue)
							{
								rule.setSecondRuleValue(String.valueOf(secondRuleValue));
							}
						}
					}

					// Rules are added in stream order; seq ids are stored as read, with no check
					// for order or duplicates.
					ruleList.add(rule);
				}

			}
		}
		catch (Exception ex)
		{
			LogUtil.error(ex);
		}

		return ruleList;
	}

	@Override
	public byte[] getValueArrayFromBeanList(List<FlowClassRuleEx> ruleList)
	{
		// Null or empty lists encode as 2 zero bytes, which the decoder reads back as no rules.
		if (ruleList != null && !ruleList.isEmpty())
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			try
			{
				stream.write(new byte[1]);

				// 规则总数
				byte[] byteArr = new byte[1];
				// Written as one byte after the zero byte, forming the 2-byte count the decoder
				// reads.
				byteArr[0] = (byte) ruleList.size();
				stream.write(byteArr);

				for (int i = 0; i < ruleList.size(); i++)
				{
					FlowClassRuleEx rule = ruleList.get(i);
					if (rule == null)
					{
						continue;
					}

					// Seq, field and operator are each a zero byte plus one value byte, matching
					// the decoder's 2-byte reads, so each must fit in one byte.
					stream.write(new byte[1]);

					// seq
					byteArr = new byte[1];
					int seqId = rule.getSeqId();
					byteArr[0] = (byte) seqId;
					stream.write(byteArr);

					stream.write(new byte[1]);

					// 规则因子
					byteArr = new byte[1];
					// The id is parsed from the value string, so "05" becomes 5; a null field or a
					// non-numeric value throws out of this method.
					int type = Integer.valueOf(rule.getRuleField().value);
					byteArr[0] = (byte) type;
					stream.write(byteArr);

					stream.write(new byte[1]);

					// 运算符
					int oper = Integer.valueOf(rule.getOperator().value);
					// byteArr is still the 1-byte array from the field step, reused for the
					// operator.
					byteArr[0] = (byte) oper;
					stream.write(byteArr);

					// 规则值有效长度动态获取
					int validLength = this.getValidRuleValueLength(type);

					// 规则值
					byteArr = convertRuleStringToValue(type, validLength, rule.getRuleValue());
					// Example: field 5 with value "80" gives 2 meaningful bytes plus 4 zero bytes,
					// a 6-byte slot.
					stream.write(byteArr);

					// 保留字段
					stream.write(new byte[GENERALIP_V4_LEN]);

					// 第2个规则值
					if (null == rule.getSecondRuleValue())
					{
						// A missing second value becomes 6 zero bytes, the width the decoder reads
						// for operators other than 7 and 8.
						stream.write(new byte[FIXEDRULEVALUELEN]);
					}
					else
					{
						// A present second value is encoded with the same field type and length as
						// the first.
						byteArr = convertRuleStringToValue(type, validLength, rule.getSecondRuleValue());
						stream.write(byteArr);
					}

					byteArr = new byte[GENERALIP_V4_LEN];
					// 保留字段
					stream.write(byteArr);

				}
			}
			catch (IOException ex)
			{
				// An IOException is logged and the bytes written so far are still returned.
				LogUtil.error(ex);
			}
			return stream.toByteArray();
		}
		// 无规则时返回两个字节的空数据
		return new byte[2];
	}

	/**
	 * Encodes one value string: plain values become the field's meaningful bytes, zero-padded in
	 * front up to len and then at the end up to 6, while IP strings with ";" use IPUtil's general
	 * form unpadded; a non-IP len outside 1 to 6 gives an empty array, and a caught IOException
	 * gives null.
	 */
	private byte[] convertRuleStringToValue(int fieldType, int len, String rule)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] bytes = null;
		byte[] resultBytes = null;

		try
		{
			if (isIPField(fieldType))// IP
			{
				// 包含;时为通用IP地址格式
				if (rule.contains(";"))
				{
					// The general form is written exactly as IPUtil returns it, with no padding.
					bytes = IPUtil.generalIPToBytes(rule);
					stream.write(bytes);
				}
				// 不包含;时为普通的ipv4地址格式
				else
				{
					bytes = ConfigUtils.ipv4ToBytes(rule);
					if (bytes.length < len)
					{
						stream.write(new byte[len - bytes.length]);
					}
					stream.write(bytes);
					if (len < FIXEDRULEVALUELEN)
					{
						stream.write(new byte[FIXEDRULEVALUELEN - len]);
					}
				}
			}
			else if (len > 0 && len <= FIXEDRULEVALUELEN)// 非IP
			{
				if (isMACField(fieldType))// MAC
				{
					// MAC fields have len 6, so no end padding follows.
					bytes = ConfigUtils.macToBytes(rule);
				}
				else
				{
					long number = 0;
					// 处理下拉选项
					if (isComboboxField(fieldType))
					{
						// 按选项名称取其值
						String value = this.getSelectdRuleValue(fieldType, rule).value;
						// The option is found by name, ignoring case, and its value string parsed;
						// an unknown name gives a null option and a NullPointerException.
						number = Long.valueOf(value.trim());
						bytes = ConfigUtils.longToBytes(number, len);
					}
					else
					{
						// Long.decode also takes a leading 0 as octal, so "010" encodes 8, and
						// accepts a leading minus sign.
						number = Long.decode(rule.trim());// 十进制或者十六进制
						bytes = ConfigUtils.longToBytes(number, len);
					}
				}

				// Front padding keeps the number in the last bytes of its len-byte span when
				// longToBytes returns fewer bytes.
				if (bytes.length < len)
				{
					stream.write(new byte[len - bytes.length]);
				}

				stream.write(bytes);

				// End padding fills the slot to 6 bytes, e.g. len 1 adds 5 zero bytes.
				if (len < FIXEDRULEVALUELEN)
				{
					stream.write(new byte[FIXEDRULEVALUELEN - len]);
				}
			}

			resultBytes = stream.toByteArray();
		}
		catch (IOException ex)
		{
			LogUtil.error(ex);
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				LogUtil.error(ex);
			}
		}
		return resultBytes;
	}

	@Override
	public FlowClassRuleExValueType getRuleFieldValueType(int fieldType)
	{
		FlowClassRuleExValueType defaulType = null;

		// Ids not listed, unknown ones included, are text fields; field 20 counts as a combobox
		// even before addNewItems adds its options.
		switch (fieldType)
		{
			case 0:
			case 1:
				defaulType = FlowClassRuleExValueType.RULETYPE_MAC;
				break;
			case 2:
			case 3:
				defaulType = FlowClassRuleExValueType.RULETYPE_IP;
				break;
			case 15:// IP version
			case 20:
				defaulType = FlowClassRuleExValueType.RULETYPE_COMBOBOX;
				break;
			default:
				defaulType = FlowClassRuleExValueType.RULETYPE_TEXTFIELD;
				break;
		}

		return defaulType;
	}

	/**
	 * The three type checks all go through getRuleFieldValueType, so changing that switch changes
	 * decoding and encoding together.
	 */
	private boolean isIPField(int fielValue)
	{
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_IP.equals(type);
	}

	private boolean isMACField(int fielValue)
	{
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_MAC.equals(type);
	}

	private boolean isComboboxField(int fielValue)
	{
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_COMBOBOX.equals(type);
	}

	/**
	 * Returns the first value's byte length. With device capability 1, IP fields read the type in
	 * the 4 peeked bytes: 1 gives 16, 2 gives 28, any other is a plain IPv4 address and gives the
	 * fixed 6. Every other case gives the fixed 6.
	 */
	private int getDynamicLength(int fieldType, byte[] valueBytes)
	{
		int devCap = this.getDevCapability();
		int defaultLen = 0;
		if (1 == devCap)
		{
			if (isIPField(fieldType))
			{
				int generalIPType = Long.valueOf(ConfigUtils.bytesToLong(valueBytes)).intValue();
				// 1：ipv4，2：ipv6，其他类型为普通ipv4地址，长度为6
				switch (generalIPType)
				{
					case 1:
						defaultLen = GENERALIP_V4_LEN;
						break;
					case 2:
						defaultLen = GENERALIP_V6_LEN;
						break;
					default:
						defaultLen = FIXEDRULEVALUELEN;
						break;
				}
			}
			else
			{
				defaultLen = FIXEDRULEVALUELEN;
			}
			return defaultLen;
		}
		else
		{
			defaultLen = FIXEDRULEVALUELEN;
		}

		return defaultLen;

	}

	/**
	 * Linear scan comparing parsed ids; returns a fresh NameValue copy, so callers changing it
	 * leave the table intact, or null when no id matches.
	 */
	private NameValue getRuleField(int value)
	{
		Iterator<NameValue> it = ruleFieldList.iterator();
		while (it.hasNext())
		{
			NameValue nameValue = it.next();
			int ruleValue = Integer.valueOf(nameValue.value);
			if (ruleValue == value)
			{
				return new NameValue(nameValue.name, nameValue.value);
			}
		}
		return null;
	}

	/**
	 * Same lookup as getRuleField, over the operator list.
	 */
	private NameValue getRuleOperator(int value)
	{
		Iterator<NameValue> it = ruleOperatorList.iterator();
		while (it.hasNext())
		{
			NameValue nameValue = it.next();
			int ruleValue = Integer.valueOf(nameValue.value);
			if (ruleValue == value)
			{
				return new NameValue(nameValue.name, nameValue.value);
			}
		}
		return null;
	}

	/**
	 * Finds an option by display name, ignoring case; a null name, a field without options, or no
	 * matching name all give null, and a match is returned as a copy.
	 */
	private NameValue getSelectdRuleValue(int fieldValue, String name)
	{
		if (null == name)
		{
			return null; // 规则值未选择为空的情况
		}

		List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);

		if (null != selectionList && !selectionList.isEmpty())
		{
			Iterator<NameValue> it = selectionList.iterator();
			while (it.hasNext())
			{
				NameValue nameValue = it.next();
				if (nameValue.name.equalsIgnoreCase(name))
				{
					return new NameValue(nameValue.name, nameValue.value);
				}
			}
		}
		else
		{
			return null;
		}

		return null;
	}

	/**
	 * Finds an option by numeric value, parsing each option's value string, e.g. 1 matches "01"
	 * for field 15; null when the field has no options or no value matches.
	 */
	private NameValue getSelectdRuleValue(int fieldValue, int value)
	{
		List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);

		if (null != selectionList && !selectionList.isEmpty())
		{
			Iterator<NameValue> it = selectionList.iterator();
			while (it.hasNext())
			{
				NameValue nameValue = it.next();
				int optionValue = Integer.valueOf(nameValue.value);
				if (value == optionValue)
				{
					return new NameValue(nameValue.name, nameValue.value);
				}
			}
		}
		else
		{
			return null;
		}

		return null;
	}

	@Override
	public List<NameValue> getRuleFieldList()
	{
		// Returns a new list holding the same NameValue objects, so callers may add or remove
		// entries without touching the table, but edits to an element are shared.
		List<NameValue> list = new ArrayList<NameValue>();
		Iterator<NameValue> it = ruleFieldList.iterator();
		while (it.hasNext())
		{
			NameValue nameValue = it.next();
			list.add(nameValue);
		}
		return list;
	}

	@Override
	public List<NameValue> getRuleOperatorList()
	{
		// Same copying as getRuleFieldList.
		List<NameValue> list = new ArrayList<NameValue>();
		Iterator<NameValue> it = ruleOperatorList.iterator();
		while (it.hasNext())
		{
			NameValue nameValue = it.next();
			list.add(nameValue);
		}
		return list;
	}

	@Override
	public List<NameValue> getRuleFieldSelectionList(int fieldType)
	{
		// Returns the stored list itself, not a copy, and null for fields without options.
		return ruleValueSelectionList.get(fieldType);
	}

	@Override
	public int getValidRuleValueLength(int fieldValue)
	{
		// Auto-unboxing throws NullPointerException when the id has no length entry.
		return ruleDataLengthMap.get(fieldValue);
	}

	@Override
	public LongValueRangeBean getValidRuleValueRange(int fieldValue)
	{
		// Returns null for an id with no range entry.
		return ruleDataRangeMap.get(fieldValue);
	}

	@Override
	public String getRuleDisplayString(List<FlowClassRuleEx> rules)
	{
		StringBuilder rtnStr = new StringBuilder();

		// Each rule adds "field operator value;" with a space after field and operator; operator 7
		// joins values as "a/b" and 8 as "[a - b]", e.g. names F and O with values 1 and 5 and
		// operator 8 give "F O [1 - 5];"; a null or empty list gives an empty string.
		if (rules != null && !rules.isEmpty())
		{
			for (FlowClassRuleEx rule : rules)
			{
				NameValue ruleField = rule.getRuleField();
				rtnStr.append(null == ruleField ? "" : ruleField.name).append(" ");
				NameValue operator = rule.getOperator();
				String operName = null == operator ? "" : operator.name;
				rtnStr.append(operName).append(" ");
				// A missing operator maps to -1, so it falls to the single-value branch.
				int operValue = null == operator ? -1 : Integer.valueOf(operator.value);
				if (7 == operValue)
				{
					rtnStr.append(rule.getRuleValue()).append("/").append(rule.getSecondRuleValue());
				}
				else if (8 == operValue)
				{
					rtnStr.append("[").append(rule.getRuleValue()).append(" - ").append(rule.getSecondRuleValue())
							.append("]");
				}
				else
				{
					rtnStr.append(rule.getRuleValue());
				}

				rtnStr.append(";");
			}
			return rtnStr.toString();
		}

		return rtnStr.toString();

	}

	@Override
	public Object[] getTableRowDataArrayFromBean(FlowClassRuleEx bean)
	{

		// Builds the five table columns: seq, field, operator, first value, second value.
		int seqId = bean.getSeqId();
		NameValue ruleField = bean.getRuleField();
		NameValue ruleOperator = bean.getOperator();
		String ruleValue = bean.getRuleValue();
		String secondRuleValue = bean.getSecondRuleValue();

		// The bean's field must be set, since its value string is parsed here and a null field
		// throws.
		int ruleFieldType = Integer.valueOf(ruleField.value);

		// For combobox fields both value strings are turned back into option objects by name, null
		// when unmatched or absent; other fields keep the raw strings.
		if (isComboboxField(ruleFieldType))
		{
			NameValue selectOption = getSelectdRuleValue(ruleFieldType, ruleValue);
			NameValue secondSelectOption = getSelectdRuleValue(ruleFieldType, secondRuleValue);
			return new Object[]
			{ seqId, ruleField, ruleOperator, selectOption, secondSelectOption };
		}
		else
		{
			return new Object[]
			{ seqId, ruleField, ruleOperator, ruleValue, secondRuleValue };
		}

	}

}
