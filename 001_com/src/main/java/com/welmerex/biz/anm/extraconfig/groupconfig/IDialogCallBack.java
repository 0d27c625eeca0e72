package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.interfaces.bean.cm.ObjectBean;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 *  回调接口定义
 */
public interface IDialogCallBack {
    int DIALOG_TYPE_MODIFY = 1;// modify port
    int DIALOG_TYPE_ADD = 2;

    /**
     * Separator between a board and its port, and separator between ports, in port text.
     */
    String SPLIT_BOARD_PORT = ":";
    String SPLIT_PORTS = ",";

    /**
     * 确定
     *
     * @param i2nPortObjs
     * @param n2iPortObjs
     */
    void onConfirm(Map<Long, Vector<ObjectBean>> i2nPortObjs, Map<Long, Vector<ObjectBean>> n2iPortObjs);

    /**
     * return directly selected port numbers such as 1,2,3
     */
    Set<Integer> getSelectedPortNos();

}
