/*
 * Abstract Eclipse Job base that adds only a public class-name TAG and a constructor passing the
 * display name to Job.
 */
package com.ibm.zosconnect.ui.jobs;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Represents a base Job for all zOS Connect jobs. 
 */
public abstract class ZosConnectJob extends Job
{
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	 
	public static final String TAG = ZosConnectJob.class.getName();
	
	/**
	 * Subclasses still implement Job's run; the name is the job's display name.
	 */
	public ZosConnectJob(String name)
	{
		super(name);
	}
	
}
