package oracle.eclipse.tools.weblogic.server.internal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.wst.server.core.IRuntime;

/**
 * The Java VM of a WebLogic runtime: the JDK that the WebLogic home's environment script names.
 */
public final class WeblogicServerRuntime
{
    private static final Pattern JAVA_HOME = Pattern.compile( "^\\s*(?:set\\s+)?JAVA_HOME=\"?([^\"]+?)\"?\\s*$" );

    private WeblogicServerRuntime()
    {
    }

    /**
     * Returns the JAVA_HOME set in common/bin/commEnv.sh of the runtime's home, or in commEnv.cmd
     * when the home was installed on Windows and has no commEnv.sh; null when the script is
     * missing or sets none.
     */
    public static IPath getDefaultJavaVmLocation( IRuntime runtime )
    {
        IPath home = runtime.getLocation();
        if ( home == null )
            return null;
        File script = home.append( "common/bin/commEnv.sh" ).toFile();
        if ( !script.exists() )
            script = home.append( "common/bin/commEnv.cmd" ).toFile();
        try
        {
            for ( String line : Files.readAllLines( script.toPath() ) )
            {
                Matcher m = JAVA_HOME.matcher( line );
                if ( m.matches() )
                    return new Path( m.group( 1 ) );
            }
        }
        catch ( IOException e )
        {
            // no environment script: no default VM
        }
        return null;
    }

    /**
     * Returns the VM installed at the location, or null when there is no location.
     */
    public static IVMInstall getVMInstall( IRuntime runtime, IPath javaVmLocation )
    {
        if ( javaVmLocation == null )
            return null;
        final File installLocation = javaVmLocation.toFile();
        return new IVMInstall()
        {
            public File getInstallLocation()
            {
                return installLocation;
            }
        };
    }
}
