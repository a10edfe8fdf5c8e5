/*
 * Pairs a start corner with an end corner; the copy constructor duplicates both through Corner's
 * copy constructor, so the two edges share no corner.
 */
package com.talreren.core.basic_structures;

public class Edge {
    public Corner startCorner;
    public Corner endCorner;

    public Edge(){
        startCorner = new Corner();
        endCorner = new Corner();
    }

    public Edge(Edge other) {
        startCorner = new Corner(other.startCorner);
        endCorner = new Corner(other.endCorner);
    }
}
