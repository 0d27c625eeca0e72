/*
 * Offers a menu action that forces a switchover between the working and standby boards of an NE,
 * plus protected hooks that subclasses override to change the command sent. accept returns true,
 * false or null for the selected object; per the code's own comment, null hides the entry.
 * actionPerformed optionally enforces a two-minute gap since the last send of the same command,
 * builds the business and command beans from the hooks, and opens a modal SendCmdDialog. While
 * that dialog is open, setCmdNameTA queries board status on a SwingWorker and replaces the
 * dialog's description with the state of the two switchover slots.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.common.Const;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatuType;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.core.ShelfConfigBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.faced.DeviceViewTopComponent;
import com.welmerex.nm.faced.NmFrame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 主备板强制切换
 */
public class ForceSwitchAction extends AbstractNmAction {
    /**
     * Used by subclasses; ConfigSynAction loads this same bundle by class.
     */
    protected final ResourceBundle bundle = ResourceManager
            .getBundle(ForceSwitchAction.class);
    protected SendCmdDialog dialog;
    private final Logger logger = Logger.getLogger(ForceSwitchAction.class);

    /**
     * The menu label comes from the ForceSwitchAction key, so subclasses that only override hooks
     * keep this label.
     */
    public ForceSwitchAction() {
        this.putValue(AbstractAction.NAME,
                bundle.getString("ForceSwitchAction"));
    }

    // 添加权限判断
    @Override
    public Boolean accept(AbstractBean abstractBean) {
        // Checks run in this order. A business VOLT deployment, or a board on an extension shelf,
        // returns null before any permission check. Missing write permission, or a selection that
        // is not a board, returns false. An unsupported board type or no open NM frame returns
        // null. Otherwise a standby board gives true and a working board gives null.
        IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
        // 主备切换在企业VOLT部署时不展现
        if (null != voltHelper && voltHelper.isBusinessVOlt(getNe())) {
            return null;
        }

        // isExtendShelf casts to BoardBean, so the instanceof test must stay ahead of it.
        if (abstractBean instanceof BoardBean && isExtendShelf(abstractBean)) {
            return null;
        }

        // Records write operation id 2307000 on the action before checking permission for it;
        // actionPerformed later puts getOperId() into the BusinessBean.
        CmdPrivOperId operId = new CmdPrivOperId();
        operId.setWriteOperId(2307000);
        setOperId(operId);
        if (!CurrentUser.isHasDevPermission(operId.getWriteOperId(),
                getNe().getNeType(), getNe().getObjId())) {
            return false;
        }

        if ((abstractBean == null)
                || !(abstractBean instanceof BoardBean)) {
            return false;
        }
        Integer boardType = ((BoardBean) abstractBean).getBoardType();
        // Only these board type codes take part in switchover; a null type is treated like an
        // unsupported one.
        List<Integer> supportTypes = Arrays.asList(new Integer[] { 1010, 1013, 9577, 9620, 2130, 9627, 2083, 9619,
                9656, 4038, 4041, 4031, 4034, 4035 });
        // 只有支持主备的才显示
        if (boardType == null || !supportTypes.contains(boardType)) {
            return null;
        }
        
        // 如果是备板，则显示此菜单，如果是主板则隐藏此菜单
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(getNe().getObjId());
        if(frame == null){
        	return null;
        }
        DeviceViewTopComponent devTc = frame .getDeviceViewTC();
        if (devTc.isSlaver((BoardBean) abstractBean)) {// 备板
            return true;
        } else {
            return null;// 主板返回null，隐藏菜单，
        }
    }

    /**
     * Returns true when nothing has been recorded, and false when the same command code was sent
     * to this NE less than two whole minutes ago. Minutes come from integer division: 119 seconds
     * elapsed gives 119000 / 1000 / 60 = 1 and blocks, while 120 seconds gives 2 and allows the
     * send.
     */
    protected boolean checkSendTimeSpace(int neId, int cmdCode) {
        CommandInfo lastSendInfo = BizAnmUtil.getCommandInfo(neId, cmdCode);
        if (lastSendInfo == null)
            return true;
        long lastTime = lastSendInfo.getLastSendTime();
        long currentTime = System.currentTimeMillis();
        long minutes = (currentTime - lastTime) / 1000 / 60;
        // 小于两分钟
        if (minutes < 2) {
            return false;
        }
        return true;
    }

