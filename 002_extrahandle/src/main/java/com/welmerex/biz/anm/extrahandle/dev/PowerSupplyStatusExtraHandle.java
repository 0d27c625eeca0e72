/*
 * Prepares a power supply status page for display. preHandle builds sixteen localized labels
 * indexed by value 0 to 15, so it must run before updateData uses them. updateData rewrites each
 * main row's runtime as a time string. For each sub-table row of that main row, column 1 is then
 * either copied from column 3, when the main row's column 6 is 1, or replaced by the label at its
 * numeric value.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * 电源系统状态
 */
public class PowerSupplyStatusExtraHandle extends AbstractExtraHandle {
    private final int configId = 2890;
    
    private final int runtimeCol = 5;
    
    private final int capCol = 6;
    
    private final int rectifierformatCol = 1;
    
    private final int rectifierformatCapCol = 3;
    
    /**
     * Each item's position equals its value, so list.get(n) returns the label for value n.
     */
    private List<SelectItem> list;
    
    /**
     * NbBundle loads the Bundle properties in this class's package once per handler instance.
     */
    private final ResourceBundle res = NbBundle.getBundle(PowerSupplyStatusExtraHandle.class);

    @Override
    public int getConfigId() {
        return configId;
    }
    
    @Override
    public boolean preHandle() {
        // Rebuilt on every preHandle from keys item0 to item15.
        list = new ArrayList<>();
        list.add(new SelectItem(res.getString("item0"),0));
        list.add(new SelectItem(res.getString("item1"),1));
        list.add(new SelectItem(res.getString("item2"),2));
        list.add(new SelectItem(res.getString("item3"),3));
        list.add(new SelectItem(res.getString("item4"),4));
        list.add(new SelectItem(res.getString("item5"),5));
        list.add(new SelectItem(res.getString("item6"),6));
        list.add(new SelectItem(res.getString("item7"),7));
        list.add(new SelectItem(res.getString("item8"),8));
        list.add(new SelectItem(res.getString("item9"),9));
        list.add(new SelectItem(res.getString("item10"),10));
        list.add(new SelectItem(res.getString("item11"),11));
        list.add(new SelectItem(res.getString("item12"),12));
        list.add(new SelectItem(res.getString("item13"),13));
        list.add(new SelectItem(res.getString("item14"),14));
        list.add(new SelectItem(res.getString("item15"),15));
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for(int row = 0; row < rowCount; row++){
            NodeDataBean runtimeNode = getNodeDataBean(0,row,runtimeCol);
            Object runtimeObj = runtimeNode.getValue();
            // Null and empty-string runtimes are skipped; any other value must parse as a long.
            if(runtimeObj != null && !runtimeObj.equals("")){
                long runtimeLong = Long.parseLong(runtimeObj.toString());
                String runtimeStr = TimeUtil.longToStringTime(runtimeLong);
                // The raw number is overwritten in place with the formatted text that the table
                // shows.
                runtimeNode.setValue(runtimeStr);
            }
            
            NodeDataBean capNode = getNodeDataBean(0,row,capCol);
            //第7列为1时子表直接取第4列的值，否则按枚举显示名称
            Optional optional = Optional.ofNullable(capNode.getValue());
            int capValue = 0;
            if(optional.isPresent()){
                // Read through toString, so both Long and String values parse; a null value leaves
                // capValue 0, which means no cap.
                capValue = Integer.valueOf(capNode.getValue().toString());
            }
            boolean hasCap = capValue == 1;
            
            // Counts only the sub-table rows under main row row. The fourth argument of
            // getNodeDataBean selects the same parent.
            int subRowCount = getTableRowCount(1,row);
            for(int i = 0; i < subRowCount;i++){
                if(hasCap){
                    NodeDataBean rectifierformatCapNode = getNodeDataBean(1,i,rectifierformatCapCol,row);
                    NodeDataBean rectifierformatNode = getNodeDataBean(1,i,rectifierformatCol,row);
                    Optional opt = Optional.ofNullable(rectifierformatCapNode.getValue());
                    if(opt.isPresent()){
                        // Column 3's value is copied as is; when it is null, column 1 keeps its
                        // own value.
                        rectifierformatNode.setValue(rectifierformatCapNode.getValue());
                    }
                }else{
                    NodeDataBean rectifierformatNode = getNodeDataBean(1,i,rectifierformatCol,row);
                    Optional opt = Optional.ofNullable(rectifierformatNode.getValue());
                    if(opt.isPresent()){
                        int itemValue = Integer.valueOf(rectifierformatNode.getValue().toString());
                        // For example, a stored 2 becomes the label loaded from key item2.
                        rectifierformatNode.setValue(list.get(itemValue).getName());
                    }
                }
            }
            
        }
        return super.updateData();
    }
    
}
