// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): the value a
// transaction handler reads and replaces.
package com.google.firebase.database;

public class MutableData {

    Object mNode;

    MutableData(Object node) {
        mNode = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(CustomClassMapper.toPlain(mNode), valueType);
    }

    public void setValue(Object value) {
        mNode = CustomClassMapper.toTree(value);
    }
}
