/*
 * Converts between a list of FlowClassRule objects and the byte block that carries them, and
 * renders rules as display text. A block starts with a zero byte and a one-byte rule count. Each
 * rule then holds a skipped byte, a field code, the value, a skipped byte, an operator code and 16
 * reserved bytes. RULE_FIELD gives the field codes and RULE_DATALEN their value widths, and the
 * IP, MAC and combo predicates decide how a value is turned to and from text. Encoding and
 * decoding must use the same isLengthDynamic flag, because it changes where each value starts and
 * how long its slot is.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class RuleHandle1516Util
{
    /**
     * Labels for the rule fields and combo entries come from the bundle of
     * FlowClassRule1516Dialog. The field is declared before the static blocks, so it is loaded by
     * the time they run.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(FlowClassRule1516Dialog.class);

    /**
     * 规则域
     */
    public final static List<NameValue> RULE_FIELD = new ArrayList<NameValue>();

    static
    {
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem1"), "00"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem2"), "01"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem3"), "02"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem4"), "03"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem5"), "04"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem6"), "05"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem7"), "06"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem8"), "07"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem9"), "08"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem10"), "09"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem11"), "0A"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem12"), "0B"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem13"), "0C"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem14"), "0D"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem15"), "0E"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem16"), "0F"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem17"), "10"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem18"), "11"));
        RULE_FIELD.add(new NameValue(bundle.getString("ruleItem19"), "12"));

    }
    /**
     * 运算符，现只支持等于
     */
    public final static List<NameValue> RULE_OPERATOR = new ArrayList<NameValue>();

    static
    {
        RULE_OPERATOR.add(new NameValue("=", "00"));
    }
    
    /**
     * Labels for field 0C in wire order: index 0 is value 1, index 1 is 2 and index 2 is 3.
     * changeFlowClassRuleToValue matches against this list, while changeStrToFlowClassRule reads
     * the same bundle keys directly, so both must keep the same key order.
     */
    public final static List<String> COMBO_LIST=new ArrayList<String>();
    static{
        COMBO_LIST.add(bundle.getString("qinqType"));
        COMBO_LIST.add(bundle.getString("pppoeType"));
        COMBO_LIST.add(bundle.getString("pppoe_qinqType"));
    }

    /**
     * 各数据所对应的字节长度
     */
    public final static Map<String, Integer> RULE_DATALEN = new HashMap<String, Integer>();

    static
    {
        RULE_DATALEN.put("00", 6);
        RULE_DATALEN.put("01", 6);
        RULE_DATALEN.put("02", 4);
        RULE_DATALEN.put("03", 4);
        RULE_DATALEN.put("04", 2);
        RULE_DATALEN.put("05", 2);
        RULE_DATALEN.put("06", 1);
        RULE_DATALEN.put("07", 1);
        RULE_DATALEN.put("08", 1);
        RULE_DATALEN.put("09", 2);
        RULE_DATALEN.put("0A", 2);
        RULE_DATALEN.put("0B", 1);
        RULE_DATALEN.put("0C", 1);
        RULE_DATALEN.put("0D", 6);
        RULE_DATALEN.put("0E", 6);
        RULE_DATALEN.put("0F", 4);
        RULE_DATALEN.put("10", 4);
        RULE_DATALEN.put("11", 2);
        RULE_DATALEN.put("12", 1);
    }

    

    /**
     * Finds the operator whose code equals value as a hexadecimal number, so "0" from
     * Integer.toHexString matches "00". Returns null when nothing matches.
     */
    public static NameValue getOperationFiled(String value)
    {
        if (RULE_OPERATOR == null)
        {
            return null;
        }
        for (NameValue nameValue : RULE_OPERATOR)
        {
            if (nameValue == null)
            {
                continue;
            }

            if (Integer.valueOf(value, 16).equals(Integer.valueOf(nameValue.value, 16)))
            {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * 根据规则组装成可供人看清的字符
     * @param rules List<FlowClassRule>
     * @return 根据规则组装成可供人看清的字符
     */
    public static String getRuleDisplayString(List<FlowClassRule> rules)
    {
        StringBuilder rtnStr = new StringBuilder();
        if (rules == null || rules.isEmpty())
        {
            return rtnStr.toString();
        }
        // Each rule becomes "name operator value;" with no space after the semicolon, so two rules
        // give "A = 5;B = 7;". Null or empty input gives an empty string.
        for (FlowClassRule rule : rules)
        {
            rtnStr.append(rule.getRuleField().name).append(" ");
            rtnStr.append(rule.getOperator().name).append(" ");
            rtnStr.append(rule.getRuleValue());

            rtnStr.append(";");

        }
        return rtnStr.toString();
    }

    /**
     * 将规则字节转换成FlowClassRule对象
     * 
     * @param ruleBytes 规则字节
     * @return List<FlowClassRule>
     */
    public static List<FlowClassRule> changeStrToFlowClassRule(byte[] ruleBytes)
    {
        // Defaults to the fixed layout, where each value sits in a 6-byte slot.
        return changeStrToFlowClassRule(ruleBytes,false);
    }

    /**
     * 将规则字节转换成FlowClassRule对象
     * 
     * @param ruleBytes 规则字节
     * @param isLengthDynamic 标识数据长度是否是动态的 true 表示动态，false表示固定
     * @return List<FlowClassRule>
     */
    public static List<FlowClassRule> changeStrToFlowClassRule(byte[] ruleBytes, boolean isLengthDynamic)
    {
        // Null input gives null, while a block of two bytes or fewer (header only) gives an empty
        // list.
        if (ruleBytes == null)
        {
            return null;
        }
        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
        int totalLength = ruleBytes.length;
        if (totalLength <= 2)
        {
            return ruleList;
        }

        // Byte 1 holds the rule count written by changeFlowClassRuleToValue; byte 0 is not read.
        int itemNum = ruleBytes[1];
        int startIndex = 2;
        for (int i = 0; i < itemNum; i++)
        {
            FlowClassRule rule = new FlowClassRule();
            // 该值暂无用，废弃不处理
            startIndex++;
            // The field byte is turned into unpadded lowercase hex, so 0x0A becomes "a", and is
            // then resolved through FlowClassRule1516Dialog.
            rule.setRuleField(FlowClassRule1516Dialog.getRuleFiled(Integer.toHexString(ruleBytes[startIndex++])));
            // The width is taken from the resolved field's own code, not from the unpadded hex
            // string.
            int len = getDataLength(rule.getRuleField().value);
            if (isLengthDynamic)
            {
                // Dynamic layout puts a 4-byte length prefix (three zeros and the width) before
                // the value. It is skipped because the width already comes from RULE_DATALEN.
                startIndex += 4;
            }
            byte[] valueBytes = new byte[len];
            // Copies exactly len bytes from the start of the slot. The encoder left-aligns values
            // in their slot, so in fixed layout a width-2 field reads slot bytes 0 and 1, and the
            // whole 6 bytes are skipped further down.
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, len);
            long value = ConfigUtils.bytesToLong(valueBytes);
            if (isIPField(rule.getRuleField().value))
            {// IP地址
                // IP fields 02 and 03 are read as four bytes into a long and passed to IPUtil as a
                // BigInteger.
                BigInteger ipBigInt = BigInteger.valueOf(value);
                rule.setRuleValue(IPUtil.bigIntToString(true, ipBigInt));
            }
            else if (isMACField(rule.getRuleField().value))
            {// MAC地址
                // MAC fields 00, 01, 0D and 0E are six bytes turned into MAC text.
                rule.setRuleValue(ConfigUtils.longToMac(value));
            }
            else if(isComboxField(rule.getRuleField().value)){
                // Field 0C holds 1, 2 or 3, which map to the three combo labels. Any other number
                // leaves the rule value unset.
                if(value==new Long(1L)){
                    rule.setRuleValue(bundle.getString("qinqType"));
                }else if(value==new Long(2L)){
                    rule.setRuleValue(bundle.getString("pppoeType"));
                }else if(value==new Long(3L)){
                    rule.setRuleValue(bundle.getString("pppoe_qinqType"));
                }
            }
            else
            {
                // All other fields, including the 4-byte fields 0F and 10, are shown as a plain
                // decimal number.
                rule.setRuleValue(String.valueOf(value));
            }
            // 跳过数据区(动态长度时为数据实际长度，否则固定6个字节)
            if(isLengthDynamic){
                startIndex+=len;
            }else{
                startIndex += 6;
            }
            // 该值暂无用，废弃不处理
            startIndex += 1;
            // The operator byte follows one skipped byte. In fixed layout each rule spans 26 bytes
            // (1+1+6+1+1+16); in dynamic layout it spans 24 bytes plus the width.
            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex++])));
            // 保留区
            startIndex += 16;
            ruleList.add(rule);
        }

        return ruleList;
    }

    /**
     * 将FlowClassRule对象转换成规则字节
     * 
     * @param ruleList List<FlowClassRule>
     * @return byte[]
     */
    public static byte[] changeFlowClassRuleToValue(List<FlowClassRule> ruleList)
    {
        // Defaults to the fixed layout, matching the one-argument changeStrToFlowClassRule.
        return changeFlowClassRuleToValue(ruleList,false);
    }
    
    /**
     * 将FlowClassRule对象转换成规则字节
     * 
     * @param ruleList List<FlowClassRule>
     * @param isLengthDynamic 标识数据长度是否是动态的 true 表示动态，false表示固定
     * @return byte[]
     */
    public static byte[] changeFlowClassRuleToValue(List<FlowClassRule> ruleList, boolean isLengthDynamic)
    {
        // Null gives an empty array, while an empty list gives the two-byte header with a zero
        // count, which changeStrToFlowClassRule decodes as an empty list.
        if (ruleList == null)
        {
            return new byte[0];
        }
        if (ruleList.isEmpty())
        {
            return new byte[2];
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            // Header: a zero byte, then the list size cast to a single byte.
            stream.write(new byte[1]);
            stream.write((byte) ruleList.size());

            for (int i = 0; i < ruleList.size(); i++)
            {
                FlowClassRule rule = ruleList.get(i);
                if (rule == null)
                {
                    continue;
                }
                // Skipped byte, then the field code parsed from hex, so "0A" is written as 10.
                stream.write(new byte[1]);
                int field = Integer.valueOf(rule.getRuleField().value, 16);
                stream.write((byte) field);
                int len = getDataLength(rule.getRuleField().value);
                int maxRowCount = 6;
                // A field code with no width (-1) gets no value bytes and no length prefix.
                // RULE_DATALEN holds no width above 6.
                if (len > 0 && len <= maxRowCount)
                {
                    byte[] valueBytes = null;
                    // The value text is classified with the predicates of FlowClassRule1516Dialog,
                    // whereas decoding uses the ones in this class.
                    if (FlowClassRule1516Dialog.isIPField(rule.getRuleField().value))
                    {// IP地址
                        valueBytes = ConfigUtils.ipv4ToBytes(rule.getRuleValue().trim());
                    }
                    else if (FlowClassRule1516Dialog.isMACField(rule.getRuleField().value))
                    {// MAC地址
                        valueBytes = ConfigUtils.macToBytes(rule.getRuleValue().trim());
                    }else if(FlowClassRule1516Dialog.isComboxField(rule.getRuleField().value)){
                        // Combo labels map back to 1, 2 or 3 by their position in COMBO_LIST, and
                        // an unmatched label encodes as 0. BigInteger.toByteArray gives one byte
                        // for these values, which fits the 1-byte width of 0C.
                        long longValue=0L;
                        if(rule.getRuleValue().trim().equals(COMBO_LIST.get(0))){
                            longValue=new Long(1L);
                        }else if(rule.getRuleValue().trim().equals(COMBO_LIST.get(1))){
                            longValue=new Long(2L);
                        }else if(rule.getRuleValue().trim().equals(COMBO_LIST.get(2))){
                            longValue=new Long(3L);
                        }
                        valueBytes = BigInteger.valueOf(longValue).toByteArray();
                    
                    }else
                    {
                        // Other values must be decimal text. Otherwise Long.valueOf throws
                        // NumberFormatException, which is not caught here.
                        long longValue = Long.valueOf(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, len);
                    }
                    // Dynamic layout only: three zero bytes and the width form the length prefix
                    // that the decoder skips.
                    if(isLengthDynamic){
                        stream.write(new byte[3]);
                        stream.write(len);
                    }
                    // Short values are left-padded with zeros up to the field width, so a 1-byte
                    // array for a 2-byte field gets one leading zero.
                    if (valueBytes.length < len)
                    {
                        stream.write(new byte[len - valueBytes.length]);
                    }
                    stream.write(valueBytes);
                    // Fixed layout only: zeros after the value fill the 6-byte slot, so a 4-byte
                    // IP value is followed by 2 zero bytes.
                    if (len < maxRowCount&& (!isLengthDynamic))
                    {
                        stream.write(new byte[maxRowCount - len]);
                    }
                    
                }
                // Skipped byte, the operator code parsed from hex, then 16 reserved zero bytes,
                // matching the decoder's offsets.
                stream.write(new byte[1]);
                int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                stream.write((byte) operationID);
                stream.write(new byte[16]);

            }
        }
        catch (IOException ex)
        {
            // The in-memory stream does not fail in practice. The catch is there because
            // OutputStream.write(byte[]) declares IOException, and whatever was written is still
            // returned.
            LogUtil.error(ex);
        }

        return stream.toByteArray();
    }

    /**
     * 获取指定规则域的字节长度
     * 
     * @param value String
     * @return int
     */
    public static int getDataLength(String value)
    {
        // Returns -1 for a code not in RULE_DATALEN. The lookup uses the exact string, so "a" does
        // not match "0A".
        if ((RULE_DATALEN != null) && (RULE_DATALEN.containsKey(value)))
        {
            return RULE_DATALEN.get(value);
        }
        return -1;
    }
    /**
     * 判断是否是组合框内容
     * @param value String
     * @return boolean类型
     */
    public static boolean isComboxField(String value)
    {
        if (value == null)
        {
            return false;
        }
        // Only field 0C counts as a combo field, compared without regard to case.
        return value.equalsIgnoreCase("0C");
    }
    
    
    /**
     * 判断是否是ip内容
     * 
     * @param value String
     * @return boolean
     */
    public static boolean isIPField(String value)
    {
        if (value == null)
        {
            return false;
        }
        return value.equalsIgnoreCase("02") || value.equalsIgnoreCase("03");
    }

    /**
     * 判断mac内容
     * 
     * @param value String
     * @return boolean
     */
    public static boolean isMACField(String value)
    {
        if (value == null)
        {
            return false;
        }
        // 0D and 0E are MAC fields too, each 6 bytes wide.
        return value.equalsIgnoreCase("00") || value.equalsIgnoreCase("01")
                || value.equalsIgnoreCase("0D") || value.equalsIgnoreCase("0E") ;
    }
}
