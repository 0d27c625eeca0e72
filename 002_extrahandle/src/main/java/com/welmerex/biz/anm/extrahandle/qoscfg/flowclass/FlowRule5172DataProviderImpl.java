/*
 * Converts flow-classification rules between a packed byte array and FlowClassRuleEx beans, and
 * supplies the field, operator and choice lists used to edit them. The constructor fills the
 * lookup tables once, from a resource bundle and fixed codes, and the methods shown only read them
 * afterwards. Parsing and building both go through getRuleFieldValueType, which sorts each field
 * code into MAC, IP, combobox or plain-number handling and so decides how a 6-byte value slot is
 * encoded. Parsing reads a 2-byte count followed by fixed-order records, and building writes the
 * same layout back.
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
 * 流分类规则数据处理实现类
 */
public class FlowRule5172DataProviderImpl implements
		FlowClassRuleExDataProvider<FlowClassRuleEx> {
	//规则字段列表项
	private final List<NameValue> ruleFieldList = new ArrayList<NameValue>();
	//运算列表项
	private final List<NameValue> ruleOperatorList = new ArrayList<NameValue>();
	/**
	 * Choice lists keyed by field code; only field 15 has one, and its values travel on the wire
	 * as the option codes rather than as text.
	 */
	private final Map<Integer,List<NameValue>> ruleValueSelectionList = new HashMap<Integer, List<NameValue>>();
	//表示规则数据关键字取值字节长度
	private final Map<Integer,Integer> ruleDataLengthMap = new HashMap<Integer, Integer>();
	//表示规则数据取值范围(数值型)
	private final Map<Integer,LongValueRangeBean> ruleDataRangeMap = new HashMap<Integer, LongValueRangeBean>();
		
	/**
	 * Width in bytes of a plain value slot; shorter values are padded into it, and the second
	 * value takes this width whenever the operator is not 7 or 8.
	 */
	private static final int FIXEDRULEVALUELEN = 6; 
	//一般地址IPV4类型的字节长度
	private static final int GENERALIP_V4_LEN = 16;
	//一般地址IPV6类型的字节长度
	private static final int GENERALIP_V6_LEN = 28;
	
	/**
	 * Capability given by the caller; getDynamicLength reads a general-address type from the data
	 * only when this is 1.
	 */
	private final int devPublicCap;

	public FlowRule5172DataProviderImpl(){
		// Capability 1 turns on the general IPv4/IPv6 address format when IP fields are parsed.
		this(1); 
	}

	public FlowRule5172DataProviderImpl(int devPublicCap){
		this.devPublicCap = devPublicCap;
		ResourceBundle bundle = ResourceManager.getBundle(getClass());
		//规则字段项
		ruleFieldList.add(new NameValue(bundle.getString("ruleItem0"), "00"));
		// Codes are two-digit strings; lookups parse them with Integer.valueOf, so "05" matches
		// field code 5.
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
		
		//运算项
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem0"), "00"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem1"), "01"));
		// Codes 2, 3 and 6 are not offered; of those listed, only 7 and 8 carry a second value in
		// parsing, building and display.
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem4"), "04"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem5"), "05"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem7"), "07"));
		ruleOperatorList.add(new NameValue(bundle.getString("operationItem8"), "08"));
		
		//关键字取值字节长度映射
        ruleDataLengthMap.put(0, 6);
        // Number of meaningful bytes of each field's value inside its 6-byte slot: MAC fields 0
        // and 1 use all 6, IP fields 2 and 3 use 4, and field 6 uses 1.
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
        ruleDataLengthMap.put(12, 2);
        ruleDataLengthMap.put(15, 2);
        ruleDataLengthMap.put(17, 4);
        
        //关键字取值范围
        ruleDataRangeMap.put(2, LongValueRangeBean.RANGE_DEFAULT);
        // Bounds returned by getValidRuleValueRange; MAC fields 0 and 1 have no entry, so that
        // method gives null for them.
        ruleDataRangeMap.put(3, LongValueRangeBean.RANGE_DEFAULT);
        ruleDataRangeMap.put(4, LongValueRangeBean.RANGE_4085);
        ruleDataRangeMap.put(5, LongValueRangeBean.RANGE_65535);
        ruleDataRangeMap.put(6, LongValueRangeBean.RANGE_255);
        ruleDataRangeMap.put(7, LongValueRangeBean.RANGE_255);
        ruleDataRangeMap.put(8, LongValueRangeBean.RANGE_255);
        ruleDataRangeMap.put(9, LongValueRangeBean.RANGE_65535);
        ruleDataRangeMap.put(10, LongValueRangeBean.RANGE_65535);
        ruleDataRangeMap.put(12, LongValueRangeBean.RANGE_4085);
        ruleDataRangeMap.put(15, LongValueRangeBean.RANGE_1);
        ruleDataRangeMap.put(17, LongValueRangeBean.RANGE_65535);
        
        List<NameValue> ipVersionList = new ArrayList<NameValue>();
        ipVersionList.add(new NameValue("v4", "00"));
        ipVersionList.add(new NameValue("v6", "01"));
        // Field 15 is treated as a combobox field because getRuleFieldValueType maps it that way,
        // so "v4" is stored as 0 and "v6" as 1.
        ruleValueSelectionList.put(15, ipVersionList);
	}
	
	@Override
	public int getDevCapability() {
		return devPublicCap;
	}

	@Override
	public int getMaxRowCount() {
		// Fixed at 4; the conversion methods in this class do not check rule counts against it.
		return 4;
	}

	@Override
	public List<FlowClassRuleEx> getBeanListFromValueArray(byte[] byteValueArray) {
		if(byteValueArray==null) 
			return null;
		List<FlowClassRuleEx> ruleList = new ArrayList<FlowClassRuleEx>();
		int totalLength = byteValueArray.length;
		// A length of 2 or less holds at most the count, so there are no records to read.
		if(totalLength<=2){
			//字节数组为空
			return ruleList;
		}
		
		byte[] itemNumBytes = new byte[2];
		System.arraycopy(byteValueArray, 0, itemNumBytes, 0, itemNumBytes.length);
		// The first 2 bytes hold the number of records that follow.
		int itemNum = (int) ConfigUtils.bytesToLong(itemNumBytes);
		int startIndex = 2;//项流过滤规则的起始字节位置
		try {
			// Each record is seqId(2), field(2), operator(2), value, 16 reserved bytes, second
			// value and 16 reserved bytes; a non-IP field with operator 1 takes 2+2+2+6+16+6+16 =
			// 50 bytes. Reading past the array end throws inside the try, so records already
			// parsed are kept and the rest are dropped.
			for(int i=0;i<itemNum;i++){
				FlowClassRuleEx rule = new FlowClassRuleEx();
				
				// 1.获取序号
				byte[] seqIdBytes = new byte[2];
				System.arraycopy(byteValueArray, startIndex, seqIdBytes, 0, seqIdBytes.length);				
				startIndex+=seqIdBytes.length;
				long seqIdBytesValue = ConfigUtils.bytesToLong(seqIdBytes);
				int seqId = Long.valueOf(seqIdBytesValue).intValue();
				rule.setSeqId(seqId);
				
				// 2.规则字段类型
				byte[] ruleFieldBytes = new byte[2];
				System.arraycopy(byteValueArray, startIndex, ruleFieldBytes, 0, ruleFieldBytes.length);
				startIndex+=ruleFieldBytes.length;
				long ruleFieldBytesValue = ConfigUtils.bytesToLong(ruleFieldBytes);
				int ruleFieldValue = Long.valueOf(ruleFieldBytesValue).intValue();
				// getRuleField gives null for codes missing from ruleFieldList, such as 15.
				rule.setRuleField(getRuleField(ruleFieldValue));
				
				// 3.规则运算
				byte[] operatorBytes = new byte[2];
				System.arraycopy(byteValueArray, startIndex, operatorBytes, 0, operatorBytes.length);
				startIndex+=operatorBytes.length;
				long operatorBytesValue = ConfigUtils.bytesToLong(operatorBytes);
				int operatorValue = Long.valueOf(operatorBytesValue).intValue();
				rule.setOperator(getRuleOperator(operatorValue));
				
				//获取4个字节长度
				byte[] nextLengthBytes = new byte[4];
				// startIndex is not advanced here, so these 4 bytes are the leading bytes of the
				// value itself, which getDynamicLength reads as the general address type.
				System.arraycopy(byteValueArray, startIndex, nextLengthBytes, 0, nextLengthBytes.length);
				
				//获取规则数值动态长度(单位为字节)
				int dynamicLen = getDynamicLength(ruleFieldValue, nextLengthBytes);
				// A length of 0 means this rule is not added to the result.
				if(dynamicLen!=0){
					// 4.规则数据
					byte[] ruleValueBytes = new byte[dynamicLen];
					System.arraycopy(byteValueArray, startIndex, ruleValueBytes, 0, ruleValueBytes.length);
					startIndex+=ruleValueBytes.length;
					//自定义域
					byte[] reserve1 = new byte[GENERALIP_V4_LEN];
					System.arraycopy(byteValueArray, startIndex, reserve1, 0, reserve1.length);
					startIndex+=reserve1.length;
					
					// 5. 运算符范围字节长度,动态
					/**
					 * 当且仅当：07 满足规则的数据在参数1和参数2区间范围，包括参数1和参数2 (只有此 操作类型使用参数2) 08 满足规则的数据在参数1和参数2区间范围，不包括参数1和参数2 (只有此操 作类型使用参数2)
					 */
					int secondRuleDynamicLen = dynamicLen;
					// Keeps the record boundary aligned: operator 7 on a 16-byte general IPv4
					// value reads 16 bytes for the second value, while operator 1 reads a 6-byte
					// slot whatever the first value's length.
					if((7 != operatorValue) && (8 != operatorValue)){
						secondRuleDynamicLen = FIXEDRULEVALUELEN;
					}
					byte[] secondRuleValueBytes = new byte[secondRuleDynamicLen];
					System.arraycopy(byteValueArray, startIndex, secondRuleValueBytes, 0, secondRuleValueBytes.length);
					startIndex+=secondRuleValueBytes.length;							
					
					//自定义域
					byte[] reserve2 = new byte[GENERALIP_V4_LEN];
					System.arraycopy(byteValueArray, startIndex, reserve2, 0, reserve2.length);
					startIndex+=reserve2.length;
					/**
					 * 若ruleFieldValue是IP类字段
					 */
					if(isIPField(ruleFieldValue)){
						// A length above 6 comes only from general types 1 and 2, and IPUtil
						// decodes the whole buffer, including its leading type bytes.
						if(FIXEDRULEVALUELEN<dynamicLen){
							//一般地址格式(IPv4/IPv6)
							String generalIp1 = IPUtil.generalIPToString(ruleValueBytes, false);
							rule.setRuleValue(generalIp1);
							if((7 == operatorValue) || (8 == operatorValue)){
								String generalIp2 = IPUtil.generalIPToString(secondRuleValueBytes, false);
								rule.setSecondRuleValue(generalIp2);
							}
						}else{
							//IPV4地址,取Value的前4个字节
							int validLen = 4;
							byte[] validRuleValueBytes = new byte[validLen];
							System.arraycopy(ruleValueBytes, 0, validRuleValueBytes, 0, validRuleValueBytes.length);
							
							//第二个规则数值
							byte[] secondValidRuleValueBytes = new byte[validLen];
							System.arraycopy(secondRuleValueBytes, 0, secondValidRuleValueBytes, 0, secondValidRuleValueBytes.length);
							
							long ruleValue = ConfigUtils.bytesToLong(validRuleValueBytes);
							long secondRuleValue = ConfigUtils.bytesToLong(secondValidRuleValueBytes);						
							BigInteger ipBigInt = BigInteger.valueOf(ruleValue);
							rule.setRuleValue(IPUtil.bigIntToString(true, ipBigInt));
							if((7 == operatorValue) || (8 == operatorValue)){
								BigInteger ip2BigInt = BigInteger.valueOf(secondRuleValue);
								rule.setSecondRuleValue(IPUtil.bigIntToString(true, ip2BigInt));
							}
						}	
					}else{
						// Only the first validLen bytes of the 6-byte slot hold the value,
						// matching the right-side padding on build; for field 6 (length 1), bytes
						// 11 00 00 00 00 00 decode to 17.
						int validLen = getValidRuleValueLength(ruleFieldValue);
						
						byte[] validRuleValueBytes = new byte[validLen];
						System.arraycopy(ruleValueBytes, 0, validRuleValueBytes, 0, validRuleValueBytes.length);			
						
						byte[] secondValidRuleValueBytes = new byte[validLen];
						System.arraycopy(secondRuleValueBytes, 0, secondValidRuleValueBytes, 0, secondValidRuleValueBytes.length);
						
						long ruleValue = ConfigUtils.bytesToLong(validRuleValueBytes);
						long secondRuleValue = ConfigUtils.bytesToLong(secondValidRuleValueBytes);
						
						
						if(isMACField(ruleFieldValue)){
							//MAC类字段
							rule.setRuleValue(ConfigUtils.longToMac(ruleValue));
							if((7 == operatorValue) || (8 == operatorValue)){
								rule.setSecondRuleValue(ConfigUtils.longToMac(secondRuleValue));
							}
						}else if(isComboboxField(ruleFieldValue)){
							//取预定义的值
							NameValue selected = getSelectdRuleValue(ruleFieldValue, Long.valueOf(ruleValue).intValue());
							rule.setRuleValue(selected.name);
							if((7 == operatorValue) || (8 == operatorValue)){
								NameValue secondSelected = getSelectdRuleValue(ruleFieldValue, Long.valueOf(secondRuleValue).intValue());
								rule.setSecondRuleValue(secondSelected.name);
							}
						}else{
							// Stored as decimal text, which Long.decode accepts again when the
							// rule is built back into bytes.
							rule.setRuleValue(String.valueOf(ruleValue));
							if((7 == operatorValue) || (8 == operatorValue)){
								rule.setSecondRuleValue(String.valueOf(secondRuleValue));
							}
						}
					}
					ruleList.add(rule);
				}								
			}			
		} catch (Exception e) {
			// Any failure is logged rather than rethrown, so callers receive the rules parsed
			// before it.
			LogUtil.error(e);
		}		
		return ruleList;
	}

	@Override
	public byte[] getValueArrayFromBeanList(List<FlowClassRuleEx> ruleList) {
		//规则数据集为空
		if(null==ruleList||ruleList.isEmpty()){
			// Two zero bytes encode a count of 0, which parsing turns back into an empty list
			// through its length check.
			return new byte[2];
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// The count is a zero high byte plus the low byte of the size, so only counts up to
			// 255 round-trip; seqId, field and operator below are written the same way.
			stream.write(new byte[1]);
			stream.write((byte)ruleList.size());
			for(int i=0;i<ruleList.size();i++){
				FlowClassRuleEx rule = ruleList.get(i);
				if(rule!=null){
					//顺序号
					stream.write(new byte[1]);
					int seqId = rule.getSeqId();
					stream.write((byte)seqId);
					//规则字段类型
					stream.write(new byte[1]);
					
					// The rule must carry a non-null field and operator; Integer.valueOf("05")
					// gives 5.
					int field = Integer.valueOf(rule.getRuleField().value);
					stream.write((byte)field);
					
					//运算
					stream.write(new byte[1]);
					int operator = Integer.valueOf(rule.getOperator().value);
					stream.write((byte)operator);
					
					//规则数值
					int ruleValueLen = getValidRuleValueLength(field);
					// The field's length comes from ruleDataLengthMap, so an IP value fills 6
					// bytes unless its text contains ";", which selects the general address
					// format.
					byte[] ruleValueBytes = convertRuleStringToValue(field, ruleValueLen, rule.getRuleValue());					
					stream.write(ruleValueBytes);
					
					//自定义域
					stream.write(new byte[GENERALIP_V4_LEN]);
					
					//第二个规则数值
					if(null==rule.getSecondRuleValue()){
						// With no second value, 6 zero bytes fill the slot, which is the width
						// parsing reads for operators other than 7 and 8.
						stream.write(new byte[FIXEDRULEVALUELEN]);
					}else{
						byte[] secondRuleValueBytes = convertRuleStringToValue(field, ruleValueLen, rule.getSecondRuleValue());
						stream.write(secondRuleValueBytes);
					}	
					//自定义域
					stream.write(new byte[GENERALIP_V4_LEN]);
				}
			}						
		} catch (IOException e) {
			LogUtil.error(e);
		}
		// If an IOException occurs, the bytes written so far are returned.
		return stream.toByteArray();
	}

	private byte[] convertRuleStringToValue(int fieldType,int len,String ruleValueStr){
		byte[] resultBytes = null;
		// The 6-byte slot width, the same as FIXEDRULEVALUELEN.
		int maxRowCount = 6;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			//规则数值
			byte[] valueBytes = null;
			//是否是IPv4/ipV6地址类的字段
			if(isIPField(fieldType)){
				// Text containing ";" is general address text, written as IPUtil produces it with
				// no padding; parsing reads it back as 16 or 28 bytes when the leading type is 1
				// or 2.
				if(ruleValueStr.contains(";")){
					valueBytes = IPUtil.generalIPToBytes(ruleValueStr);
					stream.write(valueBytes);
				}else{
					valueBytes = ConfigUtils.ipv4ToBytes(ruleValueStr);
					if(valueBytes.length<len){
						stream.write(new byte[len-valueBytes.length]);
					}
					stream.write(valueBytes);
					if(len<maxRowCount){
						stream.write(new byte[maxRowCount-len]);
					}
				}
				
			}else if(len>0&&len<=maxRowCount){				
				if(isMACField(fieldType)){
					valueBytes = ConfigUtils.macToBytes(ruleValueStr);
				}else if(isComboboxField(fieldType)){
					// Combobox text is the option name, matched ignoring case, so "V6" is stored
					// as 1 in len bytes; an unknown name gives null and throws here.
					String selectedValue = getSelectdRuleValue(fieldType, ruleValueStr).value;
					long longValue = Long.valueOf(selectedValue.trim());
					valueBytes = ConfigUtils.longToBytes(longValue, len);
				}else{
					// Long.decode also accepts "0x1F", "#1F" and octal with a leading zero, so
					// "010" is stored as 8.
					long longValue = Long.decode(ruleValueStr.trim());
					valueBytes = ConfigUtils.longToBytes(longValue, len);
				}			
				// Values are left-padded to len and then right-padded to 6; field 9 (len 2) with
				// 80 gives 2 value bytes followed by 4 zero bytes.
				if(valueBytes.length<len){
					stream.write(new byte[len-valueBytes.length]);
				}
				stream.write(valueBytes);
				if(len<maxRowCount){
					stream.write(new byte[maxRowCount-len]);
				}
			}
			// resultBytes stays null if an IOException occurs before this line.
			resultBytes = stream.toByteArray();
		} catch (IOException e) {
			LogUtil.error(e);
		}finally{
			try {
				stream.close();
			} catch (IOException e) {
				LogUtil.error(e);
			}
		}
		return resultBytes;
	}
	
	@Override
	public FlowClassRuleExValueType getRuleFieldValueType(int fieldType){
		FlowClassRuleExValueType defaulType = null;
		// Codes 0/1 are MAC, 2/3 are IP and 15 is a combobox; every other code, including unlisted
		// ones, is plain text.
		switch (fieldType) {
		case 0:
		case 1:
			//MAC地址类型
			defaulType = FlowClassRuleExValueType.RULETYPE_MAC;
			break;
		case 2:
		case 3:
			//IPv4或IPv6地址类型
			defaulType = FlowClassRuleExValueType.RULETYPE_IP;
			break;
			
		case 15:
			//此字段值需要从组合框中取值(IP版本)
			defaulType = FlowClassRuleExValueType.RULETYPE_COMBOBOX;
			break;

		default:
			defaulType = FlowClassRuleExValueType.RULETYPE_TEXTFIELD;
			break;
		}
		return defaulType;
	}	

	private boolean isIPField(int fielValue){
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_IP.equals(type);
	}
	
	private boolean isMACField(int fielValue){
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_MAC.equals(type);
	}
	
	private boolean isComboboxField(int fielValue){
		FlowClassRuleExValueType type = this.getRuleFieldValueType(fielValue);
		return FlowClassRuleExValueType.RULETYPE_COMBOBOX.equals(type);
	}
	
	/**
	 * 根据字段信息和IP类型获取规则数据的实际长度
	 * 
	 * @param fieldType
	 * @param lengthBytes 当前字段之后的连续4个字节
	 * @return
	 */
	private int getDynamicLength(int fieldType,byte[] lengthBytes){
		int devCap = this.getDevCapability();
		int defaultLen = 0;
		// The type is read only with capability 1 and an IP field; every other case uses the
		// 6-byte slot.
		if(1==devCap
				&&isIPField(fieldType)){
			//IPv4或IPv6地址，需根据IP类型确定长度
			int generalIPType = Long.valueOf(ConfigUtils.bytesToLong(lengthBytes)).intValue();
			// Type 1 gives 16 bytes, type 2 gives 28, and anything else is a plain IPv4 address
			// in the 6-byte slot.
			switch (generalIPType) {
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
			
		}else{
			defaultLen = 6;								
		}
		return defaultLen;
	}
	
	private NameValue getRuleField(int value){
		for(Iterator<NameValue> it = ruleFieldList.iterator();it.hasNext();){
			NameValue nameValue = it.next();
			// Linear search comparing parsed codes; it returns a fresh copy, so changes by the
			// caller leave the table untouched.
			int ruleValue = Integer.valueOf(nameValue.value);
			if(ruleValue==value){
				return new NameValue(nameValue.name, nameValue.value);
			}
		}
		return null;
	}
	
	private NameValue getRuleOperator(int value){
		for(Iterator<NameValue> it = ruleOperatorList.iterator();it.hasNext();){
			NameValue nameValue = it.next();
			int ruleValue = Integer.valueOf(nameValue.value);
			if(ruleValue==value){
				return new NameValue(nameValue.name, nameValue.value);
			}
		}
		return null;
	}
	
	/**
	 * Matches the option's display name, ignoring case; a null name, a field without options or no
	 * match gives null.
	 */
	private NameValue getSelectdRuleValue(int fieldValue,String name){
		if(null==name){
			return null;
		}
		List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);
		if(null!=selectionList && !selectionList.isEmpty()){
			for(Iterator<NameValue> it = selectionList.iterator();it.hasNext();){
				NameValue nameValue = it.next();
				if(nameValue.name.equalsIgnoreCase(name)){
					return new NameValue(nameValue.name,nameValue.value);
				}
			}
		}else{
			return null;
		}
		return null;
	}
	
	private NameValue getSelectdRuleValue(int fieldValue,int value){
		List<NameValue> selectionList = ruleValueSelectionList.get(fieldValue);
		if(null!=selectionList && !selectionList.isEmpty()){
			for(Iterator<NameValue> it = selectionList.iterator();it.hasNext();){
				NameValue nameValue = it.next();
				// Matches the stored option code, for values decoded from bytes.
				int optionValue = Integer.valueOf(nameValue.value);
				if(value==optionValue){
					return new NameValue(nameValue.name,nameValue.value);
				}
			}
		}else{
			return null;
		}
		return null;
	}
	
	@Override
	public List<NameValue> getRuleFieldList() {
		// A new list holding the same NameValue objects, so adding to or removing from it leaves
		// the table intact.
		List<NameValue> list = new ArrayList<NameValue>();
		for(Iterator<NameValue> it = ruleFieldList.iterator();it.hasNext();){
			NameValue nameValue = it.next();
			list.add(nameValue);
		}
		return list;
	}

	@Override
	public List<NameValue> getRuleOperatorList() {
		List<NameValue> list = new ArrayList<NameValue>();
		for(Iterator<NameValue> it = ruleOperatorList.iterator();it.hasNext();){
			NameValue nameValue = it.next();
			list.add(nameValue);
		}
		return list;
	}

	@Override
	public List<NameValue> getRuleFieldSelectionList(int fieldType) {
		// Returns the internal list itself, or null for fields without options, so changes by the
		// caller alter this provider's table.
		return ruleValueSelectionList.get(fieldType);
	}

	@Override
	public int getValidRuleValueLength(int fieldValue) {
		// Unboxing throws NullPointerException for codes without an entry, such as 11.
		return ruleDataLengthMap.get(fieldValue);
	}

	@Override
	public LongValueRangeBean getValidRuleValueRange(int fieldValue) {
		// Null for codes without a range entry, such as 0 and 1.
		return ruleDataRangeMap.get(fieldValue);
	}

	@Override
	public String getRuleDisplayString(List<FlowClassRuleEx> rules) {
		StringBuilder rtnStr = new StringBuilder();
		if(null==rules||rules.isEmpty()){
			return rtnStr.toString();
		}
		// Each rule becomes "field operator value;", with operator 7 shown as "a/b" and 8 as "[a -
		// b]"; fields "F" and "O" with 8 and values 1, 5 give "F O [1 - 5];".
		for(FlowClassRuleEx rule:rules){
			//规则字段
			NameValue ruleField = rule.getRuleField();
			rtnStr.append(null==ruleField ? "" : ruleField.name).append(" ");
			//运算符
			NameValue operator = rule.getOperator();
			String operName = null==operator ? "" : operator.name;
			rtnStr.append(operName).append(" ");
			
			int operValue = null==operator ? -1 : Integer.valueOf(operator.value);
			if(7 == operValue){
				rtnStr.append(rule.getRuleValue())
				.append("/")
				.append(rule.getSecondRuleValue());
			}else if(8 == operValue){
				rtnStr.append("[")
				.append(rule.getRuleValue())
				.append(" - ")
				.append(rule.getSecondRuleValue())
				.append("]");
			}else{
				rtnStr.append(rule.getRuleValue());
			}
			rtnStr.append(";");
		}    
		return rtnStr.toString();
	}

	@Override
	public Object[] getTableRowDataArrayFromBean(FlowClassRuleEx bean) {
		int seqId = bean.getSeqId();
        NameValue ruleField = bean.getRuleField();
        NameValue ruleOperator = bean.getOperator();        
        String ruleValue = bean.getRuleValue();
        String secondRuleValue = bean.getSecondRuleValue();
        
        // The bean must have a rule field; combobox values become option objects (null when
        // unmatched or absent), other values stay strings, and both branches give five columns.
        int ruleFieldType = Integer.valueOf(ruleField.value);
        if(isComboboxField(ruleFieldType)){
        	NameValue selectOption = getSelectdRuleValue(ruleFieldType, ruleValue);
        	NameValue secondSelectOption = getSelectdRuleValue(ruleFieldType, secondRuleValue);
        	
        	return new Object[]{seqId, ruleField, ruleOperator, selectOption, secondSelectOption};
        }else{
        	return new Object[]{seqId, ruleField, ruleOperator, ruleValue, secondRuleValue};
        }
	}

}
