/*
 * Gson adapter between Joda DateTime and a JSON string: serialize writes DateTime's toString form
 * and deserialize parses that text back through the DateTime constructor.
 */
package json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context){
        return new JsonPrimitive(src.toString());
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context){
        // A JSON value that is not a parsable date string makes the constructor throw, and Gson
        // passes that failure on to its caller.
        return new DateTime(json.getAsString());
    }
}
