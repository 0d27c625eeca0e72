/*
 * Maps an integer protocol type to the matching FtpTypeIce, comparing it in turn against the FTP,
 * SFTP and TFTP values of ProtocolTypeEnum.
 */
package com.welmerex.biz.anm;

import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;

import unmapi.FtpTypeIce;

public class MaintainUtil {

	/**
	 * @param ftpType ftp服务类型
	 */
	public static FtpTypeIce getFTPTypeIceByFtpType(
			int ftpType) {
		// This default is what gets returned for any value that matches none of the three protocol
		// types.
		FtpTypeIce ftpTypeIce = FtpTypeIce.FTPTYPE_FTP;
		if (ftpType == ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.FTP)) {
			ftpTypeIce = FtpTypeIce.FTPTYPE_FTP;
		} else if (ftpType == ProtocolTypeEnum
				.getNodeTypeValue(ProtocolTypeEnum.SFTP)) {
			ftpTypeIce = FtpTypeIce.FTPTYPE_SFTP;
		} else if (ftpType == ProtocolTypeEnum
				.getNodeTypeValue(ProtocolTypeEnum.TFTP)) {
			ftpTypeIce = FtpTypeIce.FTPTYPE_TFTP;
		}

		return ftpTypeIce;
	}

}
