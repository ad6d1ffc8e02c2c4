package com.ibm.zosconnect.ui.parsers.path;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectParseException;
import com.ibm.zosconnect.ui.common.util.Xlat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parser used to parse a base path to populate the path editor with syntax
 * highlighting.
 * <p>
 * Path separators and environment promotion variables of the form
 * <code>${name}</code> are recognized. The first syntax error found is thrown
 * as a {@link ZosConnectParseException}.
 * </p>
 *
 */
public class BasePathParser extends AbstractPathParser {

    public static final String COPYRIGHT =
			"Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. " + "All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with "
					+ "Acme Software Ltd.";

    /**
     * Prevents the parser from being constructed.
     */
    private BasePathParser() {
    }

    /**
     * Parses the specified path and populates all {@link PathToken}
     * objects found.
     *
     * @param path
     *            The path to parse.
     *
     * @return The resultant tokens.
     *
     * @throws ZosConnectParseException
     *             If a parsing exception occurs.
     */
    public static List<PathToken> parse(String path) throws ZosConnectParseException {

        // Null and empty input give an empty immutable list, not an exception.
        if (path == null || path.isEmpty()) {
            // No tokens are created, so nothing is parsed for highlighting.
            return Collections.emptyList();
        }

        List<PathToken> tokens = new ArrayList<PathToken>();

        boolean inEnvPromotionVariable = false;
        // Set only by "${" and cleared by '}'.
        boolean insideCurlyBraces = false;

        // Placeholder with offset -1, so a '{' or '}' before any '$' reports token offset -1; for
        // "/a}" that is offsets 2 and -1.
        PathToken currToken = new PathToken();
        char ch;

        for (int pathOffset = 0; pathOffset < path.length(); pathOffset++) {
            ch = path.charAt(pathOffset);
            switch (ch) {
            case '{':
                // '{' is only valid straight after '$'. The distance check rejects "$x{" as well
                // as a second '{'.
                if (!inEnvPromotionVariable) {
                    // '{' is only valid right after a dollar sign
                    throw new ZosConnectParseException(
                            Xlat.error("INVALID_ENV_PROMOTION_VAR_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset);
                }
                // '{' should only come after the dollar sign
                if (pathOffset - currToken.offset > 1) {
                    // "${{" fails here: the second '{' is two characters after '$'.
                    throw new ZosConnectParseException(
                            Xlat.error("INVALID_ENV_PROMOTION_VAR_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset);
                }
                insideCurlyBraces = true;
                break;

            case '}':
                if (!inEnvPromotionVariable) {
                    throw new ZosConnectParseException(
                            Xlat.error("INVALID_ENV_PROMOTION_VAR_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset);
                }
                // "${}" has '}' two characters after '$' and is rejected as an empty variable.
                if (pathOffset - currToken.offset == 2) {
                    // ${} invalid
                    throw new ZosConnectParseException(
                            Xlat.error("INVALID_ENV_PROMOTION_VAR_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset);
                }
                inEnvPromotionVariable = false;
                insideCurlyBraces = false;
                // Always true after the checks above, so every "${name}" becomes a token; for
                // "${a}" at offset 0 the length is 4.
                if (pathOffset - currToken.offset > 1) {
                    // These tokens never get textNoDelim, so it stays null, as it does for
                    // separators from this parser.
                    currToken.text = path.substring(currToken.offset, pathOffset + 1);
                    currToken.length = currToken.text.length();
                    tokens.add(currToken);
                }
                break;

            case '$':
                // A second '$' silently restarts the variable and drops the one that was open.
                inEnvPromotionVariable = true;
                // The token starts at the '$', so for "${a}" the offset is that of '$'.
                currToken = new EnvPromotionVariable();
                currToken.offset = pathOffset;
                break;

            case '/':
                // The curly-brace flag is not reset here, but the next '$' can only be followed by
                // '{', which sets it again.
                inEnvPromotionVariable = false;
                PathSeparatorToken pathSepToken = new PathSeparatorToken();
                pathSepToken.offset = pathOffset;
                pathSepToken.length = 1;
                pathSepToken.text = String.valueOf(ch);
                tokens.add(pathSepToken);
                break;

            default:
                // Between '$' and '{' no other character may appear, so "$a" throws at the 'a'.
                if (inEnvPromotionVariable && !insideCurlyBraces) {
                    // The first invalid character stops parsing; no tokens from this call are
                    // returned.
                    throw new ZosConnectParseException(
                            Xlat.error("INVALID_ENV_PROMOTION_VAR_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset);
                }
                break;
            }
        }

        // An unclosed "${name" at the end is accepted without error but adds no token.
        return tokens;
    }
}
