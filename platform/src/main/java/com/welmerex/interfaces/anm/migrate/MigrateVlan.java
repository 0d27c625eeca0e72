package com.welmerex.interfaces.anm.migrate;

public class MigrateVlan {
}
