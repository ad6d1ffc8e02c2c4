package com.ibm.ims.dli.types;

/**
 * Date format of the converters: a SimpleDateFormat whose pattern may hold a run of 'f' letters
 * for the fractional seconds of a timestamp (see {@link com.ibm.ims.base.ComplexDateFormat}).
 */
public class ComplexDateFormat extends com.ibm.ims.base.ComplexDateFormat {

    private static final long serialVersionUID = 8226468913301185742L;
}
