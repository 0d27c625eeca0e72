/*
 * One pre-configuration record for IPreConfigHelper. It holds a function id, a status code, the
 * target ObjectGoalBean and the column values as a list of plain Objects, so a reader has to cast
 * each entry.
 */
package com.welmerex.interfaces.anm.northinterface;

import java.util.List;

public class PreConfigStructBean {
    private Integer functionId;
    private int status;
    private ObjectGoalBean goalBean;
    private List<Object> colDatas;

    public Integer getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Integer functionId) {
        this.functionId = functionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ObjectGoalBean getGoalBean() {
        return goalBean;
    }

    public void setGoalBean(ObjectGoalBean goalBean) {
        this.goalBean = goalBean;
    }

    public List<Object> getColDatas() {
        return colDatas;
    }

    public void setColDatas(List<Object> colDatas) {
        this.colDatas = colDatas;
    }
}
