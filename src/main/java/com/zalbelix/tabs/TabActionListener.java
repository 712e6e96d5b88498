/*
 * Declares no methods; implementers are only marked as event listeners.
 */
package com.zalbelix.tabs;

import java.util.EventListener;

public interface TabActionListener extends EventListener{
}
