package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.model.IModuleResourceDelta;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Helpers shared by the server, behaviour and editor classes: descriptor files, module types,
 * the server's URL and the redeploy check of a publish.
 */
@SuppressWarnings( "restriction" )
public final class DeploymentUtil
{
    private DeploymentUtil()
    {
    }

    /**
     * Parses an XML file without fetching the DTD it names. Returns null when the file cannot be
     * read or parsed.
     */
    public static Document parse( File file )
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            return factory.newDocumentBuilder().parse( file );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

    /**
     * Writes the document, keeping its DOCTYPE. A failure is logged, not thrown.
     */
    public static void writeXmlToFile( File file, Document doc )
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DocumentType doctype = doc.getDoctype();
            if ( doctype != null )
            {
                if ( doctype.getPublicId() != null )
                    transformer.setOutputProperty( OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId() );
                if ( doctype.getSystemId() != null )
                    transformer.setOutputProperty( OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId() );
            }
            transformer.transform( new DOMSource( doc ), new StreamResult( file ) );
        }
        catch ( TransformerException e )
        {
            Plugin.log( e );
        }
    }

    /**
     * True when the module's type id is the given one, such as "jst.web" or "jst.ear".
     */
    public static boolean isModuleType( IModule module, String moduleTypeId )
    {
        return moduleTypeId.equals( module.getModuleType().getId() );
    }

    /**
     * Returns http://host:port/ for the server's port property, or null when it has none.
     */
    public static String getDefaultUrl( IServer server )
    {
        GenericServer gs = (GenericServer) server.loadAdapter( GenericServer.class, null );
        Object port = gs == null ? null : gs.getServerInstanceProperties().get( "port" );
        return port == null ? null : "http://" + server.getHost() + ":" + port + "/";
    }

    /**
     * A change that touches only static web content can skip redeploy. Anything under WEB-INF or
     * META-INF (classes, libraries, descriptors), and class files or libraries anywhere, cannot.
     * underWebInf is true once the walk down the delta tree has entered such a folder.
     */
    public static boolean canSkipRedeploy( IModuleResourceDelta delta, boolean underWebInf )
    {
        IModuleResource resource = delta.getModuleResource();
        String name = resource.getName();
        String top = resource.getModuleRelativePath().append( name ).segment( 0 );
        boolean inWebInf = underWebInf || "WEB-INF".equals( top ) || "META-INF".equals( top );

        IModuleResourceDelta[] children = delta.getAffectedChildren();
        if ( children == null || children.length == 0 )
            return !inWebInf && !name.endsWith( ".class" ) && !name.endsWith( ".jar" );

        for ( IModuleResourceDelta child : children )
        {
            if ( !canSkipRedeploy( child, inWebInf ) )
                return false;
        }
        return true;
    }
}
