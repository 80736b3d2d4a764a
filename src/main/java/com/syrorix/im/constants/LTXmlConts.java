/*
 * Collects literal tag and attribute names for XML stanzas, grouped by the protocol, service, IQ
 * and attribute comments. Every value is case-sensitive text, so changing one changes the name
 * wherever that constant is used. Several constants share a value, such as the id, name, module
 * and group pairs, and those pairs are interchangeable in any string comparison.
 */
package com.syrorix.im.constants;

public class LTXmlConts {

    /*XEP协议*/

    public static final String TAG_BODY = "body";
    public static final String TAG_SUBJECT = "subject";
    public static final String TAG_EXT = "ext";
    public static final String TAG_LOGIN = "login";
    public static final String TAG_LOGOUT = "logout";
    public static final String TAG_FORMAT = "format";
    /**
     * Width and height are two separate names, picwidth here and picheight next.
     */
    public static final String TAG_PICWIDTH = "picwidth";
    public static final String TAG_PICHEIGHT = "picheight";
    public static final String TAG_PRESENCE = "presence";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_MODULES = "modules";
    /**
     * Same text as ATTRIBUTE_NAME_MODULE, while TAG_MODULES above differs by only the trailing s.
     */
    public static final String TAG_MODULE = "module";
    /**
     * Same text as ATTRIBUTE_NAME_NAME further down.
     */
    public static final String TAG_NAME = "name";
    public static final String TAG_SERVICE = "service";
    /**
     * Same text as ATTRIBUTE_NAME_ID; the constant names mark one as a tag and the other as an
     * attribute.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_TIMESYNC = "timesync";
    public static final String TAG_SIZE = "size";
    /**
     * Same text as ATTRIBUTE_NAME_GROUP at the end of the class.
     */
    public static final String TAG_GROUP = "group";
    public static final String TAG_WITHDRAW = "withdraw";

    /*服务*/
    public static final String TAG_SERVICES = "services";
    public static final String TAG_SG = "sg";
    public static final String TAG_NOTICE = "notice";
    /**
     * The singular and plural forms, sg and sgs, psg and psgs, differ only by the trailing s, so a
     * one-letter slip swaps a pair.
     */
    public static final String TAG_SGS = "sgs";
    public static final String TAG_PSGS = "psgs";
    public static final String TAG_PSG = "psg";
    public static final String TAG_MSG = "msg";
    /**
     * Same text as the string LTChatType.DISCUSS stores.
     */
    public static final String TAG_DISCUSS = "discuss";


    /*强制下线*/
    public static final String TAG_KICK = "kick";

    /*未定义*/
    public static final String TAG_UNDEFINED = "undefined";

    /*IQ协议标签*/
    public static final String TAG_TTYPE = "ttype";
    /**
     * These three values are the choices listed under the IQ comment above; each is lowercase.
     */
    public static final String ATTRIBUTE_REQUEST = "request";
    public static final String ATTRIBUTE_RESPONSE = "response";
    public static final String ATTRIBUTE_NOTIFICATION = "notification";


    /* IQ分支 */
    public static final String TAG_PARAMETERS = "parameters";
    public static final String TAG_PARAMETER = "parameter";
    /**
     * base and main are the two values listed under the IQ branch comment.
     */
    public static final String ATTRIBUTE_BASE = "base";
    public static final String ATTRIBUTE_MAIN = "main";

    public static final String TAG_ITEM = "item";
    public static final String TAG_ATTACHMENTS = "attachments";
    public static final String TAG_ATTACHMENT = "attachment";
    /**
     * These MID_ values are uppercase with underscores, unlike the lowercase names around them, so
     * any comparison against them must keep that case.
     */
    public static final String ATTRIBUTE_MID_IM = "MID_IM";
    public static final String ATTRIBUTE_MID_DISCUSS = "MID_DISCUSS";
    public static final String ATTRIBUTE_MID_MSG = "MID_MSG";
    public static final String ATTRIBUTE_MID_ONLINE = "MID_ONLINE";


    /*attribute*/
    public static final String ATTRIBUTE_CARDNAME = "cardname";
    /**
     * Uses an underscore, while the auto- names further down use hyphens.
     */
    public static final String ATTRIBUTE_NAME_LOGO_VERSION = "logo_version";
    public static final String ATTRIBUTE_ERRCODE = "errcode"; //错误码
    public static final String ATTRIBUTE_ERRMSG = "errmsg"; //错误描叙

