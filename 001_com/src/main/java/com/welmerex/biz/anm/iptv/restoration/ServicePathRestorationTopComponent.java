/*
 * Configuration view that adds a MAC search bar above the inherited tables. Pressing search writes
 * the typed text into the second child of the first node of table 0's node data. It then asks the
 * inherited operation builder to read the device. The west component is hidden and table 1 is
 * selected, so tip numbering is shifted down by one to show that table as the first.
 */
package com.welmerex.biz.anm.iptv.restoration;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServicePathRestorationTopComponent extends GeneralConfigComponent {

    private JButton searchButton;
    private JTextField textField;

    public ServicePathRestorationTopComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    @Override
    protected JComponent getTopPanel() {
        // The base panel returned here is discarded, and the tool panel built below is returned
        // instead.
        super.getTopPanel();
        final JLabel macLabel = new JLabel(ResourceManager.getMessage(VideoQualitySurveillanceTopComponent.class,"macLable"));
        textField = TextFieldFactory.createMacTextField(2);
        searchButton = JButtonFactory.createButton(ResourceManager.getMessage(VideoQualitySurveillanceTopComponent.class,"searchButton"));
        // One row holds the label, a MAC field fixed at 300 px and the search button.
        final FormLayout searchLayout = new FormLayout("left:pref,300px,right:pref", "pref");
        final CellConstraints searchCc = new CellConstraints();
        final JPanel searchPanel = new JPanel(searchLayout);
        searchPanel.add(macLabel, searchCc.xy(1, 1));
        searchPanel.add(textField, searchCc.xy(2, 1));
        searchPanel.add(searchButton, searchCc.xy(3, 1));
        final JPanel filterPanel = new JPanel();
        filterPanel.add(filterComboBox);

        // The middle column grows, which keeps the search panel at the left edge and the inherited
        // filter combo box at the right.
        final FormLayout layout = new FormLayout("left:pref,pref:grow,right:pref", "pref");
        final JPanel toolPanel = new JPanel(layout);
        final CellConstraints cc = new CellConstraints();
        toolPanel.add(searchPanel, cc.xy(1, 1));
        toolPanel.add(filterPanel, cc.xy(3, 1));
        // Listeners are attached only after searchButton and textField have been assigned above;
        // called earlier, searchButton would still be null.
        initListener();
        return toolPanel;
    }

    private void initListener() {

        searchButton.addActionListener(e -> {
            String text = textField.getText();
            TableDataBean tableDataByIndex = dataBox.getPageData().getTableDataByIndex(0);
            // The path is fixed: first table, first child node, then that node's second child
            // receives the text.
            NodeDataBean childAt = tableDataByIndex.getNodeData().getChildAt(0);
            childAt.getChildAt(1).setValue(text);
            ((GeneralOperactionBuilder)operactionBuilder).readDevice(ServicePathRestorationTopComponent.this,false);
        });
    }

    @Override
    protected void initTablePanel() {
        super.initTablePanel();
        this.getContent().setShowFocusBorder(false);
        this.getContent().getWestComponent().setVisible(false);
        this.setSelectTable(1);
    }

    @Override
    public void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        // The index is decremented before the base call, so the table selected at start (index 1)
        // is reported as table 0.
        tableIndex--;
        super.updateTipLable(tableIndex, selectRow, selectRows, rowCount);
    }

}
