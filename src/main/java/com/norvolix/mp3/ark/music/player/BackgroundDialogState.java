/*
 * Reads owner's selectedIds and actionButton when clicked, so each click acts on the current
 * selection and the current label.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * The bottom button of the background screen. Under the "set as background" label (any case) it
 * makes the selected background the gloss theme's wallpaper; under any other label ("Buy this
 * pack") it applies nothing and opens the purchase dialog, whose buttons read owner.
 */
class BackgroundDialogState implements View.OnClickListener {

    final BgPackAdapter owner;

    BackgroundDialogState(BgPackAdapter bgPackAdapter) {
        owner = bgPackAdapter;
    }

    @Override
    public void onClick(View v) {
        // selectedIds has two entries only after BgPackAdapter.select has run. With no backgrounds
        // it stays empty and the click does nothing.
        if (owner.selectedIds.size() < 2)
            return;
        if (owner.actionButton.getText().toString().equalsIgnoreCase("set as background")) {
            // Entry 1 is the drawable id; entry 0 is the row position.
            AppSettings.wallpaperResId = (Integer) owner.selectedIds.get(1);
            MusicUtils.savePreferences(owner.activity);
            Toast.makeText(owner.activity, R.string.store_background_set, Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(owner.activity);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bg_purchase_dialog);
        // Each purchase listener is given this object and the dialog.
        dialog.findViewById(R.id.buy_pack_button).setOnClickListener(new PurchaseClickListener(this, dialog));
        dialog.findViewById(R.id.buy_all_packs_button).setOnClickListener(new PurchaseAllPacksListener(this, dialog));
        dialog.findViewById(R.id.buy_combo_button).setOnClickListener(new PurchaseComboListener(this, dialog));
        dialog.show();
    }
}
