package com.miravex.hitme;

/**
 * Ends the player's Safe Play once the 10 s that GameFragment counts down are over.
 */
public class UpdateLive extends Thread {
    private final Ball player;

    public UpdateLive(Ball player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            return;
        }
        player.touchplay = false;
    }
}
