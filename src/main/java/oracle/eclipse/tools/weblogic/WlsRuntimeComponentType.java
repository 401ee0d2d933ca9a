package oracle.eclipse.tools.weblogic;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.server.core.IRuntimeType;

/**
 * The WebLogic Server runtime component and its versions. There is one version object per
 * version string, so versions can be compared with ==.
 */
public final class WlsRuntimeComponentType
{
    public static final String RUNTIME_TYPE_81 = "oracle.eclipse.tools.weblogic.legacy.runtime.81";
    public static final String RUNTIME_TYPE_91 = "oracle.eclipse.tools.weblogic.legacy.runtime.91";

    private static final Map<String, IRuntimeComponentVersion> VERSIONS = new HashMap<String, IRuntimeComponentVersion>();
    private static final Pattern RELEASE = Pattern.compile( "(\\d+)\\.(\\d+)" );

    private WlsRuntimeComponentType()
    {
    }

    private static synchronized IRuntimeComponentVersion getVersion( final String version )
    {
        IRuntimeComponentVersion known = VERSIONS.get( version );
        if ( known == null )
        {
            known = new IRuntimeComponentVersion()
            {
                public String getVersionString()
                {
                    return version;
                }
            };
            VERSIONS.put( version, known );
        }
        return known;
    }

    /**
     * Maps a WebLogic runtime type to its version, or null for any other runtime type.
     */
    public static IRuntimeComponentVersion convert( IRuntimeType runtimeType )
    {
        String id = runtimeType.getId();
        if ( RUNTIME_TYPE_81.equals( id ) )
            return getVersion( "8.1" );
        if ( RUNTIME_TYPE_91.equals( id ) )
            return getVersion( "9.1" );
        return null;
    }

    /**
     * Reads the release (major.minor) from the Implementation-Version of server/lib/weblogic.jar
     * under the home. Returns null when the folder is no WebLogic home.
     */
    public static IRuntimeComponentVersion detectVersion( File wlhome )
    {
        File jar = new File( wlhome, "server/lib/weblogic.jar" );
        if ( !jar.isFile() )
            return null;
        try ( JarFile jarFile = new JarFile( jar ) )
        {
            Manifest manifest = jarFile.getManifest();
            String version = manifest == null ? null : manifest.getMainAttributes().getValue( "Implementation-Version" );
            Matcher m = RELEASE.matcher( version == null ? "" : version );
            return m.lookingAt() ? getVersion( m.group( 1 ) + "." + m.group( 2 ) ) : null;
        }
        catch ( IOException e )
        {
            return null;
        }
    }
}
