// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database, not served): the data at one
// path of the FirebaseDatabase stand-in as it was when read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    final Object value;
    // The children in the query's order; null for the children of a map in key order.
    private final List<DataSnapshot> children;

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    List<DataSnapshot> childList() {
        if (children != null) {
            return children;
        }
        List<DataSnapshot> list = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                list.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
        }
        return list;
    }

    public Iterable<DataSnapshot> getChildren() {
        return childList();
    }

    public long getChildrenCount() {
        return childList().size();
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.toObject(value, valueType);
    }
}