    public static final String ATTRIBUTE_NAME_VERSION = "version";     //版本号
    public static final String ATTRIBUTE_NAME_ADDED = "added";
    /**
     * ts and ts2 are distinct names even though both constants carry the same comment.
     */
    public static final String ATTRIBUTE_NAME_TS = "ts";     //信息戳
    public static final String ATTRIBUTE_NAME_TS_2 = "ts2";     //信息戳
    public static final String ATTRIBUTE_NAME_TO = "to";     //接收者
    public static final String ATTRIBUTE_NAME_TYPE = "type";     //信息类型
    /**
     * ftype is a separate name from type, though both carry the same comment.
     */
    public static final String ATTRIBUTE_NAME_FTYPE = "ftype";     //信息类型
    public static final String ATTRIBUTE_NAME_SEQ = "seq";     //序列号
    public static final String ATTRIBUTE_NAME_FROM = "from";     //发送者
    public static final String ATTRIBUTE_NAME_FROM_NAME = "fromname";  //发送者昵称
    public static final String ATTRIBUTE_NAME_TO_NAME = "toname";  //接收者昵称
    public static final String ATTRIBUTE_NAME_ID = "id";         //消息id
    public static final String ATTRIBUTE_NAME_CREATOR = "creator";        //群主id或名称
    public static final String ATTRIBUTE_NAME_NAME = "name";        //昵称或名称
    public static final String ATTRIBUTE_NAME_NUMBER = "number";
    public static final String ATTRIBUTE_NAME_TIME = "time";     //时间
    public static final String ATTRIBUTE_NAME_TIMESTAMP = "timestamp";
    /**
     * The value is spelled passwd, not password.
     */
    public static final String ATTRIBUTE_NAME_PASSWD = "passwd";
    public static final String ATTRIBUTE_NAME_CUSTOMER_TYPE = "customer_type";
    public static final String ATTRIBUTE_NAME_VALUE = "value";   //属性值

    public static final String ATTRIBUTE_NAME_DESC = "desc";
    public static final String ATTRIBUTE_NAME_EVENT = "event";
    public static final String ATTRIBUTE_NAME_INDEX = "index";    //索引号
    public static final String ATTRIBUTE_NAME_URL = "url";        //url
    public static final String ATTRIBUTE_NAME_SD = "sd";

    public static final String ATTRIBUTE_NAME_SHARE = "share";
    public static final String ATTRIBUTE_NAME_AUTOREPLY = "autoreply";//自动回复
    public static final String ATTRIBUTE_NAME_PUSH_CONTENT = "pushcontent";
    public static final String ATTRIBUTE_NAME_PUSH_TYPE = "pushtype";// 推送方式
    /**
     * Lowercase atid, while Gson writes the LTMAt field as atId, so the two are different keys.
     */
    public static final String ATTRIBUTE_NAME_ATID = "atid";
    public static final String ATTRIBUTE_NAME_MODULE = "module";//模块
    public static final String ATTRIBUTE_NAME_SECRET = "secret";
    public static final String ATTRIBUTE_NAME_CONTENT = "content";
    public static final String ATTRIBUTE_NAME_SUMMARY = "summary";

    /**
     * count and at are short plain names with no prefix.
     */
    public static final String ATTRIBUTE_NAME_COUNT = "count";
    public static final String ATTRIBUTE_NAME_AT = "at";
    public static final String ATTRIBUTE_NAME_ANNT = "annt";   //公告信息
    public static final String ATTRIBUTE_NAME_TSNOW = "tsnow";    //服务器当前时间戳
    public static final String ATTRIBUTE_NAME_QUIT = "quit";    //退群
    public static final String ATTRIBUTE_NAME_SHAKE = "shake";
    /**
     * These three names contain hyphens, so they cannot be used as Java identifiers directly, only
     * as string values.
     */
    public static final String ATTRIBUTE_NAME_AUTODOWNLOAD = "auto-download";
    public static final String ATTRIBUTE_NAME_AUTODISPLAY = "auto-display";
    public static final String ATTRIBUTE_NAME_AUTOVIDEOPLAY = "auto-video-play";
    public static final String ATTRIBUTE_NAME_RESOURCE = "resource";

    /**
     * Same text as the string LTChatType.USER stores.
     */
    public static final String ATTRIBUTE_NAME_CHAT = "chat";         //消息类型为群聊或单聊
    /**
     * Plain group, not the groupchat string of LTChatType.GROUP; same text as TAG_GROUP.
     */
    public static final String ATTRIBUTE_NAME_GROUP = "group";         //消息类型为群聊
}
