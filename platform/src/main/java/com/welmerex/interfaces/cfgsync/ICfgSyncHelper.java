package com.welmerex.interfaces.cfgsync;

public interface ICfgSyncHelper {
}
