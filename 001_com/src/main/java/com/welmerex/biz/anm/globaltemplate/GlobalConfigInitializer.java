/*
 * Builds the layout and first data of a global-config page from a business's page definition and
 * the global configs a server helper returns. initGlobalConfig reads the PageElement and notes
 * whether it has more than one table and whether those tables sit side by side. initPageElements
 * then reshapes the layout, and initPageData fills the rows; both write into the ConfigurationBean
 * held by the base initializer. Table 0 gains leading id and name fields, and each data row gets
 * matching id and name cells at positions 0 and 1. Relate pages merge each template's first-level
 * rows into one table, while one-table pages get one main row per template.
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
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.StringCellModel;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 公共配置任务的初始化
 *
 */
public class GlobalConfigInitializer extends AbstractInitializer {

    /**
     * 是否是单表格
     */
    private final boolean configuredSingleTable;

    /**
     * 具体业务初始化类
     *
     * @param businessBean 业务bean
     * @param configuration 配置bean
     */
    public GlobalConfigInitializer(BusinessBean businessBean, ConfigurationBean configuration) {
        // Defaults to the multi-table layout, in which initPageElements may insert a new main
        // table into a one-table page.
        this(businessBean, configuration, false);
    }

    /**
     * 具体业务初始化类
     *
     * @param businessBean 业务bean
     * @param configuration 配置bean
     * @param configuredSingleTable 是否只有一个表格
     */
    public GlobalConfigInitializer(BusinessBean businessBean, ConfigurationBean configuration, boolean configuredSingleTable) {
        super(businessBean, configuration);
        // Fixed for the life of the initializer; initGlobalConfig reads it and passes it to both
        // the layout step and the data step.
        this.configuredSingleTable = configuredSingleTable;
    }

    public boolean isConfiguredSingleTable() {
        return configuredSingleTable;
    }

