/*
 * A click listener bound to one audio row. At bind time it captures the audio URL, the position
 * and the row's icon and text views. On click it passes them, together with the clicked view, to
 * InfoListAdapter.playAudioIfAllowed.
 */
package com.eldero.android.product.application.revise.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AudioPlayClickListener implements View.OnClickListener {
    private final InfoListAdapter adapter;
    private final String audioUrl;
    private final int position;
    private final ImageView imageView;
    private final TextView textView;

    public AudioPlayClickListener(InfoListAdapter adapter, String audioUrl, int position, ImageView imageView, TextView textView) {
        this.adapter = adapter;
        this.audioUrl = audioUrl;
        this.position = position;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        adapter.playAudioIfAllowed(audioUrl, position, imageView, textView, v);
    }
}
