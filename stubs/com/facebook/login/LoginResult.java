// Stand-in for the Facebook SDK (4.x): the result of a sign-in.
package com.facebook.login;

/**
 * Empty here; the Facebook SDK's result carries the access token and granted permissions.
 */
public class LoginResult {
}
