/*
 * Opens a modal command dialog that sends command code 94 for the selected NE or board, with the
 * GC0400 protocol head and action value 0. The object id comes from getObjectId. The dialog's
 * description shows the action name and the selected object's name, followed by a result tip read
 * from the bundle.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ConfigSynAction extends AbstractNmAction {
    /**
     * Strings are read from ForceSwitchAction's resource bundle, so the keys sendCommand and
     * saveCfgToFlashResultTip must exist there.
     */
    protected final ResourceBundle bundle = ResourceManager
            .getBundle(ForceSwitchAction.class);
    protected SendCmdDialog dialog;

    @Override
    public void actionPerformed(ActionEvent arg0) {
        int neID = getNeId();
        int cmdCode = 94;
        AbstractNmFrame fr = NmWindowManager.getDefault().getNmFrame(neID);
        BusinessBean bp = new BusinessBean();
        bp.setNeID(neID);
        bp.setObjectID(this.getObjectId());
        bp.setConfigID(cmdCode);
        bp.setCmdPrivOperId(getOperId());
        
        CommandParamBean cpb = new CommandParamBean();
		cpb.setCmdCode(cmdCode);
		cpb.setHardCodingMsgID(HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_5116_CMD);
		cpb.setProtocolHead("GC0400");
		cpb.setAcitonValue(0);
        
		dialog = new SendCmdDialog(fr, bundle.getString("sendCommand"), bp, cpb);
		dialog.setLocationRelativeTo(null);
		//配置描述
		StringBuilder cmdNameBuilder = new StringBuilder();
		// The command description is two lines, separated by CR LF: the action name, then the name
		// of the selected object.
		cmdNameBuilder.append(this.getName()).append("\r\n").append(this.getObjectName());
		String cmdName = cmdNameBuilder.toString();
		dialog.getCmdNameTA().setText(cmdName);
		
        String resultTip = bundle.getString("saveCfgToFlashResultTip");
        //其他事项描述
		dialog.getCmdResultTA().setText(resultTip);
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		// Modal and flagged with setNeedToSaveInfo before showing, because setVisible on a modal
		// dialog blocks until the dialog closes.
		dialog.setModal(true);
		dialog.setNeedToSaveInfo(true);
		dialog.setVisible(true);
    }
    
    /**
     * An NE or board selection supplies its own objId. Any other selection, or a null objId, falls
     * back to the NE id, which is an int, so the result is never null.
     */
    protected Integer getObjectId(){
        Integer objId = null;
        AbstractBean selectedObject = this.getObject();
        if(selectedObject instanceof NEBean){
            NEBean ne = (NEBean) selectedObject;
            objId = ne.getObjId();
        }else if(selectedObject instanceof BoardBean){
            BoardBean board = (BoardBean) selectedObject;
            objId = board.getObjId();
        }
        if(objId == null){
            objId = this.getNeId();
        }
        return objId;
    }
}
