package com.welmerex.interfaces.anm.migrate;

/** State of a migration task, in the order the server reports it. */
public enum TaskStatus {
    INIT,
    CHECKING,
    CHECKCOMPLETE,
    CHECKINTERRUPTED,
    MIGRATING,
    MIGRATECOMPLETE,
    INTERRUPTING,
    INTERRUPTED,
    ROLLBACKING,
    ROLLBACKCOMPLETE,
    SRCONUDELETING,
    SRCONUDELETED;
}
