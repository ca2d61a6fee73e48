package ontool.util;

public class StringUtil {

    private StringUtil() {}
    
    /**
     * Null, empty and whitespace-only strings all compare equal, and " a " equals "a".
     */
    public static boolean normEquals(String s1, String s2) {
        return equals(normalize(s1), normalize(s2));
    }

    /**
     * Null-tolerant: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean equals(String s1, String s2) {
        if (s1==null)
            return s2==null;
        return s2==null ? false : s1.equals(s2);
    }
    
    /**
     * @return a trimmed string, or null, if the parameter
     * is null or if the trimmed string has zero size. 
     */
    public static String normalize(String s) {
        if (s==null) 
            return null;
        String aux = s.trim();
        if (aux.length()==0)
            return null;
        return aux;
    }
    
    /**
    * @return a string representation of the parameter, or the empty string if null.
    */
    public static String print(Object obj) { 
        if (obj==null)
            return "";
        return obj.toString();
    }
    
    /**
     * Escapes & and <, & first, so the text reads back as written inside XML or HTML.
     */
    public static String escapeMarkup(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
    
    /**
     * Joins a string array with a separator string
     */
    public static String join(String[] s, String sep) {
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for (int i=0; i<s.length; i++) {
            if (s[i]==null)
                continue;
            if (!first) 
                sb.append(sep);
            first = false;
            sb.append(s[i]);
        }
        return sb.toString();
    }

}
