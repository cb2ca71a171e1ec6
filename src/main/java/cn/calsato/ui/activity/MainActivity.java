/*
 * Runs the point-of-sale main screen. initData(Bundle) sets up devices, adapters and receivers;
 * the settings read it starts calls back initData(), which fills the views, wires the listeners,
 * subscribes to bus events (once) and lays out the scene. Cart changes come back from the
 * presenter and the DB utils through the adapters and updateSubtotalAll. In scene 3 the screen
 * switches between the desk centre (updateMenuUi) and a desk's order (starttoMenuUi). Static
 * fields expose the screen and the drawer's customer to other classes. Prints go through print(),
 * which either sends at once on a connected printer or parks a PrintJob per slot until the
 * connection broadcast arrives, spending a shared retry budget on each attempt.
 */
package cn.calsato.ui.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.ADSliderEvent;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.NetworkStatusMainEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.conndevices.DeviceConnFactoryManager;
import cn.calsato.conndevices.EscCommandsUtils;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.conndevices.PrinterCommand;
import cn.calsato.conndevices.ThreadPool;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.event.ClearShoppingcartsEvent;
import cn.calsato.event.GetNoticeNumEvent;
import cn.calsato.event.RefreshEmployeeEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshMainActivityKeyNumEvent;
import cn.calsato.event.RefreshSelectedCustomerBySyncEvent;
import cn.calsato.event.RefurbishMainActEvent;
import cn.calsato.event.RoundChangedReopenSettleEvent;
import cn.calsato.event.SaletypechangedEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.presentation.SlideAdDisplay;
import cn.calsato.presenter.MainPresenter;
import cn.calsato.ui.adapter.AreaAdapter;
import cn.calsato.ui.adapter.Area_LightCatering3Adapter;
import cn.calsato.ui.adapter.CategoryAdapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_LightCatering3Adapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.ShopCartAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.fragment.Customer_UserheadImage_MainActivityFragment;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.AllDiscountDialog;
import cn.calsato.widget.dialog.Desk_noDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.WithdrawalDialog;
import cn.calsato.widget.popupwindow.AccountPopupWindow;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.CancelDiscountPopupWindow;
import cn.calsato.widget.popupwindow.DiscountorGiftdishesPopupWindow;
import cn.calsato.widget.popupwindow.RefundDishesPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;

import com.blankj.rxbus.RxBus;
import com.evvitor.serialport.ElectronicScale;
import com.evvitor.serialport.GuestShow;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.king.zxing.BeepManager;
import com.king.zxing.CaptureActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.owater.library.CircleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The cashier screen. It shows the cart, the shop window and, in the dine-in scene (3), the desk
 * centre and the order of the open desk. The cart, order and desk logic lives in the DB utils,
 * dialogs and fragments; this class hosts their views, reacts to their callbacks and owns the
 * receipt printer (slot "1") and the goods-label printer (slot "4"), the customer display, the
 * scale and the voice prompts.
 */
public class MainActivity extends XActivity<MainPresenter> {
    /**
     * Set in initData and cleared in onDestroy only while it still points at that screen, so
     * destroying an older screen does not wipe a newer one.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        // Null before initData has run and after this screen is destroyed.
        return instance;
    }

    /**
     * The screen as a context for dialogs and popups that other classes open on it.
     */
    public static Context getContext() {
        // The same object as getInstance, typed as a Context; it is null at the same times.
        return instance;
    }

    /**
     * True while the screen is in use; the push socket and the network probe reconnect only then.
     */
    public static boolean ifenter;

    /**
     * The customer shown in the customer drawer; it is attached to the sale only by b_choose.
     */
    public static CUSTOMERS customer_selected;


    /**
     * Set by a cart refresh once it has run; while false, the next refresh clicks the selected
     * row again so its edit window shows the new values.
     */
    public boolean ifclose = true;
    /**
     * One-shot request to open the next edit window straight into tastes and chargings.
     */
    public boolean ifshowchoosechargingsandflavors;
    /**
     * Set by the settle window when a tender needs a customer first; with ifcombine and lastclick
     * it reselects that tender once a customer is chosen.
     */
    public boolean ifclickcustomer;
    public boolean ifcombine;
    public int lastclick;
    /**
     * Lines of the desk order that the cart leaves out in scene 3.
     */
    public List<SHOPPINGCARTS> orderedshoppingcarts = new ArrayList<>();
    /**
     * Server data of customer_selected, as the head image and the edit screen need it.
     */
    public GetCustomerModel.DataBean.CustomerBean customerBean;

