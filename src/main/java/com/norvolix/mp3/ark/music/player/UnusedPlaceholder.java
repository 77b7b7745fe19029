/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norvolix.mp3.ark.music.player;

class UnusedPlaceholder {

}
