/*
 * Shows the first byte block of a list as read-only UTF-8 text in a fixed-size, scrollable dialog.
 * The constructor stores the data before calling init, so the content panel can read it when it is
 * built. The dialog has a single close button, which Enter also triggers.
 */
package com.welmerex.biz.anm.onu.ftp;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * 显示文件内容对话框
 */
public class ViewFileDialog extends StandardDialog{
    /**
     * Only element 0 is ever displayed; any later blocks in the list are ignored.
     */
    private List<byte[]> fileData;
    
    public ViewFileDialog(String title, List<byte[]> fileData){
        // The fileData field must be assigned before init runs, because createContentPanel reads
        // it.
        super(WindowUtil.getCurrentFrame(), title);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setIconImage(IconFactory.getImageIcon("resource/image/u2000_48.png").getImage());
        this.fileData = fileData;
        init();
    }

    /**
     * Fixed at 700 by 600 pixels, whatever the length of the text.
     */
    protected Dimension getDialogSize() {
        return new Dimension(700, 600);
    }
    
    @Override
    protected JComponent createContentPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        // A null list, an empty list or an empty first block leaves the text area blank rather
        // than failing.
        if(fileData!=null && !fileData.isEmpty()){
            byte[] data = fileData.get(0);
            if(data!=null && data.length>0){
                try {
                    // A decoding exception is only logged, and the dialog still opens with an
                    // empty area.
                    textArea.setText(new String(data, 0, data.length, "UTF-8"));
                } catch (Exception e) {
                    LogUtil.error(e);
                } 
            }
        }
        panel.add(JScrollPaneFactory.createScrollPane(textArea));
        return panel;
    }
    @Override
    protected JComponent createButtonPanel() {
        JPanel btnPanel = new ButtonPanel();
        JButton btnClose = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close")){

            @Override
            public void actionPerformed(ActionEvent e) {
                // Close is routed through onConfirm, so Enter, the button and the dialog's confirm
                // path all behave the same way.
                onConfirm();
            }
        });
        btnPanel.add(btnClose,"CANCEL");
        //监听键盘Enter事件
        getRootPane().registerKeyboardAction(btnClose.getAction(),KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
        getRootPane().setDefaultButton(btnClose);
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

}
