// Stand-in for the outside library com.gavin.com.library (sticky group headers for RecyclerView),
// which no registry here serves; written from its callers in this app only (Activity_Country).
package com.gavin.com.library.listener;

/**
 * Names the group of each adapter position.
 */
public interface GroupListener {
    /**
     * The group name of position, or null when the position has no group.
     */
    String getGroupName(int position);
}
