/*
 * Stand-in for macOS's com.apple.eawt.Application, which only Apple's JDKs carry.
 * It keeps the listeners that the program registers; nothing on other systems sends them events.
 */
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application
{
    private static final Application application = new Application();
    private final List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();

    public static Application getApplication()
    {
        return application;
    }

    public void addApplicationListener(ApplicationListener listener)
    {
        listeners.add(listener);
    }
}
