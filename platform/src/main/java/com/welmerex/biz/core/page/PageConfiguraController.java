package com.welmerex.biz.core.page;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Arrays;
import java.util.List;

/**
 * Controller of a paged config screen: reads stream their rows into the screen's read callback
 * (page by page into its cache), writes send the whole page's object.
 */
public abstract class PageConfiguraController extends ConfiguraController {

    public PageConfiguraController(BusinessBean bean) {
        super(bean);
    }

    /** Starts reading the rows from the database into the screen's read callback. */
    public abstract ErrorCode readPageDataBaseConfiguration(ClientInfoBean clientInfo, PageElement pageElement,
            PageDataBean pageData, BusinessBean businessBean);

    /** Starts reading the rows from the device (isWriteUpdate: read-back after a write). */
    public abstract ErrorCode readPageDeviceConfigruation(ClientInfoBean clientInfo, PageElement pageElement,
            PageDataBean pageData, BusinessBean businessBean, boolean isWriteUpdate);

    /** Writes the object of the page's rows to the database. */
    public abstract ErrorCode writePageDataBaseConfigruation(ClientInfoBean clientInfo, BusinessBean businessBean,
            int sendFlag, Object obj);

    /** Puts the edited rows (model indexes of the shown page) back into the screen's cache. */
    public abstract void updateCache(int tableIndex, int[] curRows);

    /** Binds the handles to a newly shown page and lets them bring it up to date. */
    public void update(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean, ErrorCode errorCode) {
        initConfigData(pageData, pageElement, businessBean);
        updateData();
    }

    /** Removes rows (indexes of the shown page) from a table of the page. */
    public void deleteRows(PageDataBean pageData, PageElement pageElement, int tableIndex, int[] rowIndexs) {
        List<NodeDataBean> rows = pageData.getTableData(tableIndex).getNodeData().getNodes();
        int[] sorted = rowIndexs.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            rows.remove(sorted[i]);
        }
    }
}
