/*
 * AspectJ advice that writes debug-level trace lines when methods are entered, return normally or
 * throw. Entry and exit advice run at every method and constructor execution matched by
 * tracedMethods, while exception advice uses its own wider method pointcut. Each advice looks up a
 * logger named after the join point's declaring type and builds its message only when that logger
 * has debug enabled.
 */
package com.ibm.zosconnect.openapi.parser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * TracingAspect class is where the pointcuts and advice are defined for the
 * 'Tracing' aspect. Entry, exit and thrown exceptions are logged at debug level.
 */
@Aspect
public class TracingAspect {

	// -------------------------------------------------------------------------
  // Exclude the aspect itself from tracing
  // -------------------------------------------------------------------------
    @Pointcut("!within(com.ibm.zosconnect.openapi.parser.TracingAspect)")
    void external() {}

  // -------------------------------------------------------------------------
  // Define trace point-cuts
  // -------------------------------------------------------------------------

    @Pointcut("execution(* *(..))")
    void method() {}

	/**
	 * Argument and return values are turned into text when trace messages are built, so toString
	 * is left out to keep that text-building from producing trace entries of its own.
	 */
	@Pointcut(value="execution(java.lang.String toString())")
    void toStringMethod() {}

	@Pointcut(value="execution(int hashCode())")
    void hashCodeMethod() {}

	@Pointcut(value="execution(* com.ibm.zosconnect.openapi.parser.internal.util.Message.*(..))")
	void messages() {}


    @Pointcut("execution(new(..))")
    void constructor() {}

	/**
	 * Message methods are excluded only from the method branch, so constructors of Message are
	 * still traced through the constructor branch.
	 */
	@Pointcut("external() && ((method() && (!toStringMethod() && !hashCodeMethod() && !messages())) || constructor())")
    void tracedMethods() {}

  // -------------------------------------------------------------------------
  // Define advice
  // -------------------------------------------------------------------------
   @Before("tracedMethods()")
    public void beforeTraced(JoinPoint.StaticPart thisJoinPointStaticPart, JoinPoint thisJoinPoint) {
        Signature signature = thisJoinPointStaticPart.getSignature();
        Class<?> decType = signature.getDeclaringType();
        Logger logger = LoggerFactory.getLogger(decType);
        
        // The check ensures that arguments are converted to text only when debug output will be
        // written.
        if (logger.isDebugEnabled()) {
            String name = signature.getName();
            logger.debug("[zconTrace] Entering " + name + getParameters(thisJoinPoint));
        }
        
    }
    
    @AfterReturning(pointcut = "tracedMethods()", returning = "returnValue")
    public void afterReturningTraced(Object returnValue, JoinPoint.StaticPart thisJoinPointStaticPart) {
        Signature signature = thisJoinPointStaticPart.getSignature();
        Class<?> decType = signature.getDeclaringType();
        Logger logger = LoggerFactory.getLogger(decType);
        
        if (logger.isDebugEnabled()) {
            String name = signature.getName();
            // A null return and a void method both give no suffix; a method parse returning r
            // gives "Exiting parse (r)".
            String returnString = (returnValue == null) ? "" : " (" + returnValue + ")";
            logger.debug("[zconTrace] Exiting " + name + returnString);
        }
    
    }
    
    /**
     * This pointcut is not tracedMethods, so exceptions thrown from toString, hashCode, Message
     * methods and this aspect's own methods are logged too, while constructors are not matched.
     */
    @AfterThrowing(pointcut = "execution(* *.*(..))", throwing = "ex")
    public void afterThrowingTraced(Throwable ex, JoinPoint.StaticPart thisJoinPointStaticPart) {
        Signature signature = thisJoinPointStaticPart.getSignature();
        Class<?> decType = signature.getDeclaringType();
        Logger logger = LoggerFactory.getLogger(decType);
        
        if (logger.isDebugEnabled()) {
            String name = signature.getName();
            logger.debug("[zconTrace] " + name + " thrown exception: " + ex);
        }
     
    }

    /**
     * With arguments 1 and "x" this returns " ( 1,x )", and with no arguments it returns an empty
     * string; a null argument appears as "null".
     */
    private String getParameters(JoinPoint joinPoint) {
        Object [] arguments = joinPoint.getArgs();
        StringBuffer message = new StringBuffer();
        
        if (arguments.length > 0) {
            message.append(" ( ");

            for (int i=0; i<arguments.length; i++)  {
                message.append(arguments[i]);
                if (i!=arguments.length-1) {
                    message.append(",");
                }
            }
        
            message.append(" )");
        }
      
        return message.toString();
    }

}
