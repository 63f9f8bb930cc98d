/*
 * Holds the endpoint URLs, each built when the class initialises by appending a script name to
 * BASE_URL. ApiManager posts to these and later uses the same strings to recognise which request a
 * reply belongs to.
 */
package com.lorvinia.application.apimanager.manager;

/**
 * Api Url
 */
public class ApiUrl {

    /**
     * Every constant below is concatenated from this value, so changing it moves every endpoint.
     * It must end with "/", because script names are appended directly. The system property
     * api.base.url replaces it, e.g. to reach a server on this machine.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://app-backend.example/API/");

    /**
     * The folder of the users' profile pictures: a picture URL equal to the folder itself means
     * the user has no picture.
     */
    public static final String PROFILE_PIC_FOLDER = BASE_URL.replace("/API/", "/upload/profile/");

    /* Request Api Call */
    public static final String SIGNUP = BASE_URL + "signup.php";
    public static final String LOGIN = BASE_URL + "login.php";
    public static final String UPDATE_ONLINE_OFFLINE = BASE_URL + "update_online_ofline.php";
    public static final String CHAT_REQUEST = BASE_URL + "chat_request.php";
    public static final String UPDATE_USER_STATUS_LOG = BASE_URL + "update_users_status_log.php";
    public static final String SEND_MESSAGE = BASE_URL + "send_message.php";
    public static final String CHAT_HISTORY = BASE_URL + "chat_history.php";
    public static final String GET_USER_INFORMATION = BASE_URL + "get_user_details.php";
    public static final String UPDATE_USER_INFORMATION = BASE_URL + "update_user_profile.php";
    public static final String NEAR_BY_USER = BASE_URL + "near_by_user.php";
    public static final String GET_REQUESTED_USER_DETAIL = BASE_URL + "get_requested_userdetails.php";
    /**
     * ApiManager matches replies with contains on the whole URL, so no constant used as a tag may
     * be a substring of one tested before it. This constant and NEAR_BY_USER differ only in the
     * script name, and neither contains the other.
     */
    public static final String GET_NEAR_BY_USER_FRIEND = BASE_URL + "near_by_users_friend.php";
    public static final String GET_NOTIFICATION = BASE_URL + "get_notification.php";
    public static final String GET_USER_STATUS = BASE_URL + "get_user_status.php";
    public static final String GET_FRIEND_STATUS = BASE_URL + "get_friend_status.php";
    public static final String CHANGE_USER_FRIEND_STATUS = BASE_URL + "change_users_friend_status.php";
    public static final String CONTACT_SYNC = BASE_URL + "contact_synchronization.php";
    public static final String GET_LOCATION = BASE_URL + "get_location.php";
    public static final String CHANGE_STATUS = BASE_URL + "change_status.php";
    public static final String DELETE_STATUS = BASE_URL + "delete_status.php";
    public static final String CHAT_LIST_DETAILS = BASE_URL + "chat_list_details.php";
    public static final String CHECK_MSG_READ = BASE_URL + "check_msg_read_or_not.php";
    public static final String CHECK_NUMBER_REGISTER = BASE_URL + "check_number_register.php";


}
