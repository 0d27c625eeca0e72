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

    /** A device family in a handler's package (an5516, an600017...) or at the end of its name (5116, 5220...). */
    private static final Pattern FAMILY = Pattern.compile(
            "\\.(an\\d\\w*)\\.|(511602|5116|500615|500630|5516|5220|1516)(?:Extra)?(?:Handle|Handler|Hanlder)?$");

    private ExtraHandleCreater() {
    }

    /**
     * The handler registered for the business's config id, bound to the page through
     * initConfigData; null when the page has none.
     */
    public static IExtraHandle createExtraHandler(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        Class<? extends IExtraHandle> type = choose(getHandlers().get(bean.getConfigID()), bean.getNeType());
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
     * The class that serves an id several classes claim: a subclass beats its parent; then one
     * marked for the NE's family beats a generic one, which beats one marked for another family.
     * Otherwise the first listed.
     */
    static Class<? extends IExtraHandle> choose(List<Class<? extends IExtraHandle>> candidates, int neType) {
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
        Class<? extends IExtraHandle> generic = null;
        for (Class<? extends IExtraHandle> type : kept) {
            String family = family(type);
            if (family != null && isFamily(family, neType)) {
                return type;
            }
            if (family == null && generic == null) {
                generic = type;
            }
        }
        return generic != null ? generic : kept.get(0);
    }

    private static String family(Class<?> type) {
        Matcher m = FAMILY.matcher(type.getName());
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    /** NE types of the families: AN5516 and AN5116 series and AN6000 series by the catalog, 300 AN5220, 115 AN5006-20, 219 AN5006-30. */
    private static boolean isFamily(String family, int neType) {
        switch (family.replace("an", "")) {
            case "5516":
                return NeObjectUtil.isAN5516Series(neType);
            case "5116":
            case "511602":
                return NeObjectUtil.isAN5116Series(neType);
            case "600017":
                return NeObjectUtil.isAN6000Series(neType);
            case "5220":
                return neType == 300;
            case "500620":
                return neType == 115;
            case "500630":
                return neType == 219;
            default:
                return false;
        }
    }

    private static synchronized Map<Integer, List<Class<? extends IExtraHandle>>> getHandlers() {
        if (handlers == null) {
            handlers = new HashMap<Integer, List<Class<? extends IExtraHandle>>>();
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
            if (probe.getConfigId() != -1) {
                put(probe.getConfigId(), type);
            }
            int[] ids = probe.getConfigIds();
            if (ids != null) {
                for (int id : ids) {
                    put(id, type);
                }
            }
        } catch (ClassNotFoundException | ClassCastException | LinkageError e) {
            LOG.error("bad extra handle " + name, e);
        }
    }

    private static void put(int id, Class<? extends IExtraHandle> type) {
        List<Class<? extends IExtraHandle>> list = handlers.computeIfAbsent(id, k -> new ArrayList<Class<? extends IExtraHandle>>());
        if (!list.contains(type)) {
            list.add(type);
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
