// Stand-in for Firestore's DocumentReference (no registry serves Firestore): writes and reads one
// document of the in-memory store. set() keeps a copy of the object's fields, the @ServerTimestamp
// field filled with the time of writing when empty, the @DocumentId field left out.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        Map<String, Object> fields = new HashMap<>();
        for (Field field : data.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || field.isAnnotationPresent(DocumentId.class)) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(data);
                if (value == null && field.isAnnotationPresent(ServerTimestamp.class)) {
                    value = new Date();
                }
                fields.put(field.getName(), value);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        firestore.documents.put(path, fields);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get(Source source) {
        return Tasks.forResult(new DocumentSnapshot(id, firestore.documents.get(path)));
    }
}
