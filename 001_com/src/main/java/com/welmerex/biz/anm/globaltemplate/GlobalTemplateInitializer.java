/*
 * Builds the page layout and the row data for the global profile-template table and stores both in
 * the inherited configuration. initGlobalTemplate reads the page element, puts two columns from
 * getAddtionalFieldElements in front of the first table's columns, adds the add, delete and
 * batch-modify operations and caps the table at 200 rows. It then fetches the templates through
 * IGlobalTemplateHelper and merges their first tables into one row list. Each merged row gets two
 * leading cells holding its template's id and name, so the prepended columns and the prepended
 * cells line up by position.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.StringCellModel;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.util.Lookup;

public class GlobalTemplateInitializer extends AbstractInitializer {

    public GlobalTemplateInitializer(BusinessBean businessBean,
            ConfigurationBean configuration) {
        super(businessBean, configuration);
    }

    /**
     * Returns two columns in the order they are inserted at the front of the first table: element
     * 0 is a read-only integer column and element 1 is an editable, unique, non-empty string
     * column. Each takes its name and English name from the same entry of the array that
     * GloabalTemplateUtils gives for the profile type, so that array must hold at least two
     * entries.
     */
    private FieldElement[] getAddtionalFieldElements() {

        String[] addtionalField = GloabalTemplateUtils
                .getAddtionalFieldElementNames(GlobalTemplateType.GlobalTemplateType_profile);

        FieldElement fieldElement1 = new FieldElement();
        fieldElement1.setName(addtionalField[0]);
        fieldElement1.setEName(addtionalField[0]);
        fieldElement1.setDataStyle(PBDataStyle.UIVALUE);
        fieldElement1.setStyle(FieldStyle.INTGER);
        fieldElement1.setAttribute(new NodeAttribute());
        fieldElement1.setEditable(false);
        FieldElement fieldElement2 = new FieldElement();
        fieldElement2.setName(addtionalField[1]);
        fieldElement2.setEName(addtionalField[1]);
        fieldElement2.setDataStyle(PBDataStyle.STRVALUE);
        fieldElement2.setDataLength(20);
        fieldElement2.setAllowEmpty(false);
        fieldElement2.setStyle(FieldStyle.STRING);
        fieldElement2.setAttribute(new NodeAttribute());
        fieldElement2.setUnique(true);
        // The pattern and the allowed-character list admit the same characters: ASCII letters,
        // digits, underscore and hyphen. The pattern needs at least one character, and the 20
        // passed here matches setDataLength(20).
        fieldElement2.setCellModel(new StringCellModel(
                "[0-9a-zA-Z_-]{1,}", false, 20));
        fieldElement2
                .setAllowChar("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-");
        fieldElement2.setEditable(true);

        return new FieldElement[] { fieldElement1, fieldElement2 };
    }

    public void initGlobalTemplate(ClientInfoBean clientInfoBean) throws UnsupportedEncodingException,
            InvalidProtocolBufferException, GlobalTemplateErrException {
        // When no page element can be read, the method returns before anything is set on the
        // configuration.
        int queryProtocolMode = getQueryProtocolMode();
        PageElement pageElement = configHelper.readPageElement(
                clientInfoBean, getBusinessBean(), queryProtocolMode);

        if (null == pageElement) {
            return;
        }
        FieldElement[] addtionalFieldElements = getAddtionalFieldElements();
        // Inserting at index 0 and then at index 1 places both new columns before all configured
        // columns and shifts each existing column right by two. The row cells added further down
        // at indexes 0 and 1 depend on this same offset.
        pageElement.getTableElements().get(0).
                getFieldElements().add(0, addtionalFieldElements[0]);
        pageElement.getTableElements().get(0).
                getFieldElements().add(1, addtionalFieldElements[1]);
        // The list is created if absent, and the three operations are appended after any
        // operations already configured.
        if (pageElement.getOperations() == null) {
            pageElement.setOperations(new ArrayList<OperationType>());
        }
        pageElement.getOperations().add(OperationType.ADD);
        pageElement.getOperations().add(OperationType.DELETE);
        pageElement.getOperations().add(OperationType.BATCHMODIFY);
        pageElement.getTableElement(0).setMaxrows(200);

        // The page element is stored before the template query runs, so a failed query leaves the
        // configuration with a page element but no page data.
        ConfigurationBean configuration = this.getConfiguration();
        configuration.setPageElement(pageElement);

        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault()
                .lookup(IGlobalTemplateHelper.class);
        List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
        GlobalTemplateQueryConditionBean queryConditionBean = getGlobalTemplateQueryConditionBean();
        // The helper fills globalTemplateBeans as an out parameter, and the outcome is judged only
        // by the returned error code.
        ErrorCode errorCode = globalTemplateHelper.getGlobalTemplate(clientInfoBean,
                queryConditionBean, globalTemplateBeans);
        PageDataBean pageData = null;
        // On failure the user sees an alert and setPageData is never called.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
            return;
        } else {
            // Sorting fixes the row order. Row i below takes its id and name from
            // rowTemplateBeans.get(i), which records the template of each merged row.
            Collections.sort(globalTemplateBeans);
            List<GlobalTemplateBean> rowTemplateBeans = new ArrayList<GlobalTemplateBean>();
            for (GlobalTemplateBean globalTemplateBean : globalTemplateBeans) {

                PageDataBean pageDataBean = globalTemplateBean

                        .getTemplateDetailInfoBean().getPageDataBean();
                // The first template's PageDataBean itself becomes the merge target, not a copy,
                // so later templates' rows are appended into that object. Its row count seeds
                // rowTemplateBeans.
                if (pageData == null) {
                    pageData = pageDataBean;
                    NodeDataBean firstRootNode = pageData.getTableData(0).getNodeData();
                    if (null != firstRootNode && null != firstRootNode.getNodes()) {
                        rowTemplateBeans.addAll(Collections.nCopies(
                                firstRootNode.getNodes().size(), globalTemplateBean));
                    }
                } else {
                    TableDataBean toTableDataBean = pageData.getTableData(0);
                    TableDataBean fromTableDataBean = pageDataBean
                            .getTableData(0);
                    NodeDataBean toRootNode = toTableDataBean.getNodeData();
                    NodeDataBean fromRootNode = fromTableDataBean.getNodeData();
                    // Rows are merged only when both root nodes and both node lists exist. A
                    // template that fails this check adds neither rows nor entries to
                    // rowTemplateBeans, which keeps that list as long as the merged row list.
                    // Example: template A with 2 rows and template B with 3 rows give rows 0 to 4
                    // and rowTemplateBeans [A, A, B, B, B].
                    if (null!=toRootNode&&null!=toRootNode.getNodes()&&null!=
                            fromRootNode&&null!=fromRootNode.getNodes()){
                        toRootNode.getNodes().addAll(fromRootNode.getNodes());
                        rowTemplateBeans.addAll(Collections.nCopies(
                                fromRootNode.getNodes().size(), globalTemplateBean));
                    }
                    
                }
            }
            if (null != pageData) {
                TableDataBean tableDataBean = pageData.getTableData(0);
                NodeDataBean rootNode = tableDataBean.getNodeData();
                if (null!=rootNode&&null!=rootNode.getNodes()){
                    // Each row gets a new cell at index 0 set to its template id and another at
                    // index 1 set to its template name, which pushes the row's own cells right by
                    // two to match the prepended columns. The name cell is made read-only, and the
                    // row is marked with DataSourceType.DATABASE.
                    for (int i = 0; i < rootNode.getNodes().size(); i++) {
                        rootNode.getChildAt(i).getNodes().add(0, new NodeDataBean("0",
                                2));
                        rootNode.getChildAt(i).getChildAt(0).setValue(rowTemplateBeans.
                                get(i).getTemplateBaseInfoBean().getTemplateId());
                        rootNode.getChildAt(i).getNodes().add(1, new NodeDataBean("0",
                                4));
                        rootNode.getChildAt(i).getChildAt(1).setValue(rowTemplateBeans.
                                get(i).getTemplateBaseInfoBean().getTemplateName());
                        rootNode.getChildAt(i).getChildAt(1).getAtrribute().setEditable(false);
                        rootNode.getChildAt(i).getAtrribute().setDataSourceType(DataSourceType.DATABASE);
                    }
                }
                
            }
            // When the query succeeds but yields no rows source, an empty PageDataBean is stored
            // so the configuration does not receive null page data on this path.
            if (pageData == null) {
                pageData = new PageDataBean();
            }
            configuration.setPageData(pageData);
        }

    }
}
