/*
 * Reads and writes a Rule payload as a type byte, then a value block, then an operator byte. On
 * read, if the element's frame reports IPv6 config version 1 and the type is an IP field, the
 * value length comes from the value's first four bytes. In every other case the value is a fixed
 * six bytes. Write emits whatever value array the rule holds, so a rule read by either path is
 * written back in the same layout.
 */
package com.welmerex.biz.anm.specialparser;

import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lanmeza.onuport.Rule;

public class RulePayloadParser implements BaseDataBean.ISpecialPayloadParser {

    /**
     * Value length used for non-IP fields, for devices without the IPv6 capability, and for
     * unknown length prefixes.
     */
    private static final int FIXEDRULEVALUELEN = 6; 
    
    private static final int GENERALIP_V4_LEN = 16; 
    
    private static final int GENERALIP_V6_LEN = 28;

    @Override
    public void read(BaseDataBean.PayloadParm parm, DataInputStream in, BaseDataBean data)
            throws IOException {
        int devIPv6Cap = getDevCapability(parm.business.getNeID());
        Rule rule = (Rule) data;
        rule.type = in.readByte();
        int ruleFieldValue = (int) rule.type;
        if (1 == devIPv6Cap && isIPField(ruleFieldValue)) {
            // The four leading bytes both give the length and remain part of the value: they are
            // copied to the front of ruleValueBytes, and only the remainder is read from the
            // stream.
            byte[] nextLengthBytes = new byte[4];
            in.read(nextLengthBytes);
            int ruleValueLen = getDynamicLength(nextLengthBytes);
            byte[] ruleValueBytes = new byte[ruleValueLen];
            System.arraycopy(nextLengthBytes, 0, ruleValueBytes, 0, nextLengthBytes.length);
            in.read(ruleValueBytes, nextLengthBytes.length, ruleValueLen - nextLengthBytes.length);
            rule.value = ruleValueBytes;
        } else {
            byte[] value = new byte[FIXEDRULEVALUELEN];
            in.read(value);
            rule.value = value;
        }
        rule.oprator = (short) in.readUnsignedByte();
    }

    @Override
    public void write(BaseDataBean.PayloadParm parm, DataOutputStream out, BaseDataBean data)
            throws IOException {
        Rule rule = (Rule) data;
        out.writeByte(rule.type);
        out.write(rule.value);
        out.writeByte(rule.oprator);
    }

    /**
     * Returns the frame's IPv6 config version, or 0 when no frame is open for the element, which
     * sends read down the fixed-length path.
     */
    private int getDevCapability(int neId) {
        int ipv6Capability = 0;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame
                    .getObjectService().getData(DeviceCapabilityBean.class);
            ipv6Capability = capabilityBean.getCapability().getIpV6CfgVersion();
        }
        return ipv6Capability;
    }

    /**
     * Rule types 2, 3, 11 and 12 are the only ones read with a length prefix.
     */
    public static boolean isIPField(int value) {
        return value == 2 || value == 3 || value == 11 || value == 12;
    }

    /**
     * The four bytes are converted with ConfigUtils.bytesToLong: 1 gives 16 bytes, 2 gives 28, and
     * anything else falls back to 6. For example, a prefix that converts to 2 makes read allocate
     * 28 bytes and read 24 more after the prefix.
     */
    private int getDynamicLength(byte[] valueBytes) {
        int defaultLen = FIXEDRULEVALUELEN;
        int generalIPType = Long.valueOf(ConfigUtils.bytesToLong(valueBytes)).intValue();
        switch (generalIPType) {
            case 1:
                defaultLen = GENERALIP_V4_LEN;
                break;
            case 2:
                defaultLen = GENERALIP_V6_LEN;
                break;
            default:
                break;
        }
        return defaultLen;
    }

}
