/*
 * Keeps the stored list of chat conversations in step with incoming messages and hands sorted
 * snapshots to registered listeners. Message events arrive through the LTMessageListener
 * callbacks. The first message for a uid and chat-type pair creates a stored conversation row, and
 * then a rebuild runs on an io thread. Each rebuild reads every stored row under the shared lock
 * and lets the type interceptor accept the row and fill in its summary, time, unread count and
 * flags. It deletes accepted rows whose time is 0, runs the extra interceptors, sorts newest first
 * and delivers the list to listeners. The two find methods repeat the same pass for a caller,
 * optionally narrowed by a second filter, and return the result instead of broadcasting it.
 */
package com.syrorix.im.logic;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.entity.LTConversation_;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.executor.LTThreadExecutor;
import com.syrorix.im.interceptor.LTConversationExtraInterceptor;
import com.syrorix.im.interceptor.LTConversationTypeProcessInterceptor;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class LTConversationManager
        implements LTChatManager.LTMessageListener {

    private final static String TAG = "LTConversationManager";

    /**
     * Guards the listener set, both interceptor fields and the query-and-update passes over the
     * conversation box, so a rebuild and addConversation never interleave on the same rows.
     */
    private final Object lock = new Object();

    /**
     * A set, so registering the same listener twice still yields one callback per change;
     * notification iterates a copy taken under the lock.
     */
    private Set<LTConversationListener> conversationListeners = new HashSet<>();

    /**
     * Volatile so the double-checked creation in getManager publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LTConversationManager manager;

    /**
     * Decides per conversation whether it appears at all and, in the default implementation,
     * recomputes its derived fields; null passed to the setter restores the default.
     */
    private LTConversationTypeProcessInterceptor typeProcessInterceptor;

    /**
     * Run in insertion order on each conversation that survives filtering; duplicates are rejected
     * when added.
     */
    private List<LTConversationExtraInterceptor> extraProcessInterceptors;

    private LTConversationManager() {
        typeProcessInterceptor = new LTDefaultConversationTypeProcessInterceptor();
        extraProcessInterceptors = new ArrayList<>();
    }

    public static LTConversationManager getManager() {

        if (manager == null) {
            synchronized (LTConversationManager.class) {
                if (manager == null) {
                    manager = new LTConversationManager();
                }
            }
        }
        return manager;
    }

    /**
     * 设置会话类型过滤器
     *
     * @param typeProcessInterceptor typeProcessInterceptor
     */
    public void setConversationTypeProcessInterceptor(
            LTConversationTypeProcessInterceptor typeProcessInterceptor) {
        // The new interceptor is installed under the lock, but the refresh is only scheduled here;
        // the rebuild later takes the lock itself on an io thread and so uses the new interceptor.
        synchronized (lock) {
            if (typeProcessInterceptor != null) {
                this.typeProcessInterceptor = typeProcessInterceptor;
            } else {
                this.typeProcessInterceptor = new LTDefaultConversationTypeProcessInterceptor();
            }

            refreshConversation();
        }
    }

    /**
     * 获取所有聊天会话，不用rxjava
     *
     * @return 按时间倒序排列的会话列表
     */
    public List<LTConversation> findConversationsNoneRxjava(
            LTConversationTypeProcessInterceptor filter) {
        // Runs the same pass as findConversations, but synchronously on the caller's thread; it
        // can write to the box, because the default interceptor stores rows and rows with time 0
        // are removed, so it blocks the caller.
        synchronized (lock) {
            Box<LTConversation>
                    conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);
            Query<LTConversation> query = conversationBox.query().build();

            List<LTConversation> conversations = query.find();
            List<LTConversation> result = new ArrayList<>();

            for (LTConversation c : conversations) {

                // A false result leaves the row in the box but out of the result; only accepted
                // rows go on to the time check and the filter.
                if (!typeProcessInterceptor.process(c)) {
                    continue;
                }

                // Time 0 is how the default interceptor marks a conversation with no remaining
                // message, so such rows are deleted here and never returned.
                if (c.getTime() == 0) {
                    //表明无会话
                    conversationBox.remove(c);
                    continue;
                }

                // With a null filter every accepted, non-empty conversation is kept.
                boolean isFilter = true;
                if (filter != null) {
                    isFilter = filter.process(c);
                }

                if (isFilter) {
                    // Only conversations that pass both interceptors and the filter reach the
                    // extra interceptors.
                    for (LTConversationExtraInterceptor converter : extraProcessInterceptors) {
                        converter.onProcessExtra(c.getExtra());
                    }
                    result.add(c);
                }
            }

            if (!LTCheckUtils.isEmpty(result)) {
                // Newest first by last-message time; for example times 300, 100 and 200 come out
                // as 300, 200, 100, and equal times compare as 0, so Collections.sort, being
                // stable, keeps their query order.
                Collections.sort(result, new Comparator<LTConversation>() {
                    @Override
                    public int compare(LTConversation o1, LTConversation o2) {

                        long time1 = o1.getTime();
                        long time2 = o2.getTime();

                        if (time1 > time2) {
                            return -1;
                        }
                        if (time1 < time2) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }

            return result;
        }
    }

    /**
     * 添加会话附加信息转换器
     *
     * @param p p
     */
    public void addConversationExtrasProcessInterceptor(
            LTConversationExtraInterceptor p) {
        synchronized (lock) {
            // contains uses equals, so a second add of the same interceptor is ignored.
            if (!extraProcessInterceptors.contains(p)) {
                this.extraProcessInterceptors.add(p);
            }
        }
    }

    /**
     * 移除会话附加信息转换器
     *
     * @param p p
     */
    public void removeConversationExtraProcessInterceptor(
            LTConversationExtraInterceptor p) {
        synchronized (lock) {
            this.extraProcessInterceptors.remove(p);
        }
    }

    /**
     * 添加聊天会话监听器
     *
     * @param listener 会话监听器
     */
    public void addConversationListener(LTConversationListener listener) {
        synchronized (lock) {
            conversationListeners.add(listener);
        }

        // Called outside the lock; the scheduled rebuild notifies every registered listener, so
        // the new one receives the current list soon after registering.
        refreshConversation();
    }

    /**
     * 移除聊天会话监听器
     *
     * @param listener 会话监听器
     */
    public void removeConversationListener(LTConversationListener listener) {
        synchronized (lock) {
            conversationListeners.remove(listener);
        }
    }

    /**
     * 移除会话
     *
     * @param c 需要移除的会话
     */
    public void removeConversation(LTConversation c) {
        Box<LTConversation> conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);
        // Removal is by the entity's id; the refresh afterwards gives listeners the list without
        // it.
        conversationBox.remove(c);

        refreshConversation();
    }

    /**
     * 根据UID和聊天类型移除会话
     *
     * @param uid  聊天ID
     * @param type 聊天类型
     */
    public void removeConversation(String uid, LTChatType type) {
        Box<LTConversation> conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);
        // The row is looked up by uid together with the type string from toString, the same form
        // addConversation stores; findUnique yields null when nothing matches, and then no refresh
        // is scheduled.
        LTConversation query = conversationBox.query().equal(LTConversation_.uid, uid).and().
                equal(LTConversation_.type, type.toString()).build().findUnique();
        if (query != null) {
            conversationBox.remove(query);
            refreshConversation();
        }
    }

    /**
     * 获得所有聊天会话,不过滤
     *
     * @return Observable<List<LTConversation>>
     */
    public Observable<List<LTConversation>> findAllConversations() {
        // Null filter: every conversation accepted by the type interceptor and not empty is
        // returned.
        return findConversations(null);
    }

    /**
     * 获得所有聊天会话
     *
     * @return Observable<List < LTConversation>>
     */
    public Observable<List<LTConversation>> findConversations(
            final LTConversationTypeProcessInterceptor filter) {
        // Deferred: nothing is read until subscription, and each subscription runs a fresh pass on
        // an io thread and delivers on the Android main thread.
        return Observable.fromCallable(new Callable<List<LTConversation>>() {
            @Override
            public List<LTConversation> call() {

                synchronized (lock) {
                    Box<LTConversation> conversationBox =
                            LTRef.getBoxStore().boxFor(LTConversation.class);
                    Query<LTConversation> query = conversationBox.query().build();

                    List<LTConversation> conversations = query.find();
                    List<LTConversation> result = new ArrayList<>();

                    for (LTConversation c : conversations) {

                        if (!typeProcessInterceptor.process(c)) {
                            continue;
                        }

                        if (c.getTime() == 0) {
                            //表明无会话
                            conversationBox.remove(c);
                            continue;
                        }

                        boolean isFilter = true;
                        if (filter != null) {
                            isFilter = filter.process(c);
                        }

                        if (isFilter) {
                            for (LTConversationExtraInterceptor converter : extraProcessInterceptors) {
                                converter.onProcessExtra(c.getExtra());
                            }

                            result.add(c);
                        }
                    }

                    if (!LTCheckUtils.isEmpty(result)) {
                        Collections.sort(result, new Comparator<LTConversation>() {
                            @Override
                            public int compare(LTConversation o1, LTConversation o2) {

                                long time1 = o1.getTime();
                                long time2 = o2.getTime();

                                if (time1 > time2) {
                                    return -1;
                                }
                                if (time1 < time2) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }

                    return result;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加会话
     *
     * @param uid       聊天人ID
     * @param chatType  聊天类型
     * @param extra     聊天附加信息
     * @param direction 方向
     */
    private void addConversation(
            String uid, String name, String chatType, LTMExtra extra,
            LTMDirection direction) {
        // Creates a row only when none exists for this uid and type; an existing row keeps its
        // name and extra, and its time, summary and counters are filled later by the refresh pass.
        synchronized (lock) {
            Box<LTConversation> conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);
            LTConversation conversation = conversationBox.query().
                    equal(LTConversation_.uid, uid).
                    and().equal(LTConversation_.type, chatType).
                    build().findUnique();
            if (conversation == null) {
                conversation = new LTConversation();
                conversation.setUid(uid);
                conversation.setName(name);
                conversation.setType(chatType);
                if (extra == null) {
                    // A missing extra is replaced so the direction entry always has somewhere to
                    // go.
                    extra = new LTMExtra();
                }

                //记录消息方向
                extra.put(LTMDirection.class.getSimpleName(), String.valueOf(direction.getType()));

                conversation.setExtra(extra);
                conversationBox.put(conversation);
            }
        }
    }


    /**
     * 通知会话列表变化
     *
     * @param conversations conversations
     */
    private void notifyConversationDataChange(final List<LTConversation> conversations) {
        synchronized (lock) {
            // The listener set is copied under the lock, so listeners added or removed after this
            // call do not affect this delivery; every listener receives the same list instance.
            Observable.fromIterable(new ArrayList<>(conversationListeners)).
                    subscribeOn(AndroidSchedulers.mainThread()).
                    subscribe(new LTSimpleObserver<LTConversationListener>() {
                        @Override
                        public void onNext(final LTConversationListener ltConversationListener) {

                            super.onNext(ltConversationListener);

                            // Logging only; an empty list is still delivered so listeners can
                            // clear their view.
                            if (LTCheckUtils.isEmpty(conversations)) {
                                LTLogUtil.i(TAG, "notifyConversationDataChange Conversations is empty");
                            } else {
                                LTLogUtil.i(TAG, "notifyConversationDataChange Conversations: "
                                        + conversations);
                            }

                            ltConversationListener.onLTConversations(conversations);
                        }
                    });
        }
    }

    /**
     * 刷新会话列表
     */
    private void refreshConversation() {
        // Same pass as findConversations without a caller filter; the result goes to all listeners
        // instead of being returned, so callers only schedule it and return at once.
        Observable.fromCallable(new Callable<List<LTConversation>>() {
            @Override
            public List<LTConversation> call() {

                synchronized (lock) {
                    Box<LTConversation> conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);
                    Query<LTConversation> query = conversationBox.query().build();

                    List<LTConversation> conversations = query.find();
                    List<LTConversation> result = new ArrayList<>();

                    for (LTConversation c : conversations) {

                        if (!typeProcessInterceptor.process(c)) {
                            continue;
                        }

                        if (c.getTime() == 0) {
                            //表明无会话
                            conversationBox.remove(c);
                            continue;
                        }

                        for (LTConversationExtraInterceptor converter : extraProcessInterceptors) {
                            converter.onProcessExtra(c.getExtra());
                        }

                        result.add(c);
                    }

                    if (!LTCheckUtils.isEmpty(result)) {
                        Collections.sort(result, new Comparator<LTConversation>() {
                            @Override
                            public int compare(LTConversation o1, LTConversation o2) {

                                long time1 = o1.getTime();
                                long time2 = o2.getTime();

                                if (time1 > time2) {
                                    return -1;
                                }
                                if (time1 < time2) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }

                    return result;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(
                new LTSimpleObserver<List<LTConversation>>() {

                    @Override
                    public void onNext(List<LTConversation> list) {
                        super.onNext(list);
                        // Runs on the io thread that built the list; notifyConversationDataChange
                        // then hands delivery to the main thread.
                        notifyConversationDataChange(list);
                    }
                }
        );
    }

    @Override
    public void onNewMessage(final LTMessage message) {

        // The work moves onto LTThreadExecutor, so the database write and the refresh never run on
        // the caller's thread.
        Observable.just(message).
                subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR)).
                subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(final LTMessage msg) {
                        super.onNext(msg);
                        // The chat type is passed as its toString form, which must match what
                        // LTChatType.fromString and the uid/type queries expect.
                        addConversation(msg.getChatWithId(), msg.getChatWithName(),
                                msg.getChatType().toString(), msg.getExtra(), msg.getDirection());

                        refreshConversation();
                    }
                });
    }

    @Override
    public void onMessageSateChange(LTMessage message) {
        // A state change can alter the sending flag or summary, so the whole list is rebuilt.
        refreshConversation();
    }

    @Override
    public void onNewMessages(final LTChatManager.LTNewMsgType type,
                              final LTChatType chatType, final String chatId,
                              final String chatName, final List<LTMessage> messages) {

        // Only the first message supplies the extra and direction for a new conversation, so
        // messages must hold at least one entry; an empty list makes get(0) throw inside the
        // callable, which reaches the observer as an error rather than the caller.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LTMessage message = messages.get(0);
                addConversation(chatId, chatName, chatType.toString(),
                        message.getExtra(), message.getDirection());

                refreshConversation();
                return true;
            }
        }).subscribeOn(
                Schedulers.from(LTThreadExecutor.EXECUTOR)
        ).subscribe(new LTSimpleObserver());
    }

    @Override
    public void onMessagesRead(String chatId, LTChatType type) {
        // Reading changes the unread count, which is recomputed by the rebuild.
        refreshConversation();
    }

    @Override
    public void onMessageDelete(LTMessage msg) {
        // Deleting the last message can leave a conversation with no message, which the rebuild
        // then removes.
        refreshConversation();
    }

    @Override
    public void onMessageWithDraw(LTMessage revokeMsg) {
        // A withdrawn message can change the summary of the last message, so the list is rebuilt.
        refreshConversation();
    }

    /**
     * Default type interceptor: rejects rows whose type string does not map to a chat type, stamps
     * rows with no last message with time 0 and stores them, and otherwise copies the last
     * message's summary and time plus the unread count, at-me flag and sending flag onto the
     * loaded object.
     */
    private class
    LTDefaultConversationTypeProcessInterceptor implements
            LTConversationTypeProcessInterceptor {
        @Override
        public boolean process(LTConversation conversation) {
            LTChatType chatType = LTChatType.fromString(conversation.getType());

            if (chatType == null) {
                // An unknown type keeps the row in the box but out of every list.
                return false;
            }

            LTMessage lastMessage =
                    LTChatManager.getManager().getLastLTMessage(conversation.getUid(), chatType);
            if (lastMessage == null) {
                //无会话
                Box<LTConversation> conversationBox = LTRef.getBoxStore().boxFor(LTConversation.class);

                // Time 0 is written back and true is returned, so the caller's time check then
                // deletes the row.
                conversation.setTime(0);
                conversationBox.put(conversation);
                return true;
            }

            // The summary text comes from the generator held by the configured LTIMConfigure.
            conversation.setContent(
                    LTRef.getConfigure().getLtMsgSummaryGenerator().getSummary(lastMessage));

            conversation.setTime(lastMessage.getTime());
            conversation.setUnReadCount(
                    LTChatManager.getManager().countUnRead(conversation.getUid(), chatType));

            // Checks whether this conversation mentions the logged-in user's uid from LTRef.
            conversation.setAtMe(
                    LTChatManager.getManager().isAtSomeOne(conversation.getUid(),
                            chatType, LTRef.getUid())
            );
            conversation.setSending(
                    LTChatManager.getManager().isHasSendingMsg(conversation.getUid(), chatType)
            );

            return true;
        }
    }

    /**
     * Receives the complete sorted list on each change, not a difference from the previous one.
     */
    public interface LTConversationListener {
        /**
         * 会话列表变化通知
         *
         * @param conversations 新的会话列表
         */
        void onLTConversations(List<LTConversation> conversations);
    }
}
