package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.northrule.IpTableType;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/**
 * The IP addresses that the server's northbound access rules admit, per IP table.
 */
public interface INorthRuleHelper {

    List<String> queryIps(ClientInfoBean info, IpTableType type);

    ErrorCode addIps(ClientInfoBean info, IpTableType type, List<String> ips);

    ErrorCode deleteIps(ClientInfoBean info, IpTableType type, List<String> ips);
}
