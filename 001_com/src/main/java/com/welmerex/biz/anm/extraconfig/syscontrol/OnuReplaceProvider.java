/*
 * Reads an ONU's protocol version through an IExtraBusinessHelper service found via the NetBeans
 * Lookup. The read fills the given OnuReplaceProtocal and ConfigErrorMessage and returns the
 * helper's error code.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import org.openide.util.Lookup;

import lanmeza.publicconfig.OnuReplaceProtocal;

/**
 * ONU 替换
 */
public class OnuReplaceProvider {

    /**
     * Resolved once when the class loads. If no implementation is registered, Lookup returns null
     * and every read fails with a NullPointerException.
     */
    private static IExtraBusinessHelper businessHelper =
            Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    public static ErrorCode readDeviceVersion(final ClientInfoBean clientInfoBean, final BusinessBean business, ConfigErrorMessage errorMessag, boolean isReadFromDB, int cmdCode, HardCodingMsgType hardCode, OnuReplaceProtocal onuReplaceBean) throws Exception {
        ErrorCode errorCode = null;

        // Uses protocol head "TR0101". Both branches below return this same code, and exceptions
        // from the helper pass to the caller.
        errorCode = businessHelper.read(clientInfoBean, business, isReadFromDB, cmdCode, hardCode, "TR0101", onuReplaceBean, errorMessag);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        return errorCode;
    }
}
