/*
 * Declares device reads that return tables, such as OLT, ONU and PON MAC address tables and
 * several MAC learning tables, plus file fetches over FTP or from the device and checks on voice
 * VLAN counts and NGN phone numbers. Each returns an ErrorCode for its status and puts its rows
 * into a list or map that the caller passes in. The MAC table reads take a BusinessBean and
 * ConfigErrorMessage; the file and check methods do not.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.anm.onu.OnuVoiceCfgBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;

/** Device reads that return lists (MAC tables, FTP files) rather than config pages. */
public interface ISpecialBusinessHelper {
    /**
     * Rows are OltMacAddressBean, holding slot, PON, VLAN, the MAC as text and port info text.
     */
    ErrorCode getOltMacAddTable(ClientInfoBean clientInfo, BusinessBean business, List<OltMacAddressBean> outData,
            ConfigErrorMessage errorMessage);

    /**
     * Same request as getOltMacAddTable, but it fills rows of the separate OltMacAddressV4Bean
     * type.
     */
    ErrorCode getOltMacAddV4Table(ClientInfoBean clientInfo, BusinessBean business, List<OltMacAddressV4Bean> outData,
            ConfigErrorMessage errorMessage);

    /**
     * Adds a slotNo to the request of getOltMacAddTable and fills the same OltMacAddressBean type.
     */
    ErrorCode getOldOltMacAddTable(ClientInfoBean clientInfo, BusinessBean business, List<OltMacAddressBean> outData,
            ConfigErrorMessage errorMessage, int slotNo);

    /**
     * selectObject is typed Object, so the signature does not restrict what the caller uses to
     * select the rows.
     */
    ErrorCode getOnuMacAddTable(ClientInfoBean clientInfo, BusinessBean business, List<OnuMacAddressBean> outData,
            Object selectObject, ConfigErrorMessage errorMessage);

    /**
     * Rows are PonMacAddressBean; capability is a plain int supplied by the caller.
     */
    ErrorCode getPonMacAddTable(ClientInfoBean clientInfo, BusinessBean business, List<PonMacAddressBean> outData,
            ConfigErrorMessage errorMessage, int capability);

    /**
     * Line card and port MAC learning reads both take a boardNo; the line card rows carry a
     * macType that PortMacLearningBean lacks.
     */
    ErrorCode getLineCardMacLearningTable(ClientInfoBean clientInfo, BusinessBean business,
            List<LineCardMacLearningBean> outData, ConfigErrorMessage errorMessage, int boardNo);

    ErrorCode getPortMacLearningTable(ClientInfoBean clientInfo, BusinessBean business,
            List<PortMacLearningBean> outData, ConfigErrorMessage errorMessage, int boardNo);

    /**
     * getMcuMacLearningTable5220 has the same parameters and row type as this method; only the
     * name differs.
     */
    ErrorCode getMcuMacLearningTable(ClientInfoBean clientInfo, BusinessBean business, List<McuMacLearningBean> outData,
            ConfigErrorMessage errorMessage, int index);

    ErrorCode getMcuMacLearningTable5220(ClientInfoBean clientInfo, BusinessBean business,
            List<McuMacLearningBean> outData, ConfigErrorMessage errorMessage, int index);

    /**
     * Lists the files on the FTP server described by ftp into files.
     */
    ErrorCode getFtpFiles(ClientInfoBean clientInfo, FtpBean ftp, List<FileBean> files);

    /**
     * fileData is a list of byte arrays, so the type allows the content to come back in more than
     * one array.
     */
    ErrorCode getFileFromFtp(ClientInfoBean clientInfo, FtpBean ftp, String fileName, List<byte[]> fileData);

    /**
     * Same output form as getFileFromFtp, but the file is described by a DownloadFileInfoBean
     * rather than a plain name.
     */
    ErrorCode getFileFromDevice(ClientInfoBean clientInfo, FtpBean ftp, DownloadFileInfoBean fileInfo,
            List<byte[]> fileData);

    /** Fills ONU id to whether the voice VLAN count allows one more. */
    ErrorCode checkOnuVoiceVlanCount(ClientInfoBean clientInfo, int vlanId, int onuId, int neId,
            Map<Integer, Boolean> result);

    /** Checks that the NGN uplink phone numbers are unique on the NE; fills each bean's result. */
    ErrorCode checkPhoneUsername(ClientInfoBean clientInfo, int neId, List<NGnUpLinkUniqueBean> beans);

    /** The ONU voice configs of an NE, by the given key type, and their user indexes. */
    ErrorCode getOnuInfo(ClientInfoBean clientInfo, int neId, int type, Map<Integer, OnuVoiceCfgBean> result,
            List<OnuVoiceCfgBean> userIndexBeans);
}
