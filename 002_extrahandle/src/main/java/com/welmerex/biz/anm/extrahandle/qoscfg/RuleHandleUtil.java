/*
 * Converts between FlowClassRule lists and the rule byte block, and renders rules as text, for
 * fields 00 to 0B and eight operators. A block is a zero byte and a one-byte count. Each rule then
 * holds a skipped byte, the field code, the value, a skipped byte, the operator code, a reserved
 * byte, the rule id, the mask value and 13 reserved bytes. RULE_DATALEN gives the width of each
 * field, while RULE_40DATALEN is a separate width table read only through get40DataLength. Encoder
 * and decoder must agree on isLengthDynamic, which chooses between a 6-byte value slot and a
 * length-prefixed value of exact width.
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

/**
 * Description:规则解析的工具类
 */
public class RuleHandleUtil
{
    /**
     * Labels come from the bundle of FlowClassRuleDialog. The field is declared before the static
     * blocks, so it is ready when they run.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(FlowClassRuleDialog.class);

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

    }
    /**
     * 运算符
     */
    public final static List<NameValue> RULE_OPERATOR = new ArrayList<NameValue>();

    static
    {
        RULE_OPERATOR.add(new NameValue("=", "00"));
        RULE_OPERATOR.add(new NameValue("!=", "01"));
        RULE_OPERATOR.add(new NameValue("<=", "02"));
        RULE_OPERATOR.add(new NameValue(">=", "03"));
        RULE_OPERATOR.add(new NameValue(bundle.getString("operationItem1"), "04"));
        RULE_OPERATOR.add(new NameValue(bundle.getString("operationItem2"), "05"));
        RULE_OPERATOR.add(new NameValue(bundle.getString("operationItem3"), "06"));
        RULE_OPERATOR.add(new NameValue(bundle.getString("mask"), "07"));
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
        
    }
    /**
     * 40报文各数据所对应的字节长度
     */
    public final static Map<String, Integer> RULE_40DATALEN = new HashMap<String, Integer>();

    static
    {
        RULE_40DATALEN.put("00", 6);
        RULE_40DATALEN.put("01", 6);
        RULE_40DATALEN.put("02", 16);
        RULE_40DATALEN.put("03", 16);
        RULE_40DATALEN.put("04", 2);
        RULE_40DATALEN.put("05", 2);
        RULE_40DATALEN.put("06", 1);
        RULE_40DATALEN.put("07", 1);
        RULE_40DATALEN.put("08", 1);
        RULE_40DATALEN.put("09", 2);
        RULE_40DATALEN.put("0A", 2);
        RULE_40DATALEN.put("0B", 16);
        RULE_40DATALEN.put("0C", 16);
        RULE_40DATALEN.put("0D", 2);
        RULE_40DATALEN.put("0E", 1);
        RULE_40DATALEN.put("0F", 4);
        RULE_40DATALEN.put("10", 1);

    }

