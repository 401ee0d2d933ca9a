/*
 * Holds the core plug-in's id and builds error statuses under it, so that every error created here
 * names this plug-in.
 */
package oracle.eclipse.tools.weblogic.server;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The WebLogic server core plug-in's statuses.
 */
public final class CorePlugin
{
    public static final String PLUGIN_ID = "oracle.eclipse.tools.weblogic";

    private CorePlugin()
    {
    }

    public static IStatus createErrorStatus( String message )
    {
        return new Status( IStatus.ERROR, PLUGIN_ID, message );
    }
}
