package com.miravex.hitme;

/**
 * The score clock: counts the whole seconds of play in i while it is runnable.
 */
public class TimerX extends Thread {
    volatile int i;
    private volatile boolean runnable = true;

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    public void setTimer(int i) {
        this.i = i;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (runnable) {
                i++;
            }
        }
    }
}
