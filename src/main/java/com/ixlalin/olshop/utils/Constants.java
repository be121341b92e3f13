package com.ixlalin.olshop.utils;

public class Constants {

    /**
     * Every endpoint below is built by appending a bare file name, so this base must keep its
     * trailing slash. Changing it moves all endpoints together: the system property olshop.url
     * sets it, for example to a backend on this machine.
     */
    public static final String URL = System.getProperty("olshop.url", "https://shop-backend.example/laundry/API/");

    public static final String _LOGIN = URL+"login.php";
    public static final String _SUBMIT_PRODUK = URL + "submit_order.php";
    public static final String _DELETE_ORDER = URL + "delete_order.php";
    public static final String _SUBMIT_ORDER = URL + "submit_nota.php";
    public static final String _REGISTER = URL + "register.php";
    public static final String _PRODUCT_LIST = URL + "produk_list.php";
    public static final String _PAYMENT_LIST = URL + "payment_list.php";
    public static final String _NOTA_LIST = URL + "nota_list.php";
    public static final String _GET_COUPON = URL + "history.php";
    public static final String _GET_HISTORY = URL + "history.php";
    public static final String _GET_NOTIF = URL + "notification.php";
    public static final String _GET_KATEGORI = URL + "get_kategori.php";
    public static final String _GET_PRICE = URL + "jne_hasil.php";
    public static final String _GET_KECAMATAN = URL + "jne_kecamatan.php";
    public static final String _GET_CITY = URL + "jne_kota.php";
    public static final String _SUBMIT_PAYMENT = URL + "submit_payment.php";
    public static final String _SEARCH = URL + "get_produk.php";
    public static final String _PROFILE = URL + "profile.php";
    public static final String _HOME = URL + "home.php";
    public static final String _INFO = URL + "info.php";
    public static final String _TERM_COND = URL + "term_condition.php";

    public static final String _SUBMIT_ORDER_LAUNDRY = URL+"order.php";

    /**
     * Name of the preferences file that holds the two keys below. Renaming the file or the keys
     * stops the app finding login state and user id saved under the old names.
     */
    public static final String _PREFS = "OLSHOP_PREF_OKLAUNDRY";
    public static final String _PREFS_ISLOGIN = "isLogin";
    public static final String _PREFS_USERID = "user_id";
}
