/*
 * Pager page that shows album art for one track, whose id arrives as the "trackId" argument set by
 * newInstance. The id "-1" shows only the default placeholder. Any other id is looked up as a
 * Track and its album art path is resolved. The load itself is deferred to an
 * AlbumArtLayoutChangeListener on the reveal layout, so it runs only after layout. That listener
 * and its Glide targets reach back into the albumArt and revealLayout fields.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.Glide;

import io.codetail.widget.RevealFrameLayout;

public class AlbumArtFragment extends Fragment {

    ImageView albumArt;
    RevealFrameLayout revealLayout;
    Bitmap bitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.song_play_fragment, container, false);
        albumArt = (ImageView) root.findViewById(R.id.albumArt);

        revealLayout = (RevealFrameLayout) root.findViewById(R.id.revealFrameLayout);

        String trackId = getArguments().getString("trackId");

        // Loading a null model leaves the placeholder drawable as what is shown.
        if ("-1".equals(trackId)) {

            try {
                Glide.with(getActivity()).load((String) null).placeholder(R.drawable.music_default).into(albumArt);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {

            // Screen size is cached in MusicUtils statics and measured only while either dimension
            // is still zero.
            if (MusicUtils.screenWidth == 0 || MusicUtils.screenHeight == 0) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                MusicUtils.screenHeight = displaymetrics.heightPixels;
                MusicUtils.screenWidth = displaymetrics.widthPixels;
            }

            Track track = MusicUtils.loadTrackInfo(trackId, getActivity().getApplicationContext());
            // If no track is found for the id, no listener is added and no art load is started.
            if (track != null) {
                String artPath = MusicUtils.getAlbumArtPath(track.getAlbumId(), getActivity());
                revealLayout.addOnLayoutChangeListener(new AlbumArtLayoutChangeListener(this, artPath, trackId));
            }
        }

        return root;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bitmap = null;
    }

    public static final AlbumArtFragment newInstance(String arg) {
        AlbumArtFragment frag = new AlbumArtFragment();
        Bundle b = new Bundle(2);
        b.putString("trackId", arg);
        frag.setArguments(b);
        return frag;
    }
}
