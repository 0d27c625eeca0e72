/*
 * Constants shared by the migration management view: its component ID, the popup menu paths it
 * uses, a root node ID and integer type codes named for create (1), edit (2) and view (3).
 * MigrateManagementTopComponent returns MIGRATE_ID as its preferred ID and MIGRATE_ROOT_NODE as
 * its command-bar and toolbar path.
 */
package com.welmerex.biz.anm.migrate;

public class MigrateManagementConst {

    public static final String MIGRATE_ID = "MigrateManagementTopComponent";

    public static final String MIGRATE_ROOT_NODE = "Popup/migrate/rootNode";

    public static final String MIGRATE_ROOT_TABLE = "Popup/migrate/rootTable";

    public static final String MIGRATE_TASK_NODE = "Popup/migrate/taskNode";

    public static final String MIGRATE_TASK_TABLE = "Popup/migrate/taskTable";

    public static final String MIGRATE_OBJECT_NODE = "Popup/migrate/objectNode";

    public static final String MIGRATE_OBJECT_TABLE = "Popup/migrate/objectTable";

    public static final String MIGRATE_TASK_PANEL= "Popup/migrate/taskPanel";

    public static final String MIGRATE_RESULT_TABLE = "Popup/migrate/result/table";

    /**
     * Kept as long, the type the tree view uses for task IDs.
     */
    public static final  long MIGRATE_ROOT_NODE_ID = -1;

    public static final int TYPE_EDIT = 2;

    public static final int TYPE_CRAETE = 1;

    public static final int TYPE_VIEW = 3;

}
