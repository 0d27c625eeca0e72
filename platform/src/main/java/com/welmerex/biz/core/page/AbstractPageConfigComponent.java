package com.welmerex.biz.core.page;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.common.ConfigConstants;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.IPageBizReadCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.BorderLayout;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Config screen of a table too large to show at once: a read streams the rows (objects of type T)
 * into a local cache, and the screen shows them page by page. Subclasses convert between the
 * device objects, cached rows and page data.
 */
public abstract class AbstractPageConfigComponent<T> extends GeneralConfigComponent {

    private static final long serialVersionUID = 1L;

    protected transient Logger logger = Logger.getLogger(getClass());

    private transient DefaultPageNavigatorController navigatorController;

    private PageNavigatorPanel pageNavigatorPanel;

    private boolean fromDevice;

    public AbstractPageConfigComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    /** The cached rows of a device object. */
    public abstract List<BaseCacheBean> convertObjToCaches(T obj);

    /** The device object of cached rows. */
    public abstract T convertCacheToObj(List<BaseCacheBean> objs);

    public abstract BaseCacheBean convertPBRowToObject(NodeDataBean row);

    public abstract BaseCacheBean convertPBSubRowToObject(NodeDataBean subRow);

    /** The page data showing the cached rows. */
    public abstract PageDataBean convertObjectToPB(List<BaseCacheBean> objs);

    /** The screen's operations; paged ones by default. */
    public PageOperactionBuilder createPageOperactionBuilder(AbstractPageConfigComponent<?> component) {
        return new PageOperactionBuilder(component);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return createPageOperactionBuilder(this);
    }

    DefaultPageNavigatorController getNavigatorController() {
        if (navigatorController == null) {
            navigatorController = new DefaultPageNavigatorController(this);
        }
        return navigatorController;
    }

    public PageNavigatorPanel getPageNavigatorPanel() {
        if (pageNavigatorPanel == null) {
            pageNavigatorPanel = new PageNavigatorPanel(getNavigatorController());
        }
        return pageNavigatorPanel;
    }

