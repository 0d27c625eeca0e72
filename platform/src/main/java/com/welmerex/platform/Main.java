package com.welmerex.platform;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * The program's start: logs in to the management server as the user that the setting
 * {@code anm.user} names, starts the registered modules, and opens the main window with the menu
 * bar of the layer folder {@code Menu/} and the network tree.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Login.login(System.getProperty("anm.user", "admin"));
        for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
            module.restored();
        }
        SwingUtilities.invokeAndWait(Main::openMainWindow);
    }

    /** Opens the main window and returns its network tree. */
    static NetworkTree openMainWindow() {
        Frame main = WindowManager.getDefault().getMainWindow();
        JFrame frame = (JFrame) main;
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
