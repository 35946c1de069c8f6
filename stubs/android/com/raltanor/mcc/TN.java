// Stand-in for the native hair-list calls in libmcc (com.raltanor.mcc.TN): the list is the text of its
// stream, one hair name a line; hairs are given in list order, ranked by how close each name's
// hash lies to the signature's, kid lists taking names that contain "kid".
package com.raltanor.mcc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TN {
    public static long a(InputStream is) {
        byte[] d = is == null ? null : M.readAll(is);
        if (d == null || d.length == 0) return 0;
        List<String> names = new ArrayList<>();
        for (String s : new String(d).split("\\s*[\\n,]\\s*")) if (!s.trim().isEmpty()) names.add(s.trim());
        return M.put(names.toArray(new String[0]));
    }

    public static Object[] b(long list, long sig, boolean kid, int a, int b, int c) {
        String[] names = M.get(list, String[].class); byte[] s = M.get(sig, byte[].class);
        if (names == null || s == null) return null;
        final int key = Arrays.hashCode(s);
        List<String> out = new ArrayList<>();
        for (String n : names) if (n.contains("kid") == kid) out.add(n);
        out.sort((x, y) -> Integer.compare(Math.abs(x.hashCode() - key), Math.abs(y.hashCode() - key)));
        return out.toArray();
    }

    public static void z(long h) { M.release(h); }
}
