/*
 * Declares no methods; it only gives listeners an EventListener type.
 */
package com.zalbelix.tabs;

import java.util.EventListener;

public interface TabListener extends EventListener{
}
