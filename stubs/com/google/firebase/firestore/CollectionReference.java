// Stand-in for Firestore's CollectionReference (no registry serves Firestore): a collection of
// the in-memory store, by path.
package com.google.firebase.firestore;

public final class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, path + "/" + documentId, documentId);
    }
}
