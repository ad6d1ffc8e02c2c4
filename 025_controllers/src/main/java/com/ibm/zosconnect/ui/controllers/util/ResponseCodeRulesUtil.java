/*
 * Translates rule operators between BooleanOperator values, the operator strings stored in a
 * BooleanExpression and the labels shown in the response-code rule UI, and supplies operator
 * choices by property type. Three static maps are built once at class load and drive all lookups.
 * The operator lists are filled on first request and then reused, so every caller of a getter
 * receives the same list instance. getLeafExpressions walks a BooleanExpression tree depth-first
 * and collects the nodes that carry operands.
 */
package com.ibm.zosconnect.ui.controllers.util;

import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.api.rules.BooleanOperator;
import com.ibm.zosconnect.ui.common.util.Xlat;

import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ResponseCodeRulesUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) "
            + "Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";

    /**
     * Maps each operator to its display text; some entries are fixed symbols and the rest are
     * looked up through Xlat once, at class load.
     */
    private static final Map<BooleanOperator, String> boolOp2UIStr = new HashMap<BooleanOperator, String>();
    static {
        boolOp2UIStr.put(BooleanOperator.AND, "AND");
        boolOp2UIStr.put(BooleanOperator.OR, "OR");
        boolOp2UIStr.put(BooleanOperator.CONTAINS, Xlat.label("APIDLG_LABEL_CONTAINS"));
        boolOp2UIStr.put(BooleanOperator.NOT_CONTAINS, Xlat.label("APIDLG_LABEL_NOTCONTAINS"));
        boolOp2UIStr.put(BooleanOperator.STARTSWITH, Xlat.label("APIDLG_LABEL_STARTSWITH"));
        boolOp2UIStr.put(BooleanOperator.ENDSWITH, Xlat.label("APIDLG_LABEL_ENDSWITH"));
        boolOp2UIStr.put(BooleanOperator.EQUAL, "=");
        boolOp2UIStr.put(BooleanOperator.NOT_EQUAL, Xlat.noXlatLabel("NOT_EQUAL"));
        boolOp2UIStr.put(BooleanOperator.LESS_THAN, "<");
        boolOp2UIStr.put(BooleanOperator.LESS_THAN_OR_EQUAL, "<=");
        boolOp2UIStr.put(BooleanOperator.GREATER_THAN, ">");
        boolOp2UIStr.put(BooleanOperator.GREATER_THAN_OR_EQUAL, ">=");
    }

    /**
     * Inverse of boolOp2UIStr, built from the same strings so a label picked in the UI maps back
     * to its operator; an operator added to one map must be added to the other. If two Xlat
     * lookups returned the same text, the later put would win.
     */
    private static final Map<String, BooleanOperator> uiStr2BoolOp = new HashMap<String, BooleanOperator>();
    static {
        uiStr2BoolOp.put("AND", BooleanOperator.AND);
        uiStr2BoolOp.put("OR", BooleanOperator.OR);
        uiStr2BoolOp.put(Xlat.label("APIDLG_LABEL_CONTAINS"), BooleanOperator.CONTAINS);
        uiStr2BoolOp.put(Xlat.label("APIDLG_LABEL_NOTCONTAINS"), BooleanOperator.NOT_CONTAINS);
        uiStr2BoolOp.put(Xlat.label("APIDLG_LABEL_STARTSWITH"), BooleanOperator.STARTSWITH);
        uiStr2BoolOp.put(Xlat.label("APIDLG_LABEL_ENDSWITH"), BooleanOperator.ENDSWITH);
        uiStr2BoolOp.put("=", BooleanOperator.EQUAL);
        uiStr2BoolOp.put(Xlat.noXlatLabel("NOT_EQUAL"), BooleanOperator.NOT_EQUAL);
        uiStr2BoolOp.put("<", BooleanOperator.LESS_THAN);
        uiStr2BoolOp.put("<=", BooleanOperator.LESS_THAN_OR_EQUAL);
        uiStr2BoolOp.put(">", BooleanOperator.GREATER_THAN);
        uiStr2BoolOp.put(">=", BooleanOperator.GREATER_THAN_OR_EQUAL);
    }
    /**
     * Keyed by each enum constant's toString, so it covers every BooleanOperator and reads the op
     * string held in a BooleanExpression.
     */
    private static final Map<String, BooleanOperator> str2BoolOp = new HashMap<String, BooleanOperator>();
    static {
        for (BooleanOperator boolOp : BooleanOperator.values()) {
            str2BoolOp.put(boolOp.toString(), boolOp);
        }
    }

    /**
     * Caches filled by the getters below only while empty, so each getter returns the same list on
     * every call.
     */
    private static final List<String> allOpUIStr = new ArrayList<String>();
    private static final List<String> charOpUIStr = new ArrayList<String>();
    private static final List<String> logOpUIStr = new ArrayList<String>();
    private static final List<String> numericOpUIStr = new ArrayList<String>();

    private static final List<BooleanOperator> numericOps = new ArrayList<BooleanOperator>();
    private static final List<BooleanOperator> charOps = new ArrayList<BooleanOperator>();

    /**
     * Null or blank input returns null without a lookup; text that is not a known label also
     * yields null.
     */
    public static BooleanOperator getBooleanOperatorFromUIString(String operator) {
        BooleanOperator retVal = null;
        if (StringUtils.isNotBlank(operator)) {
            retVal = uiStr2BoolOp.get(operator);
        }
        return retVal;
    }

    /**
     * Null gives the empty string, while an operator with no entry in boolOp2UIStr gives null.
     */
    public static String getUIStringFromBooleanOperator(BooleanOperator operator) {
        String retVal = "";
        if (operator != null) {
            retVal = boolOp2UIStr.get(operator);
        }
        return retVal;
    }

    /**
     * Matches enum toString values, not UI labels: an op string equal to EQUAL's toString resolves
     * to EQUAL, and blank input gives null.
     */
    public static BooleanOperator getBooleanOperatorFromString(String operator) {
        BooleanOperator retVal = null;
        if (StringUtils.isNotBlank(operator)) {
            retVal = str2BoolOp.get(operator);
        }
        return retVal;
    }

    /**
     * The expression's op is parsed through str2BoolOp first, so a blank or unknown op string
     * never matches any operator.
     */
    public static boolean expressionHasOperator(BooleanExpression expression, BooleanOperator operator) {
        boolean hasOperator = false;

        if (expression != null && operator != null && operator.equals(getBooleanOperatorFromString(expression.getOp()))) {
            hasOperator = true;
        }

        return hasOperator;
    }

    /**
     * Generate list of UI operator strings appropriate for given property
     * 
     * @param property
     *            property to operate against
     * @return list of UI operator strings applicable to property
     */
    public static List<String> getPropertyOperatorUIStrings(Property property) {
        // Any AbstractNumericProperty gets comparison operators; every other property, including
        // null, falls to the character branch.
        if (property instanceof AbstractNumericProperty) {
            // Filled only while empty, so this order is the order the UI shows: equal, not equal,
            // <, <=, >, >=.
            if (numericOpUIStr.isEmpty()) {
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.EQUAL));
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.NOT_EQUAL));
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.LESS_THAN));
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.LESS_THAN_OR_EQUAL));
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.GREATER_THAN));
                numericOpUIStr.add(boolOp2UIStr.get(BooleanOperator.GREATER_THAN_OR_EQUAL));
            }
            return numericOpUIStr;
        } // default assume character type
        else {
            if (charOpUIStr.isEmpty()) {
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.EQUAL));
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.NOT_EQUAL));
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.CONTAINS));
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.NOT_CONTAINS));
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.STARTSWITH));
                charOpUIStr.add(boolOp2UIStr.get(BooleanOperator.ENDSWITH));
            }
            return charOpUIStr;
        }
    }

    /**
     * Generate list of operators appropriate for given property
     * 
     * @param property
     *            property to operate against
     * @return list of operators applicable to property
     */
    public static List<BooleanOperator> getPropertyOperators(Property property) {
        // Same split as getPropertyOperatorUIStrings, but with enum values; both methods must
        // offer the same operator sets so validation agrees with the choices shown.
        if (property instanceof AbstractNumericProperty) {
            if (numericOps.isEmpty()) {
                numericOps.add(BooleanOperator.EQUAL);
                numericOps.add(BooleanOperator.NOT_EQUAL);
                numericOps.add(BooleanOperator.LESS_THAN);
                numericOps.add(BooleanOperator.LESS_THAN_OR_EQUAL);
                numericOps.add(BooleanOperator.GREATER_THAN);
                numericOps.add(BooleanOperator.GREATER_THAN_OR_EQUAL);
            }
            return numericOps;
        } // default assume character type
        else {
            if (charOps.isEmpty()) {
                charOps.add(BooleanOperator.EQUAL);
                charOps.add(BooleanOperator.NOT_EQUAL);
                charOps.add(BooleanOperator.CONTAINS);
                charOps.add(BooleanOperator.NOT_CONTAINS);
                charOps.add(BooleanOperator.STARTSWITH);
                charOps.add(BooleanOperator.ENDSWITH);
            }
            return charOps;
        }
    }

    /**
     * Determine whether operator is valid for given property type
     * 
     * @param property
     *            property to operate against
     * @param operator
     *            operator to perform
     * @return true if the operator is valid for property, false otherwise
     */
    public static boolean isOperatorCompatible(Property property, BooleanOperator operator) {
        // Example: a numeric property with CONTAINS gives false, because numericOps holds only
        // equality and ordering operators; a non-numeric property with LESS_THAN also gives false.
        return getPropertyOperators(property).contains(operator);
    }

    /**
     * Retrieve list of all boolean operator string values for the UI
     * 
     * @return list of all boolean operators
     */
    public static List<String> getAllBooleanOperatorUIStrings() {
        // The values come from a HashMap, so this list follows the map's iteration order, not the
        // order of the puts above.
        if (allOpUIStr.isEmpty()) {
            allOpUIStr.addAll(boolOp2UIStr.values());
        }
        return allOpUIStr;
    }

    /**
     * Retrieve list of all logical operator string values for the UI
     * 
     * @return list of all logical operators
     */
    public static List<String> getLogicalOperatorUIStrings() {
        if (logOpUIStr.isEmpty()) {
            logOpUIStr.add(boolOp2UIStr.get(BooleanOperator.AND));
            logOpUIStr.add(boolOp2UIStr.get(BooleanOperator.OR));
        }
        return logOpUIStr;
    }

    /**
     * Retrieve list of all leaf expressions in the boolean expression tree
     * 
     * @param rootExp
     *            root boolean expression
     * @return list of all leaf boolean expressions
     */
    public static List<BooleanExpression> getLeafExpressions(BooleanExpression rootExp) {
        // A new list is built on each call, unlike the cached operator lists.
        List<BooleanExpression> allExp = new ArrayList<BooleanExpression>();
        _getLeafExpressions(rootExp, allExp);
        return allExp;
    }

    /**
     * Calls exp.getLeft() with no null check, so the root and every child in the tree must be
     * non-null.
     */
    private static void _getLeafExpressions(BooleanExpression exp, List<BooleanExpression> allExp) {
        /*
         * If this leaf node, add leaf expression to current list
         */
        if (StringUtils.isNotBlank(exp.getLeft()) || StringUtils.isNotBlank(exp.getRight())) {
            allExp.add(exp);
        }
        /*
         * Traverse child nodes to find leaf expressions
         */
        if (exp.getBooleanExpression() != null && !exp.getBooleanExpression().isEmpty()) {
            // Each parent is handled before its children, so leaves come back in pre-order, left
            // to right.
            for (BooleanExpression nextExpr : exp.getBooleanExpression()) {
                _getLeafExpressions(nextExpr, allExp);
            }
        }
    }
}
