/*
 * Lets the user pick months of the year and days of the month, and turns the choice into one
 * display string: the months, then the days in parentheses. createContentPanel builds twelve month
 * check boxes and a read-only day field. initData then parses an existing display string into
 * those controls, and doOKAction rebuilds displayText from the boxes and from selectedDaysString.
 * For season or half-year periods, ticking one month ticks its partner months too. The static
 * converters share the month map with the dialog and translate between display strings and int
 * arrays, with 32 standing for the last day of the month.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.groupcheckbox.MonthContainLastCheckBoxDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.core.PeriodType;
import com.google.common.base.Joiner;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 按月份选择的对话框
 *
 */
public class MonthYearCheckDialog extends DefaultStandardDialog {

    /**
     * Static so that the static converters can use it without any dialog instance.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(MonthYearCheckDialog.class);

    /**
     * Maps month numbers 1 to 12 to their localized labels, and back again through inverse(). Each
     * constructor rebuilds it, and the static converters build it on first use if it is still
     * null.
     */
    private static BiMap<Integer,String> monthBiMap;
    /**
     * Position i holds the box for month i+1, so the index arithmetic here and in actionForSelect
     * depends on this order.
     */
    private List<JCheckBox> monthButtons;
    /**
     * Input for initData and result of doOKAction, in the form months(days).
     */
    private String displayText;
    private JTextField daysTextField;
    /**
     * Decides which months are linked in actionForSelect and which title getDialogTitle returns.
     */
    private PeriodType periodType;
    /**
     * Raw day values. initData takes them from the opening text, and the day dialog replaces them
     * when it is confirmed. doOKAction builds the day part from them, not from the text field.
     */
    String selectedDaysString;

    public MonthYearCheckDialog(Dialog owner, String displayText, PeriodType periodType) {
        super(owner,true);
        this.displayText = displayText;
        this.periodType = periodType;
        initMonthMap();
    }

    public MonthYearCheckDialog(Frame owner, String displayText, PeriodType periodType) {
        super(owner);
        this.displayText = displayText;
        this.periodType = periodType;
        initMonthMap();
    }

    private static void initMonthMap() {
        monthBiMap = HashBiMap.create();
        monthBiMap.put(1, bundle.getString("m1"));
        monthBiMap.put(2, bundle.getString("m2"));
        monthBiMap.put(3, bundle.getString("m3"));
        monthBiMap.put(4, bundle.getString("m4"));
        monthBiMap.put(5, bundle.getString("m5"));
        monthBiMap.put(6, bundle.getString("m6"));
        monthBiMap.put(7, bundle.getString("m7"));
        monthBiMap.put(8, bundle.getString("m8"));
        monthBiMap.put(9, bundle.getString("m9"));
        monthBiMap.put(10, bundle.getString("m10"));
        monthBiMap.put(11, bundle.getString("m11"));
        monthBiMap.put(12, bundle.getString("m12"));
    }


    /**
     * Needs monthButtons and daysTextField, which createContentPanel creates, so call it only
     * after the content panel exists. An empty or null displayText leaves every control untouched.
     */
    public void initData() {
        if (MiscUtils.isNullOrEmpty(displayText)) {
            return;
        }

        // Text before the first parenthesis is the month part. The rest, with the closing
        // parenthesis and the day suffix removed, is the day list.
        String monthString = displayText.split("\\(")[0];
        String dayString = displayText.split("\\(")[1].replace(")", "").replace(bundle.getString("ri"), "");

        if(MiscUtils.isLocalChina()) {
            // The China format ends the month list with the month suffix, so the last character is
            // dropped before splitting into numbers.
            String monStr = monthString.substring(0, monthString.length() - 1);
            for (String month : monStr.split(",")) {
                monthButtons.get(Integer.parseInt(month) - 1).setSelected(true);
            }
        } else {
            for(String month : monthString.split(",")) {
                // Other locales store month labels, so each label is turned back into its number
                // through the inverse map.
                monthButtons.get(monthBiMap.inverse().get(month) - 1).setSelected(true);
            }
        }
        
        daysTextField.setText(dayString);
        // The last-day label becomes 32 and the all label becomes the full list 1 to 32, the same
        // values the day dialog works with.
        String dayValues = dayString.replace(bundle.getString("lastDay"), "32");
        if(dayString.equals(bundle.getString("all"))) {
            dayValues = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32";
        }
        selectedDaysString = dayValues;
    }

