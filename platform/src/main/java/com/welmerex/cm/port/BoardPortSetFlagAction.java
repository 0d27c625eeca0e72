/*
 * Lets the user edit the identifier of one board port. It looks up the port's board and NE, asks
 * the port helper for the user properties of that board's ports, prompts with the current
 * identifier of the matching port and saves the edited value through the same helper. A failed
 * query or save is shown as an alert.
 */
package com.welmerex.cm.port;

import com.welmerex.api.CmService;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOnuPortProperHelper;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Sets the user identifier (flag) of a board port: asks for it, showing the one set, and saves it
 * with the port's other user properties. Its object is the port.
 */
public class BoardPortSetFlagAction extends AbstractNmAction {

    private static final long serialVersionUID = 1L;

    /** Key of the boards in the selection of {@link IOnuPortProperHelper#queryPortData}. */
    private static final int BOARDS = 0;

    public BoardPortSetFlagAction() {
        putValue(NAME, NbBundle.getMessage(BoardPortSetFlagAction.class, "BoardPortSetFlag"));
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // Accepts only ports that belong to a board (board id not 0); for anything else it returns
        // null rather than FALSE.
        return bean instanceof PortBean && ((PortBean) bean).getBoardId() != 0 ? Boolean.TRUE : null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PortBean port = (PortBean) getObject();
        IOnuPortProperHelper helper = Lookup.getDefault().lookup(IOnuPortProperHelper.class);
        try {
            BoardBean board = CmService.getBoard(port.getBoardId());
            Map<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> selected = new HashMap<>();
            // The selection names one board: key BOARDS maps the board's object id to an empty
            // map; the properties list is then read as the query's result.
            selected.put(BOARDS, Collections.singletonMap(board.getObjId(), new HashMap<Integer, UserPropertyBean>()));
            List<UserPropertyBean> properties = new ArrayList<>();
            ErrorCode code = helper.queryPortData(CmService.getNE(board.getNetId()), selected, properties);
            for (UserPropertyBean property : properties) {
                // Only the row whose port number equals the chosen port's is edited; when the
                // query failed no dialog opens and the loop just ends.
                if (ErrorCodeUtil.isSuccess(code) && property.getPortBean().getPortNo().equals(port.getPortNo())) {
                    String flag = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(BoardPortSetFlagAction.class, "flag",
                                    property.getPortBean().getPortDisplayName()), property.getPortIdentifier());
                    // Null means the dialog was cancelled: nothing is saved and no alert is shown.
                    if (flag == null) {
                        return;
                    }
                    property.setPortIdentifier(flag.trim());
                    // code now holds the save result, so the check below reports a failed save; if
                    // no row matched, it still holds the query result.
                    code = helper.savePortData(board.getNetId(), Collections.singletonList(property));
                }
            }
            if (!ErrorCodeUtil.isSuccess(code)) {
                ErrorCodeUtil.showAlertMsg(code);
            }
        } catch (Exception ex) {
            // Any exception, from the board or NE lookup as well as from the helper, is only
            // logged, not shown to the user.
            Logger.getLogger(BoardPortSetFlagAction.class).error("cannot set the flag of port " + port.getPortNo(), ex);
        }
    }
}
