/*
 * Stand-in for the management server's northbound access rules (INorthRuleHelper): the IP
 * addresses allowed per table, kept in memory.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.northrule.IpTableType;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.INorthRuleHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The IP tables of the northbound interface. */
public class NorthRuleHelper implements INorthRuleHelper {

    private static final String IPV4 = "((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)";

    private static final Map<IpTableType, Set<String>> TABLES = new EnumMap<IpTableType, Set<String>>(IpTableType.class);

    private static Set<String> table(IpTableType type) {
        return TABLES.computeIfAbsent(type, t -> new LinkedHashSet<String>());
    }

    @Override
    public synchronized List<String> queryIps(ClientInfoBean info, IpTableType type) {
        return new ArrayList<String>(table(type));
    }

    /** Adds the addresses (all or none); each must be an IPv4 address. */
    @Override
    public synchronized ErrorCode addIps(ClientInfoBean info, IpTableType type, List<String> ips) {
        for (String ip : ips) {
            if (ip == null || !ip.trim().matches(IPV4)) {
                return Results.fail(Results.REFUSED, "not an IPv4 address: " + ip);
            }
        }
        for (String ip : ips) {
            table(type).add(ip.trim());
        }
        return Results.ok();
    }

    @Override
    public synchronized ErrorCode deleteIps(ClientInfoBean info, IpTableType type, List<String> ips) {
        for (String ip : ips) {
            table(type).remove(ip == null ? null : ip.trim());
        }
        return Results.ok();
    }
}
