package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.RowFetchManager;
import com.ibm.ims.dli.SSAList;

import java.util.Vector;

/**
 * Fetches further rows into a PathSetImpl by continuing retrieval on the PCB. Each batch uses the
 * PCB's current fetch size.
 */
public class T2RowFetchManagerImpl implements RowFetchManager {

	private T2PCBImpl pcb;
	private Vector<SSAList> ssaList;
	int vectorSize;

	/**
	 * Constructor for a single SSA list.
	 * @param pcb the PCB.
	 * @param ssaList the SSA List.
	 */
	public T2RowFetchManagerImpl(T2PCBImpl pcb, SSAList ssaList) {
		this.pcb = pcb;
		this.ssaList = new Vector<SSAList>();
		this.ssaList.add(ssaList);
		vectorSize = 1;
	}
	/**
	 * Constructor.  When the Vector holds more than one
	 * SSAList, further rows are fetched with the second one.
	 * @param pcb the PCB.
	 * @param ssaList the SSA Vector.
	 */
	public T2RowFetchManagerImpl(T2PCBImpl pcb, Vector<SSAList> ssaList) {
		this.pcb = pcb;
		this.ssaList = ssaList;
		vectorSize = ssaList.size();
	}
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.RowFetchManager#fetchMoreRows(com.ibm.ims.dli.PathSetImpl)
	 */
	@Override
	public boolean fetchMoreRows(PathSetImpl pathSet) throws DLIException {
		boolean result = false;
		try {
			// vectorSize is fixed at construction, so elements added to the caller's Vector
			// afterwards do not change which list is used. An empty Vector gives 0 and takes the
			// index-1 branch.
			if (vectorSize ==1) {
				result = pcb.continueRetrieve(pathSet, pcb.getFetchSize(), ssaList.get(0));
			} else {
				result = pcb.continueRetrieve(pathSet, pcb.getFetchSize(), ssaList.get(1));
			}
		} catch (Exception e) {
			// Any failure, including an index error from get(1), becomes a DLIException that
			// carries only the message text. The original type and cause are dropped.
			throw new DLIException(e.getMessage());
		}
		return result;
	}
}
