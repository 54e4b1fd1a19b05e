package com.dorrefen.bk.ext.sound;

/**
 * Plays the habitat's sounds. The animations receive it while drawing; none calls it yet.
 */
public interface ISoundManager {
}
