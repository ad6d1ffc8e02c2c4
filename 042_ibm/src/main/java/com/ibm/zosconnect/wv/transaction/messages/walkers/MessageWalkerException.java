/*
 * Exception raised by the message walker and its visitors. It carries a message, details text,
 * bundle message codes, insert arguments, a cause and an HTTP status. The builder constructor
 * fills a blank message from messageCode and a blank details text from messageDetailsCode through
 * Bundles, while the other constructors store only the message and the cause. getMessage and
 * getCause are overridden to return this class's own fields rather than Throwable's.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.gateway.bundle.Bundles;
import com.ibm.zosconnect.wv.gateway.bundle.GatewayBundle;

import org.osgi.framework.Bundle;

public class MessageWalkerException extends Exception {
	
	static final String copyright_notice= 
				"Licensed Materials - Property of Sample Vendor 5655-CE3 (c) "
			+	"Copyright Sample Vendor 2010, 2017 All Rights Reserved. US Government Users "
			+	"Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+	"ADP Schedule Contract with Sample Vendor.";
	
	private static final long serialVersionUID = -5305246800577477124L;
	private static final String COLON = ": ";

	private Bundle bundle;
	private GatewayBundle messageCode;
	private GatewayBundle messageDetailsCode;
	private String message;
	private String messageDetails;
	private Object[] args;
	/**
	 * Kept apart from Throwable's cause: getCause and setCause read and write only this field.
	 */
	private Throwable cause;
	/**
	 * Stays 0 with the plain constructors, and defaults to -1 through the builder unless
	 * setHttpStatus is called.
	 */
	private int httpStatus;
		
	public MessageWalkerException() {
		super();
	}

	public MessageWalkerException(String message) {
		super(message);
		this.message = message;
	}

	public MessageWalkerException(Throwable cause) {
		super(cause);
		// message stays null here, so getMessage returns null even though Throwable records the
		// cause's text as its own detail message.
		this.cause = cause;
	}

	public MessageWalkerException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.cause = cause;
	}

	public MessageWalkerException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.message = message;
		this.cause = cause;
	}

	/**
	 * constructs a MessageWalkerException defined by the supplied builder
	 * 
	 * @param builder
	 *            a builder instance
	 */
	public MessageWalkerException(final Builder builder) {
		this.bundle = builder.bundle;
		this.message = builder.message;
		this.messageDetails = builder.messageDetails;
		this.messageCode = builder.messageCode;
		this.messageDetailsCode = builder.messageDetailsCode;
		this.args = builder.args;
		this.httpStatus = builder.httpStatus;
		int firstindex = 0;
		// Get the Message
		String msgIdKey = messageCode != null ? messageCode.toString() : null;

		// Find the underscore in the messageCode
		firstindex = msgIdKey != null ? msgIdKey.indexOf("_") : -1;

		// Check if message is empty
		if ((message == null || message.trim().isEmpty())
				&& (msgIdKey != null && !msgIdKey.trim().isEmpty())) {
			// When present, args are passed to the lookup as inserts.
			if (args != null) {
				if (firstindex == -1) {
					message = msgIdKey + COLON + Bundles.getMessage(messageCode, args);
				} else {
					String tempKey = msgIdKey.substring(0, firstindex).trim();
					message = tempKey + COLON + Bundles.getMessage(messageCode, args);
				}
			} else {
				if (firstindex == -1) {
					message = msgIdKey + COLON + Bundles.getMessage(messageCode);
				} else {
					String tempKey = msgIdKey.substring(0, firstindex).trim();
					message = tempKey + COLON + Bundles.getMessage(messageCode);
				}
			}
		}
		// Details are looked up only when none were supplied and a details code exists; otherwise
		// messageDetails keeps the supplied value, which may be null.
		if (messageDetails == null || messageDetails.trim().isEmpty()) {
			if (messageDetailsCode != null)
				messageDetails = Bundles.getMessage(messageDetailsCode);
		}
		this.cause = builder.cause;
		// initCause also sets Throwable's own cause, which the implicit super() left unset, so
		// printed stack traces include it. A null cause skips this step.
		if (cause != null) {
			initCause(cause);
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Returns this class's own field, which the String constructors, the builder and setMessage set.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public String getMessageDetails() {
		return messageDetails;
	}

	public GatewayBundle getMessageCode() {
		return messageCode;
	}

	public GatewayBundle getMessageDetailsCode() {
		return messageDetailsCode;
	}
	
	public void setMessage(String message){
		this.message = message;
	}

	public Object[] getArgs() {
		return args;
	}
	
	public void setArgs(Object[] inserts){
		this.args = new Object[]{inserts};
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setCause(Throwable cause) {
		this.cause = cause;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {

		private Bundle bundle;
		private String message;
		private String messageDetails;
		private GatewayBundle messageCode;
		private GatewayBundle messageDetailsCode;
		private Object[] args;
		private Throwable cause;
		/**
		 * -1 means no status was set.
		 */
		private int httpStatus = -1;

		Builder() {
		}

		public Builder bundle(Bundle bundle) {
			this.bundle = bundle;
			return this;
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder messageCode(GatewayBundle key) {
			this.messageCode = key;
			return this;
		}

		public Builder messageDetailsCode(GatewayBundle messageDetailsCode) {
			this.messageDetailsCode = messageDetailsCode;
			return this;
		}

		public Builder args(Object... args) {
			this.args = args;
			return this;
		}

		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		public Builder setHttpStatus(int httpStatus) {
			this.httpStatus = httpStatus;
			return this;
		}

		public Builder messageDetails(String messageDetails) {
			this.messageDetails = messageDetails;
			return this;
		}

		public MessageWalkerException build() {
			return new MessageWalkerException(this);
		}
	}
}
