package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/**
 * Reads the user identifiers (flags) set on the ports of an ONU or board.
 */
public interface IFlagSettingHelper {

    /** Adds the flags of one port of the object to {@code flags}. */
    ErrorCode getObjectIdentifier(ClientInfoBean info, int objId, int portNo, List<FlagBean> flags);

    /** Adds the flags of the given ports of the object to {@code flags}. */
    ErrorCode getObjectIdentifiers(ClientInfoBean info, int objId, List<PortBean> ports, List<FlagBean> flags);
}
