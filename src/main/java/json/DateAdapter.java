/*
 * Converts java.util.Date to and from JSON text through Joda-Time's DateTime. Dates go out as
 * ISO-8601 with the default zone's offset and are parsed back from that same form.
 */
package json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Writes and reads a Date as the same ISO-8601 text that DateTimeAdapter uses.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // DateTime.toString() writes date, time with milliseconds, and the offset, so the zone of
        // the default time zone travels with the value.
        return new JsonPrimitive(new DateTime(src).toString());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The DateTime(Object) constructor parses the ISO text, offset included. Text in any other
        // form makes it throw IllegalArgumentException.
        return new DateTime(json.getAsString()).toDate();
    }
}
