/*
 * Sends CFM test commands and CC configuration to a device through two helper services found with
 * the NetBeans Lookup. writeCfmTestData and readCfmResultData both go through the extra business
 * helper tagged with HardCodingMsgType.ANM_CFM_CMD, and their boolean flag is passed on to say
 * whether the call works against the database. writeCcTestData instead writes a PageDataBean
 * through the business helper's device-configuration call. Each method hands back the helper's
 * ErrorCode as it came.
 */
package com.welmerex.biz.anm.cfm;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

import org.openide.util.Lookup;

public class CfmConfigurationProvider {
    /**
     * Resolved once when the class is initialised and shared by every static call; Lookup yields
     * null when no implementation is registered.
     */
    private static IExtraBusinessHelper extraBusinessHelper = Lookup
            .getDefault().lookup(IExtraBusinessHelper.class);
    private static IBusinessHelper businessHelper = Lookup.getDefault().lookup(
            IBusinessHelper.class);

    /**
     * write cfm related test data
     *
     *
     */
    public static ErrorCode writeCfmTestData(final ClientInfoBean clientInfoBean,
            final BusinessBean business, final int cmdCode,
            final ConfigErrorMessage errorMessage, final boolean isWriteToDB,
            final BaseDataBean dataBean) throws Exception {
        ErrorCode errorCode = null;
        final HardCodingMsgType hardCode = HardCodingMsgType.ANM_CFM_CMD;
        errorCode = extraBusinessHelper.write(clientInfoBean, business,
                isWriteToDB, cmdCode, hardCode, dataBean, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        return errorCode;
    }

    /**
     * read cfm related test result
     *
     *
     */
    public static ErrorCode readCfmResultData(final ClientInfoBean clientInfoBean,
            final BusinessBean business, final int cmdCode,
            final ConfigErrorMessage errorMessage, final boolean isReadFromDB,
            final List<BaseDataBean> resultData) {
        ErrorCode errorCode = null;
        final HardCodingMsgType hardCode = HardCodingMsgType.ANM_CFM_CMD;
        // Only the first element of resultData is passed in to be filled, so the list must hold at
        // least one bean; an empty list throws IndexOutOfBoundsException before any read starts.
        errorCode = extraBusinessHelper.read(clientInfoBean, business,
                isReadFromDB, cmdCode, hardCode, "TR0101", resultData.get(0),
                errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        return errorCode;
    }

    /**
     * write cc related test data as device configuration
     *
     */
    public static ErrorCode writeCcTestData(final ClientInfoBean clientInfoBean,
            final BusinessBean business, final PageDataBean pageData,
            final ConfigErrorMessage errorMessage) {
        // Unlike the CFM methods, this path takes no command code and no database flag.
        ErrorCode errorCode = businessHelper.writeDeviceConfiguration(clientInfoBean,
                business, pageData, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        return errorCode;
    }
}
