package com.welmerex.biz.core.page;

import com.welmerex.core.ApplicationContext;
import com.welmerex.core.SafCacheManager;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;

import java.util.ArrayList;
import java.util.List;

import org.fc.filedb.Cache;
import org.fc.filedb.Element;

/**
 * Keeps the rows of a paged table in a local cache (keyed by row number, see
 * PageNavigatorUtil) and serves them page by page to the screen.
 */
public class DefaultPageNavigatorController {

    /** The cache of the rows; created on first use. */
    protected Cache cache;

    private final AbstractPageConfigComponent<?> component;

    public DefaultPageNavigatorController(AbstractPageConfigComponent<?> component) {
        this.component = component;
    }

    /** The rows' cache, named after the screen and its NE. */
    protected Cache getCache() {
        if (cache == null) {
            String name = "page" + (component == null ? "" : component.getBusinessBean().getConfigID() + "_"
                    + component.getBusinessBean().getNeID()) + "_" + System.identityHashCode(this);
            SafCacheManager manager = ApplicationContext.getInstance().getSafCacheManager();
            manager.getCacheManager().deleteCache(name);
            cache = manager.createCache(name, 1, false);
        }
        return cache;
    }

    /** Drops every cached row. */
    public void clear() {
        if (cache != null) {
            ApplicationContext.getInstance().getSafCacheManager().getCacheManager().deleteCache(cache.getName());
            cache = null;
        }
    }

    /** The number of cached rows. */
    public int getRowCount() {
        return getCache().getKeys().size();
    }

    /** The keys of rows startIndex to endIndex (0-based, inclusive, clamped to the last row). */
    protected List<Object> getDataByIndexs(int startIndex, int endIndex) {
        List<Object> keys = new ArrayList<Object>(getCache().getKeys());
        PageNavigatorUtil.sortTableDataKey(keys);
        int end = Math.min(endIndex, keys.size() - 1);
        return startIndex > end ? new ArrayList<Object>() : new ArrayList<Object>(keys.subList(startIndex, end + 1));
    }

    /** The rows of one page (rows startIndex to endIndex), told to the screen as loaded. */
    public List<BaseCacheBean> loadTableData(int pageIndex, int pageSize, int startIndex, int endIndex) {
        beforeLoadData();
        List<BaseCacheBean> rows = new ArrayList<BaseCacheBean>();
        for (Object key : getDataByIndexs(startIndex, endIndex)) {
            Element element = getCache().get(key);
            if (element != null) {
                rows.add((BaseCacheBean) element.getObjectValue());
            }
        }
        afterLoadData(rows, startIndex, endIndex);
        return rows;
    }

    /** Appends rows after the cached ones. */
    public void addRowDatas(List<BaseCacheBean> rowDatas) {
        int next = getRowCount() + 1;
        List<Element> elements = new ArrayList<Element>();
        for (BaseCacheBean row : rowDatas) {
            elements.add(new Element(PageNavigatorUtil.getTableDataKey(next++), row));
        }
        getCache().putBatch(elements);
    }

    /** Replaces the row at the 0-based index. */
    public void setRowData(int index, BaseCacheBean row) {
        List<Element> elements = new ArrayList<Element>();
        elements.add(new Element(PageNavigatorUtil.getTableDataKey(index + 1), row));
        getCache().putBatch(elements);
    }

    public void beforeLoadData() {
        if (component != null) {
            component.beforeLoadData();
        }
    }

    public void afterLoadData(List<BaseCacheBean> rowDatas, int startRowIndex, int endRowIndex) {
        if (component != null) {
            component.afterLoadData(rowDatas);
        }
    }
}
