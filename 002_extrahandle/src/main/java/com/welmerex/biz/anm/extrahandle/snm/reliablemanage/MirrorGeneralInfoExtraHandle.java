/*
 * Read-only display conversion for the general mirror info table, for columns 1 to 5. Each value
 * is passed as hex text to SwitchHandleUtils.bitsOfHex, and each returned number is mapped to a
 * name and joined with commas. Column 1 uses four names and columns 2 to 5 use ingress/egress; any
 * other column goes to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.snm.reliablemanage;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;

public class MirrorGeneralInfoExtraHandle extends AbstractSwitchExtraHandle{

    @Override
    public int getConfigId() {
        return 17382;
    }
    
    @Override
    public int[] getConvertColumns() {
        // Only these columns are routed through convertOnDisplay.
        return new int[] { 1, 2, 3, 4, 5 };
    }
    
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        StringBuffer buffer = new StringBuffer();
        if (column == 1) {
            // Numbers 1 to 4 map to names and any other number is skipped. A comma goes before a
            // name only when the buffer already has text, so [1, 2] gives "interface,vlan" and [3]
            // gives "macBasedIf". Case 1 appends no comma before itself.
            int[] values = SwitchHandleUtils.bitsOfHex(orginalValue.toString(), 0, 8);
            for (int i = 0; i < values.length; i++) {
                int value = values[i];
                switch (value) {
                case 1:
                    buffer.append("interface");
                    break;
                case 2:
                    if(buffer.length()>0){
                        buffer.append(",");                        
                    }
                    buffer.append("vlan");
                    break;
                case 3:
                    if(buffer.length()>0){
                        buffer.append(",");                        
                    }
                    buffer.append("macBasedIf");
                    break;
                case 4:
                    if(buffer.length()>0){
                        buffer.append(",");                        
                    }
                    buffer.append("macBasedVlan");
                    break;

                default:
                    break;
                }
            }
            return buffer.toString();
        }else if(column == 2 || column == 3 || column == 4 || column ==5){
            // Here 1 maps to ingress and 2 to egress, so [1, 2] gives "ingress,egress" and [2]
            // gives "egress". If no number matches, the result is an empty string.
            int[] values = SwitchHandleUtils.bitsOfHex(orginalValue.toString(), 0, 8);
            for (int i = 0; i < values.length; i++) {
                int value = values[i];
                switch (value) {
                case 1:
                    buffer.append("ingress");
                    break;
                case 2:
                    if(buffer.length()>0){
                        buffer.append(",");                        
                    }
                    buffer.append("egress");
                    break;
                default:
                    break;
                }
            }
            return buffer.toString();
        }
        // Columns outside 1 to 5 use the inherited conversion.
        return super.convertOnDisplay(orginalValue, row, column);
    }
}
