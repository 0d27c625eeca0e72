package com.welmerex.component.text;

import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.text.validater.PatternValidater;
import java.awt.Toolkit;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A text field whose text its validaters must accept: the focus does not leave it while they
 * refuse the text, and the tip is shown (the client property "ctooltip" where set, else the tip
 * given). Empty text passes unless empty is not allowed.
 */
public class TipTextField extends JTextField {

    private static final long serialVersionUID = 1L;
    public static final String TIP_PROPERTY = "ctooltip";

    private final TextDocument document;
    private final String tip;
    private boolean allowNull = true;

    public TipTextField(String regex) {
        this(new PatternValidater(regex), null);
    }

    public TipTextField(ITextValidater validater) {
        this(validater, null);
    }

    public TipTextField(ITextValidater validater, String tip) {
        this(new TextDocument(), validater, tip);
    }

    TipTextField(TextDocument document, ITextValidater validater, String tip) {
        this.document = document;
        this.tip = tip;
        setDocument(document);
        if (validater != null) {
            document.addValidater(validater);
        }
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                return isTextValid();
            }

            @Override
            public boolean shouldYieldFocus(JComponent input) {
                boolean valid = verify(input);
                if (!valid) {
                    showTip();
                }
                return valid;
            }
        });
    }

    public void addValidater(ITextValidater validater) {
        document.addValidater(validater);
    }

    public void clearValidaters() {
        document.getValidaters().clear();
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    /** True where the text is empty and allowed so, or the validaters accept it. */
    boolean isTextValid() {
        String text = getText();
        return text.isEmpty() ? allowNull || document.accept(text) : document.accept(text);
    }

    private void showTip() {
        Toolkit.getDefaultToolkit().beep();
        Object text = getClientProperty(TIP_PROPERTY);
        String shown = text != null ? text.toString() : tip;
        if (shown != null && isShowing()) {
            setToolTipText(shown);
            JToolTipFactory.postToolTip(this);
        }
    }
}
