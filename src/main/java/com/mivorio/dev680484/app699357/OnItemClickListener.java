/*
 * Hands a click on to its receiver as the clicked item's position.
 */
package com.mivorio.dev680484.app699357;

public interface OnItemClickListener {
    void onItemClick(int position);
}