    @Override
    protected JComponent getTableBottomPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getTipLabel(), BorderLayout.WEST);
        panel.add(getPageNavigatorPanel(), BorderLayout.EAST);
        return panel;
    }

    /** The callback that fills the cache as a read streams the rows in. */
    public IPageBizReadCallBack createReadCallBack() {
        return new PageBizeReadDataCallBack(this);
    }

    /** Marks whether the rows come from the device (else the database). */
    void setFromDevice(boolean fromDevice) {
        this.fromDevice = fromDevice;
    }

    /** The device object of the page's rows (table 0, each row with the rows of its sub-table). */
    public Object convertPBToObject(PageDataBean pageData, PageConfiguraController controller) {
        return convertCacheToObj(toCaches(pageData.getTableData(0)));
    }

    private List<BaseCacheBean> toCaches(TableDataBean table) {
        List<BaseCacheBean> caches = new ArrayList<BaseCacheBean>();
        NodeDataBean root = table == null ? null : table.getNodeData();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            caches.add(toCache(root.getChildAt(i)));
        }
        return caches;
    }

    private BaseCacheBean toCache(NodeDataBean row) {
        BaseCacheBean cache = convertPBRowToObject(row);
        NodeDataBean sub = row.getFirstLoopNode();
        for (int j = 0; sub != null && j < sub.getChildCount(); j++) {
            cache.addNode(convertPBSubRowToObject(sub.getChildAt(j)));
        }
        return cache;
    }

    /** Device text: the bytes up to the first zero byte. */
    public String convertString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, Charset.defaultCharset());
    }

    /** The overall (0-based) index of a row of the shown page. */
    public int getRealRowIndex(int row) {
        return (getPageNavigatorPanel().getCurrentPage() - 1) * getPageNavigatorPanel().getPageRowSize() + row;
    }

    /** Puts edited rows of the shown page (table 0) back into the cache. */
    public void modifyRowData(int tableIndex, int[] rows) {
        if (tableIndex != 0 || rows == null) {
            return;
        }
        NodeDataBean root = getPageData().getTableData(0).getNodeData();
        for (int row : rows) {
            getNavigatorController().setRowData(getRealRowIndex(row), toCache(root.getChildAt(row)));
        }
    }

    /** Marks the page's rows as read from the device or the database. */
    public void updateSourceType(List<BaseCacheBean> rows, PageDataBean pageData) {
        NodeDataBean root = pageData.getTableData(0) == null ? null : pageData.getTableData(0).getNodeData();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            NodeDataBean row = root.getChildAt(i);
            row.getAtrribute().setDataSourceType(fromDevice ? DataSourceType.DEVICE : DataSourceType.DATABASE);
            row.getAtrribute().setBackground(fromDevice ? ConfigConstants.DEVICE_COLOR : ConfigConstants.DATABASE_COLOR);
        }
    }

    /** Writes the overall row numbers into table 0's number column (display type 1). */
    public void buildSerialNo(PageDataBean pageData) {
        List<FieldElement> fields = getPageElement().getTableElement(0).getFieldElements();
        NodeDataBean root = pageData.getTableData(0) == null ? null : pageData.getTableData(0).getNodeData();
        for (int col = 0; col < fields.size(); col++) {
            if (fields.get(col).getDisplayType() != 1) {
                continue;
            }
            for (int row = 0; root != null && row < root.getChildCount(); row++) {
                root.getChildAt(row).getChildAt(col).setValue(getRealRowIndex(row) + 1);
            }
        }
    }

    /** A page starts loading: paging is disabled. */
    public void beforeLoadData() {
        getPageNavigatorPanel().disablePanel();
    }

    /** A page was loaded: its rows become the screen's page data and are shown. */
    public void afterLoadData(List<BaseCacheBean> rowDatas) {
        PageDataBean pageData = convertObjectToPB(rowDatas);
        updateSourceType(rowDatas, pageData);
        getDataBox().setPageData(pageData);
        ((PageConfiguraController) getDataBox().getController()).update(pageData, getPageElement(), getBusinessBean(),
                new ErrorCode());
        buildSerialNo(pageData);
        SwingUtilities.invokeLater(() -> {
            updateTopComponent();
            getPageNavigatorPanel().update();
        });
    }

    @Override
    protected void afterCellEdited(int tableIndex, int row) {
        ((PageConfiguraController) getDataBox().getController()).updateCache(tableIndex, new int[] {row});
    }

    /** Fills the screen's cache with the rows a read streams in, then shows the first page. */
    public static class PageBizeReadDataCallBack implements IPageBizReadCallBack {

        private final AbstractPageConfigComponent<Object> component;

        @SuppressWarnings("unchecked")
        public PageBizeReadDataCallBack(AbstractPageConfigComponent<?> component) {
            this.component = (AbstractPageConfigComponent<Object>) component;
        }

        @Override
        public void startReceiveDatas() {
            component.getNavigatorController().clear();
        }

        @Override
        public void onReceiveDatas(Object... objs) {
            if (objs == null || component.getOperactionBuilder().isCanceled()) {
                return;
            }
            for (Object obj : objs) {
                component.getNavigatorController().addRowDatas(component.convertObjToCaches(obj));
            }
        }

        @Override
        public void endReceiveDatas(ErrorCode retCode, String extInfo) {
            component.getPageNavigatorPanel().setCurrentPage(1);
            component.getPageNavigatorPanel().loadPageData(1);
            boolean ok = ErrorCodeUtil.isSuccess(retCode);
            SwingUtilities.invokeLater(() -> {
                if (!ok) {
                    component.printErrorCode(retCode);
                }
                if (component.getOperactionBuilder() instanceof PageOperactionBuilder) {
                    ((PageOperactionBuilder) component.getOperactionBuilder()).readEnded(component, ok);
                }
                component.completeOperation(ok, false);
            });
        }
    }
}
