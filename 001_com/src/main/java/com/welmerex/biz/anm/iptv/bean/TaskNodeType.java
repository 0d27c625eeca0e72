/*
 * Lists the three task kinds an IptvTypeNode can be tagged with.
 */
package com.welmerex.biz.anm.iptv.bean;

public enum TaskNodeType {
	VMOS, RTP, RESTORATION
}
