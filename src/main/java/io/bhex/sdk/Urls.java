/*
 * Builds and holds the endpoint strings the SDK uses to reach the exchange backend: REST paths,
 * two websocket endpoints, stream topic templates and links to web pages and documents. The fields
 * are public static strings with no initializer, so each one reads as null until initBrokerUrls
 * fills it. That method appends fixed relative paths to the base addresses held in UrlsConfig. The
 * strings are built once per call, so UrlsConfig's bases must be set before initBrokerUrls runs,
 * and later changes to those bases only reach these fields when the method is called again. Other
 * code reads the fields directly, like constants.
 */
package io.bhex.sdk;

/**
 * Nothing here belongs to an instance. Every field is static, so one set of strings is shared by
 * the whole process, and each call to initBrokerUrls overwrites that set for every reader at once.
 */
public class Urls {

    /**
     * None of these declarations has an initializer. Reading any field before initBrokerUrls has
     * run gives null, not a URL, and code that appends to it will embed the text "null".
     */
    public static String API_LOGIN_EAMIL_VERIFY_URL;
    public static String API_LOGIN_MOBILE_VERIFY_URL;
    public static String API_LOGIN_VERIFY_URL;
    public static String API_LOGIN_URL;
    /**
     * The quick-auth pair differ only by the _advance suffix: create maps to quick_authorize and
     * confirm maps to quick_authorize_advance. Keep the two paths in step when one of them
     * changes.
     */
    public static String API_LOGIN_QUICK_AUTH_CREATE_URL;
    public static String API_LOGIN_QUICK_AUTH_CONFIRM_URL;
    public static String API_SET_PASSWD_SEND_VERIFY_CODE_URL;


    public static String API_SET_PASSWD_URL;
    public static String API_LOGIN_FINGER_URL;
    public static String API_LOGIN_GESTURE_URL;
    public static String API_LOGIN_AUTH_QRCODE;
    public static String API_SCAN_QRCODE;
    public static String API_LOGOUT_URL;
    public static String API_REGISTER_EMAIL_URL;
    public static String API_REGISTER_MOBILE_URL;
    public static String API_MOBILE_CODE_LIST_URL;
    public static String API_BANNER_LIST_URL;
    public static String API_BASIC_CUSTOM_KV_URL;
    public static String API_GET_VERIFY_CODE_MOBILE_URL;
    public static String API_GET_VERIFY_CODE_EMAIL_URL;
    public static String API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL;
    public static String API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL;
    public static String API_GET_VERIFY_CODE_MOBILE_AUTH_URL;
    public static String API_GET_VERIFY_CODE_EMAIL_AUTH_URL;
    public static String API_USER_GET_BASE_INFO;
    public static String API_USER_GET_VERIFY_INFO;
    public static String API_USER_UPDATE_PWD;
    public static String API_USER_MOBILE_FIND_PWD_CHECK;
    public static String API_USER_EMAIL_FIND_PWD_CHECK;
    public static String API_USER_FIND_PWD;
    public static String API_MOBILE_FIND_PWD_CHECK_1;
    public static String API_EMAIL_FIND_PWD_CHECK_1;
    public static String API_SEND_VERIFY_CODE_FIND_PWD;
    public static String API_USER_FIND_PWD_CHECK_2;
    public static String API_TICKER_URL;
    /**
     * Fields prefixed SOCKET_API_ get no base address. initBrokerUrls sets them to topic templates
     * with #-numbered placeholders, so they are not full URLs and cannot be requested as they
     * stand.
     */
    public static String SOCKET_API_TICKER_URL;
    public static String API_DEPTHVIEW_URL;
    public static String SOCKET_API_DEPTHVIEW_URL;
    /**
     * This is a REST path under the quote API, built from the server base. It is separate from
     * SOCKET_QUOTE, which is built from the socket base.
     */
    public static String API_GET_WSS_URL;
    public static String API_LATEST_TRADE_URL;
    public static String SOCKET_API_LATEST_TRADE_URL;
    /**
     * Unlike its neighbours, this field is given no path of its own, so after init it holds just
     * the server base address.
     */
    public static String API_GET_PRICE_DIGITS_URL;
    public static String API_TOKEN_LIST_URL;
    public static String API_QUOTE_TOKEN_LIST_URL;
    public static String API_SYMBOLS_LIST_URL;
    public static String SOCKET_API_SYMBOLS_LIST_URL;
    public static String API_KLINE_URL;
    public static String SOCKET_API_KLINE_URL;
    /**
     * The kline type template carries a third placeholder, #3, that the plain kline template
     * lacks. A caller filling it must supply three values, not two.
     */
    public static String SOCKET_API_KLINE_TYPE_URL;

    public static String API_FAVORITE_LIST_URL;
    public static String API_FAVORITE_CREATE_URL;
    public static String API_FAVORITE_CANCEL_URL;
    public static String API_FAVORITE_SORT_SYNC_REMOTE;
    /**
     * The name has no API_ prefix, but the field is built from the same server base as the API_
     * fields and points into the quote v1 tree.
     */
    public static String V1_BASIC_RATES_URL;

    public static String API_QUOTE_V1_BROKER_TICKERS_URL;
    public static String API_QUOTE_V1_BROKER_TOP_N_URL;

    public static String API_BASIC_FUNCTIONS_CONFIG_URL;
    public static String API_BASIC_CONFIG_URL;
    public static String API_BASIC_APP_CONFIG_URL;
    public static String API_BASIC_ID_CARD_TYPE_URL;
    public static String API_COMMON_LANGUAGE_LIST_URL;
    public static String API_SHARE_CONFIG_URL;
    public static String API_INDEX_CONFIG_URL;

    public static String API_TOKEN_BRIEF_INTRODUCTION_URL;
    public static String API_RECOMMEND_SYMBOLS_URL;
    public static String API_INDEX_MODULES_URL;

    /**
     * Order endpoints are split by product and use different path roots. Spot uses mapi/order,
     * options use mapi/option/order, futures mostly use mapi/contract/order, and margin uses
     * mapi/v1/margin/order. An endpoint for one product cannot be swapped for another's.
     */
    public static String API_ORDER_OPEN_ORDERS;
    public static String API_ORDER_CANCEL;
    public static String API_ORDER_CANCEL_BATCH;
    public static String API_OPTION_ORDER_CANCEL_BATCH;
    public static String API_ORDER_CREATE;
    public static String API_OPTION_ORDER_CREATE;
    public static String API_ORDER_TRADE_ORDERS;
    public static String API_ORDER_MATCH_INFO;
    public static String API_ORDER_MY_TRADES;
    public static String API_OPTION_FEE;

