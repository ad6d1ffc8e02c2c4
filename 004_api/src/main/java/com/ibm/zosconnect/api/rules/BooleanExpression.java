/*
 * Holds one node of a boolean rule tree mapped to XML through JAXB, with id and op as attributes,
 * left and right as elements and nested booleanExpression children. A node whose left has text is
 * a simple comparison; any other node is compound, combining its children under op. Four of the
 * five getters are @XmlTransient, so JAXB binds through the annotated fields instead.
 */
package com.ibm.zosconnect.api.rules;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "booleanExpression")
public class BooleanExpression {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String op;
    @XmlElement
    private String left;
    @XmlElement
    private String right;
    @XmlElement
    private List<BooleanExpression> booleanExpression;

    @XmlTransient
    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    @XmlTransient
    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    @XmlTransient
    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public List<BooleanExpression> getBooleanExpression() {
        // Lazy creation means this getter never returns null, so callers can add children straight
        // to the list, but a call turns a null field into an empty list.
        if (booleanExpression == null) {
            booleanExpression = new ArrayList<BooleanExpression>();
        }
        return this.booleanExpression;
    }
    
    @XmlTransient
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSimpleExpression() {
        // Only left decides the kind: left null or "" makes the node compound even when op and
        // right are set.
        if (left != null && !left.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        if (isSimpleExpression()) {
            return "Simple Expression " + id 
                   + " - left: " + left + " op: " + op + " right: " + right;
        } else {
            return "Compound Expression - node: " + id 
                   + " op: " + op + " numChildren: " + (booleanExpression == null ? 0 : booleanExpression.size());
        }
    }

    /**
     * Compares id, left, op and right with null matching only null, then the children pairwise in
     * order, recursing.
     */
    public boolean equals(BooleanExpression expression){
        if (id == null){
            if (expression.getId() != null){
                return false;
            }
        } else if (! id.equals(expression.getId())){
            return false;
        }
        if (left == null){
            if (expression.getLeft() != null){
                return false;
            }
        } else if (! left.equals(expression.getLeft())){
            return false;
        }
        if (op == null){
            if (expression.getOp() != null){
                return false;
            }
        } else if (! op.equals(expression.getOp())){
            return false;
        }
        if (right == null){
            if (expression.getRight() != null){
                return false;
            }
        } else if (! right.equals(expression.getRight())){
            return false;
        }
        if (booleanExpression == null){
            // A null list here matches an other node with no children, since its getter yields an
            // empty list instead of null.
            if (expression.getBooleanExpression() != null && ! expression.getBooleanExpression().isEmpty()){
                return false;
            }
        } else {
            // The other node's getter creates an empty list if needed, so the size check works;
            // same children in another order compare unequal.
            List<BooleanExpression> other = expression.getBooleanExpression();
            int numExpressions = booleanExpression.size();
            if (numExpressions != other.size()){
                return false;
            }
            for (int i = 0; i < numExpressions; i++){
                if (! booleanExpression.get(i).equals(other.get(i))){
                    return false;
                }
            }
        }
        return true;
    }
}
