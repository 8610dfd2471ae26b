/*
 * Static settings read across the app: lives, share links, speed values and reward timing.
 */
package com.miravex.hitme;

public class Constants {
    public static int basicMediumLives =5;
    public static int hardLives = 5;
    public static String smartLink = "https://play.google.com/store/apps/details?id=com.miravex.hitme";
    public static String smartLink1 = "https://goo.gl/a7Z3Ck";
 	public static float speed = 0.5f;
    public static float speedup = 0.1f;
    /**
     * 3600000 ms is one hour between spins.
     */
    public static long reward_interval=3600000;

}
