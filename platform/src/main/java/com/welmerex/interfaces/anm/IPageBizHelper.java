/*
 * The two reads of the QinQ domain page hand their rows to the given pull callback instead of
 * returning them. The database write takes the domain directly and returns only its ErrorCode.
 */
package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/** Paged reads and writes of the OLT QinQ domain page. */
public interface IPageBizHelper {
    ErrorCode readOltQinQDataBaseConfiguration(ClientInfoBean clientInfo, int configId, int neId,
            IPageBizPullCallBack pullCallBack);

    /**
     * Unlike the database read, which needs only the NE id, this read also takes the domain.
     */
    ErrorCode readOltQinQDeviceConfiguration(ClientInfoBean clientInfo, int configId, OltQinQDomain domain, int neId,
            IPageBizPullCallBack pullCallBack, boolean isWriteUpdate);

    ErrorCode writeOltQinQDataBaseConfiguration(ClientInfoBean clientInfo, BusinessBean business, int sendFlag,
            OltQinQDomain domain);
}
