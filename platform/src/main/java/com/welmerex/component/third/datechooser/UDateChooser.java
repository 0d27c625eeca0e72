package com.welmerex.component.third.datechooser;

import com.welmerex.component.text.validater.ITextValidater;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * A date and time chooser: a date field (yyyy-MM-dd), a time field (HH:mm:ss) and a button that
 * opens a spinner to pick both. Text the validaters refuse is not taken.
 */
public class UDateChooser extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm:ss";

    private final JTextField textField = new JTextField(10);
    private final JTextField timeTextField = new JTextField(8);
    private final JButton button = new JButton("...");
    private final List<ITextValidater> validaters = new ArrayList<ITextValidater>();

    public UDateChooser() {
        this(true, true);
    }

    /** With or without the time field; the date starts at now where {@link #isInitDefaultDate()} says so. */
    public UDateChooser(boolean showTime, boolean showButton) {
        super(new BorderLayout(2, 0));
        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        fields.add(textField);
        timeTextField.setVisible(showTime);
        fields.add(timeTextField);
        add(fields, BorderLayout.CENTER);
        button.setVisible(showButton);
        button.setMargin(new java.awt.Insets(0, 4, 0, 4));
        button.addActionListener(e -> pick());
        add(button, BorderLayout.EAST);
        if (isInitDefaultDate()) {
            setDate(new Date());
        }
    }

    /** True where the chooser starts at the current date. */
    public boolean isInitDefaultDate() {
        return true;
    }

    public void setButtonVisible(boolean visible) {
        button.setVisible(visible);
    }

    public JTextField getTextField() {
        return textField;
    }

    public JTextField getTimeTextField() {
        return timeTextField;
    }

    public void addValidater(ITextValidater validater) {
        validaters.add(validater);
    }

    /** The date and time of the fields, or null where they hold none. */
    public Date getDate() {
        String text = textField.getText().trim() + " " + (timeTextField.getText().trim().isEmpty() ? "00:00:00"
                : timeTextField.getText().trim());
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE + " " + TIME);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException ex) {
            return null;
        }
    }

    /** Shows the date (empty fields for null) where the validaters accept it. */
    public void setDate(Date date) {
        if (date == null) {
            textField.setText("");
            timeTextField.setText("");
            return;
        }
        String text = new SimpleDateFormat(DATE + " " + TIME).format(date);
        for (ITextValidater v : validaters) {
            if (!v.accept(text)) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        textField.setText(new SimpleDateFormat(DATE).format(date));
        timeTextField.setText(new SimpleDateFormat(TIME).format(date));
    }

    private void pick() {
        Date start = getDate();
        JSpinner spinner = new JSpinner(new SpinnerDateModel(start == null ? new Date() : start, null, null,
                java.util.Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, DATE + " " + TIME));
        JPopupMenu popup = new JPopupMenu();
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            setDate((Date) spinner.getValue());
            popup.setVisible(false);
        });
        JPanel panel = new JPanel(new BorderLayout(2, 0));
        panel.add(spinner, BorderLayout.CENTER);
        panel.add(ok, BorderLayout.EAST);
        popup.add(panel);
        popup.show(this, 0, getHeight());
    }
}
