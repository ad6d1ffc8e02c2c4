/*
 * GwTreeObject leaf that carries an optional Transaction, null until setTran is called, beside the
 * name and parent given to its constructor.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.Transaction;

public class TransactionNode extends GwTreeObject {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Transaction tran;

	public TransactionNode(String name, GwTreeParent parent) {
		super(name, parent);
	}

	/**
	 * Replaces any earlier Transaction; passing null clears it.
	 */
	public void setTran(Transaction tran) {
		this.tran = tran;
	}

	public Transaction getTran() {
		return tran;
	}
}
