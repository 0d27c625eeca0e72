/*
 * Names the three LAN port rule kinds: ACL, QoS and stream rate limit.
 */
package com.welmerex.biz.anm.onuport.rule.nodes;

public enum ONUPortRuleType {
    ruleType_lanACL, ruleType_lanQos, ruleType_lanStream,
}
