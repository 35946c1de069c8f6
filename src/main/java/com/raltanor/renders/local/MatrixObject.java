/*
 * Stores an android Matrix as nine floats so it can be serialized. It also turns maps that mix
 * matrix forms back into Matrix or MatrixObject maps, keeping key order.
 */
package com.raltanor.renders.local;

import android.graphics.Matrix;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Matrix in a form that can be saved: its nine values, row by row.
 */
public class MatrixObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Identity by default, so a null source Matrix or a fresh object yields a no-op transform.
     */
    public float[] values = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};

    public static MatrixObject Create(Matrix matrix) {
        MatrixObject o = new MatrixObject();
        if (matrix != null) matrix.getValues(o.values);
        return o;
    }

    public Matrix toMatrix() {
        Matrix m = new Matrix();
        // Values that are null or not nine long give an identity Matrix instead of failing.
        if (values != null && values.length == 9) m.setValues(values);
        return m;
    }

    /** Each value as a Matrix: MatrixObject, Matrix, or a saved form (a map with "values", or the nine numbers). */
    @SuppressWarnings("rawtypes")
    public static Map<String, Matrix> CreateMap(Map objectMap) {
        Map<String, Matrix> out = new LinkedHashMap<>();
        if (objectMap == null) return out;
        for (Object k : objectMap.keySet()) {
            MatrixObject o = from(objectMap.get(k));
            // Keys are cast to String; an entry whose value cannot be read stays as a null Matrix.
            out.put((String) k, o == null ? null : o.toMatrix());
        }
        return out;
    }

    @SuppressWarnings("rawtypes")
    public static Map<String, MatrixObject> CreateObjectMap(Map matrixMap) {
        Map<String, MatrixObject> out = new LinkedHashMap<>();
        if (matrixMap == null) return out;
        for (Object k : matrixMap.keySet()) out.put((String) k, from(matrixMap.get(k)));
        return out;
    }

    @SuppressWarnings("rawtypes")
    static MatrixObject from(Object v) {
        // Checks run in order. Null or a MatrixObject is returned as is, and a Matrix is copied. A
        // Map is replaced by its "values" entry, then a nine-element List of numbers is read row
        // by row. For example, a list of eight numbers gives null.
        if (v == null || v instanceof MatrixObject) return (MatrixObject) v;
        if (v instanceof Matrix) return Create((Matrix) v);
        if (v instanceof Map) v = ((Map) v).get("values");
        if (v instanceof List && ((List) v).size() == 9) {
            MatrixObject o = new MatrixObject();
            for (int i = 0; i < 9; i++) o.values[i] = ((Number) ((List) v).get(i)).floatValue();
            return o;
        }
        return null;
    }
}
