/*
 * Converts ACL rules between RuleBean objects and a packed byte layout, with a limit of four rows.
 * The layout is one count byte, then for each rule one type byte, six value bytes, one operator
 * byte and sixteen filler bytes, which makes 24 bytes per rule. The value length for each type
 * comes from getDataLenMap, and RuleHandleUtil turns the value bytes into text and back.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.common.streamrule.DefaultRuleDataProvider;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleHandleUtil;
import com.welmerex.component.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SystemAclRuleDataProvider extends DefaultRuleDataProvider {
	private int maxRow = 4;

	public int getMaxRowCount() {
		return this.maxRow;
	}

	public RuleBean[] convertPbValueToRuleObj(byte[] pbValue) {
		if (pbValue != null && pbValue.length >= 1) {
			// Example: a 49-byte buffer starting with 2 gives two rules with ids 1 and 2, whose
			// type bytes are read at offsets 1 and 25.
			int itemNum = pbValue[0];
			RuleBean[] rules = new RuleBean[itemNum];
			int startIndex = 1;
			for (int i = 0; i < itemNum; ++i) {
				RuleBean rule = new RuleBean();
				rule.setId(i + 1);
				int fieldType = pbValue[startIndex++];
				rule.setType(fieldType);
				// The length looked up for the type is passed to RuleHandleUtil with the full six
				// value bytes; the position still advances by six whatever the type.
				int len = getDataLenMap().get(fieldType);
				byte[] valueBytes = new byte[6];
				System.arraycopy(pbValue, startIndex, valueBytes, 0, 6);
				rule.setValue(RuleHandleUtil.convertRuleValueToStr(
						fieldType, len, valueBytes));
				startIndex += 6;
				rule.setOperator(pbValue[startIndex++]);
				// Skips the 16 filler bytes after the operator so startIndex lands on the next
				// rule's type byte.
				startIndex += 16;
				rules[i] = rule;
			}

			return rules;
		} else {
			// A null or empty buffer decodes to null rather than to an empty array.
			return null;
		}
	}

	public byte[] convertRuleObjToPbValue(RuleBean[] rules) {
		if (rules == null) {
			// A null array encodes as one zero count byte, which decodes back to zero rules.
			return new byte[1];
		} else {
			byte[] resultByte = null;
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
                // Null entries are left out of the count first, so the count byte matches the
                // rules actually written.
                int count = 0;
                for (RuleBean rule : rules) {
                    if (rule != null) {
                        count++;
                    }
                }
                stream.write((byte) count);
                for (RuleBean rule : rules) {
                    if (rule != null) {
                        stream.write((byte) rule.getType());
                        int len = getDataLenMap().get(rule.getType());
                        byte[] valueBytes = RuleHandleUtil
                                .convertRuleStrToValue(rule.getType(), len,
                                        rule.getValue());
                        stream.write(valueBytes);
                        stream.write((byte) rule.getOperator());
                        stream.write(new byte[16]);
                    }
                }
                resultByte = stream.toByteArray();
            } catch (IOException ex) {
			    LogUtil.error(ex);
			}finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogUtil.error(e);
                }
            }
			// Stays null if a write threw, after the error has been logged.
			return resultByte;
		}
	}
}
