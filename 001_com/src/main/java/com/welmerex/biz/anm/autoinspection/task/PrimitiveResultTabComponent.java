/*
 * Shows run messages in a NetBeans window tab and lets the user save them as a text file. The tab
 * holds the content pane of a MessageBox that getMessageBox creates on first use, adding an export
 * item to the box's popup menu. Every print method goes through getMessageBox, so printing works
 * both before and after onClose swaps in a new box. Export writes the text pane's contents to a
 * path picked in a save dialog.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationPane;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.FileChooser;
import com.welmerex.component.util.FileWriterTool;
import com.welmerex.component.util.TxtFileFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 原始数据结果  
 */
public class PrimitiveResultTabComponent extends TopComponent {

	private ResourceBundle bundle = ResourceManager.getBundle(PrimitiveResultTabComponent.class);

	private MessageBox messageBox;

	public PrimitiveResultTabComponent() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		add(getMessageBox().getContentPane());
	}

	public MessageBox getMessageBox() {
		// A box is created only when the field is null, that is on first use and after onClose.
		// Each creation adds a separator and an export item to that box's popup.
		if (messageBox == null) {
			messageBox = new MessageBox();
			JPopupMenu popup = messageBox.getPopup();
			popup.addSeparator();
			JMenuItem exportItem = JMenuItemFactory
					.createMenuItem(NbBundle.getMessage(getClass(), "export"));
			exportItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					export();
				}
			});
			popup.add(exportItem);
		}
		return messageBox;
	}
	
    private void export() {
        // The chooser starts in the user's home folder and offers only the txt filter.
        JFileChooser file = new FileChooser(System.getProperty("user.home"), BatchOperationPane.class);
        file.setAcceptAllFileFilterUsed(false);
        file.addChoosableFileFilter(new TxtFileFilter("txt", BatchOperationPane.class));
        int result = file.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            String path = file.getSelectedFile().getAbsolutePath();
            // Writes the whole text of the current box. A false result shows a warning that uses
            // the writeFileError text as both message and title.
            boolean writeResult = FileWriterTool.writeFileByPath(path, messageBox.getTextPane().getText(), ".txt", false);
            if(!writeResult) {
                JOptionPane.showMessageDialog(null, bundle.getString("writeFileError"), bundle.getString("writeFileError"), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

	public void printMessage(String msg) {
		getMessageBox().showMessage(msg);
	}

	public void printMessage(String msg, String type) {
		getMessageBox().showMessage(msg, type);
	}

	public void printErrorMessage(String message) {
		// Error messages reach the same box, tagged with MessageBox.ERROR_TYPE.
		printMessage(message, MessageBox.ERROR_TYPE);
	}

    /**
     * After close the box is dropped. A fresh one with its own export item takes its place in the
     * tab, so later prints are shown.
     */
    public void onClose() {
        this.componentClosed();
        // Removes the old box's pane from the tab before the new one is added.
        removeAll();
        messageBox = null;
        add(getMessageBox().getContentPane());
    }

	

}
