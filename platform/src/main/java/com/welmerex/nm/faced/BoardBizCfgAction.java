package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Opens the business window of the board in the action's context (network tree or NE frame popup)
 * in its NE's frame: the business commands of the board's type, whose pages are for that board.
 */
public class BoardBizCfgAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    private final NEBean neBean;

    private final BoardBean boardBean;

    public BoardBizCfgAction() {
        this(null, null);
    }

    public BoardBizCfgAction(NEBean neBean, BoardBean boardBean) {
        super(NbBundle.getMessage(NmFrame.class, "boardBizCfg"));
        this.neBean = neBean;
        this.boardBean = boardBean;
        setEnabled(neBean != null && boardBean != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isEnabled()) {
            ((NmFrame) NmWindowManager.getDefault().openNmFrame(neBean.getObjId())).openBoardBizTab(boardBean);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup context) {
        return new BoardBizCfgAction(context.lookup(NEBean.class), context.lookup(BoardBean.class));
    }
}
