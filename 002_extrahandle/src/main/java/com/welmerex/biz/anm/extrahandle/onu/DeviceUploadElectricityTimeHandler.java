/*
 * For config ids 826 and 938, renders column 1 as the stored Float divided by 100 and passed to
 * getFormatValue with 2, so 1234 becomes 12.34; other columns render as null.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class DeviceUploadElectricityTimeHandler extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[] { 826, 938 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	private static final int TIME = 1;
	
    @Override
    protected Object getRenderValue(int tableIndex, int row, int col) {
        // Always reads table 0, whatever tableIndex is given; a value that is not a Float throws
        // ClassCastException at the cast.
        NodeDataBean node = getNodeDataBean(0, row, col);
        switch (col) {
			case TIME:
				return getFormatValue( (Float)node.getValue() / 100 , 2); 
			default:
				return null;
		}
    }
    
}
