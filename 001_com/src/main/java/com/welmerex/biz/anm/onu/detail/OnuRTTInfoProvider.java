/*
 * Supplies a single name/value row for an ONU detail view, labelled by the bundle key 1337name, by
 * reading configuration id 1337 for the given ONU from the device. provideInfo builds a
 * BusinessBean from the OntBean, reads the page element, prepares the query rows with
 * initQueryData and then calls readDeviceConfiguration. The value is "--" when no page element
 * exists. A failed read or error message gives the error text, and otherwise the value read from
 * the first table is used.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.ont.IOnuDetailRowProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class OnuRTTInfoProvider implements IOnuDetailRowProvider {

    private int configId = 1337;

    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(
            IBusinessHelper.class);

    private ResourceBundle bundle = ResourceManager
            .getBundle(OnuRTTInfoProvider.class);

    @Override
    public List<NameValue> provideInfo(OntBean ontBean) {
        // At most one entry is added; a null table value leaves the list empty.
        List<NameValue> lst = new ArrayList<NameValue>(1);
        // 创建错误信使
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();

        BusinessBean bizBean = new BusinessBean();
        bizBean.setNeID(ontBean.getNeId());// 同一个传入的
        bizBean.setObjectID(ontBean.getId());// 同一个
        bizBean.setBoardNo(ontBean.getSlotNo());
        bizBean.setPortNO(ontBean.getPonId());
        bizBean.setOnuNo(ontBean.getGrantNo());
        bizBean.setOnuType(ontBean.getType());// 同一个
        bizBean.setConfigID(configId);

        PageDataBean pageData = new PageDataBean();
        // Because one table data is already present, initQueryData skips making one for each table
        // element and writes its rows into this bean, whose index is not taken from the element.
        pageData.addTableData(new TableDataBean());

        PageElement pageElement = businessHelper.readPageElement(bizBean);
        if (pageElement == null) {
            lst.add(new NameValue(bundle.getString("1337name"), "--"));
            return lst;
        }
        initQueryData(pageElement, pageData, bizBean);

        ErrorCode errorCode = businessHelper.readDeviceConfiguration(
                ClientInfoFactory.create(0), bizBean, pageData, false,
                errorMessage);
        // A failure of either the returned code or errorMessage is reported with the text of
        // errorMessage.
        if (!ErrorCodeUtil.isSuccess(errorCode)
                || !ErrorCodeUtil.isSuccess(errorMessage)) {
            lst.add(new NameValue(bundle.getString("1337name"), ErrorCodeUtil
                    .errorToString(errorMessage)));
            return lst;
        }
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            Object value = pageData.getTableValue(0, 0, 3);
            // Only a non-null value produces an entry.
            if (value != null) {
                lst.add(new NameValue(bundle.getString("1337name"),
                        value.toString()));
            }
        } else {
            lst.add(new NameValue(bundle.getString("1337name"), "--"));
        }
        return lst;
    }

    @Override
    public boolean asynchronous() {
        return true;
    }

    /**
     * Creates table data for each element only when pageData has none. It then replaces the first
     * table's nodes with the rows ConfigUtils.createNewRowDataBean builds for the first table
     * element and the bean.
     */
    private void initQueryData(PageElement pageElement, PageDataBean pageData,
            BusinessBean bean) {
        if (pageData.getTableDatas().isEmpty()) {
            List<TableElement> elements = pageElement.getTableElements();
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(0, 1));
                pageData.addTableData(tableData);
            }
        }
        TableDataBean tableData = pageData.getTableData(0);
        TableElement tableElement = pageElement.getTableElement(0);
        tableData.getNodeData().setNodes(
                ConfigUtils.createNewRowDataBean(tableElement, tableData, 1,
                        bean));

    }

}
