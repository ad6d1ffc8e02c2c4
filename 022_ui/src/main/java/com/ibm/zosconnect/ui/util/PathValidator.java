/*
 * Checks the API relative path, base path and contact URL typed into StyledText fields, and
 * colours the text to show the result. Relative and base paths are first parsed into tokens, and
 * each token can be drawn in its own bold colour. The URI checks replace template tokens with a
 * placeholder and run the rest through commons-validator's UrlValidator behind a fixed absolute
 * http prefix. Every failure colours a range red and throws ZosConnectInvalidInputException. Parse
 * errors are converted to that exception after marking the text from the error offset to the end.
 */
package com.ibm.zosconnect.ui.util;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectParseException;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.parsers.path.ApiPathParser;
import com.ibm.zosconnect.ui.parsers.path.BasePathParser;
import com.ibm.zosconnect.ui.parsers.path.EnvPromotionVariable;
import com.ibm.zosconnect.ui.parsers.path.PathParameter;
import com.ibm.zosconnect.ui.parsers.path.PathToken;
import com.ibm.zosconnect.ui.parsers.path.QueryParameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

public class PathValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright Northwind Ltd. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
            " Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

    /**
     * Throws when the path, after its query and path parameter tokens are replaced with x, does
     * not start with a slash or does not form a valid URL behind the prefix. On success it sets
     * the field's foreground to black.
     */
    public static void validateRelativePathUri(String relativePath, List<PathToken> tokens,
            StyledText txtApiRelPath) throws ZosConnectInvalidInputException {
        // For the purposes of URL validation,
        // strip out any parameterized template strings just prior
        // to the URL validation
        String testPath = relativePath;
        for (PathToken token : tokens) {
            if (token instanceof QueryParameter || token instanceof PathParameter) {
                // String.replace swaps every occurrence of the token's text, so a token that
                // appears twice is replaced in both places in one pass.
                testPath = testPath.replace(token.text, "x"); //$NON-NLS-1$
            }
        }

        // Validate Paths must start with a slash.
        UrlValidator validator = new UrlValidator();
        // The fixed absolute prefix turns the relative path into a full URL that UrlValidator can
        // check. Only the path part changes between calls.
        String dummyPrefix = "http://203.0.113.10"; //$NON-NLS-1$
        // The slash test runs on testPath, so a path whose first character belongs to a parameter
        // token now starts with x and fails here.
        if (!(StringUtils.startsWith(testPath, "/"))) { //$NON-NLS-1$
            throw new ZosConnectInvalidInputException(
                    Xlat.error("API_PATH_MUST_START_WITH_FORWARD_SLASH_ERROR")); //$NON-NLS-1$
        } else if (!validator.isValid(dummyPrefix + testPath)) {
            // The length comes from relativePath, not testPath, because the placeholder
            // substitution changes the length and the red range must cover the text actually
            // shown.
            StyleRange style = new StyleRange();
            style.start = 0;
            style.length = relativePath.length();
            style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
            txtApiRelPath.setStyleRange(style);
            throw new ZosConnectInvalidInputException(Xlat.error("INVALID_API_PATH_ERROR")); //$NON-NLS-1$
        }
        txtApiRelPath.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
    }

    /**
     * Always parses the field text. Highlighting and validation each run only when their flag is
     * set, so with both flags false nothing visible changes.
     */
    public static void validateHighlightApiPathSyntax(StyledText txtApiRelPath, boolean validate,
            boolean highlight) throws ZosConnectInvalidInputException {

        String pathText = XSwt.getText(txtApiRelPath);

        List<PathToken> tokens = null;
        List<ZosConnectParseException> errors = null;

        try {
            ApiPathParser parser = new ApiPathParser();
            parser.parse(pathText);
            tokens = parser.getTokens();
            // Parse errors gathered by the parser are read back here and thrown only when validate
            // is set, so highlighting still runs for text that has errors.
            errors = parser.getErrors();
            if (highlight) {
                List<StyleRange> styleRanges = new ArrayList<StyleRange>();
                for (PathToken token : tokens) {
                    StyleRange style = new StyleRange();
                    // The token offset and length are character positions in the field text, so
                    // each range colours exactly the token's characters.
                    style.start = token.offset;
                    style.length = token.length;
                    style.foreground = ApiPathParser.getPathTokenColor(token);
                    style.fontStyle = SWT.BOLD;
                    styleRanges.add(style);
                }
                if (!styleRanges.isEmpty()) {
                    try {
                        // setStyleRanges replaces every existing range on the widget, which also
                        // clears a red range left by an earlier failure.
                        txtApiRelPath.setStyleRanges(
                                styleRanges.toArray(new StyleRange[styleRanges.size()]));
                    } catch (Exception e) {
                        // setStyleRanges rejects ranges that end beyond the length of the
                        // StyledText; the highlighting is skipped in that case.
                    }
                }
            }
            if (validate) {
                // The URL check runs before any parse error is raised, so a URL failure is
                // reported in preference to the first parse error.
                validateRelativePathUri(pathText, tokens, txtApiRelPath);
                final ZosConnectParseException firstError = ListUtilz.getFirstMember(errors);
                if (firstError != null) {
                    // Rethrown so that the catch block below marks the text from the error's
                    // offset onwards.
                    throw firstError;
                }
            }
        } catch (ZosConnectParseException e) {
            StyleRange style = new StyleRange();
            style.start = e.getErrorOffset();
            // Example: for text of length 10 and an error offset of 4, characters 4 to 9 turn red,
            // giving a length of 6.
            style.length = pathText.length() - style.start;
            style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
            txtApiRelPath.setStyleRange(style);
            throw new ZosConnectInvalidInputException(e.getMessage());
        }
    }

    /**
     * Replaces environment promotion variable tokens with x, rejects a leading space, and then
     * accepts only a valid URL behind the prefix that is not just a slash. The base path must be
     * non-empty, because the first character is read without a length check.
     */
    public static void validateBasePathUri(String basePath, List<PathToken> tokens,
            StyledText txtApiBasePath) throws ZosConnectInvalidInputException {
        // For the purposes of URL validation,
        // strip out any environment variables just prior
        // to the URL validation
        String testPath = basePath;
        for (PathToken token : tokens) {
            if (token instanceof EnvPromotionVariable) {
                testPath = testPath.replace(token.text, "x"); //$NON-NLS-1$
            }
        }

        // Base path must not start with a space.
        if (testPath.charAt(0) == ' ') {
            throw new ZosConnectInvalidInputException(Xlat.error("INVALID_BASEPATH_ERROR_SPACE")); //$NON-NLS-1$
        }
        UrlValidator validator = new UrlValidator();
        String dummyPrefix = "http://203.0.113.10"; //$NON-NLS-1$
        // A lone slash is a valid URL path but is refused here, so at least one segment is needed:
        // "/banking" passes and "/" fails.
        if (validator.isValid(dummyPrefix + testPath) && !testPath.equals("/")) { //$NON-NLS-1$
            txtApiBasePath.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
            return;
        }
        StyleRange style = new StyleRange();
        style.start = 0;
        // The red range spans the original basePath, not the substituted testPath, because the two
        // can differ in length.
        style.length = basePath.length();
        style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
        txtApiBasePath.setStyleRange(style);
        throw new ZosConnectInvalidInputException(Xlat.error("INVALID_BASEPATH_ERROR")); //$NON-NLS-1$
    }

    public static void validateHighlightBasePathSyntax(StyledText txtApiBasePath)
            throws ZosConnectInvalidInputException {
        String pathText = XSwt.getText(txtApiBasePath);
        // Rejecting empty or null text here also keeps the first-character check in
        // validateBasePathUri in range.
        if (pathText == null || pathText.isEmpty()) {
            throw new ZosConnectInvalidInputException(Xlat.error("INVALID_BASEPATH_ERROR")); //$NON-NLS-1$
        }
        try {
            // Unlike the relative path, validation runs before highlighting. An invalid base path
            // throws ZosConnectInvalidInputException, which the parse-exception catch does not
            // catch, so the field gets only the red range and no token colours.
            List<PathToken> tokens = BasePathParser.parse(pathText);
            validateBasePathUri(pathText, tokens, txtApiBasePath);
            List<StyleRange> styleRanges = new ArrayList<StyleRange>();
            for (PathToken token : tokens) {
                StyleRange style = new StyleRange();
                style.start = token.offset;
                style.length = token.length;
                style.foreground = BasePathParser.getPathTokenColor(token);
                style.fontStyle = SWT.BOLD;
                styleRanges.add(style);
            }
            if (!styleRanges.isEmpty()) {
                // Replaces all existing ranges on the widget, so a red range from an earlier
                // failure is cleared once the path is valid.
                txtApiBasePath
                        .setStyleRanges(styleRanges.toArray(new StyleRange[styleRanges.size()]));
            }
        } catch (ZosConnectParseException e) {
            StyleRange style = new StyleRange();
            style.start = e.getErrorOffset();
            style.length = pathText.length() - style.start;
            style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
            txtApiBasePath.setStyleRange(style);
            throw new ZosConnectInvalidInputException(e.getMessage());
        }
    }

    /**
     * Null or empty text is accepted and leaves the styling unchanged. Otherwise the whole text is
     * coloured black or red by UrlValidator, with local URLs allowed so host names such as
     * localhost pass.
     */
    public static void validateHighlightContactUrl(StyledText txtUrl)
            throws ZosConnectInvalidInputException {
        String urlText = XSwt.getText(txtUrl);
        if (urlText == null || urlText.isEmpty()) {
            return;
        }
        UrlValidator validator = new UrlValidator(UrlValidator.ALLOW_LOCAL_URLS);
        if (validator.isValid(urlText)) {
            // A black range is set instead of only the foreground, so it overwrites a red range
            // that an earlier failure placed over the same text.
            StyleRange style = new StyleRange();
            style.start = 0;
            style.length = urlText.length();
            style.foreground = SWTResourceManager.getColor(SWT.COLOR_BLACK);
            txtUrl.setStyleRange(style);
        } else {
            StyleRange style = new StyleRange();
            style.start = 0;
            style.length = urlText.length();
            style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
            txtUrl.setStyleRange(style);
            throw new ZosConnectInvalidInputException(Xlat.error("INVALID_CONTACT_URL")); //$NON-NLS-1$
        }
    }
}
