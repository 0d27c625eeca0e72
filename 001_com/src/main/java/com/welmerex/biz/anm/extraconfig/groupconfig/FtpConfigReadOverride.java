/*
 * Parses an FTP configuration reply: a short item count, a short flag, then that many
 * FtpConfigItemRead entries, each reading itself from the same stream in order.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.IOException;

import lanmeza.publicconfig.FtpConfigItemRead;
import lanmeza.publicconfig.FtpConfigRead;

public class FtpConfigReadOverride extends FtpConfigRead {

    @Override
    public void read(BaseDataBean.PayloadParm parm, DataInputStream is) throws IOException {
        item = is.readShort();
        flag = is.readShort();
        items = new FtpConfigItemRead[item];
        for (int i = 0; i < item; i++) {
            items[i] = new FtpConfigItemRead();
            items[i].read(parm, is);
        }
    }

}
