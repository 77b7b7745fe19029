/*
 * RecyclerView adapter for the playlist rows, used both for browsing and for the add-to-playlist
 * picker. It picks the row layout by selection mode and binds the name, theme colour, check mark
 * and overflow button. It also builds the overflow popup and the rename dialog, whose listeners
 * call back into it. removePlaylistAt edits the shared list and tells the view which rows moved.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list, the checked items and selection mode are static, so the adapter built last sets them
 * for every instance and listener.
 */
public class PlaylistListAdapter extends RecyclerAdapterBase {

    Typeface typeface;
    Activity activity;
    /**
     * Raw types; elements are cast to PlaylistItem where read.
     */
    static List playlists;
    static ArrayList checkedItems;
    /**
     * False until an adapter is built.
     */
    static Boolean selectionMode = false;

    private ItemClickListener selectionCallback;

    public PlaylistListAdapter(ItemClickListener _itemCallback, List _playlists, Activity _activity, Boolean _selectionMode, ArrayList selected) {
        // The font is loaded from assets again on each construction.
        typeface = Typeface.createFromAsset(_activity.getAssets(), "fonts/ProximaNova-Regular.otf");
        playlists = _playlists;
        activity = _activity;
        selectionCallback = _itemCallback;
        selectionMode = _selectionMode;
        // The caller's list is kept by reference, so later changes to it show in the holders'
        // taps.
        checkedItems = selected;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so it reports the size of the list from the adapter built last.
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
        PlaylistItemViewHolder vh = (PlaylistItemViewHolder) viewHolder;
        bindPlaylistItem(vh, i);

    }

    public void showPopupMenu(View anchor, final Activity activity, final PlaylistItem item){
        // No menu is shown while selection is active anywhere in the app.
        if (!MainActivity.actionModeActive) {
            PopupMenu popUpMenu = new PopupMenu(activity, anchor);
            // Looked up with indexOf, so the result is -1 if the item is no longer in the shared
            // list.
            final int position=playlists.indexOf(item);
            final Long id = item.getId();
            // An id of -1 gets the custom menu and any other id the standard one. The Long is
            // unboxed here, so a null id throws NullPointerException.
            if(id != -1){
                popUpMenu.inflate(R.menu.menu_playlist_popup);
            }else{
                popUpMenu.inflate(R.menu.menu_custom_playlist_popup);
            }

            // The listener gets this adapter, the id, the item and its index, which is -1 when the
            // item has left the list.
            popUpMenu.setOnMenuItemClickListener(
                    new PlaylistPopupListener(this,id,activity,item,position)
            );
            popUpMenu.show();
        }
    }

    public void showEditDialog(final Activity activity, PlaylistItem item, Long id) {
        // Inflated with a null parent, because the dialog attaches the view itself.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.textView);
        titleTextView.setText(R.string.edit_playlist_name);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.edittext);
        nameInput.setText(item.getName());

        // set cancelable false so back button won't close
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text, new EditPlaylistSaveListener(this,nameInput,activity, item, id))
                .setNegativeButton(R.string.cancel_text, new EditPlaylistCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes from the shared static list; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void removePlaylistAt(int position) {
        // position is an int, so the raw List's remove(int) removes by index, not by value.
        playlists.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from position onward so their overflow listeners pick up the shifted
        // indices.
        notifyItemRangeChanged(position, playlists.size());
    }

    public PlaylistItemViewHolder createItemView(ViewGroup viewGroup, int i){
        View v;
        // The layout depends on the static mode when the view is created, so switching modes needs
        // new views.
        if (!PlaylistListAdapter.selectionMode)
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_layout,
                    viewGroup,
                    false);
        else
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_selection_layout,
                    viewGroup,
                    false);

        // Every holder gets this adapter and the same selectionCallback.
        return new PlaylistItemViewHolder(this,activity,v,selectionCallback);
    }
    public void bindPlaylistItem(PlaylistItemViewHolder vh, final int i) {
        // Theme 2 uses one card color for every row. Other themes alternate, e.g. rows 0 and 2 use
        // the alternate color and row 1 the normal one.
        if (ThemeColors.theme == 2) {
            vh.cardView.setCardBackgroundColor(ThemeColors.cardColor);
        }else {
            if (i % 2 == 0) {
                vh.cardView.setCardBackgroundColor(ThemeColors.alternateCardColor);
            } else {
                vh.cardView.setCardBackgroundColor(ThemeColors.cardColor);
            }
        }

        // The cast is needed because the static list is raw.
        vh.nameView.setText(((PlaylistItem)playlists.get(i)).getName());

        // isSelected is inherited; selected rows show the check mark and also hide the overflow
        // button.
        if (isSelected(i))
            vh.checkView.setVisibility(View.VISIBLE);
        else
            vh.checkView.setVisibility(View.INVISIBLE);

        vh.nameView.setTextColor(ThemeColors.textColor);
        vh.nameView.setTypeface(typeface);
        // In selection mode no listener is set and the overflow button's visibility is left as
        // inflated.
        if(!PlaylistListAdapter.selectionMode) {
            // The listener keeps i from bind time. If rows shift without a rebind, the menu opens
            // for whatever item is now at that index.
            vh.menuButton.setOnClickListener(new PlaylistOverflowClickListener(this, i));
            vh.menuButton.setVisibility(isSelected(i) ? View.INVISIBLE: View.VISIBLE );
        }
    }


}
