/*
 * Drives a table whose rule column is edited through a FlowClassRuleDialog, under two column
 * layouts chosen by whether the business runs as a global template. Each row keeps its rules as a
 * tree of child nodes. changeBeansToBytes packs that tree into a byte buffer that RuleHandleUtil
 * parses into FlowClassRule objects, and setBytesToBeans rebuilds the tree from the dialog's
 * bytes. preHandle must run first, because it installs the dialog in fieldRule; startEdit then
 * loads that dialog from the row's tree, and afterEdit writes the edited cell bytes back into the
 * tree. updateData turns each tree into the cell's display value, beforeSend fills the rule ID and
 * name in global mode, and beforeDelete guards rows.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.qoscfg.FlowClassRule;
import com.welmerex.biz.anm.extrahandle.qoscfg.FlowClassRuleDialog;
import com.welmerex.biz.anm.extrahandle.qoscfg.RuleHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FlowClassRule500630Handler extends AbstractExtraHandle
{
    
    /**
     * Column indexes for the non-global layout; the GLOBALCONFIG_ constants below cover the global
     * layout, and updateData and beforeDelete repeat these numbers as literals (5 or 3, 2 or 0),
     * so a change here must be made there too.
     */
    private static final int RULE_ID_COL = 0;
    
    private static final int DOMAIN_TYPE_COL = 3;
    
    private static final int GLOBALCONFIG_CONFIGID_COL = 0;
    
    private static final int GLOBALCONFIG_CONFIGNAME_COL = 1;
    
    private static final int GLOABALCONFIG_RULE_ID_COL = 2;
    
    private static final int GLOABALCONFIG_RULE_NAME_COL = 3;
    
    private static final int GLOBALCONFIG_DOMAIN_TYPE_COL = 5;
    
    /**
     * Rule-column field chosen by preHandle for the active layout; startEdit reuses the
     * FlowClassRuleDialog set on it, so it stays null until preHandle has run.
     */
    private FieldElement fieldRule;
    
    private Logger logger = Logger.getLogger(FlowClassRule500630Handler.class);
    
    @Override
    public int[] getConfigIds()
    {
        return new int[]{3972};
    }
    
    @Override
    public boolean preHandle()
    {
        // Global-template mode hides the rule ID and rule name columns, which beforeSend fills
        // from the config name instead, and it puts the dialog on column 5 rather than column 3.
        boolean isGlobalConfig =
            ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if(isGlobalConfig)
        {
            // 全局配置的初始化
            FieldElement ruleIdElement =
                getFieldElement(GLOBALCONFIG_CONFIGID_COL,
                    GLOABALCONFIG_RULE_ID_COL);
            ruleIdElement.setHide(true);
            FieldElement ruleNameElement =
                getFieldElement(GLOBALCONFIG_CONFIGID_COL,
                    GLOABALCONFIG_RULE_NAME_COL);
            ruleNameElement.setHide(true);
            fieldRule =
                getFieldElement(GLOBALCONFIG_CONFIGID_COL,
                    GLOBALCONFIG_DOMAIN_TYPE_COL);
            fieldRule.setStyle(FieldStyle.DIALOG);
            fieldRule.setCellModel(new FlowClassRuleDialog(
                new ArrayList<FlowClassRule>(), false));
        }
        else
        {
            fieldRule = getFieldElement(RULE_ID_COL, DOMAIN_TYPE_COL);
            fieldRule.setStyle(FieldStyle.DIALOG);
            fieldRule.setCellModel(new FlowClassRuleDialog(
                new ArrayList<FlowClassRule>(), false));
        }
        
        getPageElement().setStyle(PageStyle.DEFAULT);
        // Only the first table stays visible: with exactly two table elements the second is
        // removed, and any other count is left as it is.
        int feildElementCount =
            getPageElement().getTableElements().size();
        // 有两个表格元素时，移除第二个
        if(feildElementCount == 2)
        {
            getPageElement().getTableElements().remove(1);
        }
        return true;
    }
    
    /**
     * 将规则bean对象转成字节
     */
    private byte[] changeBeansToBytes(NodeDataBean node)
    {
        // Two zero bytes encode a rule count of 0; they are returned when the node is null, has no
        // child nodes, or when writing fails.
        byte[] rawData = new byte[2];
        if (node != null && !MiscUtils.isNullOrEmpty(node.getNodes()))
        {
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream outStream = new DataOutputStream(out);
                // The layout is a 2-byte rule count, then for each rule a 2-byte field, the stored
                // match bytes as they are, a 2-byte operator and 16 reserved zero bytes. For one
                // rule with 10 match bytes this gives 2 + 2 + 10 + 2 + 16 = 32 bytes.
                outStream.writeShort(node.getNodes().size());
                
                for (NodeDataBean rowNode : node.getNodes())
                {
                    // Children 0 and 2 go through toString and Integer.valueOf, so they must hold
                    // whole numbers. Child 1 must be a byte array, or the cast throws
                    // ClassCastException.
                    outStream.writeShort(
                            Integer.valueOf(rowNode.getChildAt(0).getValue().toString()));
                    outStream.write((byte[]) rowNode.getChildAt(1).getValue());
                    outStream.writeShort(
                            Integer.valueOf(rowNode.getChildAt(2).getValue().toString()));
                    // 预留域
                    outStream.write(new byte[16]);
                }
                rawData = out.toByteArray();
                outStream.close();
            }
            catch (IOException ex)
            {
                logger.error(ex, ex);
            }
            return rawData;

        }
        return rawData;
    }
    
    /**
     * 字节转成规则beans
     */
    private void setBytesToBeans(NodeDataBean node, byte[] rawData)
    {
        // A null array leaves the list empty, so the node's children are simply cleared.
        List<FlowClassRule> rules = new ArrayList<FlowClassRule>();
        if(rawData != null)
        {
            rules = RuleHandleUtil.changeStrToFlowClassRule(rawData);
        }
        // Old children are dropped first so that the tree holds only the parsed rules and none
        // left from an earlier edit.
        node.setNodes(null);
        for(FlowClassRule rule : rules)
        {
            NodeDataBean row = new NodeDataBean(null, 0);
            // 增加规则域
            row.addNode(new NodeDataBean(
                Long.valueOf(rule.getRuleField().value, 16), 2));
            // 匹配条件
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] rawDate = null;
            byte[] valueBytes = null;
            // 获取数据长度
            int len =
                RuleHandleUtil.getDataLength(rule.getRuleField().value);
            
            // 规则值是否IP
            if(FlowClassRuleDialog.isIPField(rule.getRuleField().value))
            {
                valueBytes =
                    ConfigUtils.ipv4ToBytes(rule.getRuleValue().trim());
            }
            // 是否是MAC地址
            else if(FlowClassRuleDialog.isMACField(
                rule.getRuleField().value))
            {
                valueBytes =
                    ConfigUtils.macToBytes(rule.getRuleValue().trim());
            }
            else
            {
                // Fields that are neither IP nor MAC hold decimal numbers; a non-numeric value
                // throws NumberFormatException here.
                long longValue =
                    Long.valueOf(rule.getRuleValue().trim());
                valueBytes = ConfigUtils.longToBytes(longValue, len);
            }
            // 组装匹配值字节
            try
            {
                // The match bytes are three zero bytes, one length byte (the low 8 bits of len),
                // zero padding, then the value. With len 6 and a 4-byte value, two zero bytes go
                // before the value, giving 4 + 6 = 10 bytes. A value longer than len is written
                // whole.
                out.write(new byte[3]);
                out.write(len);
                if(valueBytes.length < len)
                {
                    out.write(new byte[len - valueBytes.length]);
                }
                out.write(valueBytes);
                rawDate = out.toByteArray();
                out.close();
            }
            catch (IOException ex)
            {
                logger.error(ex, ex);
            }
            row.addNode(new NodeDataBean(rawDate, 4));
            // 操作符
            row.addNode(new NodeDataBean(
                Long.valueOf(rule.getOperator().value, 16), 2));
            // 预留域
            row.addNode(new NodeDataBean("", 4));
            // Each row gets four children in the order that changeBeansToBytes reads children 0 to
            // 2 back: field, match bytes, operator, then the reserved node.
            node.addNode(row);
        }
    }
    
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol)
    {
        // Both branches differ only in the rule column index. The row's tree is serialized and
        // then parsed with the two-argument overload. Rules are renumbered 1, 2, 3… in tree order
        // before the dialog is filled, and the VLAN ID limit is set to 4095 on every edit.
        boolean isGlobalConfig =
            ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if(isGlobalConfig)
        {
            if(curCol == FlowClassRule500630Handler.GLOBALCONFIG_DOMAIN_TYPE_COL
                && fieldRule.getCellModel() instanceof FlowClassRuleDialog)
            {
                // 生成byte数组
                NodeDataBean nodeDataBean =
                    getTableNodeDataByPath(0, new int[]{curRow});
                List<FlowClassRule> rules =
                    RuleHandleUtil.changeStrToFlowClassRule(
                        changeBeansToBytes(nodeDataBean), true);
                if(rules == null)
                {
                    rules = new ArrayList<FlowClassRule>();
                }
                for(int i = 0; i < rules.size(); i++)
                {
                    rules.get(i).setId(i + 1);
                }
                FlowClassRuleDialog cellModel =
                    (FlowClassRuleDialog) fieldRule.getCellModel();
                cellModel.initData(rules, null);
                cellModel.setVLanIDMax(4095);
            }
        }
        else
        {
            if(curCol == FlowClassRule500630Handler.DOMAIN_TYPE_COL
                && fieldRule.getCellModel() instanceof FlowClassRuleDialog)
            {
                // 生成byte数组
                NodeDataBean nodeDataBean =
                    getTableNodeDataByPath(0, new int[]{curRow});
                List<FlowClassRule> rules =
                    RuleHandleUtil.changeStrToFlowClassRule(
                        changeBeansToBytes(nodeDataBean), true);
                if(rules == null)
                {
                    rules = new ArrayList<FlowClassRule>();
                }
                for(int i = 0; i < rules.size(); i++)
                {
                    rules.get(i).setId(i + 1);
                }
                FlowClassRuleDialog cellModel =
                    (FlowClassRuleDialog) fieldRule.getCellModel();
                cellModel.initData(rules, null);
                cellModel.setVLanIDMax(4095);
            }
        }
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        boolean isGlobalConfig =
            ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if(isGlobalConfig)
        {
            // A null rows array means every row of table 0, and this expanded array is also what
            // super.beforeSend receives.
            if(null == rows)
            {
                // 列出所有行数
                TableDataBean tableDataBean =
                    getPageData().getTableData(0);
                int rowCount = tableDataBean.getRowCount();
                rows = new int[rowCount];
                for(int i = 0; i < rowCount; i++)
                {
                    rows[i] = i;
                }
            }
            int rowCount = rows.length;
            // 处理所有行
            for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
            {
                int rowId = rows[rowIndex];
                // 将规则ID置空
                setTableCellValue(0, rowId,
                    GLOABALCONFIG_RULE_ID_COL, null);
                // 将配置名称赋值给规则名称
                NodeDataBean nameObject =
                    getNodeDataBean(0, rowId,
                        GLOBALCONFIG_CONFIGNAME_COL);
                setTableCellValue(0, rowId, GLOABALCONFIG_RULE_NAME_COL,
                    nameObject.getValue());
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        boolean isGlobalConfig =
            ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if(isGlobalConfig)
        {
            if(curCol == GLOBALCONFIG_DOMAIN_TYPE_COL)
            {
                // 规则列更改
                // 获取byte[] 转变成List bean
                NodeDataBean nodeDataBean =
                    getTableNodeDataByPath(0,
                        new int[]{curRow});
                // 获取规则对象
                NodeDataBean ruleObject =
                    getNodeDataBean(0, curRow, GLOBALCONFIG_DOMAIN_TYPE_COL);
                
                // A row without a rule tree gets two new children: an Integer 0 node created with
                // 2 as the second argument, and an empty node created with 5, which then receives
                // the parsed rules.
                if(nodeDataBean == null)
                {
                    NodeDataBean rowNode =
                        getNodeDataBean(0).getChildAt(curRow);
                    rowNode.addNode(new NodeDataBean(Integer.valueOf(0), 2));
                    nodeDataBean = new NodeDataBean(null, 5);
                    nodeDataBean.setNodes(null);
                    rowNode.addNode(nodeDataBean);
                }
                // The cell value must be the byte array left by the dialog; a value of any other
                // type fails the cast.
                setBytesToBeans(nodeDataBean,
                    (byte[]) ruleObject.getValue());
            }
        }
        else
        {
            if(curCol == FlowClassRule500630Handler.DOMAIN_TYPE_COL)
            {
                // 规则列更改
                // 获取byte[] 转变成List bean
                NodeDataBean nodeDataBean =
                    getTableNodeDataByPath(0,
                        new int[]{curRow});
                // 获取规则对象
                NodeDataBean ruleObject =
                    getNodeDataBean(0, curRow,
                        FlowClassRule500630Handler.DOMAIN_TYPE_COL);
                
                if(nodeDataBean == null)
                {
                    NodeDataBean rowNode =
                        getNodeDataBean(0).getChildAt(curRow);
                    rowNode.addNode(new NodeDataBean(Integer.valueOf(0), 2));
                    nodeDataBean = new NodeDataBean(null, 5);
                    nodeDataBean.setNodes(null);
                    rowNode.addNode(nodeDataBean);
                }
                setBytesToBeans(nodeDataBean,
                    (byte[]) ruleObject.getValue());
            }
        }
        return true;
    }
    
    @Override
    public boolean updateData()
    {
         int rowCount = getTableRowCount(0);
         boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
         // 5 and 3 are the same indexes as GLOBALCONFIG_DOMAIN_TYPE_COL and DOMAIN_TYPE_COL.
         int domainTypeCol = isGlobalConfig ? 5 : 3;
         for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
         {
             // Outside global mode, row 0 has its columns up to the rule column locked;
             // beforeDelete protects this same row from removal.
             if (rowIndex == 0 && !isGlobalConfig)
             {
                 // 首行的列设为不可编辑
                 setColsEditable(0, rowIndex, 0, domainTypeCol, false);
             }
             NodeDataBean nodeDataBean = getTableNodeDataByPath(0, new int[]
             {
                 rowIndex
             });
             
             // The tree goes through bytes into rules and then into the cell's display value, so
             // after each refresh the rule cell shows the tree's current content.
             List<FlowClassRule> rules = RuleHandleUtil.changeStrToFlowClassRule(changeBeansToBytes(nodeDataBean), true);
             if (rules == null)
             {
                 rules = new ArrayList<FlowClassRule>();
             }
             
             NodeDataBean ruleObject = getNodeDataBean(0, rowIndex, domainTypeCol);
             ruleObject.setValue(RuleHandleUtil.changeFlowClassRuleToValue(rules));
             
         }
        return true;
    }
    
    /*
     * 删除默认模板，给出提示
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows,
            boolean deleteFromDevice)
    {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // The loop stops at the first selected row that has no rule ID, or that is row 0 with rule
        // ID 0. handErrorMag is called even when the list is empty. Values are read from table 0
        // whatever tableIndex is passed.
        int ruleIdCol = isGlobalConfig ? 2 : 0;
        for (int row : rows)
        {
            // 规则ID为空，或第一行且规则ID为0时，提示不能删除
            Long ruleId = getTableLongValue(0, row, ruleIdCol);
            if (null == ruleId || (ruleId == 0 && row == 0))
            {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");
                errorList.add(errorMsg);
                rtnValue &= false;
                break;
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }
}
