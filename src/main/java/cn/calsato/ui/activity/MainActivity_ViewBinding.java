/*
 * Connects a MainActivity instance to the views of its inflated layout and later disconnects it.
 * The constructor walks a fixed list of resource ids, finds each view under the given source view,
 * checks its class and stores it in the matching field of the target, so the activity can use
 * those fields directly afterward. unbind undoes this by setting the same fields back to null and
 * then dropping its own reference to the target. The two calls must happen in that order, and
 * unbind may run only once; a null target is what records that unbinding already happened.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.owater.library.CircleTextView;

/**
 * The type parameter lets the same binding fill the fields of MainActivity or of any subclass,
 * since every assignment goes through target, which is typed as T. Implementing Unbinder lets a
 * caller keep this object only through that interface and release the views without knowing the
 * concrete class. Each field is assigned directly from this class in the same package, so none of
 * those fields can be private in MainActivity.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is set once in the constructor and cleared at
   * the end of unbind, and its null value is the only state unbind checks in order to refuse a
   * second call.
   */
  protected T target;

  /**
   * Must run on the main thread, as the annotation states, because it reads the view tree. source
   * is the root searched for every id. Each lookup below is required, so the first id that is
   * absent from source, or whose view is not of the stated class, throws IllegalStateException and
   * the constructor never returns. For example, if the layout lacked rv_category, the second
   * lookup would throw with a message naming field 'rv_category'. rv_shopcart would already be set
   * on the activity, and no binding object would exist to unbind it.
   */
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    // Stored before any lookup, so that unbind later clears the fields of this same instance; it
    // is the only state this class keeps.
    this.target = target;

    // Every call passes four things: the source view, the id to find, a description naming the
    // field (used only in the error message), and the class the view must be cast to. The result
    // is typed as that class, so the field in MainActivity must accept it. The order of these
    // lookups decides only which missing view is reported first and which fields are already set
    // when one fails.
    target.rv_shopcart = Utils.findRequiredViewAsType(source, R.id.rv_shopcart, "field 'rv_shopcart'", RecyclerView.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.iv_up = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'iv_up'", ImageView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    target.iv_allfunctions = Utils.findRequiredViewAsType(source, R.id.iv_allfunctions, "field 'iv_allfunctions'", ImageView.class);
    target.ll_shopwindow = Utils.findRequiredViewAsType(source, R.id.ll_shopwindow, "field 'll_shopwindow'", LinearLayout.class);
    // The binding only stores references. It sets no text, listener or visibility on any view, so
    // each view keeps whatever state the layout gave it until other code changes it.
    target.tv_employeename = Utils.findRequiredViewAsType(source, R.id.tv_employeename, "field 'tv_employeename'", TextView.class);
    target.iv_employee_search = Utils.findRequiredViewAsType(source, R.id.iv_employee_search, "field 'iv_employee_search'", ImageView.class);
    target.iv_customerquery = Utils.findRequiredViewAsType(source, R.id.iv_customerquery, "field 'iv_customerquery'", ImageView.class);
    target.tv_customernamebalance = Utils.findRequiredViewAsType(source, R.id.tv_customernamebalance, "field 'tv_customernamebalance'", TextView.class);
    target.iv_addcustomer = Utils.findRequiredViewAsType(source, R.id.iv_addcustomer, "field 'iv_addcustomer'", ImageView.class);
    target.fl_secondwindow = Utils.findRequiredViewAsType(source, R.id.fl_secondwindow, "field 'fl_secondwindow'", FrameLayout.class);
    target.tv_point_all = Utils.findRequiredViewAsType(source, R.id.tv_point_all, "field 'tv_point_all'", TextView.class);
    target.b_register = Utils.findRequiredViewAsType(source, R.id.b_register, "field 'b_register'", Button.class);
    target.tv_withdrawal = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal, "field 'tv_withdrawal'", TextView.class);
    target.b_discount = Utils.findRequiredViewAsType(source, R.id.b_discount, "field 'b_discount'", Button.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.ll_settle = Utils.findRequiredViewAsType(source, R.id.ll_settle, "field 'll_settle'", LinearLayout.class);
    target.b_empty = Utils.findRequiredViewAsType(source, R.id.b_empty, "field 'b_empty'", Button.class);
    // tv_withdrawalcount is checked against CircleTextView from the com.owater library rather than
    // TextView. The view at this id must therefore be that class or a subclass of it, and a plain
    // TextView there fails the cast.
    target.tv_withdrawalcount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawalcount, "field 'tv_withdrawalcount'", CircleTextView.class);
    target.tv_salehistory = Utils.findRequiredViewAsType(source, R.id.tv_salehistory, "field 'tv_salehistory'", TextView.class);
    target.tv_refund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_settle = Utils.findRequiredViewAsType(source, R.id.tv_settle, "field 'tv_settle'", TextView.class);
    target.tv_cpricetype = Utils.findRequiredViewAsType(source, R.id.tv_cpricetype, "field 'tv_cpricetype'", TextView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
    target.ll_shopwindow_categoriesandgoods = Utils.findRequiredViewAsType(source, R.id.ll_shopwindow_categoriesandgoods, "field 'll_shopwindow_categoriesandgoods'", LinearLayout.class);
    target.iv_account = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'iv_account'", ImageView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_employeecode = Utils.findRequiredViewAsType(source, R.id.tv_employeecode, "field 'tv_employeecode'", TextView.class);
    target.tv_searchgoods = Utils.findRequiredViewAsType(source, R.id.tv_searchgoods, "field 'tv_searchgoods'", TextView.class);
    target.b_nobarcode = Utils.findRequiredViewAsType(source, R.id.b_nobarcode, "field 'b_nobarcode'", Button.class);
    // The drawer container is cast to the support-library DrawerLayout, so the view at dl_main
    // must be that class or a subclass of it.
    target.dl_main = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dl_main'", DrawerLayout.class);
    target.iv_customerservice = Utils.findRequiredViewAsType(source, R.id.iv_customerservice, "field 'iv_customerservice'", ImageView.class);
    // Here the resource id and the field name differ: the view with id iv_close_closerightdrawer
    // is stored in iv_close. The description string uses the field name, so an error from this
    // lookup names iv_close, not the id. Renaming either the id or the field means keeping this
    // line in step.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close_closerightdrawer, "field 'iv_close'", ImageView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.tv_freightflow = Utils.findRequiredViewAsType(source, R.id.tv_freightflow, "field 'tv_freightflow'", TextView.class);
    target.tv_freightflowcount = Utils.findRequiredViewAsType(source, R.id.tv_freightflowcount, "field 'tv_freightflowcount'", TextView.class);
    target.tv_shoporder = Utils.findRequiredViewAsType(source, R.id.tv_shoporder, "field 'tv_shoporder'", TextView.class);
    target.tv_shopordercount = Utils.findRequiredViewAsType(source, R.id.tv_shopordercount, "field 'tv_shopordercount'", TextView.class);
    target.rl_shoporder = Utils.findRequiredViewAsType(source, R.id.rl_shoporder, "field 'rl_shoporder'", RelativeLayout.class);
    target.rl_background = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rl_background'", RelativeLayout.class);
    target.tv_taobaoshop = Utils.findRequiredViewAsType(source, R.id.tv_taobaoshop, "field 'tv_taobaoshop'", TextView.class);
    target.ll_updown = Utils.findRequiredViewAsType(source, R.id.ll_updown, "field 'll_updown'", LinearLayout.class);
    target.iv_customer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'iv_customer'", ImageView.class);
    target.tv_helpcenter = Utils.findRequiredViewAsType(source, R.id.tv_helpcenter, "field 'tv_helpcenter'", TextView.class);
    target.iv_employee = Utils.findRequiredViewAsType(source, R.id.iv_employee, "field 'iv_employee'", ImageView.class);
    target.rl_freightflow = Utils.findRequiredViewAsType(source, R.id.rl_freightflow, "field 'rl_freightflow'", RelativeLayout.class);
    target.ll_customer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    target.b_scanbarcode = Utils.findRequiredViewAsType(source, R.id.b_scanbarcode, "field 'b_scanbarcode'", Button.class);
    target.iv_deskno_search = Utils.findRequiredViewAsType(source, R.id.iv_deskno_search, "field 'iv_deskno_search'", ImageView.class);
    target.tv_deskno = Utils.findRequiredViewAsType(source, R.id.tv_deskno, "field 'tv_deskno'", TextView.class);
    target.iv_deskno = Utils.findRequiredViewAsType(source, R.id.iv_deskno, "field 'iv_deskno'", ImageView.class);
    target.ll_deskno = Utils.findRequiredViewAsType(source, R.id.ll_deskno, "field 'll_deskno'", LinearLayout.class);
    // findRequiredView makes the same required lookup without a cast, so v_deskno receives a plain
    // View and any view class at that id is accepted. The same holds for v_secondwindow_menu,
    // v_ordermenudivider and v_people.
    target.v_deskno = Utils.findRequiredView(source, R.id.v_deskno, "field 'v_deskno'");
    target.tv_settle_title = Utils.findRequiredViewAsType(source, R.id.tv_settle_title, "field 'tv_settle_title'", TextView.class);
    target.rl_withdrawal = Utils.findRequiredViewAsType(source, R.id.rl_withdrawal, "field 'rl_withdrawal'", RelativeLayout.class);
    target.tv_quickkey_customer = Utils.findRequiredViewAsType(source, R.id.tv_quickkey_customer, "field 'tv_quickkey_customer'", TextView.class);
    target.tv_quickkey_employee = Utils.findRequiredViewAsType(source, R.id.tv_quickkey_employee, "field 'tv_quickkey_employee'", TextView.class);
    target.ll_desknofull = Utils.findRequiredViewAsType(source, R.id.ll_desknofull, "field 'll_desknofull'", LinearLayout.class);
    // rv_area and rv_deskno here, and rv_area_mode2 and rv_deskno_mode2 further down, are separate
    // RecyclerView fields bound to separate ids. Both pairs must be present in the layout at the
    // same time.
    target.rv_area = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rv_area'", RecyclerView.class);
    target.rv_deskno = Utils.findRequiredViewAsType(source, R.id.rv_deskno, "field 'rv_deskno'", RecyclerView.class);
    target.rl_menu_top = Utils.findRequiredViewAsType(source, R.id.rl_menu_top, "field 'rl_menu_top'", RelativeLayout.class);
    target.iv_back_menu = Utils.findRequiredViewAsType(source, R.id.iv_back_menu, "field 'iv_back_menu'", ImageView.class);
    target.ll_customeremployeedeskno = Utils.findRequiredViewAsType(source, R.id.ll_customeremployeedeskno, "field 'll_customeremployeedeskno'", LinearLayout.class);
    target.ll_settlebuttons = Utils.findRequiredViewAsType(source, R.id.ll_settlebuttons, "field 'll_settlebuttons'", LinearLayout.class);
    target.ll_goodbuttons = Utils.findRequiredViewAsType(source, R.id.ll_goodbuttons, "field 'll_goodbuttons'", LinearLayout.class);
    target.tv_openeddesknumber = Utils.findRequiredViewAsType(source, R.id.tv_openeddesknumber, "field 'tv_openeddesknumber'", TextView.class);
    target.tv_freedesknumber = Utils.findRequiredViewAsType(source, R.id.tv_freedesknumber, "field 'tv_freedesknumber'", TextView.class);
    target.tv_preorderdesknumber = Utils.findRequiredViewAsType(source, R.id.tv_preorderdesknumber, "field 'tv_preorderdesknumber'", TextView.class);
    // actv_searchcustomer must be an AutoCompleteTextView, which is a TextView subclass; a plain
    // TextView at this id fails the cast.
    target.actv_searchcustomer = Utils.findRequiredViewAsType(source, R.id.actv_searchcustomer, "field 'actv_searchcustomer'", AutoCompleteTextView.class);
    target.iv_back_menuinfo = Utils.findRequiredViewAsType(source, R.id.iv_back_menuinfo, "field 'iv_back_menuinfo'", ImageView.class);
    target.rv_shopcart_menu = Utils.findRequiredViewAsType(source, R.id.rv_shopcart_menu, "field 'rv_shopcart_menu'", RecyclerView.class);
    target.b_ordermenu = Utils.findRequiredViewAsType(source, R.id.b_ordermenu, "field 'b_ordermenu'", Button.class);
    target.b_settle = Utils.findRequiredViewAsType(source, R.id.b_settle, "field 'b_settle'", Button.class);
    target.fl_secondwindow_menu = Utils.findRequiredViewAsType(source, R.id.fl_secondwindow_menu, "field 'fl_secondwindow_menu'", FrameLayout.class);
    target.v_secondwindow_menu = Utils.findRequiredView(source, R.id.v_secondwindow_menu, "field 'v_secondwindow_menu'");
    target.ll_menuinfo = Utils.findRequiredViewAsType(source, R.id.ll_menuinfo, "field 'll_menuinfo'", LinearLayout.class);
    target.b_confirmorder = Utils.findRequiredViewAsType(source, R.id.b_confirmorder, "field 'b_confirmorder'", Button.class);
    target.tv_unsettledorder = Utils.findRequiredViewAsType(source, R.id.tv_unsettledorder, "field 'tv_unsettledorder'", TextView.class);
    target.tv_waitingtobepayedamount = Utils.findRequiredViewAsType(source, R.id.tv_waitingtobepayedamount, "field 'tv_waitingtobepayedamount'", TextView.class);
    target.b_settleorder = Utils.findRequiredViewAsType(source, R.id.b_settleorder, "field 'b_settleorder'", Button.class);
    target.b_allorderdiscount = Utils.findRequiredViewAsType(source, R.id.b_allorderdiscount, "field 'b_allorderdiscount'", Button.class);
    target.tv_menuinfo_title = Utils.findRequiredViewAsType(source, R.id.tv_menuinfo_title, "field 'tv_menuinfo_title'", TextView.class);
    target.b_servedishes = Utils.findRequiredViewAsType(source, R.id.b_servedishes, "field 'b_servedishes'", Button.class);
    target.b_rushdishes = Utils.findRequiredViewAsType(source, R.id.b_rushdishes, "field 'b_rushdishes'", Button.class);
    target.b_turndishes = Utils.findRequiredViewAsType(source, R.id.b_turndishes, "field 'b_turndishes'", Button.class);
    target.b_refunddishes = Utils.findRequiredViewAsType(source, R.id.b_refunddishes, "field 'b_refunddishes'", Button.class);
    target.b_discountorgiftdishes = Utils.findRequiredViewAsType(source, R.id.b_discountorgiftdishes, "field 'b_discountorgiftdishes'", Button.class);
    target.b_canceldiscount = Utils.findRequiredViewAsType(source, R.id.b_canceldiscount, "field 'b_canceldiscount'", Button.class);
    target.b_printadvancestatement = Utils.findRequiredViewAsType(source, R.id.b_printadvancestatement, "field 'b_printadvancestatement'", Button.class);
    target.b_cancelorder = Utils.findRequiredViewAsType(source, R.id.b_cancelorder, "field 'b_cancelorder'", Button.class);
    target.b_changedesk = Utils.findRequiredViewAsType(source, R.id.b_changedesk, "field 'b_changedesk'", Button.class);
    target.b_combineorder = Utils.findRequiredViewAsType(source, R.id.b_combineorder, "field 'b_combineorder'", Button.class);
    target.b_clearordershoppingcarts = Utils.findRequiredViewAsType(source, R.id.b_clearordershoppingcarts, "field 'b_clearordershoppingcarts'", Button.class);
    target.v_ordermenudivider = Utils.findRequiredView(source, R.id.v_ordermenudivider, "field 'v_ordermenudivider'");
    target.tv_menu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tv_menu'", TextView.class);
    target.tv_deskno_value = Utils.findRequiredViewAsType(source, R.id.tv_deskno_value, "field 'tv_deskno_value'", TextView.class);
    // b_peopleamount is cast to TextView, although its b_ prefix matches the Button fields around
    // it. The check accepts any TextView, Button included, and the field in MainActivity must be
    // declared as TextView or a supertype of it.
    target.b_peopleamount = Utils.findRequiredViewAsType(source, R.id.b_peopleamount, "field 'b_peopleamount'", TextView.class);
    target.b_giftdishes = Utils.findRequiredViewAsType(source, R.id.b_giftdishes, "field 'b_giftdishes'", Button.class);
    target.b_assembledesk = Utils.findRequiredViewAsType(source, R.id.b_assembledesk, "field 'b_assembledesk'", Button.class);
    target.rl_takeoutfood = Utils.findRequiredViewAsType(source, R.id.rl_takeoutfood, "field 'rl_takeoutfood'", RelativeLayout.class);
    target.tv_takeoutfood = Utils.findRequiredViewAsType(source, R.id.tv_takeoutfood, "field 'tv_takeoutfood'", TextView.class);
    target.tv_takeoutfoodcount = Utils.findRequiredViewAsType(source, R.id.tv_takeoutfoodcount, "field 'tv_takeoutfoodcount'", TextView.class);
    target.iv_huanzhuo = Utils.findRequiredViewAsType(source, R.id.iv_huanzhuo, "field 'iv_huanzhuo'", ImageView.class);
    target.iv_pinzhuo = Utils.findRequiredViewAsType(source, R.id.iv_pinzhuo, "field 'iv_pinzhuo'", ImageView.class);
    target.iv_dayin = Utils.findRequiredViewAsType(source, R.id.iv_dayin, "field 'iv_dayin'", ImageView.class);
    target.iv_chedan = Utils.findRequiredViewAsType(source, R.id.iv_chedan, "field 'iv_chedan'", ImageView.class);
    target.tv_quantity_menuinfo = Utils.findRequiredViewAsType(source, R.id.tv_quantity_menuinfo, "field 'tv_quantity_menuinfo'", TextView.class);
    target.tv_subtotal_menuinfo = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_menuinfo, "field 'tv_subtotal_menuinfo'", TextView.class);
    // The ids with a mode2 or mode3 suffix are required like all the others. Each of them must
    // exist in the inflated layout, whichever of those views the activity later shows.
    target.ll_desknochoose_mode2 = Utils.findRequiredViewAsType(source, R.id.ll_desknochoose_mode2, "field 'll_desknochoose_mode2'", LinearLayout.class);
    target.iv_close_deskno_mode2 = Utils.findRequiredViewAsType(source, R.id.iv_close_deskno_mode2, "field 'iv_close_deskno_mode2'", ImageView.class);
    target.rv_area_mode2 = Utils.findRequiredViewAsType(source, R.id.rv_area_mode2, "field 'rv_area_mode2'", RecyclerView.class);
    target.rv_deskno_mode2 = Utils.findRequiredViewAsType(source, R.id.rv_deskno_mode2, "field 'rv_deskno_mode2'", RecyclerView.class);
    target.b_cleardeskno_mode2 = Utils.findRequiredViewAsType(source, R.id.b_cleardeskno_mode2, "field 'b_cleardeskno_mode2'", Button.class);
    target.iv_customer_mode3 = Utils.findRequiredViewAsType(source, R.id.iv_customer_mode3, "field 'iv_customer_mode3'", ImageView.class);
    target.tv_customernamebalance_mode3 = Utils.findRequiredViewAsType(source, R.id.tv_customernamebalance_mode3, "field 'tv_customernamebalance_mode3'", TextView.class);
    target.tv_balance_mode3 = Utils.findRequiredViewAsType(source, R.id.tv_balance_mode3, "field 'tv_balance_mode3'", TextView.class);
    target.iv_customerquery_mode3 = Utils.findRequiredViewAsType(source, R.id.iv_customerquery_mode3, "field 'iv_customerquery_mode3'", ImageView.class);
    target.iv_addcustomer_mode3 = Utils.findRequiredViewAsType(source, R.id.iv_addcustomer_mode3, "field 'iv_addcustomer_mode3'", ImageView.class);
    target.iv_deskno_clear = Utils.findRequiredViewAsType(source, R.id.iv_deskno_clear, "field 'iv_deskno_clear'", ImageView.class);
    // s_historysaleorders is bound as a Spinner. rv_historysaleorders, bound a few lookups later,
    // is a separate RecyclerView, and both must be present.
    target.s_historysaleorders = Utils.findRequiredViewAsType(source, R.id.s_historysaleorders, "field 's_historysaleorders'", Spinner.class);
    target.ll_historysaleorders = Utils.findRequiredViewAsType(source, R.id.ll_historysaleorders, "field 'll_historysaleorders'", LinearLayout.class);
    target.b_cleardesk = Utils.findRequiredViewAsType(source, R.id.b_cleardesk, "field 'b_cleardesk'", Button.class);
    target.ll_customer_mode3 = Utils.findRequiredViewAsType(source, R.id.ll_customer_mode3, "field 'll_customer_mode3'", LinearLayout.class);
    target.rv_historysaleorders = Utils.findRequiredViewAsType(source, R.id.rv_historysaleorders, "field 'rv_historysaleorders'", RecyclerView.class);
    target.rl_selforder = Utils.findRequiredViewAsType(source, R.id.rl_selforder, "field 'rl_selforder'", RelativeLayout.class);
    target.tv_selforder = Utils.findRequiredViewAsType(source, R.id.tv_selforder, "field 'tv_selforder'", TextView.class);
    // tv_selfordercount is cast to CircleTextView, unlike tv_freightflowcount, tv_shopordercount
    // and tv_takeoutfoodcount, which are only checked as TextView.
    target.tv_selfordercount = Utils.findRequiredViewAsType(source, R.id.tv_selfordercount, "field 'tv_selfordercount'", CircleTextView.class);
    target.ll_people = Utils.findRequiredViewAsType(source, R.id.ll_people, "field 'll_people'", LinearLayout.class);
    target.tv_people = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tv_people'", TextView.class);
    target.iv_people_clear = Utils.findRequiredViewAsType(source, R.id.iv_people_clear, "field 'iv_people_clear'", ImageView.class);
    target.v_people = Utils.findRequiredView(source, R.id.v_people, "field 'v_people'");
    target.rl_customer = Utils.findRequiredViewAsType(source, R.id.rl_customer, "field 'rl_customer'", RelativeLayout.class);
    // cb_allowdiscount and cb_allowpoint are cast to Switch, so the view at each id must be a
    // Switch or a subclass of it.
    target.cb_allowdiscount = Utils.findRequiredViewAsType(source, R.id.cb_allowdiscount, "field 'cb_allowdiscount'", Switch.class);
    target.cb_allowpoint = Utils.findRequiredViewAsType(source, R.id.cb_allowpoint, "field 'cb_allowpoint'", Switch.class);
    target.b_edit = Utils.findRequiredViewAsType(source, R.id.b_edit, "field 'b_edit'", Button.class);
    target.b_choose = Utils.findRequiredViewAsType(source, R.id.b_choose, "field 'b_choose'", Button.class);
    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_code = Utils.findRequiredViewAsType(source, R.id.tv_customer_code, "field 'tv_customer_code'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_customer_point = Utils.findRequiredViewAsType(source, R.id.tv_customer_point, "field 'tv_customer_point'", TextView.class);
    target.tv_customer_discount = Utils.findRequiredViewAsType(source, R.id.tv_customer_discount, "field 'tv_customer_discount'", TextView.class);
    target.tv_customer_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_customer_phonenumber, "field 'tv_customer_phonenumber'", TextView.class);
    target.b_detail = Utils.findRequiredViewAsType(source, R.id.b_detail, "field 'b_detail'", Button.class);
    target.b_clear = Utils.findRequiredViewAsType(source, R.id.b_clear, "field 'b_clear'", Button.class);
    // This is the last lookup. Once it succeeds, every field listed above is non-null on the
    // target until unbind runs.
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so that the check and the assignments below work on one reference, which
    // the final statement then clears from the field.
    T target = this.target;
    // Guards against a second unbind. After the first call this.target is null, so calling again
    // throws IllegalStateException instead of doing nothing. On a fully built binding the first
    // call never takes this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is set back to null so the activity no longer refers to the views once unbound,
    // and any code that reads these fields afterward gets null. The list mirrors the constructor,
    // so a view added there or removed from there must be added or removed here too; otherwise a
    // field stays set after unbind.
    target.rv_shopcart = null;
    target.rv_category = null;
    target.iv_up = null;
    target.iv_down = null;
    target.iv_allfunctions = null;
    target.ll_shopwindow = null;
    target.tv_employeename = null;
    target.iv_employee_search = null;
    target.iv_customerquery = null;
    target.tv_customernamebalance = null;
    target.iv_addcustomer = null;
    target.fl_secondwindow = null;
    target.tv_point_all = null;
    target.b_register = null;
    target.tv_withdrawal = null;
    target.b_discount = null;
    target.tv_save = null;
    target.ll_settle = null;
    target.b_empty = null;
    target.tv_withdrawalcount = null;
    target.tv_salehistory = null;
    target.tv_refund = null;
    target.tv_quantity = null;
    target.tv_settle = null;
    target.tv_cpricetype = null;
    target.iv_sync = null;
    target.ll_shopwindow_categoriesandgoods = null;
    target.iv_account = null;
    target.tv_balance = null;
    target.tv_employeecode = null;
    target.tv_searchgoods = null;
    target.b_nobarcode = null;
    target.dl_main = null;
    target.iv_customerservice = null;
    // iv_close is cleared by its field name; the different resource id used to find it plays no
    // part here.
    target.iv_close = null;
    target.iv_background = null;
    target.tv_freightflow = null;
    target.tv_freightflowcount = null;
    target.tv_shoporder = null;
    target.tv_shopordercount = null;
    target.rl_shoporder = null;
    target.rl_background = null;
    target.tv_taobaoshop = null;
    target.ll_updown = null;
    target.iv_customer = null;
    target.tv_helpcenter = null;
    target.iv_employee = null;
    target.rl_freightflow = null;
    target.ll_customer = null;
    target.b_scanbarcode = null;
    target.iv_deskno_search = null;
    target.tv_deskno = null;
    target.iv_deskno = null;
    target.ll_deskno = null;
    target.v_deskno = null;
    target.tv_settle_title = null;
    target.rl_withdrawal = null;
    target.tv_quickkey_customer = null;
    target.tv_quickkey_employee = null;
    target.ll_desknofull = null;
    target.rv_area = null;
    target.rv_deskno = null;
    target.rl_menu_top = null;
    target.iv_back_menu = null;
    target.ll_customeremployeedeskno = null;
    target.ll_settlebuttons = null;
    target.ll_goodbuttons = null;
    target.tv_openeddesknumber = null;
    target.tv_freedesknumber = null;
    target.tv_preorderdesknumber = null;
    target.actv_searchcustomer = null;
    target.iv_back_menuinfo = null;
    target.rv_shopcart_menu = null;
    target.b_ordermenu = null;
    target.b_settle = null;
    target.fl_secondwindow_menu = null;
    target.v_secondwindow_menu = null;
    target.ll_menuinfo = null;
    target.b_confirmorder = null;
    target.tv_unsettledorder = null;
    target.tv_waitingtobepayedamount = null;
    target.b_settleorder = null;
    target.b_allorderdiscount = null;
    target.tv_menuinfo_title = null;
    target.b_servedishes = null;
    target.b_rushdishes = null;
    target.b_turndishes = null;
    target.b_refunddishes = null;
    target.b_discountorgiftdishes = null;
    target.b_canceldiscount = null;
    target.b_printadvancestatement = null;
    target.b_cancelorder = null;
    target.b_changedesk = null;
    target.b_combineorder = null;
    target.b_clearordershoppingcarts = null;
    target.v_ordermenudivider = null;
    target.tv_menu = null;
    target.tv_deskno_value = null;
    // Cleared like the rest; the TextView cast used when binding b_peopleamount makes no
    // difference to nulling it.
    target.b_peopleamount = null;
    target.b_giftdishes = null;
    target.b_assembledesk = null;
    target.rl_takeoutfood = null;
    target.tv_takeoutfood = null;
    target.tv_takeoutfoodcount = null;
    target.iv_huanzhuo = null;
    target.iv_pinzhuo = null;
    target.iv_dayin = null;
    target.iv_chedan = null;
    target.tv_quantity_menuinfo = null;
    target.tv_subtotal_menuinfo = null;
    target.ll_desknochoose_mode2 = null;
    target.iv_close_deskno_mode2 = null;
    target.rv_area_mode2 = null;
    target.rv_deskno_mode2 = null;
    target.b_cleardeskno_mode2 = null;
    target.iv_customer_mode3 = null;
    target.tv_customernamebalance_mode3 = null;
    target.tv_balance_mode3 = null;
    target.iv_customerquery_mode3 = null;
    target.iv_addcustomer_mode3 = null;
    target.iv_deskno_clear = null;
    target.s_historysaleorders = null;
    target.ll_historysaleorders = null;
    target.b_cleardesk = null;
    target.ll_customer_mode3 = null;
    target.rv_historysaleorders = null;
    target.rl_selforder = null;
    target.tv_selforder = null;
    target.tv_selfordercount = null;
    target.ll_people = null;
    target.tv_people = null;
    target.iv_people_clear = null;
    target.v_people = null;
    target.rl_customer = null;
    target.cb_allowdiscount = null;
    target.cb_allowpoint = null;
    target.b_edit = null;
    target.b_choose = null;
    target.tv_customer_name = null;
    target.tv_customer_code = null;
    target.tv_customer_balance = null;
    target.tv_customer_point = null;
    target.tv_customer_discount = null;
    target.tv_customer_phonenumber = null;
    target.b_detail = null;
    target.b_clear = null;
    // Last field cleared; together with the constructor's list, this accounts for every bound
    // view.
    target.b_add = null;

    // Cleared only after every field has been nulled, so the guard above stays unarmed until that
    // work is done. From here on this object holds no reference to the activity or its views.
    this.target = null;
  }
}
