package top.zibin.luban;

/**
 * Stand-in for Luban's CompressionPredicate (not served): false passes a file through unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
