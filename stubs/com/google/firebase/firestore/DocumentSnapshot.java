// Stand-in for Firestore's DocumentSnapshot (no registry serves Firestore): a document read from
// the in-memory store. toObject() builds the object through its no-argument constructor and sets
// its fields by name, the @DocumentId field to the document's id; a missing document gives null.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public <T> T toObject(Class<T> valueType) {
        if (fields == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.isAnnotationPresent(DocumentId.class)) {
                    field.set(object, id);
                } else if (fields.containsKey(field.getName())) {
                    field.set(object, fields.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