    /**
     * Compares codes as hexadecimal numbers, so "7" from Integer.toHexString matches "07". Returns
     * null when no operator matches.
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
     * 根据规则组装成可供人看清的字符 例如：S-VLAN Tag = 309; C-VLAN Tag = 309; 广播命令 !=
     * 0;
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
        // Each rule becomes "name operator value;". For the mask operator 07, the mask label, "="
        // and the mask number are appended straight after the value, before the semicolon.
        for (FlowClassRule rule : rules)
        {
            rtnStr.append(rule.getRuleField().name).append(" ");
            rtnStr.append(rule.getOperator().name).append(" ");
            rtnStr.append(rule.getRuleValue());
            if(rule.getOperator().value.equals("07")){
                int mask=rule.getMaskValue();
                // 掩码以有符号字节保存，-1 即 0xff
                if(mask<0){
                    // A negative mask is brought back to the range 0 to 255, so -128 becomes 128.
                    mask&=0xff;
                }
                rtnStr.append(bundle.getString("maskValue")).append("=").append(mask);
                
            }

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
        // Defaults to the fixed layout with its 6-byte value slot.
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

        // Byte 1 is the rule count written by the encoder; byte 0 is not read.
        int itemNum = ruleBytes[1];
        int startIndex = 2;
        for (int i = 0; i < itemNum; i++)
        {
            FlowClassRule rule = new FlowClassRule();
            // 该值暂无用，废弃不处理
            startIndex++;
            // The field byte becomes unpadded lowercase hex and is resolved through
            // FlowClassRuleDialog. The width then comes from the resolved field's code.
            rule.setRuleField(FlowClassRuleDialog.getRuleFiled(Integer.toHexString(ruleBytes[startIndex++])));
            int len = getDataLength(rule.getRuleField().value);
            if (isLengthDynamic)
            {
                // Skips the 4-byte length prefix (three zeros and the width) that the dynamic
                // encoder writes.
                startIndex += 4;
            }
            byte[] valueBytes = new byte[len];
            // Reads exactly len bytes from the start of the slot, where the encoder left-aligns
            // the value.
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, len);
            long value = ConfigUtils.bytesToLong(valueBytes);
            // Fields 02 and 03 are handled as IP and 00 and 01 as MAC. Fields 04 to 0B become
            // decimal text.
            if (isIPField(rule.getRuleField().value))
            {// IP地址
                BigInteger ipBigInt = BigInteger.valueOf(value);
                rule.setRuleValue(IPUtil.bigIntToString(true, ipBigInt));
            }
            else if (isMACField(rule.getRuleField().value))
            {// MAC地址
                rule.setRuleValue(ConfigUtils.longToMac(value));
            }
            else
            {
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
            // The operator byte follows one skipped byte after the value slot.
            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex++])));
            
            //去掉预留的这一个字节
            startIndex+=1;
            // The id and mask are kept as signed bytes, and getRuleDisplayString converts a
            // negative mask back to the range 0 to 255.
            rule.setId(ruleBytes[startIndex++]);
            rule.setMaskValue(ruleBytes[startIndex++]);
            // 保留区
            startIndex += 13;
            // Each fixed-layout rule spans 26 bytes (1+1+6+1+1+1+1+1+13); a dynamic one spans 24
            // bytes plus the width.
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
        // Null and empty input both yield two zero bytes, a header with count 0.
        if (ruleList == null || ruleList.isEmpty())
        {
            return new byte[2];
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            // Header: a zero byte, then the list size cast to one byte.
            stream.write(new byte[1]);
            stream.write((byte) ruleList.size());

            for (int i = 0; i < ruleList.size(); i++)
            {
                FlowClassRule rule = ruleList.get(i);
                if (rule == null)
                {
                    continue;
                }
                // Skipped byte, then the field code parsed from hex, so "0B" is written as 11.
                stream.write(new byte[1]);
                int field = Integer.valueOf(rule.getRuleField().value, 16);
                stream.write((byte) field);
                int len = getDataLength(rule.getRuleField().value);
                int maxRowCount = 6;
                // A code with no width (-1) writes no value bytes and no length prefix.
                if (len > 0 && len <= maxRowCount)
                {
                    byte[] valueBytes = null;
                    // Value text is classified with the predicates of FlowClassRuleDialog, while
                    // decoding uses this class's own.
                    if (FlowClassRuleDialog.isIPField(rule.getRuleField().value))
                    {// IP地址
                        valueBytes = ConfigUtils.ipv4ToBytes(rule.getRuleValue().trim());
                    }
                    else if (FlowClassRuleDialog.isMACField(rule.getRuleField().value))
                    {// MAC地址
                        valueBytes = ConfigUtils.macToBytes(rule.getRuleValue().trim());
                    }else
                    {
                        // Other values must be decimal text. Long.valueOf throws
                        // NumberFormatException otherwise, and it is not caught here.
                        long longValue = Long.valueOf(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, len);
                    }
                    // Dynamic layout only: three zeros and the width form the length prefix.
                    if(isLengthDynamic){
                        stream.write(new byte[3]);
                        stream.write(len);
                    }
                    // Short values get leading zeros up to the field width.
                    if (valueBytes.length < len)
                    {
                        stream.write(new byte[len - valueBytes.length]);
                    }
                    stream.write(valueBytes);
                    // Fixed layout only: trailing zeros fill the 6-byte slot, so a 2-byte port
                    // value is followed by 4 zeros.
                    if (len < maxRowCount&& (!isLengthDynamic))
                    {
                        stream.write(new byte[maxRowCount - len]);
                    }
                    
                }
                stream.write(new byte[1]);
                int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                stream.write((byte) operationID);
                // After the operator come one reserved zero, the id, the mask and 13 zeros, making
                // the same 16 bytes the decoder walks. write(int) keeps only the low 8 bits of the
                // id and of the mask.
                stream.write(new byte[1]);
                stream.write(rule.getId());
                stream.write(rule.getMaskValue());
                stream.write(new byte[13]);
            }
        }
        catch (IOException ex)
        {
            // The in-memory stream does not fail in practice; the catch satisfies the IOException
            // declared by OutputStream.write(byte[]).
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
     * 获取40报文中指定规则域的字节长度
     * 
     * @param value String
     * @return int
     */
    public static int get40DataLength(String value)
    {
        // Same lookup against RULE_40DATALEN, returning -1 for an unknown code.
        if ((RULE_40DATALEN != null) && (RULE_40DATALEN.containsKey(value)))
        {
            return RULE_40DATALEN.get(value);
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
        // Codes 00 to 03 count as combo fields here, the same codes that isMACField and isIPField
        // claim.
        return  value.equalsIgnoreCase("00")||value.equalsIgnoreCase("01")||value.equalsIgnoreCase("02")||value.equalsIgnoreCase("03");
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
        return value.equalsIgnoreCase("00") || value.equalsIgnoreCase("01");
    }
}
