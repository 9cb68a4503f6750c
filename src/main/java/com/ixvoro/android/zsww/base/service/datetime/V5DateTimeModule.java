/*
 * Teaches a Jackson mapper to turn joda DateTime values into text and back, with one shared
 * formatter used in both directions; the deserializer tries its input forms in a fixed order and
 * gives null for blank text.
 */
package com.ixvoro.android.zsww.base.service.datetime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.IOException;

/**
 * Jackson module for joda {@link DateTime}: written as "yyyy-MM-dd HH:mm:ss" in the default zone,
 * read from that text, from ISO text or from epoch milliseconds.
 */
public class V5DateTimeModule extends SimpleModule {
    /**
     * Joda formatters are immutable and thread-safe, so this single instance serves every call the
     * mapper makes.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public V5DateTimeModule() {
        super("V5DateTimeModule");
        addSerializer(DateTime.class, new JsonSerializer<DateTime>() {
            @Override
            public void serialize(DateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString(FORMATTER.print(value));
            }
        });
        addDeserializer(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                // A JSON integer is taken as epoch milliseconds; for example 1000 is one second
                // after the epoch.
                if (p.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
                    return new DateTime(p.getLongValue());
                }
                String text = p.getValueAsString();
                // Null, empty or whitespace-only text maps to null rather than an error, so an
                // optional date field may arrive as an empty string.
                if (text == null || text.trim().isEmpty()) {
                    return null;
                }
                text = text.trim();
                try {
                    // The fixed pattern is tried first. ISO text with a 'T' fails it and falls
                    // into the catch, where the DateTime(Object) constructor parses ISO 8601. Text
                    // that neither accepts throws IllegalArgumentException out of deserialize.
                    return FORMATTER.parseDateTime(text);
                } catch (IllegalArgumentException e) {
                    return new DateTime(text);
                }
            }
        });
    }
}
