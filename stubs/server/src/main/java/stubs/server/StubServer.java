// Stands in for the app's own REST server, its S3 file store and its document web pages/PDFs: HTTP on 127.0.0.1, data in memory.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.server.Json.*;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Store store = new Store();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        store.defaultBase = "http://127.0.0.1:" + port();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test-only: gives a user a subscription ("brarelia-pro" or "brarelia-pro-elite"; null clears it). No HTTP route reaches this. */
    public void setSubscription(String userEmail, String tier) { store.setSubscription(userEmail, tier); }

    /** Test-only: Google Play confirms the purchase token of a bought product (e.g. "pro_annual") when the app registers it. No HTTP route reaches this. */
    public void setPlayStorePurchase(String purchaseToken, String productId) { store.setPlayStorePurchase(purchaseToken, productId); }

    /** Test-only: Google Play tells the server that the user cancelled the subscription on the store's page. No HTTP route reaches this. */
    public void setPlayStoreCancellation(String userEmail) { store.setPlayStoreCancellation(userEmail); }

    /** Test-only: makes a user subject to the free plan's monthly document limit with that many credits. No HTTP route reaches this. */
    public void setUsageLimit(String userEmail, int monthlyCredits) { store.setUsageLimit(userEmail, monthlyCredits); }

    /** Test-only: the user has an active account at the former payments provider (WePay). No HTTP route reaches this. */
    public void setWePayAccount(String userEmail) { store.setWePayAccount(userEmail); }

    /** Test-only: PayPal holds the user's account for a risk review (risk_hold). No HTTP route reaches this. */
    public void setPayPalRiskHold(String userEmail) { store.setPayPalRiskHold(userEmail); }

    /** Test-only: the user is offered homeowner financing (the feature flag financing_enabled). No HTTP route reaches this. */
    public void setFinancingEnabled(String userEmail) { store.setFinancingEnabled(userEmail); }

    /** Test-only: the current Terms of Service are not yet accepted by the user. No HTTP route reaches this. */
    public void setTermsNotAccepted(String userEmail) { store.setTermsNotAccepted(userEmail); }

    /** Test-only: the user's email is not confirmed yet and must be. No HTTP route reaches this. */
    public void setEmailUnconfirmed(String userEmail) { store.setEmailUnconfirmed(userEmail); }

    /** Test-only: the events the server recorded for a user (sign-ins, emails sent), oldest first. No HTTP route reaches this. */
    public List<String> events(String userEmail) { return store.events(userEmail); }

    /** Test-only: the push token of the device a user's app last reported (sign-in, session bump, device registration). No HTTP route reaches this. */
    public String deviceToken(String userEmail) { return store.deviceToken(userEmail); }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        final HttpExchange ex;
        final String method;
        final List<String> segs = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        List<String> rest = List.of(), args = List.of();

        Req(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                if (p.isEmpty()) continue;
                int i = p.indexOf('=');
                query.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        JsonObject json() { return Json.parse(new String(body, StandardCharsets.UTF_8)); }

        long n(int i) { return Long.parseLong(args.get(i)); }

        String type() { return Store.singular(args.get(0)); }
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            try (InputStream in = ex.getRequestBody()) { r.body = in.readAllBytes(); }
            String host = ex.getRequestHeaders().getFirst("Host");
            store.setBase(host == null ? null : "http://" + host);
            String first = r.segs.isEmpty() ? "" : r.segs.get(0);
            try {
                if (first.equals("api") && r.segs.size() >= 2 && r.segs.get(1).matches("v\\d+")) api(r);
                else if (first.equals("d") && r.segs.size() == 2 && r.method.equals("GET")) page(r, r.segs.get(1));
                else if ((first.equals("rewards") || first.equals("paypal")) && r.method.equals("GET")) webPage(r);
                else if (first.equals("pages") && r.segs.size() == 2 && (r.segs.get(1).endsWith("-report") && r.method.equals("GET")
                        || r.segs.get(1).equals(QB_SIGN_IN) && (r.method.equals("GET") || r.method.equals("POST")))) sitePage(r, r.segs.get(1));
                else if (first.equals("pages") && r.segs.size() == 2 && r.method.equals("GET")) infoPage(r, r.segs.get(1));
                else s3(r, host);
            } catch (Store.ApiError e) {
                JsonObject body = obj("errors", e.errors);
                if (r.segs.size() >= 3 && r.segs.get(2).equals("password")) body.addProperty("success", 0);
                send(ex, e.status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        obj("errors", List.of("Internal error: " + t)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { /* client gone */ }
        } finally {
            store.setBase(null);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = body == null || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : body.length == 0 ? -1 : body.length);
        if (!empty && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static void json(Req r, JsonObject o) throws IOException {
        send(r.ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Matches the path after the user id: "#" a number, "D" estimates|invoices, "*" any segment. */
    private static boolean is(Req r, String method, String pattern) {
        if (!r.method.equals(method)) return false;
        String[] p = pattern.split("/");
        if (p.length != r.rest.size()) return false;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            String s = r.rest.get(i);
            switch (p[i]) {
                case "#": if (!s.matches("-?\\d{1,18}")) return false; args.add(s); break;
                case "D": if (!s.equals("estimates") && !s.equals("invoices")) return false; args.add(s); break;
                case "*": args.add(s); break;
                default: if (!p[i].equals(s)) return false;
            }
        }
        r.args = args;
        return true;
    }

    // ---------------------------------------------------------------- REST API

    private void api(Req r) throws IOException {
        if (r.segs.size() >= 3 && r.segs.get(2).matches("\\d{1,18}")) {
            Store.Account a = store.auth(Long.parseLong(r.segs.get(2)), r.ex.getRequestHeaders().getFirst("X-Api-Authorization"));
            r.rest = r.segs.subList(3, r.segs.size());
            JsonObject out = userApi(r, a);
            if (out == null) throw new Store.ApiError(404, "No route for " + r.method + " " + r.ex.getRequestURI().getPath());
            json(r, out);
            return;
        }
        r.rest = r.segs.subList(2, r.segs.size());
        JsonObject out;
        if (is(r, "GET", "trades")) out = store.list(store.trades, r.query.get("most_recently_sent"));
        else if (is(r, "POST", "sign_in")) out = store.signIn(r.json());
        else if (is(r, "POST", "sign_up")) out = store.signUp(r.json(), false);
        else if (is(r, "POST", "sso_sign_in")) out = obj("data", store.ssoSignIn(r.json()));
        else if (is(r, "POST", "sso_sign_up")) out = obj("data", store.signUp(r.json(), true));
        else if (is(r, "POST", "password")) out = store.resetPassword(r.json());
        else throw new Store.ApiError(404, "No route for " + r.method + " " + r.ex.getRequestURI().getPath());
        json(r, out);
    }

    private static final JsonObject OK = new JsonObject();

    private JsonObject userApi(Req r, Store.Account a) {
        Store s = store;
        // user, settings, company
        if (is(r, "GET", "users")) return obj("user", s.user(a));
        if (is(r, "PUT", "users")) return s.updateUser(a, r.json());
        if (is(r, "DELETE", "users/delete_account")) { s.deleteAccount(a); return OK; }
        if (is(r, "GET", "users/features")) synchronized (s) { return obj("features", obj("financing_enabled", bool(a.user, "financing_enabled", false))); }
        if (is(r, "POST", "users/resend_confirmation_email")) synchronized (s) { a.record("resend_confirmation_email"); return OK; }
        if (is(r, "PUT", "users/session_bump")) { s.sessionBump(a, r.json()); return OK; }
        if (is(r, "PUT", "user_devices/register")) synchronized (s) { a.device = Store.need(r.json(), "device"); return OK; }
        if (is(r, "PUT", "terms_of_services/accept_current")) synchronized (s) { a.user.addProperty("current_tos_accepted", true); return OK; }
        if (is(r, "GET", "user_settings")) synchronized (s) { return obj("user_setting", a.settings); }
        if (is(r, "PUT", "user_settings")) return s.updateSettings(a, r.json());
        if (is(r, "GET", "companies")) synchronized (s) { return obj("company", a.company); }
        if (is(r, "PUT", "companies")) return s.updateCompany(a, r.json());
        if (r.rest.size() > 2 && r.rest.get(0).equals("companies")) {
            if (!r.rest.get(1).equals(String.valueOf(a.companyId))) throw new Store.ApiError(404, "Company " + r.rest.get(1) + " not found");
            if (is(r, "GET", "companies/#/links")) return s.socialLinks(a, null);
            if (is(r, "PUT", "companies/#/links/update_all")) return s.socialLinks(a, r.json());
            if (is(r, "GET", "companies/#/attachments")) return s.companyAttachments(a, r.n(0), null);
            if (is(r, "POST", "companies/#/attachments")) { s.companyAttachments(a, r.n(0), r.json()); return OK; }
            if (is(r, "DELETE", "companies/#/attachments/#")) { s.removeAttachment(a.companyAttachments, r.n(1)); return OK; }
            if (is(r, "GET", "companies/#/payments/providers")) return s.providers(a, r.query.get("country_code"));
            if (is(r, "PUT", "companies/#/payments/payment_methods")) { s.paymentSettings(a, r.json()); return OK; }
            if (is(r, "GET", "companies/#/payments/paypal_redirect_url")) return obj("data", obj("href", s.base() + "/paypal/onboarding"));
            if (is(r, "PUT", "companies/#/payments/account_actions/#/complete")) { s.completeAction(a, r.n(1)); return OK; }
            if (is(r, "POST", "companies/#/send_payments_provider_account_confirmation_email")) { s.providerConfirmation(a, r.json()); return OK; }
            if (is(r, "POST", "companies/#/payments_provider_accounts")) return s.activateProvider(a, r.json());
            if (is(r, "PUT", "companies/#/payments_provider_accounts/#/payment_methods/#")) { s.paymentMethod(a, r.n(1), r.n(2), r.json()); return OK; }
            return null;
        }
        // reference data
        if (!r.rest.isEmpty() && Store.TABLES.contains(r.rest.get(0))) {
            Store.Table t = a.tables.get(r.rest.get(0));
            if (is(r, "GET", "*")) return s.list(t, r.query.get("most_recently_sent"));
            if (is(r, "POST", "*")) return s.save(a, t, null, r.json());
            if (is(r, "GET", "*/#")) return s.get(t, r.n(1));
            if (is(r, "PUT", "*/#")) return s.save(a, t, r.n(1), r.json());
            if (is(r, "DELETE", "*/#")) return s.delete(t, r.n(1));
            return null;
        }
        // billing
        if (is(r, "GET", "billing/subscriptions")) return s.subscriptions(a);
        if (is(r, "GET", "billing/features")) return s.features(a);
        if (is(r, "POST", "billing/play_store/subscriptions")) return s.registerPurchase(a, r.json());
        if (is(r, "PUT", "billing/play_store/subscriptions/#/change")) return s.registerPurchase(a, r.json());
        // documents
        if (is(r, "GET", "invoices/summary")) return s.invoiceSummary(a);
        if (is(r, "GET", "D")) return s.listDocs(a, r.type(), r.query.get("next"), r.query.get("query"), r.query.get("limit"), r.query.get("filter_name"));
        if (is(r, "GET", "D/next_doc_id")) return s.nextDocId(a, r.type());
        if (is(r, "POST", "D")) return s.saveDoc(a, r.type(), null, r.json());
        if (is(r, "GET", "D/#")) return s.getDoc(a, r.type(), r.n(1));
        if (is(r, "PUT", "D/#")) return s.saveDoc(a, r.type(), r.n(1), r.json());
        if (is(r, "DELETE", "D/#")) { s.deleteDoc(a, r.type(), r.n(1)); return OK; }
        if (is(r, "PUT", "D/#/signature/add")) return s.signatures(a, r.type(), r.n(1), r.json());
        if (is(r, "PUT", "D/#/signature/remove_signatures")) return s.signatures(a, r.type(), r.n(1), null);
        if (is(r, "POST", "estimates/#/generate_invoice")) return s.generateInvoice(a, r.n(0));
        if (is(r, "PUT", "estimates/#/approval_status")) { s.approval(a, r.n(0), r.json()); return OK; }
        if (is(r, "GET", "estimates/#/financing")) return s.financing(a, "estimate", r.n(0), null);
        if (is(r, "PUT", "estimates/#/financing")) { s.financing(a, "estimate", r.n(0), r.json()); return OK; }
        if (is(r, "POST", "D/#/email")) { s.share(a, r.type(), r.n(1), "email", r.json()); return OK; }
        if (is(r, "PUT", "D/#/issued/*")) { s.share(a, r.type(), r.n(1), "issued_" + r.args.get(2), null); return OK; }
        if (is(r, "POST", "D/#/payment_reminder")) { s.share(a, r.type(), r.n(1), "payment_reminder", r.json()); return OK; }
        if (is(r, "POST", "D/#/email_work_order")) { s.share(a, r.type(), r.n(1), "email_work_order", r.json()); return OK; }
        if (is(r, "GET", "D/#/change_orders")) return s.changeOrders(a, r.type(), r.n(1));
        if (is(r, "POST", "D/#/change_orders")) return s.saveCo(a, r.type(), r.n(1), null, r.json());
        if (is(r, "GET", "D/#/change_orders/#")) return s.getCo(a, r.type(), r.n(1), r.n(2));
        if (is(r, "PUT", "D/#/change_orders/#")) return s.saveCo(a, r.type(), r.n(1), r.n(2), r.json());
        if (is(r, "DELETE", "D/#/change_orders/#")) { s.deleteCo(a, r.type(), r.n(1), r.n(2)); return OK; }
        if (is(r, "PUT", "D/#/change_orders/#/signatures/update_with_images")) { s.coSignatures(a, r.type(), r.n(1), r.n(2), r.json()); return OK; }
        if (is(r, "POST", "D/#/change_orders/#/deliveries")) { s.coDelivery(a, r.type(), r.n(1), r.n(2), r.json()); return OK; }
        if (is(r, "GET", "D/#/attachments")) return s.attachments(a, r.type(), r.n(1));
        if (is(r, "POST", "D/#/attachments")) return s.addAttachment(a, r.type(), r.n(1), r.json());
        if (is(r, "DELETE", "D/#/attachments/#")) { s.removeAttachment(docFor(a, r).attachments, r.n(2)); return OK; }
        if (is(r, "GET", "D/#/payment_options")) return s.paymentOptions(a, r.type(), r.n(1));
        if (is(r, "POST", "D/#/payment_options")) { s.addPaymentOption(a, r.type(), r.n(1), r.json()); return OK; }
        if (is(r, "DELETE", "D/#/payment_options")) { s.removePaymentOption(a, r.type(), r.n(1), r.json()); return OK; }
        if (is(r, "POST", "D/#/schedule_for_quickbooks_sync")) { s.quickbooksSchedule(a, r.type(), r.n(1), true); return OK; }
        if (is(r, "DELETE", "D/#/unschedule_for_quickbooks_sync")) { s.quickbooksSchedule(a, r.type(), r.n(1), false); return OK; }
        if (is(r, "GET", "invoices/#/transactions")) return s.transactions(a, r.n(0));
        if (is(r, "POST", "invoices/#/transactions/payments")) { s.manualPayment(a, r.n(0), r.json()); return OK; }
        for (String m : List.of("PUT", "POST", "DELETE"))
            if (is(r, m, "invoices/#/transactions/*/*")) return s.transactionAction(a, r.n(0), r.args.get(1), r.args.get(2));
        // the rest
        if (is(r, "POST", "usage_limit/additional_credits")) { s.applyCredit(a); return OK; }
        if (is(r, "GET", "financing")) return s.financing(a, null, null, null);
        if (is(r, "PUT", "financing")) return s.financing(a, null, null, r.json());
        if (is(r, "GET", "quickbooks/status")) return s.qbStatus(a);
        if (is(r, "GET", "quickbooks/settings")) return s.qbSettings(a, null);
        if (is(r, "PUT", "quickbooks/settings")) { s.qbSettings(a, r.json()); return OK; }
        if (is(r, "POST", "quickbooks/initiate_sync")) { s.qbSync(a); return OK; }
        if (is(r, "GET", "activities")) return s.activities(a);
        if (is(r, "PUT", "activities/mark_as_read")) { s.markRead(a, r.json()); return OK; }
        if (is(r, "GET", "rewards/onboarding_status")) return s.rewards(a, null);
        if (is(r, "PUT", "rewards/onboarding_status")) return s.rewards(a, r.json());
        if (is(r, "GET", "rewards/app_url"))
            return obj("data", obj("URL", s.base() + "/rewards/app?device_type=" + r.query.getOrDefault("device_type", "")
                    + "&device_version=" + r.query.getOrDefault("device_version", ""), "script", ""));
        if (is(r, "GET", "rewards/dashboard_url")) return obj("data", obj("url", s.base() + "/rewards/dashboard"));
        if (is(r, "GET", "reports/overview") || is(r, "GET", "reports")) return s.reports(a);
        return null;
    }

    private Store.Doc docFor(Store.Account a, Req r) {
        synchronized (store) { return a.doc(r.type(), r.n(1)); }
    }

    // ---------------------------------------------------------------- document pages and PDFs

    /** A page is rows: one cell is a paragraph, more cells are a table row. */
    private List<String[]> docRows(String token) {
        synchronized (store) {
            String t = token.endsWith(".pdf") ? token.substring(0, token.length() - 4) : token;
            boolean workOrder = t.startsWith("wo-"), co = t.startsWith("co-");
            long coId = -1;
            if (workOrder) t = t.substring(3);
            if (co) {
                int dash = t.lastIndexOf('-');
                if (dash < 4) return null;
                try { coId = Long.parseLong(t.substring(dash + 1)); } catch (NumberFormatException e) { return null; }
                t = t.substring(3, dash);
            }
            Store.Doc d = store.docByToken(t);
            Store.Account a = d == null ? null : store.owner(d);
            if (a == null) return null;
            JsonObject doc = d.d, company = a.company;
            String cur = str(doc, "currency_code", "USD");
            List<String[]> rows = new ArrayList<>();
            rows.add(new String[]{blank(str(company, "name")) ? a.email : str(company, "name")});
            String addr = String.join(", ", nonBlank(str(company, "street"), str(company, "city"), str(company, "state"),
                    str(company, "zip"), str(company, "phone"), blank(str(company, "name")) ? null : str(company, "email")));
            if (!addr.isEmpty()) rows.add(new String[]{addr});
            String title = (workOrder ? "Work order for " : "") + Store.cap(d.type) + " #" + str(doc, "doc_id", "")
                    + "  -  " + str(doc, "document_date", d.createdAt.substring(0, 10));
            rows.add(new String[]{title});
            JsonObject bill = o(doc, "billing_address");
            rows.add(new String[]{"For: " + String.join(", ", nonBlank(str(doc, "name"), str(bill, "address1"), str(bill, "city"),
                    str(bill, "state"), str(bill, "zip"), str(doc, "email"), str(doc, "phone1")))});
            if (co) {
                JsonObject c = d.changeOrder(coId);
                rows.set(2, new String[]{"Change order #" + str(c, "change_order_number") + " to " + title});
                rows.add(new String[]{"Item", "Qty", "Rate", "Amount"});
                for (JsonObject li : Json.objs(c, "line_items")) {
                    BigDecimal rate = BigDecimal.valueOf(lng(li, "rate_cents", 0), 2), q = dec(li, "quantity", BigDecimal.ONE);
                    rows.add(new String[]{str(li, "name", ""), q.stripTrailingZeros().toPlainString(), rate.toPlainString(),
                            (bool(li, "positive", true) ? "" : "-") + money(rate.multiply(q)).toPlainString()});
                }
                rows.add(new String[]{"Change order total: " + BigDecimal.valueOf(lng(c, "total_cents", 0), 2).toPlainString() + " " + cur});
                return rows;
            }
            rows.add(workOrder ? new String[]{"Item", "Qty", "Notes"} : new String[]{"Item", "Qty", "Price", "Amount"});
            List<JsonObject> top = Json.objs(doc, d.type + "_items");
            addItems(rows, top, d.type, workOrder);
            for (JsonObject sec : Json.objs(doc, "sections")) {
                if (lng(sec, "deleted", 0) != 0) continue;
                rows.add(new String[]{str(sec, "name", "Section")});
                addItems(rows, Json.objs(sec, "line_items"), d.type, workOrder);
            }
            if (!workOrder) {
                rows.add(new String[]{"Total: " + Store.total(d).toPlainString() + " " + cur});
                long co2 = Store.changeOrderCents(d);
                if (co2 != 0) rows.add(new String[]{"Change orders: " + BigDecimal.valueOf(co2, 2).toPlainString() + " " + cur});
                if (d.type.equals("invoice")) {
                    long due = cents(Store.total(d)) + co2 - Store.paidCents(d);
                    rows.add(new String[]{"Paid: " + BigDecimal.valueOf(Store.paidCents(d), 2).toPlainString() + " " + cur
                            + "   Balance due: " + BigDecimal.valueOf(Math.max(0, due), 2).toPlainString() + " " + cur
                            + "   Status: " + Store.status(d)});
                }
                for (JsonObject pr : Json.objs(doc, "payment_requests"))
                    rows.add(new String[]{str(pr, "label", "Payment") + ": " + (has(pr, "amount") ? str(pr, "amount") + " " + cur : str(pr, "percent") + "%")});
            }
            if (!blank(str(doc, "notes"))) rows.add(new String[]{"Notes: " + str(doc, "notes")});
            if (!workOrder && !blank(str(doc, "contract_body"))) rows.add(new String[]{str(doc, "contract_name", "Contract") + ": " + str(doc, "contract_body")});
            rows.add(new String[]{"Client signature: " + (has(doc, "contact_signature_url") ? "signed" : "not signed")
                    + "   Contractor signature: " + (has(doc, "user_signature_url") ? "signed" : "not signed")});
            return rows;
        }
    }

    private static void addItems(List<String[]> rows, List<JsonObject> items, String type, boolean workOrder) {
        for (JsonObject li : items) {
            if (lng(li, "deleted", 0) != 0) continue;
            String q = dec(li, "quantity", BigDecimal.ONE).stripTrailingZeros().toPlainString();
            rows.add(workOrder ? new String[]{str(li, "name", ""), q, str(li, "notes", "")}
                    : new String[]{str(li, "name", ""), q, money(dec(li, "price", BigDecimal.ZERO)).toPlainString(),
                    money(Store.lineTotal(li, type)).toPlainString()});
        }
    }

    private static List<String> nonBlank(String... s) {
        List<String> r = new ArrayList<>();
        for (String x : s) if (!blank(x)) r.add(x);
        return r;
    }

    private void page(Req r, String token) throws IOException {
        List<String[]> rows = docRows(token);
        if (rows == null) {
            send(r.ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>Document not found</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (token.endsWith(".pdf")) send(r.ex, 200, "application/pdf", pdf(rows));
        else send(r.ex, 200, "text/html; charset=utf-8", html(rows.get(0), rows).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static String html(String[] title, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>").append(esc(title[0])).append("</title></head><body>");
        boolean table = false;
        for (String[] row : rows) {
            if (row.length > 1 && !table) { b.append("<table border=\"1\" cellpadding=\"4\">"); table = true; }
            if (row.length == 1 && table) { b.append("</table>"); table = false; }
            if (row.length == 1) b.append(row == rows.get(0) ? "<h1>" : "<p>").append(esc(row[0])).append(row == rows.get(0) ? "</h1>" : "</p>");
            else {
                b.append("<tr>");
                for (String c : row) b.append("<td>").append(esc(c)).append("</td>");
                b.append("</tr>");
            }
        }
        if (table) b.append("</table>");
        return b.append("</body></html>").toString();
    }

    /** A plain PDF 1.4: Helvetica text, 48 lines a page. */
    static byte[] pdf(List<String[]> rows) {
        List<String> lines = new ArrayList<>();
        for (String[] row : rows) {
            if (row.length == 1) { lines.add(row[0]); continue; }
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < row.length; i++) b.append(String.format(i == 0 ? "%-40s" : "%12s", row[i]));
            lines.add(b.toString());
        }
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += 48) pages.add(lines.subList(i, Math.min(lines.size(), i + 48)));
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder c = new StringBuilder("BT /F1 9 Tf 14 TL 40 800 Td\n");
            for (String l : pages.get(i)) {
                StringBuilder e = new StringBuilder();
                for (char ch : l.toCharArray()) {
                    if (ch == '(' || ch == ')' || ch == '\\') e.append('\\');
                    e.append(ch < 32 || ch > 255 ? '?' : ch);
                }
                c.append('(').append(e).append(") Tj T*\n");
            }
            c.append("ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + c.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + c + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The signed-in user of a web view: the account of its session cookie (AuthenticationServiceImpl's "auth:..."). */
    private Store.Account cookieAccount(Req r) {
        Store.Account a = null;
        String cookies = r.ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).startsWith("auth")) {
                a = store.accountByToken(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return a;
    }

    /** Rewards and PayPal onboarding pages, for the signed-in user of the web view's cookies. */
    private void webPage(Req r) throws IOException {
        Store.Account a = cookieAccount(r);
        List<String[]> rows = new ArrayList<>();
        String what = String.join(" ", r.segs);
        rows.add(new String[]{what.startsWith("paypal") ? "PayPal payments" : "Rewards"});
        if (a == null) rows.add(new String[]{"Sign in to the app to see this page."});
        else synchronized (store) {
            if (what.startsWith("paypal")) {
                JsonObject pa = a.providerAccount;
                rows.add(new String[]{pa == null ? "No payments account yet." : "Account " + str(pa, "account_id") + ": " + str(pa, "status")});
                if (pa != null) for (JsonObject x : Json.objs(pa, "actions"))
                    rows.add(new String[]{str(x, "action_label"), has(x, "completed_at") ? "done" : "to do"});
            } else rows.add(new String[]{a.email + ": onboarding " + (a.rewardsOnboarded ? "complete" : "not complete")});
        }
        send(r.ex, 200, "text/html; charset=utf-8", html(rows.get(0), rows).getBytes(StandardCharsets.UTF_8));
    }

    private static final String QB_SIGN_IN = "sign-in-quickbooks";

    /**
     * The pages the app's web views open under /pages, for the user of the web view's cookies: the detailed reports
     * (revenue-report, estimate-report, invoices-report) and the QuickBooks sign-in, whose form connects the account.
     */
    private void sitePage(Req r, String name) throws IOException {
        Store.Account a = cookieAccount(r);
        List<String[]> rows = new ArrayList<>();
        String form = "";
        if (a == null) {
            rows.add(new String[]{name.equals(QB_SIGN_IN) ? "QuickBooks" : "Reports"});
            rows.add(new String[]{"Sign in to the app to see this page."});
        } else if (name.equals(QB_SIGN_IN)) synchronized (store) {
            if (r.method.equals("POST")) store.qbConnect(a);
            rows.add(new String[]{"QuickBooks"});
            if (a.qbConnected) rows.add(new String[]{"Your QuickBooks company is connected. You can close this page."});
            else {
                rows.add(new String[]{"Connect the QuickBooks company of " + a.email + " to sync its estimates, invoices and clients."});
                form = "<form method=\"post\" action=\"/pages/" + QB_SIGN_IN + "\"><button type=\"submit\">Connect to QuickBooks</button></form>";
            }
        } else {
            rows = store.reportPage(a, name.substring(0, name.length() - "-report".length()));
            if (rows == null) {
                send(r.ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>Report not found</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(r.ex, 200, "text/html; charset=utf-8", html(rows.get(0), rows).replace("</body>", form + "</body>").getBytes(StandardCharsets.UTF_8));
    }

    /** The informational pages that the app's links open (terms, privacy, help and learn-more pages): a plain page each,
     * titled as its link names it, standing in for the real one. */
    private void infoPage(Req r, String name) throws IOException {
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('-', ' ');
        List<String[]> rows = List.of(new String[]{title}, new String[]{"This page stands in for the " + title + " page."});
        send(r.ex, 200, "text/html; charset=utf-8", html(rows.get(0), rows).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- S3

    /** Path-style S3 (PUT/GET/HEAD/DELETE objects, multipart uploads) under /s3/{bucket}/{key} or /{bucket}/{key}. */
    private void s3(Req r, String host) throws IOException {
        List<String> p = new ArrayList<>(r.segs);
        if (!p.isEmpty() && p.get(0).equals("s3")) p.remove(0);
        String h = host == null ? "" : host.replaceFirst(":\\d+$", "");
        if (h.endsWith(".localhost") || h.endsWith(".127.0.0.1")) p.add(0, h.substring(0, h.indexOf('.')));
        // A request that names only a bucket gets 404 NoSuchKey here; S3 answers a GET on a bucket
        // with a listing of its objects.
        if (p.size() < 2) { s3Error(r, 404, "NoSuchKey", "No object key in " + r.ex.getRequestURI().getPath()); return; }
        String key = String.join("/", p);
        String uploadId = r.query.get("uploadId");
        switch (r.method) {
            // Requests are accepted without checking their signature or whether the bucket exists,
            // and any bucket name works on the first write; S3 rejects a request with a bad
            // signature and answers NoSuchBucket for a bucket that does not exist.
            case "PUT": {
                // A PUT carrying an x-amz-copy-source header is stored as its own body, which is
                // empty for a copy; S3 copies the named source object instead.
                byte[] data = decodeChunked(r);
                if (uploadId != null) {
                    Map<Integer, byte[]> parts = uploads.get(uploadId);
                    if (parts == null) { s3Error(r, 404, "NoSuchUpload", "Unknown upload " + uploadId); return; }
                    // The part number is not range-checked; S3 rejects part numbers outside 1 to
                    // 10000.
                    parts.put(Integer.parseInt(r.query.getOrDefault("partNumber", "1")), data);
                } else {
                    objects.put(key, data);
                    // Only the Content-Type is kept; x-amz-meta-* headers are dropped. S3 stores
                    // them and returns them on GET and HEAD.
                    String type = r.ex.getRequestHeaders().getFirst("Content-Type");
                    objectTypes.put(key, type == null ? "application/octet-stream" : type);
                }
                r.ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                send(r.ex, 200, null, null);
                return;
            }
            case "POST": {
                if (r.query.containsKey("uploads")) {
                    String id = store.token(16);
                    uploads.put(id, new TreeMap<>());
                    objectTypes.put(key, r.ex.getRequestHeaders().getFirst("Content-Type") == null ? "application/octet-stream"
                            : r.ex.getRequestHeaders().getFirst("Content-Type"));
                    xml(r, "<InitiateMultipartUploadResult xmlns=\"" + S3NS + "\"><Bucket>" + p.get(0) + "</Bucket><Key>" + esc(key.substring(p.get(0).length() + 1))
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                    return;
                }
                // Completing an upload ignores the part list in the request body and joins every
                // stored part in ascending part-number order, since the parts sit in a TreeMap; S3
                // uses only the parts the list names and rejects a list whose ETags do not match.
                Map<Integer, byte[]> parts = uploadId == null ? null : uploads.remove(uploadId);
                if (parts == null) { s3Error(r, 404, "NoSuchUpload", "Unknown upload " + uploadId); return; }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) all.write(part);
                objects.put(key, all.toByteArray());
                // This ETag is the MD5 of the whole object plus "-" and the part count; S3's
                // multipart ETag is the MD5 of the concatenated binary part digests plus the
                // count, so the two differ for the same data.
                xml(r, "<CompleteMultipartUploadResult xmlns=\"" + S3NS + "\"><Location>" + esc(store.base() + "/s3/" + key) + "</Location><Bucket>" + p.get(0)
                        + "</Bucket><Key>" + esc(key.substring(p.get(0).length() + 1)) + "</Key><ETag>\"" + md5(all.toByteArray())
                        + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>");
                return;
            }
            case "DELETE":
                // Aborting an unknown upload id still answers 204 here, whereas S3 answers 404
                // NoSuchUpload.
                if (uploadId != null) uploads.remove(uploadId);
                else { objects.remove(key); objectTypes.remove(key); }
                send(r.ex, 204, null, null);
                return;
            // Range and conditional headers such as If-None-Match are ignored, and the whole
            // object always comes back with status 200; S3 answers a Range request with 206 and
            // only the asked bytes.
            case "GET":
            case "HEAD": {
                byte[] data = objects.get(key);
                if (data == null) { s3Error(r, 404, "NoSuchKey", "The specified key does not exist."); return; }
                r.ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                if (r.method.equals("HEAD")) {
                    r.ex.getResponseHeaders().set("Content-Type", objectTypes.get(key));
                    r.ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                    r.ex.sendResponseHeaders(200, -1);
                } else send(r.ex, 200, objectTypes.get(key), data);
                return;
            }
            default:
                s3Error(r, 405, "MethodNotAllowed", r.method + " is not allowed");
        }
    }

    private static final String S3NS = "http://s3.amazonaws.com/doc/2006-03-01/";

    /** Undoes the AWS SDK's "aws-chunked" signed streaming body ("<hex>;chunk-signature=...\r\n<data>\r\n"). */
    private static byte[] decodeChunked(Req r) {
        String sha = r.ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String enc = r.ex.getRequestHeaders().getFirst("Content-Encoding");
        if (!(sha != null && sha.startsWith("STREAMING-")) && !(enc != null && enc.contains("aws-chunked"))) return r.body;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = r.body;
        int i = 0;
        while (i < b.length) {
            int eol = i;
            while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
            String header = new String(b, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            // Chunk signatures are skipped without being checked; S3 verifies each chunk-signature
            // and rejects the upload on a mismatch.
            out.write(b, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void xml(Req r, String body) throws IOException {
        send(r.ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void s3Error(Req r, int status, String code, String message) throws IOException {
        send(r.ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + esc(message) + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
