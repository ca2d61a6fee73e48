/*
 * Builds short debug strings for arrays and for lists of NetObject.
 */
package ontool.util;

import java.util.Iterator;
import java.util.List;

import ontool.engine.NetObject;

/**
 * Auxiliary collections stuff
 */
public final class CollectionUtils {
    private CollectionUtils() {}

    /**
     * Writes each element preceded by a space inside brackets: {1, 2} gives "[ 1 2 ]", and a null
     * or empty array gives "[ ]".
     */
    public static String dump(int[] x) {
        StringBuffer s = new StringBuffer("[");
        if (x!=null)
            for (int j=0; j<x.length; j++)
                s.append(" "+x[j]);        
        s.append(" ]");
        return s.toString();
    }
    
    public static String dump(Object[] x) {
        StringBuffer s = new StringBuffer("[");
        if (x!=null)
            for (int j=0; j<x.length; j++)
                s.append(" "+x[j]);        
        s.append(" ]");
        return s.toString();
    }
    
    /**
     * Joins element names with single spaces inside braces, for example "{a b}", with no trailing
     * space; each element must be a NetObject or the cast throws ClassCastException.
     */
    public static String dumpNetObjects(List objs) {
        StringBuffer s = new StringBuffer("{");
        Iterator i = objs.iterator();        
        while (i.hasNext()) {
            NetObject obj = (NetObject) i.next();
            s.append(obj.__getName()+(i.hasNext() ? " " : ""));
        }
        s.append("}");
        return s.toString();        
    }
}
