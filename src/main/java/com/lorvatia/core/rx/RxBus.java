/*
 * Process-wide event bus built on RxJava subjects. Each call to register creates a new
 * PublishSubject and files it under a tag. post pushes content to every subject filed under that
 * tag, and unregister drops one subject, removing the tag once its list is empty. The
 * single-argument post uses the content's class name as the tag, so it reaches only subscribers
 * that registered that exact string.
 */
package com.lorvatia.core.rx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {
    private static String TAG = RxBus.class.getName();
    /**
     * 存放订阅者的集合
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static RxBus instance;

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return null == collection || collection.isEmpty();
    }


    /**
     * 发布消息(发送数据给订阅者)，以消息的类名作为 tag
     */
    public void post(Object content) {
        post(content.getClass().getName(), content);
    }

    /**
     * 订阅者注册订阅，所有订阅了 tag 的订阅者会收到消息
     *
     * @param object  订阅者标志
     * @param <T>     消息类型
     * @return 可订阅的 Observable
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object object) {

        // Every call adds another subject, even for an existing tag, so one tag can feed several
        // independent streams.
        List<Subject> subjectList = subjectMapper.get(object);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(object, subjectList);
        }
        //PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
        Subject<T, T> subject;
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }


    /**
     * 取消订阅
     */
    public RxBus unregister(Object object, Observable<?> observable) {
        if (null == observable) {
            // A null observable leaves the map untouched; the singleton is returned so calls can
            // be chained.
            return getInstance();
        }
        List<Subject> subjects = subjectMapper.get(object);
        if (null != subjects) {
            // Only observables that came from register are Subjects, and the matching one is
            // removed by equality.
            subjects.remove((Subject<?, ?>) observable);
            if (isEmpty(subjects)) {
                subjectMapper.remove(object);
            }
        }
        return getInstance();
    }

    /**
     * 发布消息
     *
     * @param tag     所有标志为 tag 的订阅者都会收到消息
     * @param content 消息
     */
    public void post(Object tag, Object content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        // A post to a tag with no registrations is silently dropped.
        if (!isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
}
