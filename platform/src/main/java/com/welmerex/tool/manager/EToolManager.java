package com.welmerex.tool.manager;

import com.welmerex.crt.interfaces.ConnectParamBean;
import com.welmerex.tool.components.TelnetAndPingDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The expansion tools (telnet and ping): their window, the limit on open sessions, the check of the
 * telnet proxy settings, and which ONU types (those managed as NEs) they apply to.
 */
public final class EToolManager {

    /** At most this many telnet/ping tabs are open at once. */
    public static final int MAX_TOP_COMPONENT_NUM = 10;

    /** ONU types that are managed as NEs of their own and so can be pinged and telnetted. */
    private static final Set<Integer> NE_ONU_TYPES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(2031, 1167, 994, 995, 997, 1004, 2111, 9611, 9690)));

    private static TelnetAndPingDialog eToolDialog;

    private EToolManager() {
    }

    /** The tools' window, created on first use, shown and brought to front. */
    public static synchronized TelnetAndPingDialog getEToolDialog() {
        if (eToolDialog == null) {
            eToolDialog = new TelnetAndPingDialog(WindowManager.getDefault().getMainWindow());
            eToolDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }
        if (!eToolDialog.isVisible()) {
            eToolDialog.setLocationRelativeTo(eToolDialog.getOwner());
            eToolDialog.setVisible(true);
        }
        eToolDialog.toFront();
        return eToolDialog;
    }

    /** True when another tab may be opened; otherwise tells the user and returns false. */
    public static boolean checkTopComponentNum() {
        int open = eToolDialog == null ? 0 : eToolDialog.getTabbedContainer().getModel().size();
        if (open < MAX_TOP_COMPONENT_NUM) {
            return true;
        }
        showMessage(NbBundle.getMessage(EToolManager.class, "tooManyTabs", MAX_TOP_COMPONENT_NUM));
        return false;
    }

    /**
     * True when the connection data are usable: without a proxy the target host must be set; with
     * one, the proxy port must be a valid port. Otherwise tells the user and returns false.
     */
    public static boolean checkProxyServerData(ConnectParamBean param) {
        if (param == null || param.getHost() == null || param.getHost().trim().isEmpty()) {
            showMessage(NbBundle.getMessage(EToolManager.class, "noHost"));
            return false;
        }
        if (param.isUseProxy() && (param.getProxyPort() <= 0 || param.getProxyPort() > 65535)) {
            showMessage(NbBundle.getMessage(EToolManager.class, "badProxy", param.getProxyHost(),
                    param.getProxyPort()));
            return false;
        }
        return true;
    }

    /** True for the ONU types that are managed as NEs. */
    public static boolean canTelnetAndPing(int onuType) {
        return NE_ONU_TYPES.contains(onuType);
    }

    private static void showMessage(String message) {
        Runnable show = () -> JOptionPane.showMessageDialog(eToolDialog != null && eToolDialog.isVisible()
                ? eToolDialog : WindowManager.getDefault().getMainWindow(), message);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
