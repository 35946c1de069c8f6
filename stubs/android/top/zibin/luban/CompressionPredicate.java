// Stand-in for Luban image compression (top.zibin.luban), which is not served.
package top.zibin.luban;

public interface CompressionPredicate {
    /** true: compress this path; false: hand it back as it is. */
    boolean apply(String path);
}
