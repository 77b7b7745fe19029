/*
 * Declares an empty package-private class with no members.
 */
package com.norvolix.mp3.ark.music.player;

class Placeholder {

}
