/*
 * Provides a non-modal, always-on-top search box with a phone field and a user-index field. It
 * re-runs the callback's doSearch on every edit to either field and shows the returned match count
 * beside the search button. The search button never searches again; it asks the callback for the
 * previous or next match, depending on the chosen direction. The ISearchEvent callback is the only
 * link to the searched data, and when it is null, typing and clicking both do nothing.
 */
package com.welmerex.biz.anm.extraconfig.combine;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * <ul>
 * <li>功能名称：SearchDialog</li>
 * </ul>
 */
public class SearchDialog extends StandardDialog {
	/**
	 * Shows the match count from the latest doSearch call, and is blank while both fields are
	 * empty.
	 */
	private JLabel resultLable;
    private JTextField phoneField;
    private JTextField userIndexField;
    private JRadioButton upRbtn;
    private JButton searchButton;
	/**
	 * Receives every search and every up/down step; when null, both the field listeners and the
	 * button listener return at once.
	 */
	private ISearchEvent searchEvent;
    
    public SearchDialog(Window window, String title, ISearchEvent searchEvent) {
        super(window, title);
        this.searchEvent = searchEvent;
        init();
    }

    /**
     * The dialog is non-modal, so the owner window stays usable while it is open, and
     * always-on-top keeps it visible over that window. pack() runs before
     * setLocationRelativeTo(null) so the dialog is centred on screen using its packed size.
     */
    protected void initSettings() {
        setModal(false);
        setAlwaysOnTop(true);
        setPreferredSize(new Dimension(380, 240));
        setResizable(true);
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        validate();
    }

    protected JComponent createContentPanel() {
        // One growing column between 3dlu margins, with the input panel in row 2 and the direction
        // panel in row 4.
        FormLayout layout = new FormLayout(
                "3dlu," +
                "f:p:g," +
                "3dlu",
                
                "3dlu," +
                "p," +
                "3dlu,"+
                "p");
        JPanel contentPanel = JPanelFactory.createPanel(layout);
        CellConstraints cc = new CellConstraints();
        contentPanel.add(createInputPanel(), cc.xy(2, 2));
       
        contentPanel.add(createDirectPanel(), cc.xy(2, 4));
        return contentPanel;
    }
    
