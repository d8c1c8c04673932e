// Stand-in for paging-rxjava2's androidx.paging.RxPagedListBuilder (not served): an Observable of PagedLists built with the served
// paging-runtime's PagedList.Builder, emitting a new list from a new DataSource each time the current one is invalidated.
package androidx.paging;

import androidx.arch.core.executor.ArchTaskExecutor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.Executor;

/**
 * Unlike paging-rxjava2's builder, this one has no setInitialLoadKey, setNotifyScheduler or
 * buildFlowable, and no constructor that takes a page size. So the first list always starts from a
 * null key, and lists are always delivered on the main thread.
 */
public final class RxPagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private PagedList.BoundaryCallback<Value> boundaryCallback;
    private Executor fetchExecutor;
    private Scheduler fetchScheduler;

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public RxPagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    /** Data source loads and the list's (re)building run on this scheduler; the default is the arch IO executor. */
    public RxPagedListBuilder<Key, Value> setFetchScheduler(Scheduler scheduler) {
        Scheduler.Worker worker = scheduler.createWorker();
        this.fetchExecutor = worker::schedule;
        this.fetchScheduler = scheduler;
        return this;
    }

    /** Lists are delivered on the main thread. */
    public Observable<PagedList<Value>> buildObservable() {
        Executor notifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
        Executor fetch = fetchExecutor != null ? fetchExecutor : ArchTaskExecutor.getIOThreadExecutor();
        Scheduler fetchOn = fetchScheduler != null ? fetchScheduler : Schedulers.from(fetch);
        return Observable.create(new OnSubscribe<>(dataSourceFactory, config, boundaryCallback, notifyExecutor, fetch))
                .observeOn(Schedulers.from(notifyExecutor))
                .subscribeOn(fetchOn);
    }

    private static final class OnSubscribe<Key, Value>
            implements ObservableOnSubscribe<PagedList<Value>>, DataSource.InvalidatedCallback, Cancellable, Runnable {
        private final DataSource.Factory<Key, Value> factory;
        private final PagedList.Config config;
        private final PagedList.BoundaryCallback<Value> boundaryCallback;
        private final Executor notifyExecutor;
        private final Executor fetchExecutor;
        private DataSource<Key, Value> dataSource;
        private PagedList<Value> list;
        private ObservableEmitter<PagedList<Value>> emitter;

        OnSubscribe(DataSource.Factory<Key, Value> factory, PagedList.Config config,
                    PagedList.BoundaryCallback<Value> boundaryCallback, Executor notifyExecutor, Executor fetchExecutor) {
            this.factory = factory;
            this.config = config;
            this.boundaryCallback = boundaryCallback;
            this.notifyExecutor = notifyExecutor;
            this.fetchExecutor = fetchExecutor;
        }

        @Override
        public void subscribe(ObservableEmitter<PagedList<Value>> emitter) {
            this.emitter = emitter;
            emitter.setCancellable(this);
            emitter.onNext(createPagedList());
        }

        @Override
        public void onInvalidated() {
            if (!emitter.isDisposed()) fetchExecutor.execute(this);
        }

        @Override
        public void run() {
            emitter.onNext(createPagedList());
        }

        @Override
        public void cancel() {
            if (dataSource != null) dataSource.removeInvalidatedCallback(this);
        }

        @SuppressWarnings("unchecked")
        private PagedList<Value> createPagedList() {
            // A replacement list starts where the previous one was being read.
            Key initialKey = list != null ? (Key) list.getLastKey() : null;
            do {
                if (dataSource != null) dataSource.removeInvalidatedCallback(this);
                dataSource = factory.create();
                dataSource.addInvalidatedCallback(this);
                list = new PagedList.Builder<>(dataSource, config)
                        .setNotifyExecutor(notifyExecutor)
                        .setFetchExecutor(fetchExecutor)
                        .setBoundaryCallback(boundaryCallback)
                        .setInitialKey(initialKey)
                        .build();
            } while (list.isDetached());
            return list;
        }
    }
}
