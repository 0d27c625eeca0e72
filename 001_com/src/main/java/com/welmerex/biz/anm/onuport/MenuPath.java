/*
 * Holds popup-menu folder path constants under Popup/biz/anm/onuport, one for each LAN table or
 * tree node, plus two for batch tables.
 */
package com.welmerex.biz.anm.onuport;

public class MenuPath {
    public static final String LAN_PORT_BIZ_TABLE = "Popup/biz/anm/onuport/lanbizTable";

    public static final String LAN_PORT_BINDRULE_TABLE = "Popup/biz/anm/onuport/lanBindRuleTable";

    public static final String LAN_PORT_LEAF_NODE = "Popup/biz/anm/onuport/lanPortLeafNode";

    public static final String ONU_PORT_BIZ_TABLE_BATCH = "Popup/biz/anm/onuport/bizTableBatch";
    public static final String ONU_PORT_BIZ_TABLE_BATCH_NO_ADD = "Popup/biz/anm/onuport/bizTableBatchNoAdd";
}
