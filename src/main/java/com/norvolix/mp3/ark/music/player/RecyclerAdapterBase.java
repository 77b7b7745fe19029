/*
 * Base RecyclerView adapter that keeps the selected row positions in a SparseBooleanArray and
 * refreshes only the rows whose selection changes. Subclasses supply view holders and binding and
 * can read isSelected while binding; the alias methods at the end forward to the main ones.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapterBase<VH extends android.support.v7.widget.RecyclerView.ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
    /**
     * Holds only true entries: deselecting deletes the key, so size() is the number of selected
     * rows.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public boolean isSelected(int pos) {
        return getSelectedPositions().contains(pos);
    }

    public void toggleSelection(int pos) {
        if (selectedPositions.get(pos, false)) {
            selectedPositions.delete(pos);
        } else {
            selectedPositions.put(pos, true);
        }

        notifyItemChanged(pos);
    }

    public void clearSelection() {
        // The positions are copied before clearing, so every row that was selected still gets notifyItemChanged()
        // afterwards.
        List<Integer> selection = getSelectedPositions();
        selectedPositions.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * keyAt walks keys in ascending order, so positions come back sorted; a new list is built on
     * every call.
     */
    public List getSelectedPositions() {
        List items = new ArrayList(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    // Other names callers use for toggleSelection, getSelectedCount, getSelectedPositions and
    // clearSelection.
    public void toggleItem(int pos) { toggleSelection(pos); }
    public int getSelectedItemCount() { return getSelectedCount(); }
    public List<Integer> getSelectedItems() { return getSelectedPositions(); }
    public void clearSelections() { clearSelection(); }
}
