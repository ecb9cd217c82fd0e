/*
 * Lets ActiveAndroid store TextValue fields as String columns. serialize passes the wrapped text
 * through EncryptionUtil.encrypt before saving, and deserialize wraps the EncryptionUtil.decrypt
 * result in a new TextValue; null passes through as null in both directions.
 */
package com.quavatra.android.beam.entity.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.quavatra.android.beam.common.EncryptionUtil;
import com.quavatra.android.beam.entity.TextValue;

public class SmileStringSerializer extends TypeSerializer {

	@Override
	public Object deserialize(Object value) {
		if (value == null) {
			return null;
		}
		return new TextValue(EncryptionUtil.decrypt((String) value));
	}

	@Override
	public Class<?> getDeserializedType() {
		return TextValue.class;
	}

	@Override
	public Class<?> getSerializedType() {
		return String.class;
	}

	@Override
	public Object serialize(Object value) {
		if (value == null) {
			return null;
		}
		return EncryptionUtil.encrypt(((TextValue) value).getValue());
	}

}
