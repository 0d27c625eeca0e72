package com.welmerex.component.text;

import com.welmerex.component.text.enumation.CaseType;
import com.welmerex.component.text.enumation.MutipleType;
import com.welmerex.component.text.validater.ITextValidater;
import java.util.ArrayList;
import java.util.List;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a checked text field: it holds the field's validaters (one must accept the
 * text by default, all with {@link MutipleType#AND}), refuses text beyond the maximum length,
 * if one is set, and turns typed letters to the case type.
 */
public class TextDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final List<ITextValidater> validaters = new ArrayList<ITextValidater>();
    private MutipleType mutipleType = MutipleType.OR;
    private CaseType caseType = CaseType.NONE;
    private int maxLength = -1;

    public List<ITextValidater> getValidaters() {
        return validaters;
    }

    public void addValidater(ITextValidater validater) {
        validaters.add(validater);
    }

    public void setMutipleType(MutipleType mutipleType) {
        this.mutipleType = mutipleType;
    }

    void setCaseType(CaseType caseType) {
        this.caseType = caseType;
    }

    void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** True where the validaters accept the text (or where there are none). */
    public boolean accept(String text) {
        if (validaters.isEmpty()) {
            return true;
        }
        for (ITextValidater v : validaters) {
            boolean ok = v.accept(text);
            if (ok && mutipleType == MutipleType.OR) {
                return true;
            }
            if (!ok && mutipleType == MutipleType.AND) {
                return false;
            }
        }
        return mutipleType == MutipleType.AND;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.isEmpty() || maxLength >= 0 && getLength() + str.length() > maxLength) {
            return;
        }
        String s = caseType == CaseType.UPPERCASE ? str.toUpperCase()
                : caseType == CaseType.LOWERCASE ? str.toLowerCase() : str;
        super.insertString(offset, s, a);
    }
}
