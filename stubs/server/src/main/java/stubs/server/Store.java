// Stands in for the data and business rules of the app's own REST server: accounts, reference data, documents, payments, kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubs.server.Json.*;

final class Store {
    /** An error the app shows: HTTP status plus the messages of the {"errors": [...]} body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final List<String> errors;

        ApiError(int status, String... errors) {
            super(String.join("; ", errors));
            this.status = status;
            this.errors = Arrays.asList(errors);
        }
    }

    static final List<String> TABLES = List.of("contacts", "items", "taxes", "markups", "contracts");
    static final Map<String, String> LABEL = Map.of("contacts", "contact", "items", "item", "taxes", "tax",
            "markups", "markup", "contracts", "contract", "trades", "trade");
    static final String PRO = "brarelia-pro", ELITE = "brarelia-pro-elite";
    private static final List<String> ENABLES = List.of("document-photos", "document-logos", "document-contracts",
            "document-notifications", "document-attachments", "document-work-orders", "document-sections",
            "document-change-orders", "document-line-item-markup", "company-attachments", "company-links",
            "reporting", "quickbooks-sync");
    private static final Set<String> LINK_TYPES = Set.of("website", "facebook", "google", "instagram", "yelp");
    private static final Set<String> PAY_METHODS = Set.of("check", "cash", "credit_card", "virtual_terminal", "bank_transfer", "e_check");
    private static final Map<String, JsonObject> TEMPLATES = Map.of(
            "contacts", obj("email", "", "name", "", "notes", "", "phone1", "", "phone2", "", "address1", "",
                    "address2", "", "city", "", "state", "", "zip", "", "_id", null),
            "items", obj("fixed_price", 0, "should_save_to_master_list", true, "name", "", "notes", "", "price", 0,
                    "quantity", 1, "unit", "", "total", 0, "item_images", arr(), "item_taxes", arr(), "item_markup", null,
                    "checked", false),
            "taxes", obj("name", "", "amount", 0),
            "markups", obj("name", "", "amount", null, "percent", null, "formatted_line_item_markup_display", null, "checked", false),
            "contracts", obj("name", "", "body", ""),
            "trades", obj("name", ""));

    final class Table {
        final String name;
        final LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();
        final Map<Long, Long> seqs = new HashMap<>();

        Table(String name) { this.name = name; }

        JsonObject touch(JsonObject row) {
            row.addProperty("updated_at", now());
            seqs.put(row.get("id").getAsLong(), ++seq);
            return row;
        }

        JsonObject live(long id) {
            JsonObject r = rows.get(id);
            if (r == null || lng(r, "deleted", 0) != 0) throw new ApiError(404, cap(LABEL.get(name)) + " " + id + " not found");
            return r;
        }
    }

    final class Account {
        final long userId = nextId(), companyId = nextId();
        String email, password;
        final Set<String> tokens = new HashSet<>();
        JsonObject user, company, settings, device, providerAccount, lastSync, wePayAccount;
        final Map<String, Table> tables = new HashMap<>();
        final Map<Long, Doc> docs = new LinkedHashMap<>();
        final Map<String, Integer> numbers = new HashMap<>();
        final List<JsonObject> companyAttachments = new ArrayList<>(), log = new ArrayList<>();
        JsonArray links = new JsonArray(), qbSync;
        boolean financing, rewardsOnboarded, riskHold, qbConnected;
        Instant readUpTo;
        final Map<String, Integer> creditsUsed = new HashMap<>();
        String tier, cancelledAt;
        boolean annual;

        Account() { for (String t : TABLES) tables.put(t, new Table(t)); }

        Doc doc(String type, long id) {
            Doc d = docs.get(id);
            if (d == null || !d.type.equals(type)) throw new ApiError(404, cap(type) + " " + id + " not found");
            return d;
        }

        void record(String what, Object... kv) {
            JsonObject e = obj(kv);
            e.addProperty("event", what);
            e.addProperty("at", now());
            log.add(e);
        }
    }

    /** An estimate or invoice with the server-side state that the app's JSON does not carry. */
    final class Doc {
        final long id = nextId();
        final String type, token = token(12), createdAt = now();
        JsonObject d = new JsonObject();
        String base = "draft", updatedAt = createdAt, signedAt;
        boolean financing;
        int coNumber;
        final List<JsonObject> transactions = new ArrayList<>(), attachments = new ArrayList<>(),
                paymentOptions = new ArrayList<>(), changeOrders = new ArrayList<>();

        Doc(String type) { this.type = type; }

        String path() { return type + "s"; }

        JsonObject changeOrder(long coId) {
            for (JsonObject co : changeOrders) if (lng(co, "id", -1) == coId) return co;
            throw new ApiError(404, "Change order " + coId + " not found");
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long ids = 100, seq = 0;
    private final Map<String, Account> byEmail = new HashMap<>(), byToken = new HashMap<>();
    private final Map<Long, Account> byUser = new HashMap<>();
    final Table trades = new Table("trades");
    private final Map<String, Doc> docsByToken = new HashMap<>();
    private final ThreadLocal<String> base = new ThreadLocal<>();
    String defaultBase = "http://127.0.0.1";

    Store() {
        for (String t : List.of("General Contractor", "Plumbing", "Electrical", "HVAC", "Roofing", "Painting",
                "Carpentry", "Landscaping", "Flooring", "Handyman", "Other")) {
            JsonObject r = obj("id", nextId(), "name", t, "created_at", now(), "deleted", 0);
            trades.rows.put(r.get("id").getAsLong(), trades.touch(r));
        }
    }

    // ---------------------------------------------------------------- helpers

    synchronized long nextId() { return ++ids; }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String cap(String s) { return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1).replace('_', ' '); }

    void setBase(String b) { base.set(b); }

    String base() { String b = base.get(); return b == null ? defaultBase : b; }

    static JsonObject need(JsonObject body, String key) {
        JsonObject o = o(body, key);
        if (o == null) throw new ApiError(422, cap(key) + " is missing");
        return o;
    }

    static String required(JsonObject o, String key, String label) {
        String s = str(o, key);
        if (blank(s)) throw new ApiError(422, label + " can't be blank");
        return s.trim();
    }

    private static boolean newId(JsonElement id) {
        return id == null || id.isJsonNull() || (id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber() && id.getAsLong() <= 0);
    }

    /** Rails nested-attributes merge: objects merge by id, "_destroy" removes, elements without an id are created (with one);
     * a list is kept in the order of its rows' index. */
    JsonObject merge(JsonObject target, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            JsonElement old = target.get(k);
            if (v.isJsonArray() && isObjectArray(v.getAsJsonArray())) {
                target.add(k, mergeList(old != null && old.isJsonArray() ? old.getAsJsonArray() : new JsonArray(), v.getAsJsonArray()));
            } else if (v.isJsonObject()) {
                JsonObject vo = v.getAsJsonObject();
                if (bool(vo, "_destroy", false)) { target.add(k, JsonNull.INSTANCE); continue; }
                boolean same = old != null && old.isJsonObject()
                        && (!vo.has("id") || (!newId(vo.get("id")) && vo.get("id").equals(old.getAsJsonObject().get("id"))));
                JsonObject t = same ? old.getAsJsonObject() : new JsonObject();
                merge(t, vo);
                if (t.has("id") && newId(t.get("id"))) t.addProperty("id", nextId());
                target.add(k, t);
            } else {
                target.add(k, v.deepCopy());
            }
        }
        return target;
    }

    private static boolean isObjectArray(JsonArray a) {
        for (JsonElement x : a) if (!x.isJsonObject()) return false;
        return a.size() > 0;
    }

