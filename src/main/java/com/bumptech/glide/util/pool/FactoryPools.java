/*
 * Builds object pools that create a new object when empty. FactoryPool wraps an androidx
 * Pools.Pool: acquire asks the Factory for a fresh instance when the wrapped pool has none, and
 * release runs the Resetter before storing the instance. Instances that implement Poolable get
 * their StateVerifier marked not recycled on acquire and recycled on release. The public helpers
 * wrap a SynchronizedPool, either for Poolable types with a no-op reset or for ArrayLists that are
 * cleared on return.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

  public interface Poolable {
    StateVerifier getVerifier();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  public interface Factory<T> {
    T create();
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Resetter<T> resetter;
    private final Factory<T> factory;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null from the wrapped pool means it holds nothing, so a new instance is built; the class
      // name is logged only when verbose logging is enabled for the FactoryPools tag.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Runs for pooled and newly created instances alike, so every acquired Poolable starts in
      // the not-recycled state.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      // Reset happens before the wrapped release, so an instance that a full pool refuses (release
      // returns false) has still been cleared.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  private static final String TAG = "FactoryPools";

  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
    }
  };

  private static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds for any T because the shared no-op reset never uses its argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool,
      Factory<T> factory) {
    return build(pool, factory, FactoryPools.<T>emptyResetter());
  }

  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool,
      Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Returns a thread safe {@link Pools.Pool} with the given {@code size} for objects that
   * implement {@link Poolable}.
   *
   * @see #build(Pools.Pool, Factory)
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size,
      Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * A thread safe list pool holding up to 20 lists.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    return threadSafeList(20 /*size*/);
  }

  /**
   * A thread safe list pool with the given maximum number of entries.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    return build(new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            // Clearing empties the list while ArrayList keeps its backing array, so a reacquired
            // list starts empty and can be refilled without regrowing.
            object.clear();
          }
        });
  }
}
