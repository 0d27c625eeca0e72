/*
 * Stand-in for the management server's ONU voice phone numbers (IOnuVoicePhoneHelper): the number
 * of each voice port, kept in memory by ONU id and port number (the port's number among all the ONU's ports, as the
 * client's Voice Port Phone Numbers saves it: ONU-G4's POTS 1-2 are its ports 5-6).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.IOnuVoicePhoneHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The phone numbers of the ONUs' voice ports; ports are given as {ONU id, port number}. */
public class OnuVoicePhoneHelper implements IOnuVoicePhoneHelper {

    private static final int POTS = 1;
    private static final Map<String, String> NUMBERS = new ConcurrentHashMap<String, String>();

    private static String key(Integer[] port) {
        return port[0] + "/" + port[1];
    }

    /** The number of the ONU's POTS port of that number among its POTS ports, "" where none is held. */
    static String potsNumber(OntBean ont, int pots) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) == POTS && port.getTypePortNO() == pots) {
                return NUMBERS.getOrDefault(key(new Integer[] {ont.getId(), port.getPortNo()}), "");
            }
        }
        return "";
    }

    /** Adds one number per port, in order; "" for a port without one. */
    @Override
    public ErrorCode getVoicePhones(ClientInfoBean clientInfo, List<Integer[]> ports, List<String> phoneNums) {
        for (Integer[] port : ports) {
            if (!Network.get().onts.containsKey(port[0])) {
                return Results.fail(Results.NOT_FOUND, "no ONU " + port[0]);
            }
        }
        for (Integer[] port : ports) {
            phoneNums.add(NUMBERS.getOrDefault(key(port), ""));
        }
        return Results.ok();
    }

    /** Sets the number of each port (null or "" clears it); all ports must be ONUs of the NE. */
    @Override
    public ErrorCode setVoicePhones(ClientInfoBean clientInfo, int neId, List<Integer[]> ports, List<String> phoneNums) {
        if (ports.size() != phoneNums.size()) {
            return Results.fail(Results.REFUSED, "one phone number per port is needed");
        }
        for (Integer[] port : ports) {
            OntBean ont = Network.get().onts.get(port[0]);
            if (ont == null || ont.getNeId() != neId) {
                return Results.fail(Results.NOT_FOUND, "no ONU " + port[0] + " on NE " + neId);
            }
        }
        for (int i = 0; i < ports.size(); i++) {
            String number = phoneNums.get(i);
            if (number == null || number.trim().isEmpty()) {
                NUMBERS.remove(key(ports.get(i)));
            } else {
                NUMBERS.put(key(ports.get(i)), number.trim());
            }
        }
        return Results.ok();
    }
}
