package cn.calsato.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.AllFunctionsAdapter;
import cn.calsato.ui.adapter.AllNewFunctionsAdapter;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.widget.dialog.AllFunctionsDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Steps the job tests share: a cash sale on the main screen, a member attached to it, an entry of
 * the all-functions grid, and the backend read back as a second client.
 */
final class EfgSteps {

    private EfgSteps() {
    }

    /**
     * Reads every stored order afresh; callers poll it, so each call must see rows the app wrote
     * since the last one.
     */
    static List<SALEORDERS> orders() {
        // Clearing the session drops greenDAO's cached entities; without it a polled order would
        // keep its old status.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().loadAll();
    }

    /** Sells the first good of the shop window for cash (100 tendered) and returns the stored order. */
    static SALEORDERS sell(MainActivity main) throws Exception {
        return sell(main, null, 1);
    }

    /**
     * The same sale of taps times the good (each tap a second apart), to the member with this card
     * number when one is given, attached once the good is in the cart.
     */
    static SALEORDERS sell(MainActivity main, String member, int taps) throws Exception {
        // The new order is taken to be the one at index before, which relies on loadAll returning
        // orders in the order they were stored.
        int before = orders().size();
        RecyclerView goods = main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods);
        AppRun.until("the shop window", () -> goods.getChildCount() > 0);
        for (int tap = 0; tap < taps; tap++) {
            AppRun.tap(goods.getChildAt(0));
            // A copy, because the lambda below can capture only an effectively final variable;
            // each tap must add exactly one cart line.
            int lines = tap + 1;
            AppRun.until("the cart lines", () -> main.getShopCartAdapter().getShoppingcarts().size() == lines);
        }
        AppRun.idle(200);
        if (member != null) {
            attachMember(main, member);
        }
        main.findViewById(R.id.ll_settle).performClick();
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != null && SettleFragment.getInstance().getView() != null);
        AppRun.idle(300);
        View settle = SettleFragment.getInstance().getView();
        ((EditText) settle.findViewById(R.id.et_cash)).setText("100");
        settle.findViewById(R.id.b_checkout).performClick();
        // Both the count and status 1 are awaited, as the order can be stored before its status
        // changes.
        AppRun.until("the paid order", () -> orders().size() == before + 1 && orders().get(before).getStatus() == 1);
        // Waiting for the emptied cart keeps the next sale from starting on a cart that still
        // holds this one.
        AppRun.until("the emptied cart", () -> main.getShopCartAdapter().getShoppingcarts().size() == 0);
        AppRun.idle(300);
        return orders().get(before);
    }

    /** Finds the member by card number in the cashier's drawer and attaches it to the sale. */
    static void attachMember(MainActivity main, String code) throws Exception {
        AppRun.tap(main.findViewById(R.id.iv_customerquery));
        AppRun.idle(200);
        TextView search = main.findViewById(R.id.et_searchcustomer);
        search.setText(code);
        // The Enter key, not a button, starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The drawer has found the member only once it shows this exact card number.
        AppRun.until("the member in the drawer", () -> ((TextView) main.findViewById(R.id.tv_customer_code)).getText().toString().equals(code));
        AppRun.tap(main.findViewById(R.id.b_choose));
        AppRun.idle(300);
    }

    /** Opens the all-functions grid (a second tap on its key counts after a second) and returns its entries. */
    static List<String> functions(MainActivity main) throws Exception {
        AppRun.tap(main.findViewById(R.id.iv_allfunctions));
        AppRun.idle(300);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) AllFunctionsDialog.dialogallfunctions.findViewById(R.id.rv_allfunctions)).getAdapter();
        // Any adapter other than these two makes this cast throw.
        return adapter instanceof AllFunctionsAdapter ? ((AllFunctionsAdapter) adapter).getList() : ((AllNewFunctionsAdapter) adapter).getList();
    }

    /** Opens the all-functions grid and taps the entry with this text, scrolled into view. */
    static void allFunction(MainActivity main, int text) throws Exception {
        int position = functions(main).indexOf(main.getString(text));
        assertTrue(main.getString(text) + " is not among the functions", position >= 0);
        RecyclerView functions = (RecyclerView) AllFunctionsDialog.dialogallfunctions.findViewById(R.id.rv_allfunctions);
        // The row exists only after a layout pass, and findViewHolderForAdapterPosition gives null
        // until then, so its holder is awaited before the click.
        functions.scrollToPosition(position);
        AppRun.until("the function in view", () -> functions.findViewHolderForAdapterPosition(position) != null);
        functions.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle(300);
    }

    /** Taps row index of a list once it is laid out. */
    static void clickRow(RecyclerView list, int index) throws Exception {
        AppRun.until("row " + index, () -> list.getAdapter() != null && list.getChildCount() > index);
        // getChildAt counts laid-out rows, so index equals the adapter position only while the
        // list is scrolled to the top.
        list.getChildAt(index).performClick();
        AppRun.idle(300);
    }

    /** The answer of a GET to the backend with the logged-in token, as a second client sees it. */
    static String backend(String pathAndQuery) throws Exception {
        String token = App.getInstance().getLoginModel().getData().getToken();
        // The token joins an existing query with & and starts one with ?; for example "a?x=1" gets
        // "&token=...".
        Request request = new Request.Builder().url(AppRun.server.url() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Whether the backend holds the sale of this number (false while it does not answer). */
    static boolean serverHas(String saleOrderNo) {
        try {
            return backend("client/getSaleOrders?query=" + saleOrderNo).contains(saleOrderNo);
        } catch (Exception e) {
            // Any failure counts as not yet held, so the check can be polled while the backend is
            // not answering.
            return false;
        }
    }
}
