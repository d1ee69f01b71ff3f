/* Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): the type of the fragments it starts. */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
