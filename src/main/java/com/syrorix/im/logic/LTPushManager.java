/*
 * Delivers external push messages to a listener and acknowledges them to the web server. Pushes
 * arrive two ways: as socket notifications with the externalpush event, registered by init(), and
 * as an offline batch fetched by requestOfflinePush. Both routes end in onPush, which calls the
 * listener if one is set and then posts a state update for the push uuid.
 */
package com.syrorix.im.logic;

import android.content.Intent;
import android.text.TextUtils;

import com.syrorix.im.net.model.LTPushEntity;
import com.syrorix.im.net.notification.LTNoticeNotification;
import com.syrorix.im.observer.LTNetCallBack;
import com.syrorix.im.util.Base64;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTPushUtil;

import java.io.IOException;
import java.util.List;

import org.dom4j.Element;

public class LTPushManager implements LTSocketManager.LTIMNotificationListener {
    private static final String NOTIFICATION_EVENT_EXTERNALPUSH = "externalpush";
    private static volatile LTPushManager manager;

    private LTPushListener mPushListener;

    private LTPushManager() {
    }

    void init() {
        // Must run once before live pushes can arrive; until then the socket manager has no
        // listener for this event.
        LTSocketManager.getManager().addIMNotificationListener(NOTIFICATION_EVENT_EXTERNALPUSH, this);
    }

    public static LTPushManager getManager() {
        if (manager == null) {
            synchronized (LTPushManager.class) {
                if (manager == null) {
                    manager = new LTPushManager();
                }
            }
        }
        return manager;
    }

    void setPushListener(LTPushListener listener) {
        mPushListener = listener;
    }

    void requestOfflinePush() {
        // Does nothing unless external push was enabled in the configuration, so
        // LTRef.setConfigure must already have run.
        if(!LTRef.getConfigure().isEnableExternalPush()) {
            return;
        }
        // Queries the pushes addressed to the current uid. Each returned item goes to onPush with
        // this app's own package name, because items are read here without a package.
        LTHttpManager.post("pmm/externalpush/queryPushUserDetail").baseUrl(LTRef.getConfigure().getWebUrl()).params("to", LTRef.getUid())
                .params("appId", LTRef.getConfigure().getAppId())
                .execute(new LTNetCallBack<List<LTPushEntity>>() {
                    @Override
                    public void onSuccess(List<LTPushEntity> ltPushEntities) {
                        super.onSuccess(ltPushEntities);
                        if (LTCheckUtils.isEmpty(ltPushEntities)) {
                            return;
                        }
                        for (LTPushEntity item : ltPushEntities) {
                            onPush(item.getPush().getUuid(), LTRef.getContext().getPackageName(), item.getPush().getContent());
                        }
                    }
                });
    }

    @Override
    public void onNotification(String from, String target, Element packet) throws IOException {
        LTNoticeNotification ltNoticeNotification = new LTNoticeNotification(packet);
        if (!TextUtils.equals(ltNoticeNotification.getEvent(), NOTIFICATION_EVENT_EXTERNALPUSH)) {
            return;
        }
        String data = ltNoticeNotification.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        //uuid:base64(packageName):base64(content)
        String[] param = data.split(":");
        if (param.length < 3) {
            return;
        }
        String uuid = param[0];
        // An UnsupportedEncodingException from this constructor is an IOException, which the
        // method's throws clause passes on.
        String pkg = new String(Base64.decode(param[1]), "utf-8");
        String content = new String(Base64.decode(param[2]), "utf-8");
        LTLogUtil.i("LTPushManger", "pkg: %s, content: %s", pkg, content);
        onPush(uuid, pkg, content);
    }

    private void onPush(String uuid, String pkg, String content) {
        if (mPushListener != null) {
            // The listener is optional; the server acknowledgement below is sent whether or not
            // one is set.
            mPushListener.onReceivePush(uuid, pkg, content);
        }
        String url;
        //通过广播的方式唤起第三方推送服务
        if ("".equals("zhejiang")) {
            url = "pmmanage/externalpush/pushstateset";
            Intent intent = new Intent(LTPushUtil.generateActionName(pkg));
            intent.setPackage(pkg);
            intent.putExtra("data", content);
            LTRef.getContext().sendBroadcast(intent);
        } else {
            url = "pmm/externalpush/pushstateset";
        }
        // Reports state "2" for this uuid, with the current uid as the by parameter.
        LTHttpManager.post(url).baseUrl(LTRef.getConfigure().getWebUrl())
                .params("uuid", uuid)
                .params("state", "2")
                .params("by", LTRef.getUid()).execute(new LTNetCallBack());
    }

    /**
     * Receives the push uuid, its target package and its decoded content for each push.
     */
    public interface LTPushListener {
        /**
         * @param data 推送内容
         */
        void onReceivePush(String uuid, String pkg, String data);
    }
}
