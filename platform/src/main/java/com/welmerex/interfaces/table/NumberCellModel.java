package com.welmerex.interfaces.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A numeric cell whose value must lie in one of its ranges. A range string lists the ranges
 * separated by "/" or ",", each "min~max" or a single number, optionally in brackets or quotes: "(1~4085/4090)".
 */
public class NumberCellModel extends AbstractCellModel {
    private List<NumberRange> numberRanges = new ArrayList<NumberRange>();
    private String range;

    public NumberCellModel() {
    }

    public NumberCellModel(long min, long max) {
        numberRanges.add(new NumberRange((double) min, (double) max));
        range = min + "~" + max;
    }

    public NumberCellModel(String range, boolean allowEmpty) {
        setRange(range);
        setAllowEmpty(allowEmpty);
    }

    public List<NumberRange> getNumberRanges() {
        return numberRanges;
    }

    public String getRange() {
        return range;
    }

    /** Replaces the ranges by those the range string lists. */
    public void setRange(String range) {
        this.range = range;
        numberRanges = parseRanges(range);
    }

    /** The first range (a 0..255 one is added when there is none), for single-range cells. */
    public NumberRange getByteRange() {
        if (numberRanges.isEmpty()) {
            numberRanges.add(new NumberRange(0d, 255d));
        }
        return numberRanges.get(0);
    }

    static List<NumberRange> parseRanges(String range) {
        List<NumberRange> ranges = new ArrayList<NumberRange>();
        if (range == null) {
            return ranges;
        }
        String body = range.trim().replaceAll("[()\\[\\]\"]", "");
        for (String part : body.split("[/,]")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int sep = part.indexOf('~');
            if (sep < 0) {
                sep = part.indexOf('-', 1);
            }
            try {
                if (sep < 0) {
                    double v = Double.parseDouble(part);
                    ranges.add(new NumberRange(v, v));
                } else {
                    ranges.add(new NumberRange(Double.valueOf(part.substring(0, sep).trim()),
                            Double.valueOf(part.substring(sep + 1).trim())));
                }
            } catch (NumberFormatException e) {
                // a part that is not a number bounds nothing
            }
        }
        return ranges;
    }

    /** One closed interval of allowed values. */
    public static class NumberRange implements Serializable {
        private Double min;
        private Double max;

        public NumberRange(Double min, Double max) {
            this.min = min;
            this.max = max;
        }

        /** The ranges a range string lists (see the class comment). */
        public static List<NumberRange> createNumberRanger(String range) {
            return parseRanges(range);
        }

        public Double getMin() {
            return min;
        }

        public void setMin(Double min) {
            this.min = min;
        }

        public Double getMax() {
            return max;
        }

        public void setMax(Double max) {
            this.max = max;
        }
    }
}
