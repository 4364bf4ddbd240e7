// Part of the Realtime Database stand-in (firebase-database, not served); the library does this work in
// its own class mapper. Values are mapped by the Firestore stand-in's mapper (getters out, a no-argument
// constructor and setters or fields back in, numbers as Long or Double); null values, empty lists and
// empty maps are then not kept, as in the Realtime Database, and maps are kept in key order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {

    private BeanMapper() {
    }

    static Object encode(Object value) {
        return prune(com.google.firebase.firestore.BeanMapper.encode(value));
    }

    private static Object prune(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(prune(element));
            }
            return list.isEmpty() ? null : list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object pruned = prune(entry.getValue());
                if (pruned != null) {
                    map.put((String) entry.getKey(), pruned);
                }
            }
            return map.isEmpty() ? null : map;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object value, Class<T> type) {
        return (T) com.google.firebase.firestore.BeanMapper.decode(value, type);
    }
}
