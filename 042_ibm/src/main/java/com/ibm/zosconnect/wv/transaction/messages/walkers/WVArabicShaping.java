package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.icu.text.ArabicShaping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flag/Enum values and static/utility methods for Arabic shaping options.
 * <p>String values of the individual options are listed as <code>static final String</code> constants.
 * The options are grouped by prefix and are mutually exclusive. Only a single
 * option from each prefix type may be applied.
 * <p>The method {@link #getShapingOptionsInt(String[])} can then be used to convert those to an <code>int</code> by means of
 * OR-ing the individual shaping flags. The method
 * {@link #getShapingOptionsIntFromCsv(String)} can do the same in one step if your options are already
 * in a "comma-separated-value" {@link String}.
 */
public class WVArabicShaping {
    static final String copyright_notice = "Copyright notice placeholder";

    /**
     * Literal label for Digits/None
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGITS_NOOP = "DIGITS_NOOP";

    /**
     * Literal label for Digits/to Arabic
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGITS_EN2AN = "DIGITS_EN2AN";

    /**
     * Literal label for Digits/to Arabic/initial left-to-right
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGITS_EN2AN_INIT_LR = "DIGITS_EN2AN_INIT_LR";

    /**
     * Literal label for Digits/to Arabic/initial Arabic
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGITS_EN2AN_INIT_AL = "DIGITS_EN2AN_INIT_AL";

    /**
     * Literal label for Digits/to Latin
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGITS_AN2EN = "DIGITS_AN2EN";

    /**
     * Literal label for Digit type value Arabic
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGIT_TYPE_AN = "DIGIT_TYPE_AN";

    /**
     * Literal label for Digit type value Arabic Extended
     * @see #getShapingOptionsInt(String[])
     */
    public static final String DIGIT_TYPE_AN_EXTENDED = "DIGIT_TYPE_AN_EXTENDED";

    /**
     * Literal label for Letters Shaping/No Op
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LETTERS_NOOP = "LETTERS_NOOP";

    /**
     * Literal label for Letters Shaping/Shape
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LETTERS_SHAPE = "LETTERS_SHAPE";

    /**
     * Literal label for Letters Shaping/Unshape
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LETTERS_UNSHAPE = "LETTERS_UNSHAPE";

    /**
     * Literal label for Letters Shaping/Shape with isolated tashkeel
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LETTERS_SHAPE_TASHKEEL_ISOLATED = "LETTERS_SHAPE_TASHKEEL_ISOLATED";

    /**
     * Literal label for Text Direction/Logical
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TEXT_DIRECTION_LOGICAL = "TEXT_DIRECTION_LOGICAL";

    /**
     * Literal label for Text Direction/ LTR
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TEXT_DIRECTION_VISUAL_LTR = "TEXT_DIRECTION_VISUAL_LTR";

    /**
     * Literal label for Text Direction/ RTL
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TEXT_DIRECTION_VISUAL_RTL = "TEXT_DIRECTION_VISUAL_RTL";

    /**
     * Literal label for Length/grow or shrink
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LENGTH_GROW_SHRINK = "LENGTH_GROW_SHRINK";

    /**
     * Literal label for Length/fixed, spaces near
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LENGTH_FIXED_SPACES_NEAR = "LENGTH_FIXED_SPACES_NEAR";

    /**
     * Literal label for Length/fixed, spaces at end
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LENGTH_FIXED_SPACES_AT_END = "LENGTH_FIXED_SPACES_AT_END";

    /**
     * Literal label for Length/fixed, spaces at beginning
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LENGTH_FIXED_SPACES_AT_BEGINNING = "LENGTH_FIXED_SPACES_AT_BEGINNING";

    /**
     * Literal label for Lamalef/at end of text
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LAMALEF_END = "LAMALEF_END";

    /**
     * Literal label for Lamalef/near alef
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LAMALEF_NEAR = "LAMALEF_NEAR";

    /**
     * Literal label for Lamalef/at begin of text
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LAMALEF_BEGIN = "LAMALEF_BEGIN";

    /**
     * Literal label for Lamalef/to resize
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LAMALEF_RESIZE = "LAMALEF_RESIZE";

    /**
     * Literal label for Lamalef/auto detect
     * @see #getShapingOptionsInt(String[])
     */
    public static final String LAMALEF_AUTO = "LAMALEF_AUTO";

    /**
     * Literal label for Tashkeel/to resize
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TASHKEEL_RESIZE = "TASHKEEL_RESIZE";

    /**
     * Literal label for Tashkeel/at beginning
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TASHKEEL_BEGIN = "TASHKEEL_BEGIN";

    /**
     * Literal label for Tashkeel/at end
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TASHKEEL_END = "TASHKEEL_END";

    /**
     * Literal label for Tashkeel/replace by tatweel
     * @see #getShapingOptionsInt(String[])
     */
    public static final String TASHKEEL_REPLACE_BY_TATWEEL = "TASHKEEL_REPLACE_BY_TATWEEL";

    /**
     * Literal label for Seen/double cell near
     * @see #getShapingOptionsInt(String[])
     */
    public static final String SEEN_TWOCELL_NEAR = "SEEN_TWOCELL_NEAR";

    /**
     * Literal label for Yeh/Hamza double cell near
     * @see #getShapingOptionsInt(String[])
     */
    public static final String YEHHAMZA_TWOCELL_NEAR = "YEHHAMZA_TWOCELL_NEAR";

    /**
     * Literal label for Spaces relative to text/begin and end
     * @see #getShapingOptionsInt(String[])
     */
    public static final String SPACES_RELATIVE_TO_TEXT_BEGIN_END = "SPACES_RELATIVE_TO_TEXT_BEGIN_END";

    /**
     * Literal label for Shape Tail/new unicode
     * @see #getShapingOptionsInt(String[])
     */
    public static final String SHAPE_TAIL_NEW_UNICODE = "SHAPE_TAIL_NEW_UNICODE";

    /**
     * Every option label, 31 in all, grouped by prefix. getShapingOptionsInt checks labels through
     * its prefix tests and the apply methods, not through this list, so a new label has to be
     * added in both places.
     */
    private static final List<String> ALL_SHAPING_OPTIONS = new ArrayList<String>();
    static {
        ALL_SHAPING_OPTIONS.add(DIGITS_AN2EN);
        ALL_SHAPING_OPTIONS.add(DIGITS_EN2AN);
        ALL_SHAPING_OPTIONS.add(DIGITS_EN2AN_INIT_AL);
        ALL_SHAPING_OPTIONS.add(DIGITS_EN2AN_INIT_LR);
        ALL_SHAPING_OPTIONS.add(DIGITS_NOOP);

        ALL_SHAPING_OPTIONS.add(DIGIT_TYPE_AN);
        ALL_SHAPING_OPTIONS.add(DIGIT_TYPE_AN_EXTENDED);

        ALL_SHAPING_OPTIONS.add(LAMALEF_AUTO);
        ALL_SHAPING_OPTIONS.add(LAMALEF_BEGIN);
        ALL_SHAPING_OPTIONS.add(LAMALEF_END);
        ALL_SHAPING_OPTIONS.add(LAMALEF_NEAR);
        ALL_SHAPING_OPTIONS.add(LAMALEF_RESIZE);

        ALL_SHAPING_OPTIONS.add(LENGTH_FIXED_SPACES_AT_BEGINNING);
        ALL_SHAPING_OPTIONS.add(LENGTH_FIXED_SPACES_AT_END);
        ALL_SHAPING_OPTIONS.add(LENGTH_FIXED_SPACES_NEAR);
        ALL_SHAPING_OPTIONS.add(LENGTH_GROW_SHRINK);

        ALL_SHAPING_OPTIONS.add(LETTERS_NOOP);
        ALL_SHAPING_OPTIONS.add(LETTERS_SHAPE);
        ALL_SHAPING_OPTIONS.add(LETTERS_UNSHAPE);
        ALL_SHAPING_OPTIONS.add(LETTERS_SHAPE_TASHKEEL_ISOLATED);

        ALL_SHAPING_OPTIONS.add(SEEN_TWOCELL_NEAR);
        ALL_SHAPING_OPTIONS.add(SHAPE_TAIL_NEW_UNICODE);
        ALL_SHAPING_OPTIONS.add(SPACES_RELATIVE_TO_TEXT_BEGIN_END);

        ALL_SHAPING_OPTIONS.add(TASHKEEL_BEGIN);
        ALL_SHAPING_OPTIONS.add(TASHKEEL_END);
        ALL_SHAPING_OPTIONS.add(TASHKEEL_REPLACE_BY_TATWEEL);
        ALL_SHAPING_OPTIONS.add(TASHKEEL_RESIZE);

        ALL_SHAPING_OPTIONS.add(TEXT_DIRECTION_LOGICAL);
        ALL_SHAPING_OPTIONS.add(TEXT_DIRECTION_VISUAL_LTR);
        ALL_SHAPING_OPTIONS.add(TEXT_DIRECTION_VISUAL_RTL);

        ALL_SHAPING_OPTIONS.add(YEHHAMZA_TWOCELL_NEAR);
    }

    /**
     * Build & return int representation of the input String. Input should be a comma separated list of
     * Arabic Shape options.
     * @param commaSeparatedList the list of Arabic Shaping Options delimited with <code>","</code>
     * @return the <code>int</code> created from applying flags for each of the supplied shape options
     * @throws InvalidArabicShapingOption an exception thrown when an invalid shaping option is supplied
     * @throws ArabicShapingOptionConflict an exception thrown when shaping options conflict
     * @see #getShapingOptionsInt(String[])
     */
    public static int getShapingOptionsIntFromCsv(String commaSeparatedList) throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        // A null list yields 0, the same int as passing no options at all.
        if (commaSeparatedList == null) {
            return 0;
        }

        int result = 0;
        // All whitespace is removed, not only the whitespace around commas. So " LETTERS_ SHAPE ,
        // TEXT_DIRECTION_VISUAL_LTR" becomes "LETTERS_SHAPE,TEXT_DIRECTION_VISUAL_LTR" and both
        // labels match.
        String list = commaSeparatedList.replaceAll("\\s", "");
        // String.split drops trailing empty tokens, so "A," gives one token and "," gives an empty
        // array, which yields 0. An empty or all-whitespace string gives a single empty token, and
        // ",A" gives a leading one. An empty token matches no prefix and is rejected as invalid.
        String [] options = list.split(",");

        result = getShapingOptionsInt(options);
        return result;
    }

    /**
     * Build & return int representation of the supplied options. Input should be a
     * String[] of Arabic Shaping options as defined in this class (must match exactly);
     * a null or empty array yields 0.
     * Error thrown for either <br>
     *   1. options whose names are invalid as defined in this class <br>
     *   2. options which conflict with other options
     *
     * @param options string array of options to convert to int representation
     * @return the <code>int</code> created from applying flags for each of the supplied shape options
     * @throws InvalidArabicShapingOption an exception thrown when an invalid shaping option is supplied
     * @throws ArabicShapingOptionConflict an exception thrown when shaping options conflict
     */
    public static int getShapingOptionsInt(String[] options) throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        // No labels means no flags, so the result is 0. Each element must be non-null, because
        // every element is tested with startsWith.
        if(options == null || options.length == 0) {
            return 0;
        }

        int result = 0;
        // Holds, per prefix, every label applied so far. It spans the whole array, so a second
        // label with the same prefix is reported as a conflict, even when it repeats the first
        // label.
        Map<String, List<String>> optMap = new HashMap<String, List<String>>();
        // Options are applied in array order. Each group has its own bits, except lamalef and
        // length, which share mask 0x10003. Example: LETTERS_SHAPE, TEXT_DIRECTION_VISUAL_LTR,
        // DIGITS_EN2AN gives 0x8 | 0x4 | 0x20 = 0x2C (44).
        for (String option : options) {
            // The prefix test is case-sensitive and only picks the group. The full label is
            // checked in the apply method, so "DIGITS_FOO" is rejected there. No prefix is the
            // start of another, so the order of these tests does not change which branch is taken.
            if (option.startsWith(DIGIT_TYPE_PREFIX)) {
                result = applyDigitTypeOption(option, result, optMap);
            }
            else if (option.startsWith(DIGITS_PREFIX)) {
                result = applyDigitsOption(option, result, optMap);
            }
            else if (option.startsWith(LAMALEF_PREFIX)) {
                result = applyLamAlefOption(option, result, optMap);
            }
            else if (option.startsWith(LENGTH_PREFIX)) {
                result = applyLengthOption(option, result, optMap);
            }
            else if (option.startsWith(LETTERS_PREFIX)) {
                result = applyLettersOption(option, result, optMap);
            }
            else if (option.startsWith(SEEN_PREFIX)) {
                result = applySeenOption(option, result, optMap);
            }
            else if (option.startsWith(SHAPE_TAIL_PREFIX)) {
                result = applyShapeTailOption(option, result, optMap);
            }
            else if (option.startsWith(SPACES_RELATIVE_TO_TEXT_PREFIX)) {
                result = applySpacesRelativeToTextOption(option, result, optMap);
            }
            else if (option.startsWith(TEXT_PREFIX)) {
                result = applyTextOption(option, result, optMap);
            }
            else if (option.startsWith(TASHKEEL_PREFIX)) {
                result = applyTashKeelOption(option, result, optMap);
            }
            else if (option.startsWith(YEHHAMZA_PREFIX)) {
                result = applyYehHamzaOption(option, result, optMap);
            }
            else {
                // Reached for text with no known prefix, including an empty token.
                throw new InvalidArabicShapingOption(option);
            }
        }

        return result;
    }

    /**
     * Digit type is bit 0x100: AN leaves it clear and AN_EXTENDED sets it. Every apply method
     * follows the same steps: clear the group's bits, OR in the value for the label, record the
     * label under its prefix, and throw a conflict once that prefix holds two labels. The conflict
     * lists both labels in the order given.
     */
    private static final String DIGIT_TYPE_PREFIX = "DIGIT_TYPE_";
    private static int applyDigitTypeOption(String digitTypeOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the digit type bits before applying the new value
        result &= ~ArabicShaping.DIGIT_TYPE_MASK;
        if(DIGIT_TYPE_AN.equals(digitTypeOption)) {
            // ORing DIGIT_TYPE_AN (0) changes nothing, but the label is still recorded, so it conflicts with
            // another DIGIT_TYPE_ label just as a non-zero one would.
            result |= ArabicShaping.DIGIT_TYPE_AN;
            addPrefixToOptionsEntry(DIGIT_TYPE_PREFIX, DIGIT_TYPE_AN, opts);
        }
        else if (DIGIT_TYPE_AN_EXTENDED.equals(digitTypeOption)) {
            result |= ArabicShaping.DIGIT_TYPE_AN_EXTENDED;
            addPrefixToOptionsEntry(DIGIT_TYPE_PREFIX, DIGIT_TYPE_AN_EXTENDED, opts);
        }
        else {
            throw new InvalidArabicShapingOption(digitTypeOption);
        }
        List<String> entries = opts.get(DIGIT_TYPE_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Digits is the three-bit field 0xe0: NOOP 0, EN2AN 0x20, AN2EN 0x40, EN2AN_INIT_LR 0x60,
     * EN2AN_INIT_AL 0x80. These are values within one field, not independent flags. INIT_LR equals
     * 0x20 | 0x40 and must not be read as EN2AN plus AN2EN.
     */
    private static final String DIGITS_PREFIX = "DIGITS_";
    private static int applyDigitsOption(String digitsOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the digits bits before applying the new value
        result &= ~ArabicShaping.DIGITS_MASK;

        if (DIGITS_AN2EN.equals(digitsOption)) {
            result |= ArabicShaping.DIGITS_AN2EN;
            addPrefixToOptionsEntry(DIGITS_PREFIX, DIGITS_AN2EN, opts);
        }
        else if (DIGITS_EN2AN.equals(digitsOption)) {
            result |= ArabicShaping.DIGITS_EN2AN;
            addPrefixToOptionsEntry(DIGITS_PREFIX, DIGITS_EN2AN, opts);
        }
        else if (DIGITS_EN2AN_INIT_AL.equals(digitsOption)) {
            result |= ArabicShaping.DIGITS_EN2AN_INIT_AL;
            addPrefixToOptionsEntry(DIGITS_PREFIX, DIGITS_EN2AN_INIT_AL, opts);
        }
        else if (DIGITS_EN2AN_INIT_LR.equals(digitsOption)) {
            result |= ArabicShaping.DIGITS_EN2AN_INIT_LR;
            addPrefixToOptionsEntry(DIGITS_PREFIX, DIGITS_EN2AN_INIT_LR, opts);
        }
        else if (DIGITS_NOOP.equals(digitsOption)) {
            result |= ArabicShaping.DIGITS_NOOP;
            addPrefixToOptionsEntry(DIGITS_PREFIX, DIGITS_NOOP, opts);
        }
        else {
            throw new InvalidArabicShapingOption(digitsOption);
        }

        List<String> entries = opts.get(DIGITS_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Lamalef uses mask 0x10003: RESIZE 0, NEAR 1, END 2, BEGIN 3, AUTO 0x10000. The mask covers
     * both the low two bits and bit 0x10000, so AUTO and the positional values replace each other.
     */
    private static final String LAMALEF_PREFIX = "LAMALEF_";
    private static int applyLamAlefOption(String lamalefOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the lamalef bits before applying the new value
        result &= ~ArabicShaping.LAMALEF_MASK;
        if (LAMALEF_AUTO.equals(lamalefOption)) {
            result |= ArabicShaping.LAMALEF_AUTO;
            addPrefixToOptionsEntry(LAMALEF_PREFIX, LAMALEF_AUTO, opts);
        }
        else if (LAMALEF_BEGIN.equals(lamalefOption)) {
            result |= ArabicShaping.LAMALEF_BEGIN;
            addPrefixToOptionsEntry(LAMALEF_PREFIX, LAMALEF_BEGIN, opts);
        }
        else if (LAMALEF_END.equals(lamalefOption)) {
            result |= ArabicShaping.LAMALEF_END;
            addPrefixToOptionsEntry(LAMALEF_PREFIX, LAMALEF_END, opts);
        }
        else if (LAMALEF_NEAR.equals(lamalefOption)) {
            result |= ArabicShaping.LAMALEF_NEAR;
            addPrefixToOptionsEntry(LAMALEF_PREFIX, LAMALEF_NEAR, opts);
        }
        else if (LAMALEF_RESIZE.equals(lamalefOption)) {
            result |= ArabicShaping.LAMALEF_RESIZE;
            addPrefixToOptionsEntry(LAMALEF_PREFIX, LAMALEF_RESIZE, opts);
        }
        else {
            throw new InvalidArabicShapingOption(lamalefOption);
        }

        List<String> entries = opts.get(LAMALEF_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Length uses the same mask 0x10003 and the same low values as lamalef: GROW_SHRINK 0, NEAR 1,
     * AT_END 2, AT_BEGINNING 3. The two groups are recorded under different prefixes, so using
     * both raises no conflict, and whichever is applied later sets these bits. Example:
     * LAMALEF_NEAR,LENGTH_FIXED_SPACES_AT_END first gives 1, which is cleared and replaced by 2,
     * so the result is 2.
     */
    private static final String LENGTH_PREFIX = "LENGTH_";
    private static int applyLengthOption(String lengthOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the length bits before applying the new value
        result &= ~ArabicShaping.LENGTH_MASK;
        if (LENGTH_FIXED_SPACES_AT_BEGINNING.equals(lengthOption)) {
            result |= ArabicShaping.LENGTH_FIXED_SPACES_AT_BEGINNING;
            addPrefixToOptionsEntry(LENGTH_PREFIX, LENGTH_FIXED_SPACES_AT_BEGINNING, opts);
        }
        else if (LENGTH_FIXED_SPACES_AT_END.equals(lengthOption)) {
            result |= ArabicShaping.LENGTH_FIXED_SPACES_AT_END;
            addPrefixToOptionsEntry(LENGTH_PREFIX, LENGTH_FIXED_SPACES_AT_END, opts);
        }
        else if (LENGTH_FIXED_SPACES_NEAR.equals(lengthOption)) {
            result |= ArabicShaping.LENGTH_FIXED_SPACES_NEAR;
            addPrefixToOptionsEntry(LENGTH_PREFIX, LENGTH_FIXED_SPACES_NEAR, opts);
        }
        else if (LENGTH_GROW_SHRINK.equals(lengthOption)) {
            result |= ArabicShaping.LENGTH_GROW_SHRINK;
            addPrefixToOptionsEntry(LENGTH_PREFIX, LENGTH_GROW_SHRINK, opts);
        }
        else {
            throw new InvalidArabicShapingOption(lengthOption);
        }

        List<String> entries = opts.get(LENGTH_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Letters uses mask 0x18: NOOP 0, SHAPE 0x8, UNSHAPE 0x10, and SHAPE_TASHKEEL_ISOLATED 0x18,
     * which sets both bits.
     */
    private static final String LETTERS_PREFIX = "LETTERS_";
    private static int applyLettersOption(String lettersOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the letters bits before applying the new value
        result &= ~ArabicShaping.LETTERS_MASK;

        if(LETTERS_NOOP.equals(lettersOption)) {
            result |= ArabicShaping.LETTERS_NOOP;
            addPrefixToOptionsEntry(LETTERS_PREFIX, LETTERS_NOOP, opts);
        }
        else if (LETTERS_SHAPE.equals(lettersOption)) {
            result |= ArabicShaping.LETTERS_SHAPE;
            addPrefixToOptionsEntry(LETTERS_PREFIX, LETTERS_SHAPE, opts);
        }
        else if (LETTERS_UNSHAPE.equals(lettersOption)) {
            result |= ArabicShaping.LETTERS_UNSHAPE;
            addPrefixToOptionsEntry(LETTERS_PREFIX, LETTERS_UNSHAPE, opts);
        }
        else if (LETTERS_SHAPE_TASHKEEL_ISOLATED.equals(lettersOption)) {
            result |= ArabicShaping.LETTERS_SHAPE_TASHKEEL_ISOLATED;
            addPrefixToOptionsEntry(LETTERS_PREFIX, LETTERS_SHAPE_TASHKEEL_ISOLATED, opts);
        }
        else {
            throw new InvalidArabicShapingOption(lettersOption);
        }

        List<String> entries = opts.get(LETTERS_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Seen has one label, 0x200000, within the three-bit mask 0x700000. No other value of that
     * field has a label here.
     */
    private static final String SEEN_PREFIX = "SEEN_";
    private static int applySeenOption(String seenOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the seen bits before applying the new value
        result &= ~ArabicShaping.SEEN_MASK;

        if (SEEN_TWOCELL_NEAR.equals(seenOption)) {
            result |= ArabicShaping.SEEN_TWOCELL_NEAR;
            addPrefixToOptionsEntry(SEEN_PREFIX, SEEN_TWOCELL_NEAR, opts);
        }
        else {
            throw new InvalidArabicShapingOption(seenOption);
        }

        List<String> entries = opts.get(SEEN_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Shape tail is the single bit 0x8000000, and its only label sets it; leaving the label out
     * keeps the bit clear. This is the highest bit any group uses, so the result stays below
     * 0x10000000 and is never negative.
     */
    private static final String SHAPE_TAIL_PREFIX = "SHAPE_TAIL_";
    private static int applyShapeTailOption(String shapeTailOption, int currentOpts, Map<String, List<String>>opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the shape tail bit before applying the new value
        result &= ~ArabicShaping.SHAPE_TAIL_TYPE_MASK;

        if (SHAPE_TAIL_NEW_UNICODE.equals(shapeTailOption)) {
            result |= ArabicShaping.SHAPE_TAIL_NEW_UNICODE;
            addPrefixToOptionsEntry(SHAPE_TAIL_PREFIX, SHAPE_TAIL_NEW_UNICODE, opts);
        }
        else {
            throw new InvalidArabicShapingOption(shapeTailOption);
        }

        List<String> entries = opts.get(SHAPE_TAIL_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Single bit 0x4000000, set only by its one label.
     */
    private static final String SPACES_RELATIVE_TO_TEXT_PREFIX = "SPACES_RELATIVE_TO_TEXT_";
    private static int applySpacesRelativeToTextOption(String spacesOption, int currentOpts, Map<String, List<String>> opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the spaces-relative-to-text bit before applying the new value
        result &= ~ArabicShaping.SPACES_RELATIVE_TO_TEXT_MASK;

        if (SPACES_RELATIVE_TO_TEXT_BEGIN_END.equals(spacesOption)) {
            result |= ArabicShaping.SPACES_RELATIVE_TO_TEXT_BEGIN_END;
            addPrefixToOptionsEntry(SPACES_RELATIVE_TO_TEXT_PREFIX, SPACES_RELATIVE_TO_TEXT_BEGIN_END, opts);
        }
        else {
            throw new InvalidArabicShapingOption(spacesOption);
        }

        List<String> entries = opts.get(SPACES_RELATIVE_TO_TEXT_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Only bit 4 is used. VISUAL_LTR sets it, while LOGICAL and VISUAL_RTL both leave it clear, so
     * those two cannot be told apart from the result.
     */
    private static final String TEXT_PREFIX = "TEXT_";
    private static int applyTextOption(String textOption, int currentOpts, Map<String, List<String>> opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the text direction bit before applying the new value
        result &= ~ArabicShaping.TEXT_DIRECTION_MASK;

        if (TEXT_DIRECTION_LOGICAL.equals(textOption)) {
            result |= ArabicShaping.TEXT_DIRECTION_LOGICAL;
            addPrefixToOptionsEntry(TEXT_PREFIX, TEXT_DIRECTION_LOGICAL, opts);
        }
        else if (TEXT_DIRECTION_VISUAL_LTR.equals(textOption)) {
            result |= ArabicShaping.TEXT_DIRECTION_VISUAL_LTR;
            addPrefixToOptionsEntry(TEXT_PREFIX, TEXT_DIRECTION_VISUAL_LTR, opts);
        }
        else if (TEXT_DIRECTION_VISUAL_RTL.equals(textOption)) {
            result |= ArabicShaping.TEXT_DIRECTION_VISUAL_RTL;
            addPrefixToOptionsEntry(TEXT_PREFIX, TEXT_DIRECTION_VISUAL_RTL, opts);
        }
        else {
            throw new InvalidArabicShapingOption(textOption);
        }

        List<String> entries = opts.get(TEXT_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Tashkeel uses mask 0xe0000: BEGIN 0x40000, END 0x60000, RESIZE 0x80000, REPLACE_BY_TATWEEL
     * 0xc0000. As with digits, these are values, not flags: END includes BEGIN's bit.
     */
    private static final String TASHKEEL_PREFIX = "TASHKEEL_";
    private static int applyTashKeelOption(String tashkeelOption, int currentOpts, Map<String, List<String>> opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the tashkeel bits before applying the new value
        result &= ~ArabicShaping.TASHKEEL_MASK;

        if (TASHKEEL_BEGIN.equals(tashkeelOption)) {
            result |= ArabicShaping.TASHKEEL_BEGIN;
            addPrefixToOptionsEntry(TASHKEEL_PREFIX, TASHKEEL_BEGIN, opts);
        }
        else if (TASHKEEL_END.equals(tashkeelOption)) {
            result |= ArabicShaping.TASHKEEL_END;
            addPrefixToOptionsEntry(TASHKEEL_PREFIX, TASHKEEL_END, opts);
        }
        else if (TASHKEEL_REPLACE_BY_TATWEEL.equals(tashkeelOption)) {
            result |= ArabicShaping.TASHKEEL_REPLACE_BY_TATWEEL;
            addPrefixToOptionsEntry(TASHKEEL_PREFIX, TASHKEEL_REPLACE_BY_TATWEEL, opts);
        }
        else if (TASHKEEL_RESIZE.equals(tashkeelOption)) {
            result |= ArabicShaping.TASHKEEL_RESIZE;
            addPrefixToOptionsEntry(TASHKEEL_PREFIX, TASHKEEL_RESIZE, opts);
        }
        else {
            throw new InvalidArabicShapingOption(tashkeelOption);
        }

        List<String> entries = opts.get(TASHKEEL_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Yeh hamza has one label, 0x1000000, within the mask 0x3800000.
     */
    private static final String YEHHAMZA_PREFIX = "YEHHAMZA_";
    private static int applyYehHamzaOption(String yehHamzaOption, int currentOpts, Map<String, List<String>> opts)
            throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
        int result = currentOpts;
        // clear the yeh hamza bits before applying the new value
        result &= ~ArabicShaping.YEHHAMZA_MASK;
        if (YEHHAMZA_TWOCELL_NEAR.equals(yehHamzaOption)) {
            result |= ArabicShaping.YEHHAMZA_TWOCELL_NEAR;
            addPrefixToOptionsEntry(YEHHAMZA_PREFIX, YEHHAMZA_TWOCELL_NEAR, opts);
        }
        else {
            throw new InvalidArabicShapingOption(yehHamzaOption);
        }

        List<String> entries = opts.get(YEHHAMZA_PREFIX);
        if(entries.size() > 1) {
            throw new ArabicShapingOptionConflict(entries.toArray(new String[0]));
        }

        return result;
    }

    /**
     * Creates the list for a prefix on first use. Labels are appended in the order they are
     * applied, and the conflict exception reports them in that order.
     */
    private static void addPrefixToOptionsEntry(String prefix, String option, Map<String, List<String>> opts) {
        List<String> entries = opts.get(prefix);
        if (entries == null) {
            entries = new ArrayList<String>();
            opts.put(prefix, entries);
        }
        entries.add(option);
    }
}
