/*
 * Shows the translation help in a SweetAlertDialog with the app icon as its custom image. The
 * content joins four string resources with blank lines between them, and the dialog has a single
 * OK button.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class TranslationHelpClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    TranslationHelpClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The help strings are read with getText but flattened by toString, so any styling in them
        // is dropped.
        StringBuilder builder = (new StringBuilder()).append(owner.getText(R.string.translation_help_1)).append("\n\n").append(owner.getText(R.string.translation_help_2)).append("\n\n").append(owner.getText(R.string.translation_help_3)).append("\n\n").append(owner.getText(R.string.translation_help_4));
        new cn.pedant.SweetAlert.SweetAlertDialog(owner, cn.pedant.SweetAlert.SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText(owner.getString(R.string.translation_help)).setContentText(builder.toString()).setCustomImage(R.drawable.music_player_icon).setConfirmText("OK").show();
    }
}
