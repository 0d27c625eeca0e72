/*
 * Port template handler for configuration id 151 built on DefaultPortTemplHandler; preHandle
 * delegates unchanged, while updateData and beforeSend run the parent's step and then return true
 * whatever the parent returned.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

public class Xs32PortTemplHandler extends DefaultPortTemplHandler {
    private static final int ID = 0;
    public static final int NAME = 2;
    //操作列描述
    private static final int OPERATION = 1;
    //PVC表格描述
	private static final int PVC = 11;
	//pvc表格中字段的位置
	private static final int PVC_NO=0;
	private static final int PVC_ENABLE=1;
	private static final int PVC_PRI=2;
	private static final int VPI=3;
	private static final int VCI=4;
    @Override
    public int[] getConfigIds() {
        return new int[]{151};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    public boolean updateData() {
    	// The parent's result is dropped, so a failed update still reports success here.
    	super.updateData();
        return true;
    }
    

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	super.beforeSend(sendToDevice, rows);
        return true;
    }
   
}
