package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IOnuVoicePhoneHelper {
    /** Phone numbers of the given ONU voice ports (slot, PON, ONU, port). */
    ErrorCode getVoicePhones(ClientInfoBean clientInfo, List<Integer[]> ports, List<String> phoneNums);

    ErrorCode setVoicePhones(ClientInfoBean clientInfo, int neId, List<Integer[]> ports, List<String> phoneNums);
}
