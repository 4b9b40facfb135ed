// Stand-in for Firebase Auth's FirebaseUser (no registry serves Firebase Auth): a signed-in user,
// known by its id.
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
