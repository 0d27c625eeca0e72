/*
 * Converts flow-classification rules between a packed byte layout and editable rule beans, and
 * supplies the field, operator, value-choice, length and range tables an editor works from. The
 * constructor fills these tables once. Decoding walks the byte array entry by entry and uses each
 * field code to pick the valid value length and how the value is shown: as an IP address, a MAC
 * address, a choice name or a decimal number. Encoding reverses this and pads each value into a
 * fixed 16-byte slot, so every entry has the same size. Display and table-row helpers read the
 * same tables, and operator codes 7 and 8 are the ones for which a second value is decoded and
 * displayed.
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

public class FlowRuleExDataProviderAn5220Impl implements
FlowClassRuleExDataProvider<FlowClassRuleEx>{

    /**
     * Field choices as localized name plus a two-digit code string; the code is parsed as an
     * integer wherever a field is matched or encoded.
     */
    private final List<NameValue> ruleFieldList = new ArrayList<NameValue>();
    /**
     * Operator choices in the same name/code form; codes 7 and 8 take a pair of values.
     */
    private final List<NameValue> ruleOperatorList = new ArrayList<NameValue>();
    /**
     * Per-field lists of named options, keyed by field code; only field 15 (IP version) has one,
     * so it is the only field treated as a choice field.
     */
    private final Map<Integer, List<NameValue>> ruleValueSelectionList = new HashMap<Integer, List<NameValue>>();
    /**
     * Number of meaningful bytes inside the 16-byte value slot for each field code, used by both
     * decoding and encoding.
     */
    private final Map<Integer, Integer> ruleDataLengthMap = new HashMap<Integer, Integer>();
    /**
     * Allowed numeric range per field code, handed out to callers through getValidRuleValueRange.
     */
    private final Map<Integer, LongValueRangeBean> ruleDataRangeMap = new HashMap<Integer, LongValueRangeBean>();
    /**
     * Size in bytes of every value slot in an entry, whatever the field's valid length.
     */
    private static final int FIXEDRULEVALUELEN = 16;
    private static final int GENERALIP_V4_LEN = 4;
    private static final int GENERALIP_V6_LEN = 16;

    /**
     * Capability value given at construction; getDynamicLength treats a value of 1 differently for
     * IP fields.
     */
    private final int devPublicCap;

    public FlowRuleExDataProviderAn5220Impl(){
        // Defaults the capability to 1.
        this(1);
    }
    public FlowRuleExDataProviderAn5220Impl(int devPublicCap){
        this.devPublicCap = devPublicCap;
        // Field and operator names come from the resource bundle for this class, so a missing key
        // makes construction fail.
        final ResourceBundle bundle = ResourceManager.getBundle(getClass());

        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem0"),"00"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem1"),"01"));
        // Fields 2, 3, 11, 16 and 17 take their names from keys with a different prefix than the
        // other fields.
        this.ruleFieldList.add(new NameValue(bundle.getString("an5520ruleItem2"),"02"));
        this.ruleFieldList.add(new NameValue(bundle.getString("an5520ruleItem3"),"03"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem4"),"04"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem5"),"05"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem6"),"06"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem7"),"07"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem8"),"08"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem9"),"09"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem10"),"10"));
        this.ruleFieldList.add(new NameValue(bundle.getString("an5520ruleItem11"),"11"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem12"),"12"));
        // Codes 13 and 14 are not offered as fields, so the list jumps from 12 to 15.
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem15"),"15"));
        this.ruleFieldList.add(new NameValue(bundle.getString("an5520ruleItem16"),"16"));
        this.ruleFieldList.add(new NameValue(bundle.getString("an5520ruleItem17"),"17"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem18"),"18"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem19"),"19"));
        this.ruleFieldList.add(new NameValue(bundle.getString("ruleItem20"),"20"));

        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem0"),"00"));
        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem1"),"01"));
        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem4"),"04"));
        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem5"),"05"));
        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem7"),"07"));
        this.ruleOperatorList.add(new NameValue(bundle.getString("operationItem8"),"08"));

        //The number of bytes contained in the value field of each field of the entry.
        this.ruleDataLengthMap.put(0, 6);
        // Fields 0 and 1 hold 6-byte MAC addresses, 2 and 3 hold 4-byte IPv4 addresses, and 19 and
        // 20 hold 16-byte IPv6 addresses.
        this.ruleDataLengthMap.put(1, 6);
        this.ruleDataLengthMap.put(2, 4);
        this.ruleDataLengthMap.put(3, 4);
        this.ruleDataLengthMap.put(4, 2);
        this.ruleDataLengthMap.put(5, 2);
        this.ruleDataLengthMap.put(6, 1);
        this.ruleDataLengthMap.put(7, 1);
        this.ruleDataLengthMap.put(8, 1);
        this.ruleDataLengthMap.put(9, 2);
        this.ruleDataLengthMap.put(10, 2);
        this.ruleDataLengthMap.put(11, 1);
        this.ruleDataLengthMap.put(12, 2);
        this.ruleDataLengthMap.put(15, 2);
        this.ruleDataLengthMap.put(16, 1);
        this.ruleDataLengthMap.put(17, 4);
        this.ruleDataLengthMap.put(18, 1);
        this.ruleDataLengthMap.put(19, 16);
        this.ruleDataLengthMap.put(20, 16);

        this.ruleDataRangeMap.put(0, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(1, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(2, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(3, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(4, LongValueRangeBean.RANGE_4085);
        this.ruleDataRangeMap.put(5, LongValueRangeBean.RANGE_65535);
        this.ruleDataRangeMap.put(6, LongValueRangeBean.RANGE_255);
        this.ruleDataRangeMap.put(7, LongValueRangeBean.RANGE_7);
        this.ruleDataRangeMap.put(8, LongValueRangeBean.RANGE_255);
        this.ruleDataRangeMap.put(9, LongValueRangeBean.RANGE_65535);
        this.ruleDataRangeMap.put(10, LongValueRangeBean.RANGE_65535);
        this.ruleDataRangeMap.put(11, LongValueRangeBean.RANGE_255);
        this.ruleDataRangeMap.put(12, LongValueRangeBean.RANGE_4085);
        this.ruleDataRangeMap.put(13, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(14, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(15, LongValueRangeBean.RANGE_1);
        this.ruleDataRangeMap.put(16, LongValueRangeBean.RANGE_255);
        this.ruleDataRangeMap.put(17, LongValueRangeBean.RANGE_65535);
        this.ruleDataRangeMap.put(18, LongValueRangeBean.RANGE_255);
        this.ruleDataRangeMap.put(19, LongValueRangeBean.RANGE_DEFAULT);
        this.ruleDataRangeMap.put(20, LongValueRangeBean.RANGE_DEFAULT);

        // Option codes 00 and 01 map to the stored numbers 0 and 1, so a stored value of 1 for
        // field 15 decodes to "v6".
        List<NameValue> ipVersionList = new ArrayList<NameValue>();
        ipVersionList.add(new NameValue("v4","00"));
        ipVersionList.add(new NameValue("v6","01"));
        this.ruleValueSelectionList.put(15, ipVersionList);
    }

    public int getDevCapability() {
        return devPublicCap;
    }

    public int getMaxRowCount() {
        // Fixed limit of 8 rows for callers that size the rule table.
        return 8;
    }
    /**
     * The field structure is as follows:
     * entry count (2 bytes), then for each entry:
     * sequence id (2 bytes).
     * field type (2 bytes).
     * compare operator (2 bytes).
     * rule value, second rule value and a reserved value (16 bytes each).
     */
    public List<FlowClassRuleEx> getBeanListFromValueArray(byte[] byteValueArray) {
        // A null array gives null, while an array of two bytes or fewer gives an empty list, so
        // callers must tell these two apart.
        if(byteValueArray == null) {
            return null;
        }
        List<FlowClassRuleEx> ruleList = new ArrayList<FlowClassRuleEx>();
        int totalLength  = byteValueArray.length;
        if(totalLength <= 2) {
            return ruleList;
        }
        byte[] itemNumBytes = new byte[2];
        System.arraycopy(byteValueArray, 0, itemNumBytes , 0,itemNumBytes.length);
        // The first two bytes give the entry count; each entry then takes 2+2+2+16*3 = 54 bytes,
        // so two entries need 2 + 108 = 110 bytes.
        int itemNum = (int)ConfigUtils.bytesToLong(itemNumBytes);

        int startIndex = 2;
        try {
            // The loop trusts the count; if the array is shorter, arraycopy throws, the catch
            // below logs it, and the entries decoded so far are still returned.
            for(int i=0;i<itemNum;i++) {
                FlowClassRuleEx rule = new FlowClassRuleEx();

                byte[] seqIdBytes = new byte[2];
                System.arraycopy(byteValueArray, startIndex, seqIdBytes , 0,seqIdBytes.length);
                startIndex = startIndex + seqIdBytes.length;
                int seqId = (int)ConfigUtils.bytesToLong(seqIdBytes);
                rule.setSeqId(seqId);

                byte[] ruleFieldBytes = new byte[2];
                System.arraycopy(byteValueArray, startIndex, ruleFieldBytes , 0,ruleFieldBytes.length);
                startIndex = startIndex + ruleFieldBytes.length;
                int ruleFieldValue = (int)ConfigUtils.bytesToLong(ruleFieldBytes);
                // The field code is resolved to a fresh copy of its list entry, or null when the
                // code is not in the field list.
                rule.setRuleField(getRuleField(ruleFieldValue));

                byte[] operatorBytes = new byte[2];
                System.arraycopy(byteValueArray, startIndex, operatorBytes , 0,operatorBytes.length);
                startIndex = startIndex + operatorBytes.length;
                int operatorValue = (int)ConfigUtils.bytesToLong(operatorBytes);
                rule.setOperator(getRuleOperator(operatorValue));

                byte[] ruleValueBytes = new byte[FIXEDRULEVALUELEN ];
                System.arraycopy(byteValueArray, startIndex, ruleValueBytes,0,ruleValueBytes.length);
                startIndex = startIndex + ruleValueBytes.length;

                byte[] secondRuleValueBytes = new byte[FIXEDRULEVALUELEN ];
                System.arraycopy(byteValueArray, startIndex, secondRuleValueBytes,0,secondRuleValueBytes.length);
                startIndex = startIndex + secondRuleValueBytes.length;

                // The third slot is read only to move past it; its contents are ignored.
                byte[] reserve2 = new byte[FIXEDRULEVALUELEN ];
                System.arraycopy(byteValueArray, startIndex, reserve2,0,reserve2.length);
                startIndex = startIndex + reserve2.length;


                if(isIPField(ruleFieldValue)) {
                    // A field code with no length entry makes this unboxing throw
                    // NullPointerException, which ends decoding through the catch below.
                    int validLen = getValidRuleValueLength(ruleFieldValue);

                    byte[] validRuleValueBytes = new byte[validLen];
                    // Only the leading validLen bytes of the slot carry the value, matching the
                    // way encoding places values at the slot start. For example, field 2 uses
                    // bytes 0 to 3 of the 16.
                    System.arraycopy(ruleValueBytes, 0,validRuleValueBytes,0,validRuleValueBytes.length);

                    byte[] secondValidRuleValueBytes = new byte[validLen];
                    System.arraycopy(secondRuleValueBytes, 0,secondValidRuleValueBytes,0,secondValidRuleValueBytes.length);

                    // The signum of 1 makes the bytes read as unsigned, so a first byte of 0xC0
                    // gives a positive number rather than a negative one.
                    final BigInteger ruleValue = new BigInteger(1, validRuleValueBytes);
                    final BigInteger secondRuleValue = new BigInteger(1, secondValidRuleValueBytes);
                    BigInteger ipBigInt = ruleValue;
                    // Valid length picks the address family: 4 bytes gives IPv4 text, and any
                    // other length (16 for fields 19 and 20) gives IPv6 text.
                    if(validLen == GENERALIP_V4_LEN) {
                        rule.setRuleValue(IPUtil.bigIntToString(true, ipBigInt));
                    } else {
                        rule.setRuleValue(IPUtil.bigIntToString(false, ipBigInt));
                    }

                    // Only the pair operators 7 and 8 set a second value; for other operators it
                    // stays unset even if its slot holds data.
                    if(7 == operatorValue || 8 == operatorValue) {
                        BigInteger ip2BigInt = secondRuleValue;
                        if(validLen == GENERALIP_V4_LEN) {
                            rule.setSecondRuleValue(IPUtil.bigIntToString(true, ip2BigInt));
                        } else {
                            rule.setSecondRuleValue(IPUtil.bigIntToString(false, ip2BigInt));
                        }
                    }

                } else {
                    int validLen = getValidRuleValueLength(ruleFieldValue);

                    byte[] validRuleValueBytes = new byte[validLen];
                    System.arraycopy(ruleValueBytes, 0,validRuleValueBytes,0,validRuleValueBytes.length);

                    byte[] secondValidRuleValueBytes = new byte[validLen];
                    System.arraycopy(secondRuleValueBytes, 0,secondValidRuleValueBytes,0,secondValidRuleValueBytes.length);

                    // Non-IP values are at most 6 bytes here (MAC), so they fit in a long.
                    final long ruleValue = ConfigUtils.bytesToLong(validRuleValueBytes);
                    final long secondRuleValue = ConfigUtils.bytesToLong(secondValidRuleValueBytes);

                    if(isMACField(ruleFieldValue)) {
                        rule.setRuleValue(ConfigUtils.longToMac(ruleValue));
                        if(7 == operatorValue || 8 == operatorValue) {
                            rule.setSecondRuleValue(ConfigUtils.longToMac(secondRuleValue));
                        }
                    } else if(isComboboxField(ruleFieldValue)) {
                        // A stored number with no matching option gives null, and reading its name
                        // then throws, which stops decoding through the catch.
                        NameValue selected = getSelectdRuleValue(ruleFieldValue,(int)ruleValue);
                        rule.setRuleValue(selected.name);
                        if(7 == operatorValue || 8 == operatorValue) {
                            NameValue secondSelected = getSelectdRuleValue(ruleFieldValue, (int) secondRuleValue);
                            rule.setSecondRuleValue(secondSelected.name);
                        }
                    } else {
                        // Plain numeric fields are shown in decimal, so a 2-byte value 0x0050
                        // becomes "80".
                        rule.setRuleValue(String.valueOf(ruleValue));
                        if(7 == operatorValue || 8 == operatorValue) {
                            rule.setSecondRuleValue(String.valueOf(secondRuleValue));
                        }
                    }
                }
                ruleList.add(rule);
            }
        }
        catch(Exception ex) {
            LogUtil.error(ex);
        }
        return ruleList;

    }

    public byte[] getValueArrayFromBeanList(List<FlowClassRuleEx> ruleList) {
        if(ruleList == null || ruleList.isEmpty()) {
            // An empty or null list encodes as two zero bytes, i.e. an entry count of zero that
            // the decoder turns back into an empty list.
            return new byte[2];
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            // Each 2-byte number is written as a zero high byte followed by the value cast to
            // byte, so a list of 3 rules gives 00 03, and only the low 8 bits of the count,
            // sequence id, field and operator are kept.
            stream.write(new byte[1]);
            stream.write((byte)ruleList.size());
            for(int i=0;i<ruleList.size();i++) {
                FlowClassRuleEx rule = ruleList.get(i);

                // A null rule writes no entry bytes, but it is still included in the count above.
                if(rule != null) {
                    stream.write(new byte[1]);
                    int seqId = rule.getSeqId();
                    stream.write((byte)seqId);

                    stream.write(new byte[1]);
                    // Field and operator codes are parsed from the stored code strings, so "05"
                    // becomes 5.
                    int field = Integer.valueOf(rule.getRuleField().value);
                    stream.write((byte)field);

                    stream.write(new byte[1]);
                    int operator = Integer.valueOf(rule.getOperator().value);
                    stream.write((byte)operator);

                    // The field's valid length decides how many leading bytes of the 16-byte slot
                    // the value fills.
                    int ruleValueLen = getValidRuleValueLength(field);
                    //processing firstValue field
                    byte[] ruleValueBytes = convertRuleStringToValue(field,ruleValueLen,rule.getRuleValue());
                    stream.write(ruleValueBytes);

                    //processing secondValue field
                    if(null == rule.getSecondRuleValue()) {
                        // A missing second value becomes an all-zero slot, which keeps the entry
                        // at 54 bytes.
                        stream.write(new byte[FIXEDRULEVALUELEN]);
                    } else {
                        byte[] secondRuleValueBytes = convertRuleStringToValue(field,ruleValueLen,rule.getSecondRuleValue());
                        stream.write(secondRuleValueBytes);
                    }
                    // The third slot is always written as zeros.
                    stream.write(new byte[FIXEDRULEVALUELEN]);
                }
            }
        }
        catch(IOException ex) {
            LogUtil.error(ex);
        }
        return stream.toByteArray();
    }

    /**
     * Builds one 16-byte slot: the value bytes are placed first and padded with zeros up to the
     * field length, and zero bytes then fill the slot up to 16. If the length is outside 1 to 16
     * for a non-IP field, the stream stays empty and an empty array is returned. If an I/O error
     * occurs, null is returned.
     */
    private byte[] convertRuleStringToValue(int fieldType, int len, String ruleValueStr) {
        byte[] resultBytes = null;
        int maxVlauelen = FIXEDRULEVALUELEN;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            byte[] valueBytes = null;
            if(isIPField(fieldType)) {
                if(len == GENERALIP_V4_LEN) {
                    valueBytes = ConfigUtils.ipv4ToBytes(ruleValueStr);
                } else {
                    // Any length other than 4 is treated as IPv6; the text is first expanded to
                    // its full form before conversion.
                    valueBytes = ConfigUtils.fullIpv6ToByte(ConfigUtils.getFullIPv6(ruleValueStr));
                }
                //IP addresses are left-aligned in bytes.
                if(valueBytes.length < len) {
                    stream.write(new byte[len - valueBytes.length]);
                }
                stream.write(valueBytes);

                if(len < maxVlauelen) {
                    stream.write(new byte[maxVlauelen - len]);
                }

            } else if(len > 0 && len <= maxVlauelen) {
                if(isMACField(fieldType)) {
                    valueBytes = ConfigUtils.macToBytes(ruleValueStr);
                } else if(isComboboxField(fieldType)) {
                    // The display name such as "v6" is looked up without regard to case and its
                    // option code is written, so "V6" becomes 1 in 2 bytes.
                    String selectOptionString = getSelectdRuleValue(fieldType,ruleValueStr).value;
                    long longValue = Long.valueOf(selectOptionString.trim());
                    valueBytes = ConfigUtils.longToBytes(longValue,len);
                } else {
                    // Long.decode also accepts hex with a 0x or # prefix and octal with a leading
                    // 0, so "0x50" and "80" both encode as 80, while "080" fails to parse.
                    long longValue = Long.decode(ruleValueStr.trim());
                    valueBytes = ConfigUtils.longToBytes(longValue, len);
                }

                //The value bit is appended to the byte array and left-aligned with len bytes filled with 0.
                if(valueBytes.length < len) {
                    stream.write(new byte[len - valueBytes.length]);
                }
                stream.write(valueBytes);

                if(len < maxVlauelen) {
                    stream.write(new byte[maxVlauelen - len]);
                }
            }
            resultBytes = stream.toByteArray();
        }
        catch(IOException ex) {
            LogUtil.error(ex);
        }
        finally {
            try {
                // Closing a ByteArrayOutputStream has no effect on its data; the bytes were
                // already taken out above.
                stream.close();
            } catch (IOException ex) {
                LogUtil.error(ex);
            }

        }

        return resultBytes;
    }

    /**
     * Maps a field code to how its value is edited and encoded: 0 and 1 are MAC, 2, 3, 19 and 20
     * are IP, 15 is a choice, and every other code, including unknown ones, is plain text.
     */
    public FlowClassRuleExValueType getRuleFieldValueType(int fieldType) {
        FlowClassRuleExValueType defaulType = null;
        switch(fieldType) {
        case 0:
        case 1:
            defaulType = FlowClassRuleExValueType.RULETYPE_MAC;
            break;
        case 3:
        case 2:
        case 19:
        case 20:
            defaulType = FlowClassRuleExValueType.RULETYPE_IP;
            break;
        case 15:
            defaulType = FlowClassRuleExValueType.RULETYPE_COMBOBOX;
            break;
        default:
            defaulType = FlowClassRuleExValueType.RULETYPE_TEXTFIELD;
            break;
        }
        return defaulType;
    }

    private boolean isIPField(int fielValue) {
        FlowClassRuleExValueType type = getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_IP.equals(type);
    }
    private boolean isMACField(int fielValue) {
        FlowClassRuleExValueType type = getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_MAC.equals(type);
    }
    private boolean isComboboxField(int fielValue) {
        FlowClassRuleExValueType type = getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_COMBOBOX.equals(type);
    }

    /**
     * When the capability is 1 and the field is IP, the bytes hold an address-type code: 1 gives 4
     * bytes, 2 gives 16, and any other code gives 0. In every other case the result is the full 16
     * bytes.
     */
    private int getDynamicLength(int fieldType, byte[] valueBytes) {
        int devCap = getDevCapability();
        int defaultLen = 0;
        if(1 == devCap && isIPField(fieldType)) {
            int generalIPType = (int)ConfigUtils.bytesToLong(valueBytes);
            switch(generalIPType) {
            case 1:
                defaultLen = GENERALIP_V4_LEN;
                break;
            case 2:
                defaultLen = GENERALIP_V6_LEN;
                break;
            }
        } else {
            defaultLen = FIXEDRULEVALUELEN;
        }
        return defaultLen;
    }

    /**
     * Linear search by numeric code that returns a new NameValue, so callers can change the result
     * without touching the shared list; it returns null when nothing matches.
     */
    private NameValue getRuleField(int value) {
        Iterator<NameValue> it = ruleFieldList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            int ruleValue = Integer.valueOf(nameValue.value);
            if(ruleValue == value) {
                return new NameValue(nameValue.name,nameValue.value);
            }
        }
        return null;
    }

    private NameValue getRuleOperator(int value) {
        Iterator<NameValue> it = ruleOperatorList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            int ruleValue = Integer.valueOf(nameValue.value);
            if(ruleValue == value) {
                return new NameValue(nameValue.name,nameValue.value);
            }
        }
        return null;
    }

    /**
     * Matches an option by its display name without regard to case. It returns null for a null
     * name, for a field without options, or when no option matches.
     */
    private NameValue getSelectdRuleValue(int fieldValue,String name) {
        if(null == name) {
            return null;
        }
        List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);
        if(null == selectionList || selectionList.isEmpty()){
            return null;
        }
        Iterator<NameValue> it = selectionList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            if(nameValue.name.equalsIgnoreCase(name)) {
                return new NameValue(nameValue.name,nameValue.value);
            }
        }
        return null;
    }
    /**
     * Matches an option by its numeric code, so 0 for field 15 gives the "v4" option; it returns
     * null when there is no match.
     */
    private NameValue getSelectdRuleValue(int fieldValue,int value){
        List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);
        if(null == selectionList || selectionList.isEmpty()){
            return null;
        }
        Iterator<NameValue> it = selectionList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            int optionValue = Integer.valueOf(nameValue.value);
            if(value == optionValue)
                return new NameValue(nameValue.name,nameValue.value);
        }
        return null;
    }

    public List<NameValue> getRuleFieldList() {
        // The returned list is new, but its elements are the same NameValue objects held in the
        // field table.
        List<NameValue> list = new ArrayList<NameValue>();
        Iterator<NameValue> it = ruleFieldList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            list.add(nameValue);
        }
        return list;
    }

    public List<NameValue> getRuleOperatorList() {
        List<NameValue> list = new ArrayList<NameValue>();
        Iterator<NameValue> it = ruleOperatorList.iterator();
        while(it.hasNext()) {
            NameValue nameValue = it.next();
            list.add(nameValue);
        }
        return list;
    }

    public List<NameValue> getRuleFieldSelectionList(int fieldType) {
        // Returns the stored list itself, not a copy, and null for every field except 15.
        return ruleValueSelectionList.get(fieldType);
    }

    public int getValidRuleValueLength(int fieldValue){
        // Auto-unboxing throws NullPointerException for field codes with no entry, such as 13 and
        // 14.
        return ruleDataLengthMap.get(fieldValue);
    }

    public LongValueRangeBean getValidRuleValueRange(int fieldValue) {
        // Codes 13 and 14 have a range even though they are not offered as fields; other unknown
        // codes give null.
        return ruleDataRangeMap.get(fieldValue);
    }

    public String getRuleDisplayString(List<FlowClassRuleEx> rules) {
        StringBuilder rtnStr = new StringBuilder();
        if(rules == null || rules.isEmpty()) {
            return rtnStr.toString();
        }
        for(FlowClassRuleEx rule: rules) {
            //field
            NameValue ruleField = rule.getRuleField();
            // Null fields and operators print as empty text, so parts of the string are never the
            // word "null".
            rtnStr.append(null == ruleField ? "" : ruleField.name).append(" ");

            //operations
            NameValue operator = rule.getOperator();
            String operName = null == operator ? "" : operator.name;
            rtnStr.append(operName).append(" ");

            //value
            int operValue = null == operator ? -1 : Integer.valueOf(operator.value);
            // Operator 7 prints as "a/b" and operator 8 as a bracketed range, e.g. "[1 - 10]";
            // every rule ends with ";".
            if(7 == operValue) {
                rtnStr.append(rule.getRuleValue()).append("/").append(rule.getSecondRuleValue());
            } else if(8 == operValue ) {
                rtnStr.append("[").append(rule.getRuleValue()).append(" - ").append(rule.getSecondRuleValue()).append("]");
            } else {
                rtnStr.append(rule.getRuleValue());
            }
            rtnStr.append(";");
        }
        return rtnStr.toString();
    }


    public Object[] getTableRowDataArrayFromBean(FlowClassRuleEx bean) {
        int seqId = bean.getSeqId();
        NameValue ruleField = bean.getRuleField();
        NameValue ruleOperator = bean.getOperator();
        String ruleValue = bean.getRuleValue();
        String secondRuleValue = bean.getSecondRuleValue();
        // The bean must have a field set, because its code string is parsed here without a null
        // check.
        int ruleFieldType = Integer.valueOf(ruleField.value);
        //For combo box fields, it should be displayed as a combo option.
        if(isComboboxField(ruleFieldType)) {
            // Choice values are turned back into option objects so a combo editor can select them;
            // a name with no match becomes null.
            NameValue selectOption = getSelectdRuleValue(ruleFieldType, ruleValue);
            NameValue secondSelectOption = getSelectdRuleValue(ruleFieldType, secondRuleValue);
            return new Object[]{seqId,ruleField,ruleOperator,selectOption,secondSelectOption};
        }
        // Row order is sequence id, field, operator, first value and second value, the same as the
        // choice-field branch above.
        return new Object[]{seqId,ruleField,ruleOperator,ruleValue,secondRuleValue};
    }
}
