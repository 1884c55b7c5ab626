package emc.functions.regularexpressions;

/**
 * The EMCRegex Helper Class
 * A Class For Acting As Helper Class For Regular Expressions
 *
 * Features
 * 1. Provides Constants For Most Common Regular Expressions
 * 2. Perform Validation On Strings Based On Regular Expressions
 *
 */
public class EMCRegex {

    // Constants For Regular Expressions
    public static final String ALL = ".+";
    public static final String NUMERIC = "[0-9]+";
    public static final String ALPHABETIC = "[A-Za-z]+";
    /**
     * Exactly one capital followed by at least one lowercase letter: "Ab" matches, "A" and "AbC"
     * do not.
     */
    public static final String NAME = "[A-Z]{1}[a-z]+";
    /**
     * A dot followed by at least one digit is required, so "12.5" and ".5" match but "12" does
     * not.
     */
    public static final String DECIMALNUMERIC = "[\\.]?[0-9]*[\\.][0-9]+";
    public static final String TIME = "[0-9]{2}:[0-9]{2}";
    public static final String VATNUMBER = "";
    public static final String ALPHANUM = "([0-9]|[A-Za-z])+";
    public static final String ALPHANUMPLUSPERCENTAGE = "([0-9]|[A-Za-z]|%)+";

    /**
     * Validates An Input String Based On The Supplied Regular Expression
     *
     * @param input - The input string we want to be validated
     * @param regex - The regular expression we want to match
     *
     * @return boolean
     *
     */
    public static boolean validateInput(String input, String regex) {
        // String.matches must match the whole input, so patterns need no anchors. A null input
        // throws NullPointerException.
        return input.matches(regex);
    }
}
