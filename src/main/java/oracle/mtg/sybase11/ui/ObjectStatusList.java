package oracle.mtg.sybase11.ui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The metadata files of one database folder of a disconnected capture, each with whether it is
 * there (Boolean): a plain file is, a folder inside it is not.
 */
public class ObjectStatusList extends Hashtable {

    public ObjectStatusList(File dbFolder) {
        File[] files = dbFolder.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            put(files[i], Boolean.valueOf(files[i].isFile()));
    }

    /**
     * The files, as File objects.
     */
    public Enumeration getKeys() {
        return keys();
    }
}
