/*
 * Stand-in for ActiveAndroid's TypeSerializer (com.activeandroid is not served): written from this
 * app's SmileStringSerializer. A serializer turns a field value of getDeserializedType() into a
 * column value of getSerializedType() and back. Serializers are listed (comma-separated class
 * names) in the manifest meta-data "AA_SERIALIZERS".
 */
package com.activeandroid.serializer;

public abstract class TypeSerializer {

    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object value);

    public abstract Object deserialize(Object value);
}
