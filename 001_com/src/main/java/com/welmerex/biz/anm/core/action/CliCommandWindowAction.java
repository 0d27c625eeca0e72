/*
 * Opens command line window dialogs over the main frame and caps how many can be open at once.
 * performAction waits for the window system to be ready, then counts the CliCmdWindowDialog
 * instances in the application window list. It opens another dialog only while that count is below
 * the limit, which is CliWindowPanel.switchNum, or 3 when switchNum is -1. Otherwise it shows the
 * localized openTime message with the limit filled in. The menu item is enabled only for users
 * whose permission check passes for the CLI_COMMAND_WINDOW id.
 */
package com.welmerex.biz.anm.core.action;

import com.welmerex.biz.anm.core.SysOperationId;
import com.welmerex.biz.anm.core.component.clicmdwindow.CliCmdWindowDialog;
import com.welmerex.cm.component.CliWindowPanel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.ICurrentUser;

import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

// 命令行窗口打开对话框
@SuppressWarnings("serial")
public final class CliCommandWindowAction extends CallableSystemAction {

    // 默认打开窗口的数量是3
    private int defaultOpenTime = 3;

    /**
     * Loaded from the dialog class's bundle because the openTime message lives there, and that
     * message's {0} is replaced with the current limit.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(CliCmdWindowDialog.class);

    public CliCommandWindowAction() {
    }

    public void performAction() {

        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            public void run() {

                // 先判断是否可以打开下一个窗口
                if (ifCanOpenDialog()) {
                    // 未达到最大窗口数量时可以打开
                    CliCmdWindowDialog cliCmdWindowDialog = new CliCmdWindowDialog(
                            WindowUtil.getMainFrame());
                    cliCmdWindowDialog.showUp();
                } else {
                    // 否则不能打开
                    JOptionPane.showMessageDialog(
                            null,
                            bundle.getString("openTime").replace("{0}",
                                    String.valueOf(getMaxOpenTime())));
                }

            }
        });
    }

    public int getOperationId() {
        return SysOperationId.CLI_COMMAND_WINDOW;
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(getClass(), "CliCommandWindow");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(CliCommandWindowAction.class);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /***
     * 获取正在打开的窗口数量
     */
    private int getOpenedWindowSize() {
        // Counting is by type, so every open CliCmdWindowDialog counts no matter which action
        // opened it, and a null list counts as zero.
        List<Window> windowList = ApplicationContext.getInstance()
                .getWindowManager().getWindowList();
        int count = 0;
        if (null != windowList) {
            for (Window window : windowList) {
                if (window instanceof CliCmdWindowDialog) {
                    count++;
                }
            }
        }
        return count;
    }

    /***
     * 判断是否可以打开下一个窗口
     */
    private boolean ifCanOpenDialog() {
        // With switchNum at -1 and two dialogs open, 2 < 3 holds and one more opens; with three
        // open it is refused. A switchNum of 0 blocks every open.
        return getOpenedWindowSize() < getMaxOpenTime();
    }

    // 用户没有配置时（-1）使用默认数量
    private int getMaxOpenTime() {
        if (-1 == CliWindowPanel.switchNum) {
            return defaultOpenTime;
        } else {
            return CliWindowPanel.switchNum;
        }
    }
    
    @Override
    public boolean isEnabled() {
        ICurrentUser admin = Lookup.getDefault().lookup(
                ICurrentUser.class);
        return admin.isHasPermission(getOperationId());
    }
}