    private JPanel createInputPanel() {
        FormLayout layout = new FormLayout(
                "3dlu," +
                "p,"+
                "3dlu,"+
                " f:p:g",
                
                "3dlu," +
                "p," +
                "3dlu,"+
                "p," +
                "3dlu");
        CellConstraints cc = new CellConstraints();
        JPanel inputPanel = JPanelFactory.createPanel(layout);
        inputPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("title.searchContent")));
        // The pattern allows 0 to 20 characters, none of which may be from the listed punctuation
        // set, so an empty field is accepted.
        phoneField = TextFieldFactory.createCanNullLimitField("([^`~*()=+\\[\\]{}\\\\|;:'\",<.>?!@#$%^&]){0,20}",null,null);
        initFieldListener(phoneField);
        // Digits only, at most 10, and empty is accepted.
        userIndexField = TextFieldFactory.createCanNullLimitField("\\d{0,10}",null,null);
        initFieldListener(userIndexField);
        JLabel phoneLabel = JLabelFactory.createLabel(bundle.getString("label.phone"), phoneField);
        JLabel userIndexLabel = JLabelFactory.createLabel(bundle.getString("label.userIndex"),userIndexField);
        inputPanel.add(phoneLabel, cc.xy(2, 2));
        inputPanel.add(userIndexLabel, cc.xy(2, 4));
        inputPanel.add(phoneField, cc.xy(4, 2));
        inputPanel.add(userIndexField, cc.xy(4, 4));
        return inputPanel;
    }
    
    /**
     * All three document events lead to the same handler, so typing, deleting or an attribute
     * change each trigger a fresh search.
     */
    private void initFieldListener(JTextField field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
          @Override
          public void insertUpdate(DocumentEvent e) {
              input();
          }
          
          @Override
          public void removeUpdate(DocumentEvent e) {
        	  input();
          }
          
          @Override
          public void changedUpdate(DocumentEvent e) {
        	  input();
          }
          
          // Both fields are trimmed and sent as {phone, index}, in that order, which the callback
          // implementation must expect. doSearch is still called when both are empty, but the
          // count is then hidden. For example, a phone of "  " and an empty index give {"", ""},
          // isVisible is false and the label is cleared.
          private void input() {
        	  if(searchEvent == null){
        		  return;
        	  }
        	boolean isVisible = true;
        	String phoneCondition = phoneField.getText().trim();
        	String indexCondition = userIndexField.getText().trim();
        	if(phoneCondition.isEmpty() && indexCondition.isEmpty()){
        		isVisible = false;
        	}
        	int count = searchEvent.doSearch(new String[]{phoneCondition,indexCondition});
        	updataResultInfo(count,isVisible);
          }});
      }
    
    /**
     * "Down" is preselected, and the ButtonGroup makes the two buttons exclusive. Only upRbtn is
     * kept as a field because "not up" already means down.
     */
    private JPanel createDirectPanel() {
    	FormLayout layout = new FormLayout(
                "3dlu," +
                "p,"+
                "10dlu,"+
                "p," +
                "1dlu:g",
                
                "3dlu," +
                "p," +
                "3dlu");
        JPanel directPanel = JPanelFactory.createPanel(layout);
        directPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getMessage(getClass(), "title.direct")));
        CellConstraints cc = new CellConstraints();
        upRbtn = JRadioButtonFactory.createRadioButton(ResourceManager.getMessage(getClass(), "radiobutton.up"));
        JRadioButton downRbtn = JRadioButtonFactory.createRadioButton(ResourceManager.getMessage(getClass(), "radiobutton.down"));
        downRbtn.setSelected(true);
        ButtonGroup group = new ButtonGroup();
        group.add(upRbtn);
        group.add(downRbtn);
        directPanel.add(upRbtn, cc.xy(2, 2));
        directPanel.add(downRbtn, cc.xy(4, 2));
        return directPanel;
    }

    /**
     * The result label sits in column 2 and the button panel in column 4, with the growing gap
     * between them pushing the buttons to the right.
     */
    protected JComponent createButtonPanel() {
        FormLayout layout = new FormLayout("3dlu," +
        		"p,"+
        		"1dlu:g,"+
        		"p",
                "p");
        JPanel panel = JPanelFactory.createPanel(layout);
        CellConstraints cc = new CellConstraints();
        searchButton = JButtonFactory.createButton(ResourceManager.getMessage(getClass(), "button.search"));
        initButtonListener(searchButton);
        JComponent buttonPanel = JPanelFactory.createButtonPanel(this, searchButton);
        resultLable = JLabelFactory.createLabel();
        panel.add(resultLable, cc.xy(2, 1));
		panel.add(buttonPanel, cc.xy(4, 1));
        return panel;
    }
    
    /**
     * The click only moves through the results of the last doSearch triggered by typing; it never
     * passes the field contents again.
     */
    private void initButtonListener(JButton button) {
    	button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(searchEvent == null){
					return;
				}
				boolean isUpDirection = isUpDirection();
				if(isUpDirection){
					searchEvent.privious();
				}else{
					searchEvent.next();
				}
			}
		});
	}
    
    private boolean isUpDirection(){
    	return upRbtn.isSelected();
    }
    
    /**
     * The literal "{count}" in the message is replaced with the number. A count of 0 turns the
     * text red, and any other count restores the default label colour, taken from a fresh JLabel,
     * so red does not persist after a later hit. For example, count 3 gives normal-coloured text
     * and count 0 gives red text.
     */
    private void updataResultInfo(int count, boolean isVisible){
    	if(!isVisible){
    		resultLable.setText("");
    		return;
    	}
    	String info = ResourceManager.getMessage(getClass(), "label.resultInfo");
    	info = info.replace("{count}", String.valueOf(count));
    	resultLable.setText(info);
    	if(count == 0){
    		resultLable.setForeground(Color.red);
    	}else{
    		resultLable.setForeground(new JLabel().getForeground());
    	}
    }
    
    /**
     * doSearch receives the trimmed conditions and returns how many matches there are, and
     * privious and next step through those matches.
     */
    public interface ISearchEvent{
    	int doSearch(String[] conditions);
    	
    	void privious();
    	
    	void next();
    }
}
