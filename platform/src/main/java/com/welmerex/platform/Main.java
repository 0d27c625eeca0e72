package com.welmerex.platform;

import com.welmerex.crt.interfaces.ConnectParamBean;
import com.welmerex.tool.common.ExpansionUtil;

import java.awt.BorderLayout;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * The program's start: logs in to the management server as the user that the setting
 * {@code anm.user} names, stores the telnet proxy that the setting {@code anm.telnet.proxy} names, starts the
 * registered modules, and opens the main window with the menu
 * bar of the layer folder {@code Menu/} and the network tree.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Login.login(System.getProperty("anm.user", "admin"));
        String proxy = System.getProperty("anm.telnet.proxy");
        if (proxy != null) {
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", telnetProxy(proxy));
        }
        for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
            module.restored();
        }
        SwingUtilities.invokeAndWait(Main::openMainWindow);
    }

    /**
     * The telnet proxy of the command-line tools that the setting {@code anm.telnet.proxy} names as
     * {@code telnet://user:password@host:port}; the start stores it as the user's expansion-tool setting.
     */
    static ConnectParamBean telnetProxy(String setting) {
        URI uri = URI.create(setting);
        ConnectParamBean proxy = new ConnectParamBean();
        proxy.setHost(uri.getHost());
        proxy.setProxyHost(uri.getHost());
        proxy.setProxyPort(uri.getPort() < 0 ? proxy.getProxyPort() : uri.getPort());
        String[] login = String.valueOf(uri.getUserInfo()).split(":", 2);
        proxy.setUserName(login[0]);
        proxy.setPassword(login.length > 1 ? login[1] : "");
        return proxy;
    }

    /** Opens the main window and returns its network tree. */
    static NetworkTree openMainWindow() {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        frame.setTitle("Access Network Manager");
        frame.setJMenuBar(LayerMenus.menuBar("Menu"));
        NetworkTree tree = new NetworkTree();
        tree.reload();
        frame.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1024, 768);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return tree;
    }
}
