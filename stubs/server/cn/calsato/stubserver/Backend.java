/*
 * Stand-in for the vendor backend that can't be had: the data and the rules behind each endpoint of the
 * app (accounts, login and tokens, sync, settings, sales upload, customers, time cards, stock, products,
 * self orders, shop orders, takeout). Kept in memory, seeded from stubs/server/seed.json.
 */
package cn.calsato.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Answers {"code":..,"message":..,"data":..}: 200 success; 101 missing or unknown token; 104 no such
 * customer; 1000 bad or missing parameter; 1001 wrong account, password or verification code;
 * 1002 name already taken; 1003 not enough balance, points or times; 7002 no such data.
 * Every row carries _ts (ms of its last change, hidden from answers) so sync hands out the rows
 * changed after last_sync_date.
 */
class Backend {
    private static final String[][] SYNC_TABLES = {{"users", "user"}, {"timecardproducts", "timecard"},
            {"promotions", "promotion"}, {"customers", "customer"}, {"promotion_products", "price_list"},
            {"stocks", "stock"}, {"products", "product"}, {"tastes", "taste"}, {"employees", "employee"}};
    /** Tables whose rows carry update_date in sync. */
    private static final List<String> DATED = Arrays.asList("timecardproducts", "promotions", "customers", "promotion_products", "tastes");
    private static final List<String> OPEN = Arrays.asList("client/checkNetwork", "client/getPassport", "client/login",
            "client/sendValidcode", "client/checkValidcode", "client/signup", "client/checkUserId", "client/resetPassword",
            "client/genImgValidcode", "client/checkImgValidCode", "guest/order");

    private final StubServer server;
    private final Map<String, List<JSONObject>> db = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> validcodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clock;
    private boolean paid;

