/*
 * Opens SendAnywhereInstructionActivity from the controller's activity when tapped. No extras are
 * passed.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class OpenInstructionsClickListener
    implements android.view.View.OnClickListener
{
    final PiPowerShareController owner;

    OpenInstructionsClickListener(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(owner.activity, SendAnywhereInstructionActivity.class);
        owner.activity.startActivity(intent);
    }
}
