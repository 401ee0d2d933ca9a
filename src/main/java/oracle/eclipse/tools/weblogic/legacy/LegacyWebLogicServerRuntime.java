/*
 * Validates a WebLogic runtime by checking that its configured home directory is set, holds a
 * WebLogic install it can recognise, and is the version that the runtime type expects. It also
 * picks the runtime's Java VM from that runtime's default Java location. Error text comes from an
 * NLS message bundle named after the class.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;

import oracle.eclipse.tools.weblogic.WlsRuntimeComponentType;
import oracle.eclipse.tools.weblogic.server.CorePlugin;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServerRuntime;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.server.core.IRuntime;

public class LegacyWebLogicServerRuntime extends GenericServerRuntime
{
    public IStatus validate()
    {
        // The home path is read from the server instance properties; if it is blank or only
        // whitespace, validation fails at once.
        final String wlhomestr = (String) getServerInstanceProperties().get( "serverRootDirectory" );

        if( wlhomestr == null || wlhomestr.trim().length() == 0 )
        {
            return CorePlugin.createErrorStatus( Resources.mustSpecifyWebLogicHome );
        }

        final File wlhome = new File( wlhomestr.trim() );
        // The expected version comes from the runtime type, and the actual version is detected
        // from the directory's contents; null means the directory is not a WebLogic home.
        final IRuntimeComponentVersion rcvExpected = WlsRuntimeComponentType.convert( getRuntime().getRuntimeType() );
        final IRuntimeComponentVersion rcvActual = WlsRuntimeComponentType.detectVersion( wlhome );

        if( rcvActual == null )
        {
            final String msg = Resources.bind( Resources.invalidWebLogicHome, wlhome.getAbsolutePath() );
            return CorePlugin.createErrorStatus( msg );
        }

        // Versions are compared by reference, and a mismatch reports the path along with the
        // expected and actual version strings.
        if( rcvActual != rcvExpected )
        {
            final String msg
                = Resources.bind
                  ( 
                    Resources.wrongWebLogicVersion, 
                    wlhome.getAbsolutePath(),
                    rcvExpected.getVersionString(),
                    rcvActual.getVersionString()
                  );
            
            return CorePlugin.createErrorStatus( msg );
        }

        return Status.OK_STATUS;
    }
    
    
    public IVMInstall getVMInstall()
    {
        final IRuntime runtime = getRuntime();
        final IPath javaVmLocation = WeblogicServerRuntime.getDefaultJavaVmLocation( runtime );
        
        return WeblogicServerRuntime.getVMInstall( runtime, javaVmLocation );
    }
    

	/**
	 * Fields are filled from the properties file named after LegacyWebLogicServerRuntime when this
	 * class is first loaded.
	 */
	private static final class Resources extends NLS
	{
	    public static String mustSpecifyWebLogicHome;
	    public static String invalidWebLogicHome;
	    public static String wrongWebLogicVersion;
	    
	    static
        {
            initializeMessages( LegacyWebLogicServerRuntime.class.getName(), Resources.class );
        }
	    
	    public static final String bind( final String msg, final String... args )
	    {
	        return NLS.bind( msg, args );
	    }
	}
}