    Backend(JSONObject seed, StubServer server) {
        this.server = server;
        for (Map.Entry<String, Object> entry : seed.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                List<JSONObject> rows = table(entry.getKey());
                for (Object row : (JSONArray) entry.getValue()) {
                    if (DATED.contains(entry.getKey())) {
                        ((JSONObject) row).put("update_date", "");
                    }
                    if (entry.getKey().equals("takeout_orders")) {
                        ((JSONObject) row).put("createdAt", platformTime(System.currentTimeMillis() - ((JSONObject) row).getLongValue("_placed_minutes_ago") * 60000));
                    }
                    rows.add(touch((JSONObject) row));
                }
            }
        }
    }

    synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    synchronized String validcode(String userid) {
        return validcodes.get(userid);
    }

    synchronized String captcha(String name) {
        return captchas.get(name);
    }

    synchronized boolean knowsOutlet(String companyCode, String outletId) {
        JSONObject account = find("accounts", "company_code", companyCode);
        return account != null && outlet(account.getLongValue("company_id"), outletId) != null;
    }

    /**
     * One call: path without the leading "/", the merged parameters, uploaded files by part name.
     * Null for an unknown path.
     */
    synchronized JSONObject handle(String path, Map<String, String> p, Map<String, byte[]> files) {
        JSONObject s = null;
        if (!OPEN.contains(path)) {
            s = sessions.get(p.get("token"));
            if (s == null) {
                return err(101, "token invalid or expired");
            }
        }
        try {
            if (path.startsWith("eleme/")) {
                return takeout(path.substring(6), s, p);
            }
            if (path.equals("guest/order")) {
                return guestOrder(p);
            }
            switch (path) {
                case "client/checkNetwork":
                    return ok(null);
                case "client/getPassport":
                    return getPassport(p);
                case "client/login":
                    return login(p);
                case "client/logout":
                    sessions.remove(p.get("token"));
                    return ok(null);
                case "client/resetPasswordByOld":
                    return resetPasswordByOld(s, p);
                case "client/sendValidcode":
                    return sendValidcode(need(p, "userid"));
                case "client/checkValidcode":
                    return ok(obj("is_right", codeMatches(need(p, "userid"), p.get("validcode"))));
                case "client/signup":
                    return signup(p);
                case "client/checkUserId":
                    return ok(obj("is_exist", account(need(p, "userid")) != null));
                case "client/resetPassword":
                    return resetPassword(p);
                case "client/genImgValidcode":
                    return genImgValidcode();
                case "client/checkImgValidCode":
                    return ok(obj("is_right", need(p, "captcha").equalsIgnoreCase(String.valueOf(captchas.get(p.get("name"))))));
                case "client/syncData":
                    return syncData(s, p);
                case "client/getNoticeNum":
                    return ok(obj("notice_num", rows("notices", s, false).size()));
                case "client/uploadSellInfo":
                    return uploadSellInfo(s, JSON.parseObject(need(p, "data")));
                case "client/getSetting":
                    return getSetting(s);
                case "client/getOutletSetting":
                    return getOutletSetting(s, need(p, "name"));
                case "client/saveOutletSetting":
                    return saveOutletSetting(s, need(p, "name"), need(p, "setting"));
                case "client/micropay":
                    return micropay(s, p);
                default:
                    JSONObject answer = customers(path, s, p, files);
                    return answer != null ? answer : goods(path, s, p, files);
            }
        } catch (IllegalArgumentException e) {
            return err(1000, e.getMessage());
        }
    }

    // ---- accounts, login ------------------------------------------------------------------

    private JSONObject getPassport(Map<String, String> p) {
        JSONObject account = account(need(p, "userid"));
        if (account == null || !account.getString("password").equals(p.get("password"))) {
            return err(1001, "wrong account or password");
        }
        long company = account.getLongValue("company_id");
        JSONObject main = mainOutlet(company);
        JSONObject outlet = new JSONObject(true);
        outlet.put("company_id", company);
        outlet.put("outlet_id", main.getLongValue("outlet_id"));
        outlet.put("is_main_shop", main.getIntValue("is_main_shop"));
        outlet.put("is_global", 0);
        outlet.put("outlet_name", main.getString("outlet_name"));
        outlet.put("expiry_date", main.getString("expiry_date"));
        outlet.put("outlets", outlets(company, main.getLongValue("outlet_id")));
        return ok(obj("logined_outlet", outlet));
    }

    private JSONObject login(Map<String, String> p) {
        long company = longOf(need(p, "company_id"));
        JSONObject outlet = outlet(company, need(p, "outlet_id"));
        if (outlet == null) {
            return err(1000, "no such outlet");
        }
        JSONObject user = null;
        for (JSONObject u : table("users")) {
            if (u.getLongValue("company_id") == company && u.getString("username").equalsIgnoreCase(need(p, "username"))
                    && u.getBooleanValue("enabled") && !u.getBooleanValue("del_flag")
                    && (u.getLongValue("outlet_id") == outlet.getLongValue("outlet_id") || "ROLE_ADMIN".equals(u.getString("role_name")))) {
                user = u;
            }
        }
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            return err(1001, "wrong job number or password");
        }
        String token = Long.toString(Math.abs(random.nextLong()), 36) + Long.toString(stamp(), 36);
        JSONObject session = new JSONObject();
        session.put("user", user);
        session.put("company_id", company);
        session.put("outlet_id", outlet.getLongValue("outlet_id"));
        sessions.put(token, session);

        JSONObject loginedUser = new JSONObject(true);
        loginedUser.put("user_id", user.getLongValue("user_id"));
        loginedUser.put("username", user.getString("username"));
        loginedUser.put("role_name", user.getString("role_name"));
        loginedUser.put("company_id", company);
        loginedUser.put("outlet_id", outlet.getLongValue("outlet_id"));
        loginedUser.put("first_name", user.getString("first_name"));
        loginedUser.put("login_time", time(System.currentTimeMillis()));
        JSONObject loginedOutlet = new JSONObject(true);
        loginedOutlet.put("company_id", String.valueOf(company));
        loginedOutlet.put("outlet_id", outlet.getString("outlet_id"));
        loginedOutlet.put("is_main_shop", outlet.getString("is_main_shop"));
        loginedOutlet.put("outlet_name", outlet.getString("outlet_name"));
        loginedOutlet.put("outlet_expiry_date", outlet.getString("expiry_date"));
        JSONObject data = new JSONObject(true);
        data.put("company_code", find("accounts", "company_id", String.valueOf(company)).getString("company_code"));
        data.put("token", token);
        data.put("logined_user", loginedUser);
        data.put("logined_outlet", loginedOutlet);
        return ok(data);
    }

    private JSONObject resetPasswordByOld(JSONObject s, Map<String, String> p) {
        JSONObject user = s.getJSONObject("user");
        if (!user.getString("password").equals(p.get("old_password"))) {
            return err(1001, "wrong password");
        }
        user.put("password", need(p, "new_password"));
        touch(user);
        return ok(null);
    }

    /**
     * The code goes to the phone or mailbox of userid; with no SMS or mail gateway here it is printed
     * and kept for {@link StubServer#validcode}.
     */
    private JSONObject sendValidcode(String userid) {
        String code = String.format("%06d", random.nextInt(1000000));
        validcodes.put(userid, code);
        System.out.println("[stub server] verification code for " + userid + ": " + code);
        return ok(null);
    }

    private boolean codeMatches(String userid, String code) {
        return code != null && code.equals(validcodes.get(userid));
    }

    /**
     * New shop account: a company with one main outlet, the default settings, and job number 1000
     * whose password is the account password.
     */
    private JSONObject signup(Map<String, String> p) {
        String userid = need(p, "userid");
        if (!codeMatches(userid, p.get("validcode"))) {
            return err(1001, "wrong verification code");
        }
        if (account(userid) != null) {
            return err(1002, "account already exists");
        }
        long company = nextId("accounts", "company_id");
        long outletId = nextId("outlets", "outlet_id");
        JSONObject account = new JSONObject(true);
        account.put("userid", userid);
        account.put("password", need(p, "password"));
        account.put("company_id", company);
        account.put("company_code", "C" + company);
        table("accounts").add(touch(account));
        JSONObject outlet = new JSONObject(true);
        outlet.put("company_id", company);
        outlet.put("outlet_id", outletId);
        outlet.put("outlet_name", need(p, "outlet_name"));
        outlet.put("is_main_shop", 1);
        outlet.put("expiry_date", "2099-12-31");
        table("outlets").add(touch(outlet));
        JSONObject settings = table("settings").get(0).clone();
        settings.put("company_id", company);
        settings.put("industry", p.containsKey("industry") ? p.get("industry") : settings.getString("industry"));
        table("settings").add(touch(settings));
        JSONObject admin = new JSONObject(true);
        admin.put("user_id", nextId("users", "user_id"));
        admin.put("company_id", company);
        admin.put("outlet_id", outletId);
        admin.put("username", "1000");
        admin.put("password", need(p, "password"));
        admin.put("first_name", "admin");
        admin.put("role_name", "ROLE_ADMIN");
        admin.put("email", userid.contains("@") ? userid : "");
        admin.put("phone_number", userid.contains("@") ? "" : userid);
        admin.put("enabled", true);
        admin.put("del_flag", false);
        table("users").add(touch(admin));
        validcodes.remove(userid);
        return ok(obj("company_id", company));
    }

    private JSONObject resetPassword(Map<String, String> p) {
        JSONObject account = account(need(p, "userid"));
        if (account == null) {
            return err(1001, "no such account");
        }
        if (!codeMatches(account.getString("userid"), p.get("validcode"))) {
            return err(1001, "wrong verification code");
        }
        account.put("password", need(p, "password"));
        touch(account);
        validcodes.remove(account.getString("userid"));
        return ok(null);
    }

    /** The digits 0-9 as 3x5 pixel glyphs, row by row (bit 14 = top left). */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /**
     * Image captcha: four digits drawn (no fonts needed) into a PNG, sent as a data: URI under a
     * new name.
     */
    private JSONObject genImgValidcode() {
        String text = String.format("%04d", random.nextInt(10000));
        String name = Long.toString(Math.abs(random.nextLong()), 36);
        captchas.put(name, text);
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 4; i++) {
            int glyph = DIGITS[text.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if ((glyph >> (14 - bit) & 1) == 1) {
                    g.fillRect(10 + i * 22 + bit % 3 * 5, 5 + bit / 3 * 5, 5, 5);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject data = obj("name", name);
        data.put("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(data);
    }

    // ---- sync, settings, upload ------------------------------------------------------------

    /**
     * The nine tables with the rows of this company and outlet (and the shared ones) changed after
     * last_sync_date; "tables" limits them by the app's names (user, timecard, promotion, customer,
     * price_list, stock, product, taste, employee). sync_date is the newest change handed out.
     */
    private JSONObject syncData(JSONObject s, Map<String, String> p) {
        long since = p.containsKey("last_sync_date") ? longOf(p.get("last_sync_date")) : 0;
        String tables = p.get("tables");
        JSONObject data = new JSONObject(true);
        for (String[] t : SYNC_TABLES) {
            JSONArray rows = new JSONArray();
            if (tables == null || tables.contains(t[1])) {
                for (JSONObject row : rows(t[0], s, true)) {
                    if (row.getLongValue("_ts") > since) {
                        rows.add(syncRow(t[0], row));
                    }
                }
            }
            data.put(t[0], rows);
        }
        data.put("sync_date", clock);
        return ok(data);
    }

    private JSONObject syncRow(String table, JSONObject row) {
        JSONObject out = out(row);
        if (table.equals("users")) {
            out.put("password", hex("SHA-1", row.getString("password")));
        } else if (table.equals("customers")) {
            out.put("password", customerPassword(row));
        }
        return out;
    }

    private JSONObject getSetting(JSONObject s) {
        JSONObject settings = out(find("settings", "company_id", s.getString("company_id")));
        settings.put("outlets", outlets(s.getLongValue("company_id"), s.getLongValue("outlet_id")));
        settings.put("is_mainshop", outlet(s).getIntValue("is_main_shop"));
        return ok(settings);
    }

    private JSONObject getOutletSetting(JSONObject s, String name) {
        for (JSONObject row : table("outlet_settings")) {
            if (row.getLongValue("outlet_id") == s.getLongValue("outlet_id") && row.getString("name").equals(name)) {
                return ok(obj("setting", row.getString("setting")));
            }
        }
        return err(7002, "no setting " + name);
    }

    private JSONObject saveOutletSetting(JSONObject s, String name, String setting) {
        JSONObject row = null;
        for (JSONObject r : table("outlet_settings")) {
            if (r.getLongValue("outlet_id") == s.getLongValue("outlet_id") && r.getString("name").equals(name)) {
                row = r;
            }
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("outlet_id", s.getLongValue("outlet_id"));
            row.put("name", name);
            table("outlet_settings").add(row);
        }
        row.put("setting", setting);
        touch(row);
        server.push(s.getLongValue("outlet_id"), "SETTING");
        return ok(null);
    }

    /**
     * Stores the orders, their items, pay records, customer changes and shift records of one upload.
     * An order already stored (same outlet and sale_order_no) and a customer change already applied
     * are skipped, so a repeated upload changes nothing. New order items take their qty off the
     * outlet's stock; customer changes add increment_point to the points and take increment_balance
     * off the balance, as the app does locally.
     */
    private JSONObject uploadSellInfo(JSONObject s, JSONObject data) {
        long outlet = s.getLongValue("outlet_id");
        Map<String, JSONObject> newOrders = new HashMap<>();
        for (JSONObject order : list(data, "saleorders")) {
            if (saleOrder(outlet, order.getString("sale_order_no")) == null) {
                JSONObject row = stored(s, order);
                row.put("device_id", order.get("id"));
                row.put("id", nextId("saleorders", "id"));
                row.put("change", order.get("changex"));
                table("saleorders").add(touch(row));
                newOrders.put(order.getString("sale_order_no"), row);
            }
        }
        for (JSONObject item : list(data, "saleorderitems")) {
            JSONObject order = newOrders.get(item.getString("sale_order_no"));
            if (order != null) {
                JSONObject row = stored(s, item);
                row.put("id", nextId("saleorderitems", "id"));
                row.put("sale_order_id", order.getLongValue("id"));
                table("saleorderitems").add(touch(row));
                order.put("total_price", round(order.getDoubleValue("total_price") + item.getDoubleValue("price") * item.getDoubleValue("qty")));
                addStock(outlet, row.getLongValue("product_id"), -row.getDoubleValue("qty"));
                refunded(outlet, order, item);
            }
        }
        for (JSONObject record : list(data, "payrecords")) {
            JSONObject order = saleOrder(outlet, record.getString("sale_order_no"));
            if (!exists("payrecords", outlet, record)) {
                JSONObject row = stored(s, record);
                row.put("device_id", record.get("id"));
                row.put("id", nextId("payrecords", "id"));
                row.put("sale_order_id", order == null ? null : order.get("id"));
                table("payrecords").add(touch(row));
            }
        }
        boolean changed = false;
        for (JSONObject change : list(data, "customerchanges")) {
            if (!exists("customerchanges", outlet, change)) {
                changed = true;
                JSONObject row = stored(s, change);
                row.put("device_id", change.get("id"));
                table("customerchanges").add(touch(row));
                JSONObject customer = customer(s, change.getString("customer_id"));
                if (customer != null) {
                    customer.put("point", round(customer.getDoubleValue("point") + change.getDoubleValue("increment_point")));
                    customer.put("balance", round(customer.getDoubleValue("balance") - change.getDoubleValue("increment_balance")));
                    touch(customer);
                }
            }
        }
        for (JSONObject shift : list(data, "shiftrecords")) {
            if (!exists("shiftrecords", outlet, shift)) {
                JSONObject row = stored(s, shift);
                row.put("device_id", shift.get("id"));
                table("shiftrecords").add(touch(row));
            }
        }
        if (!newOrders.isEmpty() || changed) {
            server.push(outlet, "SYNC");
        }
        return ok(null);
    }

    /**
     * A line of a refund order (related_no names the sale, related_seq its line) adds its quantity
     * and amount to what the sale's line and the sale have had refunded, so a later lookup offers
     * only the rest.
     */
    private void refunded(long outlet, JSONObject refund, JSONObject item) {
        JSONObject sale = refund.getString("related_no") == null ? null : saleOrder(outlet, refund.getString("related_no"));
        if (sale == null) {
            return;
        }
        for (JSONObject line : table("saleorderitems")) {
            if (line.getLongValue("sale_order_id") == sale.getLongValue("id") && String.valueOf(line.get("seq")).equals(String.valueOf(item.get("related_seq")))) {
                line.put("refund_qty", round(line.getDoubleValue("refund_qty") + item.getDoubleValue("refund_qty")));
                line.put("subtotal_refund_amount", round(line.getDoubleValue("subtotal_refund_amount") + item.getDoubleValue("subtotal_refund_amount")));
                line.put("refund_flag", line.getDoubleValue("refund_qty") >= line.getDoubleValue("qty") ? 1 : 0);
                touch(line);
            }
        }
        sale.put("total_refund_qty", round(sale.getDoubleValue("total_refund_qty") + item.getDoubleValue("refund_qty")));
        sale.put("total_refund_amount", round(sale.getDoubleValue("total_refund_amount") + item.getDoubleValue("subtotal_refund_amount")));
        touch(sale);
    }

    private JSONObject saleOrder(long outlet, String saleOrderNo) {
        for (JSONObject order : table("saleorders")) {
            if (order.getLongValue("outlet_id") == outlet && order.getString("sale_order_no").equals(saleOrderNo)) {
                return order;
            }
        }
        return null;
    }

    /** Whether a row with the same device id and creation time was already uploaded by this outlet. */
    private boolean exists(String table, long outlet, JSONObject sent) {
        for (JSONObject row : table(table)) {
            if (row.getLongValue("outlet_id") == outlet && String.valueOf(row.get("device_id")).equals(String.valueOf(sent.get("id")))
                    && String.valueOf(row.get("create_date")).equals(String.valueOf(sent.get("create_date")))
                    && String.valueOf(row.get("sale_order_no")).equals(String.valueOf(sent.get("sale_order_no")))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject stored(JSONObject s, JSONObject sent) {
        JSONObject row = new JSONObject(true);
        row.putAll(sent);
        row.put("company_id", s.getLongValue("company_id"));
        row.put("outlet_id", s.getLongValue("outlet_id"));
        return row;
    }

    /** Billing stand-in: unpaid unless a test set it paid; every attempt is kept as a trade. */
    private JSONObject micropay(JSONObject s, Map<String, String> p) {
        JSONObject trade = stored(s, new JSONObject(new LinkedHashMap<String, Object>(p)));
        trade.remove("token");
        trade.put("result_code", paid ? "PAY_SUCCESS" : "NOT_PAID");
        trade.put("result_msg", paid ? "paid" : "the payment was not completed");
        table("trades").add(touch(trade));
        JSONObject data = obj("result_code", trade.getString("result_code"));
        data.put("result_msg", trade.getString("result_msg"));
        data.put("out_trade_no", p.get("out_trade_no"));
        return ok(data);
    }

    // ---- customers, time cards, sales history --------------------------------------------

    private JSONObject customers(String path, JSONObject s, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "client/getCustomer": {
                JSONObject c = customer(s, need(p, "id"));
                return c == null ? err(104, "no such customer") : ok(obj("customer", customerBean(s, c)));
            }
            case "client/saveCustomer":
                return saveCustomer(s, p);
            case "client/checkCustomer": {
                boolean exists = false;
                for (JSONObject c : rows("customers", s, true)) {
                    exists |= c.getIntValue("del_flag") == 0 && need(p, "customer_code").equals(c.getString("customer_code"));
                }
                return ok(obj("is_exist", exists));
            }
            case "client/getCustomerGroups":
                return getCustomerGroups(s);
            case "client/checkMemberPassword": {
                JSONObject c = customer(s, need(p, "customer_id"));
                if (c == null) {
                    return err(104, "no such customer");
                }
                JSONObject data = obj("is_right", c.getString("password").equals(p.get("password")));
                data.put("customer", customerBean(s, c));
                return ok(data);
            }
            case "client/modifyMemberPassword":
                return modifyMemberPassword(s, p);
            case "client/sendCustomerValidcode":
                return sendValidcode(need(p, "phonenumber"));
            case "client/depositAtSell":
                return depositAtSell(s, p);
            case "client/pointExchangeProduct":
                return pointExchangeProduct(s, p);
            case "client/saveDepositOrCollect":
                return saveDepositOrCollect(s, p);
            case "client/getDepositProducts": {
                JSONArray list = new JSONArray();
                for (JSONObject d : rows("deposit_products", s, true)) {
                    if (d.getString("customer_id").equals(need(p, "customer_id")) && d.getIntValue("times") > d.getIntValue("used_times")) {
                        list.add(out(d));
                    }
                }
                return ok(obj("time_card_products", list));
            }
            case "client/getTimecardProductSetting":
            case "client/getTimecardProuctSetting": {
                JSONArray list = new JSONArray();
                for (JSONObject t : rows("timecard_settings", s, true)) {
                    if (t.getIntValue("del_flag") == 0) {
                        list.add(timecardSetting(t));
                    }
                }
                return ok(obj("time_card_products", list));
            }
            case "client/getTimecardProducts":
                return ok(obj("time_card_products", timecards(s, need(p, "customer_id"))));
            case "client/saveTimecardProducts":
                return saveTimecardProducts(s, p);
            case "client/depositTimecardProducts":
                return depositTimecardProducts(s, p);
            case "client/removeTimecardProducts":
                return removeTimecardProducts(s, p);
            case "client/getSaleOrders":
            case "client/getSaleOrdersByCustomer":
            case "client/getSaleOrdersByProduct":
                return getSaleOrders(path.substring(path.indexOf("getSaleOrders") + 13), s, p);
            case "client/getSaleOrderDetails":
                return getSaleOrderDetails(s, need(p, "sale_order_id"));
            case "client/uploadCustomerPicture": {
                JSONObject c = customer(s, need(p, "customer_id"));
                if (c == null) {
                    return err(104, "no such customer");
                }
                if (!files.containsKey("file")) {
                    throw new IllegalArgumentException("file is missing");
                }
                c.put("img_url", "customer/" + c.getString("customer_id") + "_" + stamp() + ".jpg");
                c.put("_picture", files.get("file"));
                touch(c);
                server.push(s.getLongValue("outlet_id"), "SYNC");
                return ok(obj("img_url", c.getString("img_url")));
            }
            default:
                return null;
        }
    }

    private JSONObject customer(JSONObject s, String id) {
        for (JSONObject c : rows("customers", s, true)) {
            if (c.getString("customer_id").equals(id) && c.getIntValue("del_flag") == 0) {
                return c;
            }
        }
        return null;
    }

    /**
     * The customer as GetCustomerModel reads it, with "sign" over the fields the app checks, computed
     * as the app's SignUtil does (keys sorted, null values left out, key=value joined by "&", MD5 hex
     * of the UTF-8 text), each value of the Java type the app's bean holds.
     */
    private JSONObject customerBean(JSONObject s, JSONObject c) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("birthday", c.getString("birthday"));
        bean.put("company_id", c.getLongValue("company_id"));
        bean.put("discount", c.get("discount_rate") == null ? null : c.getDouble("discount_rate"));
        bean.put("remark", c.getString("memo"));
        JSONObject outlet = outlet(c.getLongValue("company_id"), c.getString("outlet_id"));
        bean.put("outlet_name", outlet == null ? null : outlet.getString("outlet_name"));
        bean.put("expired_date", c.getString("expired_date"));
        bean.put("point", c.getDoubleValue("point"));
        bean.put("birthday_type", c.getInteger("birthday_type"));
        bean.put("outlet_id", c.getLongValue("outlet_id"));
        bean.put("balance", c.getDoubleValue("balance"));
        bean.put("share", c.getIntValue("shared"));
        bean.put("phone_number", c.getString("phone_number"));
        bean.put("id", c.getLongValue("customer_id"));
        bean.put("customer_name", c.getString("customer_name"));
        bean.put("customer_code", c.getString("customer_code"));
        bean.put("customer_group_id", c.getLong("customer_group_id"));
        bean.put("img_url", c.getString("img_url"));
        bean.put("timecard_enabled", c.getInteger("time_enabled"));
        bean.put("password_enabled", c.get("password_enabled") == null ? null : c.getString("password_enabled"));
        bean.put("timecard_num", String.valueOf(timecards(s, c.getString("customer_id")).size()));
        int deposits = 0;
        for (JSONObject d : rows("deposit_products", s, true)) {
            if (d.getString("customer_id").equals(c.getString("customer_id"))) {
                deposits += d.getIntValue("times") - d.getIntValue("used_times");
            }
        }
        bean.put("collect_product_num", String.valueOf(deposits));
        bean.put("recharge_balance", c.get("recharge_balance") == null ? null : c.getDouble("recharge_balance"));
        bean.put("gift_balance", c.get("gift_balance") == null ? null : c.getDouble("gift_balance"));
        bean.put("on_account_enabled", c.getInteger("on_account_enabled"));
        JSONObject out = new JSONObject(true);
        out.putAll(bean);
        out.put("sign", sign(bean));
        out.put("password", customerPassword(c));
        return out;
    }

    /** Customer passwords go out as their MD5 hex, never plain; "" when none is set. */
    private static String customerPassword(JSONObject c) {
        String password = c.getString("password");
        return password == null || password.isEmpty() ? "" : hex("MD5", password);
    }

    /** customer_id empty: a new customer of this outlet; else an edit of that customer. */
    private JSONObject saveCustomer(JSONObject s, Map<String, String> p) {
        String id = p.get("customer_id");
        JSONObject c;
        if (id == null || id.isEmpty() || id.equals("0")) {
            for (JSONObject other : rows("customers", s, true)) {
                if (other.getIntValue("del_flag") == 0 && need(p, "customer_code").equals(other.getString("customer_code"))) {
                    return err(1002, "customer code already used");
                }
            }
            c = new JSONObject(true);
            c.put("customer_id", nextId("customers", "customer_id"));
            c.put("company_id", s.getLongValue("company_id"));
            c.put("outlet_id", s.getLongValue("outlet_id"));
            c.put("point", 0);
            c.put("balance", 0);
            c.put("recharge_balance", 0);
            c.put("gift_balance", 0);
            c.put("tc_balance", 0);
            c.put("del_flag", 0);
            c.put("enabled", 1);
            c.put("on_account_enabled", 0);
            c.put("img_url", "");
            c.put("address", "");
            c.put("password", "");
            c.put("update_date", "");
            table("customers").add(c);
        } else {
            c = customer(s, id);
            if (c == null) {
                return err(104, "no such customer");
            }
        }
        String[][] fields = {{"customer_name", "customer_name"}, {"customer_code", "customer_code"}, {"phone_number", "phone_number"},
                {"birthday", "birthday"}, {"birthday_type", "birthday_type"}, {"customer_group_id", "customer_group_id"},
                {"expired_date", "expired_date"}, {"password_enabled", "password_enabled"}, {"remark", "memo"},
                {"shared", "shared"}, {"timecard_enabled", "time_enabled"}};
        List<String> numbers = Arrays.asList("birthday_type", "customer_group_id", "password_enabled", "shared", "timecard_enabled");
        for (String[] f : fields) {
            if (p.containsKey(f[0])) {
                c.put(f[1], numbers.contains(f[0]) && p.get(f[0]).matches("-?\\d+") ? (Object) Long.valueOf(p.get(f[0]))
                        : p.get(f[0]).isEmpty() && f[0].matches("birthday|expired_date") ? null : p.get(f[0]));
            }
        }
        if (p.containsKey("password") && !p.get("password").isEmpty()) {
            c.put("password", p.get("password"));
        }
        JSONObject group = find("customer_groups", "group_id", c.getString("customer_group_id"));
        c.put("discount_rate", group == null ? 100.0 : group.getDoubleValue("group_discount"));
        c.put("customer_pinyin", c.getString("customer_name"));
        touch(c);
        server.push(s.getLongValue("outlet_id"), "SYNC");
        // this answer carries the expiry as epoch milliseconds (null when none), as the add
        // screen reads it; getCustomer carries it as yyyy-MM-dd
        JSONObject bean = customerBean(s, c);
        bean.put("expired_date", c.get("expired_date") == null ? null : String.valueOf(day(c.getString("expired_date"))));
        Map<String, Object> signed = new LinkedHashMap<>(bean);
        signed.remove("password");
        bean.put("sign", sign(signed));
        return ok(obj("customer", bean));
    }

    /**
     * The groups, signed as the app checks them: "customer_group_list" = the list as JSON (Gson,
     * fields in the order group_id, outlet_id, outlet_name, group_name, group_discount, is_default).
     */
    private JSONObject getCustomerGroups(JSONObject s) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (JSONObject g : rows("customer_groups", s, true)) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("group_id", g.getLongValue("group_id"));
            group.put("outlet_id", g.getLongValue("outlet_id"));
            JSONObject outlet = outlet(g.getLongValue("company_id"), g.getString("outlet_id"));
            group.put("outlet_name", outlet == null ? null : outlet.getString("outlet_name"));
            group.put("group_name", g.getString("group_name"));
            group.put("group_discount", g.getDoubleValue("group_discount"));
            group.put("is_default", g.getIntValue("is_default"));
            groups.add(group);
        }
        Map<String, Object> signed = new TreeMap<>();
        signed.put("customer_group_list", new GsonBuilder().disableHtmlEscaping().create().toJson(groups));
        JSONObject data = obj("customer_group_list", groups);
        data.put("sign", sign(signed));
        return ok(data);
    }

    /** With valid_code: the code sent to phonenumber by sendCustomerValidcode must match. */
    private JSONObject modifyMemberPassword(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        String code = p.get("valid_code");
        if (code != null && !code.isEmpty() && !codeMatches(need(p, "phonenumber"), code)) {
            return err(1001, "wrong verification code");
        }
        c.put("password", need(p, "password"));
        c.put("password_enabled", p.containsKey("password_enabled") ? Integer.valueOf(p.get("password_enabled")) : 1);
        touch(c);
        return ok(obj("customer", customerBean(s, c)));
    }

    /**
     * deposit_type 100: recharge, ex_balance (pay + gift) onto the balance and ex_point onto the
     * points; 101: points exchanged for balance, ex_point off the points and ex_balance onto the
     * balance.
     */
    private JSONObject depositAtSell(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        double balance = doubleOf(need(p, "ex_balance"));
        double point = doubleOf(p.getOrDefault("ex_point", "0"));
        double gift = doubleOf(p.getOrDefault("gift", "0"));
        if ("101".equals(need(p, "deposit_type"))) {
            if (c.getDoubleValue("point") < point) {
                return err(1003, "not enough points");
            }
            point = -point;
        } else if (!"100".equals(p.get("deposit_type"))) {
            throw new IllegalArgumentException("unknown deposit_type");
        }
        c.put("balance", round(c.getDoubleValue("balance") + balance));
        c.put("gift_balance", round(c.getDoubleValue("gift_balance") + gift));
        c.put("recharge_balance", round(c.getDoubleValue("recharge_balance") + balance - gift));
        c.put("point", round(c.getDoubleValue("point") + point));
        touch(c);
        JSONObject record = stored(s, new JSONObject(new LinkedHashMap<String, Object>(p)));
        record.remove("token");
        record.put("create_date", time(System.currentTimeMillis()));
        table("deposits").add(touch(record));
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(obj("customer", customerBean(s, c)));
    }

    /**
     * Takes the points off a customer whose password matches (when the customer has one), and the
     * exchanged products (products: [{product_id, barcode, qty}], URL-encoded JSON) off the stock.
     */
    private JSONObject pointExchangeProduct(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        if (c.getIntValue("password_enabled") == 1 && !c.getString("password").equals(p.get("password"))) {
            return err(1001, "wrong customer password");
        }
        double point = doubleOf(need(p, "point"));
        if (c.getDoubleValue("point") < point) {
            return err(1003, "not enough points");
        }
        c.put("point", round(c.getDoubleValue("point") - point));
        touch(c);
        JSONArray products = JSON.parseArray(decode(need(p, "products")));
        for (int i = 0; i < products.size(); i++) {
            addStock(s.getLongValue("outlet_id"), products.getJSONObject(i).getLongValue("product_id"), -products.getJSONObject(i).getDoubleValue("qty"));
        }
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(obj("customer", customerBean(s, c)));
    }

    /**
     * stock_change_type 8013: the customer leaves goods here (data [{product_id, qty}]);
     * 8014: the customer collects some ([{product_id, qty, time_card_id}]).
     */
    private JSONObject saveDepositOrCollect(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        JSONArray items = JSON.parseArray(decode(need(p, "data")));
        boolean deposit = "8013".equals(need(p, "stock_change_type"));
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            int qty = item.getIntValue("qty");
            if (deposit) {
                JSONObject product = find("products", "product_id", item.getString("product_id"));
                if (product == null) {
                    throw new IllegalArgumentException("no such product");
                }
                JSONObject d = new JSONObject(true);
                d.put("id", String.valueOf(nextId("deposit_products", "id")));
                d.put("company_id", s.getLongValue("company_id"));
                d.put("outlet_id", s.getLongValue("outlet_id"));
                d.put("customer_id", c.getLongValue("customer_id"));
                d.put("product_id", product.getString("product_id"));
                d.put("product_name", product.getString("product_name"));
                d.put("barcode", product.getString("barcode"));
                d.put("unit", product.getString("unit"));
                d.put("price", product.getString("price"));
                d.put("times", qty);
                d.put("used_times", 0);
                d.put("create_date", time(System.currentTimeMillis()));
                table("deposit_products").add(touch(d));
            } else {
                JSONObject d = find("deposit_products", "id", item.getString("time_card_id"));
                if (d == null || !d.getString("customer_id").equals(c.getString("customer_id")) || d.getIntValue("times") - d.getIntValue("used_times") < qty) {
                    return err(1003, "not enough deposited goods");
                }
                d.put("used_times", d.getIntValue("used_times") + qty);
                touch(d);
            }
        }
        return ok(obj("customer", customerBean(s, c)));
    }

    private JSONObject timecardSetting(JSONObject t) {
        JSONObject out = out(t);
        out.put("id", t.getString("id"));
        out.put("name", t.getString("time_card_name"));
        out.put("unit_price", round(t.getDoubleValue("price") / Math.max(1, t.getIntValue("times"))));
        out.put("used_times", 0);
        out.put("expiry_date", t.getIntValue("valid_days") > 0 ? date(System.currentTimeMillis() + t.getLongValue("valid_days") * 86400000L) : "");
        return out;
    }

    /** The customer's time cards that are not removed and still have times left. */
    private JSONArray timecards(JSONObject s, String customerId) {
        JSONArray list = new JSONArray();
        for (JSONObject t : rows("timecardproducts", s, true)) {
            if (t.getString("customer_id").equals(customerId) && t.getIntValue("del_flag") == 0 && t.getIntValue("times") > t.getIntValue("used_times")) {
                list.add(timecardOut(t));
            }
        }
        return list;
    }

    private JSONObject timecardOut(JSONObject t) {
        JSONObject out = out(t);
        out.put("id", t.getString("id"));
        out.put("name", t.getString("time_card_name"));
        out.put("book_balance", round(t.getDoubleValue("unit_price") * (t.getIntValue("times") - t.getIntValue("used_times"))));
        return out;
    }

    /** Uses times of one card; answers all the customer's cards (the used one included). */
    private JSONObject saveTimecardProducts(JSONObject s, Map<String, String> p) {
        JSONObject card = find("timecardproducts", "id", need(p, "time_card_id"));
        int times = (int) doubleOf(need(p, "times"));
        if (card == null || card.getIntValue("del_flag") != 0) {
            return err(7002, "no such time card");
        }
        if (times <= 0 || card.getIntValue("used_times") + times > card.getIntValue("times")) {
            return err(1003, "not enough times left");
        }
        card.put("used_times", card.getIntValue("used_times") + times);
        touch(card);
        JSONObject c = customer(s, card.getString("customer_id"));
        if (c != null) {
            c.put("tc_balance", round(Math.max(0, c.getDoubleValue("tc_balance") - card.getDoubleValue("unit_price") * times)));
            touch(c);
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : rows("timecardproducts", s, true)) {
            if (t.getString("customer_id").equals(card.getString("customer_id")) && t.getIntValue("del_flag") == 0) {
                list.add(timecardOut(t));
            }
        }
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(obj("time_card_products", list));
    }

    /** Sells the cards of ids ([{"time_card_id": setting id}], URL-encoded JSON) to the customer. */
    private JSONObject depositTimecardProducts(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        JSONArray ids = JSON.parseArray(decode(need(p, "ids")));
        JSONArray sold = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject setting = find("timecard_settings", "id", ids.getJSONObject(i).getString("time_card_id"));
            if (setting == null) {
                throw new IllegalArgumentException("no such time card");
            }
            JSONObject card = new JSONObject(true);
            card.put("id", nextId("timecardproducts", "id"));
            card.put("company_id", s.getLongValue("company_id"));
            card.put("outlet_id", s.getLongValue("outlet_id"));
            card.put("customer_id", c.getLongValue("customer_id"));
            card.put("product_id", setting.getLongValue("product_id"));
            card.put("product_name", setting.getString("product_name"));
            card.put("product_compid", setting.getString("product_compid"));
            card.put("unit", setting.getString("unit"));
            card.put("price", setting.getDoubleValue("price"));
            card.put("unit_price", round(setting.getDoubleValue("price") / Math.max(1, setting.getIntValue("times"))));
            card.put("times", setting.getIntValue("times"));
            card.put("used_times", 0);
            card.put("time_card_name", setting.getString("time_card_name"));
            card.put("valid_days", setting.getIntValue("valid_days"));
            card.put("type", setting.getIntValue("type"));
            card.put("expiry_date", setting.getIntValue("valid_days") > 0 ? date(System.currentTimeMillis() + setting.getLongValue("valid_days") * 86400000L) : null);
            card.put("create_date", time(System.currentTimeMillis()));
            card.put("user_id", s.getJSONObject("user").getLongValue("user_id"));
            card.put("del_flag", 0);
            card.put("update_date", "");
            table("timecardproducts").add(touch(card));
            sold.add(timecardOut(card));
        }
        if ("BALANCE".equals(p.get("payment"))) {
            double pay = doubleOf(need(p, "pay"));
            if (c.getDoubleValue("balance") < pay) {
                return err(1003, "not enough balance");
            }
            c.put("balance", round(c.getDoubleValue("balance") - pay));
        }
        c.put("tc_balance", round(c.getDoubleValue("tc_balance") + doubleOf(p.getOrDefault("deposit", "0"))));
        touch(c);
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(obj("time_card_products", sold));
    }

    /** Withdraws the cards time_card_ids (comma list) of the customer; the amount goes back. */
    private JSONObject removeTimecardProducts(JSONObject s, Map<String, String> p) {
        JSONObject c = customer(s, need(p, "customer_id"));
        if (c == null) {
            return err(104, "no such customer");
        }
        if ("1".equals(p.get("password_enabled")) && c.getIntValue("password_enabled") == 1 && !c.getString("password").equals(p.get("password"))) {
            return err(1001, "wrong customer password");
        }
        JSONArray removed = new JSONArray();
        for (String id : need(p, "time_card_ids").split(",")) {
            JSONObject card = find("timecardproducts", "id", id);
            if (card != null && card.getString("customer_id").equals(c.getString("customer_id")) && card.getIntValue("del_flag") == 0) {
                card.put("del_flag", 1);
                touch(card);
                removed.add(timecardOut(card));
            }
        }
        double amount = doubleOf(p.getOrDefault("amount", "0"));
        if ("BALANCE".equals(p.get("payment"))) {
            c.put("balance", round(c.getDoubleValue("balance") + amount));
        }
        c.put("tc_balance", round(Math.max(0, c.getDoubleValue("tc_balance") - amount)));
        touch(c);
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(obj("time_card_products", removed));
    }

    /**
     * Uploaded orders of the outlet, newest first, paged by current_page (from 1) and page_size.
     * by "": query is part of the sale order number (and customer_id, when sent, the customer);
     * "ByCustomer": query is the customer's code, phone or name; "ByProduct": the barcode or name of
     * a product in the order. start_date / end_date bound sale_date.
     */
    private JSONObject getSaleOrders(String by, JSONObject s, Map<String, String> p) {
        String query = p.getOrDefault("query", "");
        String start = p.getOrDefault("start_date", "");
        String end = p.getOrDefault("end_date", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : rows("saleorders", s, false)) {
            String date = String.valueOf(o.get("sale_date"));
            if (!start.isEmpty() && date.compareTo(start) < 0 || !end.isEmpty() && date.substring(0, Math.min(date.length(), end.length())).compareTo(end) > 0) {
                continue;
            }
            boolean match;
            if (by.equals("ByCustomer")) {
                JSONObject c = o.get("customer_id") == null ? null : customer(s, o.getString("customer_id"));
                match = query.isEmpty() || String.valueOf(o.get("customer_code")).equals(query)
                        || c != null && (query.equals(c.getString("phone_number")) || c.getString("customer_name").contains(query));
            } else if (by.equals("ByProduct")) {
                match = query.isEmpty();
                for (JSONObject item : table("saleorderitems")) {
                    match |= item.getLongValue("sale_order_id") == o.getLongValue("id")
                            && (query.equals(item.getString("barcode")) || String.valueOf(item.get("product_name")).contains(query));
                }
            } else {
                match = String.valueOf(o.get("sale_order_no")).contains(query)
                        && (!p.containsKey("customer_id") || p.get("customer_id").equals(String.valueOf(o.get("customer_id"))));
            }
            if (match) {
                found.add(o);
            }
        }
        found.sort((a, b) -> String.valueOf(b.get("sale_date")).compareTo(String.valueOf(a.get("sale_date"))));
        int size = Math.max(1, (int) longOf(p.getOrDefault("page_size", "10")));
        int page = Math.max(1, (int) longOf(p.getOrDefault("current_page", "1")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(out(found.get(i)));
        }
        JSONObject orders = obj("list", list);
        orders.put("total", found.size());
        orders.put("current_page", page);
        orders.put("is_last_page", page * size >= found.size());
        return ok(obj("sale_order_list", orders));
    }

    private JSONObject getSaleOrderDetails(JSONObject s, String id) {
        JSONObject order = null;
        for (JSONObject o : rows("saleorders", s, false)) {
            if (o.getString("id").equals(id)) {
                order = o;
            }
        }
        if (order == null) {
            return err(7002, "no such sale order");
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : table("saleorderitems")) {
            if (item.getLongValue("sale_order_id") == order.getLongValue("id")) {
                items.add(out(item));
            }
        }
        JSONArray records = new JSONArray();
        for (JSONObject r : table("payrecords")) {
            if (r.getLongValue("outlet_id") == order.getLongValue("outlet_id") && order.getString("sale_order_no").equals(r.getString("sale_order_no"))) {
                records.add(out(r));
            }
        }
        JSONObject data = obj("sale_order", out(order));
        data.put("items", items);
        data.put("pay_records", records);
        return ok(data);
    }

    // ---- products, stock, orders -----------------------------------------------------------

    private JSONObject goods(String path, JSONObject s, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "client/getCategoryList":
                return ok(named("categories", s));
            case "client/getBrandList":
                return ok(named("brands", s));
            case "client/getSupplierList":
                return ok(named("suppliers", s));
            case "client/addCyCategory":
                return addNamed("categories", "category_name", s, p);
            case "client/addProductBrand":
                return addNamed("brands", "brand_name", s, p);
            case "client/addProductSupplier":
                return addNamed("suppliers", "supplier_name", s, p);
            case "client/checkItemNo":
                return ok(obj("is_exist", productWith(s, "item_no", need(p, "item_no")) != null));
            case "client/checkBarcode":
                return ok(obj("is_exist", productWith(s, "barcode", need(p, "barcode")) != null));
            case "client/checkArtNo":
                return ok(obj("is_exist", productWith(s, "art_no", need(p, "art_no")) != null));
            case "client/checkProductName":
                return ok(obj("is_exist", productWith(s, "product_name", need(p, "product_name")) != null));
            case "client/estimateClearProduct":
            case "client/estimateClearProducts":
                for (String id : need(p, "product_id").split(",")) {
                    JSONObject product = productWith(s, "product_id", id);
                    if (product == null) {
                        return err(7002, "no such product " + id);
                    }
                    product.put("clear_flag", (int) longOf(need(p, "state")));
                    product.put("start_clear_time", p.getOrDefault("start_time", ""));
                    product.put("end_clear_time", p.getOrDefault("end_time", ""));
                    touch(product);
                }
                server.push(s.getLongValue("outlet_id"), "SYNC");
                return ok(obj("is_exist", true));
            case "client/getTemplateNames": {
                JSONArray names = new JSONArray();
                for (JSONObject t : table("product_templates")) {
                    names.add(t.getString("template_name"));
                }
                return ok(obj("template_names", names));
            }
            case "client/getCyProductTemplate":
                return getCyProductTemplate(need(p, "template_name"));
            case "client/importCyProduct":
                return importCyProduct(s, JSON.parseObject(need(p, "data")).getJSONArray("products"), "1".equals(p.get("overlay_flag")));
            case "client/saveCyProduct":
                return saveCyProduct(s, p, files);
            case "client/getStockChanges": {
                JSONArray list = new JSONArray();
                for (JSONObject c : rows("stock_changes", s, false)) {
                    list.add(out(c));
                }
                for (JSONObject c : table("stock_changes")) {
                    if (c.getLongValue("company_id") == s.getLongValue("company_id") && c.getLongValue("outlet_id") != s.getLongValue("outlet_id")
                            && c.getJSONObject("in_warehouse").getLongValue("outlet_id") == s.getLongValue("outlet_id")) {
                        list.add(out(c));
                    }
                }
                return ok(obj("stock_changes", list));
            }
            case "client/checkStockChanges":
                return checkStockChanges(s, p);
            case "client/sendStockChange":
                return sendStockChange(s, p);
            case "client/saveStockMoveOut":
                return saveStockMoveOut(s, p);
            case "client/getStockByBarcode": {
                JSONArray list = new JSONArray();
                for (JSONObject product : table("products")) {
                    if (product.getLongValue("company_id") == s.getLongValue("company_id") && need(p, "barcode").equals(product.getString("barcode"))
                            && product.getIntValue("del_flag") == 0) {
                        for (JSONObject outlet : table("outlets")) {
                            if (outlet.getLongValue("company_id") == s.getLongValue("company_id")) {
                                JSONObject row = new JSONObject(true);
                                row.put("barcode", product.getString("barcode"));
                                row.put("product_name", product.getString("product_name"));
                                row.put("unit", product.getString("unit"));
                                row.put("outlet_id", outlet.getLongValue("outlet_id"));
                                row.put("outlet_name", outlet.getString("outlet_name"));
                                row.put("stock_qty", stockQty(outlet.getLongValue("outlet_id"), product.getLongValue("product_id")));
                                list.add(row);
                            }
                        }
                    }
                }
                return ok(list);
            }
            case "client/getMicroSaleOrders": {
                JSONArray list = new JSONArray();
                for (JSONObject o : rows("micro_sale_orders", s, false)) {
                    list.add(out(o));
                }
                return ok(obj("micro_sale_orders", list));
            }
            case "client/sendMicroSaleOrder":
            case "client/cancelMicroSaleOrder": {
                JSONObject order = null;
                for (JSONObject o : rows("micro_sale_orders", s, false)) {
                    if (o.getString("id").equals(need(p, "micro_sale_order_id"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    return err(7002, "no such order");
                }
                boolean send = path.endsWith("sendMicroSaleOrder");
                if (send ? order.getIntValue("trade_status") != 1 : order.getIntValue("trade_status") > 1 || order.getIntValue("trade_status") < 0) {
                    return err(1000, "the order can't be " + (send ? "shipped" : "cancelled") + " in its state");
                }
                if (send) {
                    order.put("carrier", p.getOrDefault("carrier", ""));
                    order.put("tracking_no", p.getOrDefault("tracking_no", ""));
                    order.put("trade_status", 2);
                } else {
                    order.put("reason", p.getOrDefault("reason", ""));
                    order.put("trade_status", -1);
                }
                touch(order);
                return ok(null);
            }
            case "client/checkOrder":
                return checkOrder(s, p);
            case "client/getOrders": {
                long since = longOf(p.getOrDefault("last_sync_date", "0"));
                JSONArray list = new JSONArray();
                for (JSONObject o : rows("m_sale_orders", s, false)) {
                    if (o.getLongValue("_ts") > since) {
                        list.add(out(o));
                    }
                }
                JSONObject data = obj("m_sale_orders", list);
                data.put("sync_date", clock);
                return ok(data);
            }
            case "client/getOrder": {
                JSONObject order = find("m_sale_orders", "id", need(p, "order_id"));
                return order == null || order.getLongValue("outlet_id") != s.getLongValue("outlet_id") ? err(7002, "no such order") : ok(obj("m_sale_order", out(order)));
            }
            case "client/updateOrder": {
                JSONObject order = find("m_sale_orders", "id", need(p, "order_id"));
                if (order == null || order.getLongValue("outlet_id") != s.getLongValue("outlet_id")) {
                    return err(7002, "no such order");
                }
                for (String key : new String[]{"carrier", "payment", "phone_number"}) {
                    if (p.containsKey(key)) {
                        order.put(key, p.get(key));
                    }
                }
                for (String key : new String[]{"pay_status", "trade_status"}) {
                    if (p.containsKey(key) && !p.get(key).isEmpty()) {
                        order.put(key, (int) longOf(p.get(key)));
                    }
                }
                touch(order);
                return ok(null);
            }
            default:
                return null;
        }
    }

    private JSONArray named(String table, JSONObject s) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows(table, s, true)) {
            list.add(out(row));
        }
        return list;
    }

    private JSONObject addNamed(String table, String key, JSONObject s, Map<String, String> p) {
        String name = need(p, key).trim();
        for (JSONObject row : rows(table, s, true)) {
            if (row.getString(key).equals(name)) {
                return err(1002, name + " already exists");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", nextId(table, "id"));
        row.put("company_id", s.getLongValue("company_id"));
        row.put("outlet_id", s.getLongValue("outlet_id"));
        row.put(key, name);
        table(table).add(touch(row));
        return ok(out(row));
    }

    private JSONObject productWith(JSONObject s, String key, String value) {
        for (JSONObject product : rows("products", s, true)) {
            if (product.getIntValue("del_flag") == 0 && value.equals(product.getString(key))) {
                return product;
            }
        }
        return null;
    }

    private JSONObject getCyProductTemplate(String name) {
        JSONObject template = find("product_templates", "template_name", name);
        if (template == null) {
            return err(7002, "no such template");
        }
        JSONArray list = new JSONArray();
        int id = 1;
        for (Object c : template.getJSONArray("categories")) {
            JSONObject category = (JSONObject) c;
            JSONArray products = new JSONArray();
            for (Object o : category.getJSONArray("products")) {
                JSONObject product = ((JSONObject) o).clone();
                product.put("id", id++);
                product.put("category_name", category.getString("categoryName"));
                product.put("template_name", name);
                product.put("imgUrl", "");
                product.put("is_multiple", 0);
                product.put("kithchen_print", 1);
                product.put("scale_flag", 0);
                product.put("productType", 0);
                products.add(product);
            }
            JSONObject out = obj("categoryName", category.getString("categoryName"));
            out.put("products", products);
            list.add(out);
        }
        return ok(obj("list", list));
    }

    /**
     * Makes products of the outlet from template products; one with the name of an existing
     * product only replaces it with overlay_flag 1.
     */
    private JSONObject importCyProduct(JSONObject s, JSONArray products, boolean overlay) {
        int exist = 0, created = 0, updated = 0;
        for (int i = 0; i < products.size(); i++) {
            JSONObject t = products.getJSONObject(i);
            JSONObject product = productWith(s, "product_name", t.getString("productName"));
            if (product != null) {
                exist++;
                if (!overlay) {
                    continue;
                }
                updated++;
            } else {
                product = newProduct(s);
                created++;
            }
            product.put("product_name", t.getString("productName"));
            product.put("price", doubleOf(t.getString("price")));
            product.put("unit", t.getString("unit"));
            product.put("scale_flag", t.getIntValue("scaleFlag"));
            JSONObject category = category(s, t.getString("categoryName"));
            product.put("category_id", category.getLongValue("id"));
            product.put("category_name", category.getString("category_name"));
            touch(product);
        }
        JSONObject data = new JSONObject(true);
        data.put("all_rows", products.size());
        data.put("exist_rows", exist);
        data.put("new_rows", created);
        data.put("result_rows", created + updated);
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(data);
    }

    private JSONObject category(JSONObject s, String name) {
        for (JSONObject c : rows("categories", s, true)) {
            if (c.getString("category_name").equals(name)) {
                return c;
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextId("categories", "id"));
        c.put("company_id", s.getLongValue("company_id"));
        c.put("outlet_id", s.getLongValue("outlet_id"));
        c.put("category_name", name);
        table("categories").add(touch(c));
        return c;
    }

    private JSONObject newProduct(JSONObject s) {
        JSONObject product = new JSONObject(true);
        product.put("product_id", nextId("products", "product_id"));
        product.put("company_id", s.getLongValue("company_id"));
        product.put("outlet_id", s.getLongValue("outlet_id"));
        product.put("shared", 0);
        product.put("active", "ON");
        product.put("del_flag", 0);
        product.put("have_cust_prop", 0);
        product.put("discount_enabled", 1);
        product.put("point_enabled", 1);
        product.put("point_rate", 1.0);
        product.put("makings", "1");
        product.put("is_inventory", 0);
        product.put("clear_flag", 0);
        product.put("supply_price", 0);
        product.put("vip_price", 0);
        product.put("wholesale_price", 0);
        table("products").add(product);
        return product;
    }

    /**
     * New product from the add-product form; with have_cust_prop 1 one product per spec
     * (item_no_arr, price_arr, unit_arr, vip_price_arr, supply_price_arr, comma lists), all with
     * the same product_compid. The stock starts at stock_qty when is_inventory is 1.
     */
    private JSONObject saveCyProduct(JSONObject s, Map<String, String> p, Map<String, byte[]> files) {
        String name = need(p, "product_name");
        if (productWith(s, "product_name", name) != null) {
            return err(1002, name + " already exists");
        }
        boolean specs = "1".equals(p.get("have_cust_prop"));
        String[] units = specs ? need(p, "unit_arr").split(",") : new String[]{p.getOrDefault("unit", "")};
        String compid = "P" + stamp();
        JSONObject category = find("categories", "id", p.getOrDefault("category_id", ""));
        for (int i = 0; i < units.length; i++) {
            JSONObject product = newProduct(s);
            product.put("product_name", name);
            product.put("product_compid", compid);
            product.put("have_cust_prop", specs ? 1 : 0);
            product.put("cust_props", specs ? units[i] : "");
            product.put("unit", units[i]);
            product.put("item_no", specs ? part(p, "item_no_arr", i) : p.getOrDefault("item_no", ""));
            product.put("price", doubleOf(specs ? part(p, "price_arr", i) : need(p, "price")));
            product.put("vip_price", doubleOf(specs ? part(p, "vip_price_arr", i) : p.getOrDefault("vip_price", "0")));
            product.put("supply_price", doubleOf(specs ? part(p, "supply_price_arr", i) : p.getOrDefault("supply_price", "0")));
            product.put("barcode", p.getOrDefault("barcode", ""));
            product.put("category_id", category == null ? null : category.getLong("id"));
            product.put("category_name", category == null ? null : category.getString("category_name"));
            JSONObject brand = find("brands", "id", p.getOrDefault("brand_id", ""));
            product.put("brand_id", brand == null ? null : brand.getLong("id"));
            product.put("brand_name", brand == null ? null : brand.getString("brand_name"));
            JSONObject supplier = find("suppliers", "id", p.getOrDefault("supplier_id", ""));
            product.put("supplier_id", supplier == null ? null : supplier.getLong("id"));
            product.put("supplier_name", supplier == null ? "" : supplier.getString("supplier_name"));
            for (String key : new String[]{"active", "makings2", "origin", "img_url"}) {
                product.put(key, p.getOrDefault(key, key.equals("active") ? "ON" : ""));
            }
            for (String key : new String[]{"scale_flag", "discount_enabled", "point_enabled", "gift_enabled", "point_exchange_enabled",
                    "is_inventory", "commission_type", "bottom_stock"}) {
                if (p.containsKey(key) && !p.get(key).isEmpty()) {
                    product.put(key, (int) doubleOf(p.get(key)));
                }
            }
            for (String key : new String[]{"point_rate", "commission_rate", "commission_amount", "exchange_point"}) {
                if (p.containsKey(key) && !p.get(key).isEmpty()) {
                    product.put(key, doubleOf(p.get(key)));
                }
            }
            if (files.containsKey("file")) {
                product.put("img_url", "product/" + product.getString("product_id") + ".jpg");
                product.put("_picture", files.get("file"));
            }
            touch(product);
            if (product.getIntValue("is_inventory") == 1 && p.containsKey("stock_qty") && !p.get("stock_qty").isEmpty()) {
                addStock(s.getLongValue("outlet_id"), product.getLongValue("product_id"), doubleOf(p.get("stock_qty")));
            }
        }
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(null);
    }

    private static String part(Map<String, String> p, String key, int i) {
        String[] parts = need(p, key).split(",");
        return i < parts.length ? parts[i] : "";
    }

    private double stockQty(long outlet, long product) {
        for (JSONObject stock : table("stocks")) {
            if (stock.getLongValue("outlet_id") == outlet && stock.getLongValue("product_id") == product) {
                return stock.getDoubleValue("qty");
            }
        }
        return 0;
    }

    /** Adds qty (negative takes off) to the outlet's stock of a product kept in stock. */
    private void addStock(long outlet, long productId, double qty) {
        JSONObject product = find("products", "product_id", String.valueOf(productId));
        if (product == null || product.getIntValue("is_inventory") == 0) {
            return;
        }
        JSONObject stock = null;
        for (JSONObject row : table("stocks")) {
            if (row.getLongValue("outlet_id") == outlet && row.getLongValue("product_id") == productId) {
                stock = row;
            }
        }
        if (stock == null) {
            stock = new JSONObject(true);
            stock.put("stock_id", nextId("stocks", "stock_id"));
            stock.put("company_id", product.getLongValue("company_id"));
            stock.put("outlet_id", outlet);
            stock.put("product_id", productId);
            stock.put("qty", 0);
            table("stocks").add(stock);
        }
        stock.put("qty", round(stock.getDoubleValue("qty") + qty));
        stock.put("trans_date", time(System.currentTimeMillis()));
        touch(stock);
    }

    /** Audits an incoming stock change: its qtys (product_ids / qtys, comma lists) go into stock. */
    private JSONObject checkStockChanges(JSONObject s, Map<String, String> p) {
        JSONObject change = find("stock_changes", "stock_change_id", need(p, "stock_change_id"));
        if (change == null || change.getJSONObject("in_warehouse").getLongValue("outlet_id") != s.getLongValue("outlet_id")) {
            return err(7002, "no such stock change");
        }
        if (change.getIntValue("status") == 1) {
            return err(1000, "already audited");
        }
        String[] ids = need(p, "product_ids").split(",");
        String[] qtys = need(p, "qtys").split(",");
        for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
            addStock(s.getLongValue("outlet_id"), longOf(ids[i]), doubleOf(qtys[i]));
        }
        change.put("status", 1);
        touch(change);
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(null);
    }

    /** Sends a request list (8011) of this outlet to the main shop; one with the same number is replaced. */
    private JSONObject sendStockChange(JSONObject s, Map<String, String> p) {
        String no = p.getOrDefault("stock_change_no", "");
        JSONObject change = no.isEmpty() ? null : find("stock_changes", "stock_change_no", no);
        if (change == null) {
            change = new JSONObject(true);
            change.put("stock_change_id", nextId("stock_changes", "stock_change_id"));
            change.put("stock_change_no", no.isEmpty() ? "SQ" + stamp() : no);
            change.put("company_id", s.getLongValue("company_id"));
            change.put("outlet_id", s.getLongValue("outlet_id"));
            table("stock_changes").add(change);
        }
        change.put("stock_change_type", need(p, "stock_change_type"));
        change.put("status", 4);
        change.put("trans_date", time(System.currentTimeMillis()));
        change.put("out_warehouse", warehouse(s, p.get("out_outlet_id")));
        change.put("in_warehouse", warehouse(s, need(p, "in_outlet_id")));
        change.put("stock_change_items", items(s, p));
        change.put("total_qty", doubleOf(p.getOrDefault("total_qty", "0")));
        touch(change);
        return ok(null);
    }

    /**
     * Transfer out: the qtys leave this outlet's stock, and the receiving outlet gets an unaudited
     * transfer-in (8006) to check in.
     */
    private JSONObject saveStockMoveOut(JSONObject s, Map<String, String> p) {
        JSONObject in = outlet(s.getLongValue("company_id"), need(p, "in_outlet_id"));
        if (in == null) {
            return err(1000, "no such outlet");
        }
        JSONArray items = items(s, p);
        double total = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            addStock(s.getLongValue("outlet_id"), item.getLongValue("product_id"), -item.getDoubleValue("qty"));
            total += item.getDoubleValue("qty");
        }
        JSONObject change = new JSONObject(true);
        change.put("stock_change_id", nextId("stock_changes", "stock_change_id"));
        change.put("stock_change_no", p.getOrDefault("stock_change_no", "").isEmpty() ? "DB" + stamp() : p.get("stock_change_no"));
        change.put("stock_change_type", "8006");
        change.put("status", 0);
        change.put("company_id", s.getLongValue("company_id"));
        change.put("outlet_id", s.getLongValue("outlet_id"));
        change.put("trans_date", p.getOrDefault("trans_date", time(System.currentTimeMillis())));
        change.put("out_warehouse", warehouse(s, String.valueOf(s.getLongValue("outlet_id"))));
        change.put("in_warehouse", warehouse(s, in.getString("outlet_id")));
        change.put("stock_change_items", items);
        change.put("total_qty", round(total));
        table("stock_changes").add(touch(change));
        server.push(s.getLongValue("outlet_id"), "SYNC");
        return ok(null);
    }

    private JSONObject warehouse(JSONObject s, String outletId) {
        JSONObject outlet = outletId == null ? mainOutlet(s.getLongValue("company_id")) : outlet(s.getLongValue("company_id"), outletId);
        JSONObject w = obj("outlet_id", outlet == null ? 0 : outlet.getLongValue("outlet_id"));
        w.put("outlet_name", outlet == null ? "" : outlet.getString("outlet_name"));
        return w;
    }

    private JSONArray items(JSONObject s, Map<String, String> p) {
        String[] ids = need(p, "product_ids").split(",");
        String[] qtys = need(p, "qtys").split(",");
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
            JSONObject product = productWith(s, "product_id", ids[i]);
            if (product == null) {
                throw new IllegalArgumentException("no such product " + ids[i]);
            }
            JSONObject item = new JSONObject(true);
            item.put("product_id", product.getLongValue("product_id"));
            item.put("category_name", product.getString("category_name"));
            item.put("product_name", product.getString("product_name"));
            item.put("cpvs", product.getString("cust_props"));
            item.put("qty", qtys[i]);
            item.put("barcode", product.getString("barcode"));
            item.put("unit", product.getString("unit"));
            item.put("supply_price", product.getString("supply_price"));
            item.put("book_qty", String.valueOf(stockQty(s.getLongValue("outlet_id"), product.getLongValue("product_id"))));
            items.add(item);
        }
        return items;
    }

    /**
     * A self order placed at this outlet: data {"saleorder":{..},"saleorderitems":[..]} in camel case,
     * kept as an m_sale_order (snake case, items under "item") that getOrders / getOrder hand out.
     */
    private JSONObject checkOrder(JSONObject s, Map<String, String> p) {
        JSONObject data = JSON.parseObject(need(p, "data"));
        JSONObject order = snake(data.getJSONObject("saleorder"));
        JSONObject existing = order.getString("sale_order_no") == null ? null : find("m_sale_orders", "sale_order_no", order.getString("sale_order_no"));
        long id = existing != null ? existing.getLongValue("id") : nextId("m_sale_orders", "id");
        JSONArray items = new JSONArray();
        for (Object item : data.getJSONArray("saleorderitems")) {
            JSONObject row = snake((JSONObject) item);
            row.put("sale_order_id", id);
            items.add(row);
        }
        order.put("id", id);
        order.put("company_id", s.getLongValue("company_id"));
        order.put("outlet_id", s.getLongValue("outlet_id"));
        order.put("outlet_name", outlet(s).getString("outlet_name"));
        order.put("desk_no", p.getOrDefault("desk_no", order.getString("desk_no")));
        order.put("phone_number", p.getOrDefault("phone_number", ""));
        order.put("item", items);
        if (order.get("create_date") == null || order.getString("create_date").isEmpty()) {
            order.put("create_date", time(System.currentTimeMillis()));
        }
        if (existing != null) {
            table("m_sale_orders").remove(existing);
        }
        table("m_sale_orders").add(touch(order));
        return ok(obj("order_id", id));
    }

    private static JSONObject snake(JSONObject camel) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : camel.entrySet()) {
            out.put(e.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), e.getValue());
        }
        return out;
    }

    // ---- guests' phones and the takeout platform -----------------------------------------

    /**
     * guest/order, the one endpoint outside the app: what a guest's phone or the takeout platform
     * sends for the outlet company_code / outlet_id. kind "self": a self order, data as checkOrder
     * takes it (desk_no, phone_number beside it), pushed as SELF_ORDER with its id; "takeout": a
     * platform order, data in the shape the app reads as ElemeOrderModel (groups of items with name,
     * barCode, price, quantity), pushed as ELEME_MESSAGE 10; "cancel", "refund", "remind": the
     * customer asks so of takeout order order_id (reason beside it), pushed as 20, 30 or 45.
     */
    private JSONObject guestOrder(Map<String, String> p) {
        JSONObject account = find("accounts", "company_code", need(p, "company_code"));
        JSONObject outlet = account == null ? null : outlet(account.getLongValue("company_id"), need(p, "outlet_id"));
        if (outlet == null) {
            return err(1000, "no such outlet");
        }
        JSONObject s = obj("company_id", outlet.getLongValue("company_id"));
        s.put("outlet_id", outlet.getLongValue("outlet_id"));
        long outletId = outlet.getLongValue("outlet_id");
        String kind = need(p, "kind");
        if (kind.equals("self")) {
            JSONObject data = JSON.parseObject(need(p, "data"), Feature.OrderedField);
            data.getJSONObject("saleorder").putIfAbsent("saleDate", time(System.currentTimeMillis()));
            p.put("data", data.toJSONString());
            JSONObject placed = checkOrder(s, p);
            server.push(outletId, "SELF_ORDER", placed.getJSONObject("data").getString("order_id"));
            return placed;
        }
        if (kind.equals("takeout")) {
            JSONObject o = JSON.parseObject(need(p, "data"), Feature.OrderedField);
            double total = 0;
            for (JSONObject group : list(o, "groups")) {
                for (JSONObject item : list(group, "items")) {
                    if (item.getString("name") == null || item.getIntValue("quantity") <= 0) {
                        throw new IllegalArgumentException("an item needs a name and a quantity");
                    }
                    item.putIfAbsent("total", round(item.getDoubleValue("price") * item.getIntValue("quantity")));
                    item.putIfAbsent("attributes", new JSONArray());
                    item.putIfAbsent("newSpecs", new JSONArray());
                    total += item.getDoubleValue("total");
                }
            }
            if (total == 0) {
                throw new IllegalArgumentException("the order has no items");
            }
            String today = date(System.currentTimeMillis());
            int daySn = 1;
            for (JSONObject t : rows("takeout_orders", s, false)) {
                daySn += t.getString("createdAt").startsWith(today) ? 1 : 0;
            }
            o.put("company_id", s.getLongValue("company_id"));
            o.put("outlet_id", outletId);
            o.putIfAbsent("id", String.valueOf(700000000000L + stamp() % 100000000000L));
            o.put("createdAt", platformTime(System.currentTimeMillis()));
            o.put("daySn", daySn);
            o.put("shopName", outlet.getString("outlet_name"));
            o.putIfAbsent("consigneePhones", new JSONArray());
            o.putIfAbsent("onlinePaid", true);
            o.putIfAbsent("superVip", "NOT_VIP");
            o.putIfAbsent("totalPrice", round(total));
            o.put("status", "unprocessed");
            o.put("refundStatus", "noRefund");
            if (takeoutOrder(s, o.getString("id")) != null) {
                return err(1002, "order " + o.getString("id") + " exists");
            }
            table("takeout_orders").add(touch(o));
            pushTakeout(outletId, "10", out(o));
            return ok(obj("order_id", o.getString("id")));
        }
        JSONObject o = takeoutOrder(s, need(p, "order_id"));
        if (o == null) {
            return err(7002, "no such takeout order");
        }
        String status = o.getString("status");
        String delivery = deliveryState(o);
        boolean open = (status.equals("unprocessed") || status.equals("valid")) && !delivery.equals("completed");
        JSONObject message = obj("orderId", o.getString("id"));
        switch (kind) {
            case "cancel":
            case "refund":
                if (o.get("_asked") != null || (kind.equals("cancel") ? !open : !status.equals("valid") && !status.equals("settled")
                        || !o.getString("refundStatus").equals("noRefund"))) {
                    return err(1000, "the order can't be asked to " + kind + " in its state");
                }
                JSONArray goods = new JSONArray();
                for (JSONObject group : list(o, "groups")) {
                    for (JSONObject item : list(group, "items")) {
                        JSONObject g = obj("name", item.getString("name"));
                        g.put("extendCode", item.getString("barCode"));
                        g.put("quantity", item.getIntValue("quantity"));
                        g.put("price", item.getDoubleValue("price"));
                        goods.add(g);
                    }
                }
                JSONObject refund = obj("applyRefundReason", p.getOrDefault("reason", ""));
                refund.put("totalPrice", o.getDoubleValue("totalPrice"));
                refund.put("goodsList", goods);
                refund.put("extraJson", obj("originalDeliverFee", o.getDoubleValue("deliverFee")).toJSONString());
                o.put("_refund", refund);
                o.put("_asked", kind);
                if (kind.equals("refund")) {
                    o.put("refundStatus", "applied");
                } else {
                    o.put("cancelOrderDescription", p.getOrDefault("reason", ""));
                }
                touch(o);
                message.put("reason", p.getOrDefault("reason", ""));
                pushTakeout(outletId, kind.equals("cancel") ? "20" : "30", message);
                return ok(obj("order_id", o.getString("id")));
            case "remind": {
                if (!open) {
                    return err(1000, "the order can't be reminded in its state");
                }
                long remindId = 0;
                for (JSONObject t : table("takeout_orders")) {
                    for (JSONObject r : list(t, "_reminders")) {
                        remindId = Math.max(remindId, r.getLongValue("reminder_id"));
                    }
                }
                JSONObject reminder = obj("order_id", o.getString("id"));
                reminder.put("reminder_id", remindId + 1);
                JSONArray reminders = o.getJSONArray("_reminders") == null ? new JSONArray() : o.getJSONArray("_reminders");
                reminders.add(reminder);
                o.put("_reminders", reminders);
                touch(o);
                message.put("remindId", remindId + 1);
                pushTakeout(outletId, "45", message);
                return ok(reminder);
            }
            default:
                throw new IllegalArgumentException("no such kind " + kind);
        }
    }

    /** {"data_key":"{\"ELEME_MESSAGE\":type,\"message\":base64 of the UTF-8 JSON}"}, as App reads it. */
    private void pushTakeout(long outletId, String type, JSONObject message) {
        JSONObject key = obj("ELEME_MESSAGE", type);
        key.put("message", Base64.getEncoder().encodeToString(message.toJSONString().getBytes(StandardCharsets.UTF_8)));
        server.push(outletId, key.toJSONString(), "");
    }

    /**
     * The platform's clock is China time and the app cuts ".000+0800" off and reads the rest as the
     * device's local time; the stand-in writes its local clock so the two agree on any machine.
     */
    private static String platformTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms)) + ".000+0800";
    }

    private JSONObject takeoutOrder(JSONObject s, String id) {
        for (JSONObject t : rows("takeout_orders", s, false)) {
            if (t.getString("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The state of the order's last delivery record (ODeliveryRecord.DeliveryState), "" with none. */
    private static String deliveryState(JSONObject o) {
        return o.getJSONArray("_deliveries") == null ? "" : o.getJSONArray("_deliveries").getJSONObject(0).getString("state");
    }

    /** Records a delivery state (subState, and who delivers, where known), newest first. */
    private void deliver(JSONObject o, String state, String subState, String phone) {
        JSONArray records = o.getJSONArray("_deliveries") == null ? new JSONArray() : o.getJSONArray("_deliveries");
        JSONObject record = obj("state", state);
        if (subState != null) {
            record.put("subState", subState);
        }
        if (phone != null) {
            record.put("deliverPhone", phone);
        } else if (!records.isEmpty() && records.getJSONObject(0).get("deliverPhone") != null) {
            record.put("deliverPhone", records.getJSONObject(0).getString("deliverPhone"));
        }
        records.add(0, record);
        o.put("_deliveries", records);
        touch(o);
    }

    /**
     * The takeout platform, as the shop's terminal calls it (eleme/...): the outlet's orders of table
     * takeout_orders with the platform's own state under "_" keys (_deliveries, newest first;
     * _asked "cancel" or "refund" while the customer's request waits for the shop, with _refund the
     * ORefundOrder of it; _reminders). Each answer carries data.error {code, message}, code "" on
     * success; an order action the order's state doesn't allow is refused there.
     */
    private JSONObject takeout(String action, JSONObject s, Map<String, String> p) {
        JSONObject data = new JSONObject(true);
        JSONObject o = p.containsKey("order_id") ? takeoutOrder(s, p.get("order_id")) : null;
        String status = o == null ? "" : o.getString("status");
        String delivery = o == null ? "" : deliveryState(o);
        String refused = null;
        switch (action) {
            case "getAllOrders": {
                JSONArray all = new JSONArray();
                JSONArray unprocessed = new JSONArray();
                JSONArray refunds = new JSONArray();
                JSONArray cancels = new JSONArray();
                JSONArray reminders = new JSONArray();
                JSONObject records = new JSONObject(true);
                for (JSONObject t : rows("takeout_orders", s, false)) {
                    all.add(out(t));
                    if (t.getString("status").equals("unprocessed")) {
                        unprocessed.add(out(t));
                    }
                    if ("refund".equals(t.getString("_asked"))) {
                        refunds.add(out(t));
                    } else if ("cancel".equals(t.getString("_asked"))) {
                        cancels.add(out(t));
                    }
                    for (JSONObject r : list(t, "_reminders")) {
                        if (r.get("reply") == null) {
                            reminders.add(r);
                        }
                    }
                    if (t.get("_deliveries") != null) {
                        records.put(t.getString("id"), t.getJSONArray("_deliveries").get(0));
                    }
                }
                JSONObject list = obj("total", all.size());
                list.put("list", all);
                data.put("all_order_list", list);
                data.put("unprocess_orders", unprocessed);
                data.put("refund_orders", refunds);
                data.put("cancel_orders", cancels);
                data.put("unreply_reminders", reminders);
                data.put("delivery_state_records", records);
                break;
            }
            case "getUnprocessOrders": {
                JSONArray unprocessed = new JSONArray();
                for (JSONObject t : rows("takeout_orders", s, false)) {
                    if (t.getString("status").equals("unprocessed")) {
                        unprocessed.add(out(t));
                    }
                }
                data.put("unprocess_orders", unprocessed);
                break;
            }
            case "mgetRefundOrders": {
                JSONObject refunds = new JSONObject(true);
                for (String id : need(p, "order_ids").split(",")) {
                    JSONObject t = takeoutOrder(s, id);
                    if (t == null || t.get("_refund") == null) {
                        refused = "no refund asked for order " + id;
                    } else {
                        refunds.put(id, t.get("_refund"));
                    }
                }
                data.put("refund_orders", refunds);
                break;
            }
            case "getShop":
            case "updateShop": {
                JSONObject outlet = outlet(s);
                if (action.equals("updateShop")) {
                    outlet.put("takeout_open", "1".equals(need(p, "is_open")) || "true".equals(p.get("is_open")));
                    touch(outlet);
                }
                data.put("shop", obj("busyLevel", outlet.getBooleanValue("takeout_open") ? "busyLevelFree" : "busyLevelClosed"));
                break;
            }
            case "getOrder":
                return o == null ? err(7002, "no such takeout order " + need(p, "order_id")) : ok(out(o));
            case "getDeliveryStateRecord":
                refused = o == null ? "" : null;
                data.put("delivery_state_record", o == null || o.get("_deliveries") == null ? new JSONArray() : o.get("_deliveries"));
                break;
            case "confirmOrderLite":
                refused = status.equals("unprocessed") && o.get("_asked") == null ? null : "only a new order can be confirmed";
                if (refused == null) {
                    o.put("status", "valid");
                    touch(o);
                    JSONObject message = obj("orderId", o.getString("id"));
                    message.put("state", "valid");
                    pushTakeout(s.getLongValue("outlet_id"), "12", message);
                }
                break;
            case "cancelOrderLite":
                refused = (status.equals("unprocessed") || status.equals("valid")) && !delivery.equals("delivering") && !delivery.equals("completed")
                        ? null : "the order can't be cancelled in its state";
                if (refused == null) {
                    o.put("status", "invalid");
                    o.put("cancelOrderDescription", need(p, "reason") + (p.getOrDefault("remark", "").isEmpty() ? "" : " " + p.get("remark")));
                    o.remove("_asked");
                    touch(o);
                }
                break;
            case "setOrderPrepared":
                refused = status.equals("valid") && delivery.isEmpty() ? null : "only a confirmed order not yet out can be marked sent out";
                if (refused == null) {
                    deliver(o, "delivering", null, null);
                }
                break;
            case "callDelivery":
                refused = status.equals("valid") && (delivery.isEmpty() || delivery.equals("exception") || delivery.equals("cancelled"))
                        ? null : "delivery can't be called for the order in its state";
                if (refused == null) {
                    deliver(o, "tobeAssignedMerchant", null, null);
                }
                break;
            case "cancelDelivery":
                refused = delivery.startsWith("tobe") ? null : "no called delivery waits for a courier";
                if (refused == null) {
                    deliver(o, "exception", "merchantReason", null);
                }
                break;
            case "startDeliveryBySelf":
                refused = status.equals("valid") && (delivery.isEmpty() || delivery.equals("exception") || delivery.equals("cancelled"))
                        ? null : "the order can't be delivered by the shop in its state";
                if (refused == null) {
                    deliver(o, "selfDelivery", null, need(p, "phone"));
                }
                break;
            case "completeDeliveryBySelf":
                refused = delivery.equals("selfDelivery") ? null : "the shop isn't delivering the order";
                if (refused == null) {
                    deliver(o, "completed", null, null);
                }
                break;
            case "deliveryHandling":
                refused = (delivery.equals("exception") || delivery.equals("reject")) && ("1".equals(p.get("type")) || "2".equals(p.get("type")))
                        ? null : "the order's delivery has no exception to handle that way";
                if (refused == null) {
                    deliver(o, "1".equals(p.get("type")) ? "selfDelivery" : "noMoreDelivery", null, null);
                }
                break;
            case "agreeRefundLite":
            case "disagreeRefundLite":
                refused = o != null && o.get("_asked") != null ? null : "the customer asked nothing of the order";
                if (refused == null) {
                    boolean agree = action.equals("agreeRefundLite");
                    boolean refund = "refund".equals(o.remove("_asked"));
                    if (refund) {
                        o.put("refundStatus", agree ? "successful" : "rejected");
                    } else if (agree) {
                        o.put("status", "invalid");
                    }
                    o.put("_answer", agree ? "" : need(p, "reason"));
                    touch(o);
                    // the platform's word on the customer's request: 22/23 cancel, 32/33 refund, refused/agreed
                    JSONObject message = obj("orderId", o.getString("id"));
                    if (!agree) {
                        message.put("reason", o.getString("_answer"));
                    }
                    pushTakeout(s.getLongValue("outlet_id"), (refund ? "3" : "2") + (agree ? "3" : "2"), message);
                }
                break;
            case "replyReminder": {
                JSONObject reminder = null;
                for (JSONObject t : rows("takeout_orders", s, false)) {
                    for (JSONObject r : list(t, "_reminders")) {
                        if (r.getString("reminder_id").equals(need(p, "remind_id")) && r.get("reply") == null) {
                            reminder = r;
                            o = t;
                        }
                    }
                }
                refused = reminder == null ? "no unanswered reminder " + p.get("remind_id") : null;
                if (refused == null) {
                    reminder.put("reply", "1".equals(need(p, "remind_type")) ? need(p, "content") : "reply " + p.get("remind_type"));
                    touch(o);
                }
                break;
            }
            default:
                return null;
        }
        if (o == null && p.containsKey("order_id") && refused != null) {
            refused = "no takeout order " + p.get("order_id");
        }
        JSONObject error = obj("code", refused == null ? "" : o == null ? "ORDER_NOT_FOUND" : "ORDER_STATE_ERROR");
        error.put("message", refused == null ? "" : refused);
        data.put("error", error);
        return ok(data);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private List<JSONObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Rows of the session's company that belong to its outlet, or (shared) that any outlet shares.
     */
    private List<JSONObject> rows(String table, JSONObject s, boolean shared) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.getLongValue("company_id") == s.getLongValue("company_id")
                    && (row.getLongValue("outlet_id") == s.getLongValue("outlet_id") || shared && row.getIntValue("shared") == 1)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject account(String userid) {
        for (JSONObject account : table("accounts")) {
            if (account.getString("userid").equalsIgnoreCase(userid)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject outlet(long company, String outletId) {
        for (JSONObject outlet : table("outlets")) {
            if (outlet.getLongValue("company_id") == company && outlet.getString("outlet_id").equals(outletId)) {
                return outlet;
            }
        }
        return null;
    }

    private JSONObject outlet(JSONObject s) {
        return outlet(s.getLongValue("company_id"), s.getString("outlet_id"));
    }

    private JSONObject mainOutlet(long company) {
        JSONObject main = null;
        for (JSONObject outlet : table("outlets")) {
            if (outlet.getLongValue("company_id") == company && (main == null || outlet.getIntValue("is_main_shop") == 1 && main.getIntValue("is_main_shop") != 1)) {
                main = outlet;
            }
        }
        return main;
    }

    /** The company's outlets as the passport and settings list them (all values strings). */
    private JSONArray outlets(long company, long current) {
        JSONArray list = new JSONArray();
        for (JSONObject outlet : table("outlets")) {
            if (outlet.getLongValue("company_id") == company) {
                JSONObject o = new JSONObject(true);
                o.put("outlet_id", outlet.getString("outlet_id"));
                o.put("outlet_name", outlet.getString("outlet_name"));
                o.put("is_main_shop", outlet.getString("is_main_shop"));
                o.put("is_current_outlet", outlet.getLongValue("outlet_id") == current ? "1" : "0");
                list.add(o);
            }
        }
        return list;
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getLongValue(key));
        }
        return max + 1;
    }

    /** A strictly increasing clock, so no two changes share a stamp. */
    private long stamp() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** Stamps a change: _ts, and update_date where the row keeps one. */
    private JSONObject touch(JSONObject row) {
        long ts = stamp();
        row.put("_ts", ts);
        if (row.containsKey("update_date")) {
            row.put("update_date", time(ts));
        }
        return row;
    }

    /** A copy without the server's own keys (those starting with "_"). */
    private static JSONObject out(JSONObject row) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new IllegalArgumentException(key + " is missing");
        }
        return value;
    }

    private static long longOf(String value) {
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    private static double doubleOf(String value) {
        try {
            return value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Values the app URL-encodes before sending (ids, data) arrive encoded once more than the rest. */
    private static String decode(String value) {
        try {
            return value.trim().startsWith("[") || value.trim().startsWith("{") ? value : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** The epoch milliseconds of a yyyy-MM-dd day. */
    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("not a date: " + date);
        }
    }

    /** The app's SignUtil rule: entries but "sign" and nulls, sorted by key, "k=v" joined by "&", MD5 hex. */
    private static String sign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return hex("MD5", text.toString());
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 200);
        answer.put("message", "success");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static JSONObject err(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
