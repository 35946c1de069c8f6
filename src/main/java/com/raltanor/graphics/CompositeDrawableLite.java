/*
 * Declares the element ordering for a composite drawable: elements compare by their order value.
 */
package com.raltanor.graphics;

import java.util.LinkedList;
import java.util.TreeSet;

public class CompositeDrawableLite extends DrawableLite {
    private static class Element implements Comparable<Element> {
        double order;

        @Override
        public int compareTo(Element another) {
            if (order < another.order)
                return -1;
            else if (order > another.order)
                return 1;
            else
                return 0;
        }
    }

    private LinkedList<Element> elements = new LinkedList<>();

    /**
     * A TreeSet treats elements with equal order as one, so it keeps only the first.
     */
    private TreeSet<Element> sortedElements = new TreeSet<>();
}