    /**
     * All seven plan-spot fields live under mapi/order/plan_spot. API_ORDER_PLAN_SPOT_GET and
     * API_ORDER_PLAN_SPOT_ORDER_INFO are given the identical get path.
     */
    public static String API_ORDER_PLAN_SPOT_CREATE;
    public static String API_ORDER_PLAN_SPOT_CANCEL;
    public static String API_ORDER_PLAN_SPOT_GET;
    public static String API_ORDER_PLAN_SPOT_BATCH_CANCEL;
    public static String API_ORDER_PLAN_SPOT_OPEN_ORDERS;
    public static String API_ORDER_PLAN_SPOT_TRADE_ORDERS;
    public static String API_ORDER_PLAN_SPOT_ORDER_INFO;

    /**
     * 绑定谷歌
     **/
    public static String API_BIND_GA;
    /**
     * Assigned the before_bind_ga path, which is distinct from the bind_ga path held by
     * API_BIND_GA.
     */
    public static String API_BIND_GA_INFO;
    /**
     * 绑定邮箱
     **/
    public static String API_BIND_EMAIL;
    /**
     * 绑定手机
     **/
    public static String API_BIND_MOBILE;
    /**
     * 修改绑定谷歌
     **/
    public static String API_CHANGE_GA;
    /**
     * Assigned the before_alter_ga path, which is distinct from the alter_ga path held by
     * API_CHANGE_GA.
     */
    public static String API_CHANGE_GA_INFO;
    /**
     * 修改绑定邮箱
     **/
    public static String API_CHANGE_EMAIL;
    /**
     * 修改绑定手机
     **/
    public static String API_CHANGE_MOBILE;

    /**
     * The three image-upload fields point to three different paths: the guild image path, the user
     * upload path and the user verify upload path. They are not interchangeable.
     */
    public static String API_GUILD_UPLOAD_IMAGE;

    public static String API_USER_UPLOAD_IMAGE;
    public static String API_VERIFY_UPLOAD_IMAGE;
    public static String API_AUTHENTICATE;
    public static String API_SET_TRADE_PASSWD;
    public static String API_SET_ANTI_PHISHING_CODE;

    public static String API_ASSET_QUOTA_INFO;

    public static String API_ACCOUNT_GET_LIST;
    public static String API_ACCOUNT_GET_OPTION_LIST;
    public static String API_ASSET_GET_LIST;
    public static String API_ASSET_CAN_TRANSFER;
    public static String API_ASSET_B_RECHARGE_ADDRESS;
    public static String API_ASSET_B_WITHDRAW_CREATE;
    public static String API_ASSET_B_WITHDRAW_VERIFY;
    public static String API_ASSET_B_WITHDRAW_CANCEL;
    /**
     * P_VERIFY maps to withdrawal/verify_code, while API_ASSET_B_WITHDRAW_VERIFY maps to
     * withdrawal/verify. Only the path tells these two apart.
     */
    public static String API_ASSET_B_WITHDRAW_P_VERIFY;

    public static String API_ASSET_B_RECHARGE_HISTORY;
    public static String API_ASSET_B_WITHDRAW_HISTORY;
    public static String API_ASSET_B_OTHER_HISTORY;
    public static String API_ASSET_RECORD_HISTORY;

    public static String API_ASSET_B_WITHDRAW_ADDRESS;
    public static String API_ASSET_B_WITHDRAW_ADDRESS_ADD;
    public static String API_ASSET_B_WITHDRAW_ADDRESS_DELETE;
    public static String API_ASSET_B_WITHDRAW_ADDRESS_CHECK;

    /**
     * Most sub-account paths sit under mapi/account/sub_account. The supported-types lookup is the
     * exception: it sits under mapi/basic/sub_account.
     */
    public static String API_SUB_ACCOUNT_CREATE;
    public static String API_SUB_ACCOUNT_LIST;
    public static String API_SUB_ACCOUNT_TYPES;
    public static String API_SUB_ACCOUNT_TRANSFER;

    /**
     * The KYC configuration comes from mapi/basic/kyc and the level from mapi/user/kyclevel. The
     * verify steps sit under mapi/user/kyc, but the video upload goes to mapi/user/upload_video,
     * outside that subtree.
     */
    public static String API_KYC_CONFIG;
    public static String API_KYC_LEVEL;
    public static String API_KYC_BASIC_VERIFY;
    public static String API_KYC_PHOTO_VERIFY;
    public static String API_KYC_FACE_PREPARE_SDK;
    public static String API_KYC_FACE_VERIFY;
    public static String API_KYC_VIDEO_VERIFY;
    public static String API_KYC_VIDEO_UPLOAD;

    /**
     * Point-card paths come from three subtrees of mapi/point: plain paths, my/v1 paths, and app
     * paths for the balance list and package items. Check the assignment before assuming a field's
     * version.
     */
    public static String API_POINTCARD_BUY;
    public static String API_POINTCARD_BUY_FLOW;
    public static String API_POINTCARD_BALANCE_FLOW;
    public static String API_POINTCARD_BALANCE;
    public static String API_POINTCARD_DETAIL;
    public static String API_POINTCARD_LIST;
    public static String API_POINTCARD_BALANCE_LIST;
    public static String API_POINTCARD_TYPE_LIST;
    public static String API_POINTCARD_PACKAGE_LIST;
    public static String API_POINTCARD_PACKAGE_ITEM_DETAIL;

    public static String API_INVITATION_INFO;

    public static String API_INVITATION_REWARD_LIST;

    public static String API_INVITATION_RELATION_LIST;

    public static String API_INVITATION_SHARE_POSTER;
    public static String API_INVITATION_SHARE_POSTER_NEW;

    public static String API_POINTCARD_EVENT;
    public static String API_ADVERTISEMENT_LIST;
    public static String API_POINT_RULE;
    /**
     * This lower-case field is set to mapi/common/function_config. That is a different endpoint
     * from API_BASIC_FUNCTIONS_CONFIG_URL, which points to ms_api/basic/functions.
     */
    public static String API_filter;
    public static String API_ANNOUNCEMENTS_LIST_URL;

