/*
 * Controls the OLT QinQ domain configuration page. Reads and writes go through an IPageBizHelper
 * found by Lookup, and read results go to callbacks from the QinqBizComponent. The controller
 * keeps the component's domain-name cache in step with the page: it clears the cache before each
 * read, stores names for edited main-table rows and removes entries for deleted ones. setComponent
 * must be called before any read, update or delete, because component is used without a null
 * check.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.biz.core.page.PageConfiguraController;
import com.welmerex.interfaces.anm.IPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import org.openide.util.Lookup;

public class QinqPageConfigController extends PageConfiguraController {
    /**
     * The helper is resolved from the default Lookup when the controller is constructed.
     */
    private IPageBizHelper pageBizHelper = Lookup.getDefault().lookup(IPageBizHelper.class);
    private QinqBizComponent component;
    /**
     * Only rows of the table at this index are tracked in the domain-name cache.
     */
    private static final int MAIN_TABLE_INDEX = 0;

    public QinqPageConfigController(BusinessBean businessBean)
    {
        super(businessBean);
    }

    public ErrorCode readPageDataBaseConfiguration(ClientInfoBean clientInfoBean, PageElement pageElement,
                                                   PageDataBean pageData, BusinessBean businessBean)
    {
        ErrorCode errorCode = new ErrorCode();
        // Wraps the component's read callback; key-removal and topic-removal notifications are
        // ignored.
        IPageBizPullCallBack pullCallBack = new IPageBizPullCallBack(component.createReadCallBack()) {
            public void onRemoveKeyMsg(long i64Key) {}
            public void onTopicRemoved() {}
        };
        // The cache is cleared before the read so that names from an earlier read do not linger.
        component.getDomainNameCache().clear();
        errorCode = pageBizHelper.readOltQinQDataBaseConfiguration(clientInfoBean, businessBean.getConfigID(), businessBean.getNeID(),
                pullCallBack);
        return errorCode;
    }

    public ErrorCode readPageDeviceConfigruation(ClientInfoBean clientInfoBean, PageElement pageElement,
                                                 PageDataBean pageData, BusinessBean businessBean, boolean isWriteUpdate)
    {
        IPageBizPullCallBack pullCallBack = new IPageBizPullCallBack(component.createReadCallBack()) {
            public void onRemoveKeyMsg(long i64Key) {}
            public void onTopicRemoved() {}
        };
        component.getDomainNameCache().clear();
        // The page data is converted by the component and cast to OltQinQDomain, which it must
        // return.
        return pageBizHelper.readOltQinQDeviceConfiguration(clientInfoBean, businessBean.getConfigID(), (OltQinQDomain) component.convertPBToObject(pageData, this),
                businessBean.getNeID(), pullCallBack, isWriteUpdate);
    }

    public void setComponent(QinqBizComponent component)
    {
        this.component = component;
    }

    public void updateCache(int tableIndex, int[] curRows)
    {
        //更新主表中所改行的域名缓存
        if (tableIndex == MAIN_TABLE_INDEX && curRows != null) {
            for (int rowIndex : curRows) {
                String name = component.getDomainNameInRow(rowIndex);
                // The cache is keyed by the real row index, not the view row. Example: view row 2
                // mapped to real row 5 stores the name under key 5.
                int index = component.getRealRowIndex(rowIndex);
                component.getDomainNameCache().put(index, name);
            }
        }
        // Row data is modified for every table, after any cache update for the main table.
        component.modifyRowData(tableIndex, curRows);
    }

    public ErrorCode writePageDataBaseConfigruation(ClientInfoBean clientInfoBean, BusinessBean businessBean, int sendFlag, Object obj)
    {
        return pageBizHelper.writeOltQinQDataBaseConfiguration(clientInfoBean, businessBean, sendFlag,
                (OltQinQDomain) obj);
    }

    @Override
    public void deleteRows(PageDataBean pageData, PageElement pageElement, int tableIndex, int[] rowIndexs) {
        if (tableIndex == MAIN_TABLE_INDEX && rowIndexs != null) {
            for (int rowIndex : rowIndexs) {
                // Entries are removed before super.deleteRows, while the view rows still map to
                // the rows being deleted.
                int index = component.getRealRowIndex(rowIndex);
                component.getDomainNameCache().remove(index);
            }
        }
        super.deleteRows(pageData, pageElement, tableIndex, rowIndexs);
    }
}