    /**
     * Returns the indexes 0 to size-1 in order, e.g. three tables give [0, 1, 2] and an empty list
     * gives an empty result. Callers use it as a related-tables list, sometimes after dropping
     * index 0.
     */
    private List<Integer> getTableIndex(List<TableElement> tableElements) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < tableElements.size(); i++) {
            list.add(Integer.valueOf(i));
        }
        return list;
    }

    /**
     * 获得配置名称和配置模板的字段定义
     *
     * @return 字段定义
     */
    private FieldElement[] getAddtionalFieldElements() {
        // Name 0 becomes the first field and name 1 the second, so the array needs at least two
        // entries.
        String[] addtionalField = GloabalTemplateUtils.getAddtionalFieldElementNames(GlobalTemplateType.GlobalTemplateType_config);

        // First field is an integer and not editable; initPageData fills this column with the
        // template id.
        FieldElement fieldElement1 = new FieldElement();
        fieldElement1.setName(addtionalField[0]);
        fieldElement1.setEName(addtionalField[0]);
        fieldElement1.setDataStyle(PBDataStyle.UIVALUE);
        fieldElement1.setStyle(FieldStyle.INTGER);
        fieldElement1.setAttribute(new NodeAttribute());
        fieldElement1.setEditable(false);

        // Second field holds the template name, which must be unique, not empty and at most 20
        // characters. The cell model pattern and the allowed characters both limit it to letters,
        // digits, underscore and hyphen.
        FieldElement fieldElement2 = new FieldElement();
        fieldElement2.setName(addtionalField[1]);
        fieldElement2.setEName(addtionalField[1]);
        fieldElement2.setDataStyle(PBDataStyle.STRVALUE);
        fieldElement2.setDataLength(20);
        fieldElement2.setUnique(true);
        fieldElement2.setAllowEmpty(false);
        fieldElement2.setStyle(FieldStyle.STRING);
        fieldElement2.setAttribute(new NodeAttribute());
        fieldElement2.setCellModel(new StringCellModel("[0-9a-zA-Z_-]{1,}", false, 20));
        fieldElement2.setAllowChar("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-");
        fieldElement2.setEditable(true);

        return new FieldElement[]{fieldElement1, fieldElement2};

    }

    /**
     * 是否为左右表格
     *
     * @param pageElement 配置定义
     * @return 是否
     */
    private boolean isRelateTable(PageElement pageElement) {
        // A count of exactly one means a lone table; any other count, zero included, counts as
        // related tables, so 2 tables give true.
        if (pageElement.getTableSize() == 1) {
            return false;
        }
        return true;
    }

    /**
     * 修改配置定义
     *
     * @param businessBean 业务bean
     * @param configurationBean 配置bean
     * @param pageElement 配置定义
     */
    private void initPageElements(BusinessBean businessBean, ConfigurationBean configurationBean, PageElement pageElement, boolean isConfiguredSinggleTable) {
        boolean isAbreast = false;
         // Side by side means at least two tables that are not flagged as related; this is taken
         // from the count before any table is inserted below.
         if (!pageElement.isRelatedTable() && pageElement.getTableSize() >= 2) {
            isAbreast = true;
        }

        // Only a one-table page outside single-table mode gets this. The new empty table becomes
        // index 0 and the original table moves to index 1. The related-tables list is built before
        // the insert, so it has one entry per original table.
        if (!isConfiguredSinggleTable && !isRelateTable(pageElement)) {
            TableElement newMainTableElement = new TableElement();
            newMainTableElement.setFieldElements(new ArrayList<>());
            newMainTableElement.setOperations(new ArrayList<>());
            newMainTableElement.setRelatedTables(getTableIndex(pageElement.getTableElements()));
            pageElement.getTableElements().add(0, newMainTableElement);
            newMainTableElement.setStyle(TableStyle.DEFAULT);
            pageElement.setStyle(PageStyle.LR);
        }

        //增加“名称”字段
        FieldElement[] addtionalFieldElements = getAddtionalFieldElements();
        // Both fields go in front of table 0's existing fields, taking columns 0 and 1 to match
        // the id and name cells initPageData puts first in each row.
        pageElement.getTableElements().get(0).getFieldElements().add(0, addtionalFieldElements[0]);
        pageElement.getTableElements().get(0).getFieldElements().add(1, addtionalFieldElements[1]);

        // Table 0 is capped at 200 rows.
        pageElement.getTableElements().get(0).setMaxrows(200);

        //操作集合
        if (pageElement.getOperations() == null) {
            pageElement.setOperations(new ArrayList<>());
        }
        // ADD, DELETE and BATCHMODIFY are appended to whatever operations the page already had,
        // after creating the list if it was null.
        pageElement.getOperations().add(OperationType.ADD);
        pageElement.getOperations().add(OperationType.DELETE);
        pageElement.getOperations().add(OperationType.BATCHMODIFY);

        // For side-by-side tables, table 0 is related to every other table; e.g. with three
        // tables, [0, 1, 2] minus the first entry gives [1, 2].
        if (isAbreast) {
            List<Integer> indexs = getTableIndex(pageElement.getTableElements());
            indexs.remove(0);
            pageElement.getTableElement(0).setRelatedTables(indexs);
            pageElement.setStyle(PageStyle.LR);
        }

        pageElement.getTableElement(0).setMaxrows(200);

        if (pageElement.getTableSize() > 1) {
            pageElement.getTableElement(0).setMaxrows(200);
        }

        //特定业务(2308/219)的特殊处理
        if (businessBean.getConfigID() == 2308 && businessBean.getNeType() == 219) {
            // Makes the first two fields of table 1 editable integers and limits the first to
            // 1..20; this expects table 1 to exist with at least two fields.
            pageElement.getTableElement(1).getFieldElement(0).setStyle(FieldStyle.INTGER);
            pageElement.getTableElement(1).getFieldElement(1).setStyle(FieldStyle.INTGER);
            pageElement.getTableElement(1).getFieldElement(0).getAttribute().setMinValue(1L);
            pageElement.getTableElement(1).getFieldElement(0).getAttribute().setMaxValue(20L);
            pageElement.getTableElement(1).getFieldElement(0).setEditable(true);
            pageElement.getTableElement(1).getFieldElement(1).setEditable(true);
            pageElement.getTableElement(1).getFieldElement(0).setCellModel(new NumberCellModel());
            pageElement.getTableElement(1).getFieldElement(1).setCellModel(new NumberCellModel());
        }

        // The same definition object was edited in place and is stored here.
        configurationBean.setPageElement(pageElement);
    }

    /**
     * Folds the side table into the main table by appending a new node built with (null, 5) to row
     * 0 of table 0. That node receives all first-level rows of table 1, the same shape
     * initPageData uses for a sub-table cell. The method needs table 1 and a row 0 in table 0.
     */
    private void updateAbsreastTableToLRTable(PageDataBean pageDataBean) {
        TableDataBean mainTableDataBean = pageDataBean.getTableData(0);
        TableDataBean abreastTableDataBean = pageDataBean.getTableData(1);

        NodeDataBean node = new NodeDataBean(null, 5);
        mainTableDataBean.getNodeData(0).getNodes().add(node);
        // The list is set after the add; this works because the row holds the same node object.
        node.setNodes(new ArrayList<>());

        // A side table without rows leaves the new node empty.
        if (abreastTableDataBean.getNodeData() != null && abreastTableDataBean.getNodeData().getNodes() != null) {
            node.getNodes().addAll(abreastTableDataBean.getNodeData().getNodes());
        }

    }

    /**
     * 设置数据
     *
     * @param clientInfoBean 客户端信息
     * @param isConfiguredSinggleTable 是否是单表格设置
     * @param configurationBean 配置bean
     * @param isRelateTable 是否绑定显示
     * @param isAbreastTable 是否是绑定显示的表格
     * @throws UnsupportedEncodingException 编码异常
     * @throws InvalidProtocolBufferException 协议异常
     * @throws GlobalTemplateErrException 远程异常
     */
    private void initPageData(ClientInfoBean clientInfoBean, boolean isConfiguredSinggleTable,
            ConfigurationBean configurationBean, boolean isRelateTable,
            boolean isAbreastTable) throws UnsupportedEncodingException, InvalidProtocolBufferException, GlobalTemplateErrException {
        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
        GlobalTemplateQueryConditionBean queryConditionBean = getGlobalTemplateQueryConditionBean();

        // Fills globalTemplateBeans as an output list. On failure an alert is shown and the
        // configuration's page data is left unset.
        ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(clientInfoBean, queryConditionBean, globalTemplateBeans);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
            return;
        }

        // Relate pages use the first template's page data as the base and append later templates'
        // first-level rows of table 0 to it.
        if (isRelateTable) {
            //将每个业务的第一层的table节点绑定在一起，
            PageDataBean pageData = null;
            // Sorting fixes the row order. Row i below takes its id and name from
            // rowTemplateBeans.get(i), which records the template of each merged row.
            Collections.sort(globalTemplateBeans);
            // Runs parallel to the base root's children, so entry i names the template of row i.
            // E.g. template A with 2 rows then B with 3 gives 5 rows and [A, A, B, B, B].
            List<GlobalTemplateBean> rowTemplateBeans = new ArrayList<>();
            for (GlobalTemplateBean globalTemplateBean : globalTemplateBeans) {
                PageDataBean pageDataBean = globalTemplateBean.getTemplateDetailInfoBean().getPageDataBean();
                // Side-by-side pages first fold each template's table 1 into row 0 of its table 0.
                if (isAbreastTable) {
                    updateAbsreastTableToLRTable(pageDataBean);
                }
                //如果是第一个业务模板则先用改pageDataBean作为基础数据
                if (pageData == null) {
                    pageData = pageDataBean;
                    NodeDataBean firstRootNode = pageData.getTableData(0).getNodeData();
                    if (firstRootNode != null && firstRootNode.getNodes() != null) {
                        rowTemplateBeans.addAll(Collections.nCopies(firstRootNode.getNodes().size(), globalTemplateBean));
                    }
                } else {
                    TableDataBean toTableDataBean = pageData.getTableData(0);
                    TableDataBean fromTableDataBean = pageDataBean.getTableData(0);

                    NodeDataBean toRootNode = toTableDataBean.getNodeData();
                    NodeDataBean fromRootNode = fromTableDataBean.getNodeData();

                    // Rows are appended and recorded together, so when either root is missing both
                    // lists stay unchanged and keep the same length.
                    if (toRootNode != null && toRootNode.getNodes() != null) {
                        if (fromRootNode != null && fromRootNode.getNodes() != null) {
                            toRootNode.getNodes().addAll(fromRootNode.getNodes());
                            rowTemplateBeans.addAll(Collections.nCopies(fromRootNode.getNodes().size(), globalTemplateBean));
                        }
                    }
                }
            }

            if (pageData != null) {
                TableDataBean tableDataBean = pageData.getTableData(0);
                NodeDataBean rootNode = tableDataBean.getNodeData();
                if (rootNode != null && rootNode.getNodes() != null) {
                    // Each merged row gets the template id as new cell 0 and the non-editable
                    // template name as cell 1, which shifts the row's own cells right. The row is
                    // then marked as coming from the database.
                    for (int i = 0; i < rootNode.getNodes().size(); i++) {
                        rootNode.getChildAt(i).getNodes().add(0, new NodeDataBean("0", 2));
                        rootNode.getChildAt(i).getChildAt(0).setValue(rowTemplateBeans.get(i).getTemplateBaseInfoBean().getTemplateId());
                        rootNode.getChildAt(i).getNodes().add(1, new NodeDataBean("0", 4));
                        rootNode.getChildAt(i).getChildAt(1).setValue(rowTemplateBeans.get(i).getTemplateBaseInfoBean().getTemplateName());
                        rootNode.getChildAt(i).getChildAt(1).getAtrribute().setEditable(false);
                        rootNode.getChildAt(i).getAtrribute().setDataSourceType(DataSourceType.DATABASE);
                    }
                }
            }

            // When no template is returned, an empty page data is stored instead of null.
            if (pageData == null) {
                pageData = new PageDataBean();
            }

            configurationBean.setPageData(pageData);

        } else {
            // One-table pages get one main row per template, holding the id, the name and then the
            // template's data.
            PageDataBean pageData = new PageDataBean();
            TableDataBean mainTableDataBean = new TableDataBean();
            mainTableDataBean.setIndex(1);
            mainTableDataBean.setNodeData(new NodeDataBean());
            mainTableDataBean.getNodeData().setNodes(new ArrayList<>());
            pageData.getTableDatas().add(mainTableDataBean);

            for (int i = 0; i < globalTemplateBeans.size(); i++) {
                //设置各个业务名称
                GlobalTemplateBean globalTemplateBean = globalTemplateBeans.get(i);
                NodeDataBean rowDataBean = new NodeDataBean();
                rowDataBean.setNodes(new ArrayList<>());
                pageData.getTableData(0).getNodeData().getNodes().add(rowDataBean);

                //第一列为id，第二列为name
                rowDataBean.getNodes().add(new NodeDataBean(Integer.valueOf(globalTemplateBean.getTemplateBaseInfoBean().getTemplateId()), 2));
                // The name cell is not editable, so users can't rename a template here.
                NodeDataBean nameNode = new NodeDataBean(globalTemplateBean.getTemplateBaseInfoBean().getTemplateName(), 4);
                nameNode.getAtrribute().setEditable(false);
                rowDataBean.getNodes().add(nameNode);
                rowDataBean.getAtrribute().setDataSourceType(DataSourceType.DATABASE);

                NodeDataBean subTableNodeDataBean = new NodeDataBean(null, 5);
                subTableNodeDataBean.setNodes(new ArrayList<>());

                //如果是左右绑定的，业务的子表添加到左右表绑定的nodes上，否则，添加到表节点上
                PageDataBean pageDataBean = globalTemplateBean.getTemplateDetailInfoBean().getPageDataBean();
                // These are the rows of the template's own table 0; a null list adds nothing after
                // the name cell.
                List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData().getNodes();
                if (nodes != null) {
                    // Single-table mode copies the cells of the template's first row straight into
                    // the main row, so a row 0 must exist and later rows are ignored.
                    if (isConfiguredSinggleTable) {
                        //格子只有一个节点，节点下多个子节点
                        rowDataBean.getNodes().addAll(nodes.get(0).getNodes());
                    } else {
                        //格子有多个节点，各个节点为数据项
                        for (NodeDataBean bean : nodes) {
                            // Null rows and rows without cells are skipped; the rest go into one
                            // sub-table node appended as the row's third cell.
                            if (bean != null && bean.getNodes() != null) {
                                subTableNodeDataBean.getNodes().add(bean);
                            }
                        }
                        rowDataBean.getNodes().add(subTableNodeDataBean);
                    }
                }

                //左右绑定的，第二个table已经写入，注意下标为1的table不是对应业务id的table了。
                //左右绑定的，左边的表tableIndex为0，右边的表为1，设置逻辑取决于业务定义方法的描述
                if (pageData.getTableDatas().size() == 1) {
                    pageData.getTableDatas().add(pageDataBean.getTableData(0));
                }
            }

            configurationBean.setPageData(pageData);
        }
    }

    /**
     * 获得公共配置的初始化数据
     *
     * @param clientInfoBean 客户端信息
     * @throws UnsupportedEncodingException 编码异常
     * @throws InvalidProtocolBufferException 协议异常
     * @throws GlobalTemplateErrException 远程异常
     */
    public void initGlobalConfig(ClientInfoBean clientInfoBean) throws UnsupportedEncodingException, InvalidProtocolBufferException, GlobalTemplateErrException {
        //获得业务定义+页面定义-》初始化化得数据
        BusinessBean bizBean = getBusinessBean();
        // The protocol mode and the single-table flag come from state set on this initializer
        // before the call.
        int queryProtocolMode = getQueryProtocolMode();
        boolean isConfiguredSinggleTable = isConfiguredSingleTable();

        // A null definition stops here and leaves the configuration untouched.
        PageElement pageElement = configHelper.readPageElement(clientInfoBean, bizBean, queryProtocolMode);
        if (pageElement != null) {
            // Both flags must be read before initPageElements, which may insert a table. Read
            // afterwards, a one-table page would show two tables and take the relate path.
            boolean isRelateTable = isRelateTable(pageElement);
            boolean isAbreastTable = isRelateTable && !pageElement.isRelatedTable();

            ConfigurationBean cfgBean = getConfiguration();
            initPageElements(bizBean, cfgBean, pageElement, isConfiguredSinggleTable);
            // Runs after the layout step and passes its checked exceptions up; GlobalController
            // logs them.
            initPageData(clientInfoBean, isConfiguredSinggleTable, cfgBean, isRelateTable,isAbreastTable);
        }
    }
}
