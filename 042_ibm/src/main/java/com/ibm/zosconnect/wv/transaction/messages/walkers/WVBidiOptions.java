/*
 * Holds the settings for a bidirectional text transform and for Arabic shaping. The public
 * constructor turns keyword strings into ICU `Order` values, `Bidi` direction bytes and a
 * `Mirroring` value. It also turns the shaping option strings into an int bit mask through
 * `WVArabicShaping.getShapingOptionsInt`. The constructor and `setArabicShapingOptions` always set
 * the option array and the mask together, so the two stay in step. `WVStringConverter` reads these
 * getters to call `BidiTransform.transform`, and `clone` copies the fields through the private
 * constructor.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.icu.text.Bidi;
import com.ibm.icu.text.BidiTransform.Mirroring;
import com.ibm.icu.text.BidiTransform.Order;

public class WVBidiOptions implements Cloneable {
	
	static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

    /**
     * Source text direction (0 - left to right; 1 - right to left).
     */
	private Byte sourceTextDirection;
    /**
     * Source text order (<code>Order.LOGICAL</code> or <code>Order.VISUAL</code>).
     */
    private Order sourceTextOrder;
    /**
     * Target text direction (0 - left to right; 1 - right to left).
     */
    private Byte targetTextDirection;
    /**
     * Target text order (<code>Order.LOGICAL</code> or <code>Order.VISUAL</code>).
     */
    private Order targetTextOrder;
    /**
     * Symmetric swapping (<code>Mirroring.ON</code> or <code>Mirroring.OFF</code>).
     */
    private Mirroring symmetricSwapping;
    /**
     * Array of String objects representing WVArabicShaping shaping options.
     */
    private String arabicShapingOptions[] = new String[] {};
    /**
     * Bit flags representing arabic shaping options.
     */
    private int arabicShapingOptionsInt = 0;
    
    /**
     * Constructor.
     */
    public WVBidiOptions(String sourceTextOrder, String sourceTextDirection, String targetTextOrder,
    		String targetTextDirection, Boolean symmetricSwapping, String arabicShapingOptions[])
    		throws InvalidArabicShapingOption, ArabicShapingOptionConflict {
    	// Matching is exact and case-sensitive. Any other text, including null or "logical",
    	// matches no branch, so the field stays null. The same holds for the three mappings below.
    	if ("LOGICAL".equals(sourceTextOrder)) {
    		this.sourceTextOrder = Order.LOGICAL;
    	} else if ("VISUAL".equals(sourceTextOrder)) {
    		this.sourceTextOrder = Order.VISUAL;
    	}
    	if ("LTR".equals(sourceTextDirection)) {
    		this.sourceTextDirection = Bidi.LTR;
    	} else if ("RTL".equals(sourceTextDirection)) {
    		this.sourceTextDirection = Bidi.RTL;
    	}
    	if ("LOGICAL".equals(targetTextOrder)) {
    		this.targetTextOrder = Order.LOGICAL;
    	} else if ("VISUAL".equals(targetTextOrder)) {
    		this.targetTextOrder = Order.VISUAL;
    	}
    	if ("LTR".equals(targetTextDirection)) {
    		this.targetTextDirection = Bidi.LTR;
    	} else if ("RTL".equals(targetTextDirection)) {
    		this.targetTextDirection = Bidi.RTL;
    	}
    	// Only `Boolean.TRUE` turns mirroring on. Both null and false give OFF, so this field is
    	// never null after construction.
    	if (Boolean.TRUE.equals(symmetricSwapping)) {
    		this.symmetricSwapping = Mirroring.ON;
    	} else {
    		this.symmetricSwapping = Mirroring.OFF;
    	}
    	// A null array keeps the empty default, so the mask below is worked out from zero options
    	// instead of from null.
    	if (arabicShapingOptions != null) {
    		this.arabicShapingOptions = arabicShapingOptions;
    	}
    	// This is the only call in the constructor that can throw the declared shaping exceptions.
    	this.arabicShapingOptionsInt = WVArabicShaping.getShapingOptionsInt(this.arabicShapingOptions);
    }
    
    /**
     * Private constructor.
     */
    private WVBidiOptions(Order sourceTextOrder, Byte sourceTextDirection, Order targetTextOrder,
    		Byte targetTextDirection, Mirroring symmetricSwapping, String arabicShapingOptions[],
    		int arabicShapingOptionsInt) {
    	// Copies the already-mapped values as they are, with no mapping, validation or recomputed
    	// mask. The option array is stored by reference.
    	this.sourceTextOrder = sourceTextOrder;
    	this.sourceTextDirection = sourceTextDirection;
    	this.targetTextOrder = targetTextOrder;
    	this.targetTextDirection = targetTextDirection;
    	this.symmetricSwapping = symmetricSwapping;
    	this.arabicShapingOptions = arabicShapingOptions;
    	this.arabicShapingOptionsInt = arabicShapingOptionsInt;
    }

	public Byte getSourceTextDirection() {
		return sourceTextDirection;
	}

	/**
	 * Accepts any byte value. The `is...LTR` and `is...RTL` checks below only recognise `Bidi.LTR`
	 * and `Bidi.RTL`.
	 */
	public void setSourceTextDirection(byte sourceTextDirection) {
		this.sourceTextDirection = sourceTextDirection;
	}
	
	public boolean isSourceTextDirectionLTR() {
		// Calling `equals` on the boxed constant keeps a null field from throwing; a null field
		// simply gives false.
		return Byte.valueOf(Bidi.LTR).equals(sourceTextDirection);
	}

	public boolean isSourceTextDirectionRTL() {
		return Byte.valueOf(Bidi.RTL).equals(sourceTextDirection);
	}

	public Order getSourceTextOrder() {
		return sourceTextOrder;
	}

	public void setSourceTextOrder(Order sourceTextOrder) {
		this.sourceTextOrder = sourceTextOrder;
	}
	
	public boolean isSourceTextOrderLogical() {
		return Order.LOGICAL.equals(sourceTextOrder);
	}
	
	public boolean isSourceTextOrderVisual() {
		return Order.VISUAL.equals(sourceTextOrder);
	}

	public Byte getTargetTextDirection() {
		return targetTextDirection;
	}

	public void setTargetTextDirection(byte targetTextDirection) {
		this.targetTextDirection = targetTextDirection;
	}
	
	public boolean isTargetTextDirectionLTR() {
		return Byte.valueOf(Bidi.LTR).equals(targetTextDirection);
	}

	public boolean isTargetTextDirectionRTL() {
		return Byte.valueOf(Bidi.RTL).equals(targetTextDirection);
	}

	public Order getTargetTextOrder() {
		return targetTextOrder;
	}

	public void setTargetTextOrder(Order targetTextOrder) {
		this.targetTextOrder = targetTextOrder;
	}
	
	public boolean isTargetTextOrderLogical() {
		return Order.LOGICAL.equals(targetTextOrder);
	}

	public boolean isTargetTextOrderVisual() {
		return Order.VISUAL.equals(targetTextOrder);
	}

	public Mirroring getSymmetricSwapping() {
		return symmetricSwapping;
	}

	public void setSymmetricSwapping(Mirroring symmetricSwapping) {
		this.symmetricSwapping = symmetricSwapping;
	}

	public String[] getArabicShapingOptions() {
		return arabicShapingOptions;
	}

	public void setArabicShapingOptions(String[] arabicShapingOptions) throws InvalidArabicShapingOption,
			ArabicShapingOptionConflict {
		
		// A null array is replaced with an empty one, so getters never return null after this
		// call.
		if (arabicShapingOptions == null) {
			arabicShapingOptions = new String[] {};
		}
		
		this.arabicShapingOptions = arabicShapingOptions;
		// The mask is recomputed from the new array, so `getArabicShapingOptionsInt` matches
		// `getArabicShapingOptions`.
		this.arabicShapingOptionsInt = WVArabicShaping.getShapingOptionsInt(arabicShapingOptions);
	}

	/**
	 * This mask is passed directly as the shaping argument of `BidiTransform.transform`.
	 */
	public int getArabicShapingOptionsInt() {
		return arabicShapingOptionsInt;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("WVBidiOptions {");
		sb.append("sourceTextOrder=");
		// When the order or direction is null, or holds some other value, nothing is written after
		// the equals sign.
		if (isSourceTextOrderLogical()) {
			sb.append("LOGICAL");
		} else if (isSourceTextOrderVisual()) {
			sb.append("VISUAL");
		}
		sb.append(",sourceTextDirection=");
		if (isSourceTextDirectionLTR()) {
			sb.append("LTR");
		} else if (isSourceTextDirectionRTL()) {
			sb.append("RTL");
		}
		sb.append(",targetTextOrder=");
		if (isTargetTextOrderLogical()) {
			sb.append("LOGICAL");
		} else if (isTargetTextOrderVisual()) {
			sb.append("VISUAL");
		}
		sb.append(",targetTextDirection=");
		if (isTargetTextDirectionLTR()) {
			sb.append("LTR");
		} else if (isTargetTextDirectionRTL()) {
			sb.append("RTL");
		}
		sb.append(",symmetricSwapping=");
		sb.append(symmetricSwapping);
		sb.append(",arabicShapingOptions=[");
		if (arabicShapingOptions != null) {
			for (int i=0; i<arabicShapingOptions.length; i++) {
				String option = arabicShapingOptions[i];
				sb.append(option);
				if (i + 1 < arabicShapingOptions.length) {
					sb.append(",");
				}
			}
		}
		sb.append("]");
		sb.append(",arabicShapingOptionsInt=");
		sb.append(arabicShapingOptionsInt);
		sb.append(",arabicShapingOptionsInt(Hex)=");
		sb.append(getArabicShapingOptionsIntHex());
		sb.append(",arabicShapingOptionsInt(Bin)=");
		sb.append(getArabicShapingOptionsIntBin());
		sb.append("}");
		return sb.toString();
	}

	private String getArabicShapingOptionsIntBin() {
		StringBuilder sb = new StringBuilder();
		// `toBinaryString` drops leading zeros, so the loop pads the result to 32 digits. For
		// example, a mask of 5 gives "101" plus 29 leading zeros. A negative mask already has 32
		// digits, so `delta` is zero and nothing is added.
		sb.append(Integer.toBinaryString(arabicShapingOptionsInt));
		int delta = 32-sb.length();
		while (delta > 0) {
			sb.insert(0, "0");
			delta--;
		}
		return sb.toString();
	}

	private String getArabicShapingOptionsIntHex() {
		StringBuilder sb = new StringBuilder();
		// The hex text is padded the same way to 8 digits. For example, 26 gives "1a", which
		// becomes "0000001a".
		sb.append(Integer.toHexString(arabicShapingOptionsInt));
		int delta = 8-sb.length();
		while (delta > 0) {
			sb.insert(0, "0");
			delta--;
		}
		return sb.toString();
	}

	/**
     * Clones the bidi options.
     *
     * @return A clone of the bidi options.
     * @throws CloneNotSupportedException 
     */
    @Override
    public WVBidiOptions clone() throws CloneNotSupportedException {
    	// The result of `super.clone()` is discarded, and a new object is built instead. The clone
    	// shares the option array with the original, so changing an element of that array affects
    	// both.
    	super.clone();
    	return new WVBidiOptions(sourceTextOrder, sourceTextDirection, targetTextOrder, targetTextDirection,
    			symmetricSwapping, arabicShapingOptions, arabicShapingOptionsInt);
    }

}
