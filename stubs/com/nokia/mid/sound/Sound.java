// Stand-in for the phone's Nokia UI API, which no registry serves: the tone player is a device,
// so this keeps the tune, the gain and whether it plays, and makes no noise.
package com.nokia.mid.sound;

public class Sound {
    private byte[] data;
    private int type;
    private int gain;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
