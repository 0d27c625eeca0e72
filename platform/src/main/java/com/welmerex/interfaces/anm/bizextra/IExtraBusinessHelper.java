/*
 * Declares operations that send hard-coded device commands, each chosen by a command code and
 * often a HardCodingMsgType, with the payload carried in a BaseDataBean or a more specific bean.
 * Every operation except newInstance returns an ErrorCode for its status. Data read back arrives
 * in a bean or collection that the caller passes in. Most operations also take a
 * ConfigErrorMessage beside the BusinessBean. newInstance yields a helper bound to a wait limit,
 * and sendCmd has an overload that adds a timeout per call.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.onu.IOnuReplaceStatusCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Sends hard-coded (non-table) device commands whose payload is a device bean. */
public interface IExtraBusinessHelper {
    /** A helper whose calls wait at most timeout seconds. */
    IExtraBusinessHelper newInstance(int timeout);

    /**
     * Shares its command code, message type, protocol head and data bean arguments with the second
     * write overload and with delete, so one set of arguments can drive read, write and delete of
     * the same item; only the meaning of the boolean differs across the three.
     */
    ErrorCode read(ClientInfoBean clientInfo, BusinessBean business, boolean isReadFromDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage);

    /**
     * Differs from the next overload only by leaving out protocolHead.
     */
    ErrorCode write(ClientInfoBean clientInfo, BusinessBean business, boolean isWriteToDB, int cmdCode,
            HardCodingMsgType msgType, BaseDataBean data, ConfigErrorMessage errorMessage);

    /**
     * The isWriteToDB flag, like isReadFromDB and isDeleteFromDB, is given per call rather than
     * fixed by the helper instance.
     */
    ErrorCode write(ClientInfoBean clientInfo, BusinessBean business, boolean isWriteToDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage);

    /**
     * Mirrors the parameter list of read, with isDeleteFromDB in the flag position.
     */
    ErrorCode delete(ClientInfoBean clientInfo, BusinessBean business, boolean isDeleteFromDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage);

    /**
     * Takes no message type or data bean, unlike read; the result goes into the caller's
     * SysTimeBean, whose two strings hold a server time and a system time.
     */
    ErrorCode getTime(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, SysTimeBean time,
            ConfigErrorMessage errorMessage);

    /**
     * Has no explicit timeout argument; the overload below adds one as its last parameter.
     */
    ErrorCode sendCmd(ClientInfoBean clientInfo, BusinessBean business, CommandParamBean cmd,
            ConfigErrorMessage errorMessage);

    /**
     * Same as the overload above plus a timeout for this call, separate from the one given to
     * newInstance.
     */
    ErrorCode sendCmd(ClientInfoBean clientInfo, BusinessBean business, CommandParamBean cmd,
            ConfigErrorMessage errorMessage, int timeout);

    /**
     * Uses string maps rather than beans and takes neither a BusinessBean nor a
     * ConfigErrorMessage; result is a list of string maps that the caller supplies to receive the
     * information.
     */
    ErrorCode getCatchLineInfo(ClientInfoBean clientInfo, Map<String, String> params, List<Map<String, String>> result);

    /**
     * Like getCatchLineInfo, takes only the client and a string map of parameters.
     */
    ErrorCode sendCatchLooseLineCommand(ClientInfoBean clientInfo, Map<String, String> params);

    /**
     * Shares its whole parameter list with readCircuitIDFormatFromDatabase, including the isRead
     * flag and the CircuitIDFormatBean to fill; only the name tells the two apart.
     */
    ErrorCode readCircuitIDFormat(ClientInfoBean clientInfo, BusinessBean business, ConfigErrorMessage errorMessage,
            boolean isRead, CircuitIDFormatBean bean);

    ErrorCode readCircuitIDFormatFromDatabase(ClientInfoBean clientInfo, BusinessBean business,
            ConfigErrorMessage errorMessage, boolean isRead, CircuitIDFormatBean bean);

    /** Copies the config data of one ONU to another. */
    ErrorCode copyONUCfgData(ClientInfoBean clientInfo, int srcOnuId, int dstOnuId);

    /**
     * The only method here that takes a callback, an IOnuReplaceStatusCallBack, passed alongside
     * the page data to write.
     */
    ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfo, IOnuReplaceStatusCallBack callBack,
            BusinessBean business, PageDataBean pageData, ConfigErrorMessage errorMessage);

    /**
     * file supplies the server address, user name, password and file name held in
     * ImportConfigFile, while the caller picks the command code.
     */
    ErrorCode importConfig(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, ImportConfigFile file,
            ConfigErrorMessage errorMessage);

    /** Sets the device time to the server's. */
    ErrorCode sendCommandTimeAdjust(ClientInfoBean clientInfo, BusinessBean business, ConfigErrorMessage errorMessage);

    /** Resets the NE's standby control board with the reset command of the given config id. */
    ErrorCode resetBackUp(ClientInfoBean clientInfo, BusinessBean business, int cmdCode,
            ConfigErrorMessage errorMessage);

    /** The NGN uplink phone numbers already used on an NE. */
    ErrorCode getPhoneNumberByNeID(int neId, Vector<V5NGNUplinkPhoneNumberData> used);
}