    /**
     * NE types 99, 103, 104, 107 and 108 all get GC0400; every other type gets TW0101.
     */
    protected String getProtocolHead() {
        if ((99 == getNe().getNeType()) || (103 == getNe().getNeType())
                || (104 == getNe().getNeType())) {
            return "GC0400";
        } else if ((107 == getNe().getNeType())) {
            return "GC0400";
        } else if ((108 == getNe().getNeType())) {
            return "GC0400";
        } else {
            return "TW0101";
        }
    }
    
    /**
     * Types 99, 103 and 104 use the 5116 form of the force-rotate message; all other types use the
     * general form.
     */
    protected HardCodingMsgType getHardCodingMsgType() {
        HardCodingMsgType hardCodingMsgID = null;
        if ((99 == getNe().getNeType()) || (103 == getNe().getNeType())
                || (104 == getNe().getNeType())) {
            hardCodingMsgID = HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_5116_CMD;
        } else {
            hardCodingMsgID = HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_CMD;    
        }
        return hardCodingMsgID;
    }

    /**
     * Hook for subclasses to turn off the two-minute resend check.
     */
    protected boolean willCheckSendTimeSpace() {
        return true;
    }

    /**
     * Example: NE type 104 gives 93, type 108 gives 155, and any type outside these five, such as
     * 200, falls through to 402.
     */
    protected int getCmdCode() {
        if ((99 == getNe().getNeType()) || (103 == getNe().getNeType())
                || (104 == getNe().getNeType())) {
            return 93;
        } else if ((107 == getNe().getNeType())) {
            return 155;
        } else if ((108 == getNe().getNeType())) {
            return 155;
        }
        return 402;
    }

    protected int getActionId() {
        return 0;
    }

    protected String getCmdName() {
        return bundle.getString("forceSwitchTitle");
    }

