package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Global configuration kept by the management server: the layout of global config pages and the
 * public IP addresses of the ONUs' voice (IAD) interfaces.
 */
public interface IGlobalConfigHelper {

    /** The layout of the global config page, for the given protocol mode. */
    PageElement readPageElement(ClientInfoBean info, BusinessBean business, int protocolMode);

    /** Fills {@code ontsByIp} with the ONUs, among the given ones, that use each IAD IP. */
    ErrorCode getOUNIADIP(List<OntBean> onts, Map<String, List<OntBean>> ontsByIp);

    /** Forgets the IAD IPs. */
    ErrorCode deleteOUNIADIP(List<String> ips);
}
