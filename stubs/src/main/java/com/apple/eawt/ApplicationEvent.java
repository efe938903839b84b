/*
 * Stand-in for macOS's com.apple.eawt.ApplicationEvent: an application menu event whose
 * handler marks it handled or not.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject
{
    private boolean handled;

    public ApplicationEvent(Object source)
    {
        super(source);
    }

    public void setHandled(boolean handled)
    {
        this.handled = handled;
    }
}
