package ontool.model.xml;

import java.io.InputStream;

import org.apache.log4j.Category;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class resolves references from the NetworkModel file to the DTD file
 * that specifies the XML grammar that is going to be used for the XML parser
 * engine to construct the NetworkModel model.
 */
public class MeldeNorEntityResolver implements EntityResolver {
    final static private Category cat = Category.getInstance(MeldeNorEntityResolver.class);
    
    final static boolean DEBUG = false;
    final static String sysId = "http://schemas.example/network3.dtd";
    final static String dtdFile = "/meldenor.dtd";
    
    /**
     * Maps the DTD system id written by NetworkModelWriter to the bundled /meldenor.dtd resource.
     * For any other id it returns null, so the parser falls back to its default resolution.
     * systemId must be non-null.
     */
    public InputSource resolveEntity(String publicId, String systemId) {
	cat.debug("resolving publicId=" + publicId + "  systemId=" + systemId);
	if (systemId.equals(sysId)) {
	    InputStream is = getClass().getResourceAsStream(dtdFile);
	    return new InputSource(is);
	} else {
	    return null;
	}
    }
}
