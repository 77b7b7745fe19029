/*
 * Mirrors a WebView's load progress on the owning activity's progress bar and hides the bar once
 * loading reaches 100. InstructionWebViewClient shows the bar again when a new page starts.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InstructionChromeClient extends WebChromeClient
{
    final SendAnywhereInstructionActivity owner;

    InstructionChromeClient(SendAnywhereInstructionActivity sendanywhereinstructionactivity)
    {
        owner = sendanywhereinstructionactivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i)
    {
        owner.progressBar.setProgress(i);
        // The bar stays visible for any value below 100.
        if(i == 100)
            owner.progressBar.setVisibility(View.GONE);
    }
}
