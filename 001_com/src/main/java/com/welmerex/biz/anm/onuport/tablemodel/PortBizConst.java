/*
 * Fixed column positions for three port service table layouts, one group per prefix. Values start
 * at 1 in every group because column 0 holds the port number in this package's table models. The
 * groups reuse the same numbers, so an index means something only together with its own layout.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

public class PortBizConst
{
	/** 5516ONU 老参数列索引*/
	public static final int COL_5516GPONOLD_BIZTYPE = 1;
	public static final int COL_5516GPONOLD_TAGMODE = 2;
	public static final int COL_5516GPONOLD_ETHCOS = 3;
	public static final int COL_5516GPONOLD_VLANID = 4;
	public static final int COL_5516GPONOLD_CVLANMODE = 5;
	public static final int COL_5516GPONOLD_CVLANID = 6;
	public static final int COL_5516GPONOLD_CVLANCOS = 7;
	public static final int COL_5516GPONOLD_DSENCRYPTSATATE = 8;
	public static final int COL_5516GPONOLD_QINGQSTATE = 9;
	public static final int COL_5516GPONOLD_VLANNAME = 10;
	public static final int COL_5516GPONOLD_SVLANID = 11;
	public static final int COL_5516GPONOLD_QINQCOS = 12;
	
	/** 5516ONU 通用参数列索引*/
	public static final int COL_5516COMMON_BIZTYPE = 1;
	/**
	 * Unlike the old group, this layout has no VLAN ID column; position 2 is the C-VLAN mode here
	 * but the tag mode in the old group.
	 */
	public static final int COL_5516COMMON_CVLANMODE = 2;
	public static final int COL_5516COMMON_CVLANCOS = 3;
	public static final int COL_5516COMMON_TRANS_STATE = 4;
	public static final int COL_5516COMMON_TRANS_COS = 5;
	public static final int COL_5516COMMON_QINQ_STATE = 6;
	public static final int COL_5516COMMON_QINQ_TEMPLATE = 7;
	public static final int COL_5516COMMON_QINQ_VLANNAME = 8;
	public static final int COL_5516COMMON_QINQ_COS = 9;
	public static final int COL_5516COMMON_TLS = 10;
	public static final int COL_5516COMMON_RULE = 11;
	public static final int COL_5516COMMON_BANDWIDTH = 12;
	
	/** 5116ONU 通用参数列索引*/
	public static final int COL_5116COMMON_BIZTYPE = 1;
	public static final int COL_5116COMMON_CVLANMODE = 2;
	public static final int COL_5116COMMON_CVLANCOS = 3;
	public static final int COL_5116COMMON_TRANS_STATE = 4;
	public static final int COL_5116COMMON_TRANS_COS = 5;
	public static final int COL_5116COMMON_QINQ_STATE = 6;
	public static final int COL_5116COMMON_QINQ_TEMPLATE = 7;
	public static final int COL_5116COMMON_QINQ_VLANNAME = 8;
	public static final int COL_5116COMMON_QINQ_COS = 9;
	/**
	 * With no TLS column in this group, RULE and BANDWIDTH sit one position lower than in the 5516
	 * common group, at 10 and 11 instead of 11 and 12.
	 */
	public static final int COL_5116COMMON_RULE = 10;
	public static final int COL_5116COMMON_BANDWIDTH = 11;
}
