/*
 * Single callback that receives an int progress value; ProgressEntity sends it upload percentages.
 */
package net.telrevan.networks;

public interface ProgressListener {
    void update(int progress);
}
