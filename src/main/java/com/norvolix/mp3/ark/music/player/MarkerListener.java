/*
 * Callbacks that a MarkerView sends to its owner as a marker is pressed, dragged, stepped left or
 * right, focused, entered or released, and as markers change or become idle.
 */
package com.norvolix.mp3.ark.music.player;

// callbacks for interaction with a MarkerView
public interface MarkerListener {
    void onMarkersChanged();
    void onMarkersIdle();
    void onMarkerMovedLeft(MarkerView marker, int step);
    void onMarkerMovedRight(MarkerView marker, int step);
    void onMarkerReleased(MarkerView marker);
    void onMarkerPressed(MarkerView marker, float x);
    void onMarkerDragged(MarkerView marker, float x);
    void onMarkerFocused(MarkerView marker);
    void onMarkerEntered(MarkerView marker);
}
