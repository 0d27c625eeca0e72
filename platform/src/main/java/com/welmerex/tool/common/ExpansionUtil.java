package com.welmerex.tool.common;

import com.welmerex.component.manager.LocalStorage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The local settings of the expansion tools (telnet/ping), kept with {@link LocalStorage} under
 * "UNM_ExpansionToolCfg" as a map of named properties (e.g. "telnet_proxyinfo").
 */
public final class ExpansionUtil {

    /** Storage key of the expansion-tool settings. */
    public static final String CFG_KEY = "UNM_ExpansionToolCfg";

    private static final Logger LOG = Logger.getLogger(ExpansionUtil.class.getName());

    private ExpansionUtil() {
    }

    /** All settings; an empty map when none are stored or they cannot be read. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getCfg() {
        try {
            Object stored = new LocalStorage().load(CFG_KEY);
            if (stored instanceof Map) {
                return new HashMap<>((Map<String, Object>) stored);
            }
        } catch (IOException e) {
            LOG.log(Level.FINE, "Cannot read the expansion tool settings", e);
        }
        return new HashMap<>();
    }

    /** The named setting, or null. */
    public static Object getCfgProperty(String name) {
        return getCfg().get(name);
    }

    /** Stores a setting (null removes it). */
    public static void setCfgProperty(String name, Object value) throws IOException {
        Map<String, Object> cfg = getCfg();
        if (value == null) {
            cfg.remove(name);
        } else {
            cfg.put(name, value);
        }
        new LocalStorage().save(cfg, CFG_KEY);
    }
}
