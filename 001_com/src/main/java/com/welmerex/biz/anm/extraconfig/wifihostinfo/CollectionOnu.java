/*
 * Lists the ONU type codes that limit the ONT selection trees built by WiFiHostInfoAction and
 * WiFiHostInfoPanel.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

public class CollectionOnu {

	public static final Integer[] SUPPORT_ONU_LIST = new Integer[]{
            3100, 3101, 9854, 1145, 1146, 2103, 9648, 9670, 9672, 9691, 9692,
            9693, 9694, 9695, 4012, 9697, 1144, 9640, 1500, 1501, 2029, 9662,
            9680, 9681, 9682, 9701, 9702};
	
}
