package com.welmerex.component.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A field for a date in the given pattern (e.g. "yyyy-MM-dd HH:mm:ss").
 */
public class DateTextField extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    private String pattern;

    public DateTextField(String pattern, int alignment) {
        setPattern(pattern);
        setHorizontalAlignment(alignment);
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }

    /** Takes and shows dates in that pattern from now on. */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        DateFormatter formatter = new DateFormatter(format);
        formatter.setOverwriteMode(false);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setToolTipText(pattern);
    }

    /** The date of the text, or null where it does not parse. */
    public Date getDate() {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(getText().trim());
        } catch (ParseException ex) {
            return null;
        }
    }

    public void setDate(Date date) {
        setValue(date);
        setText(date == null ? "" : new SimpleDateFormat(pattern).format(date));
    }
}
