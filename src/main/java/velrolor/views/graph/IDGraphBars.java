/*
 * Implementers get the graph itself in update and read what they need from it.
 */
package velrolor.views.graph;

/**
 * A delegate of an IDGraphView, told when the graph's bounds or paint change.
 */
public interface IDGraphBars {
    void update(IDGraphView graph);
}
