/*
 * The business kind of a port SVLAN row: none, unicast or multicast.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public enum SvlanBizType {
    NONE, UNICAST, MULTICAST;
}
