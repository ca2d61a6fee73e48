package ontool.model;

import java.io.IOException;

/**
 * Defines an interface to generate a textual representation of
 * the entire network. Create classes to implement ModelWrirer
 * if you wish you write to persistent storage such as files 
 * or database.
 *
 */
public interface ModelWriter {
    /**
     * Write the entire network model to some persistent form, 
     * such as a file or fatabase. An IOException will be thrown
     * if the write operation fails. 
     */
    public void write(NetworkModel network) throws IOException;
}
