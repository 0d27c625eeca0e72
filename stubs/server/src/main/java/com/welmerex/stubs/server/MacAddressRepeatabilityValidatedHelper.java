/*
 * Stand-in for the management server's ONU MAC (physical ID) uniqueness check
 * (IMacAddressRepeatabilityValidatedHelper): a MAC is repeated when an authorised ONU of the
 * network elsewhere (another NE, PON or ONU number) already has it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.IMacAddressRepeatabilityValidatedHelper;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatabilityValidatedData;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatedResultData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.HashMap;
import java.util.Vector;

/** Finds ONU MACs already used elsewhere in the network. */
public class MacAddressRepeatabilityValidatedHelper implements IMacAddressRepeatabilityValidatedHelper {

    @Override
    public ErrorCode validateOnuMacAddressRepeatability(ClientInfoBean clientInfo,
            Vector<OnuMacAddressRepeatabilityValidatedData> datas,
            HashMap<String, Vector<OnuMacAddressRepeatedResultData>> resultMap) {
        Network net = Network.get();
        synchronized (net) {
            for (OnuMacAddressRepeatabilityValidatedData data : datas) {
                String mac = data.getQueryMacAddress() != null ? data.getQueryMacAddress() : data.getMacAddress();
                if (mac == null || mac.isEmpty()) {
                    continue;
                }
                for (OntBean ont : net.onts.values()) {
                    boolean same = ont.getNeId() == data.getNeId() && ont.getPonId() == data.getPonNo()
                            && ont.getGrantNo() == data.getOnuAuthorizationNo()
                            && (data.getBoardId() == null || ont.getBoardId() == data.getBoardId());
                    String used = net.macs.get(ont.getPhySN());
                    if (!same && (mac.equalsIgnoreCase(ont.getPhySN() == null ? "" : ont.getPhySN())
                            || mac.equalsIgnoreCase(used == null ? "" : used))) {
                        OnuMacAddressRepeatedResultData result = new OnuMacAddressRepeatedResultData();
                        result.setNeName(net.nes.get(ont.getNeId()).getName());
                        resultMap.computeIfAbsent(mac, k -> new Vector<OnuMacAddressRepeatedResultData>())
                                .add(result);
                    }
                }
            }
        }
        return Results.ok();
    }
}
