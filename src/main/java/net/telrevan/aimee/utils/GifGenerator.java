package net.telrevan.aimee.utils;

/**
 * Holds encoder defaults only; nothing in this class reads or changes these fields.
 */
public class GifGenerator {

    // image size
    protected int frameWidth = 0;
    protected int frameHeight = 0;
    // transparent color if given
    protected int transparentColor = -1;
    // transparent index in color table
    protected int transparentIndex = -1;
    protected int repeatCount = 0;
    protected boolean hasStarted = false;
    /**
     * Sized 256, one flag per index of an 8-bit color table.
     */
    protected boolean[] usedEntries = new boolean[256]; // active palette entries
    protected int paletteSizeBits = 7;
    protected int disposalMode = -1;
    protected boolean closeStream = false;

    protected boolean firstFrame = true;
    protected boolean transparentEnabled = false;
    protected int sampleFactor = 10;

}
