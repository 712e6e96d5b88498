/*
 * Listens for hyperlink events and, only when a link is activated, prints its URL and passes the
 * URL text to BrowserLauncher.openInBrowser; hover enter and exit events are ignored.
 */
package com.zalbelix.dialogs;

import com.zalbelix.BrowserLauncher;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkHandler implements HyperlinkListener {
    public void hyperlinkUpdate(final HyperlinkEvent e) {
        if (e.getEventType() ==
            HyperlinkEvent.EventType.ACTIVATED) {
           System.out.println("Hyperlink klicked " + e.getURL());
    	   BrowserLauncher.openInBrowser(e.getURL() + "");
        }
    }
}
