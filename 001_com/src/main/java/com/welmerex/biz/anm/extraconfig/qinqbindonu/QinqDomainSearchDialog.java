/*
 * A modal dialog for picking a QinQ domain name from the component's domain-name cache. The combo
 * box is filled with the non-empty cached names. A document listener on its editor enables Locate
 * only while the typed text is found in the cache. Because the dialog is modal, showDialog returns
 * only after it closes; the caller then reads needLocate and getLocateDomain. Cancel or the window
 * close button leave needLocate false and the domain null.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.jcombobox.JFilterComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QinqDomainSearchDialog extends JDialog {
    /**
     * Supplies the title, domainName, locate and cancel texts used below.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(QinqDomainSearchDialog.class);
    private QinqBizComponent component;
    private JFilterComboBox filterComboBox;
    private JButton locateButton;
    private JButton cancelButton;

    /**
     * Both values are set only by the Locate button and are read by the caller after the dialog
     * has closed.
     */
    private String locateDomainName = null;
    private boolean hasLocate = false;

    public QinqDomainSearchDialog(QinqBizComponent component)
    {
        // The dialog is owned by the window returned by WindowUtil.getCurrentComponent.
        super(WindowUtil.getCurrentComponent());
        this.component = component;
        this.getContentPane().add(createContentPanel(), BorderLayout.CENTER);
        this.getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
        // Modality makes setVisible in showDialog block until closeDialog runs.
        this.setModal(true);
        this.setTitle(bundle.getString("title"));
        // pack in showDialog uses this preferred size.
        setPreferredSize(new Dimension(300, 120));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    private JPanel createContentPanel()
    {
        // Columns are margin, label, gap, a growing field column and margin; the label goes in
        // column 2 and the combo box in column 4 of row 2.
        FormLayout layout = new FormLayout("7dlu,left:p,4dlu,p:g,7dlu", "7dlu,p,7dlu");
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints ccComponent = new CellConstraints();

        PanelBuilder panelBuilder = new PanelBuilder(layout);
        JLabel domainNameLabel = JLabelFactory.createLabel(bundle.getString("domainName"));
        filterComboBox = new JFilterComboBox();

        panelBuilder.add(domainNameLabel, ccLabel.xy(2, 2));
        panelBuilder.add(filterComboBox, ccComponent.xy(4, 2));
        domainNameLabel.setLabelFor(filterComboBox);

        // Runs after the combo box is created, because it fills the box and attaches the listener
        // to its editor.
        initFilterComboBox();
        return panelBuilder.getPanel();
    }

    private JPanel createBottomPanel()
    {
        // The empty label in the growing column 2 pushes both buttons to the right.
        FormLayout layout = new FormLayout("7dlu,p:g,4dlu,r:p,4dlu,r:p,7dlu", "7dlu,p,7dlu");
        JPanel buttomPanel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        locateButton = JButtonFactory.createButton(bundle.getString("locate"));
        // Stays disabled until checkLocateButton sees text that is in the cache.
        locateButton.setEnabled(false);
        locateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Uses the combo's selected item rather than the editor text; with no selection
                // the dialog stays open.
                Object selectedItem = filterComboBox.getSelectedItem();
                if (selectedItem == null)
                {
                    return;
                }
                locateDomainName = selectedItem.toString();
                hasLocate = true;
                closeDialog();
            }
        });
        cancelButton = JButtonFactory.createButton(bundle.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
            }
        });
        buttomPanel.add(new JLabel(), cc.xy(2, 2));
        buttomPanel.add(locateButton, cc.xy(4, 2));
        buttomPanel.add(cancelButton, cc.xy(6, 2));
        return buttomPanel;
    }

    private void initFilterComboBox()
    {
        filterComboBox.removeAllItems();
        // Walks cache indices 0 to size minus 1 and skips null or empty names, so blank entries
        // are never offered.
        for (int i=0; i < component.getDomainNameCache().getSize(); i++) {
            String domainName = component.getDomainNameCache().getDomainName(i);
            if (domainName == null || domainName.isEmpty()) {
                continue;
            }
            filterComboBox.addItem(domainName);
        }
        //添加文本变化器，如果ComboBox中含有输入的文本项，则开启locate按钮，否则将locate变为不可点击
        final JTextField editor = (JTextField) filterComboBox.getEditor().getEditorComponent();
        editor.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e)
            {
                checkLocateButton(editor);
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkLocateButton(editor);
            }

            public void changedUpdate(DocumentEvent e)
            {
                checkLocateButton(editor);
            }
        });
    }

    private void checkLocateButton(JTextField field)
    {
        // Example: if the cache holds "dom1", typing "dom" disables Locate and typing "dom1"
        // enables it.
        if (component.getDomainNameCache().contains(field.getText())) {
            locateButton.setEnabled(true);
        } else {
            locateButton.setEnabled(false);
        }
        locateButton.updateUI();
    }

    public void showDialog()
    {
        pack();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public String getLocateDomain()
    {
        return locateDomainName;
    }

    public boolean needLocate()
    {
        return hasLocate;
    }

    private void closeDialog()
    {
        // Hides the dialog, which ends the modal wait, then releases its window resources.
        setVisible(false);
        dispose();
    }
}
