/*
 * Carries the result of an INIT call: an AIB and a vector of database PCBs, both set from outside
 * and returned as stored. getDBPCBs returns null until setDBPCBs runs. main shows the call
 * sequence: build a connection spec, create a PSB from it, prepare and execute an INIT call in the
 * region, then iterate the returned PCBs.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.INITCallResult;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.PSBFactory;

import java.util.Iterator;
import java.util.Vector;

public class INITCallResultImpl implements INITCallResult
{
    /**
     * Null until setDBPCBs is called; main iterates the result directly, so a result that lacks
     * PCBs would throw NullPointerException there.
     */
    Vector<DBPCB> dbPCBs = null;

    private AIBImpl aib;

    @Override
    public AIB getAIB()
    {
        return aib;
    }

    public void setAIB(AIBImpl aib)
    {
        this.aib = aib;
    }

    @Override
    public DLICall.Function getDLICallFunction()
    {
        return DLICall.Function.INIT;
    }

    @Override
	public Vector<DBPCB> getDBPCBs() {
	return dbPCBs;
    }
	
    public void setDBPCBs(Vector<DBPCB> dbPCBs)
    {
        this.dbPCBs = dbPCBs;
    }

    public static void main(String[] args) throws DLIException
    {
        IMSConnectionSpec imsConnSpec = IMSConnectionSpecFactory.createIMSConnectionSpec();

        PSB psb = PSBFactory.createPSB(imsConnSpec);
        DLICall call = psb.prepareIMSRegionDLICall(DLICall.Function.INIT);

        // execute returns the general result type, so the cast depends on the call having been
        // prepared with the INIT function.
        INITCallResult result = (INITCallResult) call.execute();

        Iterator<DBPCB> dbPCBs = result.getDBPCBs().iterator();

        while (dbPCBs.hasNext())
        {
            DBPCB dbPCB = dbPCBs.next();
            // Both accessor results are discarded; the loop only exercises each PCB's getters.
            dbPCB.getDBName();

            dbPCB.getStatusCode();
        }
    }
}