    /**
     * Looks up the board's shelf in the object tree by shelf id. It then asks the static data
     * provider whether that shelf, given the NE type, shelf type detail and shelf number, is an
     * extension shelf.
     */
    private boolean isExtendShelf(AbstractBean bean) {
        NEBean neBean = getNe();
        int neType = neBean.getNeType();
        BoardBean board = (BoardBean) bean;
        int shelfId = board.getShelfId();
        ShelfConfigBean shelf = (ShelfConfigBean) CoreUtils.getIObjectTreeManager().find(shelfId).getConfigBean();
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        return cmStaticDataProvider.isExtendShelf(neType, shelf.getTypeDetail(), shelf.getNo());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // cmdCode is read once here for the resend check and the config id; the command bean calls
        // getCmdCode again, which gives the same value for the same NE.
        int neID = getNeId();
        int cmdCode = getCmdCode();
        // When the check fails, a message dialog is shown and no beans or command dialog are
        // created.
        if (this.willCheckSendTimeSpace()
                && !checkSendTimeSpace(neID, cmdCode)) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("checkSendTimeSpace"), WindowUtil.getCurrentFrame());
            return;
        }
        BusinessBean bp = new BusinessBean();
        bp.setNeID(neID);
        bp.setObjectID(this.getObjectId());
        bp.setConfigID(cmdCode);
        bp.setCmdPrivOperId(getOperId());

        CommandParamBean cpb = new CommandParamBean();
        cpb.setCmdCode(this.getCmdCode());
        cpb.setHardCodingMsgID(getHardCodingMsgType());
        cpb.setProtocolHead(getProtocolHead());
        cpb.setAcitonValue(this.getActionId());
        dialog = new SendCmdDialog(WindowUtil.getCurrentFrame(),
                bundle.getString("sendCommand"), bp, cpb);
		dialog.setLocationRelativeTo(null);
		// 配置描述
		dialog.getCmdNameTA().setText(bundle.getString("queryBoardStatusTip"));
		// The description first shows a querying tip, which the worker's result overwrites. The
		// worker is started before the modal setVisible call so that it runs while the dialog
		// blocks.
		setCmdNameTA();
		String resultTip = bundle.getString("forceSwitchResultTip");
		// 其他事项描述
		dialog.getCmdResultTA().setText(resultTip);
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		dialog.setModal(true);
		dialog.setNeedToSaveInfo(true);
		dialog.setVisible(true);
    }
    
    /**
     * Same rule as ConfigSynAction: the selected NE's or board's objId, falling back to the NE id
     * when there is none.
     */
    protected Integer getObjectId() {
        Integer objId = null;
        AbstractBean selectedObject = this.getObject();
        if (selectedObject instanceof NEBean) {
            NEBean ne = (NEBean) selectedObject;
            objId = ne.getObjId();
        } else if (selectedObject instanceof BoardBean) {
            BoardBean board = (BoardBean) selectedObject;
            objId = board.getObjId();
        }
        if (objId == null) {
            objId = this.getNeId();
        }
        return objId;
    }
	// 显示主备单板信息
    public void setCmdNameTA() {
        // doInBackground runs off the event thread and only builds the text; the dialog is touched
        // only in done, which Swing runs on the event dispatch thread.
        SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {

                String resultTip = getCmdName() + Const.LINE_SEPARATOR;
                ClientInfoBean info = ClientInfoFactory.create(0);
                List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
                help.queryBoardStatus(info, getNeId(), boardStatusList, errorMessage);
                // 取得主备倒换的板卡槽位号
                int[] workSlaveSlot = getWorkAndSlaveBoardSlot();
                // slot9 and slot10 hold the boards in the first and second switchover slots,
                // whatever those slot numbers are. The loop stops once both are found, and a slot
                // with no status entry stays null.
                BoardStatusBean slot9 = null;
                BoardStatusBean slot10 = null;
                for (BoardStatusBean boardStatusBean : boardStatusList) {
                    int slotNo = boardStatusBean.getSlotNo();
                    if (slotNo == workSlaveSlot[0]) {
                        slot9 = boardStatusBean;
                    } else if (slotNo == workSlaveSlot[1]) {
                        slot10 = boardStatusBean;
                    }
                    if (slot9 != null && slot10 != null) {
                        break;
                    }
                }
                // Each line replaces {param1} in slotNoStr with the slot number and appends the
                // board's status text; for NE type 505, for example, the lines are for slots 3 and
                // 4.
                String slotStatus = bundle.getString("slotNoStr").replace("{param1}", String.valueOf(workSlaveSlot[0])) + getStatusStr(slot9) + Const.LINE_SEPARATOR;
                slotStatus += bundle.getString("slotNoStr").replace("{param1}", String.valueOf(workSlaveSlot[1])) + getStatusStr(slot10) +Const.LINE_SEPARATOR;
                return resultTip + slotStatus;
            }

            // If the query threw, the error is logged and the dialog keeps its querying tip;
            // super.done() runs in either case.
            protected void done() {
                try {
                    String cmdNameTA = (String) get();
                    dialog.getCmdNameTA().setText(cmdNameTA);
                } catch (InterruptedException e) {
                    logger.error(e.getMessage());
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    logger.error(e.getMessage());
                    e.printStackTrace();
                }
                super.done();
            }

        };
        worker.execute();
    }

    /**
     * Returns the working and standby slot numbers: 8 and 9 for NE types 503 and 504, 3 and 4 for
     * type 505, and 9 and 10 for any other type.
     */
    protected int[] getWorkAndSlaveBoardSlot() {
        int[] workSlaveSlot;
        if ((getNe().getNeType() == 503) || (getNe().getNeType() == 504)) {
            workSlaveSlot = new int[] { 8, 9 };
        } else if (getNe().getNeType() == 505) {
            workSlaveSlot = new int[] { 3, 4 };
        } else {
            workSlaveSlot = new int[] { 9, 10 };
        }
        return workSlaveSlot;
    }
    /**
     * Maps a board status to display text. No status entry gives nullBoard, and a status with no
     * type gives nullBoard plus unknowBoard. Types other than the two handled below give the type
     * text plus unknowBoard.
     */
    private String getStatusStr(BoardStatusBean bean) {
    	String nullBoard = bundle.getString("nullBoard");
    	String unknowBoard = bundle.getString("unknowBoard");
    	String workBoard = bundle.getString("workBoard");
    	String slaveBoard = bundle.getString("slaveBoard");
    	if(bean == null){
    		return nullBoard;
    	} else {
    		BoardStatuType type = bean.getStatusType();
    		if (type == null) {
    			return nullBoard + unknowBoard;
    		}
    		// For the have-same-board state the suffix depends on isSlaver: workBoard when it is
    		// true, slaveBoard when false. The slave-board state is shown with the have-same-board
    		// text and the slaveBoard suffix.
    		if (type == BoardStatuType.EN_CARD_STATE_AUTH_HAVESAMEBOARD) {
    			if (bean.isSlaver()) {
    				// 主板
    				return type.toString() + workBoard;
    			} else {
    				// 备板
    				return type.toString() + slaveBoard;
    			}
    		} else if (type == BoardStatuType.EN_CARD_STATE_SLAVEBOARD) {
    			return BoardStatuType.EN_CARD_STATE_AUTH_HAVESAMEBOARD.toString() + slaveBoard;
    		} else {
    			return type.toString() + unknowBoard;
    		}
    	}
    }
}
