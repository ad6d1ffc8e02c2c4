package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.ims.psb package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.ims.psb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SensegType }
     * 
     */
    public SensegType createSensegType() {
        // Every create method returns a new instance with all fields unset. Reads then go through
        // each getter's own default, not through values set here.
        return new SensegType();
    }

    /**
     * Create an instance of {@link SenfldType }
     * 
     */
    public SenfldType createSenfldType() {
        return new SenfldType();
    }

    /**
     * Create an instance of {@link PcbDBType }
     * 
     */
    public PcbDBType createPcbDBType() {
        return new PcbDBType();
    }

    /**
     * Create an instance of {@link PcbTPType }
     * 
     */
    public PcbTPType createPcbTPType() {
        return new PcbTPType();
    }

    /**
     * Create an instance of {@link Psb }
     * 
     */
    public Psb createPsb() {
        // Psb carries the root element name psb, so an instance made here can be marshalled by
        // itself as a whole document.
        return new Psb();
    }

    /**
     * Create an instance of {@link IndicesType }
     * 
     */
    public IndicesType createIndicesType() {
        return new IndicesType();
    }

    /**
     * Create an instance of {@link IoeropnType }
     * 
     */
    public IoeropnType createIoeropnType() {
        return new IoeropnType();
    }

    /**
     * Create an instance of {@link ProcseqdType }
     * 
     */
    public ProcseqdType createProcseqdType() {
        return new ProcseqdType();
    }

    /**
     * Create an instance of {@link SsptrType }
     * 
     */
    public SsptrType createSsptrType() {
        return new SsptrType();
    }

    /**
     * Create an instance of {@link PcbGSAMType }
     * 
     */
    public PcbGSAMType createPcbGSAMType() {
        return new PcbGSAMType();
    }

}
