/*
 * Converts stream-rule template rules between RuleBean arrays and a packed byte array, and rejects
 * empty addresses, with a limit of 4 rows. The field list and lengths come from
 * DefaultRuleDataProvider. Byte 0 holds the rule count, and each rule then has a type byte, six
 * value bytes, an operator byte and 32 reserved bytes.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.common.streamrule.DefaultRuleDataProvider;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleHandleUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class StreamRuleTemplateDataProvider extends DefaultRuleDataProvider {
	private int maxRow = 4;

	@Override
	public int getMaxRowCount() {
		return maxRow;
	}

	@Override
	public RuleBean[] convertPbValueToRuleObj(byte[] ruleBytes) {
		if (ruleBytes == null || ruleBytes.length <= 2) {
			return null;
		}
		// Here the count is in byte 0, not byte 1 as in the traffic-limit layout.
		int itemNum = ruleBytes[0];

		RuleBean[] rules = new RuleBean[itemNum];

		// 第1字节为规则个数
		int startIndex = 1;
		// Example: the first rule has its type at offset 1, its value at 2 to 7 and its operator
		// at 8, and its record ends at 41. Each rule takes 40 bytes, so two rules need 81.
		for (int i = 0; i < itemNum; i++) {
			RuleBean rule = new RuleBean();
			rule.setId(i + 1);
			rule.setType(ruleBytes[startIndex++]);

			int len = getDataLenMap().get(rule.getType());

			byte[] valueBytes = new byte[6];
			System.arraycopy(ruleBytes, startIndex, valueBytes, 0, 6);
			rule.setValue(RuleHandleUtil.convertRuleValueToStr(rule.getType(),
					len, valueBytes));
			startIndex += 6;

			// Unlike the traffic-limit provider, the operator is read back from the bytes.
			rule.setOperator(ruleBytes[startIndex++]);
			startIndex += 32;// 跳过保留字节
			rules[i] = rule;
		}
		return rules;
	}

	@Override
	public byte[] convertRuleObjToPbValue(RuleBean[] rules) {
		if (rules == null) {
			// One zero byte means a count of 0, and the decoder treats arrays this short as having
			// no rules.
			return new byte[1];
		}

		// 打包规则
		byte[] resultBytes = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// 打包协议
			// 第1字节为规则个数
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
				stream.write((byte) rule.getType());

				int len = getDataLenMap().get(rule.getType());

				stream.write(RuleHandleUtil.convertRuleStrToValue(
						rule.getType(), len, rule.getValue()));
				stream.write((byte) rule.getOperator());
				stream.write(new byte[32]);// 保留字节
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
		return resultBytes;
	}

	@Override
	public boolean validate(RuleBean[] rules, List<String> errorList) {
		boolean rtnResult = true;
		if (rules == null) {
			return rtnResult;
		}
		for (RuleBean rule : rules) {
			// &= keeps checking after a failure, so every rule's errors are added and any single
			// failure makes the result false.
			rtnResult &= validate(rule, errorList);
		}
		return rtnResult;
	}

	// 重写该方法进行业务数据校验
	public boolean validate(RuleBean rule, List<String> errorList) {
		boolean rtnResult = true;
		if (rule == null) {
			return rtnResult;
		}
		if (RuleHandleUtil.isMACField(rule.getType())
				&& rule.getValue().equals("00-00-00-00-00-00")) {
			errorList.add(ResourceManager
					.getMessage(StreamRuleTemplateDataProvider.class,
							"macAddressNotNull").replace("{param1}",
							String.valueOf(rule.getId())));
			rtnResult = false;
		} else if (RuleHandleUtil.isIPField(rule.getType())
				&& rule.getValue().equals("0.0.0.0")) {
			errorList.add(ResourceManager
					.getMessage(StreamRuleTemplateDataProvider.class,
							"ipNotNull").replace("{param1}",
							String.valueOf(rule.getId())));
			rtnResult = false;
		}
		return rtnResult;
	}
}
