/*
 * Stand-in for macOS's com.apple.eawt.ApplicationListener: the application menu's handlers.
 */
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener
{
    void handleAbout(ApplicationEvent e);
    void handleOpenApplication(ApplicationEvent e);
    void handleOpenFile(ApplicationEvent e);
    void handlePreferences(ApplicationEvent e);
    void handlePrintFile(ApplicationEvent e);
    void handleQuit(ApplicationEvent e);
    void handleReOpenApplication(ApplicationEvent e);
}
