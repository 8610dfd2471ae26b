// Stand-in for the social network SDK's Sharer (not served here): only the empty share Result.
package com.facebook.share;

public class Sharer {
    public static class Result {
    }
}
