package com.welmerex.interfaces.cfgsync.bean;

public class ConfigSyncResult {
}
