package com.ibm.zosconnect.api;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.ibm.zosconnect.api package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of
 * schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This namespace must match the one in package-info and on ZosConnectApi, or apiSpec elements
     * are not recognised inside the root.
     */
    private final static QName _ZosConnectApiApiSpec_QNAME = new QName("http://www.ibm.com/zosConnect/2.0/zosConnectApi", "apiSpec");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.zosconnect.api
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ApiSpecType }
     * 
     */
    public ApiSpecType createApiSpecType() {
        return new ApiSpecType();
    }

    /**
     * Create an instance of {@link ZosConnectApi }
     * 
     */
    public ZosConnectApi createZosConnectApi() {
        return new ZosConnectApi();
    }

    /**
     * Create an instance of {@link MethodType }
     * 
     */
    public MethodType createMethodType() {
        return new MethodType();
    }

    /**
     * Create an instance of {@link PathType }
     * 
     */
    public PathType createPathType() {
        return new PathType();
    }

    /**
     * Create an instance of {@link ApiSpecType.ApiDoc }
     * 
     */
    public ApiSpecType.ApiDoc createApiSpecTypeApiDoc() {
        return new ApiSpecType.ApiDoc();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApiSpecType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/zosConnect/2.0/zosConnectApi", name = "apiSpec", scope = ZosConnectApi.class)
    public JAXBElement<ApiSpecType> createZosConnectApiApiSpec(ApiSpecType value) {
        // The scope argument limits this element declaration to content held inside ZosConnectApi.
        return new JAXBElement<ApiSpecType>(_ZosConnectApiApiSpec_QNAME, ApiSpecType.class, ZosConnectApi.class, value);
    }

}
