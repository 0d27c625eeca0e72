/*
 * Handles the configuration screen with config id 10338. When the name-format column of table 0 is
 * edited, afterEdit updates the name column next to it. Format 1 clears the name and locks it.
 * Formats 2, 3, 4 and 32 unlock it and set its allowed pattern, maximum length and tooltip. The
 * edit is then passed to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * @description 维护域参数配置界面
 */
public class MdParameterCfgExtraHandle extends AbstractExtraHandle{
    /**
     * 配置id
     */
    private final int configId = 10338;
    
    /**
     * 维护域名称格式列
     */
    private final int mdNameFormatCol = 1;
    
    /**
     * 维护域名称列
     */
    private final int mdNameCol = 2;
    
    private ResourceBundle bundle = NbBundle.getBundle(MdParameterCfgExtraHandle.class);
    
    @Override
    public int getConfigId() {
        return this.configId;
    }
    
    @Override
    public boolean afterEdit(int tableIndex , int curRow , int curCol){
        // Only edits to the format column of the main table are handled here; curCol + 1 is the
        // name column.
        if(tableIndex == 0 && curCol == mdNameFormatCol){
            NodeDataBean mdNameFormatNode = getNodeDataBean(0 , curRow , mdNameFormatCol, new int[]{getSelectMainRow()});
            NodeDataBean mdNameNode = getNodeDataBean(0 , curRow , mdNameCol, new int[]{getSelectMainRow()});
            Long mdNameFormatValue = getLongValue(mdNameFormatNode);
            String allowInput = "";
            int dataLength = 0;
            String tooltip = "";
            if(mdNameFormatValue.longValue() == 1){
                // Format 1 clears and locks the name, which still receives the empty pattern and
                // length 0 set below.
                mdNameNode.setValue(null);
                this.setColEditable(tableIndex, curRow, curCol + 1, false, getSelectMainRow());
            }
            else if(mdNameFormatValue.longValue() == 2 || mdNameFormatValue.longValue() == 4){
                this.setColEditable(tableIndex, curRow, curCol + 1, true, getSelectMainRow());
                allowInput = "[0-9a-zA-Z_]{1,}";
                dataLength = 43;
                tooltip = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
            }
            else if(mdNameFormatValue.longValue() == 3){
                this.setColEditable(tableIndex, curRow, curCol + 1, true, getSelectMainRow());
                allowInput = "[0-9a-f]{1,}";
                dataLength = 16;
                tooltip = "0123456789abcdef";
            }
            else if(mdNameFormatValue.longValue() == 32){
                // Format 32 allows the same characters as format 2 but only up to 13.
                this.setColEditable(tableIndex, curRow, curCol + 1, true, getSelectMainRow());
                allowInput = "[0-9a-zA-Z_]{1,}";
                dataLength = 13;
                tooltip = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
            }

            // For unlisted format values editability is left unchanged, but the pattern is empty
            // and the length is 0.
            StringCellModel cellModel = new StringCellModel(allowInput , true , dataLength);
            mdNameNode.getAtrribute().setCellModel(cellModel);
            // For example format 3 fills {param1} with "16" and {param2} with "0123456789abcdef".
            mdNameNode.getAtrribute().setTooltip(bundle.getString("mdNameTooltip")
                    .replace("{param1}", dataLength + "").replace("{param2}", tooltip));
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
