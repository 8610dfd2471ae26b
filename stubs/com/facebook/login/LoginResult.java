// Stand-in for the social network SDK's LoginResult (not served here): an empty holder.
package com.facebook.login;

public class LoginResult {
}
