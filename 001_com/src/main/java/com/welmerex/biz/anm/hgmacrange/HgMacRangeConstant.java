/*
 * Shared keys for the HG MAC range screens: popup menu paths for the tree, table and result table,
 * client property names for callbacks, and an operation id.
 */
package com.welmerex.biz.anm.hgmacrange;

public class HgMacRangeConstant {

    public static final String TBALE_POPUPMENU_PATH = "hgMacRangeTable";
    public static final String TREE_POPUPMENU_PATH = "hgMacRangeTree";
    public static final String RESULT_TABLE_POPUPMENU_PATH = "resultTable";
    public static final int OPERATIONID_HGMACRANGE_CONFIG = 1760001;
    public static final String CLIENT_PROPERTY_TREE_CALLBACK = "client_property_tree_callback";
    public static final String CLIENT_PROPERTY_TABLE_CALLBACK = "clinet_property_table_callback";
}
