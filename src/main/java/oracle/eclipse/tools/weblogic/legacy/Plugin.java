package oracle.eclipse.tools.weblogic.legacy;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jst.common.project.facet.core.internal.FacetCorePlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plugin class for the legacy WebLogic Server support.
 */

public class Plugin
    
        extends AbstractUIPlugin
    
{
    
        public static final String PLUGIN_ID = "oracle.eclipse.tools.weblogic.legacy";

    
        
        private static Plugin plugin = null;
    
    
        /**
         * Constructor.
         */
        
        public Plugin()
        {
                // Set by the framework when it creates the plugin. getDefault returns null before
                // then.
                plugin = this;
        }
    
    
        /**
         * Returns the single instance of the plugin.
         * 
         * @return The single instance of the plugin.
         */
        
        public static Plugin getDefault()
        {
                return plugin;
        }
    
    
        /**
         * Returns the image stored under images/key in the plugin directory.
         * The image is returned as an Image object.
         * 
         * @param key The filename of the image.
         * @return An Image object version of the image.
         */
        
        public Image getImage(String key)
        {
                Image image = null;
        
                try {
                        // The path is resolved against the bundle root, for example
                        // "images/server.gif".
                        URL url = new URL(getBundle().getEntry("/"), "images/" + key);
                        ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);
                        // A new Image is created on every call, and the caller must dispose it.
                        image = imageDescriptor.createImage();
                }
                catch (MalformedURLException e) {
                        // A malformed URL is printed, and null is returned.
                        e.printStackTrace();
                }
    
                return image;
        }
    
        
        /**
         * Log an exception to the error log.
         * 
         * @param e The exception to log.
         */
        
        public static void log(Exception e)
        {
                ILog log = FacetCorePlugin.getDefault().getLog();
                // This writes to the facet core plugin's log, but the status carries this plugin's
                // id.
                log.log(new Status(Status.ERROR, PLUGIN_ID, 0, "Encountered an unexpected exception.", e));
        }
    
}
