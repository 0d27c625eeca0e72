package com.welmerex.interfaces.anm.migrate;

public interface MigrateTaskMessageBean {
}
