package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers of the program-interface controllers and dialogs.
 */
public class Utility {

	/** The reserved words of SQL, which an imported field name must not be. */
	private static final Set<String> SQL_RESERVED_WORDS = new HashSet<>(Arrays.asList("ADD", "ALL", "ALTER", "AND", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CAST", "CHECK", "COLUMN", "CONSTRAINT", "CREATE", "CROSS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"CURRENT", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPT", "EXISTS", "FETCH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"FOR", "FOREIGN", "FROM", "FULL", "GRANT", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "NOT", "NULL", "OF", "ON", "OR", "ORDER", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
			"OUTER", "PRIMARY", "REFERENCES", "REVOKE", "RIGHT", "ROW", "ROWS", "SELECT", "SET", "TABLE", "THEN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"TO", "UNION", "UNIQUE", "UPDATE", "USER", "USING", "VALUES", "VIEW", "WHEN", "WHERE", "WITH")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	/** The characters a name (user ID, password, group, application) must not hold. */
	private static final String SPECIAL_CHARS = "<>&\\/!%()*|+-,.:;=?[]{}^`~ \"'"; //$NON-NLS-1$

	/**
	 * @param name a name
	 * @return whether the name, trimmed, holds none of the special characters (an empty name is valid)
	 */
	public static boolean isValidName(String name) {
		String trimmed = name.trim();
		for (int i = 0; i < trimmed.length(); i++) {
			if (SPECIAL_CHARS.indexOf(trimmed.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes a temporary workspace file, if it exists; a failure is logged.
	 *
	 * @param file the file, or {@code null}
	 */
	public static void deleteTempFile(IFile file) {
		if (file != null && file.exists()) {
			try {
				file.delete(true, null);
			} catch (CoreException e) {
				EclipseLogger.logError(e);
			}
		}
	}

	/**
	 * @param name a field name
	 * @return whether it is a reserved word of SQL (ignoring case)
	 */
	public static boolean hasReservedSQLKeywords(String name) {
		return name != null && SQL_RESERVED_WORDS.contains(name.toUpperCase(Locale.ROOT));
	}

	/**
	 * Formats a message text that has no inserts, so that its doubled quotes become single ones.
	 *
	 * @param message the message text in {@link MessageFormat} syntax
	 * @return the text to show
	 */
	public static String formatMessage(String message) {
		return MessageFormat.format(message, new Object[0]);
	}

	/**
	 * @param composite the composite whose font is used
	 * @param style     the style of the text widget measured
	 * @param label     the text to measure
	 * @return the width in pixels of a text widget showing the label
	 */
	public static int getTextWidth(Composite composite, int style, String label) {
		Text text = new Text(composite, style);
		text.setText(label);
		text.setFont(composite.getFont());
		int width = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return width;
	}

	/**
	 * @param sizes sizes (not changed)
	 * @return the largest of the sizes
	 */
	public static int getMaxSize(int[] sizes) {
		return Arrays.stream(sizes).max().getAsInt();
	}
}
