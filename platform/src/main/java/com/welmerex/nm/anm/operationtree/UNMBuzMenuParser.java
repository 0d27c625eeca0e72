package com.welmerex.nm.anm.operationtree;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Reads the business menu: its command items (by command id) and the command leaves of a device,
 * each with its pages.
 */
public final class UNMBuzMenuParser {

    /** Client property of a menu item holding its command id. */
    public static final String CMD_ID = "cmdid";

    private static final CmdItemMap ALL_CONFIG_ITEMS = new CmdItemMap();

    private static final ConfigItemPageMap CONFIG_ITEM_PAGES = new ConfigItemPageMap();

    /** Business menu object types of NE pages (4: NE, 2: NE status). */
    private static final int[] NE_OBJECT_TYPES = {4, 2};

    private UNMBuzMenuParser() {
    }

    /**
     * The command items by command id; an item is read from the menu provider on first use and
     * kept (the map's entries are the items read so far).
     */
    public static Map<Long, CmdItemBean> getMapAllConfigItem() {
        return ALL_CONFIG_ITEMS;
    }

    /**
     * The pages of the config items: config id (command id / 1000000) to the item's pages by page
     * index. A config item's pages are read on first use: those its first command
     * (config id * 1000000) opens for the NEs of the types present in the network; going through
     * the map's entries reads those of every command first.
     */
    public static Map<Integer, Map<Integer, CmdPageBean>> getMapConfigItemPage() {
        return CONFIG_ITEM_PAGES;
    }

    /**
     * The command leaves of the device's business menu (after the filter), each with the pages it
     * opens; with {@code all} false, leaves that neither open pages nor run an action are left out.
     */
    public static List<CmdLeafParm> loadDevCmdItems(Integer neType, int devType, int objType, IBuzMenuFilter filter,
            boolean all) {
        IBuzMenuProvider provider = UNMBuzMenuProvider.source();
        if (provider == null || neType == null) {
            return Collections.emptyList();
        }
        JMenu menu = provider.getMenuByDevType(neType, devType, objType, filter);
        List<Long> cmdIds = new ArrayList<>();
        collectCmdIds(menu, cmdIds, new HashSet<>());
        List<CmdLeafParm> leaves = new ArrayList<>();
        for (Long cmdId : cmdIds) {
            CmdItemBean item = getMapAllConfigItem().get(cmdId);
            if (item == null) {
                continue;
            }
            List<CmdPageBean> pages = provider.getPagesByCmdId(cmdId, objType, devType, neType);
            boolean hasAction = item.getAction() != null && !item.getAction().trim().isEmpty();
            if (all || hasAction || (pages != null && !pages.isEmpty())) {
                leaves.add(new CmdLeafParm(item, pages == null ? new ArrayList<>() : pages));
            }
        }
        return leaves;
    }

    private static void collectCmdIds(JMenu menu, List<Long> cmdIds, Set<Long> seen) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                collectCmdIds((JMenu) item, cmdIds, seen);
            } else if (item != null && item.getClientProperty(CMD_ID) != null) {
                try {
                    long cmdId = Long.parseLong(item.getClientProperty(CMD_ID).toString());
                    if (seen.add(cmdId)) {
                        cmdIds.add(cmdId);
                    }
                } catch (NumberFormatException e) {
                    // Not a command item.
                }
            }
        }
    }

    /** Pages of config items by config id, read from the menu provider on first use. */
    private static final class ConfigItemPageMap extends AbstractMap<Integer, Map<Integer, CmdPageBean>> {

        private final Map<Integer, Map<Integer, CmdPageBean>> cache = new ConcurrentHashMap<>();

        private volatile boolean complete;

        @Override
        public Map<Integer, CmdPageBean> get(Object key) {
            if (!(key instanceof Integer)) {
                return null;
            }
            Map<Integer, CmdPageBean> pages = cache.get(key);
            if (pages == null) {
                pages = readPages((Integer) key);
                if (!pages.isEmpty()) {
                    cache.put((Integer) key, pages);
                } else {
                    return null;
                }
            }
            return pages;
        }

        private static Map<Integer, CmdPageBean> readPages(int configId) {
            Map<Integer, CmdPageBean> pages = new java.util.LinkedHashMap<>();
            IBuzMenuProvider provider = UNMBuzMenuProvider.source();
            if (provider == null) {
                return pages;
            }
            long cmdId = configId * 1000000L;
            for (int neType : neTypes()) {
                for (int objType : NE_OBJECT_TYPES) {
                    List<CmdPageBean> found = provider.getPagesByCmdId(cmdId, objType, neType, neType);
                    if (found != null) {
                        for (CmdPageBean page : found) {
                            pages.putIfAbsent(page.getPageIndex(), page);
                        }
                    }
                }
            }
            return pages;
        }

        /** The types of the NEs in the network. */
        private static Set<Integer> neTypes() {
            Set<Integer> neTypes = new java.util.TreeSet<>();
            com.welmerex.interfaces.core.IPropertyBeanManager properties = org.openide.util.Lookup.getDefault()
                    .lookup(com.welmerex.interfaces.core.IPropertyBeanManager.class);
            if (properties != null && properties.getNeMap() != null) {
                for (com.welmerex.interfaces.bean.cm.NePropertyBean ne : properties.getNeMap().values()) {
                    if (ne != null) {
                        neTypes.add(ne.getNeType());
                    }
                }
            }
            return neTypes;
        }

        @Override
        public boolean containsKey(Object key) {
            return get(key) != null;
        }

        /** Every config item's pages, those of all commands of the menus of the NE types present (read once). */
        @Override
        public Set<Entry<Integer, Map<Integer, CmdPageBean>>> entrySet() {
            IBuzMenuProvider provider = UNMBuzMenuProvider.source();
            if (!complete && provider != null) {
                for (int neType : neTypes()) {
                    for (int objType : NE_OBJECT_TYPES) {
                        List<Long> cmdIds = new ArrayList<>();
                        collectCmdIds(provider.getMenuByDevType(neType, neType, objType, null), cmdIds, new HashSet<>());
                        for (long cmdId : cmdIds) {
                            int configId = (int) (cmdId / 1000000L);
                            get(configId);
                            List<CmdPageBean> found = provider.getPagesByCmdId(cmdId, objType, neType, neType);
                            for (CmdPageBean page : found == null ? Collections.<CmdPageBean>emptyList() : found) {
                                cache.computeIfAbsent(configId, k -> new java.util.LinkedHashMap<>())
                                        .putIfAbsent(page.getPageIndex(), page);
                            }
                        }
                    }
                }
                complete = true;
            }
            return Collections.unmodifiableMap(cache).entrySet();
        }
    }

    /** Command items by id, read from the menu provider on first use. */
    private static final class CmdItemMap extends AbstractMap<Long, CmdItemBean> {

        private final Map<Long, CmdItemBean> cache = new ConcurrentHashMap<>();

        @Override
        public CmdItemBean get(Object key) {
            if (!(key instanceof Long)) {
                return null;
            }
            CmdItemBean item = cache.get(key);
            if (item == null) {
                IBuzMenuProvider provider = UNMBuzMenuProvider.source();
                item = provider == null ? null : provider.getCmdItemById((Long) key);
                if (item != null) {
                    cache.put((Long) key, item);
                }
            }
            return item;
        }

        @Override
        public boolean containsKey(Object key) {
            return get(key) != null;
        }

        @Override
        public Set<Entry<Long, CmdItemBean>> entrySet() {
            return Collections.unmodifiableMap(cache).entrySet();
        }
    }
}
