/*
 * Handles config 3342. In global config it hides the first two fields of table 1 and limits that
 * table to one row. Before a send to the device it asks the user to confirm, and a refusal blocks
 * the send.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import javax.swing.JOptionPane;

public class PonAuthenticationModeHandler extends DefaultHandler {

    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int MODE = 6;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3342 };
    }

    @Override
    public boolean preHandle(){
        boolean rtnValue = super.preHandle();
        // Only the global config page gets this layout; other pages keep the parent's set-up.
        if(isGobleConfig()){
			TableElement tableElement = getPageElement().getTableElement(1);
			FieldElement fieldElement = tableElement.getFieldElement(0);
			FieldElement fieldElement1 = tableElement.getFieldElement(1);
			fieldElement.setHide(true);
			fieldElement1.setHide(true);
			tableElement.setMaxrows(1);
		}
        
        return rtnValue;
    }

	@Override
	public boolean beforeSend(boolean sendDevice, int[] rows) {
		boolean rtnValue = super.beforeSend(sendDevice, rows);
		// Saving without sending to the device skips the dialog and returns the parent's result
		// unchanged.
		if(sendDevice){
			// ask for confirmation before sending to the device
			int reply = JideOptionPaneFactory.createConfirmDialog(
					ResourceManager.getBundle(PonAuthenticationModeHandler.class).getString("changeModeTip"), 
					ResourceManager.getBundle(PonAuthenticationModeHandler.class).getString("confirmInfo"));
			// Yes keeps the parent's result; any other reply forces false, e.g. parent true and
			// reply No gives false.
			if(reply == JOptionPane.YES_OPTION){
				rtnValue &= true;
			}else{
				rtnValue &= false;
			}
		}
		return rtnValue;
	}

}
