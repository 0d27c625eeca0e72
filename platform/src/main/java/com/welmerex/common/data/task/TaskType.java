package com.welmerex.common.data.task;

/**
 * The kinds of scheduled task. The ordinal is the type code sent to the server and the key of the
 * FTP folder per task kind, so the order of the constants is fixed.
 */
public enum TaskType {
    BACKUP_SOFTWARE,
    EXPORT_CONFIG,
    IMPORT_CONFIG,
    UPLOAD_CONFIG,
    SOFTWARE_UPGRADE,
    BUSINESS_BOARD_UPGRADE,
    ONU_BATCH_UPGRADE,
    OLT_UPGRADE_WHOLE_PACKAGE,
    COMPARE_COFIG_FILE,
    OPTMODULE_INFORMATION_EXPORT,
    AUTO_INSPECTION_OLT,
    AUTO_INSPECTION_MDU,
    AUTO_INSPECTION_EMS,
    XDSL_LINE_TEST,
    XDSL_PORT_STATUS_TEST,
    XDSL_PORT_FULFILLMENT
}