    public static String API_UPDATE;
    public static String API_PUSH;
    /**
     * The ping field is set to api/time, a path outside both the mapi and ms_api trees used by
     * most other fields.
     */
    public static String API_ASSET_PING;

    /**
     * Option endpoints mostly sit under mapi/option. The symbol list is the exception: it comes
     * from ms_api/basic/option/symbols.
     */
    public static String API_OPTION_HISTORY_DELIVERY;
    public static String API_ASSET_ALL;
    public static String API_ASSET_TRANSFER;
    public static String API_OPTION_ORDER_OPEN_ORDERS;
    public static String API_OPTION_ORDER_CANCEL;
    public static String API_OPTION_ORDER_TRADE_ORDERS;
    public static String API_OPTION_ORDER_DEAL_ORDERS;
    public static String API_OPTION_ORDER_DELIVERY_ORDERS;
    public static String API_OPTION_HOLD_ORDERS;
    public static String API_OPTION_ORDER_MATCH_INFO;
    public static String API_INDICES;

    public static String API_OPTION_OPEN;
    public static String API_OPTION_ASSET_DETAIL;
    public static String API_OPTION_SYMBOL;
    public static String API_OPTION_STATUS;

    /**
     * Futures endpoints mostly sit under mapi/contract. Setting the position type and reading
     * funding rates use mapi/futures instead, and opening futures uses mapi/user/open/futures.
     */
    public static String API_FUTURES_GET_CREATE_ORDER_CONFIG;
    public static String API_FUTURES_SET_CREATE_ORDER_CONFIG;
    public static String API_FUTURES_ORDER_CREATE;
    public static String API_FUTURES_ORDER_CANCEL;
    public static String API_FUTURES_ORDER_BATCH_CANCEL;
    public static String API_FUTURES_ASSET_TRADABLE;
    public static String API_FUTURES_UNDERLYING_LIST;
    public static String API_FUTURES_ORDER_DETAIL_GET;
    public static String API_FUTURES_OPEN_ORDERS;
    public static String API_FUTURES_CURRENT_HOLD_ORDERS;
    public static String API_FUTURES_HISTORY_ENTRUST_ORDERS;
    public static String API_FUTURES_HISTORY_DEALED_ORDERS;
    public static String API_FUTURES_HISTORY_DEALED_ORDERS_DETAIL;
    public static String API_FUTURES_DELIVERY_RECORD;
    public static String API_FUTURES_ASSET_AVAILABLE;
    public static String API_FUTURES_ASSET_DETAIL;
    public static String API_FUTURES_MODIFY_MARGIN;
    public static String API_FUTURES_FUNDING_RATES;
    public static String API_FUTURES_SET_RISK_LIMIT;
    public static String API_FUTURES_ORDER_CREATE_POSITION_TYPE;
    public static String API_FUTURES_ORDER_GET_POSITION_TYPE;
    public static String API_FUTURES_ORDER_GET_POSITION_LEVER;
    public static String API_FUTURES_OPEN;
    public static String API_FUTURES_STOP_PROFIT_LOSS_SET;
    public static String API_FUTURES_STOP_PROFIT_LOSS_CANCEL;

    public static String API_FUTURES_STOP_PROFIT_LOSS_GET;

    public static String API_FUTURES_STOP_PROFIT_LOSS_OPEN_ORDERS;
    public static String API_FUTURES_STOP_PROFIT_LOSS_HISTORY_ORDERS;
    public static String API_FUTURES_CALCULATOR_PROFIT;
    public static String API_FUTURES_CALCULATOR_LIQUIDATION;
    /**
     * The NEW calculator is set to the full/liquidation_price path, while
     * API_FUTURES_CALCULATOR_LIQUIDATION keeps the plain liquidation_price path. The two fields
     * are separate endpoints.
     */
    public static String API_NEW_FUTURES_CALCULATOR_LIQUIDATION;
    public static String API_FUTURES_CLOSE_PROMPTLY;

    public static String API_GET_USERLEVEL_INFO;
    public static String API_GET_USERLEVEL_CONFIG;

    public static String API_APP_PUSH_CLICK_REPORT;

    /**
     * Most H5_ fields take the H5 base, but the recaptcha and test pages are built from the server
     * base, and network detection is a fixed absolute address.
     */
    public static String H5_NETWORK_DETECTION;
    public static String H5_URL_RECAPTCHA;
    private static String H5_URL_TEST_H5;

    /**
     * Both socket endpoints are built from UrlsConfig.API_SOCKET_URL rather than the REST server
     * base, so that base must also be set before init.
     */
    public static String SOCKET_QUOTE;
    public static String SOCKET_TRADE;

    public static String H5_URL_REGISTER_SERVICE;
    public static String H5_URL_PRIVACY_POLICY;
    public static String H5_URL_POINTCARD_SERVICE;
    public static String H5_URL_GUILD;
    public static String H5_URL_CARD_VOUCHER;
    /**
     * The CN and EN variants point to percent-encoded PDF file names under the H5 base.
     * H5_URL_OPTION_SERVICE points to a protocols page instead.
     */
    public static String H5_URL_OPTION_SERVICE_CN;
    public static String H5_URL_OPTION_SERVICE_EN;
    public static String H5_URL_OPTION_SERVICE;
    public static String H5_URL_FINANCE_SERVICE;
    public static String H5_URL_OPEN_FUTURES_PROTOCOL;
    public static String H5_URL_CONTRACT_HISTORY_DATA;
    public static String H5_URL_USER_LEVEL;
    /**
     * After init this holds the same m/contract/guest address as H5_URL_OPEN_FUTURES_PROTOCOL.
     */
    public static String H5_MARGIN_RATE_URL;
    /**
     * Margin paths mostly sit under mapi/v1/margin. The funding-cross query and loan use
     * mapi/margin without v1, and opening margin uses mapi/user/open/margin.
     */
    public static String API_MARGIN_ORDER_OPEN_ORDERS;
    public static String API_MARGIN_ORDER_CANCEL;
    public static String API_MARGIN_ORDER_CANCEL_BATCH;
    public static String API_MARGIN_ORDER_CREATE;
    public static String API_MARGIN_ORDER_TRADE_ORDERS;
    public static String API_MARGIN_ORDER_TRADE_RECORDS;
    public static String API_MARGIN_ASSET_GET_LIST;
    public static String API_MARGIN_SAFETY;
    public static String API_QUERY_MARGIN_CROSS_LOAN_POSITION;
    public static String API_QUERY_MARGIN_TOKEN_CONFIG;
    public static String API_MARGIN_USER_LEVEL_INTEREST;
    public static String API_QUERY_FUNDING_CROSS;
    public static String API_MARGIN_LOAN;
    public static String API_MARGIN_REPAY_LOAN_RECORD;
    public static String API_MARGIN_LOAN_RECORD;
    public static String API_MARGIN_REPAY_RECORD;
    public static String API_MARGIN_RISK_CONFIG;
    public static String API_MARGIN_OPEN;
    public static String API_MARGIN_ALL_POSITION;
    public static String API_MARGIN_AVAIL_WITHDRAW;
    public static String API_MARGIN_REPAY_ALL;
    public static String API_MARGIN_ORDER_MATCH_INFO;
    /**
     * The staking field names mix three prefixes, API_STAKING_, STAKING_ and Staking_. All of them
     * are built from the server base under mapi/v1/staking/product.
     */
    public static String API_STAKING_PRODUCT_LIST;
    public static String API_STAKING_PRODUCT_DETAIL;

