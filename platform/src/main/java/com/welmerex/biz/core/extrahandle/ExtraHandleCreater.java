package com.welmerex.biz.core.extrahandle;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Finds and creates the extra handle of a config page. The handler classes are listed, one name
 * a line, in every {@value #REGISTRY} resource on the class path; on first use each is asked for
 * its getConfigId()/getConfigIds() and the ids are mapped to the classes. Where several classes
 * claim an id, the NE's type decides (see {@link #choose}).
 */
public final class ExtraHandleCreater {

    public static final String REGISTRY = "META-INF/services/com.welmerex.biz.core.extrahandle.IExtraHandle";

    private static final Logger LOG = Logger.getLogger(ExtraHandleCreater.class);

    private static Map<Integer, List<Class<? extends IExtraHandle>>> handlers;

    /** How many ids each handler class claims. */
    private static Map<Class<?>, Integer> claims;

    /**
     * Device families named in a handler's simple name, tried in order: the board types of the xDSL
     * port templates (Xa32 905, Xa32Plus 907, Xa64 896, Xa64Plus 950, Xs32 913, as ADSLConfigHandler
     * maps them), then NE series markers anywhere in the name ("511602" is of the 5116 series, the
     * suffixes "20" and "30" name the 500620 and 500630 families, "An6000" the 600017 family), and the CFM
     * maintenance domain handler of ethernetcfg (cfm).
     */
    private static final String[][] MARKERS = {
        {"Xa32Plus", "b907"}, {"Xa64Plus", "b950"}, {"Xa32", "b905"}, {"Xa64", "b896"}, {"Xs32", "b913"},
        {"50062030", "50062030"}, {"500604P4", "500604p4"}, {"500615", "500615"}, {"500620", "500620"},
        {"500630", "500630"}, {"600017|An6000|6000Series", "600017"}, {"511602|5116", "5116"}, {"5516", "5516"},
        {"5220", "5220"}, {"1516", "50061516"}, {"3300C1", "3300"}, {"10B", "10b"},
        {"(?<!\\d)V?20(?:Extra)?(?:Handle|Handler)?$", "500620"}, {"(?<!\\d)30(?:Extra)?(?:Handle|Handler)?$", "500630"},
        {"^MdConfig", "cfm"},
    };

    /** A family package of the handlers: an5516, an500615, igmp.old, snm, edfa, otdr... (the innermost counts). */
    private static final Pattern FAMILY_PACKAGE = Pattern.compile("\\.(?:an(\\d\\w*)|(old|snm|edfa|otdr))(?=\\.)");

    /**
     * The NE types each family serves, as the parts' NE-type tests group them: the 5116 save
     * command of NeBatchSaveCfgToFlashAction (99, 103, 104); the OLT types that AnmObjectAccess and the
     * ERPS handlers treat with the 5516 series; the types the an600017 handlers test; 300 the MSAN of the
     * an5220 pages (and of the V5 pages of an3300); the an500620 handlers' own tests of 115, 219, 222 and
     * 256; 219 (the 500630 variants' test); 107 and 108 (AN5006-15/16, SimulationChoosePortPanelFor50061516,
     * the an50061516 handlers); 222 for the 04P4 pages (RS485ConnectModeCfgExtraHandle); 256 for the 10B
     * pages (VoiceCommonPorts10BExtraHandle); igmp.old the OLT types that the newer IGMP handler
     * (OnlineUplinkPortsInfoExtraHandle) leaves out; snm the switches of SnmObjectAccess; cfm 113, the NE type
     * that the CFM loopback and test result dialogs (LoopBackDialog, TestResultDialog) name; otdr the NE types whose
     * software upgrade offers the OLP (OTDR) board files (GSWFTPUpdateAction: those it supports outside its
     * switch, 500, 253/501-505, EDFA, 115/300 and 219 branches).
     */
    private static final Map<String, int[]> SERVES = new HashMap<String, int[]>();

    static {
        SERVES.put("5116", new int[] {99, 103, 104});
        SERVES.put("5516", new int[] {113, 119, 220, 244, 253, 500, 501, 502, 503, 504, 505});
        SERVES.put("600017", new int[] {253, 500, 503, 504, 505});
        SERVES.put("5220", new int[] {300});
        SERVES.put("3300", new int[] {300});
        SERVES.put("500620", new int[] {115, 219, 222, 256});
        SERVES.put("500630", new int[] {219});
        SERVES.put("50062030", new int[] {115, 219});
        SERVES.put("500615", new int[] {107, 108});
        SERVES.put("50061516", new int[] {107, 108});
        SERVES.put("500604p4", new int[] {222});
        SERVES.put("10b", new int[] {256});
        SERVES.put("old", new int[] {99, 103, 104, 113, 119, 244, 502});
        SERVES.put("cfm", new int[] {113});
        SERVES.put("otdr", new int[] {99, 103, 113, 119, 220, 222, 244, 252, 256});
        SERVES.put("snm", new int[] {2000, 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010, 2011, 2012,
            2013, 2014, 2015, 2022, 2031, 2032});
    }

    private ExtraHandleCreater() {
    }

    /**
     * The handler registered for the business's config id, bound to the page through
     * initConfigData; null when the page has none.
     */
    public static IExtraHandle createExtraHandler(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        Class<? extends IExtraHandle> type = choose(getHandlers().get(bean.getConfigID()), bean.getNeType(),
                bean.getBoardType());
        if (type == null) {
            return null;
        }
        IExtraHandle handler = newHandler(type);
        if (handler == null) {
            return null;
        }
        handler = handler.createInstance(bean);
        handler.initConfigData(pageData, pageElement, bean);
        return handler;
    }

    /**
     * The class that serves an id several classes claim: a subclass beats its parent; then only the
     * classes of a family that serves the NE (or, for the port templates, the board) are kept, or, when
     * none is, the classes of no family. Of those, the one that claims the fewest ids, the page's own,
     * then by name. None when only classes of other families claim the id.
     */
    static Class<? extends IExtraHandle> choose(List<Class<? extends IExtraHandle>> candidates, int neType,
            int boardType) {
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        List<Class<? extends IExtraHandle>> kept = new ArrayList<Class<? extends IExtraHandle>>();
        for (Class<? extends IExtraHandle> type : candidates) {
            boolean parent = false;
            for (Class<? extends IExtraHandle> other : candidates) {
                parent |= other != type && type.isAssignableFrom(other);
            }
            if (!parent && !kept.contains(type)) {
                kept.add(type);
            }
        }
        if (kept.size() == 1) {
            return kept.get(0);
        }
        List<Class<? extends IExtraHandle>> serving = new ArrayList<Class<? extends IExtraHandle>>();
        List<Class<? extends IExtraHandle>> generic = new ArrayList<Class<? extends IExtraHandle>>();
        for (Class<? extends IExtraHandle> type : kept) {
            String family = family(type);
            if (family == null) {
                generic.add(type);
            } else if (serves(family, neType, boardType)) {
                serving.add(type);
            }
        }
        Class<? extends IExtraHandle> best = null;
        for (Class<? extends IExtraHandle> type : serving.isEmpty() ? generic : serving) {
            int order = best == null ? -1 : Integer.compare(claims.get(type), claims.get(best));
            if (order < 0 || order == 0 && type.getName().compareTo(best.getName()) < 0) {
                best = type;
            }
        }
        return best;
    }

    /** The family of a handler class: a marker in its name, else its family package; null for none. */
    static String family(Class<?> type) {
        for (String[] marker : MARKERS) {
            if (Pattern.compile(marker[0]).matcher(type.getSimpleName()).find()) {
                return marker[1];
            }
        }
        String family = null;
        Matcher m = FAMILY_PACKAGE.matcher(type.getName());
        while (m.find()) {
            family = m.group(1) != null ? m.group(1) : m.group(2);
        }
        return family;
    }

    /** Whether the family serves the NE type (a board family: the board type; edfa: the EDFA series). */
    static boolean serves(String family, int neType, int boardType) {
        if (family.startsWith("b")) {
            return family.equals("b" + boardType);
        }
        if (family.equals("edfa")) {
            return NeObjectUtil.isBAEDFASeries(neType);
        }
        for (int type : SERVES.getOrDefault(family, new int[0])) {
            if (type == neType) {
                return true;
            }
        }
        return false;
    }

    /** The classes that claim the config id, as registered (null: none). */
    static List<Class<? extends IExtraHandle>> handlersOf(int configId) {
        return getHandlers().get(configId);
    }

    private static synchronized Map<Integer, List<Class<? extends IExtraHandle>>> getHandlers() {
        if (handlers == null) {
            handlers = new HashMap<Integer, List<Class<? extends IExtraHandle>>>();
            claims = new HashMap<Class<?>, Integer>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = ExtraHandleCreater.class.getClassLoader();
            }
            try {
                Enumeration<URL> lists = loader.getResources(REGISTRY);
                while (lists.hasMoreElements()) {
                    readList(lists.nextElement(), loader);
                }
            } catch (IOException e) {
                LOG.error("cannot read " + REGISTRY, e);
            }
        }
        return handlers;
    }

    private static void readList(URL list, ClassLoader loader) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(list.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                int hash = line.indexOf('#');
                String name = (hash >= 0 ? line.substring(0, hash) : line).trim();
                if (!name.isEmpty()) {
                    register(name, loader);
                }
            }
        }
    }

    private static void register(String name, ClassLoader loader) {
        try {
            Class<? extends IExtraHandle> type = Class.forName(name, false, loader).asSubclass(IExtraHandle.class);
            IExtraHandle probe = newHandler(type);
            if (probe == null) {
                return;
            }
            // a class states its ids in the method it declares; the other one, inherited, is its parent's
            Class<?> one = type.getMethod("getConfigId").getDeclaringClass();
            Class<?> many = type.getMethod("getConfigIds").getDeclaringClass();
            if (probe.getConfigId() != -1 && !(one != many && one.isAssignableFrom(many))) {
                put(probe.getConfigId(), type);
            }
            int[] ids = probe.getConfigIds();
            if (ids != null && !(one != many && many.isAssignableFrom(one))) {
                for (int id : ids) {
                    put(id, type);
                }
            }
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            LOG.error("bad extra handle " + name, e);
        }
    }

    private static void put(int id, Class<? extends IExtraHandle> type) {
        List<Class<? extends IExtraHandle>> list = handlers.computeIfAbsent(id, k -> new ArrayList<Class<? extends IExtraHandle>>());
        if (!list.contains(type)) {
            list.add(type);
            claims.merge(type, 1, Integer::sum);
        }
    }

    private static IExtraHandle newHandler(Class<? extends IExtraHandle> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            LOG.error("cannot create extra handle " + type.getName(), e);
            return null;
        }
    }
}
