// Stands in for the JSON conventions of the app's own REST server: snake_case keys, ISO-8601 UTC dates with millis, Rails-style *_attributes.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private Json() {}

    static String iso(Instant t) { return t == null ? null : ISO.format(t); }

    static String now() { return iso(Instant.now()); }

    static String today() { return LocalDate.now(ZoneOffset.UTC).toString(); }

    /** Reads a date-time or a plain date sent by the app; null when absent or unreadable. */
    static Instant instant(String s) {
        if (s == null || s.isEmpty()) return null;
        try { return OffsetDateTime.parse(s).toInstant(); } catch (RuntimeException e) { /* next form */ }
        try { return Instant.parse(s); } catch (RuntimeException e) { /* next form */ }
        try { return LocalDate.parse(s.length() >= 10 ? s.substring(0, 10) : s).atStartOfDay().toInstant(ZoneOffset.UTC); }
        catch (RuntimeException e) { return null; }
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(el(o));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    static JsonObject parse(String body) {
        if (body == null || body.isBlank()) return new JsonObject();
        JsonElement e;
        try { e = JsonParser.parseString(body); }
        catch (JsonSyntaxException ex) { throw new Store.ApiError(400, "Malformed JSON body"); }
        if (e.isJsonObject()) return normalize(e).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.add("value", e);
        return o;
    }

    /** Renames every "x_attributes" key to "x", at every depth (the app's nested-attributes naming). */
    static JsonElement normalize(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(normalize(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            if (k.endsWith("_attributes")) k = k.substring(0, k.length() - "_attributes".length());
            o.add(k, normalize(en.getValue()));
        }
        return o;
    }

    static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

    static JsonObject o(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonArray a(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : null;
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray a = a(o, k);
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) r.add(e.getAsJsonObject());
        return r;
    }

    static String str(JsonObject o, String k) {
        if (!has(o, k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    static BigDecimal dec(JsonObject o, String k) {
        String s = str(o, k);
        if (blank(s)) return null;
        try { return new BigDecimal(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    static BigDecimal dec(JsonObject o, String k, BigDecimal def) {
        BigDecimal d = dec(o, k);
        return d == null ? def : d;
    }

    static long lng(JsonObject o, String k, long def) {
        BigDecimal d = dec(o, k);
        return d == null ? def : d.longValue();
    }

    static boolean bool(JsonObject o, String k, boolean def) {
        if (!has(o, k) || !o.get(k).isJsonPrimitive()) return def;
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        String s = p.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static BigDecimal money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP); }

    static long cents(BigDecimal d) { return d.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue(); }

    /** Adds every key of defaults that o lacks. */
    static JsonObject withDefaults(JsonObject o, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> e : defaults.entrySet())
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }
}
