// Stand-in for Firebase Auth's AuthResult (no registry serves Firebase Auth): the result of a
// sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public final class AuthResult {

    AuthResult() {
    }
}
