/*
 * Holds one fixed array of integer codes as a public constant; the class cannot be instantiated.
 */
package com.welmerex.biz.anm.onu;

public class SupportOnuReplaceList {

	private SupportOnuReplaceList() {
	}

	public static final Integer[] SUPPORT_ONU_LIST = { 9596, 9595, 1171, 1172,
			2135, 2113, 3100, 3101, 1147, 1148, 1136, 9609, 9647, 9648, 2103,
			1145, 9670, 9672, 1146, 9854, 2129, 2029, 9693, 9695, 9691, 9697,
			9692, 4012, 4013, 9694 };
}