    @Override
    public boolean doValidate() {
        // Each failed check shows a message and returns false, so OK needs at least one ticked
        // month and some day text.
        if(getChooseMonthCount() < 1) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("warn.chooseMonth"));
            return false;
        }
        if(MiscUtils.isNullOrEmpty(daysTextField.getText())) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("warn.chooseday"));
            return false;
        }
        return super.doValidate();
    }

    @Override
    public void doOKAction() {
        // Example: with March and June ticked and days 1 and 32 chosen, China gives "3,6" plus the
        // month suffix, then "(1" plus the day suffix, a comma, the last-day label and ")". Other
        // locales use the month labels and no month suffix.
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i< monthButtons.size(); i++) {
            if(monthButtons.get(i).isSelected()) {
                if(MiscUtils.isLocalChina()) {
                    stringBuilder.append(i+1);
                } else {
                    stringBuilder.append(monthBiMap.get(i+1));
                }
                stringBuilder.append(",");
            }
        }
        // Drops the trailing comma left by the loop; doValidate requires at least one ticked
        // month, so a comma is there.
        stringBuilder.deleteCharAt(stringBuilder.length()-1);

        if(MiscUtils.isLocalChina()) {
            stringBuilder.append(bundle.getString("month"));
        }
        stringBuilder.append("(");
        stringBuilder.append(convertDaysValueToDisplay(ArrayUtils.stringToArr(getSelectedDaysString())));
        stringBuilder.append(")");
        displayText = stringBuilder.toString();

        super.doOKAction();
    }

    @Override
    public ButtonPanel createButtonPanel() {
        return super.createButtonPanel();
    }

    @Override
    public JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new GridLayout(2, 1));
        contentPanel.add(createMonthChoosePanel());
        contentPanel.add(createDayChoosePanel());
        return contentPanel;
    }

    private JComponent createMonthChoosePanel() {
        monthButtons = Lists.newArrayList();
        
        // Each listener passes its own fixed index to actionForSelect so that the linked months
        // can be computed from it.
        for (int i = 0; i < 12; i++) {
        	final int index = i;
            JCheckBox checkBox = JCheckBoxFactory.createCheckBox(monthBiMap.get(i + 1));
            checkBox.addItemListener(new ItemListener() {
        		
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED || e.getStateChange() == ItemEvent.DESELECTED) {
						actionForSelect(index);
					}
				}
			});
            monthButtons.add(checkBox);
        }

        // Two rows of six keep the months in calendar order, left to right.
        JPanel panel = new JPanel(new GridLayout(2, 6));
        for(JCheckBox box : monthButtons) {
            panel.add(box);
        }

        return panel;
    }
    
    /**
     * 季度，半年时选中联动
     */
    private void actionForSelect(int index) {
    	// Every month with the same index mod 3 (SEASON) or mod 6 (HALF_YEAR) takes the clicked
    	// box's state. Index 1 in SEASON links months 2, 5, 8 and 11; index 2 in HALF_YEAR links
    	// months 3 and 9. setSelected on a box already in that state fires no item event, so the
    	// chain of listeners stops after one pass.
    	boolean isSelected = monthButtons.get(index).isSelected();
    	int monthCount = monthButtons.size();
    	
    	for(int i =0; i< monthCount; i++) {
    		if(periodType == PeriodType.SEASON && i % 3 == index % 3) {
    			monthButtons.get(i).setSelected(isSelected);
    		}
    		
    		if(periodType == PeriodType.HALF_YEAR && i % 6 == index % 6) {
    			monthButtons.get(i).setSelected(isSelected);
    		}
    	}
    }

    private JComponent createDayChoosePanel() {
        JLabel label = JLabelFactory.createLabel(bundle.getString("everyMonth"));
        // The field is disabled, so the day dialog behind the browse button is the only way to
        // change it.
        daysTextField = JTextFieldFactory.createDisabledTextField();
        JButton browseDayButton= JButtonFactory.createButton(getDayByMonthAction());

        FormLayout layout = new FormLayout("3dlu,pref,3dlu,pref:grow,3dlu,pref,3dlu",
                "pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(label, CC.xy(2, 1));
        builder.add(daysTextField, CC.xy(4, 1));
        builder.add(browseDayButton, CC.xy(6, 1));

        return builder.getPanel();
    }
    
    private AbstractAction getDayByMonthAction() {
        return new AbstractAction("...") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The day dialog is parented to the current dialog if there is one, otherwise to
                // the current frame.
                Dialog curDialog = WindowUtil.getCurrentDialog();
                MonthContainLastCheckBoxDialog checkboxDialog;
                if(curDialog != null) {
                    checkboxDialog = new MonthContainLastCheckBoxDialog(curDialog);
                } else {
                    checkboxDialog = new MonthContainLastCheckBoxDialog(WindowUtil.getCurrentFrame());
                }
                // Translates the field text back into day values so that the day dialog opens with
                // the current days ticked.
                String dayString = daysTextField.getText().replace(bundle.getString("lastDay"), "32");
                if(daysTextField.getText().equals(bundle.getString("all"))) {
                    dayString = daysTextField.getText().replace(bundle.getString("all"), "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32");
                }
                checkboxDialog.getCheckBoxPanel().setSelectedValues(dayString);
                // Only a confirmed dialog updates both the display text and the raw values;
                // cancelling keeps the previous ones.
                if(checkboxDialog.showDialog()) {
                    daysTextField.setText(checkboxDialog.getSelectedText());
                    selectedDaysString = checkboxDialog.getCheckBoxPanel().getSelectedValues();
                }
            }
        };
    }
    /**
     * 将月份选择条件转换为数值数组
     */
    public static int[] convertDisplayMonthsToValues(String monthString) {
        // Reverses the month part of the display text. Empty input gives an empty array. In China
        // the suffix character is dropped and the numbers are parsed, so "3,6" plus the suffix
        // gives {3,6}; other locales look up each label.
        List<Integer> values = Lists.newArrayList();
        if(MiscUtils.isNullOrEmpty(monthString)) {
            return new int[0];
        }

        if(MiscUtils.isLocalChina()) {
            String substring = monthString.substring(0, monthString.length() - 1);
            for (String mon : substring.split(",")) {
                values.add(Integer.valueOf(mon));
            }
        } else {
            // Built here if no dialog has been constructed yet, since these methods are static.
            if(monthBiMap == null) {
                initMonthMap();
            }
            for(String mon : monthString.split(",")) {
                values.add(monthBiMap.inverse().get(mon));
            }
        }

        return ArrayUtils.toPrimitive(values);
    }

    /**
     * 将月份数值转换为字符串，按月份  选择这样显示
     */
    public static String convertMonthsValueToDisplay(int[] months) {
        // Null or empty input gives null, not an empty string.
        if(months == null || months.length == 0) {
            return null;
        } 
        List<Integer> displayMonths = Lists.newArrayList();
        if(monthBiMap == null) {
            initMonthMap();
        }
        for (Integer mon : months) {
            displayMonths.add(mon);
        }

        // China gives numbers plus the month suffix: {3,6} becomes "3,6" + suffix. Other locales
        // give month labels with no suffix, as doOKAction does.
        if(MiscUtils.isLocalChina()) {
            return Joiner.on(",").join(displayMonths) + bundle.getString("month");
        }
        List<String> monthLabels = Lists.newArrayList();
        for (Integer mon : displayMonths) {
            monthLabels.add(monthBiMap.get(mon));
        }
        return Joiner.on(",").join(monthLabels);
    }

    /**
     * 将日期数值转换为字符串显示
     */
    public static String convertDaysValueToDisplay(int[] days) {
        if(days == null || days.length == 0) {
            return null;
        } 
        List<Integer> displayDays = Lists.newArrayList();
        if(monthBiMap == null) {
            initMonthMap();
        }

        // Exactly 32 values are taken to mean every day including the last, and are shown as the
        // all label.
        if(days.length == 32) {
            return bundle.getString("all");
        }

        // 32 is kept out of the number list and appended as the last-day label instead. For
        // example, {1,15,32} gives "1,15" plus the day suffix, a comma and the last-day label.
        boolean hasLastDay = false;
        for (Integer day : days) {
            if(day == 32) {
                hasLastDay = true;
                continue;
            }
            displayDays.add(day);
        }

        String dayString = Joiner.on(",").join(displayDays) + bundle.getString("ri");
        if(hasLastDay) {
            dayString = Joiner.on(",").join(displayDays) + bundle.getString("ri")+","+bundle.getString("lastDay");
        }
        return dayString;
    }

    public String getDialogTitle() {
    	// SEASON and HALF_YEAR have their own titles; any other period type, null included, gets
    	// the monthly title.
    	String title = "";
    	if(periodType == PeriodType.SEASON) {
    		title = bundle.getString("title.chooseSeasonByYear");
    	} else if(periodType == PeriodType.HALF_YEAR){
    		title = bundle.getString("title.chooseHalfYearByYear");
    	} else {
    		title = bundle.getString("title.chooseMonthByYear");
    	}
    	
        return title;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(PeriodType periodType) {
        this.periodType = periodType;
    }

    public String getSelectedDaysString() {
        return selectedDaysString;
    }

    private int getChooseMonthCount() {
        // Counts the ticked boxes; doValidate needs the count to be at least one.
        int chooseCount = 0;
        for(JCheckBox  box : monthButtons) {
            if(box.isSelected()) {
                chooseCount++;
            }
        }
        return chooseCount;
    }

	@Override
	public int showDialog() {
        // Sets the preferred size to 350 by 200 and centres the dialog on the screen before
        // showing it.
        this.setPreferredSize(new Dimension(350, 200));
        setLocationRelativeTo(null);
		return super.showDialog();
	}
    
    
}
