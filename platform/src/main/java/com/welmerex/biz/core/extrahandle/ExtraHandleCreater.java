package com.welmerex.biz.core.extrahandle;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Finds and creates the extra handle of a config page. The handler classes are listed, one name
 * a line, in every {@value #REGISTRY} resource on the class path; on first use each is asked for
 * its getConfigId()/getConfigIds() and the ids are mapped to the class.
 */
public final class ExtraHandleCreater {

    public static final String REGISTRY = "META-INF/services/com.welmerex.biz.core.extrahandle.IExtraHandle";

    private static final Logger LOG = Logger.getLogger(ExtraHandleCreater.class);

    private static Map<Integer, Class<? extends IExtraHandle>> handlers;

    private ExtraHandleCreater() {
    }

    /**
     * The handler registered for the business's config id, bound to the page through
     * initConfigData; null when the page has none.
     */
    public static IExtraHandle createExtraHandler(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        Class<? extends IExtraHandle> type = getHandlers().get(bean.getConfigID());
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

    private static synchronized Map<Integer, Class<? extends IExtraHandle>> getHandlers() {
        if (handlers == null) {
            handlers = new HashMap<Integer, Class<? extends IExtraHandle>>();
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
                handlers.put(probe.getConfigId(), type);
            }
            int[] ids = probe.getConfigIds();
            if (ids != null) {
                for (int id : ids) {
                    handlers.put(id, type);
                }
            }
        } catch (ClassNotFoundException | ClassCastException | LinkageError e) {
            LOG.error("bad extra handle " + name, e);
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
