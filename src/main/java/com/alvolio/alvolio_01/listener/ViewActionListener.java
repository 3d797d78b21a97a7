/*
 * Callback handing an object and an index to its implementer.
 */
package com.alvolio.alvolio_01.listener;

public interface ViewActionListener {

	public void onAction(Object object, int index);
	
	
}
