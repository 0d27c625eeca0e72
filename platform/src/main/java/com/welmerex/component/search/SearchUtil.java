package com.welmerex.component.search;

import com.welmerex.interfaces.ISearchable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matching of search keywords.
 */
public class SearchUtil {

    /** The pattern of the keyword taken literally: the whole text or a part of it. */
    public static Pattern getPattern(String keyword, boolean caseSensitive, boolean wholeString) {
        String quoted = Pattern.quote(keyword.trim());
        return Pattern.compile(wholeString ? "^" + quoted + "$" : quoted,
                caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * Adds the bean to the results where the value matches the pattern or (not whole-string)
     * contains every word of the keyword.
     */
    public static void matchValue(List<ISearchable> results, String value, Pattern pattern, Matcher matcher,
            boolean caseSensitive, boolean wholeString, String[] words, ISearchable bean, String keyword) {
        if (value == null) {
            return;
        }
        Matcher m = matcher != null ? matcher.reset(value) : pattern.matcher(value);
        boolean found = m.find();
        if (!found && !wholeString && words != null && words.length > 1) {
            String text = caseSensitive ? value : value.toLowerCase(Locale.ROOT);
            found = true;
            for (String word : words) {
                String w = caseSensitive ? word : word.toLowerCase(Locale.ROOT);
                if (!text.contains(w)) {
                    found = false;
                    break;
                }
            }
        }
        if (found) {
            results.add(bean);
        }
    }
}
