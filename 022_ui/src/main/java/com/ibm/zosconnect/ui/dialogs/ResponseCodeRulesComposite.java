/*
 * Presents a response code's conditions as a vertical list of rule rows and converts between that
 * list and a BooleanExpression tree. Each rule row holds a field path, an operator, a value and an
 * AND/OR choice that links it to the row below; the last row has no link, so its combo is cleared
 * and disabled. In edit mode the constructor reads the stored expression and rebuilds the rows,
 * and createBooleanExpressionFromRules folds the rows back into a tree. The tree is either a
 * simple expression, an AND root or an OR root whose children are simple expressions or AND
 * groups, so AND binds tighter than OR. The add, move and remove methods keep the row order, the
 * count and the enabled combos in step, then relayout the dialog.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.api.rules.BooleanOperator;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.controllers.walkers.ModelLeafPropertyVisitor;
import com.ibm.zosconnect.ui.controllers.walkers.SwaggerModelWalker;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ResponseCodeRulesComposite extends Composite {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Rule count, raised on every add and lowered on remove so it tracks ruleComposites.size();
     * its value is passed as the number for a newly created rule and used to find the last row by
     * index.
     */
    private int totalRules = 0;
    private List<ResponseCodeRuleComposite> ruleComposites = new ArrayList<>();
    /**
     * Width from XSwt.getMaxFieldDecorationWidth, used as the layout's left margin.
     */
    private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();
    /**
     * Leaf properties of the response schema, keyed as returned by the visitor; filled once in the
     * constructor and exposed through getLeafProperties.
     */
    private LinkedHashMap<String, Property> leafProperties;
    private ServiceMappingController serviceMappingController;
    private Composite controlParent;
    private AddOrEditResponseDialog responseDialog;

    public ResponseCodeRulesComposite(Composite controlParent, AddOrEditResponseDialog responseDialog,
            ServiceMappingController serviceMappingController, boolean edit) throws Exception {
        super(controlParent, SWT.NONE);
        // Store dialog parent control
        this.controlParent = controlParent;
        this.responseDialog = responseDialog;
        this.serviceMappingController = serviceMappingController;
        this.ruleComposites = new ArrayList<>();
        // Runs before any rule row is built, so getLeafProperties already returns the map while
        // rows are being created.
        populateLeafFieldPaths();
        GridLayoutBuilder layout = new GridLayoutBuilder();
        layout.marginHeight(5).marginLeft(MaxFieldDecorationWidth).verticalSpacing(10);
        setLayout(layout.build());
        setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true).build());
        setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Editing loads the stored expression for the dialog's response code; a response with no
        // expression still gets one empty rule, the same as a new response.
        if (edit) {
            ResponseMessageType respMsg = serviceMappingController
                    .getResponseMessage(responseDialog.getResponseCode());
            BooleanExpression rootExp = respMsg.getBooleanExpression();
            if (rootExp == null) {
                ++totalRules;
                ResponseCodeRuleComposite newRule = new ResponseCodeRuleComposite(this, totalRules, responseDialog);
                ruleComposites.add(newRule);
            } else {
                createRulesFromBooleanExpression(rootExp);
            }
        } else {
            // Create the first rule block
            ++totalRules;
            ResponseCodeRuleComposite newRule = new ResponseCodeRuleComposite(this, totalRules, responseDialog);
            ruleComposites.add(newRule);
        }
        // Lay it all out
        XSwt.layout(this, true);
        XSwt.layout(controlParent, true);
        this.setSize(this.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * Rebuilds rows from a tree in reading order, giving each row the link to the next row.
     * Example: OR[A, AND[B, C], D] yields A(OR), B(AND), C(OR), D(none), which is the row list
     * createBooleanExpressionFromRules turns back into the same tree.
     */
    private void createRulesFromBooleanExpression(BooleanExpression rootExp) {
        if (ResponseCodeRulesComposite.getAndOrEnum(rootExp.getOp()) == BooleanOperator.AND) {
            List<BooleanExpression> children = rootExp.getBooleanExpression();
            int andChildProcessed = 0;
            for (BooleanExpression currExp : children) {
                andChildProcessed++;
                // The last AND child ends the list, so it gets no link and its combo is cleared
                // and disabled; every earlier child links with AND.
                if (andChildProcessed == children.size()) {
                    ResponseCodeRuleComposite rule = addExistingRule(currExp.getId(), currExp.getLeft(),
                            BooleanOperator.valueOf(currExp.getOp()), currExp.getRight(), null);
                    rule.clearDisableBooleanAndOrCombo();
                    continue;
                } else {
                    addExistingRule(currExp.getId(), currExp.getLeft(), BooleanOperator.valueOf(currExp.getOp()),
                            currExp.getRight(), BooleanOperator.AND);
                }
            } // for AND children
        } else if (ResponseCodeRulesComposite.getAndOrEnum(rootExp.getOp()) == BooleanOperator.OR) {
            List<BooleanExpression> orChildren = rootExp.getBooleanExpression();
            int orChildProcessed = 0;
            for (BooleanExpression currOrExp : orChildren) {
                // A child with no nested expressions is a plain comparison and links to the next
                // row with OR.
                if (currOrExp.getBooleanExpression().isEmpty()) {
                    orChildProcessed++;
                    if (orChildProcessed == orChildren.size()) {
                        // Add new expression
                        ResponseCodeRuleComposite rule = addExistingRule(currOrExp.getId(), currOrExp.getLeft(),
                                BooleanOperator.valueOf(currOrExp.getOp()), currOrExp.getRight(), null);
                        rule.clearDisableBooleanAndOrCombo();
                        continue;
                    } else {
                        addExistingRule(currOrExp.getId(), currOrExp.getLeft(),
                                BooleanOperator.valueOf(currOrExp.getOp()), currOrExp.getRight(), BooleanOperator.OR);
                    }
                } else {
                    if (ResponseCodeRulesComposite.getAndOrEnum(currOrExp.getOp()) == BooleanOperator.AND) {
                        List<BooleanExpression> andChildren = currOrExp.getBooleanExpression();
                        // The group is counted before its members so the check below can tell when
                        // this is the final OR child.
                        ++orChildProcessed;
                        int andChildProcessed = 0;
                        for (BooleanExpression currAndExp : andChildren) {

                            andChildProcessed++;
                            // Only the last member of the last group is the final row; the last
                            // member of any other group links with OR to the next OR child, and
                            // the other members link with AND.
                            if (andChildProcessed == andChildren.size() && orChildProcessed == orChildren.size()) {
                                ResponseCodeRuleComposite rule = addExistingRule(currAndExp.getId(),
                                        currAndExp.getLeft(), BooleanOperator.valueOf(currAndExp.getOp()),
                                        currAndExp.getRight(), null);
                                rule.clearDisableBooleanAndOrCombo();
                                continue;
                            } else {
                                if (andChildProcessed == andChildren.size()) {
                                    addExistingRule(currAndExp.getId(), currAndExp.getLeft(),
                                            BooleanOperator.valueOf(currAndExp.getOp()), currAndExp.getRight(),
                                            BooleanOperator.OR);
                                } else {
                                    addExistingRule(currAndExp.getId(), currAndExp.getLeft(),
                                            BooleanOperator.valueOf(currAndExp.getOp()), currAndExp.getRight(),
                                            BooleanOperator.AND);
                                }
                            }
                        }
                    } // andOr equals AND
                }

            }
        } else {
            // Neither AND nor OR at the root means a single comparison, which becomes the only
            // row.
            ResponseCodeRuleComposite rule = addExistingRule(rootExp.getId(), rootExp.getLeft(),
                    BooleanOperator.valueOf(rootExp.getOp()), rootExp.getRight(), null);
            rule.clearDisableBooleanAndOrCombo();
        }
    }

    /**
     * Walks the response schema model with a visitor that collects the leaf properties.
     */
    private void populateLeafFieldPaths() throws Exception {
        Model responseModel = serviceMappingController.getServiceArchiveController().getResponseSchemaModel();
        // Walk the response schema to get a list of the model properties
        ModelLeafPropertyVisitor visitor = new ModelLeafPropertyVisitor();
        SwaggerModelWalker walker = new SwaggerModelWalker();
        walker.accept(visitor, responseModel);
        leafProperties = visitor.getLeafProperties();
    }

    /**
     * Adds a row filled from a stored expression; andOr is the link to the next row, null for the
     * final one.
     */
    private ResponseCodeRuleComposite addExistingRule(String id, String fieldPath, BooleanOperator op, String value,
            BooleanOperator andOr) {
        this.totalRules++;
        ResponseCodeRuleComposite rule = new ResponseCodeRuleComposite(this, id, fieldPath, op, value, andOr,
                responseDialog);
        ruleComposites.add(rule);
        return rule;

    }

    /**
     * Appends an empty rule. The previous last row gets its AND/OR combo enabled because it now
     * needs a link. After that the dialog is marked dirty, revalidated, resized and focused on the
     * new row.
     */
    public ResponseCodeRuleComposite addNewRule() {
        if (totalRules >= 1) {
            // With totalRules matching the list size, index totalRules - 1 is the current last
            // row.
            ResponseCodeRuleComposite oldLastRule = ruleComposites.get(totalRules - 1);
            oldLastRule.enableBooleanAndOrCombo();
        }
        ++totalRules;
        ResponseCodeRuleComposite newRule = new ResponseCodeRuleComposite(this, totalRules, responseDialog);
        ruleComposites.add(newRule);
        responseDialog.setDirty(true);
        responseDialog.validate();
        XSwt.layout(this, true);
        XSwt.layout(controlParent, true);
        this.setSize(this.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        responseDialog.updateRulesSectionDimensions();
        responseDialog.packShell();
        responseDialog.focusRule(newRule);
        return newRule;

    }

    /**
     * Swaps the rule with the row above it in the list and in the widget order. Nothing happens
     * for the first row or for a rule not in the list, since indexOf then gives -1.
     */
    public void moveRuleUp(ResponseCodeRuleComposite rule) {
        int index = ruleComposites.indexOf(rule);
        if (index > 0) {
            ResponseCodeRuleComposite higherRule = ruleComposites.get(index - 1);
            ruleComposites.set(index - 1, rule);
            ruleComposites.set(index, higherRule);
            // moveAbove changes the sibling order, and the layout places children in that order,
            // so the row moves on screen.
            rule.moveAbove(higherRule);

            //
            // If the higher rule is now last then we disable its and/or UI
            // and enable the and/or UI of the moved rule.
            //
            if (isLastRule(higherRule)) {
                higherRule.clearDisableBooleanAndOrCombo();
                rule.enableBooleanAndOrCombo();
            }

            XSwt.layout(this, true);
            XSwt.layout(controlParent, true);
            responseDialog.packShell();
            responseDialog.focusRule(rule);
        }
    }

    /**
     * Returns the field itself, so callers see and change the live list.
     */
    public List<ResponseCodeRuleComposite> getRuleComposites() {
        return ruleComposites;
    }

    /**
     * Swaps the rule with the row below it; the last row cannot move down.
     */
    public void moveRuleDown(ResponseCodeRuleComposite rule) {
        int index = ruleComposites.indexOf(rule);
        if (index < totalRules - 1) {
            ResponseCodeRuleComposite lowerRule = ruleComposites.get(index + 1);
            ruleComposites.set(index + 1, rule);
            ruleComposites.set(index, lowerRule);
            rule.moveBelow(lowerRule);

            //
            // If the moved rule is now last then we disable its and/or UI
            // and enable the and/or UI of the lower rule.
            //
            if (isLastRule(rule)) {
                // Moved rule is now last
                rule.clearDisableBooleanAndOrCombo();
                lowerRule.enableBooleanAndOrCombo();
            }

            XSwt.layout(this, true);
            XSwt.layout(controlParent, true);
            responseDialog.packShell();
            responseDialog.focusRule(rule);
        }
    }

    /**
     * Removes a row and disposes its widget. The list must still hold at least one row afterwards,
     * because the new last row is read at index totalRules - 1 and its combo is cleared.
     */
    public void removeRule(ResponseCodeRuleComposite rule) {
        ruleComposites.remove(rule);
        totalRules--;
        ResponseCodeRuleComposite lastRule = ruleComposites.get(totalRules - 1);
        lastRule.clearDisableBooleanAndOrCombo();
        XSwt.dispose(rule);
        XSwt.layout(this, true);
        XSwt.layout(controlParent, true);
        this.setSize(this.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        responseDialog.updateRulesSectionDimensions();
        responseDialog.packShell();
    }

    public boolean isFirstRule(ResponseCodeRuleComposite rule) {
        return ListUtilz.isFirstMember(ruleComposites, rule);
    }

    public boolean isLastRule(ResponseCodeRuleComposite rule) {
        return ListUtilz.isLastMember(ruleComposites, rule);
    }

    public boolean isOnlyOneRuleLeft() {
        return ListUtilz.size(ruleComposites) == 1;
    }

    /**
     * Builds a leaf expression from one row, using the rule name as its id and the property path
     * as its left operand.
     */
    private BooleanExpression createSimpleExpression(ResponseCodeRuleComposite ruleComposite) {

        BooleanExpression exp = new BooleanExpression();

        exp.setId(ruleComposite.getRuleName());
        exp.setLeft(ruleComposite.getServicePropertyPath());

        String opStr = ruleComposite.getBooleanOperatorString();
        exp.setOp(opStr);
        // EXISTS takes no comparison value, so its right operand is set to null.
        if (BooleanOperator.EXISTS.toString().equals(opStr)) {
            exp.setRight(null);
        } else {
            exp.setRight(ruleComposite.getComparisonValue());
        }
        return exp;
    }

    /**
     * Maps only the exact strings "AND" and "OR"; anything else, including null, returns null,
     * which the callers treat as a comparison or as the final row.
     */
    protected static BooleanOperator getAndOrEnum(String op) {
        BooleanOperator retVal = null;
        if ("AND".equals(op)) {
            retVal = BooleanOperator.AND;
        } else if ("OR".equals(op)) {
            retVal = BooleanOperator.OR;
        }
        return retVal;
    }

    /**
     * Folds the rows into a tree, reading each row's link to the next. A run of AND links forms
     * one group, and an OR link ends it. Example: A(AND), B(OR), C(none) gives AND[A, B] after B,
     * which is wrapped into OR[AND[A, B]], and C is then added to give OR[AND[A, B], C]. An empty
     * list skips the loop and returns null.
     */
    protected BooleanExpression createBooleanExpressionFromRules() {
        BooleanExpression rootExp = null;
        if (ruleComposites.size() != 1) {
            // inAndState is true while rows are going into an open AND group; inAndExpression is
            // that group when the root is OR.
            boolean inAndState = false;
            BooleanExpression inAndExpression = null;

            for (ResponseCodeRuleComposite currRuleComposite : ruleComposites) {

                BooleanExpression newSimpleExp = createSimpleExpression(currRuleComposite);
                BooleanOperator currAndOr = getAndOrEnum(currRuleComposite.getAndORString());

                // The first row only creates the root and takes its operator from that row's link.
                if (rootExp == null) {
                    rootExp = new BooleanExpression();
                    rootExp.getBooleanExpression().add(newSimpleExp);

                    if (currAndOr == BooleanOperator.AND) {
                        rootExp.setOp(BooleanOperator.AND.toString());
                        inAndState = true;
                    } else if (currAndOr == BooleanOperator.OR) {
                        rootExp.setOp(BooleanOperator.OR.toString());
                        inAndState = false;
                    }
                    continue;
                }
                // else we have more than one

                BooleanOperator rootAndOr = getAndOrEnum(rootExp.getOp());

                if (currAndOr != null) {
                    if (rootAndOr == BooleanOperator.AND && currAndOr == BooleanOperator.AND) {
                        rootExp.getBooleanExpression().add(newSimpleExp);
                        inAndState = true;
                    } else if (rootAndOr == BooleanOperator.AND && currAndOr == BooleanOperator.OR) {
                        rootExp.getBooleanExpression().add(newSimpleExp);
                        BooleanExpression newRootExp = new BooleanExpression();
                        newRootExp.setOp(BooleanOperator.OR.toString());
                        newRootExp.getBooleanExpression().add(rootExp);
                        rootExp = newRootExp;
                        inAndState = false;

                    } else if (rootAndOr == BooleanOperator.OR && currAndOr == BooleanOperator.OR) {
                        // Under an OR root, an open AND group takes this row as its last member
                        // and is then closed.
                        if (!inAndState) {
                            rootExp.getBooleanExpression().add(newSimpleExp);
                        } else {
                            inAndExpression.getBooleanExpression().add(newSimpleExp);
                            inAndState = false;
                            inAndExpression = null;
                        }

                    } else if (rootAndOr == BooleanOperator.OR && currAndOr == BooleanOperator.AND) {
                        // An AND link under an OR root starts a new AND group added to the root,
                        // or extends the open one. Example: A(OR), B(AND), C(none) gives OR[A,
                        // AND[B, C]].
                        if (!inAndState) {
                            inAndExpression = new BooleanExpression();
                            inAndExpression.setOp(BooleanOperator.AND.toString());
                            inAndExpression.getBooleanExpression().add(newSimpleExp);
                            rootExp.getBooleanExpression().add(inAndExpression);
                            inAndState = true;
                        } else {
                            inAndExpression.getBooleanExpression().add(newSimpleExp);
                        }

                    }

                } else {
                    // The last rule has no and/or operator
                    if (rootAndOr == BooleanOperator.AND) {
                        rootExp.getBooleanExpression().add(newSimpleExp);
                    } else {
                        if (!inAndState) {
                            rootExp.getBooleanExpression().add(newSimpleExp);
                        } else {
                            inAndExpression.getBooleanExpression().add(newSimpleExp);
                        }
                    }
                }
            }

        } else {
            // A single rule is stored as a plain comparison with no AND/OR wrapper.
            rootExp = createSimpleExpression(ruleComposites.get(0));
        }

        return rootExp;
    }

    public Map<String, Property> getLeafProperties() {
        return leafProperties;
    }

    public int getTotalRules() {
        return totalRules;
    }

}
