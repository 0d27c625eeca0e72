/*
 * Table cell renderer that turns a CfgOperationType value into localized text for the five
 * operations: compare, upload, download, incremental upload and incremental download. The text
 * comes from the NetBeans bundle of SupportCellRenderer's package. Any other value, including
 * null, shows as empty text. The default renderer then draws the cell with the replaced value.
 */
package com.welmerex.biz.anm.configmanager.component;

import com.welmerex.interfaces.anm.configmanager.CfgOperationType;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

/**
 * <b>CommandCellRenderer</b> <br/>
 * <p>命令类型渲染</p>
 */
public class CommandCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
	/**资源文件*/
    private ResourceBundle resource = NbBundle.getBundle(SupportCellRenderer.class);
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Values are compared with equals against each constant in turn. The bundle keys are used
        // exactly as written, so renaming a key means renaming its bundle entry too.
        if(value == null){
			 value = "";
        }else if(value.equals(CfgOperationType.COMPARE)){
        	value = resource.getString("compare");
        } else if (value.equals(CfgOperationType.UPLOAD)) {
            value = resource.getString("uplaod");
        } else if (value.equals(CfgOperationType.DOWNLOAD)) {
            value = resource.getString("download");
        } else if(value.equals(CfgOperationType.INCUPLOAD)) {
            value = resource.getString("incuplaod");
        } else if(value.equals(CfgOperationType.INCDOWNLOAD)) {
            value = resource.getString("incdownload");
        } else {
        	value = "";
        }
        // Passing the translated string keeps the default renderer's selection and focus colors.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,column);
    }
}
