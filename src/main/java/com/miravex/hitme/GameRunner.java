package com.miravex.hitme;

import android.os.SystemClock;

/**
 * The thread that runs the game loop.
 */
public class GameRunner extends Thread {

	/**
	 * Shared across all runners and reset only through resetCounters, so values carry over between
	 * games unless it is called.
	 */
	public static int count_down = 0;
	public static int counter = 0;
	volatile boolean isPause;

	/**
	 * Stores a reference to the game instance.
	 */
	private Game game;

	/**
	 * The variable used to stop the game loop.
	 */
	public volatile boolean running = true;


	/**
	 * Instantiates a new game runner.
	 *
	 * @param game
	 *            the game
	 */

	public GameRunner(Game game) {
		this.game = game;
	}



	public static void resetCounters(){
		count_down=0;
		counter=0;
	}


	/**
	 * Executes the thread loop.
	 */
	@Override
	public void run() {
		game.init();

		Long referenceTime = SystemClock.uptimeMillis();

		long last_time = System.currentTimeMillis();

		while (running && !currentThread().isInterrupted()) {
			synchronized (this) {

				try {
					if (isPause) {
						// wait() releases this monitor until resumeThread calls notify; the loop
						// then resumes on the next check.
						wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			long time = System.currentTimeMillis();
			long elapsed = (time - last_time);

			// A gap of 100 ms or more skips both draw and update for that pass. last_time still
			// advances, so after a 5 s pause only the first frame is dropped.
			if (elapsed < 100) {
				// performance : dont draw or update if running time exceed the limit
				game.draw();
				game.update(elapsed);

			}
			last_time = time;
		}
	}


	/**
	 * Stops the game loop.
	 */
	public void shutDown() {
		running = false;
	}

	/**
	 * Pause the game
	 */
	public void pauseThread() {
		isPause = true;
	}

	/**
	 * Resume the game
	 */
	public void resumeThread() {
		synchronized (this) {
			this.notify();
			isPause = false;
		}
	}
}
