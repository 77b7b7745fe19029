/*
 * Makes the owning activity's progress bar visible whenever the WebView starts loading a page.
 * Hiding it is left to InstructionChromeClient at 100 percent progress, so onPageFinished does
 * nothing.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InstructionWebViewClient extends WebViewClient
{
    final SendAnywhereInstructionActivity owner;

    InstructionWebViewClient(SendAnywhereInstructionActivity sendanywhereinstructionactivity)
    {
        owner = sendanywhereinstructionactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
