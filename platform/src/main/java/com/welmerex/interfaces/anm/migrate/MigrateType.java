package com.welmerex.interfaces.anm.migrate;

public enum MigrateType {
}
