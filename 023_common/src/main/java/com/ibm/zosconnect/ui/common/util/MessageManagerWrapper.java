package com.ibm.zosconnect.ui.common.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.IMessagePrefixProvider;

/**
 * A simple wrapper class used to keep hold of messages added to an {@link IMessageManager} instance.
 * 
 * <p>
 * If a {@code key} and associated {@code message} are added to a {@link IMessageManager} then
 * the {@code message} is subsequently returned when the {@code key} is used to reference it via 
 * {@link #getMessage(Object)} or {@link #hasMessage(Object)}
 * </p>
 * 
 *
 */
public class MessageManagerWrapper implements IMessageManager {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private IMessageManager manager;
	/**
	 * Mirrors the text last added for each key, so a later message under the same key replaces the
	 * earlier text.
	 */
	private Map<Object,String> messages = new HashMap<Object,String>();

	public MessageManagerWrapper(IMessageManager manager) {
		this.manager = manager;
	}
	
	public IMessageManager getManager() {
		return manager;
	}

	@Override
	public void addMessage(Object key, String messageText, Object data,
			int type, Control control) {
		// The wrapped manager is called first, so the mirror is updated only if that call does not
		// throw.
		manager.addMessage(key, messageText, data, type, control);
		messages.put(key, messageText);
	}

	@Override
	public void addMessage(Object key, String messageText, Object data,
			int type) {
		manager.addMessage(key, messageText, data, type);
		messages.put(key, messageText);
	}

	@Override
	public String createSummary(IMessage[] messages) {
		return manager.createSummary(messages);
	}

	@Override
	public int getDecorationPosition() {
		return manager.getDecorationPosition();
	}

	@Override
	public IMessagePrefixProvider getMessagePrefixProvider() {
		return manager.getMessagePrefixProvider();
	}

	@Override
	public boolean isAutoUpdate() {
		return manager.isAutoUpdate();
	}

	@Override
	public void removeAllMessages() {
		manager.removeAllMessages();
		messages.clear();
	}

	@Override
	public void removeMessage(Object key, Control control) {
		manager.removeMessage(key, control);
		messages.remove(key);
	}

	@Override
	public void removeMessage(Object key) {
		manager.removeMessage(key);
		messages.remove(key);
	}

	@Override
	public void removeMessages() {
		manager.removeMessages();
		messages.clear();
	}

	@Override
	public void removeMessages(Control control) {
		manager.removeMessages(control);
		// This clears every mirrored message, not just those for this control, so the mirror can
		// lose entries the manager still shows.
		messages.clear();
	}

	@Override
	public void setAutoUpdate(boolean enabled) {
		manager.setAutoUpdate(enabled);
	}

	@Override
	public void setDecorationPosition(int position) {
		manager.setDecorationPosition(position);
	}

	@Override
	public void setMessagePrefixProvider(IMessagePrefixProvider provider) {
		manager.setMessagePrefixProvider(provider);
	}

	@Override
	public void update() {
		manager.update();
	}
	
	public Map<Object,String> getMessages() {
		// Returns the live map, so changes made by the caller alter what hasMessage reports.
		return messages;
	}
	
	/**
	 * Returns a {@link String} associated with a specified {@code key}.
	 * 
	 * @param key
	 * 		The key instance to get the message for.
	 * 
	 * @return 
	 * 		The message associated with the {@code key} or {@code null} if one could not be found.
	 */
	public String getMessage(Object key) {
		return messages.get(key);
	}
	
	/**
	 * Returns a {@code boolean} value indicating whether a message is associated with a specified {@code key}.
	 * 
	 * @param key
	 * 		The key instance to get the message for.
	 * 
	 * @return 
	 * 		True if it is defined or false if the message could not be found.
	 */
	public boolean hasMessage(Object key) {
		return messages.containsKey(key);
	}
	
}