    @BindView(R.id.rv_shopcart)
    RecyclerView rv_shopcart;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.iv_up)
    ImageView iv_up;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.iv_allfunctions)
    ImageView iv_allfunctions;
    @BindView(R.id.ll_shopwindow)
    LinearLayout ll_shopwindow;
    @BindView(R.id.tv_employeename)
    TextView tv_employeename;
    @BindView(R.id.iv_employee_search)
    ImageView iv_employee_search;
    @BindView(R.id.iv_customerquery)
    ImageView iv_customerquery;
    @BindView(R.id.tv_customernamebalance)
    TextView tv_customernamebalance;
    @BindView(R.id.iv_addcustomer)
    ImageView iv_addcustomer;
    @BindView(R.id.fl_secondwindow)
    FrameLayout fl_secondwindow;
    @BindView(R.id.tv_point_all)
    TextView tv_point_all;
    @BindView(R.id.b_register)
    Button b_register;
    @BindView(R.id.tv_withdrawal)
    TextView tv_withdrawal;
    @BindView(R.id.b_discount)
    Button b_discount;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.ll_settle)
    LinearLayout ll_settle;
    @BindView(R.id.b_empty)
    Button b_empty;
    @BindView(R.id.tv_withdrawalcount)
    CircleTextView tv_withdrawalcount;
    @BindView(R.id.tv_salehistory)
    TextView tv_salehistory;
    @BindView(R.id.tv_refund)
    TextView tv_refund;
    @BindView(R.id.tv_quantity)
    TextView tv_quantity;
    @BindView(R.id.tv_settle)
    TextView tv_settle;
    @BindView(R.id.tv_cpricetype)
    TextView tv_cpricetype;
    @BindView(R.id.iv_sync)
    ImageView iv_sync;
    @BindView(R.id.ll_shopwindow_categoriesandgoods)
    LinearLayout ll_shopwindow_categoriesandgoods;
    @BindView(R.id.iv_account)
    ImageView iv_account;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_employeecode)
    TextView tv_employeecode;
    @BindView(R.id.tv_searchgoods)
    TextView tv_searchgoods;
    @BindView(R.id.b_nobarcode)
    Button b_nobarcode;
    @BindView(R.id.dl_main)
    DrawerLayout dl_main;
    @BindView(R.id.iv_customerservice)
    ImageView iv_customerservice;
    /**
     * The close button of the customer drawer, the END drawer of dl_main.
     */
    @BindView(R.id.iv_close_closerightdrawer)
    ImageView iv_close;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.tv_freightflow)
    TextView tv_freightflow;
    @BindView(R.id.tv_freightflowcount)
    TextView tv_freightflowcount;
    @BindView(R.id.tv_shoporder)
    TextView tv_shoporder;
    @BindView(R.id.tv_shopordercount)
    TextView tv_shopordercount;
    @BindView(R.id.rl_shoporder)
    RelativeLayout rl_shoporder;
    @BindView(R.id.rl_background)
    RelativeLayout rl_background;
    @BindView(R.id.tv_taobaoshop)
    TextView tv_taobaoshop;
    @BindView(R.id.ll_updown)
    LinearLayout ll_updown;
    @BindView(R.id.iv_customer)
    ImageView iv_customer;
    @BindView(R.id.tv_helpcenter)
    TextView tv_helpcenter;
    @BindView(R.id.iv_employee)
    ImageView iv_employee;
    @BindView(R.id.rl_freightflow)
    RelativeLayout rl_freightflow;
    @BindView(R.id.ll_customer)
    LinearLayout ll_customer;
    @BindView(R.id.b_scanbarcode)
    Button b_scanbarcode;
    @BindView(R.id.iv_deskno_search)
    public ImageView iv_deskno_search;
    @BindView(R.id.tv_deskno)
    TextView tv_deskno;
    @BindView(R.id.iv_deskno)
    ImageView iv_deskno;
    @BindView(R.id.ll_deskno)
    LinearLayout ll_deskno;
    @BindView(R.id.v_deskno)
    View v_deskno;
    @BindView(R.id.tv_settle_title)
    TextView tv_settle_title;
    @BindView(R.id.rl_withdrawal)
    RelativeLayout rl_withdrawal;
    @BindView(R.id.tv_quickkey_customer)
    TextView tv_quickkey_customer;
    @BindView(R.id.tv_quickkey_employee)
    TextView tv_quickkey_employee;
    @BindView(R.id.ll_desknofull)
    LinearLayout ll_desknofull;
    @BindView(R.id.rv_area)
    RecyclerView rv_area;
    @BindView(R.id.rv_deskno)
    RecyclerView rv_deskno;
    @BindView(R.id.rl_menu_top)
    RelativeLayout rl_menu_top;
    @BindView(R.id.iv_back_menu)
    ImageView iv_back_menu;
    @BindView(R.id.ll_customeremployeedeskno)
    LinearLayout ll_customeremployeedeskno;
    @BindView(R.id.ll_settlebuttons)
    LinearLayout ll_settlebuttons;
    @BindView(R.id.ll_goodbuttons)
    LinearLayout ll_goodbuttons;
    @BindView(R.id.tv_openeddesknumber)
    TextView tv_openeddesknumber;
    @BindView(R.id.tv_freedesknumber)
    TextView tv_freedesknumber;
    @BindView(R.id.tv_preorderdesknumber)
    TextView tv_preorderdesknumber;
    @BindView(R.id.actv_searchcustomer)
    AutoCompleteTextView actv_searchcustomer;
    @BindView(R.id.iv_back_menuinfo)
    ImageView iv_back_menuinfo;
    @BindView(R.id.rv_shopcart_menu)
    RecyclerView rv_shopcart_menu;
    @BindView(R.id.b_ordermenu)
    Button b_ordermenu;
    @BindView(R.id.b_settle)
    Button b_settle;
    @BindView(R.id.fl_secondwindow_menu)
    FrameLayout fl_secondwindow_menu;
    @BindView(R.id.v_secondwindow_menu)
    View v_secondwindow_menu;
    @BindView(R.id.ll_menuinfo)
    LinearLayout ll_menuinfo;
    @BindView(R.id.b_confirmorder)
    Button b_confirmorder;
    @BindView(R.id.tv_unsettledorder)
    TextView tv_unsettledorder;
    @BindView(R.id.tv_waitingtobepayedamount)
    TextView tv_waitingtobepayedamount;
    @BindView(R.id.b_settleorder)
    Button b_settleorder;
    @BindView(R.id.b_allorderdiscount)
    Button b_allorderdiscount;
    @BindView(R.id.tv_menuinfo_title)
    TextView tv_menuinfo_title;
    @BindView(R.id.b_servedishes)
    Button b_servedishes;
    @BindView(R.id.b_rushdishes)
    Button b_rushdishes;
    @BindView(R.id.b_turndishes)
    Button b_turndishes;
    @BindView(R.id.b_refunddishes)
    public Button b_refunddishes;
    @BindView(R.id.b_discountorgiftdishes)
    public Button b_discountorgiftdishes;
    @BindView(R.id.b_canceldiscount)
    public Button b_canceldiscount;
    @BindView(R.id.b_printadvancestatement)
    Button b_printadvancestatement;
    @BindView(R.id.b_cancelorder)
    Button b_cancelorder;
    @BindView(R.id.b_changedesk)
    Button b_changedesk;
    @BindView(R.id.b_combineorder)
    Button b_combineorder;
    @BindView(R.id.b_clearordershoppingcarts)
    Button b_clearordershoppingcarts;
    @BindView(R.id.v_ordermenudivider)
    View v_ordermenudivider;
    @BindView(R.id.tv_menu)
    TextView tv_menu;
    @BindView(R.id.tv_deskno_value)
    TextView tv_deskno_value;
    /**
     * Declared as a TextView: it shows the people count of the open desk and opens the people
     * dialog.
     */
    @BindView(R.id.b_peopleamount)
    TextView b_peopleamount;
    @BindView(R.id.b_giftdishes)
    public Button b_giftdishes;
    @BindView(R.id.b_assembledesk)
    Button b_assembledesk;
    @BindView(R.id.rl_takeoutfood)
    RelativeLayout rl_takeoutfood;
    @BindView(R.id.tv_takeoutfood)
    TextView tv_takeoutfood;
    @BindView(R.id.tv_takeoutfoodcount)
    TextView tv_takeoutfoodcount;
    @BindView(R.id.iv_huanzhuo)
    ImageView iv_huanzhuo;
    @BindView(R.id.iv_pinzhuo)
    ImageView iv_pinzhuo;
    @BindView(R.id.iv_dayin)
    ImageView iv_dayin;
    @BindView(R.id.iv_chedan)
    ImageView iv_chedan;
    @BindView(R.id.tv_quantity_menuinfo)
    TextView tv_quantity_menuinfo;
    @BindView(R.id.tv_subtotal_menuinfo)
    TextView tv_subtotal_menuinfo;
    @BindView(R.id.ll_desknochoose_mode2)
    LinearLayout ll_desknochoose_mode2;
    @BindView(R.id.iv_close_deskno_mode2)
    ImageView iv_close_deskno_mode2;
    @BindView(R.id.rv_area_mode2)
    RecyclerView rv_area_mode2;
    @BindView(R.id.rv_deskno_mode2)
    RecyclerView rv_deskno_mode2;
    @BindView(R.id.b_cleardeskno_mode2)
    Button b_cleardeskno_mode2;
    @BindView(R.id.iv_customer_mode3)
    ImageView iv_customer_mode3;
    @BindView(R.id.tv_customernamebalance_mode3)
    TextView tv_customernamebalance_mode3;
    @BindView(R.id.tv_balance_mode3)
    TextView tv_balance_mode3;
    @BindView(R.id.iv_customerquery_mode3)
    ImageView iv_customerquery_mode3;
    @BindView(R.id.iv_addcustomer_mode3)
    ImageView iv_addcustomer_mode3;
    @BindView(R.id.iv_deskno_clear)
    ImageView iv_deskno_clear;
    @BindView(R.id.s_historysaleorders)
    Spinner s_historysaleorders;
    @BindView(R.id.ll_historysaleorders)
    LinearLayout ll_historysaleorders;
    @BindView(R.id.b_cleardesk)
    Button b_cleardesk;
    @BindView(R.id.ll_customer_mode3)
    LinearLayout ll_customer_mode3;
    @BindView(R.id.rv_historysaleorders)
    public RecyclerView rv_historysaleorders;
    @BindView(R.id.rl_selforder)
    RelativeLayout rl_selforder;
    @BindView(R.id.tv_selforder)
    TextView tv_selforder;
    @BindView(R.id.tv_selfordercount)
    CircleTextView tv_selfordercount;
    @BindView(R.id.ll_people)
    LinearLayout ll_people;
    @BindView(R.id.tv_people)
    TextView tv_people;
    @BindView(R.id.iv_people_clear)
    ImageView iv_people_clear;
    @BindView(R.id.v_people)
    View v_people;
    @BindView(R.id.rl_customer)
    RelativeLayout rl_customer;
    @BindView(R.id.cb_allowdiscount)
    Switch cb_allowdiscount;
    @BindView(R.id.cb_allowpoint)
    Switch cb_allowpoint;
    @BindView(R.id.b_edit)
    Button b_edit;
    @BindView(R.id.b_choose)
    Button b_choose;
    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_customer_code)
    TextView tv_customer_code;
    @BindView(R.id.tv_customer_balance)
    TextView tv_customer_balance;
    @BindView(R.id.tv_customer_point)
    TextView tv_customer_point;
    @BindView(R.id.tv_customer_discount)
    TextView tv_customer_discount;
    @BindView(R.id.tv_customer_phonenumber)
    TextView tv_customer_phonenumber;
    @BindView(R.id.b_detail)
    Button b_detail;
    @BindView(R.id.b_clear)
    Button b_clear;
    @BindView(R.id.b_add)
    Button b_add;

    /**
     * Lists the cart in scenes 1 and 2. In scene 3 its contents are also copied into the menu
     * adapter.
     */
    private ShopCartAdapter shopCartAdapter;
    /**
     * Lists the open desk's order in scene 3; the dish buttons act on its selected row.
     */
    private ShopCartMenuAdapter shopCartMenuAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * The area and desk lists of the scene 3 desk centre.
     */
    private Area_LightCatering3Adapter areaAdapter;
    private Deskno_LightCatering3Adapter desknoAdapter;
    /**
     * The area and desk lists of the scene 2 desk picker beside the cart. Both pickers share
     * DesknoVars.areaposition.
     */
    private AreaAdapter areaAdapter_mode2;
    private DesknoAdapter desknoAdapter_mode2;
    /**
     * One goods page per shop-window category, at the same index as the category row;
     * updateCategories rebuilds them.
     */
    private final List<GoodsFragment> goodsFragments = new ArrayList<>();
    /**
     * Null until the first settle. Afterwards it is kept hidden rather than removed, so later
     * prints can read its switches.
     */
    private SettleFragment settleFragment;
    /**
     * The edit window of a cart or order line, when one is open.
     */
    private Fragment secondWindowFragment;
    /**
     * Reset to false each time a new edit window opens; other classes read and set it through the
     * accessors.
     */
    private boolean ifdatachanged;
    /**
     * Guards initEvents so that repeated layout passes do not subscribe twice. onDestroy
     * unsubscribes only when it is set.
     */
    private boolean ifeventsinited;
    /**
     * Money saved on the cart, as the settle window reads and writes it.
     */
    private String save = "0.00";
    /**
     * Sum of price x qty of the cart lines that allow a discount.
     */
    private double maxdirectlydicount;

    private GuestShow guestShow;
    /**
     * The settings object the display was opened with. It is compared by reference to notice a
     * newly saved setting.
     */
    private CUSTOMER_DISPLAYBean guestShowsetting;
    /**
     * Null while the scale is not being read; setElectronicScale replaces or clears it.
     */
    private ElectronicScale electronicScale;
    private TextToSpeech textToSpeech;
    /**
     * Set by the speech engine's init callback. Until it reports success, speak stays silent.
     */
    private boolean ifspeechready;
    private BeepManager beepManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The action of the broadcast that the USB permission request sends back to printerReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Request codes for the camera scan of a goods barcode and of a payment code. onActivityResult
     * handles both the same way.
     */
    private static final int RC_SCANCODE = 1008;
    private static final int RC_SCANCODE_PAY = 1009;
    /**
     * Returning from the settings with result code 2 reloads the settings and the shop window.
     */
    private static final int RC_SETTINGS = 1;
    private static final int RC_CUSTOMERACTIVITY = 1007;
    /**
     * Not a request code: it is the argument that tells updateMenuUi to show the desk centre.
     */
    private static final int CODE_BACKTODESKNO = 1012;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainPresenter newP() {
        return new MainPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The instance is set first, because the settings read below calls back into this screen.
        instance = this;
        ifenter = true;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        beepManager = new BeepManager(this);
        // The engine starts asynchronously; ifspeechready becomes true only when init reports
        // SUCCESS.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ifspeechready = status == TextToSpeech.SUCCESS;
            }
        });
        // One filter carries both the connection-state and the USB-permission actions. All three
        // receivers are removed again in onDestroy.
        IntentFilter filter = new IntentFilter(DeviceConnFactoryManager.ACTION_CONN_STATE);
        filter.addAction(ACTION_USB_PERMISSION);
        // the kitchen and label printers report on the same broadcasts as the receipt printer
        registerReceiver(printerReceiver, filter);
        // These receivers belong to the singletons, not to this screen, so the matching unregister
        // calls must be kept in onDestroy.
        registerReceiver(PrintKitchenUtils.getInstance().getReceiver(), filter);
        registerReceiver(PrintFoodLabelUtils.getInstance().getReceiver(), filter);

        // The adapters are created before readSettings, because its callback initData() runs
        // initListeners, which sets listeners on them.
        shopCartAdapter = new ShopCartAdapter(this);
        rv_shopcart.setLayoutManager(new LinearLayoutManager(this));
        rv_shopcart.setAdapter(shopCartAdapter);
        shopCartMenuAdapter = new ShopCartMenuAdapter(this);
        rv_shopcart_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_shopcart_menu.setAdapter(shopCartMenuAdapter);
        // scene 3 lists the desk's dishes here; the goods flows refresh only the cart adapter
        shopCartAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (Api.lightcateringmode == 3) {
                    // The menu adapter gets a copy of the list, so it does not share the cart
                    // adapter's list object.
                    shopCartMenuAdapter.updateView(new ArrayList<>(shopCartAdapter.getShoppingcarts()));
                }
            }
        });
        // These start empty and are filled by updateMenuUi or showDesknochoose_mode2 from the desk
        // setting.
        areaAdapter = new Area_LightCatering3Adapter(this, new ArrayList<AreaBean>());
        rv_area.setLayoutManager(new LinearLayoutManager(this));
        rv_area.setAdapter(areaAdapter);
        desknoAdapter = new Deskno_LightCatering3Adapter(this, new ArrayList<String>());
        // The scene 3 desks are laid out five per row, the scene 2 picker four per row.
        rv_deskno.setLayoutManager(new GridLayoutManager(this, 5));
        rv_deskno.setAdapter(desknoAdapter);
        areaAdapter_mode2 = new AreaAdapter(this, new ArrayList<AreaBean>());
        rv_area_mode2.setLayoutManager(new LinearLayoutManager(this));
        rv_area_mode2.setAdapter(areaAdapter_mode2);
        desknoAdapter_mode2 = new DesknoAdapter(this, new ArrayList<String>());
        rv_deskno_mode2.setLayoutManager(new GridLayoutManager(this, 4));
        rv_deskno_mode2.setAdapter(desknoAdapter_mode2);
        // The category adapter is attached later, when updateCategories first gets the shop
        // window.
        rv_category.setLayoutManager(new LinearLayoutManager(this));

        // reads the shop window (QUICKKEYS) and then calls initData()
        SETTINGSDBUtils.getInstance().readSettings(this);
        // Notifications are fetched only when the app works online.
        if (XApi.ifusenetwork) {
            App.getInstance().getNotify();
        }
        // The customer-facing second screen shows the cart from the start.
        ShoppingcartDisplay.showDisplay();
        // Today in yyyy-MM-dd form in the device's locale. It is part of the reminder key below.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The reminder runs when the setting is 1 and the "never again" flag is not stored for
        // this company, outlet and day. Because the key includes today's date, a dismissal lasts
        // only that day.
        if (App.getInstance().getGetSettingModel().getData().getBirthday_reminder() == 1 && !Hawk.get("HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN" + SettingsConstants.company_id + SettingsConstants.outlet_id + today, false)) {
            CUSTOMERSDBUtils.getInstance().getbirthdaycustomer(today);
        }
    }

    /**
     * Lays the screen out again from the stored settings and the shop window in
     * App.getQuickkeys().
     */
    public void initData() {
        // The views are filled before the listeners are wired, and the scene layout is applied
        // last, on top of both.
        initViews();
        initListeners();
        // Subscribes only on the first call; later layout passes keep the existing subscriptions.
        initEvents();
        loadSettings();
    }

    /**
     * Fills the shop window, the cart and the badges.
     */
    public void initViews() {
        // The categories arrive later through updateCategories, and the cart through the adapter
        // and updateSubtotalAll.
        getP().getCategories();
        getP().getShoppingcarts();
        updateWithdrawalcount();
        updateEmployeeName();
        updateCustomerNameBalance();
        updateDeskno(App.getInstance().getDeskno());
        // A stored people count of 0 is shown as no count at all.
        updatePeople(App.getInstance().getPeopleamount() == 0 ? null : App.getInstance().getPeopleamount());
        if (XApi.ifusenetwork) {
            // The stock-change and shop-order badges need the server, so offline mode skips them.
            getP().getStockChanges();
            getP().getShoporderCount();
        }
    }

    /**
     * Shows the parts of the screen that the scene (Api.lightcateringmode) and the settings ask
     * for. Scene 1 sells without desks, scene 2 sells to a chosen desk, scene 3 starts at the desk
     * centre.
     */
    public void loadSettings() {
        int mode = Api.lightcateringmode;
        // The desk and people rows beside the customer show only in scene 2.
        ll_deskno.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        v_deskno.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        ll_people.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        v_people.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // The scene 2 desk picker always starts closed.
        ll_desknochoose_mode2.setVisibility(View.GONE);
        rl_menu_top.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        // The takeout entry shows only when its agreement setting is the string "1".
        rl_takeoutfood.setVisibility("1".equals(App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable()) ? View.VISIBLE : View.GONE);
        Integer selfservice = App.getInstance().getGetSettingModel().getData().getIs_self_service();
        // A null self-service setting counts as off.
        rl_selforder.setVisibility(selfservice != null && selfservice == 1 ? View.VISIBLE : View.GONE);
        // Price type "1" is labelled as wholesale; any other value is labelled as retail.
        tv_cpricetype.setText("1".equals(App.getInstance().getPrice_type()) ? R.string.main_wholesaleprice : R.string.main_retailprice);
        // Any edit or settle window from the previous layout is closed before the scene changes.
        closeSecondWindow();
        if (mode == 3) {
            // Scene 3 opens on the desk centre, which hides the cart and the shop window.
            updateMenuUi(CODE_BACKTODESKNO);
        } else {
            ll_desknofull.setVisibility(View.GONE);
            ll_menuinfo.setVisibility(View.GONE);
            findViewById(R.id.ll_cart).setVisibility(View.VISIBLE);
            ll_customeremployeedeskno.setVisibility(View.VISIBLE);
            rv_shopcart.setVisibility(View.VISIBLE);
            ll_goodbuttons.setVisibility(View.VISIBLE);
            ll_settlebuttons.setVisibility(View.VISIBLE);
            ll_shopwindow_categoriesandgoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the screen's buttons and lists to the dialogs, screens and DB utils that do the work.
     */
    public void initListeners() {
        iv_allfunctions.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // only this dialog acts on every item of the list, the scene items among them
                getP().showNewAllFunctionsDialog();
            }
        });
        iv_sync.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sync needs the server and is refused with a toast when offline.
                if (!XApi.ifusenetwork) {
                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                    return;
                }
                App.getInstance().sync();
            }
        });
        iv_account.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The account popup anchors to its own icon.
                new AccountPopupWindow(MainActivity.this).showPopupWindow(iv_account);
            }
        });
        tv_salehistory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().tohistoryactivity();
            }
        });
        tv_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The refund flow is left to the presenter's dialog.
                getP().showRefundDialog();
            }
        });
        rl_freightflow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().starttoCargoflowmanagementActivity();
            }
        });
        rl_shoporder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().starttoShoporderActivity();
            }
        });
        rl_takeoutfood.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Takeout and self-service orders open their own screens; the badges on these rows
                // come from setTakeoutfoodcount and setSelfOrdercount.
                startActivity(new Intent(MainActivity.this, TakeoutfoodActivity.class));
            }
        });
        rl_selforder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(MainActivity.this, SelfOrderActivity.class));
            }
        });
        rl_background.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotobackground();
            }
        });
        tv_helpcenter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotohelpcenter();
            }
        });
        tv_taobaoshop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().starttoTaobaoWebActivity();
            }
        });
        rl_withdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The held-orders dialog; a held order that carries a desk comes back through
                // updateDeskView.
                WithdrawalDialog.showWithdrawalDialog(MainActivity.this);
            }
        });

        // customer and employee of the sale
        NoDoubleClickListener customerquery = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCustomerQueryDialog();
            }
        };
        // The same query listener serves the icon, the quick-key label and the scene 3 icon.
        iv_customerquery.setOnClickListener(customerquery);
        tv_quickkey_customer.setOnClickListener(customerquery);
        iv_customerquery_mode3.setOnClickListener(customerquery);
        NoDoubleClickListener addcustomer = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showAddCustomerDialog();
            }
        };
        // Both the scene 1/2 icon and the scene 3 icon open the presenter's add dialog.
        iv_addcustomer.setOnClickListener(addcustomer);
        iv_addcustomer_mode3.setOnClickListener(addcustomer);
        NoDoubleClickListener customerdrawer = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no customer on the sale, a tap searches for one. Otherwise the drawer shows
                // the attached customer.
                if (App.getInstance().getCustomer() == null) {
                    showCustomerQueryDialog();
                } else {
                    customer_selected = App.getInstance().getCustomer();
                    // Any server data of an earlier customer is dropped, so the head image is not
                    // shown until getCustomer's answer brings fresh data.
                    customerBean = null;
                    showCustomerDrawer();
                    // The drawer opens at once on local data and is filled again when the server
                    // answers.
                    getCustomer();
                }
            }
        };
        ll_customer.setOnClickListener(customerdrawer);
        ll_customer_mode3.setOnClickListener(customerdrawer);
        NoDoubleClickListener employee = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showSearchEmployeeDialog();
            }
        };
        // The icon, the name and the quick key all open the employee search.
        iv_employee_search.setOnClickListener(employee);
        tv_employeename.setOnClickListener(employee);
        tv_quickkey_employee.setOnClickListener(employee);

        // customer drawer
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing the drawer leaves the sale's customer unchanged; only b_choose and
                // b_clear change it.
                dl_main.closeDrawer(GravityCompat.END);
            }
        });
        b_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The two switches in the drawer decide whether the customer's discount and points
                // apply to this sale.
                if (customer_selected != null) {
                    chooseCustomer(cb_allowdiscount.isChecked(), cb_allowpoint.isChecked(), customer_selected, customerBean);
                }
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Removing the customer from the sale prices the cart again without a customer and
                // tells listeners through RefreshCustomerEvent.
                App.getInstance().setCustomer(null);
                refreshbyselectedCustomerdiscount();
                BusProvider.getBus().post(new RefreshCustomerEvent());
                dl_main.closeDrawer(GravityCompat.END);
            }
        });
        b_detail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The customer detail screen is left to the presenter.
                getP().gotoCustomerActivity();
            }
        });
        b_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Editing needs a customer in the drawer; adding does not.
                if (customer_selected != null) {
                    startCustomAddOrEditActivity(false);
                }
            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomAddOrEditActivity(true);
            }
        });

        // cart (scenes 1 and 2)
        shopCartAdapter.setOnItemClickListener(new ShopCartAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Each click builds a new edit window that holds the adapter and the row position;
                // showLineSecondWindow swaps it in.
                SecondWindowFragment fragment = new SecondWindowFragment();
                fragment.shopCartAdapter = shopCartAdapter;
                fragment.position = position;
                showLineSecondWindow(shopCartAdapter.getShoppingcarts(), position, fragment, fl_secondwindow);
            }
        });
        shopCartAdapter.setOnItemLongClickListener(new ShopCartAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder holder, int position) {
                // The flag is set before the click is replayed, so the normal click path opens the
                // window straight on tastes and chargings.
                ifshowchoosechargingsandflavors = true;
                shopCartAdapter.setSelection(position);
                shopCartAdapter.performitemclick();
            }
        });
        b_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Remark, discount and empty all need a non-empty cart; otherwise ifcartnotempty
                // shows the toast.
                if (ifcartnotempty()) {
                    RemarkDialog.showRemarkDialog(MainActivity.this);
                }
            }
        });
        b_discount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ifcartnotempty()) {
                    AllDiscountDialog.showAllDiscountDialog(MainActivity.this);
                }
            }
        });
        b_empty.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ifcartnotempty()) {
                    // Emptying the cart asks for confirmation first.
                    DialogUtils.showConfirmDialog(MainActivity.this, getString(R.string.main_emptyshoppingcart), getString(R.string.main_areyousuretoemptyshoppingcart));
                }
            }
        });
        ll_settle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In scene 3 the print switches are hidden; in scenes 1 and 2 they are shown.
                showSettle(Api.lightcateringmode != 3);
            }
        });
        b_nobarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNobarcodegoodDialog();
            }
        });
        b_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Goes through the camera permission check; the scan result arrives in
                // onActivityResult.
                checkCameraPermissions();
            }
        });
        tv_searchgoods.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addGoodbysearchtext();
            }
        });
        actv_searchcustomer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter from a keyboard or a scan gun submits the box on key down only, so the
                // key-up of the same press does not submit it again.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    addGoodbysearchtext();
                    // Returning true consumes Enter, so it does not also move the focus or add
                    // text.
                    return true;
                }
                return false;
            }
        });

        // shop window
        iv_up.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Scrolls the category list by one visible height; for example, a list 600 px tall
                // moves 600 px up.
                rv_category.smoothScrollBy(0, -rv_category.getHeight());
            }
        });
        iv_down.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                rv_category.smoothScrollBy(0, rv_category.getHeight());
            }
        });

        // desk of the sale (scene 2)
        iv_deskno_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The search icon and the desk row both open the scene 2 desk picker.
                showDesknochoose_mode2();
            }
        });
        ll_deskno.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDesknochoose_mode2();
            }
        });
        iv_deskno_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().setDeskno(null);
            }
        });
        iv_close_deskno_mode2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing the picker keeps the desk already chosen; the clear button below removes
                // it.
                ll_desknochoose_mode2.setVisibility(View.GONE);
            }
        });
        b_cleardeskno_mode2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().setDeskno(null);
                ll_desknochoose_mode2.setVisibility(View.GONE);
            }
        });
        areaAdapter_mode2.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The area position is stored in DesknoVars, which the scene 3 desk centre shares,
                // so both pickers reopen on the same area.
                DesknoVars.areaposition = position;
                desknoAdapter_mode2.updateView(areaAdapter_mode2.getList().get(position).getDesk_nolist());
                // An area without desks asks for its first desk right away.
                askfirstdeskno(areaAdapter_mode2.getList().get(position));
            }
        });
        desknoAdapter_mode2.setOnItemClickListener(new DesknoAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Picking a desk sets it for the sale and closes the picker.
                App.getInstance().setDeskno(desknoAdapter_mode2.getList().get(position));
                ll_desknochoose_mode2.setVisibility(View.GONE);
            }
        });
        ll_people.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog writes the chosen count into tv_people.
                Desk_noDialog.showSelectPeopleDialog(MainActivity.this, tv_people);
            }
        });
        iv_people_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().clearPeopleamount();
            }
        });

        initListeners_lightcatering3();
    }

    /**
     * The desk centre and the order screen of scene 3.
     */
    private void initListeners_lightcatering3() {
        // Same steps as the scene 2 area click, on the desk-centre adapters.
        areaAdapter.setOnItemClickListener(new Area_LightCatering3Adapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                DesknoVars.areaposition = position;
                desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
                askfirstdeskno(areaAdapter.getList().get(position));
            }
        });
        desknoAdapter.setOnItemClickListener(new Deskno_LightCatering3Adapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // a free desk is opened first, an occupied one goes straight to its order
                DesknoVars.desknoposition = position;
                // The desk is stored on App before judgeifopen decides whether to open it or show
                // its order.
                App.getInstance().setDeskno(desknoAdapter.getList().get(position));
                SALEORDERSDBUtils.getInstance().judgeifopen(desknoAdapter.getList().get(position));
            }
        });
        desknoAdapter.setOnItemLongClickListener(new Deskno_LightCatering3Adapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder holder, int position) {
                // The long press acts on the desk in the selected area; with no area there is
                // nothing to edit.
                AreaBean area = getSelectedArea(areaAdapter.getList());
                if (area != null) {
                    Desk_noDialog.showModifyDeleteDesknoDialog(MainActivity.this, area, desknoAdapter.getList().get(position), position);
                }
            }
        });
        // These area and desk buttons are looked up by id rather than bound fields, and each needs
        // a selected area except "add area".
        findViewById(R.id.b_addarea).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showAddAreaDialog(MainActivity.this);
            }
        });
        findViewById(R.id.b_modifyarea).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AreaBean area = getSelectedArea(areaAdapter.getList());
                if (area != null) {
                    Desk_noDialog.showModifyDeleteAreaDialog(MainActivity.this, area.getArea());
                }
            }
        });
        findViewById(R.id.b_adddeskno).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AreaBean area = getSelectedArea(areaAdapter.getList());
                if (area != null) {
                    Desk_noDialog.showAddDesknoDialog(MainActivity.this, area);
                }
            }
        });

        shopCartMenuAdapter.setOnItemClickListener(new ShopCartMenuAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The scene 3 edit window works the same way as the cart's, on the desk order
                // adapter and the menu container.
                SecondWindow_Lightcatering3Fragment fragment = new SecondWindow_Lightcatering3Fragment();
                fragment.shopCartMenuAdapter = shopCartMenuAdapter;
                fragment.position = position;
                showLineSecondWindow(shopCartMenuAdapter.getShoppingcarts(), position, fragment, fl_secondwindow_menu);
            }
        });
        shopCartMenuAdapter.setOnItemLongClickListener(new ShopCartMenuAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The same one-shot long-press path as the cart's, on the order list.
                ifshowchoosechargingsandflavors = true;
                shopCartMenuAdapter.setSelection(position);
                shopCartMenuAdapter.performitemclick();
            }
        });
        iv_back_menuinfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // leaving the desk: its order stays saved, the cart and the desk of the sale are cleared
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                App.getInstance().setCustomer(null);
                App.getInstance().setDeskno(null);
                App.getInstance().clearPeopleamount();
                // -1 marks that no desk is selected in the desk grid.
                DesknoVars.desknoposition = -1;
                updateCustomerNameBalance();
                updateMenuUi(CODE_BACKTODESKNO);
            }
        });
        iv_back_menu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Going back from adding dishes hands the cart's lines to the DB util, which
                // decides what is kept.
                SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts_backfromordermenu(shopCartAdapter.getShoppingcarts());
            }
        });
        b_ordermenu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Order and confirm both need dishes in the desk order.
                if (shopCartMenuAdapter.getShoppingcarts().size() == 0) {
                    ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
                    return;
                }
                // The dialog asks whether to print the kitchen order, and it gets the lines to
                // send.
                RemarkDialog.showOrderMenuifPrintDialog(MainActivity.this, shopCartMenuAdapter.getShoppingcarts());
            }
        });
        b_confirmorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (shopCartMenuAdapter.getShoppingcarts().size() == 0) {
                    ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
                    return;
                }
                RemarkDialog.showRemarkDialog(MainActivity.this);
            }
        });
        b_settle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Settling dishes not ordered yet shows the receipt, kitchen and label switches;
                // settling the order does not.
                showSettle(true);
            }
        });
        b_settleorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showSettle(false);
            }
        });
        b_allorderdiscount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (shopCartMenuAdapter.getShoppingcarts().size() == 0) {
                    ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
                    return;
                }
                AllDiscountDialog.showAllDiscountDialog(MainActivity.this);
            }
        });
        b_servedishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dish buttons act on the selected row of the order; getSelectedMenuLine shows
                // a toast when there is none.
                SHOPPINGCARTS line = getSelectedMenuLine();
                if (line != null) {
                    SHOPPINGCARTSDBUtils.getInstance().setservedishesstatusto1(line);
                }
            }
        });
        b_rushdishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // rushing sends the desk's order to the kitchen printer again
                SALEORDERS saleorder = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
                // An open order without items counts as empty, the same as no order at all.
                if (saleorder == null || saleorder.getSaleorderitems().size() == 0) {
                    ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
                    return;
                }
                // Rushing gets a budget of five connection attempts and is not treated as a
                // settle.
                PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorder.getSaleorderitems());
            }
        });
        b_turndishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SHOPPINGCARTS line = getSelectedMenuLine();
                if (line != null) {
                    // Moving a dish to another desk works on the selected line.
                    Desk_noDialog.showturndishesDialog(MainActivity.this, line);
                }
            }
        });
        b_refunddishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SHOPPINGCARTS line = getSelectedMenuLine();
                if (line != null) {
                    new RefundDishesPopupWindow(MainActivity.this, line).showPopupWindow();
                }
            }
        });
        NoDoubleClickListener discountorgiftdishes = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SHOPPINGCARTS line = getSelectedMenuLine();
                if (line != null) {
                    new DiscountorGiftdishesPopupWindow(MainActivity.this, line).showPopupWindow();
                }
            }
        };
        // The two buttons share one popup, which offers the discount and the gift.
        b_discountorgiftdishes.setOnClickListener(discountorgiftdishes);
        b_giftdishes.setOnClickListener(discountorgiftdishes);
        b_canceldiscount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getSelectedMenuLine() != null) {
                    // Cancelling needs a selected dish; the popup is built without it, and
                    // canceldiscount looks the line up again.
                    new CancelDiscountPopupWindow(MainActivity.this).showPopupWindow();
                }
            }
        });
        NoDoubleClickListener printadvancestatement = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SALEORDERS saleorder = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
                if (saleorder == null || saleorder.getSaleorderitems().size() == 0) {
                    ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
                    return;
                }
                // A budget of five attempts, not as a settle, so a failed connection does not
                // start the kitchen or label prints.
                setRetrytimes(5, false);
                // The statement has no tenders: no payment fields or adapter, and the current
                // saved amount.
                printTicket(saleorder, saleorder.getSaleorderitems(), App.getInstance().getCustomer(), null, null, save, false);
            }
        };
        b_printadvancestatement.setOnClickListener(printadvancestatement);
        iv_dayin.setOnClickListener(printadvancestatement);
        NoDoubleClickListener cancelorder = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final AlertDialog dialog = DialogUtils.showConfirmLightcateringDialog(MainActivity.this, getString(R.string.main_cancelorder), getString(R.string.main_areyousuretocancelorder));
                // Only the dialog's confirm button cancels the order, and it closes the dialog
                // first.
                dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        dialog.dismiss();
                        SALEORDERSDBUtils.getInstance().cancelorder();
                    }
                });
            }
        };
        b_cancelorder.setOnClickListener(cancelorder);
        iv_chedan.setOnClickListener(cancelorder);
        NoDoubleClickListener changedesk = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showchangedeskDialog(MainActivity.this);
            }
        };
        // The button and the icon in the order bar share the change-desk and combine-order
        // dialogs.
        b_changedesk.setOnClickListener(changedesk);
        iv_huanzhuo.setOnClickListener(changedesk);
        NoDoubleClickListener combineorder = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showcombineorderDialog(MainActivity.this);
            }
        };
        b_combineorder.setOnClickListener(combineorder);
        iv_pinzhuo.setOnClickListener(combineorder);
        b_assembledesk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final DialogPlus dialog = Desk_noDialog.showAssembledeskDialog(MainActivity.this);
                final EditText et_quantity = (EditText) dialog.findViewById(R.id.et_quantity);
                dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // An empty count or 0 is refused before the shared desk is made.
                        if (TextUtils.isEmpty(et_quantity.getText().toString()) || Integer.valueOf(et_quantity.getText().toString()) == 0) {
                            ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                            return;
                        }
                        assembledesk(Integer.valueOf(et_quantity.getText().toString()), dialog);
                    }
                });
            }
        });
        b_peopleamount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showChangePeopleamountDialog(MainActivity.this);
            }
        });
        b_clearordershoppingcarts.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears the lines of the desk order held in the cart adapter.
                SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts_clearordershoppingcarts(shopCartAdapter.getShoppingcarts());
            }
        });
        b_cleardesk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing a desk goes through the unsettled-order check first.
                SALEORDERSDBUtils.getInstance().judgeifhaveunsettled();
            }
        });
    }

    /**
     * Events from sync, settings pushes and the framework. Subscribed once per screen and dropped
     * in onDestroy.
     */
    public void initEvents() {
        // A second call returns here, so each event has one subscriber per screen.
        if (ifeventsinited) {
            return;
        }
        ifeventsinited = true;
        BusProvider.getBus().subscribe(ClearShoppingcartsEvent.class, new RxBus.Callback<ClearShoppingcartsEvent>() {
            @Override
            public void onEvent(ClearShoppingcartsEvent clearShoppingcartsEvent) {
                // A bus request to clear the cart deletes the cart adapter's lines and refreshes
                // this screen.
                SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts(shopCartAdapter.getShoppingcarts(), MainActivity.this);
            }
        });
        BusProvider.getBus().subscribe(GetNoticeNumEvent.class, new RxBus.Callback<GetNoticeNumEvent>() {
            @Override
            public void onEvent(GetNoticeNumEvent getNoticeNumEvent) {
                // A new notice refreshes the stock-change and shop-order badges.
                getP().getStockChanges();
                getP().getShoporderCount();
            }
        });
        BusProvider.getBus().subscribe(RefreshEmployeeEvent.class, new RxBus.Callback<RefreshEmployeeEvent>() {
            @Override
            public void onEvent(RefreshEmployeeEvent refreshEmployeeEvent) {
                updateEmployeeName();
            }
        });
        BusProvider.getBus().subscribe(RefreshMainActivityKeyNumEvent.class, new RxBus.Callback<RefreshMainActivityKeyNumEvent>() {
            @Override
            public void onEvent(RefreshMainActivityKeyNumEvent refreshMainActivityKeyNumEvent) {
                // the slot that asked for USB permission last, so the grant connects that printer
                keynumber = refreshMainActivityKeyNumEvent.getKeynumber();
            }
        });
        BusProvider.getBus().subscribe(RefreshSelectedCustomerBySyncEvent.class, new RxBus.Callback<RefreshSelectedCustomerBySyncEvent>() {
            @Override
            public void onEvent(RefreshSelectedCustomerBySyncEvent refreshSelectedCustomerBySyncEvent) {
                // After a sync the drawer customer is read again from the local database by card
                // code. If it is found, the drawer is shown again, which also opens it.
                if (customer_selected != null) {
                    CUSTOMERS customer = CUSTOMERSDBUtils.getInstance().getCustomerSync(customer_selected.getCustomer_code());
                    if (customer != null) {
                        customer_selected = customer;
                        showCustomerDrawer();
                    }
                }
            }
        });
        BusProvider.getBus().subscribe(RefurbishMainActEvent.class, new RxBus.Callback<RefurbishMainActEvent>() {
            @Override
            public void onEvent(RefurbishMainActEvent refurbishMainActEvent) {
                // An edit saved on the member screen reloads the drawer's customer from the
                // server.
                getCustomer();
            }
        });
        BusProvider.getBus().subscribe(RoundChangedReopenSettleEvent.class, new RxBus.Callback<RoundChangedReopenSettleEvent>() {
            @Override
            public void onEvent(RoundChangedReopenSettleEvent roundChangedReopenSettleEvent) {
                // the receivable of an open settle window used the old rounding
                if (settleFragment != null && !settleFragment.isHidden()) {
                    // The open settle window is closed so that it is opened again on the new
                    // amount.
                    closeSecondWindow();
                }
                updateShoppingcarts();
            }
        });
        BusProvider.getBus().subscribe(SaletypechangedEvent.class, new RxBus.Callback<SaletypechangedEvent>() {
            @Override
            public void onEvent(SaletypechangedEvent saletypechangedEvent) {
                // A price-type switch relabels the price and prices the cart lines again for the
                // new mode.
                tv_cpricetype.setText("1".equals(App.getInstance().getPrice_type()) ? R.string.main_wholesaleprice : R.string.main_retailprice);
                SHOPPINGCARTSDBUtils.getInstance().refreshbySaleMode(MainActivity.this);
            }
        });
        BusProvider.getBus().subscribe(NetworkStatusMainEvent.class, new RxBus.Callback<NetworkStatusMainEvent>() {
            @Override
            public void onEvent(NetworkStatusMainEvent networkStatusMainEvent) {
                // The sync icon is drawn selected while online, and going online refreshes the
                // badges.
                iv_sync.setSelected(networkStatusMainEvent.isIfonline());
                if (networkStatusMainEvent.isIfonline()) {
                    getP().getStockChanges();
                    getP().getShoporderCount();
                }
            }
        });
        BusProvider.getBus().subscribe(ADSliderEvent.class, new RxBus.Callback<ADSliderEvent>() {
            @Override
            public void onEvent(ADSliderEvent adSliderEvent) {
                // the idle advert replaces the customer's cart on the second screen until the next touch
                if (adSliderEvent.isIfdismiss()) {
                    // The advert is removed, then the cart display is opened again and filled with
                    // the current lines.
                    SlideAdDisplay.dismissDisplay();
                    ShoppingcartDisplay.showDisplay();
                    ShoppingcartDisplay.updateshoppingcarts(shopCartAdapter.getShoppingcarts());
                } else {
                    SlideAdDisplay.showDisplay();
                }
            }
        });
    }

    /**
     * Opens the edit window of one line and sends that line's sale price to the customer display.
     */
    private void showLineSecondWindow(List<SHOPPINGCARTS> shoppingcarts, int position, Fragment fragment, FrameLayout container) {
        // A row that no longer exists, for example after a refresh emptied the list, closes the
        // window instead.
        if (position < 0 || position >= shoppingcarts.size()) {
            closeSecondWindow();
            return;
        }
        getGuestShow().unit(shoppingcarts.get(position).getSale_price());
        showSecondWindow(fragment, container);
    }

    /**
     * One transaction removes the previous edit window, hides the settle window and adds the new
     * window.
     */
    private void showSecondWindow(Fragment fragment, FrameLayout container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (secondWindowFragment != null) {
            transaction.remove(secondWindowFragment);
        }
        if (settleFragment != null) {
            transaction.hide(settleFragment);
        }
        // Only one edit window exists at a time. Its changes are tracked from false again.
        secondWindowFragment = fragment;
        ifdatachanged = false;
        transaction.add(container.getId(), fragment);
        // commitAllowingStateLoss lets the swap run even after the state has been saved, for
        // example from a late callback.
        transaction.commitAllowingStateLoss();
        container.setVisibility(View.VISIBLE);
        // The menu container in scene 3 has an extra overlay view that shows and hides with it.
        if (container == fl_secondwindow_menu) {
            v_secondwindow_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the edit window of a line or the settle window and shows the shop window again. The
     * settle window is only hidden, so its print switches stay readable for the prints that
     * follow a sale.
     */
    public void closeSecondWindow() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (secondWindowFragment != null) {
            // The reference is cleared with the removal, so a later showSecondWindow has nothing
            // stale to remove.
            transaction.remove(secondWindowFragment);
            secondWindowFragment = null;
        }
        if (settleFragment != null) {
            transaction.hide(settleFragment);
        }
        transaction.commitAllowingStateLoss();
        // Both containers and the overlay are hidden whatever the scene, and the soft keyboard of
        // the closed window goes with them.
        fl_secondwindow.setVisibility(View.GONE);
        fl_secondwindow_menu.setVisibility(View.GONE);
        v_secondwindow_menu.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Opens a new settle window on the cart. ifshow3switch shows the receipt, kitchen and label
     * switches: the cart of scenes 1 and 2, and b_settle in scene 3, sell dishes that were not ordered yet.
     */
    private void showSettle(boolean ifshow3switch) {
        // Scene 3 settles the desk order list; the other scenes settle the cart.
        List<SHOPPINGCARTS> shoppingcarts = Api.lightcateringmode == 3 ? shopCartMenuAdapter.getShoppingcarts() : shopCartAdapter.getShoppingcarts();
        if (shoppingcarts == null || shoppingcarts.size() == 0) {
            ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
            return;
        }
        // Settling needs the client's settle permission.
        if (!App.getInstance().getClientPermissionsBean().isSettleEnabled()) {
            ToastUtils.showToastShort(R.string.main_nopermission);
            return;
        }
        // An open edit window is removed first, so the settle window is the only one in the
        // container.
        closeSecondWindow();
        FrameLayout container = Api.lightcateringmode == 3 ? fl_secondwindow_menu : fl_secondwindow;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The earlier hidden settle window is replaced, so each settle starts from a fresh window.
        if (settleFragment != null) {
            transaction.remove(settleFragment);
        }
        settleFragment = new SettleFragment();
        // The flag must be set before the transaction commits, because the window reads it when it
        // is laid out.
        settleFragment.ifshow3switch = ifshow3switch;
        transaction.add(container.getId(), settleFragment);
        transaction.commitAllowingStateLoss();
        container.setVisibility(View.VISIBLE);
        if (container == fl_secondwindow_menu) {
            v_secondwindow_menu.setVisibility(View.VISIBLE);
        }
    }

    public SettleFragment getSettleFragment() {
        return settleFragment;
    }

    public boolean isIfdatachanged() {
        return ifdatachanged;
    }

    public void setIfdatachanged(boolean ifdatachanged) {
        this.ifdatachanged = ifdatachanged;
    }

    public ShopCartAdapter getShopCartAdapter() {
        return shopCartAdapter;
    }

    public ShopCartMenuAdapter getShopCartMenuAdapter() {
        return shopCartMenuAdapter;
    }

    public RecyclerView getRv_shopcart() {
        return rv_shopcart;
    }

    public RecyclerView getRv_shopcart_Menu() {
        return rv_shopcart_menu;
    }

    /**
     * Reloads the cart; the totals follow through updateSubtotalAll.
     */
    public void updateShoppingcarts() {
        // The presenter reloads the lines, and its answer fills the adapter and calls
        // updateSubtotalAll.
        getP().getShoppingcarts();
    }

    /**
     * As updateShoppingcarts; with ifclose false the edit window of the selected line stays open
     * and shows the saved values.
     */
    public void updateShoppingcarts(boolean ifclose) {
        // The flag is stored before the reload so the refresh can tell whether to reopen the
        // selected line.
        this.ifclose = ifclose;
        if (ifclose) {
            closeSecondWindow();
        }
        updateShoppingcarts();
    }

    /**
     * Reloads the order of the open desk (scene 3).
     */
    public void updateShoppingcarts_Menu() {
        // The desk order is reloaded by the DB util straight into the menu adapter.
        SHOPPINGCARTSDBUtils.getInstance().getShoppingcarts(shopCartMenuAdapter, this);
    }

    /**
     * Reloads the cart after a line without barcode was added and selects that line.
     */
    public void updateShoppingcartsaddnobarcodegood() {
        // The presenter picks the new line after the reload.
        getP().getShoppingcartsaddnobarcodegood();
    }

    /**
     * Shows the totals of all cart lines (charging lines included): amount due, money saved,
     * points and quantity, on the screen, the customer display and the second screen.
     */
    public void updateSubtotalAll(List<SHOPPINGCARTS> shoppingcarts) {
        // All sums use CalculationUtils, so the decimal results do not drift. For example, price
        // 10 × qty 2 with subtotal 18, plus a charging line of price 2 × qty 1 with subtotal 2,
        // gives original 22, subtotal 20, saved 2.00 and quantity 2.
        double subtotal = 0;
        double original = 0;
        double discountable = 0;
        double points = 0;
        double quantity = 0;
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
            // The undiscounted value of the line, which is the base for both the saving and the
            // discountable sum.
            double lineoriginal = CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), shoppingcart.getQty());
            subtotal = CalculationUtils.add(subtotal, Double.valueOf(shoppingcart.getSubtotal()));
            original = CalculationUtils.add(original, lineoriginal);
            // Only lines with discount_enabled 1 count toward the most a whole-cart discount can
            // take.
            if (shoppingcart.getDiscount_enabled() != null && shoppingcart.getDiscount_enabled() == 1) {
                discountable = CalculationUtils.add(discountable, lineoriginal);
            }
            // Lines without points text add nothing.
            if (!TextUtils.isEmpty(shoppingcart.getSubtotal_points())) {
                points = CalculationUtils.add(points, Double.valueOf(shoppingcart.getSubtotal_points()));
            }
            // Lines that hang under a parent, such as chargings, do not add to the item count.
            if (shoppingcart.getParent_seq() == null) {
                quantity = CalculationUtils.add(quantity, shoppingcart.getQty());
            }
        }
        maxdirectlydicount = discountable;
        // The saving is original minus subtotal, rounded half up to two places; in the example
        // above, 22 − 20 gives "2.00".
        save = NumberUtils.round2half_up(CalculationUtils.sub(original, subtotal));
        // The amount due takes the cart rounding rule first, then two decimals.
        String receivable = NumberUtils.round2half_up(Double.valueOf(NumberUtils.roundsubtotal_all(subtotal)));
        TextView subtotalview = getSubTotalAmount();
        subtotalview.setText(String.format(getString(R.string.subtotal_all), receivable));
        // the settle window rounds the unrounded sum itself
        subtotalview.setTag(subtotal);
        tv_save.setText(String.format(getString(R.string.subtotal_all), save));
        tv_point_all.setText(NumberUtils.round2half_up(points));
        tv_quantity.setText(NumberUtils.formatTotalqty(quantity));
        tv_quantity_menuinfo.setText(NumberUtils.formatTotalqty(quantity));
        // The customer display and the second screen show the same rounded amount as the screen.
        getGuestShow().total(receivable);
        ShoppingcartDisplay.setreceivable(receivable);
    }

    /**
     * The amount due as shown: the currency sign, then the amount; its tag holds the unrounded
     * sum.
     */
    public TextView getSubTotalAmount() {
        // Scene 3 shows the amount in the order info bar, the other scenes in the settle bar.
        return Api.lightcateringmode == 3 ? tv_subtotal_menuinfo : tv_settle;
    }

    /**
     * The money saved as shown, in the same form as getSubTotalAmount.
     */
    public TextView getSaveMoney() {
        return tv_save;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public double getMaxdirectlydicount() {
        return maxdirectlydicount;
    }

    /**
     * A tap on a good of the shop window.
     */
    public void addGoodtoShoppingcart(String product_id) {
        // a settled order of the desk (DesknoVars.ifcompleted 1) is only shown: the dish goes to
        // the desk's open order, which is loaded first
        if (Api.lightcateringmode == 3 && DesknoVars.ifcompleted != null && DesknoVars.ifcompleted == 1) {
            // The dish goes to the desk's open order. With no open order the tap is ignored.
            SALEORDERS open = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
            if (open == null) {
                return;
            }
            // The flag is reset before loading, so the next tap goes straight to the presenter.
            DesknoVars.ifcompleted = 0;
            SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(this, open, iv_back_menu);
        }
        // The presenter adds the good to the cart and refreshes it.
        getP().addGoodtoShoppingcart(product_id);
    }

    /**
     * Saves the cart as an unpaid order (with the remark of RemarkDialog) and prints it when
     * s_ifprint is on.
     */
    public void register(String remark, DialogPlus dialog, Switch s_ifprint) {
        // The presenter saves the unpaid order, prints it if asked, and closes the dialog.
        getP().register(remark, dialog, s_ifprint);
    }

    /**
     * Takes the discount or gift off the selected dish of the desk order.
     */
    public void canceldiscount(String remark, CancelDiscountPopupWindow cancelDiscountPopupWindow) {
        // The popup is closed without changes when no dish is selected.
        SHOPPINGCARTS shoppingcart = getSelectedMenuLine();
        if (shoppingcart == null) {
            cancelDiscountPopupWindow.dismiss();
            return;
        }
        // Discount "100" means full price. For example, price 12.5 × qty 2 gives a subtotal of
        // 25.00.
        shoppingcart.setDiscount("100");
        shoppingcart.setGift_flag(0);
        shoppingcart.setSale_price(shoppingcart.getPrice());
        shoppingcart.setSubtotal(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), shoppingcart.getQty())));
        // Points are recalculated only for point-enabled lines, as point_rate × the new subtotal.
        if (shoppingcart.getPoint_enabled() != null && shoppingcart.getPoint_enabled() == 1) {
            shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
        }
        Integer commission_type = shoppingcart.getCommission_type();
        // Commission types 2 and 6 are recalculated as subtotal × rate / 100; for example, 25 × 10
        // / 100 gives 2.5.
        if (commission_type != null && (commission_type == 2 || commission_type == 6)) {
            shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
        }
        // An empty remark keeps the line's earlier remark.
        if (!TextUtils.isEmpty(remark)) {
            shoppingcart.setRemark(remark);
        }
        // The DB util saves the line and is given the popup and this screen to act on afterwards.
        SHOPPINGCARTSDBUtils.getInstance().saveShoppingcarts(shoppingcart, this, cancelDiscountPopupWindow, false);
    }

    /**
     * Returns the selected row of the desk order, or shows a toast and returns null. For example,
     * -1 (nothing selected) or an index past the end gives null.
     */
    private SHOPPINGCARTS getSelectedMenuLine() {
        int selected = shopCartMenuAdapter.getSelected();
        if (selected < 0 || selected >= shopCartMenuAdapter.getShoppingcarts().size()) {
            ToastUtils.showToastShort(R.string.main_pleaseselectdishes);
            return null;
        }
        return shopCartMenuAdapter.getShoppingcarts().get(selected);
    }

    /**
     * Shows the empty-cart toast and returns false for a null or empty cart.
     */
    private boolean ifcartnotempty() {
        if (shopCartAdapter.getShoppingcarts() == null || shopCartAdapter.getShoppingcarts().size() == 0) {
            ToastUtils.showToastShort(R.string.main_shoppingcartisempty);
            return false;
        }
        return true;
    }

    /**
     * The search box takes a barcode, typed or from a scan gun.
     */
    private void addGoodbysearchtext() {
        String barcode = actv_searchcustomer.getText().toString().trim();
        if (!TextUtils.isEmpty(barcode)) {
            // The box is cleared before the lookup, so the next scan starts from empty text.
            actv_searchcustomer.setText("");
            getP().addGoodtoShoppingcartbybarcode(barcode);
        }
    }

    /**
     * Asks for name, price and points of a good that has no barcode and adds it to the cart.
     */
    private void showNobarcodegoodDialog() {
        // The dialog fills its width and sizes its height to the content; back or an outside tap
        // closes it without adding anything.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_nobarcodegood))
                .setExpanded(true, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(android.view.Gravity.CENTER)
                .setCancelable(true)
                .create();
        final EditText et_goodname = (EditText) dialog.findViewById(R.id.et_goodname);
        final EditText et_price = (EditText) dialog.findViewById(R.id.et_price);
        final EditText et_point = (EditText) dialog.findViewById(R.id.et_point);
        final Switch s_joindiscount = (Switch) dialog.findViewById(R.id.s_joindiscount);
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String price = et_price.getText().toString().trim();
                // The price is the only required field, and it must pass the numeric check.
                if (TextUtils.isEmpty(price) || !StringUtils.isNumeric(price)) {
                    ToastUtils.showToastShort(R.string.main_pleaseinputprice);
                    return;
                }
                String goodname = et_goodname.getText().toString().trim();
                String point = et_point.getText().toString().trim();
                // An empty name becomes the default no-barcode name, and empty points become "0".
                // The discount switch decides whether the line joins whole-cart discounts.
                SHOPPINGCARTSDBUtils.getInstance().addnobarcodegood(MainActivity.this,
                        TextUtils.isEmpty(goodname) ? getString(R.string.main_nobarcodegood) : goodname,
                        price, TextUtils.isEmpty(point) ? "0" : point, s_joindiscount.isChecked(), dialog);
            }
        });
        dialog.findViewById(R.id.b_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The presenter counts the held orders and writes the badge.
     */
    public void updateWithdrawalcount() {
        getP().updateWithdrawalcount(tv_withdrawalcount);
    }

    /**
     * With no logged-in employee the name and code are blanked.
     */
    public void updateEmployeeName() {
        if (App.getInstance().getEmployee() != null) {
            tv_employeename.setText(App.getInstance().getEmployee().getEmployee_name());
            tv_employeecode.setText(App.getInstance().getEmployee().getEmployee_code());
        } else {
            tv_employeename.setText("");
            tv_employeecode.setText("");
        }
    }

    /**
     * Shows the customer attached to the sale, or nothing.
     */
    public void updateCustomerNameBalance() {
        CUSTOMERS customer = App.getInstance().getCustomer();
        // Shows "name(code)", for example "N(001)" for name N and code 001, and a balance after
        // the short balance label. Both are empty when no customer is attached.
        String name = customer == null ? "" : customer.getCustomer_name() + "(" + customer.getCustomer_code() + ")";
        String balance = customer == null ? "" : getString(R.string.customerbalance_simple) + NumberUtils.round2half_up(customer.getBalance());
        tv_customernamebalance.setText(name);
        tv_balance.setText(balance);
        tv_customernamebalance_mode3.setText(name);
        tv_balance_mode3.setText(balance);
        // The customer icons are drawn selected while a customer is attached.
        iv_customer.setSelected(customer != null);
        iv_customer_mode3.setSelected(customer != null);
    }

    /**
     * Shows the shop window's categories and one page of goods for each.
     */
    public void updateCategories(List<ShopWindowSettingBean.QuickkeysBean> quickkeys) {
        // A null shop window is treated as having no categories.
        final List<ShopWindowSettingBean.QuickkeysBean> categories = quickkeys == null ? new ArrayList<ShopWindowSettingBean.QuickkeysBean>() : quickkeys;
        // The adapter and its click listener are created once; later calls only replace the
        // categories.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this, categories, null);
            rv_category.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                @Override
                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                    // A category row shows its goods page. A position equal to the number of pages
                    // opens the shop-window settings, and any other position does nothing.
                    if (position < goodsFragments.size()) {
                        showGoodsFragment(position);
                    } else if (position == goodsFragments.size()) {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        intent.putExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT", getString(R.string.settings_shopwindow));
                        startActivityForResult(intent, RC_SETTINGS);
                    }
                }
            });
        } else {
            categoryAdapter.updateView(categories);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All old pages are removed in the same transaction that adds the new ones.
        for (int i = 0; i < goodsFragments.size(); i++) {
            transaction.remove(goodsFragments.get(i));
        }
        goodsFragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            // The goods of a category are taken from the first list in its map.
            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> goods = categories.get(i).getCategoryBeanMap().values().iterator().next();
            // from 0: the page sells from the main screen
            GoodsFragment goodsFragment = GoodsFragment.newInstance(goods, 0, i);
            goodsFragments.add(goodsFragment);
            transaction.add(R.id.ll_shopwindow, goodsFragment);
            // Only the first page starts visible, matching the selection set below.
            if (i != 0) {
                transaction.hide(goodsFragment);
            }
        }
        transaction.commitAllowingStateLoss();
        categoryAdapter.setSelection(0);
    }

    /**
     * Shows the page at position and hides every other page in one transaction.
     */
    private void showGoodsFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < goodsFragments.size(); i++) {
            if (i == position) {
                transaction.show(goodsFragments.get(i));
            } else {
                transaction.hide(goodsFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showCustomerQueryDialog() {
        getP().showCustomerQueryDialog();
    }

    /**
     * Shows a customer in the customer drawer, e.g. one found by the customer query or refreshed
     * from the server.
     */
    public void initViews(CUSTOMERS customer, GetCustomerModel.DataBean.CustomerBean customerBean) {
        // The customer and its server data replace the drawer's contents; being shown here does
        // not attach the customer to the sale.
        customer_selected = customer;
        this.customerBean = customerBean;
        showCustomerDrawer();
    }

    /**
     * Expects customer_selected to be set; every caller sets it or checks it first.
     */
    private void showCustomerDrawer() {
        CUSTOMERS customer = customer_selected;
        tv_customer_name.setText(customer.getCustomer_name());
        tv_customer_code.setText(customer.getCustomer_code());
        tv_customer_phonenumber.setText(customer.getPhone_number());
        tv_customer_balance.setText(NumberUtils.round2half_up(customer.getBalance()));
        tv_customer_point.setText(NumberUtils.round2half_up(customer.getPoint()));
        tv_customer_discount.setText(customer.getDiscount_rate());
        // Customers are matched by id as long values, not by object identity.
        boolean ifattached = App.getInstance().getCustomer() != null && App.getInstance().getCustomer().getCustomer_id().longValue() == customer.getCustomer_id().longValue();
        // A customer not yet on the sale opens with both switches on; the attached customer opens
        // with the choices made earlier.
        cb_allowdiscount.setChecked(!ifattached || App.getInstance().isIfallowdiscount());
        cb_allowpoint.setChecked(!ifattached || App.getInstance().isIfallowpoint());
        // The head image page is added only when there is server data for it to read.
        if (customerBean != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_customer, new Customer_UserheadImage_MainActivityFragment()).commitAllowingStateLoss();
        }
        dl_main.openDrawer(GravityCompat.END);
    }

    /**
     * Reloads the drawer's customer from the server; the answer comes back through initViews.
     */
    public void getCustomer() {
        // Needs a drawer customer and the online mode; otherwise the drawer keeps its local data.
        if (customer_selected != null && XApi.ifusenetwork) {
            getP().getCustomer(customer_selected);
        }
    }

    /**
     * Attaches a customer to the sale, with or without the customer's discount and points.
     */
    public void chooseCustomer(boolean ifallowdiscount, boolean ifallowpoint, CUSTOMERS customer, GetCustomerModel.DataBean.CustomerBean customerBean) {
        // The drawer fields and App's customer are set before repricing, so the cart is priced
        // with the new discount and point choices.
        customer_selected = customer;
        this.customerBean = customerBean;
        App.getInstance().setCustomer(customer);
        App.getInstance().setIfallowdiscount(ifallowdiscount);
        App.getInstance().setIfallowpoint(ifallowpoint);
        refreshbyselectedCustomerdiscount();
        BusProvider.getBus().post(new RefreshCustomerEvent());
        // The drawer closes once the customer is on the sale.
        dl_main.closeDrawer(GravityCompat.END);
    }

    /**
     * Prices the cart again for the customer attached to the sale (or for none).
     */
    public void refreshbyselectedCustomerdiscount() {
        // The name and balance are refreshed first; the DB util then reprices the lines and
        // refreshes the cart.
        updateCustomerNameBalance();
        SHOPPINGCARTSDBUtils.getInstance().refreshbyselectedCustomerdiscount(this);
    }

    /**
     * Opens the member form for add or edit. When editing it passes the drawer customer and its
     * server data under the keys the form reads.
     */
    private void startCustomAddOrEditActivity(boolean isAdd) {
        Bundle bundle = new Bundle();
        if (!isAdd) {
            bundle.putSerializable("INTENTKEY_CUSTOMER", customer_selected);
            bundle.putSerializable("INTENTKEY_CUSTOMER_GROUP", customerBean);
        }
        bundle.putBoolean("isAdd", isAdd);
        // 2: after saving, the main screen reloads its customer (RefurbishMainActEvent)
        bundle.putInt("intentAct", 2);
        Intent intent = new Intent(this, CustomAddOrEditActivity.class);
        intent.putExtras(bundle);
        // The form is opened for a result with RC_CUSTOMERACTIVITY; onActivityResult here does not
        // act on that code.
        startActivityForResult(intent, RC_CUSTOMERACTIVITY);
    }

    public Area_LightCatering3Adapter getAreaAdapter() {
        return areaAdapter;
    }

    public Deskno_LightCatering3Adapter getDesknoAdapter() {
        return desknoAdapter;
    }

    /**
     * Scene 3: shows the desk centre (code 1012, back to the desks) with the areas and desks of
     * the outlet's desk setting.
     */
    public void updateMenuUi(int requestcode) {
        // Only the back-to-desks code is handled; any other code leaves the screen as it is.
        if (requestcode != CODE_BACKTODESKNO) {
            return;
        }
        closeSecondWindow();
        List<AreaBean> areas = getAreas();
        areaAdapter.updateView(areas);
        // With no area set up, the desk grid is emptied, a toast is shown and the add-area dialog
        // opens.
        AreaBean area = getSelectedArea(areas);
        if (area == null) {
            desknoAdapter.updateView(new ArrayList<String>());
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            Desk_noDialog.showAddAreaDialog(this);
        } else {
            // The stored area position has already been clamped by getSelectedArea, so the
            // selection matches the desks shown.
            areaAdapter.setSelection(DesknoVars.areaposition);
            desknoAdapter.updateView(area.getDesk_nolist());
        }
        // The opened, free and pre-ordered counts and the unpaid total are recounted each time the
        // desk centre shows.
        updateDesksinfo();
        // The desk centre replaces the order view, the cart and the shop window.
        ll_menuinfo.setVisibility(View.GONE);
        findViewById(R.id.ll_cart).setVisibility(View.GONE);
        ll_shopwindow_categoriesandgoods.setVisibility(View.GONE);
        ll_desknofull.setVisibility(View.VISIBLE);
    }

    /**
     * Scene 3: shows the order of the desk App.getDeskno() with the shop window to add dishes.
     */
    public void starttoMenuUi() {
        // The desk centre is hidden, and the order info and the shop window are shown for adding
        // dishes.
        closeSecondWindow();
        ll_desknofull.setVisibility(View.GONE);
        findViewById(R.id.ll_cart).setVisibility(View.GONE);
        ll_menuinfo.setVisibility(View.VISIBLE);
        ll_shopwindow_categoriesandgoods.setVisibility(View.VISIBLE);
        // The order title is the name of the desk on App.
        tv_menuinfo_title.setText(App.getInstance().getDeskno());
        updatePeople(App.getInstance().getPeopleamount());
        updateCustomerNameBalance();
        // The desk's orders are loaded last; the DB util fills the order list and the history
        // selector.
        updateData();
    }

    /**
     * As starttoMenuUi; with ifclose false the edit window of the selected dish opens again on the
     * reloaded order.
     */
    public void starttoMenuUi(boolean ifclose) {
        // Shows the order screen, then stores the flag that decides whether the edit window opens
        // again.
        starttoMenuUi();
        this.ifclose = ifclose;
    }

    /**
     * Reloads the orders of the current desk; the newest one is shown (updateData(String)).
     */
    public void updateData() {
        // The DB util fills the history selector and the list for the current desk.
        SALEORDERSDBUtils.getInstance().getHistorySaleorders(s_historysaleorders, ll_historysaleorders, rv_historysaleorders);
    }

    /**
     * Shows one order of the current desk.
     */
    public void updateData(String sale_order_no) {
        // The DB util loads that order into the order list and is given the back button to act on.
        SALEORDERSDBUtils.getInstance().getDesknoSaleorder(this, iv_back_menu, sale_order_no);
    }

    /**
     * Counts opened, free and pre-ordered desks and the unpaid amount of the desk centre.
     */
    public void updateDesksinfo() {
        // The DB util counts over the desk-centre areas and writes the four figures into these
        // views.
        SALEORDERSDBUtils.getInstance().updatedesknumber(areaAdapter, tv_openeddesknumber, tv_freedesknumber, tv_preorderdesknumber, tv_unsettledorder, tv_waitingtobepayedamount);
    }

    public void updateDeskno(String deskno) {
        // A null desk shows empty. The clear icon shows only when a desk is set.
        tv_deskno.setText(deskno == null ? "" : deskno);
        iv_deskno_clear.setVisibility(TextUtils.isEmpty(deskno) ? View.GONE : View.VISIBLE);
        // The order bar shows the desk followed by the desk label.
        tv_deskno_value.setText(deskno == null ? "" : deskno + getString(R.string.desk));
    }

    /**
     * Goes straight to updatePeopleText.
     */
    public void updatePeople(Integer peopleamount) {
        updatePeopleText(peopleamount);
    }

    public void updatePeopleText(Integer peopleamount) {
        // A null count blanks both people labels and hides the clear icon.
        String people = peopleamount == null ? "" : peopleamount + getString(R.string.people);
        tv_people.setText(people);
        b_peopleamount.setText(people);
        iv_people_clear.setVisibility(peopleamount == null ? View.GONE : View.VISIBLE);
        // With a desk set, the order bar shows the desk, the desk label and the count in brackets,
        // for example "A1" + desk label + "(4" + people label + ")".
        if (!TextUtils.isEmpty(App.getInstance().getDeskno())) {
            tv_deskno_value.setText(App.getInstance().getDeskno() + getString(R.string.desk) + (peopleamount == null ? "" : "(" + people + ")"));
        }
    }

    /**
     * Shows the desk of the sale after an order was taken back from the held orders.
     */
    public void updateDeskView() {
        // The desk is shown again, and in scene 3 the desk counts are recounted because a held
        // order may have taken a desk.
        updateDeskno(App.getInstance().getDeskno());
        if (Api.lightcateringmode == 3) {
            updateDesksinfo();
        }
    }

    public TextView getTv_deskno_value() {
        return tv_deskno_value;
    }

    /**
     * Scene 2: the desk picker beside the cart, filled from the outlet's desk setting.
     */
    private void showDesknochoose_mode2() {
        // Built from the desk setting each time it opens, so newly added desks appear.
        List<AreaBean> areas = getAreas();
        areaAdapter_mode2.updateView(areas);
        AreaBean area = getSelectedArea(areas);
        // With no area set up the picker does not open; the add-area dialog opens instead.
        if (area == null) {
            desknoAdapter_mode2.updateView(new ArrayList<String>());
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            Desk_noDialog.showAddAreaDialog(this);
            return;
        }
        areaAdapter_mode2.setSelection(DesknoVars.areaposition);
        desknoAdapter_mode2.updateView(area.getDesk_nolist());
        ll_desknochoose_mode2.setVisibility(View.VISIBLE);
    }

    /**
     * The areas and desk names of the outlet's desk setting (DESK_NO), in their saved order.
     */
    private List<AreaBean> getAreas() {
        // An empty list is returned when there is no desk model or no data in it.
        List<AreaBean> areas = new ArrayList<>();
        if (App.getInstance().getDesknomodel() == null || App.getInstance().getDesknomodel().getData() == null) {
            return areas;
        }
        // The setting is a JSON text parsed into Desk_noBean. A failed parse or missing desks also
        // gives an empty list.
        Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        if (desk_no == null || desk_no.getDesk_nos() == null) {
            return areas;
        }
        // Each map entry becomes one area: the key is its name, and its desks' names keep their
        // order in the list.
        for (Map.Entry<String, List<Desk_noBean.ABean>> entry : desk_no.getDesk_nos().entrySet()) {
            AreaBean areaBean = new AreaBean();
            areaBean.setArea(entry.getKey());
            List<String> desk_nolist = new ArrayList<>();
            for (int i = 0; i < entry.getValue().size(); i++) {
                desk_nolist.add(entry.getValue().get(i).getName());
            }
            areaBean.setDesk_nolist(desk_nolist);
            areas.add(areaBean);
        }
        return areas;
    }

    /**
     * 拼桌: another party shares the current desk. It gets a desk of its own next to it, named
     * after it ("A1-1"), opened with desk status 2; settling that order drops the desk again.
     */
    private void assembledesk(int peopleamount, DialogPlus dialog) {
        // The shared desk is built from the desk that is currently open, and the setting is parsed
        // again so it can be changed and saved.
        String deskno = App.getInstance().getDeskno();
        Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        // All desk names across all areas are collected, so the new name is unique in the whole
        // outlet.
        List<String> names = new ArrayList<>();
        for (AreaBean area : getAreas()) {
            names.addAll(area.getDesk_nolist());
        }
        // The first free suffix is used. For example, if "A1-1" exists for desk "A1", n becomes 2
        // and the new desk is "A1-2".
        int n = 1;
        while (names.contains(deskno + "-" + n)) {
            n++;
        }
        Desk_noBean.ABean assembled = new Desk_noBean.ABean();
        assembled.setName(deskno + "-" + n);
        // The new desk is placed right after its parent desk in the parent's area list.
        for (List<Desk_noBean.ABean> desks : desk_no.getDesk_nos().values()) {
            for (int i = 0; i < desks.size(); i++) {
                if (desks.get(i).getName().equals(deskno)) {
                    desks.add(i + 1, assembled);
                    break;
                }
            }
        }
        // The changed setting is written back as JSON and handed to App as the changed desk model.
        App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_no));
        App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
        // settling or cancelling the order finds the desk in these lists to drop it
        areaAdapter.updateView(getAreas());
        // The new desk becomes the desk of the sale before it is opened.
        App.getInstance().setDeskno(assembled.getName());
        // The desk is opened with the people count from the dialog, and the dialog is passed on to
        // the DB util.
        SHOPPINGCARTSDBUtils.getInstance().opendesk(this, null, dialog, null, peopleamount, 2);
    }

    /**
     * An area without desks asks for its first desk.
     */
    private void askfirstdeskno(AreaBean area) {
        // Only an area with no desks asks for one; otherwise the tap just shows its desks.
        if (area.getDesk_nolist().size() == 0) {
            Desk_noDialog.showAddDesknoDialog(this, area);
        }
    }

    /**
     * Returns the area at DesknoVars.areaposition, resetting that position to 0 when it is out of
     * range. For example, position 5 with three areas gives the first area. It returns null when
     * there are no areas.
     */
    private AreaBean getSelectedArea(List<AreaBean> areas) {
        if (areas.size() == 0) {
            return null;
        }
        if (DesknoVars.areaposition < 0 || DesknoVars.areaposition >= areas.size()) {
            DesknoVars.areaposition = 0;
        }
        return areas.get(DesknoVars.areaposition);
    }

    /**
     * An empty count hides the badge; any other text is shown. The three setters below work the
     * same way.
     */
    public void setgetStockChangesCount(String count) {
        tv_freightflowcount.setText(count);
        tv_freightflowcount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    public void setShoporderCount(String count) {
        tv_shopordercount.setText(count);
        tv_shopordercount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    public void setSelfOrdercount(String count) {
        tv_selfordercount.setText(count);
        tv_selfordercount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    public void setTakeoutfoodcount(String count) {
        tv_takeoutfoodcount.setText(count);
        tv_takeoutfoodcount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every network error shows the same generic toast.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * The serial customer display of the settings; a switched-off display gets no port, so
     * nothing is sent.
     */
    public GuestShow getGuestShow() {
        // the settings screen saves a new setting object: the display is opened again with it
        if (guestShow == null || guestShowsetting != App.getInstance().getCustomer_displayBean()) {
            // The old port is closed before a display is opened for the new setting.
            if (guestShow != null) {
                guestShow.close();
            }
            CUSTOMER_DISPLAYBean display = guestShowsetting = App.getInstance().getCustomer_displayBean();
            if (display != null && display.isCdEnabled() && !TextUtils.isEmpty(display.getPortName())) {
                // An empty baud rate falls back to 2400; a setting of "9600" opens the port at
                // 9600.
                guestShow = new GuestShow(display.getPortName(), TextUtils.isEmpty(display.getBaudRate()) ? 2400 : Integer.valueOf(display.getBaudRate()));
            } else {
                guestShow = new GuestShow("", 2400);
            }
        }
        return guestShow;
    }

    /**
     * Hands the readings of the electronic scale to the listener; null stops reading.
     */
    public void setElectronicScale(ElectronicScale.OnDataReceivedListener listener) {
        // Any running reader is stopped first, so at most one reads the scale at a time.
        if (electronicScale != null) {
            electronicScale.top();
            electronicScale = null;
        }
        ELECTRONIC_SCALEBean scale = App.getInstance().getElectronic_scaleBean();
        // A new reader starts only with a listener and a scale that is switched on in the
        // settings.
        if (listener != null && scale != null && scale.isIsOpen()) {
            electronicScale = new ElectronicScale();
            electronicScale.open_con(scale.getPort(), scale.getOption().getBaudrate(), listener);
        }
    }

    /**
     * Voice prompt, e.g. for a new online order or a lost printer.
     */
    public void speak(String text) {
        if (ifspeechready) {
            // QUEUE_ADD lets prompts play one after another instead of cutting each other off. The
            // time in milliseconds serves as the utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        }
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * Scans a payment code with the camera for the open Alipay or WeChat dialog.
     */
    @AfterPermissionGranted(RC_SCANCODE_PAY)
    public void checkCameraPermissions_Pay() {
        // EasyPermissions calls this method again after the grant, through the annotation, so the
        // scan starts without a second tap.
        String[] perms = {android.Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(this, CaptureActivity.class), RC_SCANCODE_PAY);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), RC_SCANCODE_PAY, perms);
        }
    }

    /**
     * Scans a goods barcode with the camera.
     */
    @AfterPermissionGranted(RC_SCANCODE)
    public void checkCameraPermissions() {
        String[] perms = {android.Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), RC_SCANCODE, perms);
        } else if (getP().checkCameraEnable()) {
            startActivityForResult(new Intent(this, CaptureActivity.class), RC_SCANCODE);
        } else {
            ToastUtils.showToastShort(R.string.main_cameranotavailable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the annotated method that asked.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SETTINGS && resultCode == 2) {
            // the shop window was edited
            SETTINGSDBUtils.getInstance().readSettings(this);
        } else if ((requestCode == RC_SCANCODE || requestCode == RC_SCANCODE_PAY) && resultCode == RESULT_OK && data != null) {
            // Scans from the camera beep and vibrate before they are handled like a scan-gun code.
            beepManager.playBeepSoundAndVibrate();
            String result = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(result)) {
                onScanSuccess(result);
            }
        }
    }

    /**
     * A code from the scan gun or the camera: a payment code for an open payment dialog,
     * otherwise a goods barcode.
     */
    @Override
    public void onScanSuccess(String code) {
        // The base class sees the code first; an empty code stops here.
        super.onScanSuccess(code);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // An open payment dialog takes the code first, in this order: sale Alipay, sale WeChat,
        // then the Alipay and WeChat recharge popups.
        if (PayDialog.dialog_alipay != null && PayDialog.dialog_alipay.isShowing()) {
            PayDialog.doalipay(code);
        } else if (PayDialog.dialog_wechat != null && PayDialog.dialog_wechat.isShowing()) {
            PayDialog.dowechatpay(code);
        } else if (AliPayAfterCustomerCardPopupWindow.dialog_alipay != null && AliPayAfterCustomerCardPopupWindow.dialog_alipay.isShowing()) {
            AliPayAfterCustomerCardPopupWindow.alipayrechargetimecard_fromoutside(code);
        } else if (WechatPayAfterCustomerCardPopupWindow.dialog_wechat != null && WechatPayAfterCustomerCardPopupWindow.dialog_wechat.isShowing()) {
            WechatPayAfterCustomerCardPopupWindow.alipayrechargetimecard_fromoutside(code);
        } else if (App.getInstance().getClientPermissionsBean().isSettleEnabled()) {
            getP().addGoodtoShoppingcartbybarcode(code);
        }
    }

    /**
     * Keys of a hardware keyboard (a scan gun) go to the scan-gun parser while no text field has
     * the focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Printable keys (a non-zero unicode character), Enter and Shift make up a scan-gun code;
        // Shift is for capital letters.
        boolean ifcodekey = event.getUnicodeChar() != 0 || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT;
        // Keys from the on-screen keyboard, or typed into a text field, go the normal way.
        if (ifcodekey && event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD && !(getCurrentFocus() instanceof EditText)
                && mScanGunKeyEventHelper != null) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            // The key is consumed, so a scan does not also trigger the focused button.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then an open edit or settle window. Otherwise it does
        // nothing, so back never leaves this screen.
        if (dl_main.isDrawerOpen(GravityCompat.END)) {
            dl_main.closeDrawer(GravityCompat.END);
        } else if (fl_secondwindow.getVisibility() == View.VISIBLE || fl_secondwindow_menu.getVisibility() == View.VISIBLE) {
            closeSecondWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is dropped first, which stops the reconnect loops that check it.
        ifenter = false;
        if (instance == this) {
            instance = null;
        }
        // All three receivers registered in initData are removed.
        unregisterReceiver(printerReceiver);
        unregisterReceiver(PrintKitchenUtils.getInstance().getReceiver());
        unregisterReceiver(PrintFoodLabelUtils.getInstance().getReceiver());
        // The events are removed by class, so other subscribers to these classes on the same bus
        // lose them too.
        if (ifeventsinited) {
            BusProvider.getBus().unregister(ClearShoppingcartsEvent.class);
            BusProvider.getBus().unregister(GetNoticeNumEvent.class);
            BusProvider.getBus().unregister(RefreshEmployeeEvent.class);
            BusProvider.getBus().unregister(RefreshMainActivityKeyNumEvent.class);
            BusProvider.getBus().unregister(RefreshSelectedCustomerBySyncEvent.class);
            BusProvider.getBus().unregister(RefurbishMainActEvent.class);
            BusProvider.getBus().unregister(RoundChangedReopenSettleEvent.class);
            BusProvider.getBus().unregister(SaletypechangedEvent.class);
            BusProvider.getBus().unregister(NetworkStatusMainEvent.class);
            BusProvider.getBus().unregister(ADSliderEvent.class);
        }
        // Passing null stops the scale reader without starting a new one.
        setElectronicScale(null);
        if (guestShow != null) {
            guestShow.close();
        }
        // The speech engine is released; speak must not be used after this.
        textToSpeech.shutdown();
        ShoppingcartDisplay.dismissDisplay();
        SlideAdDisplay.dismissDisplay();
    }

    // ------------------------------------------------------------------------------------------
    // Printers. Connections are kept per slot under "<default printer><slot>": "1" receipt, "2"
    // kitchen, "3" cup label (PrintKitchenUtils, PrintFoodLabelUtils), "4" goods label. This
    // screen prints on slots 1 and 4; a print waits in pendingjobs while its printer connects.
    // ------------------------------------------------------------------------------------------

    /**
     * The bytes of one print, built when its printer is ready.
     */
    private interface PrintJob {
        /**
         * Called on the thread-pool thread in print(), only once the printer is connected and the
         * command set matches.
         */
        Vector<Byte> getCommand();
    }

    /**
     * A key such as "wifi1" maps to the connected manager. Several keys may share one manager when
     * one network printer serves several slots. The map is concurrent because openport writes to
     * it from the thread pool.
     */
    private final Map<String, DeviceConnFactoryManager> deviceConnFactoryManagerMap = new ConcurrentHashMap<>();
    /**
     * Holds at most one waiting print per slot; a newer print for a slot replaces the one already
     * waiting.
     */
    private final Map<String, PrintJob> pendingjobs = new HashMap<>();
    /**
     * One budget shared by all slots: each connection attempt spends one, and at zero the waiting
     * print is dropped.
     */
    private int retrytimes;
    /**
     * Set through setRetrytimes. giveup reads it to decide whether the kitchen ticket or labels
     * still follow.
     */
    private boolean ifsettle;
    /**
     * A one-shot flag: the next onConnected prints a test page and drops the waiting print.
     */
    private boolean ifprinttest;
    /**
     * The slot whose USB permission was asked for last, and its command set ("esc" or "tsc").
     */
    private String keynumber = "1";
    /**
     * Set by connbt and usbConnfirststep together with the slot.
     */
    private String type = "esc";
    /**
     * The sale of the last receipt; the kitchen ticket and the cup labels of a settle follow it.
     */
    private SALEORDERS saleorder_origin;
    /**
     * The items of the last receipt, kept for giveup with saleorder_origin.
     */
    private List<SALEORDERITEMS> saleorderitems_origin;

    /**
     * The live map itself is returned, so other classes see and change the same connections.
     */
    public Map<String, DeviceConnFactoryManager> getDeviceConnFactoryManagerMap() {
        return deviceConnFactoryManagerMap;
    }

    /**
     * Connection attempts left for the next print, and whether it belongs to a settle (whose
     * kitchen ticket and labels then follow even when the receipt fails).
     */
    public void setRetrytimes(int num, boolean ifsettle) {
        this.retrytimes = num;
        this.ifsettle = ifsettle;
    }

    /**
     * The next connection made prints a test page instead of a waiting print.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Message 9 connects a network printer: "Ip", "Port", "keynumber", "type" and "ifprinttest"
     * in its data. Message 8 reports a printer that does not speak the expected commands.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Runs on the main looper, so toasts from worker threads and connection requests reach the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 8 comes from print()'s worker when the connected printer uses the other
            // command set.
            if (msg.what == 8) {
                ToastUtils.showToastShort(R.string.str_choice_printer_command);
            } else if (msg.what == 9) {
                Bundle data = msg.getData();
                String slot = data.getString("keynumber");
                // Only the receipt and goods-label slots are handled here; other slots return
                // without doing anything.
                if (!"1".equals(slot) && !"4".equals(slot)) {
                    return;
                }
                // The test flag is only set, never cleared here; onConnected clears it.
                if (data.getBoolean("ifprinttest", false)) {
                    ifprinttest = true;
                }
                connwifi(data.getString("Ip"), data.getString("Port"), slot);
            }
        }
    };

    private final BroadcastReceiver printerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A USB grant connects the slot that asked last. A refusal or another slot's request
            // does nothing here.
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && usbDevice != null
                        && ("1".equals(keynumber) || "4".equals(keynumber))) {
                    usbConn(usbDevice, keynumber);
                }
                return;
            }
            int state = intent.getIntExtra(DeviceConnFactoryManager.STATE, -1);
            int deviceId = intent.getIntExtra(DeviceConnFactoryManager.DEVICE_ID, -1);
            // The device id ends in the slot number; for example, id 24 (Wi-Fi, slot 4) gives "4"
            // and id 11 (USB, slot 1) gives "1".
            String slot = String.valueOf(deviceId % 10);
            // Ids without a slot ending in 1 or 4 belong to other printers and are left alone.
            if (deviceId < 0 || (!slot.equals("1") && !slot.equals("4"))) {
                return;
            }
            if (state == DeviceConnFactoryManager.CONN_STATE_DISCONNECT || state == DeviceConnFactoryManager.CONN_STATE_FAILED) {
                speak(getString(R.string.theprinterhasbeendisconnected));
                // The manager is found in the manager array by its device id.
                DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId];
                // values().remove drops one entry per call, so the loop repeats until no key
                // points at this manager, including keys shared through a reused Wi-Fi connection.
                while (manager != null && deviceConnFactoryManagerMap.values().remove(manager)) {
                }
                // Only a failed connection with a waiting print gives up. A disconnect keeps the
                // print waiting for the next connection.
                if (state == DeviceConnFactoryManager.CONN_STATE_FAILED && pendingjobs.containsKey(slot)) {
                    giveup(slot);
                }
            } else if (state == DeviceConnFactoryManager.CONN_STATE_CONNECTED) {
                // A connected state sends the waiting print or the test page.
                onConnected(slot);
            }
        }
    };

    /**
     * The key is the slot's printer type followed by the slot; for example, a Wi-Fi receipt
     * printer gives "wifi1". Slot 4 reads the label printer setting, and every other slot reads
     * the receipt printer setting.
     */
    private String getPrinterKey(String slot) {
        return (slot.equals("4") ? App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()
                : App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) + slot;
    }

    /**
     * Prints on slot 1 or 4 now when its printer is connected, else connects it as the settings
     * say and prints once it is.
     */
    private void print(final String slot, final PrintJob job) {
        // The manager is looked up under the printer type that is in the settings now, so changing
        // the type leads to a new connection.
        final DeviceConnFactoryManager manager = deviceConnFactoryManagerMap.get(getPrinterKey(slot));
        if (manager != null && manager.getConnState()) {
            ThreadPool.getInstantiation().addTask(new Runnable() {
                @Override
                public void run() {
                    // Slot 4 must speak TSC and the other slots ESC; on a mismatch nothing is sent
                    // and message 8 shows a toast.
                    if (manager.getCurrentPrinterCommand() == (slot.equals("4") ? PrinterCommand.TSC : PrinterCommand.ESC)) {
                        manager.sendDataImmediately(job.getCommand());
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
            return;
        }
        // The print waits under its slot before any connection is tried, so the connection
        // callback can find it.
        pendingjobs.put(slot, job);
        String default_printer, ip, port, mac, vid_pid;
        if (slot.equals("4")) {
            default_printer = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer();
            ip = App.getInstance().getPrinter_lblBean().getPrinter().getIp();
            port = App.getInstance().getPrinter_lblBean().getPrinter().getPort();
            mac = App.getInstance().getPrinter_lblBean().getPrinter().getMac();
            vid_pid = App.getInstance().getPrinter_lblBean().getPrinter().getVid_pid();
        } else {
            default_printer = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer();
            ip = App.getInstance().getPrinter_rcp().getPrinter().getIp();
            port = App.getInstance().getPrinter_rcp().getPrinter().getPort();
            mac = App.getInstance().getPrinter_rcp().getPrinter().getMac();
            vid_pid = App.getInstance().getPrinter_rcp().getPrinter().getVid_pid();
        }
        String command = slot.equals("4") ? "tsc" : "esc";
        // The connection type comes from the slot's settings. A USB device is looked up from its
        // stored vid_pid.
        if ("usb".equals(default_printer)) {
            usbConnfirststep(USBUtils.getUsbDeviceFromName(this, vid_pid), slot, command);
        } else if ("wifi".equals(default_printer)) {
            connwifi(ip, port, slot);
        } else if ("bt".equals(default_printer)) {
            connbt(mac, slot, command);
        } else {
            // With no printer type chosen, the waiting print is dropped straight away.
            pendingjobs.remove(slot);
            ToastUtils.showToastShort(R.string.print_pleaseselectprinterfirst);
        }
    }

    /**
     * The printer of a slot is connected: a test page when one was asked for, else the print that
     * waited for it.
     */
    private void onConnected(String slot) {
        // The test page takes the place of the waiting print, which is dropped.
        if (ifprinttest) {
            ifprinttest = false;
            pendingjobs.remove(slot);
            print(slot, slot.equals("4") ? getLabeltest() : getEsctest());
            return;
        }
        // The print is taken out of the map before sending. If the connection is gone again,
        // print() parks it anew.
        PrintJob job = pendingjobs.remove(slot);
        if (job != null) {
            print(slot, job);
        }
    }

    /**
     * A connection could not be made: the waiting print is dropped; after a settle the kitchen
     * ticket or the cup labels still follow on their own printers.
     */
    private void giveup(String slot) {
        // The waiting print for the slot is dropped in every case.
        pendingjobs.remove(slot);
        // The follow-up prints apply only after a failed receipt of a settle, with a sale on hand,
        // a settle window and industry setting "1003".
        if (ifsettle && slot.equals("1") && settleFragment != null && saleorder_origin != null
                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            // The kitchen ticket takes priority: the labels follow only when the kitchen switch is
            // off or hidden. Each gets a fresh budget of five attempts.
            if (settleFragment.getS_printreceiptekitchenaftersettle().isChecked() && settleFragment.getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE) {
                setRetrytimes(5, true);
                printKitchenTicket(saleorder_origin, saleorderitems_origin);
            } else if (settleFragment.getS_printlabelaftersettle().isChecked() && settleFragment.getS_printlabelaftersettle().getVisibility() == View.VISIBLE) {
                setRetrytimes(5, true);
                printFoodLabel(saleorder_origin, saleorderitems_origin);
            }
        }
        // The toast is posted to the main-thread handler, so it shows correctly whatever thread
        // gave up.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastShort(R.string.connectfailed);
            }
        });
    }

    /**
     * Spends one connection attempt. With budget 5, five attempts go ahead and the sixth calls
     * giveup and returns false.
     */
    private boolean spendretry(String slot) {
        if (retrytimes <= 0) {
            giveup(slot);
            return false;
        }
        retrytimes--;
        return true;
    }

    /**
     * Connects a network printer for a slot. An address or port that is not set drops the waiting
     * print without spending an attempt.
     */
    private void connwifi(final String ip, String port, final String slot) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            pendingjobs.remove(slot);
            ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
            return;
        }
        // The attempt is paid for before a connection is reused or opened.
        if (!spendretry(slot)) {
            return;
        }
        final String key = getPrinterKey(slot);
        DeviceConnFactoryManager manager = deviceConnFactoryManagerMap.get(key);
        // A printer that is already connected under this key prints at once.
        if (manager != null && manager.getConnState()) {
            onConnected(slot);
            return;
        }
        // one printer may serve several slots over one socket
        for (DeviceConnFactoryManager other : deviceConnFactoryManagerMap.values()) {
            // A connected manager with the same IP is registered under this slot's key as well,
            // and no new socket is opened.
            if (ip.equals(other.getIp()) && other.getConnState()) {
                deviceConnFactoryManagerMap.put(key, other);
                onConnected(slot);
                return;
            }
        }
        // Wi-Fi ids are slot + 20; for example, slot 4 gets id 24.
        final int id = Integer.valueOf(slot) + 20;
        new DeviceConnFactoryManager.Build()
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                .setIp(ip)
                .setPort(Integer.parseInt(port))
                .setId(id)
                .setContext(this)
                .build();
        // openport reads the built manager back from the manager array by the same id.
        openport(id, key);
    }

    /**
     * Connects a Bluetooth printer for a slot ("tsc" or "esc" commands).
     */
    public void connbt(String macAddress, String keynumber, String type) {
        // With no address set, the waiting print is dropped without spending an attempt.
        if (TextUtils.isEmpty(macAddress)) {
            pendingjobs.remove(keynumber);
            ToastUtils.showToastShort(R.string.pleaseselectbtprinterfirst);
            return;
        }
        this.type = type;
        if (!spendretry(keynumber)) {
            return;
        }
        // Bluetooth ids are slot + 30; for example, slot 1 gets id 31.
        final int id = Integer.valueOf(keynumber) + 30;
        new DeviceConnFactoryManager.Build()
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(macAddress)
                .setId(id)
                .setContext(this)
                .build();
        openport(id, getPrinterKey(keynumber));
    }

    /**
     * Connects a USB printer for a slot, asking for the USB permission first when needed.
     */
    public void usbConnfirststep(UsbDevice usbDevice, String keynumber, String type) {
        // With no matching USB device the waiting print is dropped.
        if (usbDevice == null) {
            pendingjobs.remove(keynumber);
            ToastUtils.showToastShort(R.string.pleaseselectusbprinterfirst);
            return;
        }
        // The slot is stored before the permission request, because the grant broadcast connects
        // whatever slot is stored at that moment.
        this.keynumber = keynumber;
        this.type = type;
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbManager.hasPermission(usbDevice)) {
            usbConn(usbDevice, keynumber);
        } else {
            // the kitchen and label printers watch the same permission broadcast
            BusProvider.getBus().post(new RefreshMainActivityKeyNumEvent(keynumber));
            // The answer arrives as the ACTION_USB_PERMISSION broadcast handled by
            // printerReceiver.
            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0));
        }
    }

    /**
     * Opens a USB printer that already has permission, spending one attempt.
     */
    private void usbConn(UsbDevice usbDevice, String slot) {
        if (!spendretry(slot)) {
            return;
        }
        // USB ids are slot + 10; for example, slot 4 gets id 14.
        final int id = Integer.valueOf(slot) + 10;
        new DeviceConnFactoryManager.Build()
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                .setUsbDevice(usbDevice)
                .setId(id)
                .setContext(this)
                .build();
        openport(id, getPrinterKey(slot));
    }

    /**
     * Opens the port off the main thread; the connection state arrives as a broadcast.
     */
    private void openport(final int id, final String key) {
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                // openPort runs on the thread pool. The manager is added to the map only if it
                // reports connected right after opening.
                DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id];
                if (manager != null) {
                    manager.openPort();
                    if (manager.getConnState()) {
                        deviceConnFactoryManagerMap.put(key, manager);
                    }
                }
            }
        });
    }

    /**
     * A receipt test page: a centred title and the receipt printer's name, then three blank lines
     * and a paper cut.
     */
    private PrintJob getEsctest() {
        return new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                EscCommand esc = new EscCommand();
                esc.addInitializePrinter();
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                esc.addText(getString(R.string.main_printtest) + "\n");
                esc.addText(App.getInstance().getPrinter_rcp().getPrinter().getName() + "\n");
                esc.addPrintAndFeedLines((byte) 3);
                esc.addCutPaper();
                return esc.getCommand();
            }
        };
    }

    private PrintJob getLabeltest() {
        return new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                LabelCommand tsc = new LabelCommand();
                // A label 40 by 30 with a gap of 2, in the units of the TSC size and gap commands,
                // with one line of test text.
                tsc.addSize(40, 30);
                tsc.addGap(2);
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                tsc.addCls();
                tsc.addText(20, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        getString(R.string.main_printtest));
                // Prints one set of one copy.
                tsc.addPrint(1, 1);
                return tsc.getCommand();
            }
        };
    }

    /**
     * The receipt of a sale. With PrintVars.ifcontinuousprinting set (receipt and kitchen share a
     * printer) the kitchen ticket follows in the same print.
     */
    public void printTicket(final SALEORDERS saleorder, final List<SALEORDERITEMS> saleorderitems, final CUSTOMERS customer, final EditText[] editTexts,
                            final PaymentAdapter paymentAdapter, final String save, final boolean ifreprint) {
        // The sale is kept so giveup can still send the kitchen ticket or labels if this receipt
        // fails.
        saleorder_origin = saleorder;
        saleorderitems_origin = saleorderitems;
        // The continuous-printing flag is read once and reset, so it applies only to this receipt.
        final boolean withkitchen = PrintVars.ifcontinuousprinting != 0;
        PrintVars.ifcontinuousprinting = 0;
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                // The receipt bytes are built when the printer is ready; the kitchen ticket bytes
                // are added to the same command when the flag was set.
                Vector<Byte> command = EscCommandsUtils.getInstance().getEsc(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
                if (withkitchen) {
                    command.addAll(EscCommandsUtils.getInstance().getEsc_kitchenprintticket(saleorder, saleorderitems).getCommand());
                }
                return command;
            }
        });
    }

    public void printTicketrefund(final SALEORDERS saleorder, final List<SALEORDERITEMS> saleorderitems, final CUSTOMERS customer, final EditText[] editTexts,
                                  final RefundPaymentAdapter paymentAdapter, final String save, final boolean ifreprint) {
        // The refund receipt goes to slot 1 with the refund tenders.
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_refund(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
            }
        });
    }

    /**
     * The kitchen ticket goes to the kitchen printer (slot 2) with this screen's retry budget.
     */
    public void printKitchenTicket(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems) {
        // The kitchen printer gets this screen's remaining budget and the settle flag, not a fresh
        // budget.
        PrintKitchenUtils.getInstance().setRetrytimes(retrytimes, ifsettle);
        PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitems);
    }

    /**
     * The cup labels go to the label printer (slot 3) with this screen's retry budget.
     */
    public void printFoodLabel(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems) {
        // The label printer gets the same remaining budget and settle flag.
        PrintFoodLabelUtils.getInstance().setRetrytimes(retrytimes, ifsettle);
        PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitems);
    }

    /**
     * The shift report goes to slot 1; ifreprint is passed on to the report builder.
     */
    public void printShiftRecords(final boolean ifreprint) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
            }
        });
    }

    /**
     * Opens the cash box wired to the receipt printer.
     */
    public void printTicketpopcashbox() {
        // opened by hand (all functions, cash in/out) it comes without a retry budget of its own
        if (retrytimes <= 0) {
            // A budget already set by a sale is kept; only an empty budget is raised to five.
            retrytimes = 5;
        }
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand();
            }
        });
    }

    /**
     * The recharge receipt is built from the recharge page and the payment text.
     */
    public void printTicketCustomerRecharge(final CUSTOMERS customer, final RechargeFragment rechargeFragment, final String payment) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_customerrecharge(customer, rechargeFragment, payment).getCommand();
            }
        });
    }

    /**
     * The points-exchange receipt is built from the exchange page.
     */
    public void printTicketCustomerPointExchange(final CUSTOMERS customer, final ExchangeFragment exchangeFragment) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_customerpointexchange(customer, exchangeFragment).getCommand();
            }
        });
    }

    /**
     * The time-card recharge receipt lists the chosen card products and the payment.
     */
    public void printTicketCustomerRechargeTimecard(final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final String payment) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customer, selectedList, payment).getCommand();
            }
        });
    }

    /**
     * The time-card consumption receipt, for the sale and the card product used.
     */
    public void printTicketCustomerTimecardConsumption(final SALEORDERS saleorder, final List<SALEORDERITEMS> saleorderitems, final CUSTOMERS customer,
                                                       final SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_CustomerTimecardConsumption(saleorder, saleorderitems, customer, timeCardProductsBean).getCommand();
            }
        });
    }

    /**
     * The time-card refund receipt, with the refunded amount and the payment.
     */
    public void printticketCustomerRefundTimecard(final CUSTOMERS customer, final String refundamount, final String payment) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer, refundamount, payment).getCommand();
            }
        });
    }

    /**
     * The mailing receipt passes the products, the customer and the counts in that order to its
     * builder.
     */
    public void printTicketMailing(final List<PRODUCTS> getproducts, final List<Integer> mailingnumberslist, final CUSTOMERS customer) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_customermail(getproducts, customer, mailingnumberslist).getCommand();
            }
        });
    }

    /**
     * The receipt for picking up deposited goods lists the products taken.
     */
    public void printTicketPickupparts(final List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts, final CUSTOMERS customer) {
        print("1", new PrintJob() {
            @Override
            public Vector<Byte> getCommand() {
                return EscCommandsUtils.getInstance().getEsc_customerpickupparts(pickuppartsproducts, customer).getCommand();
            }
        });
    }
}
