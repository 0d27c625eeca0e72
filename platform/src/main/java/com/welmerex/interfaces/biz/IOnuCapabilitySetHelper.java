package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.QueryException;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * ONU capability sets (templates that describe an ONU type's ports and abilities) and their
 * binding to NEs.
 */
public interface IOnuCapabilitySetHelper {

    /** Whether the ONU type is described by a capability set. */
    boolean isCapOnu(int onuType);

    /** The capability set of the ONU type, or null. */
    OnuCapabilityTemplateBean getOnuCapabilityTemplateBean(int onuType);

    /** Whether an NE of the platform type with the given service config version supports sets. */
    boolean supportOnuCapSet(int neType, int lanPortServiceCfgVersion);

    ErrorCode queryOnuCapabilitySetList(ClientInfoBean info, List<OnuCapabilityTemplateBean> sets);

    ErrorCode addOnuCapabilitySet(ClientInfoBean info, OnuCapabilityTemplateBean set, List<OnuCapErrorMsgBean> errors);

    ErrorCode addOnuCapabilitySets(ClientInfoBean info, Vector<OnuCapabilityTemplateBean> sets,
            List<OnuCapErrorMsgBean> errors);

    ErrorCode modifyOnuCapabilitySet(ClientInfoBean info, OnuCapabilityTemplateBean set,
            List<OnuCapErrorMsgBean> errors);

    ErrorCode deleteOnuCapabilitySet(ClientInfoBean info, int[] setIds, List<OnuCapErrorMsgBean> errors);

    /** Fills {@code neIdsBySet} with the NE ids bound to each of the sets. */
    ErrorCode queryNeByOnuCapabilityIds(ClientInfoBean info, int[] setIds, Map<Integer, List<Integer>> neIdsBySet);

    ErrorCode onuCapSetBindingToNe(ClientInfoBean info, List<OnuCapSetRelateNeBean> bindings,
            List<OnuCapErrorMsgBean> errors);

    ErrorCode delectBindingNeFromOnuCapSet(ClientInfoBean info, List<OnuCapSetRelateNeBean> bindings,
            List<OnuCapErrorMsgBean> errors);

    /** Reads the capabilities of an online ONU from the device as a new capability set. */
    OnuCapabilityTemplateBean getOnuCapabilitys(ClientInfoBean info, OnuBaseInfoBean onu, CfgCmdErrorInfoBean error)
            throws QueryException;

    /** Sends the capability sets to the NE. */
    ErrorCode syncOnuCapabilitys(ClientInfoBean info, int neId, CfgCmdErrorInfoBean error);
}