    public static String API_STAKING_REPAYMENT_SCHEDULE;
    public static String API_STAKING_SUBSCRIBE_RESULT;
    public static String STAKING_PRODUCT_PURCHASE;
    public static String Staking_ORDER_LIST;
    public static String STAKING_HISTORY_ORDER_LIST;
    public static String STAKING_ASSETS_LIST;


    /**
     * Fills every field assigned below by plain string concatenation. No field is built from
     * another field, so the order of the assignments has no effect. Each call reads the UrlsConfig
     * bases at that moment, so calling it again after a base changes rebuilds the derived fields.
     * The socket templates and the network-detection address come out the same on every call.
     */
    public static void initBrokerUrls() {

        // Paths carry no leading slash and nothing inserts one, so API_SERVER_URL must end with a
        // slash. For example, a base of B/ gives B/mapi/user/email_authorize, while a base of B
        // gives Bmapi/user/email_authorize.
        API_LOGIN_EAMIL_VERIFY_URL = UrlsConfig.API_SERVER_URL + "mapi/user/email_authorize";
        API_LOGIN_MOBILE_VERIFY_URL = UrlsConfig.API_SERVER_URL + "mapi/user/mobile_authorize";
        API_LOGIN_VERIFY_URL = UrlsConfig.API_SERVER_URL + "mapi/user/authorize";
        // API_LOGIN_URL points at authorize_advance, while API_LOGIN_VERIFY_URL points at plain
        // authorize. Field names do not always match their paths, so check the assignment before
        // reusing a field.
        API_LOGIN_URL = UrlsConfig.API_SERVER_URL + "mapi/user/authorize_advance";
        API_LOGIN_QUICK_AUTH_CREATE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/quick_authorize";
        API_LOGIN_QUICK_AUTH_CONFIRM_URL = UrlsConfig.API_SERVER_URL + "mapi/user/quick_authorize_advance";

        API_SET_PASSWD_SEND_VERIFY_CODE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/send_verify_code/set_password";
        API_SET_PASSWD_URL = UrlsConfig.API_SERVER_URL + "mapi/user/set_password";
        API_LOGIN_FINGER_URL = UrlsConfig.API_SERVER_URL + "mapi/user/finger_print_authorize";
        API_LOGIN_GESTURE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/gesture_authorize";
        API_LOGIN_AUTH_QRCODE = UrlsConfig.API_SERVER_URL + "mapi/user/authorize_login_qrcode";
        API_SCAN_QRCODE = UrlsConfig.API_SERVER_URL + "mapi/user/scan_login_qrcode";
        API_LOGOUT_URL = UrlsConfig.API_SERVER_URL + "mapi/user/authorize_cancel";


        API_REGISTER_EMAIL_URL = UrlsConfig.API_SERVER_URL + "mapi/user/email_sign_up";
        API_REGISTER_MOBILE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/mobile_sign_up";

        // From here, reference data such as countries, banners and announcements comes from the
        // ms_api/basic tree, while user actions above use mapi/user.
        API_MOBILE_CODE_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/countries";
        API_BANNER_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/banners";
        API_ANNOUNCEMENTS_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/announcements";
        API_BASIC_CUSTOM_KV_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/custom_kv";

        API_GET_VERIFY_CODE_MOBILE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/send_sms_verify_code";
        API_GET_VERIFY_CODE_EMAIL_URL = UrlsConfig.API_SERVER_URL + "mapi/user/send_email_verify_code";

        // The FIRST variants use mapi/common for sending codes, while the fields above use
        // mapi/user. They are separate endpoints.
        API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL = UrlsConfig.API_SERVER_URL + "mapi/common/send_sms_verify_code";
        API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL = UrlsConfig.API_SERVER_URL + "mapi/common/send_email_verify_code";

        // These code senders add the authorize_advance suffix to the user send paths.
        API_GET_VERIFY_CODE_MOBILE_AUTH_URL = UrlsConfig.API_SERVER_URL + "mapi/user/send_sms_verify_code/authorize_advance";
        API_GET_VERIFY_CODE_EMAIL_AUTH_URL = UrlsConfig.API_SERVER_URL + "mapi/user/send_email_verify_code/authorize_advance";

        API_USER_GET_BASE_INFO = UrlsConfig.API_SERVER_URL + "mapi/user/get_base_info";
        API_USER_GET_VERIFY_INFO = UrlsConfig.API_SERVER_URL + "mapi/user/verify_info";

        API_USER_UPDATE_PWD = UrlsConfig.API_SERVER_URL + "mapi/user/update_pwd";
        API_USER_MOBILE_FIND_PWD_CHECK = UrlsConfig.API_SERVER_URL + "mapi/user/mobile_find_pwd_check";

        API_USER_EMAIL_FIND_PWD_CHECK = UrlsConfig.API_SERVER_URL + "mapi/user/email_find_pwd_check";
        API_USER_FIND_PWD = UrlsConfig.API_SERVER_URL + "mapi/user/find_pwd";
        API_MOBILE_FIND_PWD_CHECK_1 = UrlsConfig.API_SERVER_URL + "mapi/user/mobile_find_pwd_check1";
        API_EMAIL_FIND_PWD_CHECK_1 = UrlsConfig.API_SERVER_URL + "mapi/user/email_find_pwd_check1";
        API_SEND_VERIFY_CODE_FIND_PWD = UrlsConfig.API_SERVER_URL + "mapi/user/send_verify_code/find_pwd";
        API_USER_FIND_PWD_CHECK_2 = UrlsConfig.API_SERVER_URL + "mapi/user/find_pwd_check2";
        API_TICKER_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/ticker";
        // This template is stored with literal placeholders, and this class does no substitution.
        // If a caller replaces #1 with A and #2 with B, the topic reads A.B@ticker.
        SOCKET_API_TICKER_URL = "#1.#2@ticker";
        API_DEPTHVIEW_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/depth";
        // The depth template needs a third value. Replacing #1, #2 and #3 with A, B and C gives
        // A.B@depth_C.
        SOCKET_API_DEPTHVIEW_URL = "#1.#2@depth_#3";
        API_GET_WSS_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/wss";

        API_LATEST_TRADE_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/trades";
        SOCKET_API_LATEST_TRADE_URL = "#1.#2@trade";

        // The empty string adds nothing, so the result is exactly UrlsConfig.API_SERVER_URL.
        API_GET_PRICE_DIGITS_URL = "" + UrlsConfig.API_SERVER_URL;
        API_TOKEN_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/tokens";
        API_QUOTE_TOKEN_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/quote_tokens";
        API_SYMBOLS_LIST_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/symbols";

        SOCKET_API_SYMBOLS_LIST_URL = "#1.#2@symbol";
        API_KLINE_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/klines";

        SOCKET_API_KLINE_URL = "#1.#2@kline";
        // Replacing #1, #2 and #3 with A, B and C gives A.B@kline_C, while the template above
        // yields A.B@kline.
        SOCKET_API_KLINE_TYPE_URL = "#1.#2@kline_#3";

        API_FAVORITE_LIST_URL = UrlsConfig.API_SERVER_URL + "mapi/user/favorite/list";
        API_FAVORITE_CREATE_URL = UrlsConfig.API_SERVER_URL + "mapi/user/favorite/create";
        API_FAVORITE_CANCEL_URL = UrlsConfig.API_SERVER_URL + "mapi/user/favorite/cancel";
        API_FAVORITE_SORT_SYNC_REMOTE = UrlsConfig.API_SERVER_URL + "mapi/user/favorite/sort";
        V1_BASIC_RATES_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/rates";

        API_QUOTE_V1_BROKER_TICKERS_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/broker/tickers";
        API_QUOTE_V1_BROKER_TOP_N_URL = UrlsConfig.API_SERVER_URL + "api/quote/v1/broker/top";

        API_BASIC_FUNCTIONS_CONFIG_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/functions";
        // The basic config is read from config_v2, not an unsuffixed config path.
        API_BASIC_CONFIG_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/config_v2";
        API_BASIC_APP_CONFIG_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/app_config";
        API_BASIC_ID_CARD_TYPE_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/id_card_type";
        API_COMMON_LANGUAGE_LIST_URL = UrlsConfig.API_SERVER_URL + "mapi/common/language/list";

        API_SHARE_CONFIG_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/share_config";
        API_INDEX_CONFIG_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/index_config";
        API_TOKEN_BRIEF_INTRODUCTION_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/token";
        // Recommended symbols come from recommend_symbols_2.
        API_RECOMMEND_SYMBOLS_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/recommend_symbols_2";
        API_INDEX_MODULES_URL = UrlsConfig.API_SERVER_URL + "ms_api/basic/index_modules";


        API_ORDER_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/order/open_orders";

        API_ORDER_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/order/cancel";
        API_ORDER_CANCEL_BATCH = UrlsConfig.API_SERVER_URL + "mapi/order/batch_cancel";
        // The option batch cancel is set to mapi/option/order/batch_cancel, even though it sits
        // among the spot assignments here.
        API_OPTION_ORDER_CANCEL_BATCH = UrlsConfig.API_SERVER_URL + "mapi/option/order/batch_cancel";

        API_ORDER_CREATE = UrlsConfig.API_SERVER_URL + "mapi/order/create";
        API_OPTION_ORDER_CREATE = UrlsConfig.API_SERVER_URL + "mapi/option/order/create";
        API_ORDER_TRADE_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/order/trade_orders";

        API_ORDER_MATCH_INFO = UrlsConfig.API_SERVER_URL + "mapi/order/match_info";
        API_ORDER_MY_TRADES = UrlsConfig.API_SERVER_URL + "mapi/order/my_trades";
        API_OPTION_FEE = UrlsConfig.API_SERVER_URL + "mapi/option/order/fee";

        API_ORDER_PLAN_SPOT_CREATE = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/create";

        API_ORDER_PLAN_SPOT_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/cancel";
        API_ORDER_PLAN_SPOT_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/cancel";
        API_ORDER_PLAN_SPOT_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/cancel";

        API_ORDER_PLAN_SPOT_BATCH_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/batch_cancel";
        // This get path is assigned again, unchanged, to API_ORDER_PLAN_SPOT_ORDER_INFO a few
        // lines below.
        API_ORDER_PLAN_SPOT_GET = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/get";
        API_ORDER_PLAN_SPOT_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/open_orders";
        API_ORDER_PLAN_SPOT_TRADE_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/trade_orders";
        API_ORDER_PLAN_SPOT_ORDER_INFO = UrlsConfig.API_SERVER_URL + "mapi/order/plan_spot/get";

        API_BIND_GA_INFO = UrlsConfig.API_SERVER_URL + "mapi/user/before_bind_ga";
        API_BIND_GA = UrlsConfig.API_SERVER_URL + "mapi/user/bind_ga";

        API_BIND_EMAIL = UrlsConfig.API_SERVER_URL + "mapi/user/bind_email";

        API_BIND_MOBILE = UrlsConfig.API_SERVER_URL + "mapi/user/bind_mobile";

        API_CHANGE_GA_INFO = UrlsConfig.API_SERVER_URL + "mapi/user/before_alter_ga";
        API_CHANGE_GA = UrlsConfig.API_SERVER_URL + "mapi/user/alter_ga";

        API_CHANGE_EMAIL = UrlsConfig.API_SERVER_URL + "mapi/user/alter_email";

        API_CHANGE_MOBILE = UrlsConfig.API_SERVER_URL + "mapi/user/alter_mobile";


        API_USER_UPLOAD_IMAGE = UrlsConfig.API_SERVER_URL + "mapi/user/upload_image";

        API_VERIFY_UPLOAD_IMAGE = UrlsConfig.API_SERVER_URL + "mapi/user/verify/upload_image";

        API_GUILD_UPLOAD_IMAGE = UrlsConfig.API_SERVER_URL + "mapi/guild/image/upload";

        API_AUTHENTICATE = UrlsConfig.API_SERVER_URL + "mapi/user/verify";

        API_SET_TRADE_PASSWD = UrlsConfig.API_SERVER_URL + "mapi/user/trade_pwd/set";
        API_SET_ANTI_PHISHING_CODE = UrlsConfig.API_SERVER_URL + "mapi/user/edit_anti_phishing_code";


        API_ASSET_QUOTA_INFO = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/quota_info";
        API_ACCOUNT_GET_LIST = UrlsConfig.API_SERVER_URL + "mapi/account/get";

        // Despite its ACCOUNT name, this field points at the option asset available path, not at
        // the account tree.
        API_ACCOUNT_GET_OPTION_LIST = UrlsConfig.API_SERVER_URL + "mapi/option/asset/available";
        /**
         * 获取资产列表
         */
        API_ASSET_GET_LIST = UrlsConfig.API_SERVER_URL + "mapi/asset/get";

        // The transferable-asset check points into mapi/account/sub_account, not mapi/asset.
        API_ASSET_CAN_TRANSFER = UrlsConfig.API_SERVER_URL + "mapi/account/sub_account/transfer/available";

        API_ASSET_B_RECHARGE_ADDRESS = UrlsConfig.API_SERVER_URL + "mapi/asset/deposit/address";
        API_ASSET_B_WITHDRAW_CREATE = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/create";
        API_ASSET_B_WITHDRAW_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/verify";
        API_ASSET_B_WITHDRAW_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/order/cancel";
        // Both verify fields sit under withdrawal, but this one ends in verify_code.
        API_ASSET_B_WITHDRAW_P_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/verify_code";


        API_ASSET_B_RECHARGE_HISTORY = UrlsConfig.API_SERVER_URL + "mapi/asset/deposit/order_list";
        API_ASSET_B_WITHDRAW_HISTORY = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/order_list";
        // The other-history field maps to mapi/asset/other, while the record history just below
        // maps to balance_flow.
        API_ASSET_B_OTHER_HISTORY = UrlsConfig.API_SERVER_URL + "mapi/asset/other";
        API_ASSET_RECORD_HISTORY = UrlsConfig.API_SERVER_URL + "mapi/asset/balance_flow";


        API_ASSET_B_WITHDRAW_ADDRESS = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/address_list";
        API_ASSET_B_WITHDRAW_ADDRESS_ADD = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/address/add";
        API_ASSET_B_WITHDRAW_ADDRESS_DELETE = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/address/delete";
        API_ASSET_B_WITHDRAW_ADDRESS_CHECK = UrlsConfig.API_SERVER_URL + "mapi/asset/withdrawal/address/check";

        API_SUB_ACCOUNT_CREATE = UrlsConfig.API_SERVER_URL + "mapi/account/sub_account/create";
        API_SUB_ACCOUNT_LIST = UrlsConfig.API_SERVER_URL + "mapi/account/sub_account/query";
        // The sub-account types come from the mapi/basic tree, unlike the create, query and
        // transfer paths around it.
        API_SUB_ACCOUNT_TYPES = UrlsConfig.API_SERVER_URL + "mapi/basic/sub_account/support_account_type";
        API_SUB_ACCOUNT_TRANSFER = UrlsConfig.API_SERVER_URL + "mapi/account/sub_account/transfer";

        API_KYC_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/basic/kyc/config";
        API_KYC_LEVEL = UrlsConfig.API_SERVER_URL + "mapi/user/kyclevel";
        API_KYC_BASIC_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/user/kyc/basicverify";
        API_KYC_PHOTO_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/user/kyc/photoverify";
        API_KYC_FACE_PREPARE_SDK = UrlsConfig.API_SERVER_URL + "mapi/user/kyc/face/prepare/sdk";
        API_KYC_FACE_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/user/kyc/face/verify";
        API_KYC_VIDEO_VERIFY = UrlsConfig.API_SERVER_URL + "mapi/user/kyc/videoverify";
        // The video upload goes to mapi/user/upload_video, not into the kyc subtree used by the
        // verify steps above.
        API_KYC_VIDEO_UPLOAD = UrlsConfig.API_SERVER_URL + "mapi/user/upload_video";
        API_POINTCARD_BUY = UrlsConfig.API_SERVER_URL + "mapi/point/buy";
        API_POINTCARD_BUY_FLOW = UrlsConfig.API_SERVER_URL + "mapi/point/my/v1/order_flow";
        API_POINTCARD_BALANCE_FLOW = UrlsConfig.API_SERVER_URL + "mapi/point/my/v1/balance_flow";
        API_POINTCARD_BALANCE = UrlsConfig.API_SERVER_URL + "mapi/point/my/balance";
        API_POINTCARD_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/point/pack/detail";
        API_POINTCARD_LIST = UrlsConfig.API_SERVER_URL + "mapi/point/pack";
        // The balance list uses the app/my/v1 path, while the flows above use my/v1 without app.
        API_POINTCARD_BALANCE_LIST = UrlsConfig.API_SERVER_URL + "mapi/point/app/my/v1/balance";
        API_POINTCARD_TYPE_LIST = UrlsConfig.API_SERVER_URL + "mapi/point/card/list";
        API_POINTCARD_PACKAGE_LIST = UrlsConfig.API_SERVER_URL + "mapi/point/app/item/list";
        API_POINTCARD_PACKAGE_ITEM_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/point/app/item/detail";

        API_INVITATION_INFO = UrlsConfig.API_SERVER_URL + "mapi/invitation/info/get";
        API_INVITATION_REWARD_LIST = UrlsConfig.API_SERVER_URL + "mapi/invitation/bonus/list";
        API_INVITATION_RELATION_LIST = UrlsConfig.API_SERVER_URL + "mapi/invitation/relation/list";
        API_INVITATION_SHARE_POSTER = UrlsConfig.API_SERVER_URL + "mapi/invitation/share/info";
        API_INVITATION_SHARE_POSTER_NEW = UrlsConfig.API_SERVER_URL + "mapi/invitation/share/template_info";

        API_POINTCARD_EVENT = UrlsConfig.API_SERVER_URL + "mapi/point/event";
        API_ADVERTISEMENT_LIST = UrlsConfig.API_SERVER_URL + "mapi/common/advertisement/list";
        // API_POINT_RULE is set to the common language-value path, not to a path under mapi/point.
        API_POINT_RULE = UrlsConfig.API_SERVER_URL + "mapi/common/language/value/get";
        API_filter = UrlsConfig.API_SERVER_URL + "mapi/common/function_config";
        // API_UPDATE is set to ms_api/basic/version_config.
        API_UPDATE = UrlsConfig.API_SERVER_URL + "ms_api/basic/version_config";
        API_PUSH = UrlsConfig.API_SERVER_URL + "mapi/common/push_device";

        // The ping target is the api/time path on the server base.
        API_ASSET_PING = UrlsConfig.API_SERVER_URL + "api/time";

        API_OPTION_HISTORY_DELIVERY = UrlsConfig.API_SERVER_URL + "mapi/option/history";
        API_ASSET_ALL = UrlsConfig.API_SERVER_URL + "mapi/asset/info";
        API_ASSET_TRANSFER = UrlsConfig.API_SERVER_URL + "mapi/asset/transfer";
        API_OPTION_ORDER_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/option/order/open_orders";
        API_OPTION_ORDER_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/option/order/cancel";
        API_OPTION_ORDER_TRADE_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/option/order/trade_orders";
        API_OPTION_ORDER_DEAL_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/option/order/my_trades";
        API_OPTION_ORDER_DELIVERY_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/option/order/delivery_record";
        API_OPTION_HOLD_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/option/order/position";
        API_OPTION_ORDER_MATCH_INFO = UrlsConfig.API_SERVER_URL + "mapi/option/order/match_info";

        // Indices are read from the quote v1 obj subtree.
        API_INDICES = UrlsConfig.API_SERVER_URL + "api/quote/v1/obj/indices";
        API_OPTION_OPEN = UrlsConfig.API_SERVER_URL + "mapi/user/open/option";
        API_OPTION_ASSET_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/option/asset/balance_flow";
        API_OPTION_SYMBOL = UrlsConfig.API_SERVER_URL + "ms_api/basic/option/symbols";
        API_OPTION_STATUS = UrlsConfig.API_SERVER_URL + "mapi/option/settle_status";

        API_FUTURES_GET_CREATE_ORDER_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/contract/order/get_order_setting";
        API_FUTURES_SET_CREATE_ORDER_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/contract/order/set_order_setting";
        API_FUTURES_ORDER_CREATE = UrlsConfig.API_SERVER_URL + "mapi/contract/order/create";
        // Setting the position type uses mapi/futures, while reading it on the next line uses
        // mapi/contract.
        API_FUTURES_ORDER_CREATE_POSITION_TYPE = UrlsConfig.API_SERVER_URL + "mapi/futures/order/set_position_type";
        API_FUTURES_ORDER_GET_POSITION_TYPE = UrlsConfig.API_SERVER_URL + "mapi/contract/order/get_position_type";
        API_FUTURES_ORDER_GET_POSITION_LEVER = UrlsConfig.API_SERVER_URL + "mapi/contract/order/get_futures_leverage";
        API_FUTURES_OPEN = UrlsConfig.API_SERVER_URL + "mapi/user/open/futures";
        API_FUTURES_ORDER_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/contract/order/cancel";
        API_FUTURES_ORDER_BATCH_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/contract/order/batch_cancel";
        API_FUTURES_ASSET_TRADABLE = UrlsConfig.API_SERVER_URL + "mapi/contract/asset/tradeable";
        API_FUTURES_UNDERLYING_LIST = UrlsConfig.API_SERVER_URL + "mapi/contract/underlying/list";
        API_FUTURES_ORDER_DETAIL_GET = UrlsConfig.API_SERVER_URL + "mapi/contract/order/get";
        API_FUTURES_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/open_orders";
        API_FUTURES_CURRENT_HOLD_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/position";
        API_FUTURES_HISTORY_ENTRUST_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/trade_orders";
        API_FUTURES_HISTORY_DEALED_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/my_trades";
        API_FUTURES_HISTORY_DEALED_ORDERS_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/contract/order/match_info";
        API_FUTURES_DELIVERY_RECORD = UrlsConfig.API_SERVER_URL + "mapi/contract/order/delivery_record";
        API_FUTURES_ASSET_AVAILABLE = UrlsConfig.API_SERVER_URL + "mapi/contract/asset/available";
        API_FUTURES_ASSET_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/contract/asset/balance_flow";
        API_FUTURES_MODIFY_MARGIN = UrlsConfig.API_SERVER_URL + "mapi/contract/asset/modify_margin";
        API_FUTURES_SET_RISK_LIMIT = UrlsConfig.API_SERVER_URL + "mapi/contract/order/set_risk_limit";
        // Funding rates are read from mapi/futures, not mapi/contract.
        API_FUTURES_FUNDING_RATES = UrlsConfig.API_SERVER_URL + "mapi/futures/funding_rates";

        // These three paths work on a position's stop profit/loss, under order/position. The open
        // and history lists below sit under order/stop_profit_loss without position.
        API_FUTURES_STOP_PROFIT_LOSS_SET = UrlsConfig.API_SERVER_URL + "mapi/contract/order/position/stop_profit_loss/set";
        API_FUTURES_STOP_PROFIT_LOSS_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/contract/order/position/stop_profit_loss/cancel";
        API_FUTURES_STOP_PROFIT_LOSS_GET = UrlsConfig.API_SERVER_URL + "mapi/contract/order/position/stop_profit_loss/get";

        API_FUTURES_STOP_PROFIT_LOSS_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/stop_profit_loss/open_orders";
        API_FUTURES_STOP_PROFIT_LOSS_HISTORY_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/contract/order/stop_profit_loss/trade_orders";
        API_FUTURES_CALCULATOR_PROFIT = UrlsConfig.API_SERVER_URL + "mapi/contract/calculator/profit_info";
        API_FUTURES_CALCULATOR_LIQUIDATION = UrlsConfig.API_SERVER_URL + "mapi/contract/calculator/liquidation_price";
        API_NEW_FUTURES_CALCULATOR_LIQUIDATION = UrlsConfig.API_SERVER_URL + "mapi/contract/calculator/full/liquidation_price";
        API_FUTURES_CLOSE_PROMPTLY = UrlsConfig.API_SERVER_URL + "mapi/contract/order/close_promptly";

        API_GET_USERLEVEL_INFO = UrlsConfig.API_SERVER_URL + "mapi/user/get_userlevel_info";
        API_GET_USERLEVEL_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/user/get_userlevel_configs";

        API_APP_PUSH_CLICK_REPORT = UrlsConfig.API_SERVER_URL + "mapi/app_push/click_report";

        // This address is a fixed literal and does not use any UrlsConfig base, so changing bases
        // and re-running init leaves it unchanged.
        H5_NETWORK_DETECTION = "https://track.example/diag/index.html";

        // The recaptcha page is served from the REST server base, not the H5 base used by the web
        // pages further down.
        H5_URL_RECAPTCHA = UrlsConfig.API_SERVER_URL + "recaptcha.html";
        H5_URL_TEST_H5 = UrlsConfig.API_SERVER_URL + "testh5.html";


        // The quote stream lives at ws/quote/v1 and the user stream at mapi/ws/user, both on the
        // socket base. Like the REST paths, they assume the base ends with a slash.
        SOCKET_QUOTE = UrlsConfig.API_SOCKET_URL + "ws/quote/v1";
        SOCKET_TRADE = UrlsConfig.API_SOCKET_URL + "mapi/ws/user";

        // Web pages are built from UrlsConfig.API_H5_URL, a third base that must be set before
        // init along with the server and socket bases.
        H5_URL_REGISTER_SERVICE = UrlsConfig.API_H5_URL + "other/usercontract";
        H5_URL_PRIVACY_POLICY = UrlsConfig.API_H5_URL + "other/agreement";
        H5_URL_POINTCARD_SERVICE = UrlsConfig.API_H5_URL + "other/cardAgreement";

        H5_URL_GUILD = UrlsConfig.API_H5_URL + "m/guild";
        // 用户卡券
        H5_URL_CARD_VOUCHER = UrlsConfig.API_H5_URL + "m/user/card";

        // The file name is already percent-encoded, so it must be used as is. Encoding it again
        // would turn each % into %25.
        H5_URL_OPTION_SERVICE_CN = UrlsConfig.API_H5_URL + "EXCO%E9%87%91%E8%9E%8D%E4%BA%A7%E5%93%81%E5%8D%8F%E8%AE%AE.pdf";
        H5_URL_OPTION_SERVICE_EN = UrlsConfig.API_H5_URL + "Options%20Trading%20User%20Agreement.pdf";

        H5_URL_OPTION_SERVICE = UrlsConfig.API_H5_URL + "protocols/option";
        H5_URL_FINANCE_SERVICE = UrlsConfig.API_H5_URL + "protocols/bonus/bonus";
        // 协议 和 教程的网址
        H5_URL_OPEN_FUTURES_PROTOCOL = UrlsConfig.API_H5_URL + "m/contract/guest";
        // The trailing slash lets a caller append a path segment directly to this value.
        H5_URL_CONTRACT_HISTORY_DATA = UrlsConfig.API_H5_URL + "contract/history_data/";


        H5_URL_USER_LEVEL = UrlsConfig.API_H5_URL + "m/user/grade";


        // This holds the same m/contract/guest path as H5_URL_OPEN_FUTURES_PROTOCOL, so both
        // fields open the same page.
        H5_MARGIN_RATE_URL = UrlsConfig.API_H5_URL + "m/contract/guest";

        API_MARGIN_ORDER_OPEN_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/open_orders";
        API_MARGIN_ORDER_CANCEL = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/cancel";
        API_MARGIN_ORDER_CANCEL_BATCH = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/batch_cancel";
        API_MARGIN_ORDER_CREATE = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/create";
        API_MARGIN_ORDER_TRADE_ORDERS = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/trade_orders";
        API_MARGIN_ORDER_TRADE_RECORDS = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/my_trades";
        API_MARGIN_ASSET_GET_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/asset/get";
        API_MARGIN_SAFETY = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/safety";
        API_QUERY_MARGIN_CROSS_LOAN_POSITION = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/cross_loan_position";
        API_QUERY_MARGIN_TOKEN_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/token_config";
        API_MARGIN_USER_LEVEL_INTEREST = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/user/interest";
        // The funding-cross query and the loan use mapi/margin without the v1 segment, unlike the
        // other margin paths.
        API_QUERY_FUNDING_CROSS = UrlsConfig.API_SERVER_URL + "mapi/margin/get/funding_cross";
        API_MARGIN_LOAN = UrlsConfig.API_SERVER_URL + "mapi/margin/loan";
        API_MARGIN_LOAN_RECORD = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/cross_loan_order";
        // Despite the RECORD in its name, this field holds the repay path. The repay history is
        // API_MARGIN_REPAY_RECORD.
        API_MARGIN_REPAY_LOAN_RECORD = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/repay";
        API_MARGIN_REPAY_RECORD = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/repay_record";
        API_MARGIN_RISK_CONFIG = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/risk_config";
        API_MARGIN_OPEN = UrlsConfig.API_SERVER_URL + "mapi/user/open/margin";
        API_MARGIN_ALL_POSITION = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/all_position";
        API_MARGIN_AVAIL_WITHDRAW = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/get/avail_withdraw";
        // Repaying all uses the repay/all path, which is separate from the single repay path
        // above.
        API_MARGIN_REPAY_ALL = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/repay/all";
        API_MARGIN_ORDER_MATCH_INFO = UrlsConfig.API_SERVER_URL + "mapi/v1/margin/order/match_info";
        API_STAKING_PRODUCT_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/list";
        API_STAKING_PRODUCT_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/get";
        API_STAKING_REPAYMENT_SCHEDULE = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/repayment_schedule";
        // The subscribe result has its own path under subscribe/result, next to the subscribe path
        // held by STAKING_PRODUCT_PURCHASE.
        API_STAKING_SUBSCRIBE_RESULT = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/subscribe/result";
        STAKING_PRODUCT_PURCHASE = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/subscribe";
        // Current and history orders are separate fixed_order lists: current_list and
        // history_list.
        Staking_ORDER_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/fixed_order/current_list";
        STAKING_HISTORY_ORDER_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/fixed_order/history_list";
        STAKING_ASSETS_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/staking/product/assets/list";
    }

}
