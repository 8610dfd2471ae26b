// Stand-in for the social network SDK's FacebookException (not served here): a plain runtime exception.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
