/*
 * Interface to the management server's FTP users and FTP settings. Each method that returns an
 * ErrorCode reports its outcome through it and hands data back in the lists and holders the caller
 * passes in.
 */
package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpUserManagementBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import Ice.IntHolder;

import java.util.List;
import java.util.Vector;

/**
 * The FTP users and FTP settings of the management server, and the PON flow statistics upload
 * settings that use them.
 */
public interface IFtpUserInfoHelper {

    /**
     * outList is the caller's vector of FTP users; snId is an Ice IntHolder, so a value can be
     * passed back to the caller through it.
     */
    ErrorCode getFtpUserInfos(ClientInfoBean info, Vector<FtpUserManagementBean> outList, IntHolder snId);

    ErrorCode setFtpUserInfos(ClientInfoBean info, Vector<FtpUserManagementBean> inFtpUserInfoList, IntHolder snId);

    int getFtpPort(ClientInfoBean info);

    ErrorCode getSettingFtp(ClientInfoBean info, List<FtpBean> ftpList);

    void savePBData(List<PmPonFlowStatisticsBean> statisticConfig);

    PageElement readPageElement(BusinessBean business);
}
