package com.miravex.hitme;

public class Constants {
    public static int basicMediumLives =5;
    public static int hardLives = 5;
    public static String smartLink = "https://play.google.com/store/apps/details?id=com.miravex.hitme";
    public static String smartLink1 = "https://goo.gl/a7Z3Ck";
 	public static float speed = (float) 0.5;
    public static float speedup = (float) 0.1;
    /**
     * Minimum gap between paying spins in milliseconds: 3600000 ms is 1 hour.
     */
    public static long reward_interval=3600000;

}
