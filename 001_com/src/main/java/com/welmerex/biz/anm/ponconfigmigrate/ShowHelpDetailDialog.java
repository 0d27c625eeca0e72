/*
 * Shows a modal help dialog with a heading, the caller's detail text in a read-only wrapped text
 * area, and a bottom bar holding a check box and an OK button. The check box starts from the local
 * setting stored under the static pathKey, and is selected only when that stored text equals
 * "true". OK writes the check box state back as "true" or "false" and then disposes the dialog.
 * Escape, Ctrl+F4 and the title-bar close button all dismiss it without saving. Because pathKey is
 * static, setPathKey changes which setting every dialog reads and writes from then on.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowHelpDetailDialog extends JDialog {
    
    /**
     * Supplies the check box caption through the key "showNext".
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ShowHelpDetailDialog.class);
    private JTextArea detailArea ;
    private JCheckBox showNextCheckBox;
    private JButton okButton;
    /**
     * One settings manager shared by every instance, fetched once when the class loads.
     */
    private static LocalSettingMgr settingMgr = LocalSettingMgr.getDefault();
    /**
     * Static and mutable. The OK action reads it at click time, so a setPathKey call also
     * redirects the save of a dialog that is already open.
     */
    private static String pathKey = "ponTransferPath";
	
	public ShowHelpDetailDialog(Frame parent,String showTitle, String labelTitle, String detailInfo) {
		// Modal, so setVisible(true) blocks the caller until OK or one of the cancel paths
		// disposes the dialog.
		super(parent,true);
		this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        // The locale picks the size: 485x345 for the Chinese locale, otherwise 560x375. The
        // 100,100 origin is overridden by the centring that follows.
        if (MiscUtils.isLocalChina()) {
            this.setBounds(100, 100, 485, 345);
        } else {
            this.setBounds(100, 100, 560, 375);
        }
        // A null argument centres the dialog on the screen, not on the parent frame.
        this.setLocationRelativeTo(null);
        this.setTitle(showTitle);
        this.getContentPane().setLayout(new BorderLayout());
        Container conp = this.getContentPane();
        conp.add(this.createButtonJPanel(), BorderLayout.SOUTH);
        conp.add(this.createContentPanel(labelTitle,detailInfo), BorderLayout.CENTER);
        
        // WHEN_IN_FOCUSED_WINDOW makes both keys work whatever child has focus. Escape and Ctrl+F4
        // share the "cancel" key, so both close the dialog without storing the check box state.
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "cancel");
        inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4,
                java.awt.event.InputEvent.CTRL_MASK), "cancel");
        this.getRootPane().getActionMap().put("cancel", this.getCancelAction());
        
        // Closing from the title bar also skips the save that only OK performs.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Puts the heading on top and the detail text below it in a scroll pane, each padded 5px. Word
	 * wrapping keeps long lines from widening the area.
	 */
	private JPanel createContentPanel(String labelTitle, String detailInfo) {
		JPanel contentJPanel = JPanelFactory.createPanel(new BorderLayout());
		JLabel title = JLabelFactory.createLabel(labelTitle);
		title.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentJPanel.add(title,BorderLayout.NORTH);
		detailArea = new JTextArea();
		detailArea.setText(detailInfo);
		detailArea.setEditable(false);
		detailArea.setLineWrap(true);
		detailArea.setWrapStyleWord(true);
		JScrollPane jsPane = new JScrollPane(detailArea);
		jsPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentJPanel.add(jsPane, BorderLayout.CENTER);
		return contentJPanel;
	}
	
	 /**
     * 创建按钮面板，包含复选框和“确定”按钮的面板
     * 
     * @return 创建的按钮面板
     */
    private JPanel createButtonJPanel() {
        JPanel southJPanel = new JPanel();
        southJPanel.setLayout(new BorderLayout());
        JPanel innerJPanel = new JPanel();
        innerJPanel.add(this.getOkButton());
        showNextCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showNext"));
        showNextCheckBox.setSelected(false);
        showNextCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        // A null value, or one MiscUtils counts as empty, leaves the box unselected. Any text
        // other than exactly "true" does too, so "TRUE" or "false" both leave it cleared.
        if (settingMgr.getValue(pathKey) != null && !MiscUtils.isNullOrEmpty(settingMgr.getValue(pathKey).toString())) {
        	String ca = settingMgr.getValue(pathKey).toString();
        	if(ca.equals("true")) {
        		showNextCheckBox.setSelected(true);
        	}
        	
        }
        // The check box sits on the left and the OK button on the right.
        southJPanel.add(showNextCheckBox, BorderLayout.WEST);
        southJPanel.add(innerJPanel, BorderLayout.EAST);
        southJPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return southJPanel;
    }
    
    /**
     * Created lazily once, so repeated calls return the same button wired to a single OK action.
     */
    protected JButton getOkButton() {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(CommonBundle.getString("ok"), getOkAction());
        }
        return okButton;
    }
    
    /**
     * Each call builds a new action. It reads showNextCheckBox, so it must not fire before
     * createButtonJPanel has run. It saves "true" or "false" under the current pathKey, then hides
     * and disposes the dialog.
     */
    protected Action getOkAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776856230467166L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if(showNextCheckBox.isSelected()){
        			settingMgr.saveValue(pathKey, "true");
                }else {
                	settingMgr.saveValue(pathKey, "false");
                }
                ShowHelpDetailDialog.this.setVisible(false);
                ShowHelpDetailDialog.this.dispose();
            }
        };
    }
    
    /**
     * Hides and disposes the dialog without touching the stored setting.
     */
    private Action getCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776883230467166L;

            @Override
            public void actionPerformed(ActionEvent e) {
            	ShowHelpDetailDialog.this.setVisible(false);
            	ShowHelpDetailDialog.this.dispose();
            }
        };
    }

	public static String getPathKey() {
		return pathKey;
	}

	/**
	 * Replaces the key for the whole class, so it affects later dialogs and the OK action of any
	 * dialog already open.
	 */
	public static void setPathKey(String pathKey) {
		ShowHelpDetailDialog.pathKey = pathKey;
	}
}