    JsonArray mergeList(JsonArray old, JsonArray in) {
        boolean keyed = false;
        for (JsonElement x : in) keyed |= x.getAsJsonObject().has("id");
        List<JsonObject> out = new ArrayList<>();
        if (keyed) for (JsonElement x : old) out.add(x.getAsJsonObject());
        for (JsonElement x : in) {
            JsonObject e = x.getAsJsonObject();
            JsonElement id = e.get("id");
            JsonObject match = null;
            if (!newId(id)) for (JsonObject o : out) if (id.equals(o.get("id"))) match = o;
            if (bool(e, "_destroy", false)) { if (match != null) out.remove(match); continue; }
            if (match == null) {
                match = new JsonObject();
                out.add(match);
            }
            merge(match, e);
            if (newId(match.get("id"))) match.addProperty("id", nextId());
            if (match.has("_destroy")) match.addProperty("_destroy", false);
        }
        // rows that carry an index (line items, sections, taxes, images, payments) are kept in its order, as the app saves it
        if (out.stream().allMatch(o -> dec(o, "index") != null)) out.sort(Comparator.comparingLong(o -> lng(o, "index", 0)));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    private static JsonObject strip(JsonObject in, String... keys) {
        JsonObject c = in.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    // ---------------------------------------------------------------- accounts and sign-in

    synchronized Account auth(long userId, String header) {
        String t = header == null ? null : header.replaceFirst("(?i)^\\s*Brarelia-Token\\s+", "").trim();
        Account a = t == null ? null : byToken.get(t);
        if (a == null || a.userId != userId) throw new ApiError(401, "Not authenticated");
        return a;
    }

    synchronized Account accountByToken(String token) { return byToken.get(token); }

    synchronized Account account(String email) { return byEmail.get(email.trim().toLowerCase(Locale.ROOT)); }

    /** A session token in the form "<user id>:<secret>", which the app's become-user screen splits. */
    private JsonObject session(Account a) {
        String t = a.userId + ":" + token(24);
        a.tokens.add(t);
        byToken.put(t, a);
        return obj("auth_token", t, "user", user(a));
    }

    synchronized JsonObject signUp(JsonObject body, boolean sso) {
        JsonObject u = need(body, "user");
        String email = sso ? ssoEmail(u) : required(u, "email", "Email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new ApiError(422, "Email is invalid");
        if (byEmail.containsKey(email)) throw new ApiError(422, "Email has already been taken");
        String password = null;
        if (!sso) {
            password = str(u, "password");
            if (blank(password)) throw new ApiError(422, "Password can't be blank");
            if (password.length() < 6) throw new ApiError(422, "Password is too short (minimum is 6 characters)");
            if (has(u, "password_confirmation") && !password.equals(str(u, "password_confirmation")))
                throw new ApiError(422, "Password confirmation doesn't match Password");
        }
        long trade = lng(u, "trade_id", -1);
        if (trade > 0 && !trades.rows.containsKey(trade)) throw new ApiError(422, "Trade is invalid");
        Account a = new Account();
        a.email = email;
        a.password = password;
        String t = now();
        a.user = obj("id", a.userId, "created_at", t, "updated_at", t, "deleted", 0, "company_id", a.companyId,
                "email", email, "first_name", str(u, "first_name", ""), "last_name", str(u, "last_name", ""),
                "trade_id", trade > 0 ? trade : null, "confirmed_at", t, "unconfirmed_email", null,
                "email_confirmation_required", false, "subject_to_usage_limit", false, "prefer_saas_banner", true,
                "feature_registrations", arr(), "credits_left", 5, "monthly_credits", 5, "cycle_start_day", 1,
                "financing_enabled", false, "current_tos_accepted", true,
                "registration_source", str(u, "registration_source", "Android"));
        a.company = obj("id", a.companyId, "created_at", t, "updated_at", t, "deleted", 0, "user_id", a.userId,
                "name", "", "street", "", "suite", "", "city", "", "zip", "", "state", "", "email", email, "phone", "",
                "phone2", "", "fax", "", "website", "", "footer", "", "business_number", "", "currency_code", "USD",
                "logo_url", null);
        JsonObject us = o(body, "user_settings");
        String locale = str(us, "locale", "en-US");
        a.settings = obj("id", nextId(), "created_at", t, "updated_at", t, "deleted", 0, "user_id", a.userId,
                "doc_show_quantity", 1, "doc_show_price", 1, "doc_show_total", 1, "default_estimate_email_message", "",
                "default_invoice_email_message", "", "default_payment_terms", 30, "notify_document_signed", 1,
                "notify_email_opened", 1, "notify_document_viewed_by_homeowner", 1, "notify_document_email_not_delivered", 1,
                "perform_document_backup_when_issued", 0, "perform_document_backup_when_signed", 0,
                "locale", locale.matches("[a-z]{2}-[A-Z]{2}") ? locale : "en-US",
                "time_zone_offset", str(us, "time_zone_offset", "+00:00"),
                "default_estimate_contract_id", null, "default_invoice_contract_id", null,
                "document_max_photos", 20, "line_item_max_photos", 4,
                "document_attachments_rules", obj("max_count", 5, "allowed_mime_types",
                        arr("application/pdf", "image/jpeg", "image/png"), "max_size_bytes", 10485760),
                "shared_preferences", new JsonObject());
        a.qbSync = arr(qbSetting("estimate", "Sync estimates"), qbSetting("invoice", "Sync invoices"));
        a.device = device(body);
        byEmail.put(email, a);
        byUser.put(a.userId, a);
        a.record(sso ? "sso_sign_up" : "sign_up");
        return session(a);
    }

    private static JsonObject qbSetting(String id, String label) {
        return obj("id", id, "value", false, "meta", obj("label", label, "type", "boolean", "required_by", arr(),
                "options", arr(obj("value", true, "label", "On"), obj("value", false, "label", "Off"))));
    }

    private static JsonObject device(JsonObject body) {
        JsonObject d = o(body, "user_device");
        return d == null ? o(body, "device") : d;
    }

    synchronized JsonObject signIn(JsonObject body) {
        JsonObject u = need(body, "user");
        String email = required(u, "email", "Email").toLowerCase(Locale.ROOT);
        String password = required(u, "password", "Password");
        Account a = byEmail.get(email);
        if (a == null || a.password == null || !a.password.equals(password)) throw new ApiError(401, "Invalid email or password.");
        if (device(body) != null) a.device = device(body);
        a.record("sign_in");
        return session(a);
    }

    synchronized JsonObject ssoSignIn(JsonObject body) {
        Account a = byEmail.get(ssoEmail(need(body, "user")));
        if (a == null) throw new ApiError(422, "No account is linked to this Google user; please sign up first");
        a.record("sso_sign_in");
        return session(a);
    }

    /** The email of a Google sign-in: the "email" claim of the id token, or the email sent beside it. */
    private static String ssoEmail(JsonObject u) {
        String token = required(u, "token", "Token");
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8));
                if (!blank(str(claims, "email"))) return str(claims, "email").toLowerCase(Locale.ROOT);
            } catch (RuntimeException e) { /* not a JWT */ }
        }
        if (!blank(str(u, "email"))) return str(u, "email").toLowerCase(Locale.ROOT);
        throw new ApiError(422, "The Google token carries no email");
    }

    synchronized JsonObject resetPassword(JsonObject body) {
        String email = required(need(body, "user"), "email", "Email").toLowerCase(Locale.ROOT);
        Account a = byEmail.get(email);
        if (a == null) throw new ApiError(404, "Email not found");
        a.record("password_reset_requested");
        return obj("success", 1);
    }

    synchronized void deleteAccount(Account a) {
        byEmail.remove(a.email);
        byUser.remove(a.userId);
        for (String t : a.tokens) byToken.remove(t);
        for (Doc d : a.docs.values()) docsByToken.remove(d.token);
    }

    /** The account of a test's user, who must exist. */
    private Account knownAccount(String email) {
        Account a = account(email);
        if (a == null) throw new IllegalArgumentException("no user " + email);
        return a;
    }

    /** Test-only: sets (or clears with null) the billing tier of a user; no HTTP route reaches it. */
    synchronized void setSubscription(String email, String tier) {
        Account a = knownAccount(email);
        if (tier != null && !tier.equals(PRO) && !tier.equals(ELITE)) throw new IllegalArgumentException("unknown tier " + tier);
        a.tier = tier;
    }

    /** Test-only: Google Play tells the server that the user cancelled the subscription on the store's page; no HTTP route reaches it. */
    synchronized void setPlayStoreCancellation(String email) {
        knownAccount(email).cancelledAt = now();
    }

    /** Purchase tokens that Google Play confirms, with their product ids; none unless a test's own call set one. */
    private final Map<String, String> playStorePurchases = new HashMap<>();

    /** Test-only: Google Play confirms a purchase of [productId] with this token when it is registered; no HTTP route reaches it. */
    synchronized void setPlayStorePurchase(String purchaseToken, String productId) {
        playStorePurchases.put(purchaseToken, productId);
    }

    /** Test-only: puts a user on the free plan's monthly document limit; no HTTP route reaches it. */
    synchronized void setUsageLimit(String email, int monthlyCredits) {
        Account a = knownAccount(email);
        a.user.addProperty("subject_to_usage_limit", true);
        a.user.addProperty("monthly_credits", monthlyCredits);
    }

    /** Test-only: a user with an active account at the former payments provider (WePay); no HTTP route reaches it. */
    synchronized void setWePayAccount(String email) {
        Account a = knownAccount(email);
        JsonArray pm = new JsonArray();
        for (String[] m : WEPAY_METHODS) pm.add(obj("id", nextId(), "payment_method_name", m[0], "setting_default_on", true));
        a.wePayAccount = obj("id", nextId(), "created_at", now(), "payment_methods", pm);
    }

    /** Test-only: PayPal holds the user's account for a risk review; no HTTP route reaches it. */
    synchronized void setPayPalRiskHold(String email) {
        Account a = knownAccount(email);
        a.riskHold = true;
    }

    /** Test-only: homeowner financing offered to a user; no HTTP route reaches it. */
    synchronized void setFinancingEnabled(String email) {
        Account a = knownAccount(email);
        a.user.addProperty("financing_enabled", true);
    }

    /** Test-only: the current Terms of Service not yet accepted by a user; no HTTP route reaches it. */
    synchronized void setTermsNotAccepted(String email) {
        Account a = knownAccount(email);
        a.user.addProperty("current_tos_accepted", false);
    }

    /** Test-only: a user whose email is not confirmed yet and must be; no HTTP route reaches it. */
    synchronized void setEmailUnconfirmed(String email) {
        Account a = knownAccount(email);
        a.user.add("confirmed_at", JsonNull.INSTANCE);
        a.user.addProperty("email_confirmation_required", true);
    }

    /** Test-only: the names of the events recorded for a user, oldest first; no HTTP route reaches it. */
    synchronized List<String> events(String email) {
        Account a = knownAccount(email);
        List<String> names = new ArrayList<>();
        for (JsonObject e : a.log) names.add(str(e, "event"));
        return names;
    }

    /** Test-only: the push token of the device a user's app last reported; no HTTP route reaches it. */
    synchronized String deviceToken(String email) {
        JsonObject d = knownAccount(email).device;
        return d == null ? null : str(d, "device_token");
    }

    // ---------------------------------------------------------------- user, company, settings

    private static final Set<String> SERVER_OWNED = Set.of("id", "created_at", "updated_at", "deleted", "company_id",
            "user_id", "credits_left", "monthly_credits", "cycle_start_day", "subject_to_usage_limit",
            "current_tos_accepted", "confirmed_at", "financing_enabled", "email_confirmation_required");

    /** Updates the keys the stored object already has (unknown keys are ignored); server-owned keys stay. */
    private void update(JsonObject stored, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (SERVER_OWNED.contains(e.getKey()) || !stored.has(e.getKey())) continue;
            JsonElement old = stored.get(e.getKey());
            if (e.getValue().isJsonArray() && old.isJsonArray()) stored.add(e.getKey(), mergeList(old.getAsJsonArray(), e.getValue().getAsJsonArray()));
            else stored.add(e.getKey(), e.getValue().deepCopy());
        }
        stored.addProperty("updated_at", now());
    }

    synchronized JsonObject user(Account a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("credits_left", Math.max(0, lng(u, "monthly_credits", 0) - a.creditsUsed.getOrDefault(month(Instant.now()), 0)));
        return u;
    }

    synchronized JsonObject updateUser(Account a, JsonObject body) {
        JsonObject u = need(body, "user");
        String email = str(u, "email");
        if (email != null) {
            email = email.trim().toLowerCase(Locale.ROOT);
            if (email.isEmpty()) throw new ApiError(422, "Email can't be blank");
            Account other = byEmail.get(email);
            if (other != null && other != a) throw new ApiError(422, "Email has already been taken");
            byEmail.remove(a.email);
            a.email = email;
            byEmail.put(email, a);
            u.addProperty("email", email);
        }
        update(a.user, u);
        return obj("user", user(a));
    }

    synchronized JsonObject updateCompany(Account a, JsonObject body) {
        JsonObject c = need(body, "company");
        String cur = str(c, "currency_code");
        if (cur != null && !cur.matches("[A-Z]{3}")) throw new ApiError(422, "Currency code is invalid");
        update(a.company, c);
        return obj("company", a.company);
    }

    synchronized JsonObject updateSettings(Account a, JsonObject body) {
        JsonObject s = need(body, "user_setting");
        if (has(s, "shared_preferences")) a.settings.add("shared_preferences", s.get("shared_preferences").deepCopy());
        update(a.settings, strip(s, "shared_preferences", "document_attachments_rules"));
        return obj("user_setting", a.settings);
    }

    synchronized void sessionBump(Account a, JsonObject body) {
        String tz = str(o(body, "user_settings"), "time_zone_offset");
        if (tz != null) a.settings.addProperty("time_zone_offset", tz);
        if (device(body) != null) a.device = device(body);
        a.record("session_bump");
    }

    synchronized JsonObject socialLinks(Account a, JsonObject body) {
        if (body != null) {
            JsonArray in = a(body, "data");
            if (in == null) throw new ApiError(422, "Data is missing");
            JsonArray out = new JsonArray();
            for (JsonElement x : in) {
                JsonObject l = x.getAsJsonObject();
                String type = str(l, "type");
                if (type == null || !LINK_TYPES.contains(type)) throw new ApiError(422, "Link type is invalid: " + type);
                if (!blank(str(l, "target"))) out.add(obj("type", type, "target", str(l, "target").trim()));
            }
            a.links = out;
        }
        return obj("data", a.links);
    }

    // ---------------------------------------------------------------- reference data (sync protocol)

    synchronized JsonObject list(Table t, String since) {
        long from = -1;
        if (!blank(since)) {
            try { from = Long.parseLong(since.trim()); } catch (NumberFormatException e) { from = -1; }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : t.rows.entrySet()) {
            boolean deleted = lng(e.getValue(), "deleted", 0) != 0;
            if (from < 0 ? !deleted : t.seqs.getOrDefault(e.getKey(), 0L) > from) rows.add(e.getValue());
        }
        return obj(t.name, rows, "meta", obj("has_more", false, "is_paginated", false,
                "most_recently_sent", String.valueOf(seq), "resource_schema_version", "1"));
    }

    synchronized JsonObject get(Table t, long id) { return obj(LABEL.get(t.name), t.live(id)); }

    synchronized JsonObject save(Account a, Table t, Long id, JsonObject body) {
        String label = LABEL.get(t.name);
        JsonObject in = strip(need(body, label), "id", "created_at", "updated_at", "deleted", "user_id");
        JsonObject row = id == null ? obj("id", nextId(), "created_at", now(), "deleted", 0) : t.live(id);
        JsonObject next = merge(row.deepCopy(), in);
        withDefaults(next, TEMPLATES.get(t.name));
        validate(a, t.name, next);
        if (t.name.equals("items")) {
            BigDecimal price = dec(next, "price", BigDecimal.ZERO), qty = dec(next, "quantity", BigDecimal.ONE);
            next.addProperty("total", money(lng(next, "fixed_price", 0) != 0 ? price : price.multiply(qty)));
            for (JsonObject x : Json.objs(next, "item_taxes")) x.addProperty("item_id", next.get("id").getAsLong());
            JsonObject m = o(next, "item_markup");
            if (m != null) m.addProperty("item_id", next.get("id").getAsLong());
        }
        t.rows.put(next.get("id").getAsLong(), t.touch(next));
        return obj(label, next);
    }

    private void validate(Account a, String table, JsonObject row) {
        String what = cap(LABEL.get(table));
        if (blank(str(row, "name"))) throw new ApiError(422, "Name can't be blank");
        if (table.equals("taxes") && dec(row, "amount") == null) throw new ApiError(422, what + " amount is not a number");
        if (table.equals("markups") && dec(row, "amount") == null && dec(row, "percent") == null)
            throw new ApiError(422, "Markup needs an amount or a percent");
        if (table.equals("items")) {
            for (JsonObject x : Json.objs(row, "item_taxes"))
                a.tables.get("taxes").live(lng(x, "tax_id", -1));
            JsonObject m = o(row, "item_markup");
            if (m != null) a.tables.get("markups").live(lng(m, "markup_id", -1));
        }
    }

    synchronized JsonObject delete(Table t, long id) {
        JsonObject row = t.live(id);
        row.addProperty("deleted", 1);
        t.touch(row);
        return obj(LABEL.get(t.name), row);
    }

    // ---------------------------------------------------------------- documents

    static String singular(String path) {
        if (path.equals("estimates")) return "estimate";
        if (path.equals("invoices")) return "invoice";
        throw new ApiError(404, "Unknown document type " + path);
    }

    private JsonObject docDefaults(Account a) {
        JsonObject addr = obj("address1", "", "address2", "", "state", "", "zip", "", "city", "");
        return obj("doc_id", "", "email", "", "name", "", "phone1", "", "phone2", "", "client_notes", "",
                "billing_address", addr, "service_address", addr.deepCopy(), "issued_at", null, "document_date", today(),
                "purchase_order_number", "", "quickbooks_sync_status", "none", "email_status", "unsent",
                "currency_code", str(a.company, "currency_code", "USD"), "show_total", true, "show_price", true,
                "show_quantity", true, "contract_name", "", "contract_body", "", "notes", "",
                "show_user_signature", false, "show_contact_signature", false, "user_signature_url", null,
                "contact_signature_url", null, "days_to_pay", lng(a.settings, "default_payment_terms", 30),
                "approval_status", "pending", "payment_markup_enabled", false, "payment_markup_percent", null,
                "discount_amount", null, "discount_percent", null, "markup_amount", null, "markup_percent", null,
                "document_images", arr(), "payment_requests", arr(), "sections", null, "estimate_items", arr(),
                "invoice_items", arr());
    }

    private String nextNumber(Account a, String type, boolean take) {
        int n = a.numbers.getOrDefault(type, 0) + 1;
        if (take) a.numbers.put(type, n);
        return String.format("%04d", n);
    }

    synchronized JsonObject nextDocId(Account a, String type) { return obj("doc_id", nextNumber(a, type, false)); }

    synchronized JsonObject saveDoc(Account a, String type, Long id, JsonObject body) {
        JsonObject in = need(body, type);
        String approval = str(in, "approval_status");
        if (approval != null && !Set.of("pending", "approved", "declined", "unknown").contains(approval))
            throw new ApiError(422, "Approval status is invalid");
        Doc doc = id == null ? new Doc(type) : a.doc(type, id);
        JsonObject next = merge(doc.d.deepCopy(), strip(in, "id", "created_at", "updated_at", "deleted", "public_url",
                "total", "status", "change_order_total", "user_id", "document_type", "group_by_date",
                "work_order_preview_url", "work_order_public_url", "quickbooks_sync_status", "email_status"));
        withDefaults(next, docDefaults(a));
        for (JsonObject pr : Json.objs(next, "payment_requests"))
            if (dec(pr, "amount") == null && dec(pr, "percent") == null) throw new ApiError(422, "Payment request amount can't be blank");
        if (!blank(str(next, "currency_code")) && !str(next, "currency_code").matches("[A-Z]{3}"))
            throw new ApiError(422, "Currency code is invalid");
        String docId = str(next, "doc_id", "").trim();
        if (docId.isEmpty()) docId = nextNumber(a, type, true);
        else if (docId.matches("\\d{1,9}") && Integer.parseInt(docId) > a.numbers.getOrDefault(type, 0))
            a.numbers.put(type, Integer.parseInt(docId));
        for (Doc o : a.docs.values())
            if (o != doc && o.type.equals(type) && docId.equals(str(o.d, "doc_id"))) throw new ApiError(422, "Document number " + docId + " has already been taken");
        next.addProperty("doc_id", docId);
        String status = str(in, "status");
        if (doc.base.equals("draft") && ("issued".equals(status) || ("invoiced".equals(status) && type.equals("estimate")))) doc.base = status;
        if (!has(next, "contact_signature_url")) doc.signedAt = null;
        else if (doc.signedAt == null) doc.signedAt = now();
        if (!doc.base.equals("draft") && !has(next, "issued_at")) next.addProperty("issued_at", now());
        doc.d = next;
        doc.updatedAt = now();
        if (id == null) {
            a.docs.put(doc.id, doc);
            docsByToken.put(doc.token, doc);
        }
        return obj(type, render(a, doc));
    }

    synchronized JsonObject getDoc(Account a, String type, long id) { return obj(type, render(a, a.doc(type, id))); }

    synchronized void deleteDoc(Account a, String type, long id) {
        Doc d = a.doc(type, id);
        a.docs.remove(id);
        docsByToken.remove(d.token);
    }

    synchronized Doc docByToken(String token) { return docsByToken.get(token); }

    synchronized Account owner(Doc d) {
        for (Account a : byUser.values()) if (a.docs.get(d.id) == d) return a;
        return null;
    }

    /** Every line item of a document, top-level and inside sections. */
    static List<JsonObject> lineItems(JsonObject d, String type) {
        List<JsonObject> r = new ArrayList<>(Json.objs(d, type + "_items"));
        for (JsonObject s : Json.objs(d, "sections"))
            if (lng(s, "deleted", 0) == 0) r.addAll(Json.objs(s, "line_items"));
        r.removeIf(x -> lng(x, "deleted", 0) != 0);
        return r;
    }

    /** A line as the app's own total rules see it (its BaseTotalCalculator): rate, quantity, line markup, taxes by name. */
    record Line(BigDecimal price, BigDecimal qty, BigDecimal markupAmount, BigDecimal markupPercent, boolean positive,
                Map<String, BigDecimal> taxes) {
        /** A line that is not positive (a change order's deduction) counts its rate, markup included, negated. */
        BigDecimal rate() {
            BigDecimal p = positive ? price : price.negate();
            if (markupAmount != null) return p.add(positive ? markupAmount : markupAmount.negate());
            return markupPercent != null ? p.add(markupPercent.divide(HUNDRED, MC).multiply(p)) : p;
        }

        BigDecimal amount() { return rate().multiply(qty); }

        BigDecimal taxRate() {
            return taxes.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add).divide(HUNDRED, MC);
        }
    }

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final java.math.MathContext MC = java.math.MathContext.DECIMAL128;

    private static boolean visible(JsonObject o) { return o != null && lng(o, "deleted", 0) == 0 && !bool(o, "_destroy", false); }

    static Line line(JsonObject li, String type) {
        JsonObject m = o(li, type + "_item_markup");
        Map<String, BigDecimal> taxes = new LinkedHashMap<>();
        for (JsonObject t : Json.objs(li, type + "_item_taxes"))
            if (visible(t)) taxes.merge(str(t, "name", ""), dec(t, "amount", BigDecimal.ZERO), BigDecimal::add);
        return new Line(dec(li, "price", BigDecimal.ZERO), dec(li, "quantity", BigDecimal.ONE),
                visible(m) ? dec(m, "amount") : null, visible(m) ? dec(m, "percent") : null, true, taxes);
    }

    static Line coLine(JsonObject li) {
        JsonObject m = o(li, "line_item_markup");
        Map<String, BigDecimal> taxes = new LinkedHashMap<>();
        for (JsonObject t : Json.objs(li, "line_item_taxes"))
            if (visible(t)) taxes.merge(str(t, "name", ""), dec(t, "percent", BigDecimal.ZERO), BigDecimal::add);
        BigDecimal amount = visible(m) && dec(m, "amount_cents") != null ? dec(m, "amount_cents").movePointLeft(2) : null;
        return new Line(dec(li, "rate_cents", BigDecimal.ZERO).movePointLeft(2), dec(li, "quantity", BigDecimal.ONE),
                amount, visible(m) ? dec(m, "percent") : null, bool(li, "positive", true), taxes);
    }

    static BigDecimal lineTotal(JsonObject li, String type) { return line(li, type).amount(); }

    private static BigDecimal r2(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP); }

    /**
     * Subtotal, discount, markup and tax by the app's own rules: document markup and discount are
     * spread over the lines as rates, a payment markup adds a processing fee, taxes are summed per name.
     */
    static BigDecimal[] totals(List<Line> lines, BigDecimal markupAmount, BigDecimal markupPercent,
                               BigDecimal discountAmount, BigDecimal discountPercent, BigDecimal paymentPercent) {
        BigDecimal sub = BigDecimal.ZERO;
        for (Line l : lines) sub = sub.add(r2(l.amount()));
        BigDecimal markupRate = markupPercent != null ? markupPercent.divide(HUNDRED, MC)
                : markupAmount != null && sub.signum() != 0 ? markupAmount.divide(sub, MC) : BigDecimal.ZERO;
        BigDecimal offset = sub;
        for (Line l : lines) offset = offset.add(l.amount().multiply(markupRate));
        BigDecimal discountRate = discountPercent != null ? discountPercent.divide(HUNDRED, MC)
                : discountAmount != null && offset.signum() != 0 ? discountAmount.divide(offset, MC) : BigDecimal.ZERO;
        BigDecimal marked = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        Map<String, BigDecimal> tax = new LinkedHashMap<>();
        for (Line l : lines) {
            BigDecimal lineMarkup = l.amount().multiply(markupRate);
            BigDecimal lineDiscount = l.amount().add(lineMarkup).multiply(discountRate);
            BigDecimal fee = BigDecimal.ZERO;
            if (paymentPercent != null) {
                BigDecimal p = paymentPercent.divide(HUNDRED, MC), t = l.taxRate();
                BigDecimal den = BigDecimal.ONE.subtract(p).subtract(p.multiply(t));
                if (den.signum() != 0) fee = l.amount().add(lineMarkup).subtract(lineDiscount).multiply(p.multiply(BigDecimal.ONE.add(t)).divide(den, MC));
            }
            BigDecimal withMarkup = l.qty().signum() <= 0 ? BigDecimal.ZERO
                    : r2(l.rate().add(l.rate().multiply(markupRate)).add(fee.divide(l.qty(), MC)).multiply(l.qty()));
            marked = marked.add(withMarkup);
            discount = discount.add(lineDiscount);
            for (Map.Entry<String, BigDecimal> t : l.taxes().entrySet())
                tax.merge(t.getKey(), withMarkup.subtract(lineDiscount).multiply(t.getValue().divide(HUNDRED, MC)), BigDecimal::add);
        }
        BigDecimal taxTotal = BigDecimal.ZERO;
        for (BigDecimal t : tax.values()) taxTotal = taxTotal.add(r2(t));
        return new BigDecimal[]{sub, discount, marked.subtract(sub), taxTotal};
    }

    /** The document total: subtotal less discount plus tax plus markup, each rounded to cents. */
    static BigDecimal total(Doc doc) {
        List<Line> lines = new ArrayList<>();
        for (JsonObject li : lineItems(doc.d, doc.type)) if (visible(li)) lines.add(line(li, doc.type));
        BigDecimal[] t = totals(lines, dec(doc.d, "markup_amount"), dec(doc.d, "markup_percent"), dec(doc.d, "discount_amount"),
                dec(doc.d, "discount_percent"), bool(doc.d, "payment_markup_enabled", false) ? dec(doc.d, "payment_markup_percent") : null);
        return r2(t[0]).subtract(r2(t[1])).add(r2(t[3])).add(r2(t[2]));
    }

    static long changeOrderCents(Doc doc) {
        long c = 0;
        for (JsonObject co : doc.changeOrders) c += lng(co, "total_cents", 0);
        return c;
    }

    static long paidCents(Doc doc) {
        long c = 0;
        for (JsonObject t : doc.transactions) {
            if (!"succeeded".equals(str(t, "status"))) continue;
            c += "payment".equals(str(t, "type")) ? lng(t, "amount_cents", 0) : -lng(t, "amount_cents", 0);
        }
        return c;
    }

    static Instant dueAt(Doc doc) {
        Instant issued = instant(str(doc.d, "issued_at"));
        return issued == null ? null : issued.plus(lng(doc.d, "days_to_pay", 0), ChronoUnit.DAYS);
    }

    /** Invoice status from payments and due date; estimates keep their stored status. */
    static String status(Doc doc) {
        if (doc.type.equals("estimate")) return doc.base;
        long due = cents(total(doc)) + changeOrderCents(doc), paid = paidCents(doc);
        if (paid > 0 && paid >= due) return "paid";
        Instant dueAt = dueAt(doc);
        if (!doc.base.equals("draft") && dueAt != null && dueAt.isBefore(Instant.now())) return "overdue";
        return paid > 0 ? "partial" : doc.base;
    }

    String publicUrl(Doc d) { return base() + "/d/" + d.token; }

    JsonObject render(Account a, Doc doc) {
        JsonObject r = doc.d.deepCopy();
        String other = doc.type.equals("estimate") ? "invoice" : "estimate";
        r.add(other + "_items", arr());
        for (JsonObject li : lineItems(r, doc.type)) {
            withDefaults(li, obj("deleted", 0, "_destroy", false, "item_id", -1, "name", "", "notes", "", "price", 0,
                    "quantity", 1, "item_images", arr(), doc.type + "_item_taxes", arr(), doc.type + "_item_markup", null));
            li.addProperty(doc.type + "_id", doc.id);
            li.add(other + "_id", JsonNull.INSTANCE);
        }
        r.addProperty("id", doc.id);
        r.addProperty("user_id", a.userId);
        r.addProperty("document_type", doc.type);
        r.addProperty("created_at", doc.createdAt);
        r.addProperty("updated_at", doc.updatedAt);
        if (!has(r, "group_by_date")) r.addProperty("group_by_date", doc.createdAt);
        r.addProperty("deleted", 0);
        r.addProperty("status", status(doc));
        r.addProperty("total", total(doc));
        r.addProperty("change_order_total", BigDecimal.valueOf(changeOrderCents(doc), 2));
        r.addProperty("public_url", publicUrl(doc));
        r.addProperty("work_order_preview_url", base() + "/d/wo-" + doc.token);
        r.addProperty("work_order_public_url", base() + "/d/wo-" + doc.token);
        return r;
    }

    private JsonObject listItem(Account a, Doc doc) {
        JsonObject d = doc.d;
        JsonObject bill = o(d, "billing_address"), serv = o(d, "service_address");
        JsonArray addresses = arr(obj("type", "billing", "value", address(bill)));
        if (serv != null && !blank(str(serv, "address1"))) addresses.add(obj("type", "service", "value", address(serv)));
        JsonArray phones = new JsonArray();
        if (!blank(str(d, "phone1"))) phones.add(obj("type", "mobile", "value", str(d, "phone1")));
        if (!blank(str(d, "phone2"))) phones.add(obj("type", "home", "value", str(d, "phone2")));
        return obj("id", doc.id, "user_id", a.userId, "purchase_order_number", str(d, "purchase_order_number"),
                "created_at", doc.createdAt, "group_by_date", str(d, "group_by_date", doc.createdAt),
                "issued_at", str(d, "issued_at", doc.createdAt), "email_status", str(d, "email_status", "unsent"),
                "currency_code", str(d, "currency_code", "USD"), "status", status(doc), "document_number", str(d, "doc_id", ""),
                "total_cents", cents(total(doc)), "change_order_total_cents", changeOrderCents(doc),
                "homeowner", obj("document_signed", has(d, "contact_signature_url"), "name", str(d, "name", ""),
                        "addresses", addresses, "phone_numbers", phones),
                "quickbooks_sync_status", str(d, "quickbooks_sync_status", "none"),
                "approval_status", str(d, "approval_status", "pending"), "change_order_count", doc.changeOrders.size());
    }

    private static JsonObject address(JsonObject a) {
        return obj("street", str(a, "address1", ""), "suite", str(a, "address2", ""), "city", str(a, "city", ""),
                "state", str(a, "state", ""), "zip", str(a, "zip", ""), "country", null);
    }

    private List<Doc> docs(Account a, String type) {
        List<Doc> r = new ArrayList<>();
        for (Doc d : a.docs.values()) if (d.type.equals(type)) r.add(d);
        r.sort(Comparator.comparing((Doc d) -> str(d.d, "group_by_date", d.createdAt)).thenComparing(d -> d.id).reversed());
        return r;
    }

    synchronized JsonObject listDocs(Account a, String type, String next, String query, String limit, String filter) {
        Set<String> filters = new HashSet<>();
        if (!blank(filter) && !filter.equals("null")) for (String f : filter.toLowerCase(Locale.ROOT).split(",")) filters.add(f.trim());
        String q = blank(query) ? null : query.toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (Doc d : docs(a, type)) {
            String st = status(d), approval = str(d.d, "approval_status", "pending");
            // An estimate that is neither approved nor declined (the app saves new ones as "unknown") is pending.
            boolean ok = filters.isEmpty()
                    || (type.equals("estimate") ? filters.contains(Set.of("approved", "declined").contains(approval) ? approval : "pending")
                    : filters.contains(st) || (filters.contains("active") && !st.equals("paid")));
            if (ok && q != null) {
                ok = false;
                for (String k : List.of("name", "doc_id", "email", "purchase_order_number"))
                    if (str(d.d, k, "").toLowerCase(Locale.ROOT).contains(q)) ok = true;
            }
            if (ok) all.add(listItem(a, d));
        }
        int from = 0, size = 20;
        try { if (!blank(next)) from = Math.max(0, Integer.parseInt(next.trim())); }
        catch (NumberFormatException e) { throw new ApiError(400, "Invalid cursor " + next); }
        try { if (!blank(limit)) size = Integer.parseInt(limit.trim()); } catch (NumberFormatException e) { size = 20; }
        if (size <= 0) size = 20;
        int to = Math.min(all.size(), from + size);
        JsonArray data = new JsonArray();
        for (JsonObject o : all.subList(Math.min(from, all.size()), to)) data.add(o);
        return obj("data", data, "paging", obj("cursors", obj("previous", from > 0 ? String.valueOf(Math.max(0, from - size)) : null,
                "next", to < all.size() ? String.valueOf(to) : null)));
    }

    static String month(Instant t) { return t.toString().substring(0, 7); }

    synchronized JsonObject invoiceSummary(Account a) {
        Map<String, BigDecimal[]> byMonth = new TreeMap<>(Comparator.reverseOrder());
        for (Doc d : docs(a, "invoice")) {
            BigDecimal total = total(d), co = BigDecimal.valueOf(changeOrderCents(d), 2), paid = BigDecimal.valueOf(paidCents(d), 2);
            BigDecimal[] m = byMonth.computeIfAbsent(d.createdAt.substring(0, 7), k -> new BigDecimal[]{
                    BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            m[0] = m[0].add(paid);
            m[1] = m[1].add(paid.subtract(total).max(BigDecimal.ZERO).min(co));
            if (!status(d).equals("paid")) {
                m[2] = m[2].add(total.add(co).subtract(paid).max(BigDecimal.ZERO));
                m[3] = m[3].add(total.add(co));
                m[4] = m[4].add(co);
            }
        }
        JsonArray data = new JsonArray();
        byMonth.forEach((k, m) -> data.add(obj("created_at_month", k,
                "paid", obj("amount_paid", m[0], "change_orders_paid", m[1]),
                "active", obj("amount_outstanding", m[2], "total", m[3], "change_orders_total", m[4]))));
        return obj("data", data);
    }

    synchronized JsonObject signatures(Account a, String type, long id, JsonObject body) {
        Doc d = a.doc(type, id);
        if (body == null) {
            d.d.add("contact_signature_url", JsonNull.INSTANCE);
            d.d.add("user_signature_url", JsonNull.INSTANCE);
            d.signedAt = null;
        } else {
            String c = str(body, "contact_signature_url"), u = str(body, "user_signature_url");
            if (blank(c) && blank(u)) throw new ApiError(422, "Signature url can't be blank");
            if (!blank(c)) { d.d.addProperty("contact_signature_url", c); d.signedAt = now(); }
            if (!blank(u)) d.d.addProperty("user_signature_url", u);
        }
        d.updatedAt = now();
        return obj(type, render(a, d));
    }

    synchronized JsonObject generateInvoice(Account a, long estimateId) {
        Doc est = a.doc("estimate", estimateId);
        Doc inv = new Doc("invoice");
        JsonObject d = (JsonObject) renew(est.d.deepCopy(), inv.id);
        d.addProperty("doc_id", nextNumber(a, "invoice", true));
        d.add("issued_at", JsonNull.INSTANCE);
        d.addProperty("document_date", today());
        d.addProperty("email_status", "unsent");
        d.addProperty("quickbooks_sync_status", "none");
        d.add("contact_signature_url", JsonNull.INSTANCE);
        d.add("user_signature_url", JsonNull.INSTANCE);
        d.remove("group_by_date");
        inv.d = d;
        a.docs.put(inv.id, inv);
        docsByToken.put(inv.token, inv);
        est.base = "invoiced";
        est.updatedAt = now();
        a.record("generate_invoice", "estimate_id", est.id, "invoice_id", inv.id);
        return obj("invoice", render(a, inv));
    }

    /** Copies estimate parts into invoice parts: estimate_* keys become invoice_*, nested ids are new. */
    private JsonElement renew(JsonElement e, long invoiceId) {
        if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) r.add(renew(x, invoiceId));
            return r;
        }
        if (!e.isJsonObject()) return e;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (en.getKey().startsWith("invoice_item") || en.getKey().equals("invoice_id") || en.getKey().equals("estimate_id")) continue;
            String k = en.getKey().replace("estimate_item", "invoice_item");
            if (k.equals("id")) r.addProperty("id", nextId());
            else r.add(k, renew(en.getValue(), invoiceId));
        }
        return r;
    }

    synchronized void approval(Account a, long id, JsonObject body) {
        String s = required(need(body, "data"), "approval_status", "Approval status");
        if (!Set.of("pending", "approved", "declined").contains(s)) throw new ApiError(422, "Approval status is invalid");
        Doc d = a.doc("estimate", id);
        d.d.addProperty("approval_status", s);
        d.updatedAt = now();
    }

    synchronized void share(Account a, String type, long id, String kind, JsonObject body) {
        Doc d = a.doc(type, id);
        if (!kind.startsWith("issued")) {
            JsonArray to = a(body, "emails");
            if (to == null || to.size() == 0) throw new ApiError(422, "Emails can't be blank");
        }
        if (kind.equals("payment_reminder") && !type.equals("invoice")) throw new ApiError(422, "Reminders are for invoices");
        if (kind.equals("email") || kind.startsWith("issued")) {
            if (d.base.equals("draft")) d.base = "issued";
            if (!has(d.d, "issued_at")) d.d.addProperty("issued_at", now());
            if (kind.equals("email")) d.d.addProperty("email_status", "sent");
        }
        d.updatedAt = now();
        a.record(kind, "document_type", type, "document_id", id, "body", body);
    }

    synchronized void quickbooksSchedule(Account a, String type, long id, boolean on) {
        Doc d = a.doc(type, id);
        d.d.addProperty("quickbooks_sync_status", on ? "waiting" : "none");
    }

    synchronized JsonObject financing(Account a, String type, Long id, JsonObject body) {
        if (id == null) {
            if (body != null) a.financing = bool(need(body, "financing"), "financing_active", a.financing);
            return obj("financing", obj("user_id", a.userId, "financing_active", a.financing));
        }
        Doc d = a.doc(type, id);
        if (body != null) {
            JsonObject f = need(body, "financing");
            if (!has(f, "financing_active")) throw new ApiError(422, "Financing active can't be blank");
            d.financing = bool(f, "financing_active", false);
        }
        return obj("financing", obj("estimate_id", d.id, "financing_active", d.financing));
    }

    // ---------------------------------------------------------------- attachments

    synchronized JsonObject attachments(Account a, String type, long id) {
        JsonArray r = new JsonArray();
        a.doc(type, id).attachments.forEach(r::add);
        return obj("attachments", r);
    }

    synchronized JsonObject addAttachment(Account a, String type, long id, JsonObject body) {
        Doc d = a.doc(type, id);
        JsonObject in = need(body, "data");
        String url = required(in, "url", "Url");
        long max = lng(o(a.settings, "document_attachments_rules"), "max_count", 5);
        if (d.attachments.size() >= max) throw new ApiError(422, "A document can hold at most " + max + " attachments");
        JsonObject at = obj("id", nextId(), "metadata", o(in, "metadata") == null ? new JsonObject() : o(in, "metadata"),
                "index", d.attachments.size(), "url", url);
        d.attachments.add(at);
        return obj("attachment", at);
    }

    synchronized void removeAttachment(List<JsonObject> list, long id) {
        if (!list.removeIf(x -> lng(x, "id", -1) == id)) throw new ApiError(404, "Attachment " + id + " not found");
        for (int i = 0; i < list.size(); i++) if (list.get(i).has("index")) list.get(i).addProperty("index", i);
    }

    synchronized JsonObject companyAttachments(Account a, long companyId, JsonObject body) {
        if (companyId != a.companyId) throw new ApiError(404, "Company " + companyId + " not found");
        if (body != null) {
            JsonObject in = need(body, "data");
            String url = required(in, "url", "Url");
            String type = str(in, "type");
            if (type != null && !Set.of("license", "insurance").contains(type)) throw new ApiError(422, "Attachment type is invalid");
            a.companyAttachments.add(obj("id", nextId(), "metadata", o(in, "metadata") == null ? new JsonObject() : o(in, "metadata"),
                    "url", url, "type", type));
        }
        JsonArray r = new JsonArray();
        a.companyAttachments.forEach(r::add);
        return obj("attachments", r);
    }

    // ---------------------------------------------------------------- change orders

    synchronized JsonObject changeOrders(Account a, String type, long id) {
        JsonArray r = new JsonArray();
        Doc d = a.doc(type, id);
        for (JsonObject co : d.changeOrders) r.add(renderCo(d, co));
        return obj("data", r);
    }

    private JsonObject renderCo(Doc d, JsonObject co) {
        JsonObject r = co.deepCopy();
        r.addProperty("public_url", base() + "/d/co-" + d.token + "-" + lng(co, "id", 0));
        return r;
    }

    synchronized JsonObject saveCo(Account a, String type, long id, Long coId, JsonObject body) {
        Doc d = a.doc(type, id);
        JsonObject in = strip(need(body, "data"), "id", "document_id", "document_type", "total_cents", "public_url",
                "created_at", "change_order_number");
        JsonObject co = coId == null ? obj("id", nextId(), "document_id", d.id, "document_type", type,
                "created_at", now(), "change_order_number", String.valueOf(d.coNumber + 1),
                "change_order_date", today(), "line_items", arr(), "markup_percent", 0, "markup_amount_cents", null,
                "homeowner", obj("show_signature", true, "signature_url", null, "signed_at", null),
                "contractor", obj("show_signature", true, "signature_url", null, "signed_at", null))
                : d.changeOrder(coId);
        JsonObject next = merge(co.deepCopy(), in);
        List<Line> lines = new ArrayList<>();
        for (JsonObject li : Json.objs(next, "line_items")) {
            long liId = lng(li, "id", 0);
            li.addProperty("change_order_id", lng(next, "id", 0));
            withDefaults(li, obj("rate_cents", 0, "quantity", 1, "name", "", "description", "", "index", 0,
                    "positive", true, "_destroy", false, "deleted", 0, "item_images", arr(), "line_item_taxes", arr(),
                    "line_item_markup", null, "item_id", null));
            if (o(li, "line_item_markup") != null) o(li, "line_item_markup").addProperty("line_item_id", liId);
            for (JsonObject t : Json.objs(li, "line_item_taxes")) t.addProperty("line_item_id", liId);
            if (visible(li)) lines.add(coLine(li));
        }
        BigDecimal[] t = totals(lines, null, dec(next, "markup_percent"), null, null, null);
        long total = cents(t[0].add(t[3]).add(t[2]));
        next.addProperty("total_cents", total);
        if (coId == null) {
            d.coNumber++;
            d.changeOrders.add(next);
        } else d.changeOrders.set(d.changeOrders.indexOf(co), next);
        d.updatedAt = now();
        return obj("data", renderCo(d, next));
    }

    synchronized JsonObject getCo(Account a, String type, long id, long coId) {
        Doc d = a.doc(type, id);
        return obj("data", renderCo(d, d.changeOrder(coId)));
    }

    synchronized void deleteCo(Account a, String type, long id, long coId) {
        Doc d = a.doc(type, id);
        d.changeOrders.remove(d.changeOrder(coId));
    }

    synchronized void coSignatures(Account a, String type, long id, long coId, JsonObject body) {
        JsonObject co = a.doc(type, id).changeOrder(coId), in = need(body, "data");
        for (String[] p : new String[][]{{"contractor_signature_url", "contractor"}, {"homeowner_signature_url", "homeowner"}}) {
            if (!in.has(p[0])) continue;
            String url = str(in, p[0]);
            JsonObject who = o(co, p[1]);
            who.addProperty("signature_url", url);
            who.addProperty("signed_at", url == null ? null : now());
        }
    }

    synchronized void coDelivery(Account a, String type, long id, long coId, JsonObject body) {
        a.doc(type, id).changeOrder(coId);
        JsonArray to = a(o(need(body, "data"), "emails"), "to");
        if (to == null || to.size() == 0) throw new ApiError(422, "Emails can't be blank");
        a.record("change_order_delivery", "document_id", id, "change_order_id", coId, "body", body);
    }

    // ---------------------------------------------------------------- payments

    private static final List<String[]> METHODS = List.of(new String[]{"credit_card", "Card"}, new String[]{"express_checkout", "PayPal"});
    /** The former provider's (WePay's) methods: card and bank transfer. */
    private static final List<String[]> WEPAY_METHODS = List.of(new String[]{"credit_card", "Card"}, new String[]{"e_check", "Bank transfer"});

    private static JsonArray methods(List<String[]> names) {
        JsonArray methods = new JsonArray();
        for (int i = 0; i < names.size(); i++)
            methods.add(obj("name", names.get(i)[0], "label", names.get(i)[1], "index", i,
                    "rates", obj("localized_label", "2.9% + 30¢", "variable_fee_percent", 2.9, "fixed_fee_cents", 30,
                            "max_fee_cents", null, "value", ""), "refund_window", obj("max", 180, "min", 0)));
        return methods;
    }

    /** An account's payment methods with their document-toggle defaults, as the providers list shows them. */
    private static JsonArray accountMethods(JsonObject account, List<String[]> names) {
        JsonArray pm = new JsonArray();
        for (JsonObject m : Json.objs(account, "payment_methods"))
            pm.add(obj("id", m.get("id"), "payment_method_name", m.get("payment_method_name"),
                    "payment_method_label", labelOf(str(m, "payment_method_name"), names),
                    "setting_document_toggle_default_on", m.get("setting_default_on")));
        return pm;
    }

    synchronized JsonObject providers(Account a, String country) {
        if (!blank(country) && !Set.of("US", "CA").contains(country.toUpperCase(Locale.ROOT))) return obj("data", arr());
        JsonObject account = null;
        JsonObject pa = a.providerAccount;
        if (pa != null) {
            JsonArray actions = new JsonArray();
            Json.objs(pa, "actions").forEach(actions::add);
            account = obj("id", pa.get("id"), "status", pa.get("status"), "currency_code", pa.get("currency_code"),
                    "created_at", pa.get("created_at"), "user_management_url", pa.get("user_management_url"),
                    "payment_methods", accountMethods(pa, METHODS), "can_transact", "active".equals(str(pa, "status")), "actions", actions,
                    "risk_hold", a.riskHold, "paypal_email", a.email, "merchant_id", null, "external_account_id", null);
        }
        JsonArray data = arr(obj("id", 1, "name", "paypal", "label", "PayPal", "payment_methods", methods(METHODS),
                "account", account, "supported_currencies", arr("USD", "CAD")));
        JsonObject wp = a.wePayAccount;
        if (wp != null) data.add(obj("id", 2, "name", "wepay", "label", "WePay", "payment_methods", methods(WEPAY_METHODS),
                "account", obj("id", wp.get("id"), "status", "active", "currency_code", "USD", "created_at", wp.get("created_at"),
                        "payment_methods", accountMethods(wp, WEPAY_METHODS), "user_management_url", base() + "/wepay/account",
                        "can_transact", true, "actions", new JsonArray(), "risk_hold", false), "supported_currencies", arr("USD")));
        return obj("data", data);
    }

    private static String labelOf(String name, List<String[]> names) {
        for (String[] m : names) if (m[0].equals(name)) return m[1];
        return name;
    }

    synchronized JsonObject activateProvider(Account a, JsonObject body) {
        if (lng(body, "payments_provider_id", -1) != 1) throw new ApiError(422, "Payments provider is invalid");
        if (a.providerAccount == null) {
            String cur = str(body, "currency_code", str(a.company, "currency_code", "USD"));
            if (!Set.of("USD", "CAD").contains(cur)) throw new ApiError(422, "Currency " + cur + " is not supported");
            long id = nextId();
            JsonArray pm = new JsonArray();
            for (JsonObject m : Json.objs(body, "payment_methods")) {
                String name = str(m, "name");
                if (METHODS.stream().noneMatch(x -> x[0].equals(name))) throw new ApiError(422, "Payment method " + name + " is invalid");
                pm.add(obj("id", nextId(), "payments_provider_payment_method_id", METHODS.indexOf(
                                METHODS.stream().filter(x -> x[0].equals(name)).findFirst().get()) + 1,
                        "payments_provider_account_id", id, "payment_method_name", name,
                        "setting_default_on", bool(m, "setting_document_toggle_default_on", true)));
            }
            JsonArray actions = new JsonArray();
            String[][] steps = {{"confirm_email", "Confirm your email"}, {"connect_bank", "Connect your bank"}};
            for (int i = 0; i < steps.length; i++)
                actions.add(obj("id", nextId(), "index", i, "action", steps[i][0], "action_label", steps[i][1], "completed_at", null));
            a.providerAccount = obj("id", id, "created_at", now(), "updated_at", now(), "payments_provider_id", 1,
                    "account_id", "acct-" + id, "user_management_url", base() + "/paypal/onboarding", "payment_methods", pm,
                    "currency_code", cur, "status", "pending", "reserve_limit", obj("status", "ok"),
                    "payments_provider_name", "paypal", "actions", actions);
        }
        return strip(a.providerAccount, "actions");
    }

    private JsonObject providerAccount(Account a) {
        if (a.providerAccount == null) throw new ApiError(422, "No payments provider account; opt in first");
        return a.providerAccount;
    }

    private JsonObject method(Account a, long id) { return method(providerAccount(a), id); }

    private static JsonObject method(JsonObject account, long id) {
        for (JsonObject m : Json.objs(account, "payment_methods")) if (lng(m, "id", -1) == id) return m;
        throw new ApiError(404, "Payment method " + id + " not found");
    }

    synchronized void completeAction(Account a, long actionId) {
        boolean found = false, all = true;
        for (JsonObject x : Json.objs(providerAccount(a), "actions")) {
            if (lng(x, "id", -1) == actionId) { found = true; x.addProperty("completed_at", now()); }
            all &= has(x, "completed_at");
        }
        if (!found) throw new ApiError(404, "Account action " + actionId + " not found");
        if (all) a.providerAccount.addProperty("status", "active");
    }

    synchronized void paymentSettings(Account a, JsonObject body) {
        JsonArray in = a(body, "data");
        if (in == null) throw new ApiError(422, "Data is missing");
        for (JsonElement x : in) {
            JsonObject s = x.getAsJsonObject();
            method(a, lng(s, "id", -1)).addProperty("setting_default_on", bool(s, "setting_document_toggle_default_on", false));
        }
    }

    synchronized void paymentMethod(Account a, long accountId, long methodId, JsonObject body) {
        JsonObject account = a.wePayAccount != null && lng(a.wePayAccount, "id", -1) == accountId ? a.wePayAccount : providerAccount(a);
        if (lng(account, "id", -1) != accountId) throw new ApiError(404, "Payments provider account " + accountId + " not found");
        JsonObject pm = o(need(body, "payments_provider_account"), "payment_method");
        if (pm == null || !has(pm, "setting_default_on")) throw new ApiError(422, "Setting default on can't be blank");
        method(account, methodId).addProperty("setting_default_on", bool(pm, "setting_default_on", false));
    }

    synchronized void providerConfirmation(Account a, JsonObject body) {
        if (lng(body, "payments_provider_id", -1) != lng(providerAccount(a), "payments_provider_id", 0))
            throw new ApiError(422, "Payments provider is invalid");
        a.record("payments_provider_confirmation_email");
    }

    synchronized JsonObject paymentOptions(Account a, String type, long id) {
        JsonArray r = new JsonArray();
        a.doc(type, id).paymentOptions.forEach(r::add);
        return obj(type, obj("payment_options", r));
    }

    synchronized void addPaymentOption(Account a, String type, long id, JsonObject body) {
        Doc d = a.doc(type, id);
        JsonObject in = need(body, "payment_option");
        long mid = lng(in, "payments_provider_account_payment_method_id", -1);
        long provider = lng(in, "payments_provider_id", -1);
        // provider 2: a method of the user's account at the former provider (WePay)
        boolean wePay = provider == 2 && a.wePayAccount != null;
        JsonObject m = wePay ? method(a.wePayAccount, mid) : method(a, mid);
        if (provider != 1 && !wePay) throw new ApiError(422, "Payments provider is invalid");
        if (d.paymentOptions.stream().anyMatch(x -> lng(x, "payments_provider_account_payment_method_id", -1) == mid)) return;
        d.paymentOptions.add(obj(type + "_id", d.id, "id", nextId(), "payments_provider_account_payment_method_id", mid,
                "payments_provider_account_payment_method_label", labelOf(str(m, "payment_method_name"), wePay ? WEPAY_METHODS : METHODS),
                "payments_provider_account_payment_method_name", str(m, "payment_method_name"),
                "payments_provider_api_key", "", "payments_provider_id", provider));
    }

    synchronized void removePaymentOption(Account a, String type, long id, JsonObject body) {
        long mid = lng(body, "payments_provider_account_payment_method_id", -1);
        if (!a.doc(type, id).paymentOptions.removeIf(x -> lng(x, "payments_provider_account_payment_method_id", -1) == mid))
            throw new ApiError(404, "Payment option for method " + mid + " not found");
    }

    // ---------------------------------------------------------------- transactions

    synchronized JsonObject transactions(Account a, long invoiceId) {
        JsonArray r = new JsonArray();
        Doc d = a.doc("invoice", invoiceId);
        for (JsonObject t : d.transactions) r.add(renderTxn(a, d, t));
        return obj("invoice", obj("transactions", r));
    }

    private JsonObject renderTxn(Account a, Doc d, JsonObject t) {
        JsonObject r = t.deepCopy();
        JsonArray links = new JsonArray();
        if ("payment".equals(str(t, "type")) && "succeeded".equals(str(t, "status")) && !bool(t, "refunded", false)) {
            String href = base() + "/api/v7/" + a.userId + "/invoices/" + d.id + "/transactions/" + str(t, "id") + "/";
            links.add(obj("transaction_id", t.get("id"), "invoice_id", d.id, "method", "get", "rel", "details",
                    "title", "Details", "href", href.substring(0, href.length() - 1), "data", new JsonObject()));
            links.add(obj("transaction_id", t.get("id"), "invoice_id", d.id, "method", "post", "rel", "refund",
                    "title", "Refund", "confirm", "Record a refund of this payment?", "href", href + "refund", "data", new JsonObject()));
            if ("manual".equals(str(t, "source")))
                links.add(obj("transaction_id", t.get("id"), "invoice_id", d.id, "method", "put", "rel", "void",
                        "title", "Delete payment", "confirm", "Delete this recorded payment?", "href", href + "void", "data", new JsonObject()));
        }
        r.remove("refunded");
        r.add("links", links);
        return r;
    }

    synchronized void manualPayment(Account a, long invoiceId, JsonObject body) {
        Doc d = a.doc("invoice", invoiceId);
        JsonObject in = o(body, "payment") != null ? o(body, "payment") : body;
        BigDecimal amount = dec(in, "amount_cents");
        if (amount == null) throw new ApiError(422, "Amount cents can't be blank");
        if (amount.signum() <= 0) throw new ApiError(422, "Amount must be greater than 0");
        String method = str(in, "method", "cash");
        if (!PAY_METHODS.contains(method)) throw new ApiError(422, "Method is invalid");
        String id = "txn-" + nextId(), t = now();
        long cents = amount.longValue();
        d.transactions.add(obj("id", id, "txn_group_id", "grp-" + id, "created_at", t, "updated_at", t, "type", "payment",
                "amount_cents", cents, "currency_code", str(in, "currency_code", str(d.d, "currency_code", "USD")),
                "invoice_id", d.id, "paid_at", instant(str(in, "paid_at")) == null ? t : iso(instant(str(in, "paid_at"))), "check_number", str(in, "check_number"),
                "txn_reference_id", "ref-" + id, "service_fee_cents", 0, "payer_name", str(d.d, "name"),
                "source", str(in, "source", "manual"), "net_receivable_cents", cents, "method", method, "label", "Payment",
                "status", "succeeded", "refunded", false));
        d.updatedAt = t;
    }

    synchronized JsonObject transactionAction(Account a, long invoiceId, String txnId, String rel) {
        Doc d = a.doc("invoice", invoiceId);
        JsonObject txn = d.transactions.stream().filter(x -> txnId.equals(str(x, "id"))).findFirst()
                .orElseThrow(() -> new ApiError(404, "Transaction " + txnId + " not found"));
        if (!"payment".equals(str(txn, "type")) || bool(txn, "refunded", false)) throw new ApiError(422, "This payment can no longer be changed");
        String amount = BigDecimal.valueOf(lng(txn, "amount_cents", 0), 2).toPlainString() + " " + str(txn, "currency_code");
        if (rel.equals("refund")) {
            String id = "txn-" + nextId(), t = now();
            txn.addProperty("refunded", true);
            JsonObject r = txn.deepCopy();
            for (String[] kv : new String[][]{{"id", id}, {"type", "refund"}, {"label", "Refund"}, {"created_at", t}, {"updated_at", t},
                    {"paid_at", t}, {"txn_reference_id", "ref-" + id}}) r.addProperty(kv[0], kv[1]);
            d.transactions.add(r);
            return obj("message", obj("title", "Refund recorded", "body", "A refund of " + amount + " was recorded."));
        }
        if (rel.equals("void") && "manual".equals(str(txn, "source"))) {
            d.transactions.remove(txn);
            return obj("message", obj("title", "Payment deleted", "body", "The payment of " + amount + " was deleted."));
        }
        throw new ApiError(404, "Unknown action " + rel);
    }

    // ---------------------------------------------------------------- billing

    synchronized JsonObject features(Account a) {
        JsonArray r = new JsonArray();
        for (String name : List.of(PRO, ELITE)) {
            boolean elite = name.equals(ELITE);
            r.add(obj("id", elite ? 2 : 1, "name", name, "label", elite ? "Pro Elite" : "Pro", "subscribed", name.equals(a.tier),
                    "plans", arr(plan(elite, false, false), plan(elite, true, false)), "enables", ENABLES, "grace_period_days", 0, "grace_days_left", 0,
                    "effective_date", a.user.get("created_at")));
        }
        return obj("features", r);
    }

    /** Pro's and Elite's monthly and annual plans: ids 1-4, each the id of its Play Store provider too. */
    private static JsonObject plan(boolean elite, boolean annual, boolean flat) {
        String name = (elite ? "pro-elite-" : "pro-") + (annual ? "annual" : "monthly");
        long id = (elite ? 2 : 1) + (annual ? 2 : 0);
        JsonObject p = obj("id", id, "name", name, "label", annual ? "Annual" : "Monthly",
                "price_cents", (elite ? 1999 : 999) * (annual ? 10 : 1) + (annual ? 9 : 0), "currency_code", "USD",
                "frequency", annual ? "annual" : "monthly");
        JsonObject provider = obj("id", id, "provider_name", "play-store", "provider_plan_id", name.replace('-', '_'));
        if (!flat) p.add("plan_providers", arr(provider));
        else {
            p.add("provider_name", provider.get("provider_name"));
            p.add("provider_plan_id", provider.get("provider_plan_id"));
            p.add("feature_names", arr(elite ? ELITE : PRO));
        }
        return p;
    }

    synchronized JsonObject subscriptions(Account a) {
        JsonArray r = new JsonArray();
        if (a.tier != null) {
            boolean elite = a.tier.equals(ELITE);
            String since = str(a.user, "created_at");
            // the end of the plan's period: it renews then, or ends once cancelled
            String till = iso(instant(since).atZone(ZoneOffset.UTC).plus(1, a.annual ? ChronoUnit.YEARS : ChronoUnit.MONTHS).toInstant());
            r.add(obj("id", 1, "plan_provider_id", (elite ? 2 : 1) + (a.annual ? 2 : 0), "provider_subscription_id", "test-" + a.userId,
                    "subscribed_at", since, "valid_till", till, "cancellation_date", a.cancelledAt,
                    "renewal_failure_reason", null, "plan", plan(elite, a.annual, true),
                    "account", obj("id", a.userId, "name", (str(a.user, "first_name", "") + " " + str(a.user, "last_name", "")).trim(),
                            "email", a.email, "card_details", obj("last_four", null, "expiry", null, "brand", null, "funding", null))));
        }
        return obj("subscriptions", r);
    }

    /** A Play Store purchase is accepted when Google Play confirms its token for the plan's product (only a test's own
     *  call makes it confirm one); the user is then subscribed to that plan. */
    synchronized JsonObject registerPurchase(Account a, JsonObject body) {
        JsonObject p = need(body, "play_store_subscription");
        String token = required(p, "purchase_token", "Purchase token");
        long id = lng(p, "plan_provider_id", 0);
        boolean elite = id == 2 || id == 4, annual = id == 3 || id == 4;
        if (id < 1 || id > 4 || !str(plan(elite, annual, true), "provider_plan_id").equals(playStorePurchases.get(token))) {
            a.record("play_store_purchase_refused", "body", body);
            throw new ApiError(422, "The Play Store purchase could not be verified");
        }
        a.tier = elite ? ELITE : PRO;
        a.annual = annual;
        a.record("play_store_purchase_registered", "body", body);
        return obj("subscription", subscriptions(a).getAsJsonArray("subscriptions").get(0));
    }

    synchronized void applyCredit(Account a) {
        String m = month(Instant.now());
        if (lng(user(a), "credits_left", 0) <= 0) throw new ApiError(422, "No credits left this month");
        a.creditsUsed.merge(m, 1, Integer::sum);
    }

    // ---------------------------------------------------------------- QuickBooks, activity, rewards, reports

    /** Signing in on the QuickBooks sign-in page connects the user's QuickBooks company. */
    synchronized void qbConnect(Account a) {
        a.qbConnected = true;
        a.record("quickbooks_connected");
    }

    /** The documents the next sync sends: those scheduled one by one, and each not yet synced one of a type whose sync setting is on. */
    private List<Doc> qbPending(Account a) {
        Set<String> on = new HashSet<>();
        for (JsonObject s : Json.objs(obj("s", a.qbSync), "s")) if (bool(s, "value", false)) on.add(str(s, "id"));
        List<Doc> r = new ArrayList<>();
        for (Doc d : a.docs.values()) {
            String st = str(d.d, "quickbooks_sync_status", "none");
            if (st.equals("waiting") || (on.contains(d.type) && !st.equals("succeeded"))) r.add(d);
        }
        return r;
    }

    synchronized JsonObject qbStatus(Account a) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Doc d : qbPending(a)) counts.merge(d.type, 1, Integer::sum);
        JsonObject nextSync = null;
        // A connected company is synced daily.
        if (!counts.isEmpty() || a.qbConnected) {
            JsonArray recs = new JsonArray();
            counts.forEach((k, v) -> recs.add(obj("type", k, "count", v)));
            nextSync = obj("scheduled_for", iso(LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)),
                    "frequency", "daily", "total_count", counts.values().stream().mapToInt(Integer::intValue).sum(), "scheduled_records", recs);
        }
        return obj("quickbooks_status", obj("connection", obj("authenticated", a.qbConnected), "last_sync", a.lastSync, "next_sync", nextSync));
    }

    /**
     * A sync sends each pending document to the connected QuickBooks company, its client as the customer: one without a
     * client's name fails. With no company connected, every pending document fails.
     */
    synchronized void qbSync(Account a) {
        List<String> errors = new ArrayList<>();
        for (Doc d : qbPending(a)) {
            boolean ok = a.qbConnected && !blank(str(d.d, "name"));
            d.d.addProperty("quickbooks_sync_status", ok ? "succeeded" : "failed");
            if (!ok && a.qbConnected) errors.add(cap(d.type) + " #" + str(d.d, "doc_id", "") + " has no client to sync it to");
        }
        if (!a.qbConnected) errors.add("QuickBooks is not connected");
        a.lastSync = obj("status", errors.isEmpty() ? "succeeded" : "failed", "errors", errors, "sync_time", now());
    }

    synchronized JsonObject qbSettings(Account a, JsonObject body) {
        if (body != null) {
            JsonArray in = a(need(body, "quickbooks_setting"), "sync"), values = new JsonArray();
            if (in == null) throw new ApiError(422, "Sync can't be blank");
            for (JsonElement x : in) {
                String id = str(x.getAsJsonObject(), "id");
                if (Json.objs(obj("s", a.qbSync), "s").stream().noneMatch(s -> str(s, "id").equals(id)))
                    throw new ApiError(422, "Unknown QuickBooks setting " + id);
                // The labels and options (meta) are the server's; the app sends them back empty.
                values.add(obj("id", id, "value", bool(x.getAsJsonObject(), "value", false)));
            }
            a.qbSync = mergeList(a.qbSync, values);
        }
        return obj("quickbooks_setting", obj("sync", a.qbSync));
    }

    synchronized JsonObject activities(Account a) {
        List<JsonObject> r = new ArrayList<>();
        for (Doc d : a.docs.values()) {
            String num = d.type + " #" + str(d.d, "doc_id", "");
            if (d.signedAt != null)
                r.add(activity(a, "sig-" + d.id, d.type + "_signed", d.signedAt, cap(d.type) + " signed",
                        str(d.d, "name", "Your client") + " signed " + num + ".", "preview_document", d, "View"));
            if (d.type.equals("invoice") && status(d).equals("overdue"))
                r.add(activity(a, "due-" + d.id, "invoice_overdue", iso(dueAt(d)), "Invoice overdue",
                        cap(num) + " is past due.", "send_invoice_overdue_reminder", d, "Send reminder"));
            for (JsonObject t : d.transactions)
                if ("payment".equals(str(t, "type")))
                    r.add(activity(a, "pay-" + str(t, "id"), "payment_received", str(t, "created_at"), "Payment received",
                            "Payment of " + BigDecimal.valueOf(lng(t, "amount_cents", 0), 2).toPlainString() + " " + str(t, "currency_code")
                                    + " recorded on " + num + ".", "preview_document", d, "View"));
        }
        r.sort(Comparator.comparing((JsonObject x) -> str(x, "created_at")).reversed());
        JsonArray out = new JsonArray();
        r.forEach(out::add);
        return obj("activities", out);
    }

    private JsonObject activity(Account a, String id, String type, String at, String title, String copy, String action, Doc d, String cta) {
        Instant t = instant(at);
        boolean read = a.readUpTo != null && t != null && !t.isAfter(a.readUpTo);
        return obj("id", id, "activity_type", type, "created_at", at, "read_at", read ? iso(a.readUpTo) : null, "copy", copy,
                "title", title, "primary_action", obj("action_name", action, "metadata", obj("document_id", d.id,
                        "document_type", d.type, "url", null, "target", "inapp", "cta", cta)), "secondary_action", null);
    }

    synchronized void markRead(Account a, JsonObject body) {
        Instant t = instant(required(body, "mark_up_to", "Mark up to"));
        if (t == null) throw new ApiError(422, "Mark up to is not a date");
        if (a.readUpTo == null || t.isAfter(a.readUpTo)) a.readUpTo = t;
    }

    synchronized JsonObject rewards(Account a, JsonObject body) {
        if (body != null) {
            JsonObject in = o(body, "data") != null ? o(body, "data") : body;
            if (!has(in, "onboarding_complete")) throw new ApiError(422, "Onboarding complete can't be blank");
            a.rewardsOnboarded = bool(in, "onboarding_complete", false);
        }
        return obj("data", obj("onboarding_complete", a.rewardsOnboarded));
    }

    /**
     * The reports overview's figures: estimates of the last 12 months and how many of them were approved or invoiced,
     * then in cents this year's payments, this month's payments and this month's invoiced total.
     */
    private long[] reportFigures(Account a, Instant now) {
        Instant yearAgo = now.minus(365, ChronoUnit.DAYS);
        String month = month(now), year = month.substring(0, 4);
        long estimates = 0, closed = 0, ytd = 0, monthPaid = 0, monthInvoiced = 0;
        for (Doc d : a.docs.values()) {
            Instant created = instant(d.createdAt);
            if (d.type.equals("estimate")) {
                if (created.isAfter(yearAgo)) {
                    estimates++;
                    if (d.base.equals("invoiced") || "approved".equals(str(d.d, "approval_status"))) closed++;
                }
                continue;
            }
            if (month(created).equals(month)) monthInvoiced += cents(total(d)) + changeOrderCents(d);
            for (JsonObject t : d.transactions) {
                if (!"succeeded".equals(str(t, "status"))) continue;
                Instant paid = instant(str(t, "paid_at", str(t, "created_at")));
                long c = ("payment".equals(str(t, "type")) ? 1 : -1) * lng(t, "amount_cents", 0);
                if (paid != null && month(paid).startsWith(year)) ytd += c;
                if (paid != null && month(paid).equals(month)) monthPaid += c;
            }
        }
        return new long[]{estimates, closed, ytd, monthPaid, monthInvoiced};
    }

    private static int closingRate(long[] f) { return f[0] == 0 ? 0 : (int) (f[1] * 100 / f[0]); }

    private static String amount(long cents, String currency) { return BigDecimal.valueOf(cents, 2).toPlainString() + " " + currency; }

    synchronized JsonObject reports(Account a) {
        Instant now = Instant.now();
        long[] f = reportFigures(a, now);
        return obj("data", obj("last_12_months", obj("average_closing_rate", closingRate(f)),
                "year_to_date", obj("sum_payment_amount", f[2]),
                "current_month", obj("sum_invoice_total", f[4], "sum_payment_amount", f[3]),
                "meta", obj("generated_at", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'UTC'").withZone(ZoneOffset.UTC).format(now))));
    }

    /** A detailed report page ("revenue", "estimate" or "invoices") as rows of the overview's figures; null for another name. */
    synchronized List<String[]> reportPage(Account a, String report) {
        long[] f = reportFigures(a, Instant.now());
        String cur = str(a.company, "currency_code", "USD");
        List<String[]> rows = new ArrayList<>();
        switch (report) {
            case "revenue":
                rows.add(new String[]{"Revenue"});
                rows.add(new String[]{"Payments received this year", amount(f[2], cur)});
                rows.add(new String[]{"Payments received this month", amount(f[3], cur)});
                return rows;
            case "estimate":
                rows.add(new String[]{"Estimates"});
                rows.add(new String[]{"Estimates in the last 12 months", String.valueOf(f[0])});
                rows.add(new String[]{"Approved or invoiced", String.valueOf(f[1])});
                rows.add(new String[]{"Closing rate", closingRate(f) + "%"});
                return rows;
            case "invoices":
                rows.add(new String[]{"Invoices"});
                rows.add(new String[]{"Invoiced this month", amount(f[4], cur)});
                rows.add(new String[]{"Paid this month", amount(f[3], cur)});
                return rows;
            default:
                return null;
        }
    }
}
