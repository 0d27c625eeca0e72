/*
 * Describes traffic-limit rules for the shared rule dialog: the selectable field types, a single
 * operator, a value range and byte length per type, and a limit of 4 rows. It also converts
 * between RuleBean arrays and the packed bytes stored in a cell. In that layout, byte 0 is
 * reserved and byte 1 holds the rule count. Each rule then has 12 reserved bytes, an attribute
 * byte, a type byte, the value, and two trailing bytes, the second being the operator.
 * StreamLimitExtraHandle reads byte 1 of this array to total up rule counts.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.common.streamrule.DefaultRuleDataProvider;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleHandleUtil;
import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamLimitRuleDataProvider extends DefaultRuleDataProvider {
	private int maxRow = 4;

	/**
	 * Item values are the type codes stored in each rule's type byte; codes 4 and 7 are not
	 * offered, and every offered code has an entry in getDataLenMap.
	 */
	public List<SelectItem> getFieldList() {
		List<SelectItem> ruleFieldList = new ArrayList<SelectItem>();
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem1"), 0));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem2"), 1));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem3"), 2));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem4"), 3));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem6"), 5));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem7"), 6));

		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem9"), 8));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem10"), 9));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem11"), 10));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem12"), 11));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem13"), 12));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem14"), 13));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem15"), 14));
		ruleFieldList
				.add(new SelectItem(bundle.getString("ruleItem16"), 15));

		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem17"), 16));
		return ruleFieldList;
	}

	/**
	 * Only equals (code 0) is offered, matching the decoder, which always sets the operator to 0.
	 */
	public List<SelectItem> getOperationList() {
		List<SelectItem> operatorList = new ArrayList<SelectItem>();
		operatorList.add(new SelectItem("=", 0));
		return operatorList;
	}

	/**
	 * 各规则类型的取值范围
	 */
	public Map<Integer, DataRange> getDataRangeMap() {
		// Types 0 to 3 get no range entry here.
		Map<Integer, DataRange> dataRangeMap = new HashMap<Integer, DataRange>();
		dataRangeMap.put(14, DataRange.RANGE_7);
		dataRangeMap.put(12, DataRange.RANGE_128);
		dataRangeMap.put(11, DataRange.RANGE_254);
		dataRangeMap.put(6, DataRange.RANGE_255);
		dataRangeMap.put(8, DataRange.RANGE_255);
		dataRangeMap.put(13, DataRange.RANGE_4085);
		dataRangeMap.put(15, DataRange.RANGE_4085);
		dataRangeMap.put(5, DataRange.RANGE_65535);
		dataRangeMap.put(9, DataRange.RANGE_65535);
		dataRangeMap.put(10, DataRange.RANGE_65535);

		dataRangeMap.put(16, DataRange.RANGE_7);

		return dataRangeMap;
	}

	/**
	 * Byte length of each type's value, passed with the type to the RuleHandleUtil conversions in
	 * both directions.
	 */
	public Map<Integer, Integer> getDataLenMap() {
		Map<Integer, Integer> dataLenMap = new HashMap<Integer, Integer>();
		dataLenMap.put(0, 6);
		dataLenMap.put(1, 6);
		dataLenMap.put(2, 4);
		dataLenMap.put(3, 4);
		dataLenMap.put(5, 2);
		dataLenMap.put(6, 1);
		dataLenMap.put(8, 1);
		dataLenMap.put(9, 2);
		dataLenMap.put(10, 2);
		dataLenMap.put(11, 1);
		dataLenMap.put(12, 1);
		dataLenMap.put(13, 2);
		dataLenMap.put(14, 1);
		dataLenMap.put(15, 2);
		dataLenMap.put(16, 1);
		return dataLenMap;
	}

	@Override
	public int getMaxRowCount() {
		return maxRow;
	}

	@Override
	public RuleBean[] convertPbValueToRuleObj(byte[] ruleBytes) {
		// Length 2 or less means a header with no rules, so the empty default value decodes to
		// null rather than to an empty array.
		if (ruleBytes == null || ruleBytes.length <= 2) {
			return null;
		}
		int itemNum = ruleBytes[1];

		RuleBean[] rules = new RuleBean[itemNum];

		// Example: the first rule's type is at offset 15, its value at 16 to 21, and its record
		// ends at 24. Each record takes 22 bytes, so the second rule's type is at offset 37.
		int startIndex = 2;
		for (int i = 0; i < itemNum; i++) {
			RuleBean rule = new RuleBean();
			rule.setId(i + 1);

			startIndex += 12;// 跳过保留字

			startIndex += 1;// 跳过属性

			rule.setType(ruleBytes[startIndex++]);

			int len = getDataLenMap().get(rule.getType());

			byte[] valueBytes = new byte[6];
			// Six bytes are copied whatever the type, with len passed alongside to the converter.
			System.arraycopy(ruleBytes, startIndex, valueBytes, 0, 6);
			rule.setValue(RuleHandleUtil.convertRuleValueToStr(rule.getType(),
					len, valueBytes));
			startIndex += 6;

			// The stored operator byte is not read back; every decoded rule gets 0.
			rule.setOperator(0);// 操作符固定为等于
			startIndex += 2;// 跳过操作符

			rules[i] = rule;
		}
		return rules;
	}

	@Override
	public byte[] convertRuleObjToPbValue(RuleBean[] rules) {
		if (rules == null) {
			// Two zero bytes give a count of 0, the same as the cell's default value.
			return new byte[2];
		}

		// 打包规则
		byte[] resultBytes = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// 打包协议
			stream.write(new byte[1]);// 保留1字节
			// Null entries are left out of the count and skipped below, so the header count
			// matches the records written.
			int count = 0;
			for (RuleBean rule : rules) {
				if (rule != null) {
					count++;
				}
			}
			stream.write((byte) count);

			for (RuleBean rule : rules) {
				if (rule == null) {
					continue;
				}
				// 打包规则
				stream.write(new byte[12]);// 保留12字节

				stream.write(new byte[1]);// 属性
				stream.write((byte) rule.getType());

				int len = getDataLenMap().get(rule.getType());

				stream.write(RuleHandleUtil.convertRuleStrToValue(
						rule.getType(), len, rule.getValue()));
				// A spare byte before the operator, which makes up the two bytes the decoder skips
				// after the value.
				stream.write(new byte[1]);// 跳过属性

				stream.write((byte) rule.getOperator());
			}

			resultBytes = stream.toByteArray();

		} catch (IOException ex) {
			LogUtil.error(ex);
		} finally {
			try {
				stream.close();
			} catch (IOException ex) {
				LogUtil.error(ex);
			}
		}
		// Stays null if a write threw.
		return resultBytes;
	}
}
