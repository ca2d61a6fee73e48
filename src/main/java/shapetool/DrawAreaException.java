package shapetool;

/**
 * Used for signalizing illegal usage of the DrawArea entities 
 */
class DrawAreaException extends RuntimeException {
    
    /**
     * Unchecked, so callers need not declare it.
     */
    public DrawAreaException(String s) {
        super(s);
    }
}
