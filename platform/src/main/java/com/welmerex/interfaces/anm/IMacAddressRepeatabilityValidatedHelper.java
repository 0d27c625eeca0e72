package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatabilityValidatedData;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatedResultData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.HashMap;
import java.util.Vector;

public interface IMacAddressRepeatabilityValidatedHelper {
    /** Finds the given ONU MAC addresses that are already used; the result maps a MAC to where it is used. */
    ErrorCode validateOnuMacAddressRepeatability(ClientInfoBean clientInfo,
            Vector<OnuMacAddressRepeatabilityValidatedData> datas,
            HashMap<String, Vector<OnuMacAddressRepeatedResultData>> resultMap);
}
