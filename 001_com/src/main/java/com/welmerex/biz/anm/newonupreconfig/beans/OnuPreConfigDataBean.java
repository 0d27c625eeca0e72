/*
 * Extends DefaultBean with String as its type argument and adds a list of Object values, colDatas.
 */
package com.welmerex.biz.anm.newonupreconfig.beans;

import com.welmerex.interfaces.DefaultBean;

import java.util.ArrayList;
import java.util.List;

public class OnuPreConfigDataBean extends DefaultBean<String> {
    /**
     * Starts as an empty list and is null only if a caller passes null to setColDatas.
     */
    private List<Object> colDatas = new ArrayList<Object>();


    public List<Object> getColDatas() {
        return colDatas;
    }

    public void setColDatas(List<Object> colDatas) {
        this.colDatas = colDatas;
    }
}
