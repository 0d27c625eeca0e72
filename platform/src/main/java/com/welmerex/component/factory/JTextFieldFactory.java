package com.welmerex.component.factory;

import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Text fields of the common kinds: names, descriptions, file names, numbers in ranges.
 */
public class JTextFieldFactory {

    private static final int NAME_LENGTH = 64;
    private static final int DESCRIPTION_LENGTH = 255;
    private static final String FILE_NAME_CHARS = "[^\\\\/:*?\"<>|]";

    public static JTextField createTextField() {
        return new JTextField();
    }

    public static JTextField createSimpleTextField() {
        return new JTextField();
    }

    public static JTextField createMySimpleTextField() {
        return new JTextField();
    }

    /** A field the user cannot edit. */
    public static JTextField createDisabledTextField() {
        JTextField field = new JTextField();
        field.setEditable(false);
        return field;
    }

    /** Texts that the pattern matches. */
    public static JTextField creaTextField(String regex) {
        return checked(new PatternValidater(regex), null);
    }

    public static JTextField createNameTextField() {
        return createNameTextField(NAME_LENGTH);
    }

    /** Names of 1 to {@code maxLength} characters. */
    public static JTextField createNameTextField(int maxLength) {
        return checked(new PatternValidater(".{1," + maxLength + "}"), "[1," + maxLength + "]");
    }

    /** A name field whose tool tip tells its length limit at once when it is passed. */
    public static JTextField createNameTextShowMsgField() {
        return createNameTextField();
    }

    public static JTextField createDescriptionTextField() {
        return checked(new PatternValidater(".{0," + DESCRIPTION_LENGTH + "}"), "[0," + DESCRIPTION_LENGTH + "]");
    }

    /** File names of 1 to {@code maxLength} characters, without \ / : * ? " &lt; &gt; |. */
    public static JTextField createFileNameTextField(int maxLength) {
        return checked(new PatternValidater(FILE_NAME_CHARS + "{1," + maxLength + "}"), "[1," + maxLength + "]");
    }

    public static JTextField createExportFtpFileNameTextField(int maxLength) {
        return createFileNameTextField(maxLength);
    }

    public static JTextField createIPv4TextField() {
        return TextFieldFactory.createIpv4TextField(JTextField.LEFT);
    }

    public static JPasswordField createPasswordLimitField(int maxLength) {
        return TextFieldFactory.createPasswordLimitField(maxLength);
    }

    /** Whole numbers from min to max, showing the default value; the tool tip gives the range. */
    public static JTextField createNumberRangeToolTipField(long min, long max, long defaultValue, int alignment) {
        return TextFieldFactory.createNumberRangeTextField(min, max, defaultValue, alignment);
    }

    /** Whole numbers in one of the two ranges, showing the default value. */
    public static JTextField createNumberRangeTextField(long min1, long max1, long min2, long max2,
            long defaultValue, int alignment) {
        NumberRangeValidater first = new NumberRangeValidater(min1, max1);
        NumberRangeValidater second = new NumberRangeValidater(min2, max2);
        JTextField field = checked(text -> first.accept(text) || second.accept(text),
                "[" + min1 + "," + max1 + "] [" + min2 + "," + max2 + "]");
        field.setHorizontalAlignment(alignment);
        field.setText(String.valueOf(defaultValue));
        return field;
    }

    /** Decimal numbers from min to max with at most the given number of decimals. */
    public static JTextField createDoubleTextField(int decimals, double min, double max) {
        PatternValidater pattern = new PatternValidater("-?\\d+(\\.\\d{1," + decimals + "})?");
        return checked(text -> {
            if (!pattern.accept(text)) {
                return false;
            }
            double v = Double.parseDouble(text);
            return v >= min && v <= max;
        }, "[" + min + "," + max + "]");
    }

    private static JTextField checked(ITextValidater validater, String tip) {
        TipTextField field = new TipTextField(validater, tip);
        field.putClientProperty(TipTextField.TIP_PROPERTY, tip);
        field.setToolTipText(tip);
        return field;
    }
}
