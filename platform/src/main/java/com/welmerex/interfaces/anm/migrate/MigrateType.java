package com.welmerex.interfaces.anm.migrate;

/** Direction of a migration task: forward or back to the source. */
public enum MigrateType {
    GOFORWORD, ROLLBACK;
}
