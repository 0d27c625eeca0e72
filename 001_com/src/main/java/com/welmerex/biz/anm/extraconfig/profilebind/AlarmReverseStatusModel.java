/*
 * Gives the reverse switch table read-only status columns: it reuses the parent's bean handling
 * and replaces the third header with a status label. Its column count still comes from the
 * parent's three-entry array.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.manager.ResourceManager;

import java.util.List;
import java.util.ResourceBundle;

import lanmeza.profilebind.AlarmReverseBean;

/**
 * 
 * 功能描述 逆向开关状态类别
 * 
 */
public class AlarmReverseStatusModel extends AlarmReverseModel {

    private static ResourceBundle bundle = ResourceManager.getBundle(AlarmReverseStatusModel.class);
    
    /**
     * This array shadows the parent's, and only getColumnName here reads it.
     */
    private String[] strColumnNames = {
            bundle.getString("col.objName"),
            bundle.getString("col.alarmName"), bundle.getString("col.status")};

    public AlarmReverseStatusModel(List<AlarmReverseBean> beans) {
        super(beans);
    }
    
    @Override
    public String getColumnName(int column) {
        if (column < 0 || column >= strColumnNames.length) {
            return "";
        }
        return strColumnNames[column];
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
	// Every cell is read-only, so status values change only when the bean list is replaced.
	return false;
    }

}
