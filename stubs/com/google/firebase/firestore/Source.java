// Stand-in for Firestore's Source (no registry serves Firestore): where a read comes from; the
// in-memory store has one place only.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT
}
