package com.welmerex.interfaces.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/**
 * The IP addresses that a northbound interface rule of the given type admits.
 */
public interface INorthRuleHelper {

    List<String> queryIps(ClientInfoBean info, int type);

    ErrorCode addIps(ClientInfoBean info, int type, List<String> ips);

    ErrorCode deleteIps(ClientInfoBean info, int type, List<String> ips);
}
