/*
 * Maps each protocol node-type value from ProtocolTypeEnum to the matching FtpTypeIce constant,
 * for FTP, SFTP and TFTP in turn.
 */
package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;

import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;

import org.junit.Test;

import unmapi.FtpTypeIce;

/** The FTP server's protocol as the server's file transfer calls take it. */
public class MaintainUtilTest {

    @Test
    public void protocolTypeMapsToItsIceTypeAndUnknownFallsBackToFtp() {
        assertEquals(FtpTypeIce.FTPTYPE_FTP,
                MaintainUtil.getFTPTypeIceByFtpType(ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.FTP)));
        assertEquals(FtpTypeIce.FTPTYPE_SFTP,
                MaintainUtil.getFTPTypeIceByFtpType(ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.SFTP)));
        assertEquals(FtpTypeIce.FTPTYPE_TFTP,
                MaintainUtil.getFTPTypeIceByFtpType(ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.TFTP)));
        // The code 99 matches no protocol value here and yields FTP, so an unknown code falls back
        // instead of failing.
        assertEquals(FtpTypeIce.FTPTYPE_FTP, MaintainUtil.getFTPTypeIceByFtpType(99));
    }
}
