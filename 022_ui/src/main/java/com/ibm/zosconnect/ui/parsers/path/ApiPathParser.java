package com.ibm.zosconnect.ui.parsers.path;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectParseException;
import com.ibm.zosconnect.ui.common.util.Xlat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parser used to used to parse a path to populate the path editor with syntax
 * highlighting.
 *
 * Path parameters are enclosed in braces, query parameters start with "?" or
 * "&". Parsing errors are collected and can be retrieved with
 * {@link #getErrors()}.
 *
 */
public class ApiPathParser extends AbstractPathParser {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule Contract with "
                    + "Acme Software Ltd.";

    /** All {@link PathToken} objects found during the parsing. */
    private List<PathToken> tokens = new ArrayList<PathToken>();

    /** The list of parsing errors as {@link ZosConnectParseException} objects. */
    private List<ZosConnectParseException> errors;

    /**
     * Constructs a new instance.
     */
    public ApiPathParser() {
        super();
        // The token list is created at its declaration, and this list is created here; parse
        // clears both.
        this.errors = new ArrayList<ZosConnectParseException>();
    }

    /**
     * Parses the specified path and populates all {@link PathToken}
     * objects found. Errors are collected rather than thrown.
     *
     * @param path
     *            The path to parse.
     */
    public void parse(String path) throws ZosConnectParseException {

        // The same parser instance can be reused; each call starts from empty token and error
        // lists.
        tokens.clear();
        // The getters return these same lists, so a list a caller kept from an earlier call is
        // emptied here.
        errors.clear();

        boolean inPathParameter = false;
        boolean inQueryParameter = false;
        Set<String> pathParams = new HashSet<String>();
        Set<String> queryParams = new HashSet<String>();

        // The placeholder token has offset -1, so an error reported before any delimiter is seen
        // carries token offset -1.
        PathToken currToken = new PathToken();
        char ch;
        // Declared outside the loop because the trailing-query check after the loop needs it equal
        // to path.length().
        int pathOffset;

        // An empty path yields no tokens and no errors.
        for (pathOffset = 0; pathOffset < path.length(); pathOffset++) {
            ch = path.charAt(pathOffset);
            switch (ch) {
            case '{':
                // A brace inside a query is reported, but parsing goes on and treats it as a path
                // parameter.
                if (inQueryParameter) {
                    // Within a query parameter
                    this.errors.add(new ZosConnectParseException(
                            Xlat.error("INVALID_QUERY_PARM_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset));
                }
                inPathParameter = true;
                currToken = new PathParameter();
                currToken.offset = pathOffset;
                break;

            case '}':
                if (!inPathParameter) {
                    // Not a path parameter
                    this.errors.add(new ZosConnectParseException(
                            Xlat.error("INVALID_PATH_PARM_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset));
                }
                // "{}" has a distance of 1 and adds no token. For "{id}" at offset 0, the text is
                // "{id}", textNoDelim is "id" and length is 4.
                if (inPathParameter && pathOffset - currToken.offset > 1) {
                    // not "{}".
                    currToken.text = path.substring(currToken.offset, pathOffset + 1);
                    currToken.textNoDelim = path.substring(currToken.offset + 1, pathOffset);
                    currToken.length = currToken.text.length();
                    tokens.add(currToken);

                    // Duplicate names are checked without the braces, so "{a}" twice is reported
                    // at the second token's offset.
                    if (!pathParams.add(currToken.textNoDelim)) {
                        // Both offsets are the token start, while the other errors pass the
                        // character offset and then the token offset.
                        this.errors.add(new ZosConnectParseException(Xlat.error(
                                "DUPLICATE_PATH_PARM_ERROR", //$NON-NLS-1$
                                new String[] { currToken.text }), currToken.offset,
                                currToken.offset));
                    }
                }
                inPathParameter = false;
                break;

            case '&':
                if (inPathParameter) {
                    // Within a path parameter
                    this.errors.add(new ZosConnectParseException(
                            Xlat.error("INVALID_PATH_PARM_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset));
                }
                // A '&' ends the current query parameter before starting the next. For "?a&b", the
                // first token is "?a" with textNoDelim "a".
                if (inQueryParameter) {
                    // We are not a first char in a query
                    currToken.text = path.substring(currToken.offset, pathOffset);
                    currToken.textNoDelim = path.substring(currToken.offset + 1, pathOffset);
                    currToken.length = currToken.text.length();
                    // There is no length check here, so "?&x" adds "?" with an empty textNoDelim,
                    // unlike a lone "?" at the end.
                    tokens.add(currToken);

                    // Names include any value, so "?a=1&a=2" holds "a=1" and "a=2" and is not
                    // reported; "?a&a" is reported.
                    if (!queryParams.add(currToken.textNoDelim)) {
                        this.errors.add(new ZosConnectParseException(Xlat.error(
                                "DUPLICATE_QUERY_PARM_ERROR", //$NON-NLS-1$
                                new String[] { currToken.text }), currToken.offset,
                                currToken.offset));
                    }
                }
                // A '&' with no '?' before it also starts a query parameter.
                inQueryParameter = true;
                currToken = new QueryParameter();
                currToken.offset = pathOffset;
                break;

            case '?':
                if (inPathParameter) {
                    // Within a path parameter brace pair
                    this.errors.add(new ZosConnectParseException(
                            Xlat.error("INVALID_PATH_PARM_ERROR"), //$NON-NLS-1$
                            pathOffset, currToken.offset));
                }
                // A '?' does not close an open query token, so the text before it is dropped
                // rather than added.
                inQueryParameter = true;
                currToken = new QueryParameter();
                currToken.offset = pathOffset;
                break;

            case '/':
                // A separator ends any open parameter; an unclosed "{x" or an open query before
                // '/' produces no token.
                inPathParameter = false;
                inQueryParameter = false;
                PathSeparatorToken pathSepToken = new PathSeparatorToken();
                pathSepToken.offset = pathOffset;
                pathSepToken.length = 1;
                pathSepToken.text = String.valueOf(ch);
                // For separators, text and textNoDelim are both "/".
                pathSepToken.textNoDelim = pathSepToken.text;
                // Separators are always added, even inside braces: "{a/b}" adds "/" and reports an
                // error at '}' because the brace was closed by the '/'.
                tokens.add(pathSepToken);
                break;

            default:
                // Other characters only advance the offset; token text is cut out later by
                // offsets.
                break;
            }
        }

        // last token of a query might not have a delimiter at end
        if (inQueryParameter) {
            // "?" or "&" alone at the end adds no token; "?q" adds "?q" with textNoDelim "q".
            if (pathOffset - currToken.offset > 1) {
                // pathOffset equals path.length() here, so the token runs to the end of the path.
                currToken.text = path.substring(currToken.offset, pathOffset);
                currToken.textNoDelim = path.substring(currToken.offset + 1, pathOffset);
                currToken.length = currToken.text.length();
                tokens.add(currToken);

                if (!queryParams.add(currToken.textNoDelim)) {
                    this.errors.add(new ZosConnectParseException(Xlat.error(
                            "DUPLICATE_QUERY_PARM_ERROR", //$NON-NLS-1$
                            new String[] { currToken.text }), currToken.offset, currToken.offset));
                }
            }
        }

    }

    /**
	 * @return The list of {@link ZosConnectParseException} objects that were
     *         processed as a result of calling the {@link #parse(String)}
     *         method.
     */
    public List<ZosConnectParseException> getErrors() {
        // The live list; the next parse call clears it.
        return errors;
    }

    /**
	 * @return The list of parsed {@link PathToken} objects retrieved
     *         as a result of calling the {@link #parse(String)} method.
     */
    public List<PathToken> getTokens() {
        // The live list; the next parse call clears it.
        return tokens;
    }
}
