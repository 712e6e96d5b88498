/*
 * Declares no methods; implementers are only typed as event listeners.
 */
package com.zalbelix.tabs;

import java.util.EventListener;

public interface TabStateListener extends EventListener{
	
}
